/*
 * Gives typed access to the invite layout: eight view references (an edit field, a frame, a linear
 * layout and five text views) and a bindable InviteViewModel. The abstract setViewModel is left to
 * a subclass. Static inflate and bind factories pass R.layout.fragment_invite to ViewDataBinding,
 * which builds that subclass and supplies the views through the protected constructor.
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
import com.calnelor.go.data.viewmodel.InviteViewModel;
import com.calnelor.go.presentation.widget.WaltzEditText;

public abstract class FragmentInviteBinding extends ViewDataBinding {

  /**
   * The view fields are final and set only in the constructor, so they keep the views found when
   * the binding was created.
   */
  @NonNull
  public final WaltzEditText etSettingInviteInputCode;

  @NonNull
  public final FrameLayout flErrorServiceCheck;

  @NonNull
  public final LinearLayout liSettingInviteCodeShareBtn;

  @NonNull
  public final TextView tvSettingInviteCode;

  @NonNull
  public final TextView tvSettingInviteExplain;

  @NonNull
  public final TextView tvSettingInviteGetHart;

  @NonNull
  public final TextView tvSettingInviteInputBtn;

  @NonNull
  public final TextView tvSettingInviteMemberCount;

  /**
   * Null until setViewModel runs, and getViewModel returns the field unchanged, so callers must
   * allow for null.
   */
  @Bindable
  protected InviteViewModel mViewModel;

  /**
   * Arguments are assigned by position, so their order must match the subclass call: the edit
   * field, the frame, the linear layout, then the five text views.
   */
  protected FragmentInviteBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WaltzEditText etSettingInviteInputCode, FrameLayout flErrorServiceCheck,
      LinearLayout liSettingInviteCodeShareBtn, TextView tvSettingInviteCode,
      TextView tvSettingInviteExplain, TextView tvSettingInviteGetHart,
      TextView tvSettingInviteInputBtn, TextView tvSettingInviteMemberCount) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etSettingInviteInputCode = etSettingInviteInputCode;
    this.flErrorServiceCheck = flErrorServiceCheck;
    this.liSettingInviteCodeShareBtn = liSettingInviteCodeShareBtn;
    this.tvSettingInviteCode = tvSettingInviteCode;
    this.tvSettingInviteExplain = tvSettingInviteExplain;
    this.tvSettingInviteGetHart = tvSettingInviteGetHart;
    this.tvSettingInviteInputBtn = tvSettingInviteInputBtn;
    this.tvSettingInviteMemberCount = tvSettingInviteMemberCount;
  }

  public abstract void setViewModel(@Nullable InviteViewModel viewModel);

  @Nullable
  public InviteViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default data binding component, and attachToRoot decides whether the inflated root
    // is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentInviteBinding>inflateInternal(inflater, R.layout.fragment_invite, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with attachToRoot false, so the returned root belongs to no hierarchy
    // until the caller adds getRoot().
    return ViewDataBinding.<FragmentInviteBinding>inflateInternal(inflater, R.layout.fragment_invite, null, false, component);
  }

  public static FragmentInviteBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInviteBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from fragment_invite and casts the result to this type.
    return (FragmentInviteBinding)bind(component, view, R.layout.fragment_invite);
  }
}
