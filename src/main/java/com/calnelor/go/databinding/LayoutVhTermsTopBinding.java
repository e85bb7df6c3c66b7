/*
 * Exposes the agree-all header of the terms list, a single TextView, together with the
 * TermsViewModel it reads, and static factories that inflate layout_vh_terms_top or attach to a
 * view already inflated from it. The model is read through getViewModel and written only through
 * the abstract setViewModel, which the subclass implements to flag the model dirty and schedule a
 * rebind. Factory overloads without a component fill in DataBindingUtil's default and delegate to
 * the ones that take it.
 */
package com.calnelor.go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calnelor.go.R;
import com.calnelor.go.presentation.view.terms.TermsViewModel;

/**
 * Holds the agree-all header row of the terms list and the TermsViewModel it reads.
 */
public abstract class LayoutVhTermsTopBinding extends ViewDataBinding {

  @NonNull
  public final TextView tvAllAgree;

  /**
   * Null until setViewModel is called; the subclass reads it both while binding and when a header
   * click arrives.
   */
  @Bindable
  protected TermsViewModel mViewModel;

  protected LayoutVhTermsTopBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvAllAgree) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvAllAgree = tvAllAgree;
  }

  /**
   * The Impl subclass keeps the model, sets its dirty bit, notifies property id 2 and requests a
   * rebind; null is allowed.
   */
  public abstract void setViewModel(@Nullable TermsViewModel viewModel);

  @Nullable
  public TermsViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static LayoutVhTermsTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVhTermsTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutVhTermsTopBinding>inflateInternal(inflater, R.layout.layout_vh_terms_top, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutVhTermsTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVhTermsTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the header is inflated detached and gets no layout parameters from a
    // container.
    return ViewDataBinding.<LayoutVhTermsTopBinding>inflateInternal(inflater, R.layout.layout_vh_terms_top, null, false, component);
  }

  public static LayoutVhTermsTopBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutVhTermsTopBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutVhTermsTopBinding)bind(component, view, R.layout.layout_vh_terms_top);
  }
}
