/*
 * Serves a fixed list of BaseFragment pages to a ViewPager: page count, page content and titles
 * all come from that list by index, and only the page on screen is resumed.
 */
package com.calnelor.go.presentation.view.main.card.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.calnelor.go.presentation.view._base.BaseFragment

class CardViewPagerAdapter(fm: FragmentManager, val arrFragment: ArrayList<BaseFragment>)
    : FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = arrFragment[position]

    override fun getCount(): Int = arrFragment.size

    /**
     * The title is the fragmentTitle of the fragment at the same index as the page.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return arrFragment[position].fragmentTitle
    }

}
