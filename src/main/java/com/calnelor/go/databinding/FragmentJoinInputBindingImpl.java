/*
 * Keeps two containers of the join-input layout shown or hidden according to the view model's
 * state LiveData. Setting the view model, a change in that LiveData, or invalidateAll each set a
 * bit in mDirtyFlags and request a rebind. executeBindings then takes and clears the flags under
 * the lock. It walks viewModel, getOutput(), state() and getValue() with a null check at each
 * step, and turns isInputPassword and isEditable into VISIBLE or GONE for mboundView1 and
 * mboundView2.
 */
package com.calnelor.go.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.calnelor.go.R;
import com.calnelor.go.presentation.view.sign.join.input.JoinInputViewModel;
import com.calnelor.go.presentation.view.sign.join.input.JoinInputViewModelOutput;
import com.calnelor.go.presentation.view.sign.join.input.JoinInputViewState;
import com.calnelor.go.presentation.widget.WaltzEditText;

public class FragmentJoinInputBindingImpl extends FragmentJoinInputBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * Maps the ids of views found by id to slots 4 through 11 of the bindings array that
	 * mapBindings fills; the constructor reads slots 0 to 3 as the four linear layouts.
	 */
	private static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.layoutBirthInput, 4);
		sViewsWithIds.put(R.id.layoutNationInput, 5);
		sViewsWithIds.put(R.id.etEmail, 6);
		sViewsWithIds.put(R.id.etPassword, 7);
		sViewsWithIds.put(R.id.liGenderRoot, 8);
		sViewsWithIds.put(R.id.ivMan, 9);
		sViewsWithIds.put(R.id.ivWoman, 10);
		sViewsWithIds.put(R.id.btnJoin, 11);
	}
	/**
	 * Bit 0x1 marks a state LiveData change, 0x2 a new view model and 0x4 a full invalidation.
	 * Starting with all bits set keeps hasPendingBindings true even before the constructor's
	 * invalidateAll runs.
	 */
	private long mDirtyFlags = -1;
	private final LinearLayout mboundView0;
	private final LinearLayout mboundView1;
	private final LinearLayout mboundView2;
	private final LinearLayout mboundView3;

	public FragmentJoinInputBindingImpl(
		DataBindingComponent bindingComponent, View root
	) {
		// The 12 is the size of the bindings array, one slot for each index from 0 to 11 read
		// below.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
	}

	private FragmentJoinInputBindingImpl(
		DataBindingComponent bindingComponent, View root, Object[] bindings
	) {
		// The 1 is the number of observed local fields, matching the single LiveData slot 0
		// registered in executeBindings.
		super(
			bindingComponent, root, 1,
			(TextView)bindings[11],
			(WaltzEditText)bindings[6],
			(WaltzEditText)bindings[7],
			(TextView)bindings[9],
			(TextView)bindings[10],
			(View)bindings[4],
			(View)bindings[5],
			(LinearLayout)bindings[8]
		);
		this.mboundView0 = (LinearLayout)bindings[0];
		this.mboundView0.setTag(null);
		this.mboundView1 = (LinearLayout)bindings[1];
		this.mboundView1.setTag(null);
		this.mboundView2 = (LinearLayout)bindings[2];
		this.mboundView2.setTag(null);
		this.mboundView3 = (LinearLayout)bindings[3];
		this.mboundView3.setTag(null);
		setRootTag(root);
		// Setting 0x4 lets the first executeBindings pass its 0x7 check and apply visibility even
		// when no view model was ever supplied.
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
			// Replaces rather than ORs, because 0x4 alone already forces every expression to be
			// evaluated again.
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
			setViewModel((JoinInputViewModel)variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setViewModel(JoinInputViewModel ViewModel) {
		mViewModel = ViewModel;
		synchronized(this) {
			mDirtyFlags |= 0x2L;
		}
		// Notifies listeners of the bindable viewModel property before the rebind is scheduled.
		notifyPropertyChanged(2);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch(localFieldId) {
			case 0:
				// Slot 0 is the only observed field, the state LiveData; other slots report no
				// change.
				return onChangeViewModelOutputState((LiveData<JoinInputViewState>)object, fieldId);
		}
		return false;
	}

	private boolean onChangeViewModelOutputState(LiveData<JoinInputViewState> ViewModelOutputState, int fieldId) {
		switch(fieldId) {
			// any property changed
			case 0: {
				synchronized(this) {
					// Returning true tells the base class that a rebind is needed.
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
			// Snapshotting and resetting under the lock means a change that arrives mid-binding
			// sets fresh bits and triggers another pass instead of being lost.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}

		JoinInputViewModel viewModel = mViewModel;
		int viewModelOutputStateIsEditableViewGONEViewVISIBLE = 0;
		int viewModelOutputStateIsInputPasswordViewGONEViewVISIBLE = 0;

		if ((dirtyFlags & 0x7L) != 0) {

			// viewModel != null
			boolean viewModelNotNull = (viewModel != null);
			// viewModel != null ? viewModel.getOutput() : null
			JoinInputViewModelOutput viewModelOutput = null;
			// viewModelOutput != null ? viewModelOutput.state() : null
			LiveData<JoinInputViewState> viewModelOutputState = null;
			// viewModelOutputState.getValue()
			JoinInputViewState viewModelOutputStateGetValue = null;
			// viewModelOutputState.getValue().isEditable()
			boolean viewModelOutputStateIsEditable = false;
			// viewModelOutputState.getValue().isInputPassword()
			boolean viewModelOutputStateIsInputPassword = false;

			if (viewModelNotNull) {
				viewModelOutput = viewModel.getOutput();
			}
			if (viewModelOutput != null) {
				viewModelOutputState = viewModelOutput.state();
			}

			// Runs on every pass so the observer follows whatever LiveData the current view model
			// exposes; when the chain yields null, the previous registration is dropped.
			updateLiveDataRegistration(0, viewModelOutputState);

			if (viewModelOutputState != null) {
				viewModelOutputStateGetValue = viewModelOutputState.getValue();
			}
			// If any link is null, both flags stay false. For example, with no view model set,
			// both containers end up GONE.
			if (viewModelOutputStateGetValue != null) {
				viewModelOutputStateIsEditable = viewModelOutputStateGetValue.isEditable();
				viewModelOutputStateIsInputPassword = viewModelOutputStateGetValue.isInputPassword();
			}
			if ((dirtyFlags & 0x7L) != 0) {
				if (viewModelOutputStateIsEditable) {
					dirtyFlags |= 0x40L;
				} else {
					dirtyFlags |= 0x20L;
				}
			}
			if ((dirtyFlags & 0x7L) != 0) {
				if (viewModelOutputStateIsInputPassword) {
					dirtyFlags |= 0x10L;
				} else {
					dirtyFlags |= 0x8L;
				}
			}


			// read viewModel.output.state.isEditable() ? View.VISIBLE : View.GONE
			viewModelOutputStateIsEditableViewGONEViewVISIBLE = ((viewModelOutputStateIsEditable) ? (View.VISIBLE) : (View.GONE));
			// read viewModel.output.state.isInputPassword() ? View.VISIBLE : View.GONE
			viewModelOutputStateIsInputPasswordViewGONEViewVISIBLE = ((viewModelOutputStateIsInputPassword) ? (View.VISIBLE) : (View.GONE));
		}
		// Visibility is written only when at least one of the three change bits 0x1, 0x2 or 0x4
		// was set.
		if ((dirtyFlags & 0x7L) != 0) {

			// isInputPassword controls mboundView1 and isEditable controls mboundView2;
			// mboundView0 and mboundView3 are never changed here.
			this.mboundView1.setVisibility(viewModelOutputStateIsInputPasswordViewGONEViewVISIBLE);
			this.mboundView2.setVisibility(viewModelOutputStateIsEditableViewGONEViewVISIBLE);
		}
	}


}
