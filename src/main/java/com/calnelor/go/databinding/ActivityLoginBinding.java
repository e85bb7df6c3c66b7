/*
 * Gives typed access to the activity_login layout: the constructor stores each view that has an id
 * in a public final field, and mViewModel holds the LoginViewModel. Every static inflate and bind
 * overload ends in ViewDataBinding.inflateInternal or bind with R.layout.activity_login, so
 * DataBindingUtil picks the concrete subclass through the app's mapper. The view model is set only
 * through the abstract setViewModel, and getViewModel just reads back whatever that implementation
 * stored in mViewModel.
 */
package com.calnelor.go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calnelor.go.R;
import com.calnelor.go.presentation.view.sign.login.viewmodel.LoginViewModel;

/**
 * Abstract binding for the activity_login layout: its views with ids and the LoginViewModel.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout body;

  @NonNull
  public final FrameLayout layoutEmail;

  @NonNull
  public final LinearLayout layoutEmailAnd;

  @NonNull
  public final LinearLayout layoutJoin;

  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final FrameLayout layoutSocial;

  @NonNull
  public final TextView logoMessage;

  @NonNull
  public final ImageView logoText;

  @NonNull
  public final LinearLayout top;

  @NonNull
  public final TextView tvBtnJoin;

  @NonNull
  public final TextView tvSocialHistoryGuide;

  @Bindable
  protected LoginViewModel mViewModel;

  /**
   * _localFieldCount is how many observable objects the concrete binding tracks; the view
   * arguments arrive already found in the inflated tree and are kept as given.
   */
  protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout body, FrameLayout layoutEmail, LinearLayout layoutEmailAnd,
      LinearLayout layoutJoin, LinearLayout layoutRoot, FrameLayout layoutSocial,
      TextView logoMessage, ImageView logoText, LinearLayout top, TextView tvBtnJoin,
      TextView tvSocialHistoryGuide) {
    super(_bindingComponent, _root, _localFieldCount);
    this.body = body;
    this.layoutEmail = layoutEmail;
    this.layoutEmailAnd = layoutEmailAnd;
    this.layoutJoin = layoutJoin;
    this.layoutRoot = layoutRoot;
    this.layoutSocial = layoutSocial;
    this.logoMessage = logoMessage;
    this.logoText = logoText;
    this.top = top;
    this.tvBtnJoin = tvBtnJoin;
    this.tvSocialHistoryGuide = tvSocialHistoryGuide;
  }

  /**
   * Implementations must store the model in mViewModel, because getViewModel returns that field;
   * null is accepted, as the annotation states.
   */
  public abstract void setViewModel(@Nullable LoginViewModel viewModel);

  @Nullable
  public LoginViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * When root is given it supplies the layout params, and with attachToRoot true the inflated tree
   * is also added to it.
   */
  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit component, where the non-deprecated overloads pass
   * DataBindingUtil.getDefaultComponent() instead.
   */
  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
  }

  /**
   * The view must be the root of an inflated activity_login tree, because the binding is looked up
   * by that layout id.
   */
  public static ActivityLoginBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
    return (ActivityLoginBinding)bind(component, view, R.layout.activity_login);
  }
}
