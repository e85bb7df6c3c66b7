/*
 * Holds typed references to the views of the activity_join_auth layout, plus the JoinAuthViewModel
 * bound to them. Static factories either inflate that layout or wrap a view that is already
 * inflated. Every inflate and bind overload ends in the ViewDataBinding base helpers with
 * R.layout.activity_join_auth. The concrete subclass supplies setViewModel and the work of pushing
 * values into the views.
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
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calnelor.go.R;
import com.calnelor.go.presentation.view.authentication.JoinAuthViewModel;

/**
 * Abstract so that the view fields and factories are shared while a subclass fills in
 * setViewModel; the view fields are final and keep the views passed to the constructor for the
 * binding's lifetime.
 */
public abstract class ActivityJoinAuthBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnAuthGo;

  @NonNull
  public final Group gpAuthContent;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final FrameLayout layoutBodyContent;

  @NonNull
  public final LinearLayout liJoinAuthRoot;

  @NonNull
  public final View toolbar;

  @NonNull
  public final ImageView tvAuthImage;

  @NonNull
  public final TextView tvAuthSubTitle;

  @NonNull
  public final TextView tvAuthTitle;

  /**
   * Read by getViewModel and written by the subclass's setViewModel; it stays null until a view
   * model is set, so readers must handle null.
   */
  @Bindable
  protected JoinAuthViewModel mViewModel;

  protected ActivityJoinAuthBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnAuthGo, Group gpAuthContent, Guideline guidelineLeft, Guideline guidelineRight,
      ImageView ivLoading, FrameLayout layoutBodyContent, LinearLayout liJoinAuthRoot, View toolbar,
      ImageView tvAuthImage, TextView tvAuthSubTitle, TextView tvAuthTitle) {
    // The base class receives the root view and the count of observable fields the subclass tracks
    // before the view references are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnAuthGo = btnAuthGo;
    this.gpAuthContent = gpAuthContent;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.ivLoading = ivLoading;
    this.layoutBodyContent = layoutBodyContent;
    this.liJoinAuthRoot = liJoinAuthRoot;
    this.toolbar = toolbar;
    this.tvAuthImage = tvAuthImage;
    this.tvAuthSubTitle = tvAuthSubTitle;
    this.tvAuthTitle = tvAuthTitle;
  }

  public abstract void setViewModel(@Nullable JoinAuthViewModel viewModel);

  @Nullable
  public JoinAuthViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default binding component; attachToRoot true adds the inflated layout to root at
   * once, while false only uses root for layout parameters.
   */
  @NonNull
  public static ActivityJoinAuthBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityJoinAuthBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityJoinAuthBinding>inflateInternal(inflater, R.layout.activity_join_auth, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned hierarchy is detached and gets no layout parameters
   * from a parent.
   */
  @NonNull
  public static ActivityJoinAuthBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityJoinAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false returns the layout unattached; the component is passed
    // through unchanged.
    return ViewDataBinding.<ActivityJoinAuthBinding>inflateInternal(inflater, R.layout.activity_join_auth, null, false, component);
  }

  /**
   * Wraps a view already inflated from activity_join_auth instead of inflating a new one, using
   * the default component.
   */
  public static ActivityJoinAuthBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityJoinAuthBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having come from activity_join_auth, so that the binding
    // returned for that layout is of this type.
    return (ActivityJoinAuthBinding)bind(component, view, R.layout.activity_join_auth);
  }
}
