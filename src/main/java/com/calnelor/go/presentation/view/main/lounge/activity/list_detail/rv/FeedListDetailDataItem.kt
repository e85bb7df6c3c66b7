/*
 * Holds the four kinds of rows in a feed detail list: the feed content, a reply header with count
 * text, single replies and a load-more row. The var fields (dim flags, count text, like message
 * and date) can be changed in place on an existing item. Because these are data classes, those
 * vars also count toward equals.
 */
package com.calnelor.go.presentation.view.main.lounge.activity.list_detail.rv

import android.text.Spanned

import com.calnelor.go.data.remote.model.party.reply.ReplyItem
import com.calnelor.go.data.remote.model.party.selectSocialParty.SelectFeed

/**
 * Sealed, so a when over item kinds can cover Content, ReplyTitle, ReplyDetailDataItem and More
 * with no else branch.
 */
sealed class FeedListDetailDataItem {
    /**
     * 피드 내용
     */
    data class Content(
        val selectFeed: SelectFeed,
        var isShowSecretAdvice: Boolean = false,
    ) : FeedListDetailDataItem()

    /**
     * 댓글 Title 아이템
     */
    data class ReplyTitle(
        var isShowDimView: Boolean,
        var replyTotalCountText: String,
        var replyCount: Int,
        var myPosition: Int = 0
    ) :
        FeedListDetailDataItem()

    /**
     * 댓글
     */
    data class ReplyDetailDataItem(
        var isShowDimView: Boolean,
        val myContentYn: Boolean,
        val serviceRno: String,
        val replyItem: ReplyItem,
        var likeMessage: Spanned,
        var likeDate: String,
        val createDate: String
    ) :
        FeedListDetailDataItem()

    /**
     * 댓글 더보기 버튼 아이템
     */
    data class More(var isShowDimView: Boolean, val serviceRno: String, var replyTotalCountText: String) : FeedListDetailDataItem()
}
