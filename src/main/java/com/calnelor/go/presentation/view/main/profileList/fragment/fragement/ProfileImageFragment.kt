/*
 * Shows one image in a pager page. newInstance puts the URL into the arguments as a
 * ProfileImageFragmentBundleData parcel, onCreate reads it back into imageUrl, and onViewCreated
 * loads it into the image view through loadCache, so these calls must happen in that order.
 */
package com.calnelor.go.presentation.view.main.profileList.fragment.fragement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.calnelor.go.R
import com.calnelor.go.common.extension.loadCache
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view.main.profileList.fragment.fragement.data.ProfileImageFragmentBundleData

/**
 * One page of a profile photo pager: shows the single image URL it was created with.
 */
class ProfileImageFragment : BaseFragment() {

    companion object {
        private const val DEF_FRAGMENT_BUNDLE_ARG_KEY_PROFILE_IMAGE_FRAGMENT = "profile_image_fragment_bundle"

        /**
         * The URL goes in the arguments bundle rather than a constructor parameter, because the
         * framework recreates fragments with the no-argument constructor and restores only their
         * arguments.
         */
        fun newInstance(imageUrl: String) = ProfileImageFragment().apply {
            arguments = Bundle().apply {
                putParcelable(DEF_FRAGMENT_BUNDLE_ARG_KEY_PROFILE_IMAGE_FRAGMENT, ProfileImageFragmentBundleData(imageUrl))
            }
        }
    }

    /**
     * This value stays as set here when the arguments hold no parcel under the key, and loadCache
     * is then called with it unchanged.
     */
    private var imageUrl = ""

    override fun currentFragmentName(): String = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // onCreate runs before onCreateView and onViewCreated, so imageUrl is already read when
        // the image is loaded.
        arguments?.getParcelable<ProfileImageFragmentBundleData>(DEF_FRAGMENT_BUNDLE_ARG_KEY_PROFILE_IMAGE_FRAGMENT)?.let {
            imageUrl = it.imageUrl
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentRootView = inflater.inflate(R.layout.fragment_profile_image, container, false)
        // fragmentRootView is the BaseFragment field assigned on the line above, so the non-null
        // assertion holds here.
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The same drawable is passed as placeholder and as error image, so a failed load looks
        // the same as one still in progress.
        view.findViewById<ImageView>(R.id.ivProfileImage).loadCache(
            imageUrl,
            drawableIdPlaceholder = R.drawable.img_default_main,
            drawableIdError = R.drawable.img_default_main
        )
    }
}
