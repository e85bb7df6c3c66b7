/*
 * Backs a ViewPager with a caller-owned list of real-time match fragments, returning each stored
 * instance and its title by index; only the visible page is resumed.
 */
package com.calnelor.go.presentation.view.main.match.real.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.calnelor.go.presentation.view.main.match.real.fragment.BaseMatchRealTimeFragment

class MatchRealTimeViewPagerAdapter(fm: FragmentManager, private val arrFragment: ArrayList<BaseMatchRealTimeFragment>) : FragmentStatePagerAdapter(fm,
    BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return this.arrFragment.size
    }

    /**
     * POSITION_NONE marks every page as changed, so each notifyDataSetChanged makes the pager drop
     * and rebuild all pages from the list.
     */
    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }

    override fun getItem(position: Int): Fragment {
        return this.arrFragment[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return this.arrFragment[position].fragmentTitle
    }
}
