/*
 * Supplies the three intro fragments to the pager by position, and only the visible one is
 * resumed.
 */
package com.calnelor.go.presentation.view.start.intro

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class IntroAdapter(
    fm: FragmentManager
): FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT){
    /**
     * These are created once with the adapter, and getItem returns these same instances for
     * indexes 0 to 2.
     */
    val fragment: Array<Fragment> = arrayOf(
        Intro1Fragment(),
        Intro2Fragment(),
        Intro4Fragment()
    )

    override fun getItem(position: Int): Fragment = fragment[position]
    override fun getCount(): Int = fragment.size

}
