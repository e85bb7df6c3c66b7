/*
 * Builds a fixed list of five permission rows, each holding an icon, a title string and a
 * description string resource, and exposes it as read-only LiveData for the permission screen's
 * list to observe.
 */
package com.calnelor.go.data.viewmodel.only

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calnelor.go.R
import com.calnelor.go.presentation.view._base.BaseViewModel
import com.calnelor.go.presentation.view.start.fragment.permission.rv.PermissionRecyclerViewAdapter

class PermissionViewModel: BaseViewModel() {

    private val _requestPermissionItemList = MutableLiveData<List<PermissionRecyclerViewAdapter.ItemData>>()
    /**
     * Exposes the mutable holder only under its read-only type, so observers cannot push values;
     * the lazy wrapper returns that same instance.
     */
    val requestPermissionItemList: LiveData<List<PermissionRecyclerViewAdapter.ItemData>> by lazy { _requestPermissionItemList }


    init {
        setRequestPermissionList()
    }


    private fun setRequestPermissionList() {
        val list = mutableListOf<PermissionRecyclerViewAdapter.ItemData>()

        list.add(PermissionRecyclerViewAdapter.ItemData(R.drawable.ic_local, R.string.permission_location, R.string.permission_location_desc))
        list.add(PermissionRecyclerViewAdapter.ItemData(R.drawable.ic_img, R.string.permission_memory, R.string.permission_memory_desc))
        list.add(PermissionRecyclerViewAdapter.ItemData(R.drawable.ic_contact, R.string.permission_addressbook, R.string.permission_addressbook_desc))
        list.add(PermissionRecyclerViewAdapter.ItemData(R.drawable.ic_camera, R.string.permission_camera, R.string.permission_camera_desc))
        list.add(PermissionRecyclerViewAdapter.ItemData(R.drawable.ic_phone, R.string.permission_deviceinfo, R.string.permission_deviceinfo_desc))

        // postValue hands the list to the main thread later, so value stays null until that runs;
        // observers that attach afterward still receive it.
        _requestPermissionItemList.postValue(list)
    }

}
