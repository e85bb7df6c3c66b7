/*
 * Feeds a ViewPager a fixed list of message fragments that were built beforehand, taking page
 * count, order and titles straight from that list. Only the visible page is resumed, and the
 * others stop at STARTED.
 */
package com.calnelor.go.presentation.view.main.msg.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.calnelor.go.presentation.view.main.msg.BaseMessageFragment

class MessageViewPagerAdapter(fm: FragmentManager, val arrFragment: ArrayList<BaseMessageFragment>) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment {
        return arrFragment[position]
    }

    override fun getCount(): Int {
        return arrFragment.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return arrFragment[position].fragmentTitle
    }
}
