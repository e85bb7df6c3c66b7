/*
 * Implements the login-join binding for a layout with no binding expressions. The constructor maps
 * all twelve views into the array and stores them, and the view model is only held, never read.
 * Because no observable is tracked, the dirty flags only record that a first pass is pending, and
 * executeBindings clears them.
 */
package com.calnelor.go.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calnelor.go.R;

public class ActivityLoginJoinBindingImpl extends ActivityLoginJoinBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 11 are all located by id and slot 0 is the root, so no view here is found by
        // tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.clLoginJoinVideoRoot, 1);
        sViewsWithIds.put(R.id.vvLoginJoin, 2);
        sViewsWithIds.put(R.id.btnLoginJoinSoundControl, 3);
        sViewsWithIds.put(R.id.liLoginJoinLogo, 4);
        sViewsWithIds.put(R.id.logo_text, 5);
        sViewsWithIds.put(R.id.logo_message, 6);
        sViewsWithIds.put(R.id.liLoginJoinBody, 7);
        sViewsWithIds.put(R.id.layoutSocial, 8);
        sViewsWithIds.put(R.id.btnEmailJoin, 9);
        sViewsWithIds.put(R.id.layoutLogin, 10);
        sViewsWithIds.put(R.id.tvBtnLogin, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    public ActivityLoginJoinBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots, 0 through 11, matching the largest index in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ActivityLoginJoinBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means this binding observes no LiveData or observable fields.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.VideoView) bindings[2]
            );
        // The root is kept in this class rather than passed to the superclass, and its tag is
        // cleared after mapping.
        this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only pending bit used; any non-zero value keeps hasPendingBindings
                // true until the next executeBindings.
                mDirtyFlags = 0x2L;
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
        // Id 2 is accepted and the model is stored; any other id returns false.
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
        // Only stores the reference and sets no dirty bit or rebind request, since no view here
        // reads the view model.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so every field change is reported as needing no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // nothing is bound in this layout; only the pending state is cleared
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
