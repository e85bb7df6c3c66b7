/*
 * Gives typed access to the terms-detail layout: a toolbar view, a WebView and a bindable
 * TermsDetailViewModel. Static inflate and bind factories hand the layout id to ViewDataBinding,
 * which builds the concrete subclass. That subclass supplies the two views through the constructor
 * and implements setViewModel.
 */
package com.calnelor.go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calnelor.go.R;
import com.calnelor.go.presentation.view.terms.TermsDetailViewModel;

public abstract class ActivityTermsDetailBinding extends ViewDataBinding {

  @NonNull
  public final View toolbar;

  @NonNull
  public final WebView webview;

  /**
   * Null until setViewModel runs, and getViewModel returns it unchanged.
   */
  @Bindable
  protected TermsDetailViewModel mViewModel;

  protected ActivityTermsDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View toolbar, WebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.webview = webview;
  }

  public abstract void setViewModel(@Nullable TermsDetailViewModel viewModel);

  @Nullable
  public TermsDetailViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityTermsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; the four-argument form is deprecated, so this is the
    // entry point for inflating into a parent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTermsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityTermsDetailBinding>inflateInternal(inflater, R.layout.activity_terms_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityTermsDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityTermsDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attachment, the caller must place getRoot() in a view hierarchy.
    return ViewDataBinding.<ActivityTermsDetailBinding>inflateInternal(inflater, R.layout.activity_terms_detail, null, false, component);
  }

  public static ActivityTermsDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityTermsDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // For a view already inflated from activity_terms_detail; the result is cast to this type.
    return (ActivityTermsDetailBinding)bind(component, view, R.layout.activity_terms_detail);
  }
}
