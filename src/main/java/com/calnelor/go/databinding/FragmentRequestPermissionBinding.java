/*
 * Gives typed access to the views of the permission request layout and holds the
 * PermissionViewModel bound to it. Every static inflate and bind method resolves to
 * fragment_request_permission. The forms without a component argument supply DataBindingUtil's
 * default component, and the deprecated ones take it explicitly. The view model is set through the
 * abstract setViewModel, so how the views react to it is left to a concrete subclass. The view
 * references are fixed at construction and never reassigned.
 */
package com.calnelor.go.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.calnelor.go.R;
import com.calnelor.go.data.viewmodel.only.PermissionViewModel;

public abstract class FragmentRequestPermissionBinding extends ViewDataBinding {

	/**
	 * Assigned once in the constructor in parameter order. Swapping two arguments of the same
	 * type, such as any of the five TextViews, would attach a field to the wrong view without a
	 * compile error.
	 */
	public final Guideline glPermissionContentEnd;
	public final Guideline glPermissionContentStart;
	public final RecyclerView rvRequestPermissionList;
	public final TextView tvDesc;
	public final TextView tvPermissionBottomBtn;
	public final TextView tvPermissionRequestPermissionTitle;
	public final TextView tvPermissionSubTitle;
	public final TextView tvPermissionTitle;
	public final View viewPermissionDivdier;
	/**
	 * Null until a subclass's setViewModel stores a model; getViewModel returns it as is.
	 */
	@Bindable
	protected PermissionViewModel mViewModel;

	protected FragmentRequestPermissionBinding(
		Object bindingComponent, View root, int localFieldCount,
		Guideline glPermissionContentEnd,
		Guideline glPermissionContentStart,
		RecyclerView rvRequestPermissionList,
		TextView tvDesc,
		TextView tvPermissionBottomBtn,
		TextView tvPermissionRequestPermissionTitle,
		TextView tvPermissionSubTitle,
		TextView tvPermissionTitle,
		View viewPermissionDivdier
	) {
		super(bindingComponent, root, localFieldCount);
		this.glPermissionContentEnd = glPermissionContentEnd;
		this.glPermissionContentStart = glPermissionContentStart;
		this.rvRequestPermissionList = rvRequestPermissionList;
		this.tvDesc = tvDesc;
		this.tvPermissionBottomBtn = tvPermissionBottomBtn;
		this.tvPermissionRequestPermissionTitle = tvPermissionRequestPermissionTitle;
		this.tvPermissionSubTitle = tvPermissionSubTitle;
		this.tvPermissionTitle = tvPermissionTitle;
		this.viewPermissionDivdier = viewPermissionDivdier;
	}

	/**
	 * Uses the default component. With attachToRoot true the inflated tree is added to root; with
	 * false, root only supplies layout parameters.
	 */
	public static FragmentRequestPermissionBinding inflate(
		LayoutInflater inflater, ViewGroup root, boolean attachToRoot
	) {
		return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static FragmentRequestPermissionBinding inflate(
		LayoutInflater inflater,
		ViewGroup root,
		boolean attachToRoot,
		Object component
	) {
		return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_request_permission, root, attachToRoot, component);
	}

	/**
	 * Inflates with no parent and without attaching, so the caller must place the returned root
	 * view in a hierarchy.
	 */
	public static FragmentRequestPermissionBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static FragmentRequestPermissionBinding inflate(LayoutInflater inflater, Object component) {
		return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_request_permission, null, false, component);
	}

	/**
	 * For a view already inflated from fragment_request_permission; the cast in the two-argument
	 * form depends on that layout.
	 */
	public static FragmentRequestPermissionBinding bind(View view) {
		return bind(view, DataBindingUtil.getDefaultComponent());
	}

	@Deprecated
	public static FragmentRequestPermissionBinding bind(View view, Object component) {
		return (FragmentRequestPermissionBinding)bind(component, view, R.layout.fragment_request_permission);
	}

	/**
	 * Abstract, so the subclass decides which dirty bits to set and when to request a rebind.
	 */
	public abstract void setViewModel(PermissionViewModel viewModel);

	public PermissionViewModel getViewModel() {
		return mViewModel;
	}
}
