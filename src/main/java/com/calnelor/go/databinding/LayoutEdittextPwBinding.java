/*
 * Gives typed access to the six id-bearing views of the password input layout and offers static
 * factories that either inflate that layout or attach to a view already inflated from it. Each
 * factory without a component argument fills in DataBindingUtil's default component and delegates
 * to the overload that takes one, which hands the layout id to ViewDataBinding. The concrete
 * subclass fills the view fields through the protected constructor.
 */
package com.calnelor.go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calnelor.go.R;

/**
 * Abstract binding for the layout_edittext_pw layout. The layout declares no variables, so it only
 * holds the views that have ids.
 */
public abstract class LayoutEdittextPwBinding extends ViewDataBinding {
  @NonNull
  public final EditText etContentPw;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivMasking;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final View viewLine;

  /**
   * Keeps the views the subclass has already looked up in final fields, so they stay the same for
   * the life of the binding; _localFieldCount goes to ViewDataBinding unchanged.
   */
  protected LayoutEdittextPwBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText etContentPw, ImageView ivClear, ImageView ivLock,
      ImageView ivMasking, TextView tvDesc, View viewLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etContentPw = etContentPw;
    this.ivClear = ivClear;
    this.ivLock = ivLock;
    this.ivMasking = ivMasking;
    this.tvDesc = tvDesc;
    this.viewLine = viewLine;
  }

  @NonNull
  public static LayoutEdittextPwBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutEdittextPwBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater, attachToRoot decides whether the new view is added to root or only
    // takes its layout parameters from root.
    return ViewDataBinding.<LayoutEdittextPwBinding>inflateInternal(inflater, R.layout.layout_edittext_pw, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutEdittextPwBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutEdittextPwBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the view is inflated detached and gets no layout parameters from a
    // container.
    return ViewDataBinding.<LayoutEdittextPwBinding>inflateInternal(inflater, R.layout.layout_edittext_pw, null, false, component);
  }

  public static LayoutEdittextPwBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutEdittextPwBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutEdittextPwBinding)bind(component, view, R.layout.layout_edittext_pw);
  }
}
