/*
 * Declares the binding for the fragment_join_history layout. It holds final references to fourteen
 * views and the @Bindable JoinHistoryViewModel, and leaves setViewModel to a subclass. Its static
 * inflate and bind methods pass the layout id and a binding component to the ViewDataBinding
 * helpers, which create the concrete binding.
 */
package com.calnelor.go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calnelor.go.R;
import com.calnelor.go.presentation.view.sign.join.check.JoinHistoryViewModel;
import com.calnelor.go.presentation.widget.WaltzEditText;

public abstract class FragmentJoinHistoryBinding extends ViewDataBinding {

  @NonNull
  public final TextView btnJoin;

  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final TextView btnLoginForEmail;

  @NonNull
  public final WaltzEditText etPassword;

  @NonNull
  public final androidx.constraintlayout.widget.Guideline guidelineLeft;

  @NonNull
  public final androidx.constraintlayout.widget.Guideline guidelineRight;

  @NonNull
  public final LinearLayout layoutAnd;

  @NonNull
  public final View layoutCs;

  @NonNull
  public final LinearLayout layoutEmail;

  @NonNull
  public final LinearLayout layoutPassword;

  @NonNull
  public final FrameLayout layoutSns;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView tvEmail;

  /**
   * Written by the subclass's setViewModel and read back through getViewModel. It is null until a
   * model is set.
   */
  @Bindable
  protected JoinHistoryViewModel mViewModel;

  /**
   * The subclass passes the views already cast from its mapped array. _localFieldCount is how many
   * observable slots the base class should track.
   */
  protected FragmentJoinHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnJoin, TextView btnLogin, TextView btnLoginForEmail,
      WaltzEditText etPassword, androidx.constraintlayout.widget.Guideline guidelineLeft,
      androidx.constraintlayout.widget.Guideline guidelineRight, LinearLayout layoutAnd,
      View layoutCs, LinearLayout layoutEmail, LinearLayout layoutPassword, FrameLayout layoutSns,
      TextView subTitle, TextView title, TextView tvEmail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnJoin = btnJoin;
    this.btnLogin = btnLogin;
    this.btnLoginForEmail = btnLoginForEmail;
    this.etPassword = etPassword;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.layoutAnd = layoutAnd;
    this.layoutCs = layoutCs;
    this.layoutEmail = layoutEmail;
    this.layoutPassword = layoutPassword;
    this.layoutSns = layoutSns;
    this.subTitle = subTitle;
    this.title = title;
    this.tvEmail = tvEmail;
  }

  /**
   * An implementation stores the model and schedules a rebind, so callers need not trigger the
   * view update.
   */
  public abstract void setViewModel(@Nullable JoinHistoryViewModel viewModel);

  @Nullable
  public JoinHistoryViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentJoinHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component set on DataBindingUtil and otherwise behaves as the four-argument
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentJoinHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false and a non-null parent, the parent only supplies layout parameters
    // for the inflated root.
    return ViewDataBinding.<FragmentJoinHistoryBinding>inflateInternal(inflater, R.layout.fragment_join_history, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentJoinHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentJoinHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attach, the layout is inflated on its own, so any layout parameters it
    // would take from a parent are not applied.
    return ViewDataBinding.<FragmentJoinHistoryBinding>inflateInternal(inflater, R.layout.fragment_join_history, null, false, component);
  }

  public static FragmentJoinHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentJoinHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already-inflated view by naming the layout id, and casts the result to this type.
    return (FragmentJoinHistoryBinding)bind(component, view, R.layout.fragment_join_history);
  }
}
