/*
 * Hosts the profile editing pages in a tabbed ViewPager and gathers what they changed into one
 * ChangeState, which is returned as the activity result. onCreate builds the four page fragments
 * first, then wires the pager and selects the start page taken from the intent DTO, or 0 when
 * there is none. onActivityResult ORs item editor results into changeState, so a flag that is once
 * set stays set, and then passes every result on to all pages. Pages reach back through
 * changePosition and refreshItem, and both index the same fragments list.
 */
package com.calnelor.go.presentation.view.profile

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.RelativeLayout

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.calnelor.go.R
import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view.photo.appeal.AppealPhotoFragment
import com.calnelor.go.presentation.view.profile.activity.edit.EditActivity
import com.calnelor.go.presentation.view.profile.baseinfo.BaseInfoFragment
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode
import com.calnelor.go.presentation.view.profile.fragment_new.photo.PhotoFragment
import com.calnelor.go.presentation.view.profile.fragment_new.photo.PhotoFragmentDTO
import com.calnelor.go.presentation.view.profile.interview.InterviewFragment

import kotlinx.parcelize.Parcelize

/**
 * My profile management: base info, photos, appeal album and interview as tabs. The start tab
 * comes from the ProfileManagementActivityDTO under "profile_management_activity_dto".
 */
class ProfileManagementActivity : BaseActivity() {

    companion object {
        const val DEF_INTENT_DATA_KEY_PROFILE_MANAGEMENT_ACTIVITY_DTO = "profile_management_activity_dto"
    }

    /**
     * What was changed while this screen was open, returned under "profile_change_photo_state".
     * The photo page sets the photo flags; the flags of the item editor are taken over from its
     * EditActivity.EditState.
     */
    @Parcelize
    data class ChangeState(
        var changeMainPhoto: Boolean = false,
        var changeSelfPhoto: Boolean = false,
        var changeNic: Boolean = false,
        var isCancelIdentity: Boolean = false,
        var isCancelJob: Boolean = false,
        var isCancelEducation: Boolean = false,
        var isCancelMarriage: Boolean = false,
        var isCancelAnnualIncome: Boolean = false,
        var isCancelProperty: Boolean = false,
        var isCancelCar: Boolean = false,
        var isCancelParentsProperty: Boolean = false
    ) : Parcelable

    /**
     * One instance lives as long as the activity. Pages and onActivityResult change its fields,
     * and setResult is called again after each merge, so the latest result carries every flag
     * gathered so far.
     */
    val changeState = ChangeState()

    /**
     * Page order is fixed: 0 base info, 1 photos (changePosition(1), openActivityProfileManage(1)),
     * 2 appeal album, 3 interview.
     */
    private val fragments = arrayListOf<BaseFragment>()

    override fun currentViewCodeName(): String = javaClass.simpleName

    override fun layoutId(): Int = R.layout.activity_profile_management

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbar(R.string.view_code_title_uppvm)
        findViewById<RelativeLayout>(R.id.btnBack).setOnClickListener { onBackPressed() }

        // setFragment must run before setViewPager, because the adapter and offscreenPageLimit are
        // built from the filled list.
        setFragment()
        setViewPager(
            intent.getParcelableExtra<ProfileManagementActivityDTO>(DEF_INTENT_DATA_KEY_PROFILE_MANAGEMENT_ACTIVITY_DTO)?.startPosition ?: 0
        )
    }

    /**
     * The appeal album saves a changed photo order before closing.
     */
    override fun onBackPressed() {
        // The pager's current item is used as an index into fragments, which assumes the adapter
        // shows the pages in list order.
        val fragment = fragments[findViewById<ViewPager>(R.id.vpProfileManagement).currentItem]
        if (fragment is AppealPhotoFragment) fragment.onCallBackPress() else super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The base info and interview pages start the item editor through this activity.
        if (requestCode == DEF_INTENT_REQUEST_CODE_PROFILE_EDIT && resultCode == RESULT_OK) {
            // Each flag is ORed, so a later edit that did not touch an item cannot clear an
            // earlier one. For example, isCancelJob true from a first edit and false from a second
            // stays true.
            data?.getParcelableExtra<EditActivity.EditState>("profile_edit_activity_STATE")?.let { editState ->
                changeState.changeNic = changeState.changeNic || editState.changeNic
                changeState.isCancelIdentity = changeState.isCancelIdentity || editState.isCancelIdentity
                changeState.isCancelJob = changeState.isCancelJob || editState.isCancelJob
                changeState.isCancelEducation = changeState.isCancelEducation || editState.isCancelEducation
                changeState.isCancelMarriage = changeState.isCancelMarriage || editState.isCancelMarriage
                changeState.isCancelAnnualIncome = changeState.isCancelAnnualIncome || editState.isCancelAnnualIncome
                changeState.isCancelProperty = changeState.isCancelProperty || editState.isCancelProperty
                changeState.isCancelCar = changeState.isCancelCar || editState.isCancelCar
                changeState.isCancelParentsProperty = changeState.isCancelParentsProperty || editState.isCancelParentsProperty
            }
            // The result intent is this activity's own launch intent with the state added. Only an
            // edit that came back with RESULT_OK sets the result here.
            setResult(RESULT_OK, intent.putExtra("profile_change_photo_state", changeState))
        }

        // This runs for every request code and result code, including the edit result handled
        // above, so each page sees the results of the screens it started.
        fragments.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    /**
     * The position follows the fixed page order set up in setFragment.
     */
    fun changePosition(position: Int) {
        findViewById<ViewPager>(R.id.vpProfileManagement).currentItem = position
    }

    /**
     * Reloads one page from the server, e.g. the base info header after a main photo change.
     */
    fun refreshItem(position: Int) {
        // position must be a valid index into fragments, which means 0 to 3 for the four pages
        // added in setFragment.
        fragments[position].reloadFragment()
    }

    private fun setFragment() {
        // Each page gets its title from the view code enum before the adapter is created from this
        // list.
        fragments.add(BaseInfoFragment().apply {
            fragmentTitle = this@ProfileManagementActivity.getString(ViewCodeState.프로필_기본정보.viewCodeTitle)
        })
        fragments.add(PhotoFragment().apply {
            fragmentTitle = this@ProfileManagementActivity.getString(ViewCodeState.프로필_사진.viewCodeTitle)
            // The photo page is the only page given arguments: EDIT mode for the PHOTO profile
            // type.
            arguments = Bundle().apply {
                putParcelable(PhotoFragment.DEF_FRAGMENT_DATA_KEY_PHOTO_FRAGMENT_DATA, PhotoFragmentDTO(ProfileEditMode.EDIT, ProfileType.PHOTO))
            }
        })
        fragments.add(AppealPhotoFragment().apply {
            fragmentTitle = this@ProfileManagementActivity.getString(ViewCodeState.어필_앨범.viewCodeTitle)
        })
        fragments.add(InterviewFragment().apply {
            fragmentTitle = this@ProfileManagementActivity.getString(ViewCodeState.인터뷰.viewCodeTitle)
        })
    }

    private fun setViewPager(startPosition: Int) {
        val viewPager = findViewById<ViewPager>(R.id.vpProfileManagement)
        viewPager.adapter = ViewPagerAdapter(supportFragmentManager, fragments)
        // Every page keeps its view, so results and refreshes reach pages that are not shown.
        viewPager.offscreenPageLimit = fragments.size
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // Only pages that implement ProfileBaseInfoViewPagerRefresh are refreshed when they
            // become selected. Other pages are left as they are.
            override fun onPageSelected(position: Int) {
                (fragments[position] as? ProfileBaseInfoViewPagerRefresh)?.refreshUI()
            }
        })
        // setupWithViewPager builds the tabs from the pager's adapter, so this call must come
        // after the adapter is set.
        findViewById<TabLayout>(R.id.tabProfileManagement).setupWithViewPager(viewPager)
        // Passing false jumps to the start page without animation. ViewPager clamps an index
        // outside 0 to 3 to the nearest valid page.
        viewPager.setCurrentItem(startPosition, false)
    }
}
