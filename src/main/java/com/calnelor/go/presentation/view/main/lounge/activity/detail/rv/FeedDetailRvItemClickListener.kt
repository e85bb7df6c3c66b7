package com.calnelor.go.presentation.view.main.lounge.activity.detail.rv

import android.view.View
import com.calnelor.go.common.enum_.ReplyType
import com.calnelor.go.data.remote.model.party.selectSocialParty.SelectFeed

//FeedDetail 화면에서 아이템을 롱클릭 했을 때, 또는 UI 클릭 시 이벤트로 활용되는 인터페이스.
interface FeedDetailRvItemClickListener {
    //프로필 클릭 시
    fun onClickReqOpenProfile(position: Int, isMyProfile: Boolean, selectFeed: SelectFeed)

    //비밀 프로필 클릭 시
    fun onClickRequestSecretProfileOpen(position: Int, selectFeed: SelectFeed)

    //프로필 오픈권 클릭 시
    fun onClickRequestOpenProfileOpen(position: Int, selectFeed: SelectFeed)

    //카드 롱 클릭 시
    fun onClickOpenPopupMenu(clickBtnView: View, selectFeed: SelectFeed)

    //답장 보내기 클릭 시
    fun onClickSendReply(position: Int, selectFeed: SelectFeed, replyType: ReplyType)
}
