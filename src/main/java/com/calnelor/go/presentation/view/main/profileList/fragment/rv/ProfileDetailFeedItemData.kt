/*
 * Models the rows of a profile-detail list as a closed set of subclasses: header, body, story
 * title, story item and last block. Each subclass stores its own view-type code, defaulted from
 * the companion constants.
 */
package com.calnelor.go.presentation.view.main.profileList.fragment.rv

import com.calnelor.go.data.remote.model.party.selectStoryList.FeedListItem

sealed class ProfileDetailFeedItemData {
    data class HeaderFeedItemDTO (
        val viewType: Int = DEF_VIEW_TYPE_HEADER
    ) : ProfileDetailFeedItemData()
    data class BodyFeedItemDTO (
        val viewType: Int = DEF_VIEW_TYPE_BODY
    ) : ProfileDetailFeedItemData()
    /**
     * These flags are var, so they can be changed after the item is built.
     */
    data class StoryTitleFeedItemDTO (
        var isHaveStory: Boolean = false,
        var isMyProfileDetail: Boolean = false,
        val viewType: Int = DEF_VIEW_TYPE_STORY_TITLE
    ) : ProfileDetailFeedItemData()
    /**
     * The feed item defaults to null, so code reading it must allow for a missing item.
     */
    data class StoryFeedItemDTO (
        val feedItem: FeedListItem? = null,
        val viewType: Int = DEF_VIEW_TYPE_STORY_ITEM
    ) : ProfileDetailFeedItemData()
    data class LastBlockFeedItemDTO (
        val viewType: Int = DEF_VIEW_TYPE_LAST_BLOCK
    ) : ProfileDetailFeedItemData()

    /**
     * The codes run 0 to 4, one per subclass, and none repeats.
     */
    companion object {
        const val DEF_VIEW_TYPE_HEADER = 0
        const val DEF_VIEW_TYPE_BODY = 1
        const val DEF_VIEW_TYPE_STORY_TITLE = 2
        const val DEF_VIEW_TYPE_STORY_ITEM = 3
        const val DEF_VIEW_TYPE_LAST_BLOCK = 4
    }
}
