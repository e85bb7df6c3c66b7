/*
 * Exposes the three views of a target terms row and the TermsEntity shown in them, plus static
 * factories that inflate layout_vh_terms_target or attach to a view already inflated from it.
 * Reading the model goes through getTermsModel, while writing it goes through the abstract
 * setTermsModel, which the subclass implements to flag the model dirty and schedule a rebind.
 * Factory overloads without a component fill in DataBindingUtil's default and delegate to the ones
 * that take it.
 */
package com.calnelor.go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calnelor.go.R;
import com.calnelor.go.domain.model.entity.TermsEntity;

/**
 * Holds the views of a target terms row and the TermsEntity shown in them.
 */
public abstract class LayoutVhTermsTargetBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected TermsEntity mTermsModel;

  protected LayoutVhTermsTargetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnLayout, ImageView ivCheck, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLayout = btnLayout;
    this.ivCheck = ivCheck;
    this.tvTitle = tvTitle;
  }

  /**
   * The Impl subclass keeps the model, sets its dirty bit and requests a rebind; null is allowed.
   */
  public abstract void setTermsModel(@Nullable TermsEntity termsModel);

  @Nullable
  public TermsEntity getTermsModel() {
    // Returns the last model given to setTermsModel, or null if none has been set.
    return mTermsModel;
  }

  @NonNull
  public static LayoutVhTermsTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVhTermsTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutVhTermsTargetBinding>inflateInternal(inflater, R.layout.layout_vh_terms_target, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutVhTermsTargetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVhTermsTargetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutVhTermsTargetBinding>inflateInternal(inflater, R.layout.layout_vh_terms_target, null, false, component);
  }

  public static LayoutVhTermsTargetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutVhTermsTargetBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutVhTermsTargetBinding)bind(component, view, R.layout.layout_vh_terms_target);
  }
}
