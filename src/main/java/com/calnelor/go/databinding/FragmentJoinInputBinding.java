/*
 * Gives typed access to the views of the join-input layout and holds the JoinInputViewModel bound
 * to it. Every static inflate and bind method resolves to fragment_join_input. The forms without a
 * component argument pass DataBindingUtil's default component. The view model is handed over
 * through the abstract setViewModel, so how the views follow it is left to a concrete subclass.
 * The public view fields are assigned once in the constructor.
 */
package com.calnelor.go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calnelor.go.R;
import com.calnelor.go.presentation.view.sign.join.input.JoinInputViewModel;
import com.calnelor.go.presentation.widget.WaltzEditText;

public abstract class FragmentJoinInputBinding extends ViewDataBinding {

	public final TextView btnJoin;
	public final WaltzEditText etEmail;
	public final WaltzEditText etPassword;
	public final TextView ivMan;
	public final TextView ivWoman;
	public final View layoutBirthInput;
	public final View layoutNationInput;
	public final LinearLayout liGenderRoot;
	/**
	 * Stays null until a concrete subclass's setViewModel stores a model, and getViewModel returns
	 * it as is.
	 */
	@Bindable
	protected JoinInputViewModel mViewModel;

	protected FragmentJoinInputBinding(
		Object bindingComponent, View root, int localFieldCount,
		TextView btnJoin,
		WaltzEditText etEmail,
		WaltzEditText etPassword,
		TextView ivMan,
		TextView ivWoman,
		View layoutBirthInput,
		View layoutNationInput,
		LinearLayout liGenderRoot
	) {
		super(bindingComponent, root, localFieldCount);
		this.btnJoin = btnJoin;
		this.etEmail = etEmail;
		this.etPassword = etPassword;
		this.ivMan = ivMan;
		this.ivWoman = ivWoman;
		this.layoutBirthInput = layoutBirthInput;
		this.layoutNationInput = layoutNationInput;
		this.liGenderRoot = liGenderRoot;
	}

	/**
	 * Supplies DataBindingUtil's default component, so callers that never registered a component
	 * still get a binding.
	 */
	public static FragmentJoinInputBinding inflate(
		LayoutInflater inflater, ViewGroup root, boolean attachToRoot
	) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static FragmentJoinInputBinding inflate(
		LayoutInflater inflater,
		ViewGroup root,
		boolean attachToRoot,
		Object component
	) {
		return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_join_input, root, attachToRoot, component);
	}

	/**
	 * Passes no parent and attachToRoot false, so the returned root view is detached and the
	 * caller must add it to a hierarchy.
	 */
	public static FragmentJoinInputBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static FragmentJoinInputBinding inflate(LayoutInflater inflater, Object component) {
		return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_join_input, null, false, component);
	}

	public static FragmentJoinInputBinding bind(View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static FragmentJoinInputBinding bind(View view, Object component) {
		// Works on a view already inflated from fragment_join_input, and the cast depends on that
		// layout.
		return (FragmentJoinInputBinding)bind(component, view, R.layout.fragment_join_input);
	}

	public abstract void setViewModel(JoinInputViewModel viewModel);

	public JoinInputViewModel getViewModel() {
		return mViewModel;
	}
}
