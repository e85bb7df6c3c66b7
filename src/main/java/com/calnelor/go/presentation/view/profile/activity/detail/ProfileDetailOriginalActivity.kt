package com.calnelor.go.presentation.view.profile.activity.detail

import androidx.fragment.app.FragmentPagerAdapter

import com.calnelor.go.presentation.view.profile.activity.detail.dto.ProfileDetailFeedDTO
import com.calnelor.go.presentation.view.profile.activity.detail.dto.ProfileDetailOriginalDTO

/**
 * Profile detail for the original menu (not ver2): the feed style screen without the story
 * section. It is started with a ProfileDetailOriginalDTO and returns the same CheckState.
 */
class ProfileDetailOriginalActivity : ProfileDetailFeedActivity() {

    companion object {
        const val DEF_INTENT_DATA_KEY_PROFILE_DETAIL_ORIGINAL_DATA = "profile_detail_original_data"
    }

    override val isShowStory: Boolean = false

    override fun readProfileDetailFeedDTO(): ProfileDetailFeedDTO =
        intent.getParcelableExtra<ProfileDetailOriginalDTO>(DEF_INTENT_DATA_KEY_PROFILE_DETAIL_ORIGINAL_DATA)!!.run {
            ProfileDetailFeedDTO(isMyProfile, position, isFirst, otherUserId, serviceId, serviceRno, checkState, subServiceRno)
        }

    override fun createImagePagerAdapter(imageList: ArrayList<String>): FragmentPagerAdapter =
        ProfileDetailOriginalImagePagerAdapter(imageList, supportFragmentManager)

    override fun createCloseAction(): () -> Unit = ProfileDetailOriginalCloseAction(this)
}
