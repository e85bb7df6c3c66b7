/*
 * Gives typed access to the terms-agreement layout: four view references, a bindable
 * TermsViewModel, and static factories that either inflate R.layout.activity_terms_agree or attach
 * to a view that is already inflated. Each factory ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind, which build the concrete subclass. That subclass fills the view fields
 * through the protected constructor and implements setViewModel.
 */
package com.calnelor.go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.calnelor.go.R;
import com.calnelor.go.presentation.view.terms.TermsViewModel;

public abstract class ActivityTermsAgreeBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout flActivityErrorCheck;

  @NonNull
  public final RecyclerView rvTerms;

  @NonNull
  public final View toolbar;

  @NonNull
  public final TextView tvAgreeOk;

  /**
   * Stays null until setViewModel runs, and getViewModel returns it unchanged, so callers must
   * allow for null.
   */
  @Bindable
  protected TermsViewModel mViewModel;

  /**
   * The views are assigned by position, so the subclass must pass them in this order: frame, list,
   * toolbar, text. _localFieldCount goes straight to the base class.
   */
  protected ActivityTermsAgreeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flActivityErrorCheck, RecyclerView rvTerms, View toolbar, TextView tvAgreeOk) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flActivityErrorCheck = flActivityErrorCheck;
    this.rvTerms = rvTerms;
    this.toolbar = toolbar;
    this.tvAgreeOk = tvAgreeOk;
  }

  public abstract void setViewModel(@Nullable TermsViewModel viewModel);

  @Nullable
  public TermsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityTermsAgreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default data binding component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTermsAgreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityTermsAgreeBinding>inflateInternal(inflater, R.layout.activity_terms_agree, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTermsAgreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTermsAgreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the inflated root is left detached, and the
    // caller adds getRoot() to a hierarchy itself.
    return ViewDataBinding.<ActivityTermsAgreeBinding>inflateInternal(inflater, R.layout.activity_terms_agree, null, false, component);
  }

  public static ActivityTermsAgreeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTermsAgreeBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from activity_terms_agree and casts the base result to this
    // type.
    return (ActivityTermsAgreeBinding)bind(component, view, R.layout.activity_terms_agree);
  }
}
