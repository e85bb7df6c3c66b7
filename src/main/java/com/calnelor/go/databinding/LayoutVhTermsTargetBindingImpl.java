/*
 * Binds a TermsEntity to a target terms row: setTermsModel records the model and requests a
 * rebind, and executeBindings reads title and isChecked once and writes them to tvTitle and
 * ivCheck. The row's views come from a four-entry array built by mapBindings, and btnLayout is
 * handed to the base class without being written here. Edits made inside the same model object
 * appear only after setTermsModel or invalidateAll is called again.
 */
package com.calnelor.go.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calnelor.go.R;

/**
 * Shows a terms row: the title and a check icon that follows isChecked. Clicks are wired by the
 * adapter. Dirty bits: 0x1 means the model was replaced, 0x2 means a full rebind.
 */
public class LayoutVhTermsTargetBindingImpl extends LayoutVhTermsTargetBinding  {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new android.util.SparseIntArray();
    // Only btnLayout is listed; ivCheck and tvTitle still fill slots 1 and 2, and the
    // constructor's casts depend on all three indices.
    sViewsWithIds.put(R.id.btnLayout, 3);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  private long mDirtyFlags = -1L;

  public LayoutVhTermsTargetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the root in 0, ivCheck in 1, tvTitle in 2 and btnLayout in 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private LayoutVhTermsTargetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // TermsEntity is not observable, so no field is observed.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.ivCheck.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.tvTitle.setTag(null);
    setRootTag(root);
    // The full-rebind bit makes the first pass write both views even before any model is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    // Only id 1, termsModel, is taken.
    if (1 == variableId) {
      setTermsModel((com.calnelor.go.domain.model.entity.TermsEntity) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTermsModel(@Nullable com.calnelor.go.domain.model.entity.TermsEntity TermsModel) {
    // Storing the model first means the pass that the new bit triggers reads this value; setting
    // the same object again still rebinds.
    this.mTermsModel = TermsModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Tells callbacks registered on this binding that property id 1, termsModel, changed.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String termsModelTitle = null;
    boolean termsModelIsChecked = false;
    android.graphics.drawable.Drawable termsModelIsCheckedIvCheckAndroidDrawableIcCheckOn2IvCheckAndroidDrawableIcCheckOff2 = null;
    // Taken once so the title and the icon in this pass come from the same model.
    com.calnelor.go.domain.model.entity.TermsEntity termsModel = mTermsModel;

    if ((dirtyFlags & 0x3L) != 0) {



            // With a null model the title stays null and isChecked false, so the row shows
            // ic_check_off_2 and no text; a model with isChecked true gets ic_check_on_2.
            if (termsModel != null) {
              // read termsModel.title
              termsModelTitle = termsModel.getTitle();
              // read termsModel.isChecked
              termsModelIsChecked = termsModel.isChecked();
            }
        if((dirtyFlags & 0x3L) != 0) {
          if(termsModelIsChecked) {
                  dirtyFlags |= 0x8L;
          }
          else {
                  dirtyFlags |= 0x4L;
          }
        }


        // read termsModel.isChecked ? @drawable/ic_check_on_2 : @drawable/ic_check_off_2
        termsModelIsCheckedIvCheckAndroidDrawableIcCheckOn2IvCheckAndroidDrawableIcCheckOff2 = ((termsModelIsChecked) ? (getDrawableFromResource(ivCheck, R.drawable.ic_check_on_2)) : (getDrawableFromResource(ivCheck, R.drawable.ic_check_off_2)));
    }
    if ((dirtyFlags & 0x3L) != 0) {

            // Both views are written on either bit, so a replaced model refreshes icon and title
            // together.
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivCheck, termsModelIsCheckedIvCheckAndroidDrawableIcCheckOn2IvCheckAndroidDrawableIcCheckOff2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, termsModelTitle);
    }
  }
  /* flag mapping
      flag 0 (0x1L): termsModel
      flag 1 (0x2L): null
      flag 2 (0x4L): termsModel.isChecked ? @drawable/ic_check_on_2 : @drawable/ic_check_off_2
      flag 3 (0x8L): termsModel.isChecked ? @drawable/ic_check_on_2 : @drawable/ic_check_off_2
  flag mapping end*/
}
