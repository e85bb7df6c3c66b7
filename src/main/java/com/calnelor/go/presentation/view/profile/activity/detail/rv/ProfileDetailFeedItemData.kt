/*
 * Models each kind of row in the profile detail list as one sealed subclass, so code branching on
 * the type can be exhaustive.
 */
package com.calnelor.go.presentation.view.profile.activity.detail.rv

import com.calnelor.go.data.remote.model.party.selectStoryList.FeedListItem

sealed class ProfileDetailFeedItemData {
    companion object {
        /**
         * Each constant matches the literal viewType default of one subclass below; change both
         * together.
         */
        const val DEF_VIEW_TYPE_HEADER         = 0
        const val DEF_VIEW_TYPE_BODY           = 1
        const val DEF_VIEW_TYPE_STORY_TITLE    = 2
        const val DEF_VIEW_TYPE_STORY_ITEM     = 3
        const val DEF_VIEW_TYPE_LAST_BLOCK     = 4

    }

    data class HeaderFeedItemDTO(val viewType: Int = 0): ProfileDetailFeedItemData()
    data class BodyFeedItemDTO  (val viewType: Int = 1): ProfileDetailFeedItemData()
    /**
     * Being var, these flags can be changed on an existing title item.
     */
    data class StoryTitleFeedItemDTO(
        var isHaveStory: Boolean = false,
        var isMyProfileDetail: Boolean = false,
        val viewType: Int = 2,
    ): ProfileDetailFeedItemData()
    data class StoryFeedItemDTO (
        val feedItem: FeedListItem? = null,
        val viewType: Int = 3,
    ): ProfileDetailFeedItemData()
    data class LastBlockFeedItemDTO(val viewType: Int = 4): ProfileDetailFeedItemData()
}
