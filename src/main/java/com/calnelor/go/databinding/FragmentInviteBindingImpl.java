/*
 * Binds an InviteViewModel to the invite-screen views. A 7-bit mask in mDirtyFlags records what is
 * stale: one bit for each of five LiveData values, one for the view model itself, and one for full
 * invalidation. The LiveData slots 0–4 report changes through onFieldChange, and setViewModel and
 * invalidateAll set the two upper bits. Each executeBindings pass reads and clears the mask,
 * re-reads only the affected LiveData, and pushes text, the enabled state and click listeners into
 * the views. The constructor ends with invalidateAll, so the first pass fills every view and wires
 * the input button's fixed callback, which sends clicks on to _internalCallbackOnClick.
 */
package com.calnelor.go.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calnelor.go.R;
import com.calnelor.go.data.viewmodel.InviteViewModel;

/**
 * Implements the Listener so the single OnClickListener built in the constructor with source id 1
 * sends input-button clicks back into _internalCallbackOnClick.
 */
public class FragmentInviteBindingImpl extends FragmentInviteBinding implements com.calnelor.go.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Views that have no binding expression are found by id and placed in slots 7 and 8 of the
        // bindings array. The bound views fill slots 0–6 through the tags that the constructor
        // later clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.etSettingInviteInputCode, 7);
        sViewsWithIds.put(R.id.flErrorServiceCheck, 8);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    // listeners
    @Nullable
    private OnClickListenerImpl mViewModelClickShareTextBtnAndroidViewViewOnClickListener;

    public FragmentInviteBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree into a 9-slot array, so the count must exceed the
        // highest slot used, which is 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentInviteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of LiveData slots this binding watches through
        // updateLiveDataRegistration, ids 0–4, matching the cases in onFieldChange.
        super(bindingComponent, root, 5
            , (com.calnelor.go.presentation.widget.WaltzEditText) bindings[7]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            );
        // Once the views are mapped their tags are set back to null. setRootTag attaches this
        // binding to the root so the binding can be found again from that view.
        this.liSettingInviteCodeShareBtn.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvSettingInviteCode.setTag(null);
        this.tvSettingInviteExplain.setTag(null);
        this.tvSettingInviteGetHart.setTag(null);
        this.tvSettingInviteInputBtn.setTag(null);
        this.tvSettingInviteMemberCount.setTag(null);
        setRootTag(root);
        // listeners
        mCallback5 = new com.calnelor.go.generated.callback.OnClickListener(this, 1);
        // Starts the first pass. Until it runs, mDirtyFlags stays non-zero, so hasPendingBindings
        // reports true.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only 0x40, the flag with no variable behind it. Every branch mask in
                // executeBindings includes 0x40, so everything is refreshed. For example, 0x40 &
                // 0x61 is non-zero, so the member count is re-read, and the 0x40-only branch
                // re-attaches the input-button listener.
                mDirtyFlags = 0x40L;
        }
        // Schedules executeBindings rather than running it here, so several invalidations before
        // the next frame collapse into one pass.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A non-zero mask means some view update is still owed. The field starts at all ones,
            // so the answer stays true until the first pass clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 2 is the viewModel variable. Any other id returns false, telling the caller
        // that this layout has no such variable.
        if (2 == variableId) {
            setViewModel((com.calnelor.go.data.viewmodel.InviteViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable InviteViewModel ViewModel) {
        // The field is stored before the flag is raised, so the pass that the flag triggers reads
        // the new model. notifyPropertyChanged(2) then tells observers of this binding about the
        // change.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration. A true result tells the
        // base class that the change matters and a rebind should follow, and unknown slots return
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelReCommendCount((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelGetReCommendHeartCount((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelInviteCodeEnableYn((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelGetReCommendRewardHeartCount((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelMyInviteCode((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Like the four helpers after it, this handles fieldId 0, a change of the LiveData's value, by
     * setting its own bit: 0x1, 0x2, 0x4, 0x8 or 0x10 for slots 0–4.
     */
    private boolean onChangeViewModelReCommendCount(androidx.lifecycle.LiveData<java.lang.String> ViewModelReCommendCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGetReCommendHeartCount(androidx.lifecycle.LiveData<java.lang.String> ViewModelGetReCommendHeartCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelInviteCodeEnableYn(androidx.lifecycle.LiveData<java.lang.Boolean> ViewModelInviteCodeEnableYn, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGetReCommendRewardHeartCount(androidx.lifecycle.LiveData<java.lang.String> ViewModelGetReCommendRewardHeartCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMyInviteCode(androidx.lifecycle.LiveData<java.lang.String> ViewModelMyInviteCode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and zeroed under the lock. A change that arrives mid-pass therefore
        // sets a fresh bit and causes another pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String ViewModelGetReCommendRewardHeartCountAndroidxLifecycleLiveDataJavaLangString = null;
        com.calnelor.go.data.viewmodel.InviteViewModel viewModel = mViewModel;
        android.view.View.OnClickListener viewModelClickShareTextBtnAndroidViewViewOnClickListener = null;
        boolean viewModelInviteCodeEnableYnAndroidxLifecycleLiveDataJavaLangBooleanJavaLangBooleanFalse = false;
        java.lang.Boolean viewModelInviteCodeEnableYnGetValue = null;
        java.lang.String viewModelReCommendCountAndroidxLifecycleLiveDataJavaLangString = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelReCommendCount = null;
        java.lang.String viewModelMyInviteCodeAndroidxLifecycleLiveDataJavaLangString = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelGetReCommendRewardHeartCount = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelGetReCommendHeartCount = null;
        androidx.lifecycle.LiveData<java.lang.Boolean> viewModelInviteCodeEnableYn = null;
        java.lang.String viewModelGetReCommendHeartCountAndroidxLifecycleLiveDataJavaLangString = null;
        androidx.lifecycle.LiveData<java.lang.String> viewModelMyInviteCode = null;

        // 0x7f covers all seven flags, so nothing is read when the mask is zero.
        if ((dirtyFlags & 0x7fL) != 0) {


            // One OnClickListenerImpl is created lazily and reused, with only its target view
            // model swapped. With a null view model the local stays null, and the share button's
            // listener is cleared below.
            if ((dirtyFlags & 0x60L) != 0) {
                    if (viewModel != null) {
                        // read viewModel::clickShareTextBtn
                        viewModelClickShareTextBtnAndroidViewViewOnClickListener = (((mViewModelClickShareTextBtnAndroidViewViewOnClickListener == null) ? (mViewModelClickShareTextBtnAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelClickShareTextBtnAndroidViewViewOnClickListener).setValue(viewModel));
                    }
            }
            // Each LiveData branch ORs its own bit with 0x20 and 0x40. It runs when that value
            // changes, when the view model is replaced or on full invalidation: 0x61 is 0x40 |
            // 0x20 | 0x01.
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.reCommendCount
                        viewModelReCommendCount = viewModel.getReCommendCount();
                    }
                    // Registration runs even when the LiveData is null, so a replaced or missing
                    // view model drops the old observer in slot 0 instead of leaving it attached.
                    updateLiveDataRegistration(0, viewModelReCommendCount);


                    // With no view model or no LiveData the text stays null.
                    if (viewModelReCommendCount != null) {
                        // read viewModel.reCommendCount.value
                        viewModelReCommendCountAndroidxLifecycleLiveDataJavaLangString = viewModelReCommendCount.getValue();
                    }
            }
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getReCommendHeartCount
                        viewModelGetReCommendHeartCount = viewModel.getGetReCommendHeartCount();
                    }
                    updateLiveDataRegistration(1, viewModelGetReCommendHeartCount);


                    if (viewModelGetReCommendHeartCount != null) {
                        // read viewModel.getReCommendHeartCount.value
                        viewModelGetReCommendHeartCountAndroidxLifecycleLiveDataJavaLangString = viewModelGetReCommendHeartCount.getValue();
                    }
            }
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.inviteCodeEnableYn
                        viewModelInviteCodeEnableYn = viewModel.getInviteCodeEnableYn();
                    }
                    updateLiveDataRegistration(2, viewModelInviteCodeEnableYn);


                    if (viewModelInviteCodeEnableYn != null) {
                        // read viewModel.inviteCodeEnableYn.value
                        viewModelInviteCodeEnableYnGetValue = viewModelInviteCodeEnableYn.getValue();
                    }


                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.inviteCodeEnableYn.value)
                    viewModelInviteCodeEnableYnAndroidxLifecycleLiveDataJavaLangBooleanJavaLangBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(viewModelInviteCodeEnableYnGetValue);
            }
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getReCommendRewardHeartCount
                        viewModelGetReCommendRewardHeartCount = viewModel.getGetReCommendRewardHeartCount();
                    }
                    updateLiveDataRegistration(3, viewModelGetReCommendRewardHeartCount);


                    if (viewModelGetReCommendRewardHeartCount != null) {
                        // read viewModel.getReCommendRewardHeartCount.value
                        ViewModelGetReCommendRewardHeartCountAndroidxLifecycleLiveDataJavaLangString = viewModelGetReCommendRewardHeartCount.getValue();
                    }
            }
            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.myInviteCode
                        viewModelMyInviteCode = viewModel.getMyInviteCode();
                    }
                    updateLiveDataRegistration(4, viewModelMyInviteCode);


                    if (viewModelMyInviteCode != null) {
                        // read viewModel.myInviteCode.value
                        viewModelMyInviteCodeAndroidxLifecycleLiveDataJavaLangString = viewModelMyInviteCode.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x64L) != 0) {

            // The view writes below are gated by the same masks as the reads above. Each view is
            // touched only when one of its inputs could have changed.
            this.liSettingInviteCodeShareBtn.setEnabled(viewModelInviteCodeEnableYnAndroidxLifecycleLiveDataJavaLangBooleanJavaLangBooleanFalse);
        }
        if ((dirtyFlags & 0x60L) != 0) {

            this.liSettingInviteCodeShareBtn.setOnClickListener(viewModelClickShareTextBtnAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x70L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSettingInviteCode, viewModelMyInviteCodeAndroidxLifecycleLiveDataJavaLangString);
        }
        if ((dirtyFlags & 0x68L) != 0) {

            // The explain text goes through the static InviteViewModel.setInviteExplainHart with
            // the view and the reward-heart string, not through a plain setText.
            com.calnelor.go.data.viewmodel.InviteViewModel.setInviteExplainHart(this.tvSettingInviteExplain, ViewModelGetReCommendRewardHeartCountAndroidxLifecycleLiveDataJavaLangString);
        }
        if ((dirtyFlags & 0x62L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSettingInviteGetHart, viewModelGetReCommendHeartCountAndroidxLifecycleLiveDataJavaLangString);
        }
        // Gated on 0x40 alone, so replacing the view model does not touch this listener. The
        // callback reads mViewModel at click time instead.
        if ((dirtyFlags & 0x40L) != 0) {

            this.tvSettingInviteInputBtn.setOnClickListener(mCallback5);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSettingInviteMemberCount, viewModelReCommendCountAndroidxLifecycleLiveDataJavaLangString);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.calnelor.go.data.viewmodel.InviteViewModel viewModel = mViewModel;
        // mViewModel is read once into a local. A click with no view model does nothing, and
        // otherwise the view model gets the code-entry field itself, not its text.
        if (viewModel != null) {
            viewModel.clickInputRecommendCode(this.etSettingInviteInputCode);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Holds the view model that onClick calls. setValue returns null for a null model, which
         * leaves the share button with no listener.
         */
        private com.calnelor.go.data.viewmodel.InviteViewModel value;
        public OnClickListenerImpl setValue(com.calnelor.go.data.viewmodel.InviteViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Sends the share-button click, with the clicked view, to the view model last passed
            // to setValue.
            this.value.clickShareTextBtn(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.reCommendCount
        flag 1 (0x2L): viewModel.getReCommendHeartCount
        flag 2 (0x4L): viewModel.inviteCodeEnableYn
        flag 3 (0x8L): viewModel.getReCommendRewardHeartCount
        flag 4 (0x10L): viewModel.myInviteCode
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
    flag mapping end*/
}
