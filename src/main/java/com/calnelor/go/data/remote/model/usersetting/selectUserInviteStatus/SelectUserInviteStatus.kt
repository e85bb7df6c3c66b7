package com.calnelor.go.data.remote.model.usersetting.selectUserInviteStatus

import com.google.gson.annotations.SerializedName

// 친구초대 메뉴 데이터
data class SelectUserInviteStatus(
    /** 친구가 한번에 받을 수 있는 하트 수 */
    @SerializedName("rewardHeartQty")
    val rewardHeartQty: String = "",
    /** 초대코드 사용 유무 */
    @SerializedName("inviteCodeUseYn")
    val inviteCodeUseYn: String = "",
    /** 초대코드 사용 가능 여부 */
    @SerializedName("inviteCodeEnableYn")
    val inviteCodeEnableYn: String = "",
    /** 사용자와 친구가 받을 수 있는 하트 수 */
    @SerializedName("inviteRewardHeartCnt")
    val inviteRewardHeartCnt: String = "",
    /** 현재 유저의 초대코드 */
    @SerializedName("inviteCode")
    val inviteCode: String = "",
    /** Kakao 공유하기 */
    @SerializedName("shareMessageInfo")
    val shareMessageInfo: ShareMessageInfo? = null,
    /** 초대 성공시 받을 수 있는 최대 친구 수 */
    @SerializedName("inviteRewardPeopleCnt")
    val inviteRewardPeopleCnt: String = ""
)
