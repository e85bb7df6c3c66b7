/*
 * Keeps the permission RecyclerView in step with the PermissionViewModel. setViewModel and changes
 * to the model's list LiveData each set a dirty bit and ask for a rebind; executeBindings then
 * reads the current list and hands it to the adapter's static permissionListData. mDirtyFlags is
 * shared by those callers and the binding pass, and it is read and written only under the object's
 * lock.
 */
package com.calnelor.go.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.calnelor.go.R;
import com.calnelor.go.data.viewmodel.only.PermissionViewModel;
import com.calnelor.go.presentation.view.start.fragment.permission.rv.PermissionRecyclerViewAdapter;

import java.util.List;

/**
 * Hands the view model's permission list LiveData to the list's permissionListData adapter. Slot 0
 * is the root and slot 1 the tagged list; slots 2–9 are the views found by id.
 */
public class FragmentRequestPermissionBindingImpl extends FragmentRequestPermissionBinding {

	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	private static final SparseIntArray sViewsWithIds;

	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.glPermissionContentStart, 2);
		sViewsWithIds.put(R.id.glPermissionContentEnd, 3);
		sViewsWithIds.put(R.id.tvPermissionTitle, 4);
		sViewsWithIds.put(R.id.tvPermissionSubTitle, 5);
		sViewsWithIds.put(R.id.viewPermissionDivdier, 6);
		sViewsWithIds.put(R.id.tvPermissionRequestPermissionTitle, 7);
		sViewsWithIds.put(R.id.tvDesc, 8);
		sViewsWithIds.put(R.id.tvPermissionBottomBtn, 9);
	}
	private long mDirtyFlags = 0xffffffffffffffffL;
	private final ConstraintLayout mboundView0;

	public FragmentRequestPermissionBindingImpl(
		DataBindingComponent bindingComponent, View root
	) {
		// Ten slots: the root, the tagged list and the eight id views listed in sViewsWithIds.
		this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
	}

	/**
	 * Slots go to the superclass in its parameter order, not slot order: slot 3 is passed before
	 * slot 2.
	 */
	private FragmentRequestPermissionBindingImpl(
		DataBindingComponent bindingComponent, View root, Object[] bindings
	) {
		// One observed field: local field 0, the permission list LiveData.
		super(
			bindingComponent, root, 1,
			(Guideline)bindings[3],
			(Guideline)bindings[2],
			(RecyclerView)bindings[1],
			(TextView)bindings[8],
			(TextView)bindings[9],
			(TextView)bindings[7],
			(TextView)bindings[5],
			(TextView)bindings[4],
			(View)bindings[6]
		);
		// setRootTag stores this binding on the root so it can be found from the view, and
		// invalidateAll makes the first pass bind whatever model is already set.
		this.mboundView0 = (ConstraintLayout)bindings[0];
		this.mboundView0.setTag(null);
		this.rvRequestPermissionList.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
			// 0x1 = list LiveData changed, 0x2 = view model replaced, 0x4 = full rebind.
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
		// Any other id returns false, which tells the caller the variable is not part of this
		// layout.
		boolean variableSet = true;
		// variable id of viewModel
		if (2 == variableId) {
			setViewModel((PermissionViewModel)variable);
		} else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setViewModel(PermissionViewModel ViewModel) {
		mViewModel = ViewModel;
		synchronized(this) {
			// Bit 0x2 is enough for executeBindings, which tests 0x7, to fetch the list again from
			// the new model.
			mDirtyFlags |= 0x2L;
		}
		notifyPropertyChanged(2);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch(localFieldId) {
			case 0:
				// Only local field 0 is registered, so every other id falls through to false and
				// asks for no rebind.
				return onChangeViewModelRequestPermissionItemList((LiveData<List<PermissionRecyclerViewAdapter.ItemData>>)object, fieldId);
		}
		return false;
	}

	private boolean onChangeViewModelRequestPermissionItemList(LiveData<List<PermissionRecyclerViewAdapter.ItemData>> ViewModelRequestPermissionItemList, int fieldId) {
		switch(fieldId) {
			// any property changed
			case 0: {
				// Returning true lets the base class schedule the rebind after a change to the
				// list value.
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
			// Reading and zeroing the flags in one locked step means a change that arrives during
			// this pass sets new bits for the next pass instead of being lost.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}

		PermissionViewModel viewModel = mViewModel;
		List<PermissionRecyclerViewAdapter.ItemData> viewModelRequestPermissionItemListGetValue = null;

		// Any of the three bits leads to the same work; for example a list update alone (0x1)
		// still fetches the LiveData again from the current model.
		if ((dirtyFlags & 0x7L) != 0) {

			// viewModel != null ? viewModel.getRequestPermissionItemList() : null
			LiveData<List<PermissionRecyclerViewAdapter.ItemData>> viewModelRequestPermissionItemList = null;

			if (viewModel != null) {
				viewModelRequestPermissionItemList = viewModel.getRequestPermissionItemList();
			}

			// Registered even when null, so a previous view model's list stops being observed.
			updateLiveDataRegistration(0, viewModelRequestPermissionItemList);

			if (viewModelRequestPermissionItemList != null) {
				viewModelRequestPermissionItemListGetValue = viewModelRequestPermissionItemList.getValue();
			}
		}
		if ((dirtyFlags & 0x7L) != 0) {

			// A null value clears the list's rows.
			PermissionRecyclerViewAdapter.permissionListData(this.rvRequestPermissionList, viewModelRequestPermissionItemListGetValue);
		}
	}
}
