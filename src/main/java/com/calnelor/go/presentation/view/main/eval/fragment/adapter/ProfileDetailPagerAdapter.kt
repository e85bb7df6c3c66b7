/*
 * Pages a caller-built list of BaseProfileDetailFragment instances in a ViewPager, titling each
 * page by its fragmentTitle.
 */
package com.calnelor.go.presentation.view.main.eval.fragment.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.calnelor.go.presentation.view.main.profileList.fragment.BaseProfileDetailFragment

/**
 * Holds the caller's ArrayList itself, so edits to that list change the pages once the adapter is
 * notified.
 */
class ProfileDetailPagerAdapter(fm: FragmentManager, val arrFragment: ArrayList<BaseProfileDetailFragment>)
    : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Position indexes the list directly, so an out-of-range position throws
     * IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): Fragment = arrFragment[position]

    override fun getCount(): Int = arrFragment.size

    override fun getPageTitle(position: Int): CharSequence? = arrFragment[position].fragmentTitle

    // 프래그먼트 갱신을 위한 구현
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE
}
