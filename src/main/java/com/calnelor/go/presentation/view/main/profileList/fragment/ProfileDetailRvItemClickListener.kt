/*
 * Handles the item clicks raised by ProfileDetailFeedRvAdapter's profile detail list: a story tap
 * arrives with its position and FeedListItem, a message tap with a MatchMessageInfo, and the
 * add-story and more-photo requests with only a position.
 */
package com.calnelor.go.presentation.view.main.profileList.fragment

import com.calnelor.go.data.api.gson.match_other_profile_list.selectMatchOtherProfileList.MatchMessageInfo
import com.calnelor.go.data.remote.model.party.selectStoryList.FeedListItem
import com.calnelor.go.presentation.view.main.profileList.fragment.rv.ProfileDetailFeedRvAdapter
import com.calnelor.go.presentation.view.main.profileList.fragment.view.ProfileItemView

import java.util.ArrayList

class ProfileDetailRvItemClickListener: ProfileDetailFeedRvAdapter.ProfileDetailItemClickListener {

    override fun onClickStoryItem(position: Int, feedListItem: FeedListItem) {


        feedListItem.serviceRno

    }

    override fun onClickHasMsg(position: Int, messageInfo: MatchMessageInfo) {

    }

    /**
     * Unlike the other four callbacks here, this one receives no position, only the whole
     * ProfileItemView list.
     */
    override fun onClickOpenHideProfile(profileItemViewList: ArrayList<ProfileItemView>) {

    }

    override fun onClickRequestAddStory(position: Int) {

    }

    override fun onClickMorePhoto(position: Int) {

    }
}
