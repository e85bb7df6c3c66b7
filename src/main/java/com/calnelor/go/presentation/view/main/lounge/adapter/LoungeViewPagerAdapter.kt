/*
 * Feeds a ViewPager with the lounge fragments in arrFragment. Each fragment's list index sets its
 * page, the page count and its tab title.
 */
package com.calnelor.go.presentation.view.main.lounge.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.calnelor.go.presentation.view.main.lounge.fragment.BaseLoungeFragment

/**
 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed and the other pages
 * stay started.
 */
class LoungeViewPagerAdapter(
    fm: FragmentManager,
    val arrFragment: ArrayList<BaseLoungeFragment>
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    override fun getItem(position: Int): Fragment = arrFragment[position]
    override fun getCount(): Int = arrFragment.size
    override fun getPageTitle(position: Int): CharSequence? = arrFragment[position].fragmentTitle
}
