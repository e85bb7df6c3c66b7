/*
 * Defines the callbacks that list rows fire toward their host. Each call passes the clicked row's
 * position plus the data needed to act: the SelectFeed, a ReplyItem, or serviceRno ids.
 */
package com.calnelor.go.presentation.view.main.lounge.activity.list_detail.rv

import android.view.View

import com.calnelor.go.common.enum_.ReplyType
import com.calnelor.go.data.remote.model.party.reply.ReplyItem
import com.calnelor.go.data.remote.model.party.selectSocialParty.SelectFeed

interface FeedListDetailRvItemClickListener {
    fun onClickBookMark(position: Int,selectFeed: SelectFeed)
    /**
     * clickBtnView is nullable, so implementers must cope with having no anchor view.
     */
    fun onClickOpenPopupMenu(position: Int,selectFeed: SelectFeed, clickBtnView: View?)
    fun onClickSendReply(position: Int,selectFeed: SelectFeed, replyType: ReplyType)
    fun onClickThumbnail(position: Int,replyItem: ReplyItem)
    fun onClickReqOpenProfile(position: Int,isMyProfile: Boolean, selectFeed: SelectFeed)
    fun onClickRequestOpenProfileOpen(position: Int,selectFeed: SelectFeed)
    fun onClickRequestSecretProfileOpen(position: Int,selectFeed: SelectFeed)
    fun onClickReplyMoreBtn(position: Int,serviceRno: String)
    /**
     * Takes two ids, serviceRno and replyServiceRno, rather than one reply object.
     */
    fun onClickReplySendHeart(position: Int, serviceRno: String, replyServiceRno: String)
}
