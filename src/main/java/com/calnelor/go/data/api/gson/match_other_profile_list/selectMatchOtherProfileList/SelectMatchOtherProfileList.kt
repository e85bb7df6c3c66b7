package com.calnelor.go.data.api.gson.match_other_profile_list.selectMatchOtherProfileList

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

/**
 * Gson reads this from the match list response. Because messageInfo has no default, Kotlin makes
 * no no-arg constructor, so Gson skips the constructor: a missing key leaves null or 0, not the
 * declared default (userHeartQty is 0, not -1). Flags are "Y"/"N" strings, with null meaning "N"
 * for the service-stop flags.
 */
data class SelectMatchOtherProfileList(
    @SerializedName("userAllServiceStop") val userAllServiceStop: String? = null,            //'Y' 이면 모든 서비스 이용중지, 'N' 또는 null 이면 서비스 중지 없음.
    @SerializedName("userPartServiceStop") val userPartServiceStop: String? = null,          //'Y' 이면 해당 서비스 이용중지, 'N' 또는 null 이면 서비스 중지 없음.

    @SerializedName("profileCompleteYn") val profileCompleteYn: String? = null,                  //프로필 사진을 모두 등록하면 'Y'
    @SerializedName("selfPhotoInspState") val selfPhotoInspState: String? = null,                //셀피사진 검수상태
    @SerializedName("mainPhotoInspState") val mainPhotoInspState: String? = null,                //프로필 사진 검수상태
    @SerializedName("openProfileCheckApiYn") val openProfileCheckApiYn: String? = null,          //프로필 미완성 상태에서 프로필을 열려고 체크하는 api 만 콜하면 'Y'

    @SerializedName("matchDate") val matchDate: String? = null,                                  //매칭날짜.
    @SerializedName("nextMatchTime") var nextMatchTime: String? = null,                          //다음 매칭 남은시간.
    @SerializedName("userHeartQty") val userHeartQty: Int = -1,                             //보유한 하트수
    @SerializedName("sampleMatchYn") val sampleMatchYn: String? = null,                          //미리보기상대인경우 'Y'.
    @SerializedName("readCnt") val readCnt: String? = null,                                        //남은 추가 글읽기 갯수.
    @SerializedName("readMoreYn") val readMoreYn: String? = null,                                  //'Y' 또는 'N'

    @SerializedName("messageInfo") val messageInfo: MessageInfo?,
    @SerializedName("chargeDailyMessageInfo") val chargeDailyMessageInfo: ChargeDailyMessageInfo? = null,

    @SerializedName("matchList") val matchList: ArrayList<MatchListItem>? = null,
)
