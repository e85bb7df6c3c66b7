/*
 * Pages through a list of image strings, making one ProfileImageFragment for each entry; the page
 * count follows the list's current size.
 */
package com.calnelor.go.presentation.view.profile.activity.detail

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.calnelor.go.presentation.view.main.profileList.fragment.fragement.ProfileImageFragment

internal class ProfileDetailFeedImagePagerAdapter (private val imageList: ArrayList<String>
                                                   , manager: FragmentManager
): FragmentPagerAdapter(manager) {

    override fun getCount(): Int = imageList.size

    /**
     * A position must lie in 0 until getCount, so a list that shrinks while shown could be indexed
     * past its end.
     */
    override fun getItem(position: Int): Fragment = ProfileImageFragment.newInstance(imageList[position])
}
