/*
 * Exposes the four views of a service terms row and the TermsEntity shown in them, plus static
 * factories that inflate layout_vh_terms_serivce or attach to a view already inflated from it. The
 * model field is only read here; writing it goes through the abstract setTermsModel, which the
 * subclass implements so that setting a model also flags it dirty and schedules a rebind. The
 * factory overloads without a component fill in DataBindingUtil's default and delegate to the ones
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
 * Holds the views of a service terms row and the TermsEntity shown in them.
 */
public abstract class LayoutVhTermsSerivceBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout btnLayout;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvTitle;

  @Bindable
  protected TermsEntity mTermsModel;

  protected LayoutVhTermsSerivceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout btnLayout, ImageView ivCheck, TextView tvDetail, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLayout = btnLayout;
    this.ivCheck = ivCheck;
    this.tvDetail = tvDetail;
    this.tvTitle = tvTitle;
  }

  /**
   * The Impl subclass stores the model, sets its dirty bit and requests a rebind; null is
   * accepted.
   */
  public abstract void setTermsModel(@Nullable TermsEntity termsModel);

  @Nullable
  public TermsEntity getTermsModel() {
    // Returns the last model passed to setTermsModel, or null before the first call.
    return mTermsModel;
  }

  @NonNull
  public static LayoutVhTermsSerivceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVhTermsSerivceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutVhTermsSerivceBinding>inflateInternal(inflater, R.layout.layout_vh_terms_serivce, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutVhTermsSerivceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutVhTermsSerivceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutVhTermsSerivceBinding>inflateInternal(inflater, R.layout.layout_vh_terms_serivce, null, false, component);
  }

  public static LayoutVhTermsSerivceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutVhTermsSerivceBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutVhTermsSerivceBinding)bind(component, view, R.layout.layout_vh_terms_serivce);
  }
}
