/*
 * Feeds the activity's fragment list to the ViewPager by index; with
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed, while the others stay
 * started.
 */
package com.calnelor.go.presentation.view.main.lounge.activity._my

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

// 개별 뷰페이저 어댑터
class SocialMyViewPagerAdapter(
    fm: FragmentManager,
    val arrFragment: ArrayList<BaseSocialMyFragment>
) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        // Returns the existing instance from the list rather than creating a new one.
        return arrFragment[position]
    }

    override fun getCount(): Int {
        return arrFragment.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return arrFragment[position].fragmentTitle
    }
}
