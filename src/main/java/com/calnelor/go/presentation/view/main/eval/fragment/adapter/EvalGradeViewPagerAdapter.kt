/*
 * Feeds a caller-built list of BaseEvalGradeFragment pages to a ViewPager, titling each page by
 * its fragmentTitle.
 */
package com.calnelor.go.presentation.view.main.eval.fragment.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.calnelor.go.presentation.view.main.eval.fragment.BaseEvalGradeFragment

/**
 * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the selected page reaches RESUMED, while its
 * neighbours stop at STARTED.
 */
class EvalGradeViewPagerAdapter(fm: FragmentManager, val arrFragment: ArrayList<BaseEvalGradeFragment>)
    : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = arrFragment[position]

    /**
     * The page count follows the list size, so an empty list shows no pages.
     */
    override fun getCount(): Int = arrFragment.size

    override fun getPageTitle(position: Int): CharSequence? = arrFragment[position].fragmentTitle

    // 프래그먼트 갱신을 위한 구현
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE
}
