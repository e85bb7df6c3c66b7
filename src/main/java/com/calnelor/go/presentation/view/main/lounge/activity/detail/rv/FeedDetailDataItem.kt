/*
 * Sealed payload types for feed detail rows (the feed content, a reply count header, single
 * replies and a more row), so a when over them needs no else branch.
 */
package com.calnelor.go.presentation.view.main.lounge.activity.detail.rv

import android.text.Spanned
import com.calnelor.go.data.remote.model.party.selectSocialParty.SelectFeed

sealed class FeedDetailDataItem {

    data class Content(
        val selectFeed: SelectFeed,
        var isFirstShowOpenSecretAdvice: Boolean

    ) : FeedDetailDataItem()

    data class ReplyTitle(
        val replyTotalCount: String
    ) : FeedDetailDataItem()

    /**
     * Counts, dates and flags are all kept as strings here, while likeMessage is already styled
     * text.
     */
    data class ReplyItem(
        val serviceRno: String,
        val replyServiceRno : String,
        val thumbnailUrl: String,
        val replyMessage: String,
        val replyType: String,
        val userInfo1: String,
        val relativeCharmIndex: String,
        val createDate: String,
        val likeYn: String,
        val likeMessage: Spanned,
        val likeDate: String,
    ) : FeedDetailDataItem()

    /**
     * The count is an Int here, unlike the String count in ReplyTitle.
     */
    data class More(
        val moreCount: Int,
    ) : FeedDetailDataItem()
}
