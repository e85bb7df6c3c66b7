/*
 * Binds a JoinHistoryViewModel to the join-history screen. It watches the single LiveData of
 * JoinHistoryViewState at viewModel.getOutput().state() through slot 0, and a 3-bit mDirtyFlags
 * mask marks a state change, a new view model, or full invalidation. executeBindings reads the
 * current state and derives visibilities from it: isEditPassword swaps the join and login buttons
 * for the password row and the email-login button, and isSns shows the social and "and" layouts.
 * It also sets the subtitle resource and the email text. The join and login clicks arrive at
 * _internalCallbackOnClick by source id and are forwarded to viewModel.getInput().
 */
package com.calnelor.go.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calnelor.go.R;
import com.calnelor.go.presentation.view.sign.join.check.JoinHistoryViewModel;

public class FragmentJoinHistoryBindingImpl extends FragmentJoinHistoryBinding implements com.calnelor.go.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views with no binding expression are found by id into slots 9–14. The views that carry
        // expressions fill slots 0–8 through tags cleared in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layoutCs, 9);
        sViewsWithIds.put(R.id.guideline_left, 10);
        sViewsWithIds.put(R.id.guideline_right, 11);
        sViewsWithIds.put(R.id.title, 12);
        sViewsWithIds.put(R.id.layout_email, 13);
        sViewsWithIds.put(R.id.etPassword, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public FragmentJoinHistoryBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 15-slot array must exceed the highest index used, which is 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentJoinHistoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 local observable slot, the state LiveData registered at id 0 in executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (com.calnelor.go.presentation.widget.WaltzEditText) bindings[14]
            , (androidx.constraintlayout.widget.Guideline) bindings[10]
            , (androidx.constraintlayout.widget.Guideline) bindings[11]
            , (android.widget.LinearLayout) bindings[3]
            , (android.view.View) bindings[9]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[4]
            );
        // The tags used for mapping are cleared, and setRootTag lets the binding be found from the
        // root view.
        this.btnJoin.setTag(null);
        this.btnLogin.setTag(null);
        this.btnLoginForEmail.setTag(null);
        this.layoutAnd.setTag(null);
        this.layoutPassword.setTag(null);
        this.layoutSns.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.subTitle.setTag(null);
        this.tvEmail.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.calnelor.go.generated.callback.OnClickListener(this, 2);
        mCallback1 = new com.calnelor.go.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the flag with no variable. It passes both the 0x7 read mask and the
                // 0x4-only listener branch, so one pass fills every view and attaches both click
                // listeners.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 2 is viewModel. Other ids return false so the caller knows that this layout
        // does not declare them.
        if (2 == variableId) {
            setViewModel((com.calnelor.go.presentation.view.sign.join.check.JoinHistoryViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable JoinHistoryViewModel ViewModel) {
        // Stored before setting flag 0x2, so the scheduled pass reads the new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered LiveData. Any other slot is ignored.
                return onChangeViewModelOutputState((androidx.lifecycle.LiveData<com.calnelor.go.presentation.view.sign.join.check.JoinHistoryViewState>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelOutputState(androidx.lifecycle.LiveData<com.calnelor.go.presentation.view.sign.join.check.JoinHistoryViewState> ViewModelOutputState, int fieldId) {
        // fieldId 0 means the LiveData's value changed, which raises flag 0x1.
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
            // Copying and zeroing under the lock keeps changes that arrive during the pass,
            // because they set new bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.calnelor.go.presentation.view.sign.join.check.JoinHistoryViewModel viewModel = mViewModel;
        int viewModelOutputStateViewStateIsEditPasswordViewVISIBLEViewGONE = 0;
        int viewModelOutputStateViewStateIsSnsViewVISIBLEViewGONE = 0;
        int viewModelOutputStateViewStateIsEditPasswordViewGONEViewVISIBLE = 0;
        int viewModelOutputStateViewStateSubTitle = 0;
        boolean viewModelOutputStateViewStateIsEditPassword = false;
        boolean viewModelOutputStateViewStateIsSns = false;
        com.calnelor.go.presentation.view.sign.join.check.JoinHistoryViewModelOutput viewModelOutput = null;
        java.lang.String viewModelOutputStateViewStateEmail = null;
        androidx.lifecycle.LiveData<com.calnelor.go.presentation.view.sign.join.check.JoinHistoryViewState> viewModelOutputState = null;
        com.calnelor.go.presentation.view.sign.join.check.JoinHistoryViewState viewModelOutputStateGetValue = null;

        // Any of the three flags re-reads the whole chain, since every view update below depends
        // on the same state object.
        if ((dirtyFlags & 0x7L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.getOutput
                        viewModelOutput = viewModel.getOutput();
                    }


                    // A null output leaves state null, so the registration below drops any earlier
                    // observer in slot 0.
                    if (viewModelOutput != null) {
                        // read viewModel.getOutput.state
                        viewModelOutputState = viewModelOutput.state();
                    }
            updateLiveDataRegistration(0, viewModelOutputState);


                    if (viewModelOutputState != null) {
                        // read viewModel.getOutput.state.value
                        viewModelOutputStateGetValue = viewModelOutputState.getValue();
                    }


            // With no state value the defaults hold. Both booleans are false, so the password row
            // and the email-login button are hidden, the join and login buttons show, the social
            // layouts are hidden, and the email is null.
            if (viewModelOutputStateGetValue != null) {
                // read viewModel.getOutput.state.value.subTitle
                viewModelOutputStateViewStateSubTitle = viewModelOutputStateGetValue.getSubTitle();
                // read viewModel.getOutput.state.value.email
                viewModelOutputStateViewStateEmail = viewModelOutputStateGetValue.getEmail();
                // read viewModel.getOutput.state.value.isEditPassword
                viewModelOutputStateViewStateIsEditPassword = viewModelOutputStateGetValue.isEditPassword();
                // read viewModel.getOutput.state.value.isSns
                viewModelOutputStateViewStateIsSns = viewModelOutputStateGetValue.isSns();
            }


            // read viewModel.getOutput.state.value.isEditPassword ? View.VISIBLE : View.GONE
            viewModelOutputStateViewStateIsEditPasswordViewVISIBLEViewGONE = ((viewModelOutputStateViewStateIsEditPassword) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read viewModel.getOutput.state.value.isSns ? View.VISIBLE : View.GONE
            viewModelOutputStateViewStateIsSnsViewVISIBLEViewGONE = ((viewModelOutputStateViewStateIsSns) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read viewModel.getOutput.state.value.isEditPassword ? View.GONE : View.VISIBLE
            viewModelOutputStateViewStateIsEditPasswordViewGONEViewVISIBLE = ((viewModelOutputStateViewStateIsEditPassword) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {

            // Attached only on full invalidation. The callbacks read mViewModel at click time, so
            // a new view model needs no re-attach.
            this.btnJoin.setOnClickListener(mCallback2);
            this.btnLogin.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.btnJoin.setVisibility(viewModelOutputStateViewStateIsEditPasswordViewGONEViewVISIBLE);
            this.btnLogin.setVisibility(viewModelOutputStateViewStateIsEditPasswordViewGONEViewVISIBLE);
            this.btnLoginForEmail.setVisibility(viewModelOutputStateViewStateIsEditPasswordViewVISIBLEViewGONE);
            this.layoutAnd.setVisibility(viewModelOutputStateViewStateIsSnsViewVISIBLEViewGONE);
            this.layoutPassword.setVisibility(viewModelOutputStateViewStateIsEditPasswordViewVISIBLEViewGONE);
            this.layoutSns.setVisibility(viewModelOutputStateViewStateIsSnsViewVISIBLEViewGONE);
            // subTitle is an int, so TextView.setText(int) takes it as a string resource id, not
            // as literal text.
            this.subTitle.setText(viewModelOutputStateViewStateSubTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEmail, viewModelOutputStateViewStateEmail);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.calnelor.go.presentation.view.sign.join.check.JoinHistoryViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // sourceId comes from the two callbacks built in the constructor. Any other id falls
        // through and does nothing.
        switch(sourceId) {
            case 1: {
                // viewModel.getInput()
                com.calnelor.go.presentation.view.sign.join.check.JoinHistoryViewModelInput viewModelInput = null;
                // viewModel.getInput() != null
                boolean viewModelGetInputJavaLangObjectNull = false;

                // A click is ignored when either the view model or its input is null. Otherwise
                // the login button calls clickGoLoginPage.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModelInput = viewModel.getInput();

                    viewModelGetInputJavaLangObjectNull = (viewModelInput) != (null);
                    if (viewModelGetInputJavaLangObjectNull) {




                        viewModelInput.clickGoLoginPage();
                    }
                }
                break;
            }
            case 2: {
                // viewModel.getInput()
                com.calnelor.go.presentation.view.sign.join.check.JoinHistoryViewModelInput viewModelInput = null;
                // viewModel.getInput() != null
                boolean viewModelGetInputJavaLangObjectNull = false;

                // Same null checks as the login case, ending in clickGoJoinPage for the join
                // button.
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModelInput = viewModel.getInput();

                    viewModelGetInputJavaLangObjectNull = (viewModelInput) != (null);
                    if (viewModelGetInputJavaLangObjectNull) {




                        viewModelInput.clickGoJoinPage();
                    }
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.output.state
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
