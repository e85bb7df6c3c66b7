package com.calnelor.go.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calnelor.go.R;

/**
 * Shows the agree-all state as the header's check icon and sends header clicks to the model input.
 * Dirty bits: 0x1 means the state LiveData changed, 0x2 means the model was replaced, 0x4 means a
 * full rebind.
 */
public class LayoutVhTermsTopBindingImpl extends LayoutVhTermsTopBinding implements com.calnelor.go.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  @NonNull
  private final android.view.View.OnClickListener mCallback1;
  private long mDirtyFlags = -1L;

  public LayoutVhTermsTopBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private LayoutVhTermsTopBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One observed field, the state LiveData in slot 0.
    super(bindingComponent, root, 1
        , (android.widget.TextView) bindings[1]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.tvAllAgree.setTag(null);
    setRootTag(root);
    // listeners
    mCallback1 = new com.calnelor.go.generated.callback.OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    if (2 == variableId) {
      setViewModel((com.calnelor.go.presentation.view.terms.TermsViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.calnelor.go.presentation.view.terms.TermsViewModel ViewModel) {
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
        return onChangeViewModelOutputState((androidx.lifecycle.LiveData<com.calnelor.go.presentation.view.terms.TermsViewState>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelOutputState(androidx.lifecycle.LiveData<com.calnelor.go.presentation.view.terms.TermsViewState> ViewModelOutputState, int fieldId) {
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
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean viewModelOutputStateIsAllAgree = false;
    com.calnelor.go.presentation.view.terms.TermsViewState viewModelOutputStateValue = null;
    com.calnelor.go.presentation.view.terms.TermsViewModel viewModel = mViewModel;
    androidx.lifecycle.LiveData<com.calnelor.go.presentation.view.terms.TermsViewState> viewModelOutputState = null;
    android.graphics.drawable.Drawable viewModelOutputStateIsAllAgreeTvAllAgreeAndroidDrawableIcCheckOn1TvAllAgreeAndroidDrawableIcCheckOff1 = null;
    com.calnelor.go.presentation.view.terms.TermsViewModelOutput viewModelOutput = null;

    if ((dirtyFlags & 0x7L) != 0) {



            if (viewModel != null) {
              // read viewModel.output
              viewModelOutput = viewModel.getOutput();
            }


            if (viewModelOutput != null) {
              // read viewModel.output.state
              viewModelOutputState = viewModelOutput.state();
            }
        // Without a lifecycle owner, as in a list row, the LiveData is not observed and the state
        // is read again only when the row is bound again.
        updateLiveDataRegistration(0, viewModelOutputState);


        if (viewModelOutputState != null) {
          // read viewModel.output.state.value
          viewModelOutputStateValue = viewModelOutputState.getValue();
        }


        if (viewModelOutputStateValue != null) {
          // read viewModel.output.state.value.isAllAgree()
          viewModelOutputStateIsAllAgree = viewModelOutputStateValue.isAllAgree();
        }
        if((dirtyFlags & 0x7L) != 0) {
          if(viewModelOutputStateIsAllAgree) {
                  dirtyFlags |= 0x10L;
          }
          else {
                  dirtyFlags |= 0x8L;
          }
        }


        // read viewModel.output.state.value.isAllAgree() ? @drawable/ic_check_on_1 : @drawable/ic_check_off_1
        viewModelOutputStateIsAllAgreeTvAllAgreeAndroidDrawableIcCheckOn1TvAllAgreeAndroidDrawableIcCheckOff1 = ((viewModelOutputStateIsAllAgree) ? (getDrawableFromResource(tvAllAgree, R.drawable.ic_check_on_1)) : (getDrawableFromResource(tvAllAgree, R.drawable.ic_check_off_1)));
    }
    if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableStart(this.tvAllAgree, viewModelOutputStateIsAllAgreeTvAllAgreeAndroidDrawableIcCheckOn1TvAllAgreeAndroidDrawableIcCheckOff1);
    }
    if ((dirtyFlags & 0x4L) != 0) {

      this.tvAllAgree.setOnClickListener(mCallback1);
    }
  }
  /**
   * A null model or null input makes the click do nothing.
   */
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;
    // viewModel
    com.calnelor.go.presentation.view.terms.TermsViewModel viewModel = mViewModel;
    // viewModel.input != null
    boolean viewModelInputJavaLangObjectNull = false;
    // viewModel.input
    com.calnelor.go.presentation.view.terms.TermsViewModelInput viewModelInput = null;



    viewModelJavaLangObjectNull = (viewModel) != (null);
    if (viewModelJavaLangObjectNull) {


      // read viewModel.input
      viewModelInput = viewModel.getInput();

      viewModelInputJavaLangObjectNull = (viewModelInput) != (null);
      if (viewModelInputJavaLangObjectNull) {




        viewModelInput.clickAllAgree();
      }
    }
  }
  /* flag mapping
      flag 0 (0x1L): viewModel.output.state
      flag 1 (0x2L): viewModel
      flag 2 (0x4L): null
      flag 3 (0x8L): viewModel.output.state.value.isAllAgree() ? @drawable/ic_check_on_1 : @drawable/ic_check_off_1
      flag 4 (0x10L): viewModel.output.state.value.isAllAgree() ? @drawable/ic_check_on_1 : @drawable/ic_check_off_1
  flag mapping end*/
}
