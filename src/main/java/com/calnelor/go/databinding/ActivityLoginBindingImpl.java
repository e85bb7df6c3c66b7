/*
 * Binds the login screen to a LoginViewModel. It maps the layout's views into a 12-slot array,
 * observes the view model's output state LiveData, and shows or hides the social-history guide
 * text from the state's isSocialHistory flag. mDirtyFlags tracks changes as bits for the state,
 * the view model and a full rebind. Setters and the LiveData callback set bits and request a
 * rebind, and executeBindings consumes them under the lock. A click on the join layout goes
 * through one callback to the view model input's clickLoginJoinView.
 */
package com.calnelor.go.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calnelor.go.R;

public class ActivityLoginBindingImpl extends ActivityLoginBinding implements com.calnelor.go.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lists the views that carry an id but no binding, at array slots 3 to 11; slots 0 to 2
        // (the root and the two views touched in executeBindings) are absent, so mapBindings
        // locates them by layout tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131362679, 3);
        sViewsWithIds.put(R.id.top, 4);
        sViewsWithIds.put(R.id.logo_text, 5);
        sViewsWithIds.put(R.id.logo_message, 6);
        sViewsWithIds.put(R.id.body, 7);
        sViewsWithIds.put(2131362662, 8);
        sViewsWithIds.put(R.id.layoutEmailAnd, 9);
        sViewsWithIds.put(R.id.layoutSocial, 10);
        sViewsWithIds.put(R.id.tvBtnJoin, 11);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootView;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ActivityLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 is the array length, slots 0 through 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 covers the single observed LiveData; slot 0, the root, is not
        // passed to the superclass and is kept in rootView instead.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the layout tags of the three tag-located views once they are mapped.
        this.layoutJoin.setTag(null);
        this.rootView = (android.widget.LinearLayout) bindings[0];
        this.rootView.setTag(null);
        this.tvSocialHistoryGuide.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.calnelor.go.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x4; that bit falls inside the 0x7 test, so the
                // next pass recomputes the visibility and attaches the click listener.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero flags, starting from the all-ones initial value, mean a rebind is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 2, the id that setViewModel notifies with, is accepted; other ids return false
        // and are ignored.
        if (2 == variableId) {
            setViewModel((com.calnelor.go.presentation.view.sign.login.viewmodel.LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.calnelor.go.presentation.view.sign.login.viewmodel.LoginViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 makes the next pass re-read the output and re-register the state LiveData of the
            // new view model.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the state LiveData registered by executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelOutputState((androidx.lifecycle.LiveData<com.calnelor.go.presentation.view.sign.login.viewmodel.LoginViewState>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelOutputState(androidx.lifecycle.LiveData<com.calnelor.go.presentation.view.sign.login.viewmodel.LoginViewState> ViewModelOutputState, int fieldId) {
        // Field id 0 sets the state bit 0x1 and returns true so the base class schedules a rebind;
        // other ids change nothing.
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
            // Swapping the flags to zero under the lock lets changes that arrive during this pass
            // set new bits and trigger another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.calnelor.go.presentation.view.sign.login.viewmodel.LoginViewModel viewModel = mViewModel;
        int ViewModelStateIsSocialHistoryViewVISIBLEViewGONE = 0;
        com.calnelor.go.presentation.view.sign.login.viewmodel.LoginViewState viewModelState = null;
        boolean viewModelStateIsSocialHistory = false;
        androidx.lifecycle.LiveData<com.calnelor.go.presentation.view.sign.login.viewmodel.LoginViewState> viewModelOutputState = null;
        com.calnelor.go.presentation.view.sign.login.viewmodel.LoginViewModelOutput viewModelOutput = null;

        // Any change bit re-reads the chain of view model, output, state LiveData and current
        // value; a null anywhere leaves isSocialHistory false.
        if ((dirtyFlags & 0x7L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.output
                        viewModelOutput = viewModel.getOutput();
                    }


                    if (viewModelOutput != null) {
                        // read viewModel.output.state
                        viewModelOutputState = viewModelOutput.state();
                    }
            // Observes the LiveData just found, possibly null, as local field 0, so its updates
            // return through onFieldChange.
            updateLiveDataRegistration(0, viewModelOutputState);


            if (viewModelOutputState != null) {
                // read viewModel.output.state.getValue()
                viewModelState = viewModelOutputState.getValue();
            }


            // For example, a state with isSocialHistory true yields View.VISIBLE; false, or no
            // state at all, yields View.GONE, which hides the guide and gives up its layout space.
            if (viewModelState != null) {
                // read viewModel.output.state.isSocialHistory
                viewModelStateIsSocialHistory = viewModelState.isSocialHistory();
            }
        if((dirtyFlags & 0x7L) != 0) {
            if(viewModelStateIsSocialHistory) {
                    dirtyFlags |= 0x10L;
            }
            else {
                    dirtyFlags |= 0x8L;
            }
        }


            // read viewModel.output.state.isSocialHistory ? View.VISIBLE : View.GONE
            ViewModelStateIsSocialHistoryViewVISIBLEViewGONE = ((viewModelStateIsSocialHistory) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // The join click listener is attached only when the full-rebind bit is set, so a state
        // update alone does not reassign it.
        if ((dirtyFlags & 0x4L) != 0) {

            this.layoutJoin.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Applied whenever any of the three bits was set, including the first pass, so the
            // guide starts hidden until a state reports social history.
            this.tvSocialHistoryGuide.setVisibility(ViewModelStateIsSocialHistoryViewVISIBLEViewGONE);
        }
    }
    /**
     * The source id and the clicked view are unused; clickLoginJoinView runs only when both the
     * view model and its input are non-null, and otherwise the click is dropped.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // viewModel != null
        boolean viewModelInputJavaLangObjectNull = false;
        // viewModel
        com.calnelor.go.presentation.view.sign.login.viewmodel.LoginViewModel viewModel = mViewModel;
        // viewModel.input
        com.calnelor.go.presentation.view.sign.login.viewmodel.LoginViewModelInput viewModelInput = null;


        viewModelInputJavaLangObjectNull = (viewModel) != (null);
        if (viewModelInputJavaLangObjectNull) {


            viewModelInput = viewModel.getInput();

            if (viewModelInput != null) {
                viewModelInput.clickLoginJoinView();
            }
        }
    }
    // dirty flag: 0x1 viewModel.output.state, 0x2 viewModel, 0x4 full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
