/*
 * Connects the join-auth screen to its view model. It maps the layout's views into an 11-slot
 * array, observes the view model's output state LiveData, and on each rebind fills the title,
 * subtitle and illustration from the state's ciCheck flag. mDirtyFlags records what changed as
 * bits for the state, the view model and a full rebind. Setters and the LiveData callback set bits
 * and request a rebind, and executeBindings takes and clears the mask under the lock before
 * recomputing. A click on the go button travels through one callback to the view model input's
 * clickAuth.
 */
package com.calnelor.go.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calnelor.go.R;

public class ActivityJoinAuthBindingImpl extends ActivityJoinAuthBinding implements com.calnelor.go.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression are placed at the listed array slots;
        // slots 0 to 4 (the root, title, subtitle, image and button) are not listed, so
        // mapBindings finds them by their layout tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 5);
        sViewsWithIds.put(R.id.guideline_left, 6);
        sViewsWithIds.put(R.id.guideline_right, 7);
        sViewsWithIds.put(R.id.gpAuthContent, 8);
        sViewsWithIds.put(R.id.layoutBodyContent, 9);
        sViewsWithIds.put(R.id.ivLoading, 10);
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ActivityJoinAuthBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the array length, slots 0 through 10, matching the highest index used in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityJoinAuthBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 covers the one observed value, the output state LiveData at
        // local field 0; each cast's slot must agree with the mapping above or the cast fails.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[4]
            , (androidx.constraintlayout.widget.Group) bindings[8]
            , (androidx.constraintlayout.widget.Guideline) bindings[6]
            , (androidx.constraintlayout.widget.Guideline) bindings[7]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.FrameLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[0]
            , (android.view.View) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tags on the tag-located views once they are mapped, leaving their tag null.
        this.btnAuthGo.setTag(null);
        this.liJoinAuthRoot.setTag(null);
        this.tvAuthImage.setTag(null);
        this.tvAuthSubTitle.setTag(null);
        this.tvAuthTitle.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.calnelor.go.generated.callback.OnClickListener(this, 1);
        // Schedules the first executeBindings so the views show the default sms texts before any
        // view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing any pending bits with the full-rebind bit
                // 0x4; because executeBindings tests the combined mask 0x7, this one bit
                // recomputes every value and reattaches the click listener.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the all-ones starting value, means a rebind is still pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 2 is the same id that setViewModel notifies with; any other id is not handled and
        // returns false, telling the caller the variable does not belong to this layout.
        if (2 == variableId) {
            setViewModel((com.calnelor.go.presentation.view.authentication.JoinAuthViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.calnelor.go.presentation.view.authentication.JoinAuthViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 marks the view model as replaced, so the next pass re-reads its output and
            // re-registers the state LiveData.
            mDirtyFlags |= 0x2L;
        }
        // Property listeners hear of the change before the rebind is requested.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed field: the output state LiveData registered in
        // executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelOutputState((androidx.lifecycle.LiveData<com.calnelor.go.presentation.view.authentication.JoinAuthViewState>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelOutputState(androidx.lifecycle.LiveData<com.calnelor.go.presentation.view.authentication.JoinAuthViewState> ViewModelOutputState, int fieldId) {
        // Only field id 0 sets the state bit 0x1; returning true tells the base class that a
        // rebind is needed, while any other id leaves the flags as they were.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags under the lock means changes that arrive during this
            // pass set fresh bits and cause another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelState$titleSub = null;
        boolean viewModelStateCiCheck = false;
        java.lang.String viewModelState$title = null;
        android.graphics.drawable.Drawable viewModelState$image = null;

        com.calnelor.go.presentation.view.authentication.JoinAuthViewModel viewModel = mViewModel;
        com.calnelor.go.presentation.view.authentication.JoinAuthViewState viewModelState = null;
        androidx.lifecycle.LiveData<com.calnelor.go.presentation.view.authentication.JoinAuthViewState> viewModelOutputState = null;
        com.calnelor.go.presentation.view.authentication.JoinAuthViewModelOutput viewModelOutput = null;

        // Any of the three bits forces the whole chain (view model, output, state LiveData,
        // current value, ciCheck) to be read again; a null link leaves every later value at its
        // default.
        if ((dirtyFlags & 0x7L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.output
                        viewModelOutput = viewModel.getOutput();
                    }


                    if (viewModelOutput != null) {
                        // read viewModel.output.state
                        viewModelOutputState = viewModelOutput.state();
                    }
            // Registers the LiveData just found, possibly null, as local field 0, so its later
            // value changes come back through onFieldChange.
            updateLiveDataRegistration(0, viewModelOutputState);


            if (viewModelOutputState != null) {
                // read viewModel.output.state.getValue()
                viewModelState = viewModelOutputState.getValue();
            }


            // ciCheck stays false when the view model, output, LiveData or value is null. For
            // example, ciCheck true picks the telecom title and subtitle and the illust_cicheck
            // drawable, while false, including every null case, picks the sms strings and
            // illust_sms.
            if (viewModelState != null) {
                // read viewModel.output.state.ciCheck
                viewModelStateCiCheck = viewModelState.isCiCheck();
            }
        if((dirtyFlags & 0x7L) != 0) {
            if(viewModelStateCiCheck) {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x100L;
            }
            else {
                    dirtyFlags |= 0x8L;
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
            }
        }


                // read viewModel.output.state.ciCheck ? @string/auth_guide_telecom_title_sub : @string/auth_guide_sms_title_sub
                viewModelState$titleSub = viewModelStateCiCheck
                    ? tvAuthSubTitle.getResources().getString(R.string.auth_guide_telecom_title_sub)
                    : tvAuthSubTitle.getResources().getString(R.string.auth_guide_sms_title_sub);
            // read viewModel.output.state.ciCheck ? @drawable/illust_cicheck : @drawable/illust_sms
            viewModelState$image = viewModelStateCiCheck ? androidx.appcompat.content.res.AppCompatResources.getDrawable(tvAuthImage.getContext(), R.drawable.illust_cicheck) : androidx.appcompat.content.res.AppCompatResources.getDrawable(tvAuthImage.getContext(), R.drawable.illust_sms);


                // read viewModel.output.state.ciCheck ? @string/auth_guide_telecom_title : @string/auth_guide_sms_title
                viewModelState$title = viewModelStateCiCheck
                    ? tvAuthTitle.getResources().getString(R.string.auth_guide_telecom_title)
                    : tvAuthTitle.getResources().getString(R.string.auth_guide_sms_title);
        }
        // The listener is attached only on a full rebind (0x4), as set by invalidateAll in the
        // constructor; a state or view model change alone (0x1 or 0x2) keeps the listener already
        // in place.
        if ((dirtyFlags & 0x4L) != 0) {

            this.btnAuthGo.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The illustration is applied as the view's background rather than as an image source,
            // and all three views are updated together whenever any of the three bits was set.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.tvAuthImage, viewModelState$image);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAuthSubTitle, viewModelState$titleSub);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvAuthTitle, viewModelState$title);
        }
    }
    /**
     * sourceId and the clicked view are not read; clickAuth is called only when the view model and
     * its input are both non-null, and otherwise the click does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelInputJavaLangObjectNull = false;
        // viewModel.input
        com.calnelor.go.presentation.view.authentication.JoinAuthViewModelInput viewModelInput = null;
        // viewModel
        com.calnelor.go.presentation.view.authentication.JoinAuthViewModel viewModel = mViewModel;


        viewModelInputJavaLangObjectNull = (viewModel) != (null);
        if (viewModelInputJavaLangObjectNull) {


            viewModelInput = viewModel.getInput();

            if (viewModelInput != null) {
                viewModelInput.clickAuth();
            }
        }
    }
    // dirty flag: 0x1 viewModel.output.state, 0x2 viewModel, 0x4 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
