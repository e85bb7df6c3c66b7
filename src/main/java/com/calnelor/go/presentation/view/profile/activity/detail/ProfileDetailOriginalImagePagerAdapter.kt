package com.calnelor.go.presentation.view.profile.activity.detail

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.calnelor.go.presentation.view.main.profileList.fragment.fragement.ProfileImageFragment

internal class ProfileDetailOriginalImagePagerAdapter (private val imageList: ArrayList<String>
                                                       , manager: FragmentManager
): FragmentPagerAdapter(manager) {

    override fun getCount(): Int = imageList.size

    override fun getItem(position: Int): Fragment = ProfileImageFragment.newInstance(imageList[position])
}
