/*
 * Base for profile screens. After the view is created, subclasses set up their views and then
 * their events. loadData reads cached data while hosted by InitActivity and server data otherwise.
 */
package com.calnelor.go.presentation.view.profile.root

import android.os.Bundle
import android.view.View

import com.calnelor.go.domain.model.vo.ProfileItem
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view.profile.activity.add.InitActivity

abstract class BaseProfileFragment: BaseFragment() {

    var languageCode: String = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        initEvent()
    }

    abstract fun initViews()

    abstract fun initEvent()

    /**
     * The mode depends only on the host activity's type. A fragment that is not attached gets null
     * here and so falls to EDIT.
     */
    fun getMode(): MODE {
        return when(activity) {
            is InitActivity -> MODE.INIT_INSERT
            else -> MODE.EDIT
        }
    }

    /** data trigger **/
    fun loadData() {
        when(getMode()) {
            MODE.INIT_INSERT -> loadCache()
            else -> loadServerData()
        }
    }

    abstract fun loadCache()

    abstract fun loadServerData()

    abstract fun getInspectionCode(): String?

    abstract fun getTitleResouce(): Int

    abstract fun editData(item: ArrayList<ProfileItem.InputItemVo>)

}
