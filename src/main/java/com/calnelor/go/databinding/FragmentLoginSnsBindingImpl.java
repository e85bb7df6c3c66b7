/*
 * Updates the SNS login layout from the view model's state LiveData. Each of the Google and Apple
 * rows is shown or hidden by its own flag, and the text of both buttons switches between login and
 * start strings on isLogin. Changes arrive through setViewModel, the observed LiveData or
 * invalidateAll, and each one sets a bit in mDirtyFlags and requests a rebind. executeBindings
 * then clears those bits, resolves viewModel, getOutput(), state() and getValue() with null
 * checks, and writes visibility and text in one pass.
 */
package com.calnelor.go.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.calnelor.go.R;
import com.calnelor.go.presentation.view.sign.login.viewmodel.SnsLoginViewModelOutput;
import com.calnelor.go.presentation.view.sign.login.viewmodel.SnsLoginViewState;
import com.calnelor.go.presentation.view.sign.login.viewmodel.SocialLoginViewModel;

public class FragmentLoginSnsBindingImpl extends FragmentLoginSnsBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;

	static {
		// Null because no view here is looked up by id alone; mapBindings places all five views by
		// their binding tags.
		sViewsWithIds = null;
	}
	/**
	 * Bit 0x1 marks a state change, 0x2 a new view model and 0x4 a full invalidation. Starting
	 * with all bits set keeps hasPendingBindings true until the first binding pass.
	 */
	private long mDirtyFlags = 0xffffffffffffffffL;
	private final LinearLayout mboundView0;
	private final TextView mboundView2;
	private final TextView mboundView4;

	public FragmentLoginSnsBindingImpl(
		DataBindingComponent bindingComponent, View root
	) {
		// Five slots: 0 is the root layout, 1 and 3 are the Google and Apple rows, and 2 and 4 are
		// their text views.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
	}

	private FragmentLoginSnsBindingImpl(
		DataBindingComponent bindingComponent, View root, Object[] bindings
	) {
		// The 1 matches the single LiveData slot 0. bindings[3] goes to layoutApple and
		// bindings[1] to layoutGoogle, following the parameter order of the parent constructor.
		super(
			bindingComponent, root, 1,
			(RelativeLayout)bindings[3],
			(RelativeLayout)bindings[1]
		);
		// All five views take part in expressions, so each one's tag is cleared once its reference
		// is stored.
		this.layoutApple.setTag(null);
		this.layoutGoogle.setTag(null);
		this.mboundView0 = (LinearLayout)bindings[0];
		this.mboundView0.setTag(null);
		this.mboundView2 = (TextView)bindings[2];
		this.mboundView2.setTag(null);
		this.mboundView4 = (TextView)bindings[4];
		this.mboundView4.setTag(null);
		setRootTag(root);
		// Setting 0x4 lets the first executeBindings pass its 0x7 check and apply defaults even
		// when no view model is set.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
			mDirtyFlags = 0x4L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (mDirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, Object variable) {
		boolean variableSet = true;
		// variable id of viewModel
		if (2 == variableId) {
			setViewModel((SocialLoginViewModel)variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setViewModel(SocialLoginViewModel ViewModel) {
		mViewModel = ViewModel;
		synchronized(this) {
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(2);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch(localFieldId) {
			case 0:
				// Slot 0, the state LiveData, is the only observed field.
				return onChangeViewModelOutputState((LiveData<SnsLoginViewState>)object, fieldId);
		}
		return false;
	}

	private boolean onChangeViewModelOutputState(LiveData<SnsLoginViewState> ViewModelOutputState, int fieldId) {
		switch(fieldId) {
			// any property changed
			case 0: {
				synchronized(this) {
					mDirtyFlags |= 0x1L;
				}
				return true;
			}
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags;
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			// Taking and clearing the flags under the lock means a change during binding sets new
			// bits and schedules another pass.
			mDirtyFlags = 0;
		}

		SocialLoginViewModel viewModel = mViewModel;
		String viewModelOutputStateIsLoginMboundView2AndroidStringBtnGoogleLoginMboundView2AndroidStringBtnGoogleStart = null;
		int viewModelOutputStateIsAppleLoginViewVISIBLEViewGONE = 0;
		int viewModelOutputStateIsGoogleLoginViewVISIBLEViewGONE = 0;
		String viewModelOutputStateIsLoginMboundView4AndroidStringBtnAppleLoginMboundView4AndroidStringBtnAppleStart = null;

		if ((dirtyFlags & 0x7L) != 0) {

			// viewModel != null
			boolean viewModelNotNull = (viewModel != null);
			// viewModel != null ? viewModel.getOutput() : null
			SnsLoginViewModelOutput viewModelOutput = null;
			// viewModelOutput != null ? viewModelOutput.state() : null
			LiveData<SnsLoginViewState> viewModelOutputState = null;
			// viewModelOutputState.getValue()
			SnsLoginViewState viewModelOutputStateGetValue = null;
			// viewModelOutputState.getValue().isAppleLogin()
			boolean viewModelOutputStateIsAppleLogin = false;
			// viewModelOutputState.getValue().isGoogleLogin()
			boolean viewModelOutputStateIsGoogleLogin = false;
			// viewModelOutputState.getValue().isLogin()
			boolean viewModelOutputStateIsLogin = false;

			if (viewModelNotNull) {
				viewModelOutput = viewModel.getOutput();
			}
			if (viewModelOutput != null) {
				viewModelOutputState = viewModelOutput.state();
			}

			// Runs on every pass so the observer follows the LiveData the current view model
			// exposes; a null chain drops the old registration.
			updateLiveDataRegistration(0, viewModelOutputState);

			if (viewModelOutputState != null) {
				viewModelOutputStateGetValue = viewModelOutputState.getValue();
			}
			// With no state value, all three flags stay false. For example, a null view model
			// leaves both rows GONE and sets the buttons to btn_google_start and btn_apple_start.
			if (viewModelOutputStateGetValue != null) {
				viewModelOutputStateIsAppleLogin = viewModelOutputStateGetValue.isAppleLogin();
				viewModelOutputStateIsGoogleLogin = viewModelOutputStateGetValue.isGoogleLogin();
				viewModelOutputStateIsLogin = viewModelOutputStateGetValue.isLogin();
			}
			if ((dirtyFlags & 0x7L) != 0) {
				if (viewModelOutputStateIsAppleLogin) {
					dirtyFlags |= 0x100L;
				} else {
					dirtyFlags |= 0x80L;
				}
			}
			if ((dirtyFlags & 0x7L) != 0) {
				if (viewModelOutputStateIsGoogleLogin) {
					dirtyFlags |= 0x400L;
				} else {
					dirtyFlags |= 0x200L;
				}
			}
			if ((dirtyFlags & 0x7L) != 0) {
				if (viewModelOutputStateIsLogin) {
					dirtyFlags |= 0x10L;
					dirtyFlags |= 0x40L;
				} else {
					dirtyFlags |= 0x8L;
					dirtyFlags |= 0x20L;
				}
			}


			// read viewModel.output.state.isAppleLogin() ? View.VISIBLE : View.GONE
			viewModelOutputStateIsAppleLoginViewVISIBLEViewGONE = ((viewModelOutputStateIsAppleLogin) ? (View.VISIBLE) : (View.GONE));
			// read viewModel.output.state.isGoogleLogin() ? View.VISIBLE : View.GONE
			viewModelOutputStateIsGoogleLoginViewVISIBLEViewGONE = ((viewModelOutputStateIsGoogleLogin) ? (View.VISIBLE) : (View.GONE));
			// read viewModel.output.state.isLogin() ? @string/btn_google_login : @string/btn_google_start
			viewModelOutputStateIsLoginMboundView2AndroidStringBtnGoogleLoginMboundView2AndroidStringBtnGoogleStart = ((viewModelOutputStateIsLogin) ? (mboundView2.getResources().getString(R.string.btn_google_login)) : (mboundView2.getResources().getString(R.string.btn_google_start)));
			// read viewModel.output.state.isLogin() ? @string/btn_apple_login : @string/btn_apple_start
			viewModelOutputStateIsLoginMboundView4AndroidStringBtnAppleLoginMboundView4AndroidStringBtnAppleStart = ((viewModelOutputStateIsLogin) ? (mboundView4.getResources().getString(R.string.btn_apple_login)) : (mboundView4.getResources().getString(R.string.btn_apple_start)));
		}
		// Visibility and text are written together whenever any of the 0x7 bits was set, so one
		// state change refreshes all four views.
		if ((dirtyFlags & 0x7L) != 0) {

			this.layoutApple.setVisibility(viewModelOutputStateIsAppleLoginViewVISIBLEViewGONE);
			this.layoutGoogle.setVisibility(viewModelOutputStateIsGoogleLoginViewVISIBLEViewGONE);
			// Each string is read through its own TextView's resources, so the text follows that
			// view's current configuration.
			TextViewBindingAdapter.setText(this.mboundView2, viewModelOutputStateIsLoginMboundView2AndroidStringBtnGoogleLoginMboundView2AndroidStringBtnGoogleStart);
			TextViewBindingAdapter.setText(this.mboundView4, viewModelOutputStateIsLoginMboundView4AndroidStringBtnAppleLoginMboundView4AndroidStringBtnAppleStart);
		}
	}
}
