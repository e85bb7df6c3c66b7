/*
 * Feeds a ViewPager from a caller-owned list of prebuilt profile sub-page fragments; getItem and
 * getPageTitle index that same list, so its order fixes both page order and tab titles.
 */
package com.calnelor.go.presentation.view.main.profile.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

import com.calnelor.go.presentation.view.main.profileList.BaseProfileListFragment

class ProfileListViewPagerAdapter(fm: FragmentManager, val arrFragment: ArrayList<BaseProfileListFragment>) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment
            = arrFragment[position]
    override fun getCount(): Int
            = arrFragment.size
    override fun getPageTitle(position: Int): CharSequence
            = arrFragment[position].fragmentTitle
    /**
     * Returning POSITION_NONE makes every page count as removed on notifyDataSetChanged, so the
     * pager fetches all pages again from the list.
     */
    override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE
}
