/*
 * Gives typed access to the views of the activity_login_join layout, including a video view and a
 * sound-control image, plus the LoginViewModel the layout is bound to. Static inflate and bind
 * factories pass R.layout.activity_login_join to the ViewDataBinding base helpers. The concrete
 * subclass decides what setViewModel does with the model.
 */
package com.calnelor.go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calnelor.go.R;
import com.calnelor.go.presentation.view.sign.login.viewmodel.LoginViewModel;

/**
 * The view fields are final and set once by the constructor; the class is abstract so that a
 * subclass supplies setViewModel.
 */
public abstract class ActivityLoginJoinBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnEmailJoin;

  @NonNull
  public final ImageView btnLoginJoinSoundControl;

  @NonNull
  public final ConstraintLayout clLoginJoinVideoRoot;

  @NonNull
  public final LinearLayout layoutLogin;

  @NonNull
  public final FrameLayout layoutSocial;

  @NonNull
  public final LinearLayout liLoginJoinBody;

  @NonNull
  public final LinearLayout liLoginJoinLogo;

  @NonNull
  public final TextView logoMessage;

  @NonNull
  public final ImageView logoText;

  @NonNull
  public final TextView tvBtnLogin;

  @NonNull
  public final VideoView vvLoginJoin;

  /**
   * Stays null until a view model is set; getViewModel returns whatever the subclass stored here.
   */
  @Bindable
  protected LoginViewModel mViewModel;

  protected ActivityLoginJoinBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnEmailJoin, ImageView btnLoginJoinSoundControl,
      ConstraintLayout clLoginJoinVideoRoot, LinearLayout layoutLogin, FrameLayout layoutSocial,
      LinearLayout liLoginJoinBody, LinearLayout liLoginJoinLogo, TextView logoMessage,
      ImageView logoText, TextView tvBtnLogin, VideoView vvLoginJoin) {
    // The base class gets the root view and the number of observable fields the subclass tracks
    // before the view fields are stored.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEmailJoin = btnEmailJoin;
    this.btnLoginJoinSoundControl = btnLoginJoinSoundControl;
    this.clLoginJoinVideoRoot = clLoginJoinVideoRoot;
    this.layoutLogin = layoutLogin;
    this.layoutSocial = layoutSocial;
    this.liLoginJoinBody = liLoginJoinBody;
    this.liLoginJoinLogo = liLoginJoinLogo;
    this.logoMessage = logoMessage;
    this.logoText = logoText;
    this.tvBtnLogin = tvBtnLogin;
    this.vvLoginJoin = vvLoginJoin;
  }

  public abstract void setViewModel(@Nullable LoginViewModel viewModel);

  @Nullable
  public LoginViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default component; attachToRoot true adds the inflated layout to root at once, while
   * false only uses root for layout parameters.
   */
  @NonNull
  public static ActivityLoginJoinBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginJoinBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The component argument is handed to inflateInternal unchanged, together with the parent and
    // attach flag.
    return ViewDataBinding.<ActivityLoginJoinBinding>inflateInternal(inflater, R.layout.activity_login_join, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and returns a detached hierarchy, using the default component.
   */
  @NonNull
  public static ActivityLoginJoinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityLoginJoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false means the returned root has no parent and no parent
    // layout parameters.
    return ViewDataBinding.<ActivityLoginJoinBinding>inflateInternal(inflater, R.layout.activity_login_join, null, false, component);
  }

  /**
   * For a view already inflated from activity_login_join; delegates with the default component.
   */
  public static ActivityLoginJoinBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityLoginJoinBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view's layout is activity_login_join, which yields a binding of this
    // type.
    return (ActivityLoginJoinBinding)bind(component, view, R.layout.activity_login_join);
  }
}
