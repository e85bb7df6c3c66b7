/*
 * Feeds a ViewPager a caller-owned list of match fragments, handing back the same instance and its
 * title for each index; only the visible page is resumed.
 */
package com.calnelor.go.presentation.view.main.match.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.calnelor.go.presentation.view.main.match.BaseMatchFragment

class MatchViewPagerAdapter(fm: FragmentManager, private val arrFragment: ArrayList<BaseMatchFragment>) : FragmentStatePagerAdapter(fm,
    BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return this.arrFragment.size
    }

    /**
     * Returns the stored fragment instead of creating one, so an index outside the list throws.
     */
    override fun getItem(position: Int): Fragment {
        return this.arrFragment[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return this.arrFragment[position].fragmentTitle
    }
}
