/*
 * Reads a ProfilePhotoData extra and shows its photo URLs in a ViewPager, one page per URL. A
 * missing extra gives an empty list, so the pager has no pages. Tags are matched to photos by
 * index, and getOrNull gives a null tag where the tag list is null or shorter than the photo list.
 */
package com.calnelor.go.presentation.view._custom.photoListView

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.calnelor.go.R
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._custom.photoListView.data.ProfilePhotoData
import com.calnelor.go.presentation.view._custom.photoListView.fragment.ProfilePhotoFragment

/**
 * Pages through the photos passed as ProfilePhotoData under "photo_list", one ProfilePhotoFragment
 * per photo, opening at viewPosition. Returns no result.
 */
class ProfilePhotoListActivity : BaseActivity() {

    override fun layoutId(): Int = R.layout.activity_profile_photo_list

    override fun currentViewCodeName(): String = this.javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val profilePhotoData = intent.getParcelableExtra<ProfilePhotoData>(DEF_INTENT_DATA_KEY_PHOTO_LIST)
        val photoUrlList = profilePhotoData?.photoUrlList ?: arrayListOf()
        val tagList = profilePhotoData?.imageTagIdList

        findViewById<ViewPager>(R.id.vpProfilePhotoList).apply {
            // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed, and the
            // state adapter destroys far-off pages after saving their state.
            adapter = object : FragmentStatePagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getCount(): Int = photoUrlList.size

                override fun getItem(position: Int): Fragment =
                    ProfilePhotoFragment.newInstance(photoUrlList[position], tagList?.getOrNull(position))
            }
            // Set after the adapter, so the position has pages to land on; ViewPager clamps an
            // out-of-range index, so 5 with three photos opens the last one.
            currentItem = profilePhotoData?.viewPosition ?: 0
        }
    }

    companion object {
        private const val DEF_INTENT_DATA_KEY_PHOTO_LIST = "photo_list"
    }
}
