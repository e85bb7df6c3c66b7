/*
 * Connects a TermsViewModel to the terms-agreement layout. Each change is recorded as a bit in
 * mDirtyFlags and applied later in executeBindings: 0x1 for a new value in the state LiveData, 0x2
 * for a new view model, and 0x4 for a full invalidation. executeBindings walks viewModel → output
 * → state → value to feed both lists to the RecyclerView and to enable the agree button. The
 * button's clicks go through mCallback3 back into _internalCallbackOnClick, which calls the view
 * model's input.
 */
package com.calnelor.go.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calnelor.go.R;

public class ActivityTermsAgreeBindingImpl extends ActivityTermsAgreeBinding implements com.calnelor.go.generated.callback.OnClickListener.Listener {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new android.util.SparseIntArray();
    // Views with an id but no binding expression get fixed slots in the bindings array: the
    // toolbar at index 3 and the error frame at index 4.
    sViewsWithIds.put(R.id.toolbar, 3);
    sViewsWithIds.put(R.id.flActivityErrorCheck, 4);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  /**
   * Created with source id 1, so its clicks come back to _internalCallbackOnClick on this object.
   */
  @NonNull
  private final android.view.View.OnClickListener mCallback3;
  /**
   * Starts with every bit set, but the constructor's call to invalidateAll at once replaces it
   * with 0x4.
   */
  private long mDirtyFlags = -1L;

  public ActivityTermsAgreeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: index 0 is the root layout, 1 and 2 are the tagged list and button, and 3 and 4
    // come from sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private ActivityTermsAgreeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 declares one observed local field, the state LiveData that executeBindings registers
    // at id 0.
    super(bindingComponent, root, 1
        , (android.widget.FrameLayout) bindings[4]
        , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        , (android.view.View) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.rvTerms.setTag(null);
    this.tvAgreeOk.setTag(null);
    setRootTag(root);
    // listeners
    mCallback3 = new com.calnelor.go.generated.callback.OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns instead of ORing, because 0x4 alone passes every mask in executeBindings (0x7,
        // 0x6 and 0x4).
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
    // Id 2 is the same property id that setViewModel reports to notifyPropertyChanged; any other
    // id returns false.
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
      // Bit 0x2 reruns the list and button bindings and passes the view model to the adapter
      // again, but it does not reattach the click listener.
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
    // Only fieldId 0 marks the state dirty, and returning true tells the base class that a rebind
    // is needed.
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
    // The flags are copied and cleared under the lock, so a change that arrives while bindings run
    // leaves fresh bits for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.util.ArrayList<com.calnelor.go.domain.model.entity.TermsEntity> ViewModelOutputStateServiceList = null;
    boolean ViewModelOutputStateIsClickNextBtnJavaLangObjectNullViewModelOutputStateIsClickNextBtnBoolean = false;
    com.calnelor.go.presentation.view.terms.TermsViewState viewModelOutputStateValue = null;
    com.calnelor.go.presentation.view.terms.TermsViewModel viewModel = mViewModel;
    androidx.lifecycle.LiveData<com.calnelor.go.presentation.view.terms.TermsViewState> viewModelOutputState = null;
    java.util.ArrayList<com.calnelor.go.domain.model.entity.TermsEntity> ViewModelOutputStateTargetList = null;
    com.calnelor.go.presentation.view.terms.TermsViewModelOutput viewModelOutput = null;

    // Every link of the chain is null-checked, so a missing view model, output, state or value
    // leaves both lists null and the button flag false.
    if ((dirtyFlags & 0x7L) != 0) {



            if (viewModel != null) {
              // read viewModel.output
              viewModelOutput = viewModel.getOutput();
            }


            if (viewModelOutput != null) {
              // read viewModel.output.state
              viewModelOutputState = viewModelOutput.state();
            }

        // Re-registers local field 0 on the LiveData of the current view model, so replacing the
        // view model moves observation to the new state; a null state ends it.
        updateLiveDataRegistration(0, viewModelOutputState);


        if (viewModelOutputState != null) {
          // read viewModel.output.state.value
          viewModelOutputStateValue = viewModelOutputState.getValue();
        }


        if (viewModelOutputStateValue != null) {
          // read viewModel.output.state.value.targetList
          ViewModelOutputStateTargetList = viewModelOutputStateValue.getTargetList();
          // read viewModel.output.state.value.serviceList
          ViewModelOutputStateServiceList = viewModelOutputStateValue.getServiceList();
          // read viewModel.output.state.value.isClickNextBtn()
          ViewModelOutputStateIsClickNextBtnJavaLangObjectNullViewModelOutputStateIsClickNextBtnBoolean = viewModelOutputStateValue.isClickNextBtn();
        }
        if((dirtyFlags & 0x7L) != 0) {
          if(ViewModelOutputStateIsClickNextBtnJavaLangObjectNullViewModelOutputStateIsClickNextBtnBoolean) {
                  dirtyFlags |= 0x10L;
          }
          else {
                  dirtyFlags |= 0x8L;
          }
        }
    }
    if ((dirtyFlags & 0x7L) != 0) {

            com.calnelor.go.presentation.view.terms.TermsAdapter.bindServiceItems(this.rvTerms, ViewModelOutputStateServiceList);
            com.calnelor.go.presentation.view.terms.TermsAdapter.bindTargetItems(this.rvTerms, ViewModelOutputStateTargetList);
            // For example, while the state has no value yet, the adapter receives null for both
            // lists and the agree button is disabled.
            this.tvAgreeOk.setEnabled(ViewModelOutputStateIsClickNextBtnJavaLangObjectNullViewModelOutputStateIsClickNextBtnBoolean);
    }
    // Skipped when only 0x1 is set, so a new state value by itself does not pass the view model to
    // the adapter again.
    if ((dirtyFlags & 0x6L) != 0) {

            com.calnelor.go.presentation.view.terms.TermsAdapter.bindViewModel(this.rvTerms, viewModel);
    }
    if ((dirtyFlags & 0x4L) != 0) {

      // Runs only on a full invalidation, which the constructor triggers, so the listener is set
      // once and not on every update.
      this.tvAgreeOk.setOnClickListener(mCallback3);
    }
  }
  /**
   * Only one callback exists, so sourceId is not checked. The view model and its input are read at
   * click time, and a click while either is null does nothing.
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




        viewModelInput.clickNext();
      }
    }
  }
}
