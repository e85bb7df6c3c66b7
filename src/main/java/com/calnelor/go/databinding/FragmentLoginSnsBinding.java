/*
 * Gives typed access to the Google and Apple rows of the SNS login layout and holds the
 * SocialLoginViewModel bound to it. Every static factory resolves to fragment_login_sns, and the
 * forms without a component argument pass DataBindingUtil's default component.
 */
package com.calnelor.go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calnelor.go.R;
import com.calnelor.go.presentation.view.sign.login.viewmodel.SocialLoginViewModel;

public abstract class FragmentLoginSnsBinding extends ViewDataBinding {

	public final RelativeLayout layoutApple;
	public final RelativeLayout layoutGoogle;
	/**
	 * Stays null until a concrete subclass's setViewModel stores a model.
	 */
	@Bindable
	protected SocialLoginViewModel mViewModel;

	protected FragmentLoginSnsBinding(
		Object bindingComponent, View root, int localFieldCount,
		RelativeLayout layoutApple,
		RelativeLayout layoutGoogle
	) {
		super(bindingComponent, root, localFieldCount);
		this.layoutApple = layoutApple;
		this.layoutGoogle = layoutGoogle;
	}

	/**
	 * When attachToRoot is false, root only supplies layout parameters, and the caller adds the
	 * returned root view itself.
	 */
	public static FragmentLoginSnsBinding inflate(
		LayoutInflater inflater, ViewGroup root, boolean attachToRoot
	) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static FragmentLoginSnsBinding inflate(
		LayoutInflater inflater,
		ViewGroup root,
		boolean attachToRoot,
		Object component
	) {
		return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login_sns, root, attachToRoot, component);
	}

	public static FragmentLoginSnsBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static FragmentLoginSnsBinding inflate(LayoutInflater inflater, Object component) {
		return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_login_sns, null, false, component);
	}

	/**
	 * Binds a view already inflated from fragment_login_sns; the cast depends on that layout.
	 */
	public static FragmentLoginSnsBinding bind(View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static FragmentLoginSnsBinding bind(View view, Object component) {
		return (FragmentLoginSnsBinding)bind(component, view, R.layout.fragment_login_sns);
	}

	/**
	 * Subclasses store the model, mark it dirty and schedule a rebind.
	 */
	public abstract void setViewModel(SocialLoginViewModel viewModel);

	public SocialLoginViewModel getViewModel() {
		return mViewModel;
	}
}
