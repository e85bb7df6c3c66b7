/*
 * Backs a ViewPager with a fixed list of BaseFragment pages, using each fragment's own
 * fragmentTitle as its page title.
 */
package com.calnelor.go.presentation.view.profile

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.calnelor.go.presentation.view._base.BaseFragment

/**
 * With this behaviour only the page on screen reaches RESUMED; the other pages stop at STARTED.
 */
class ViewPagerAdapter(fm: FragmentManager, val fragments : ArrayList<BaseFragment>): FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): BaseFragment  =  fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? =  fragments[position].fragmentTitle
}
