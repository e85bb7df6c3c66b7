/*
 * Shows one profile photo with an optional hashtag label. newInstance wraps the URL and tag in a
 * ProfilePhotoFragmentData and stores it in the arguments Bundle under a private key. onCreate
 * unpacks that data into imageUrl and photoTagName. onViewCreated then calls reConnectedWidget,
 * which loads the image and sets up the tag views. A fragment created without newInstance keeps an
 * empty URL and a null tag.
 */
package com.calnelor.go.presentation.view._custom.photoListView.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.calnelor.go.R
import com.calnelor.go.common.extension.loadCache
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view._custom.photoListView.fragment.data.ProfilePhotoFragmentData

/**
 * 프로필 사진 아이템 Fragment
 */
class ProfilePhotoFragment : BaseFragment(), View.OnClickListener {

    /** 이미지 URL  */
    private var imageUrl: String = ""

    /** 태그 이름  */
    private var photoTagName: String? = null

    override fun reloadFragment() {

    }

    override fun currentFragmentName(): String {
        return javaClass.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there are no arguments, or nothing parcelable is stored under the key, both fields
        // keep their defaults.
        arguments?.let { bundle ->
            bundle.getParcelable<ProfilePhotoFragmentData>(DEF_FRAGMENT_BUNDLE_ARG_KEY_PROFILE_PHOTO)
                ?.let { data ->
                    imageUrl = data.imageUrl
                    photoTagName = data.photoTagName
                }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Keeps the inflated view in fragmentRootView, the BaseFragment field, and returns that
        // same view.
        fragmentRootView = inflater.inflate(R.layout.fragment_profile_photo, container, false)
        return fragmentRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This has to run here rather than in onCreateView, because reConnectedWidget calls
        // requireView, which only works once onCreateView has returned a view.
        reConnectedWidget()
    }

    /**
     * 위젯 초기화 설정.
     */
    private fun reConnectedWidget() {
        // 프로필 사진
        val imageView = requireView().findViewById<ImageView>(R.id.ivProfilePhoto)
        imageView.loadCache(
            imageUrl,
            drawableIdPlaceholder = R.drawable.img_default_main
        )

        // PhotoTagName
        photoTagName?.let {
            // A null tag skips this whole block, so the tag root keeps the visibility set in the
            // layout. For a non-null tag, "cafe" shows "#cafe" and makes the root visible, while
            // "" hides the root with GONE.
            if (it.isNotEmpty()) {
                requireView().findViewById<TextView>(R.id.tvProfilePhotoTag).text = "#$it"
                requireView().findViewById<LinearLayout>(R.id.liProfilePhotoTagRoot).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.liProfilePhotoTagRoot).visibility =
                    View.GONE
            }
        }
    }

    override fun onClick(v: View) {}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        /** Fragment bundle 전달 키  */
        private const val DEF_FRAGMENT_BUNDLE_ARG_KEY_PROFILE_PHOTO = "profile_photo_fragment_bundle"

        /**
         * Fragment 를 생성합니다.
         *
         * @param imageUrl  이미지 URL
         * @param tag       태그명
         * @return ProfilePhotoFragment
         */
        fun newInstance(imageUrl: String, tag: String? = null): ProfilePhotoFragment {
            // The arguments are set before the fragment is attached, so onCreate can read them.
            // The framework also restores them when it recreates the fragment.
            val fragment = ProfilePhotoFragment()
            val bundle = Bundle()
            bundle.putParcelable(
                DEF_FRAGMENT_BUNDLE_ARG_KEY_PROFILE_PHOTO,
                ProfilePhotoFragmentData(imageUrl, tag)
            )
            fragment.arguments = bundle
            return fragment
        }
    }
}
