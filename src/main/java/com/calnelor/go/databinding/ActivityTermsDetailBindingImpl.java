/*
 * Connects a TermsDetailViewModel to the terms-detail layout so that the WebView follows the
 * detailUrl in the view model's state LiveData. setViewModel sets bit 0x2 in mDirtyFlags, a change
 * to the LiveData sets 0x1, and invalidateAll sets 0x4. executeBindings reads and clears those
 * bits, then loads the URL. Any of the three bits leads to the same single update.
 */
package com.calnelor.go.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calnelor.go.R;

public class ActivityTermsDetailBindingImpl extends ActivityTermsDetailBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new android.util.SparseIntArray();
    // Only the toolbar is found by id, at index 2; the root and the WebView take slots 0 and 1
    // through their binding tags.
    sViewsWithIds.put(R.id.toolbar, 2);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;
  private long mDirtyFlags = -1L;

  public ActivityTermsDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots cover the root, the WebView and the toolbar.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ActivityTermsDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 declares one observed local field, the state LiveData that executeBindings registers
    // at id 0.
    super(bindingComponent, root, 1
        , (android.view.View) bindings[2]
        , (android.webkit.WebView) bindings[1]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.webview.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 alone is enough to make executeBindings run its URL update, and it replaces the
        // initial value of -1.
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
    // Id 2 matches the property id that setViewModel reports to notifyPropertyChanged; other ids
    // return false.
    if (2 == variableId) {
      setViewModel((com.calnelor.go.presentation.view.terms.TermsDetailViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.calnelor.go.presentation.view.terms.TermsDetailViewModel ViewModel) {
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
        return onChangeViewModelOutputState((androidx.lifecycle.LiveData<com.calnelor.go.presentation.view.terms.TermsDetailViewState>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelOutputState(androidx.lifecycle.LiveData<com.calnelor.go.presentation.view.terms.TermsDetailViewState> ViewModelOutputState, int fieldId) {
    // Only fieldId 0 counts as a change of the state, and returning true asks the base class for a
    // rebind.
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
      // Copying and clearing the flags under the lock keeps any bits set during binding for the
      // next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelOutputStateDetailUrl = null;
    com.calnelor.go.presentation.view.terms.TermsDetailViewState viewModelOutputStateValue = null;
    com.calnelor.go.presentation.view.terms.TermsDetailViewModel viewModel = mViewModel;
    androidx.lifecycle.LiveData<com.calnelor.go.presentation.view.terms.TermsDetailViewState> viewModelOutputState = null;
    com.calnelor.go.presentation.view.terms.TermsDetailViewModelOutput viewModelOutput = null;

    if ((dirtyFlags & 0x7L) != 0) {



            if (viewModel != null) {
              // read viewModel.output
              viewModelOutput = viewModel.getOutput();
            }


            if (viewModelOutput != null) {
              // read viewModel.output.state
              viewModelOutputState = viewModelOutput.state();
            }

        // Moves observation to the state of the current view model, or drops it when the chain
        // yields null.
        updateLiveDataRegistration(0, viewModelOutputState);


        if (viewModelOutputState != null) {
          // read viewModel.output.state.value
          viewModelOutputStateValue = viewModelOutputState.getValue();
        }


        if (viewModelOutputStateValue != null) {
          // read viewModel.output.state.value.detailUrl
          viewModelOutputStateDetailUrl = viewModelOutputStateValue.getDetailUrl();
        }
    }
    if ((dirtyFlags & 0x7L) != 0) {

            // updateURL receives null whenever the view model, output, state or value is missing,
            // for example before the state's first value.
            com.calnelor.go.common.extension.ViewKt.updateURL(this.webview, viewModelOutputStateDetailUrl);
    }
  }
}
