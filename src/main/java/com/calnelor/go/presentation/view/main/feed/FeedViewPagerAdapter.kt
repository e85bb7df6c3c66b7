/*
 * Serves a fixed list of BaseFragment pages to a ViewPager, using each page's fragmentTitle as its
 * tab title and letting only the visible page reach the resumed state.
 */
package com.calnelor.go.presentation.view.main.feed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.calnelor.go.presentation.view._base.BaseFragment
import java.util.ArrayList

class FeedViewPagerAdapter(fm: FragmentManager, val arrFragment: ArrayList<BaseFragment>) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * The position must be a valid index into arrFragment.
     */
    override fun getItem(position: Int): Fragment = arrFragment[position]

    override fun getCount(): Int = arrFragment.size

    override fun getPageTitle(position: Int): CharSequence = arrFragment[position].fragmentTitle
}
