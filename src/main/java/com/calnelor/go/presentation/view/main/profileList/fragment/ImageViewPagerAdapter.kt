/*
 * Supplies a ViewPager with one ProfileImageFragment per string in imageList: the page count is
 * the list size, and page N gets a new fragment built from imageList[N] through
 * ProfileImageFragment.newInstance.
 */
package com.calnelor.go.presentation.view.main.profileList.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.calnelor.go.presentation.view.main.profileList.fragment.fragement.ProfileImageFragment

class ImageViewPagerAdapter(private val imageList: ArrayList<String>, manager: FragmentManager) :
    FragmentPagerAdapter(manager) {

    override fun getCount(): Int {
        return imageList.size;
    }

    override fun getItem(position: Int): Fragment {
        return ProfileImageFragment.newInstance(imageList.get(position))
    }

}
