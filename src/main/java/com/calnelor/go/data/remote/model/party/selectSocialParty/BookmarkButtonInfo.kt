package com.calnelor.go.data.remote.model.party.selectSocialParty

import com.google.gson.annotations.SerializedName

/**
 * Flags hold "Y"/"N" text. A missing field stays "", which matches neither. choiceYn can change
 * after parsing.
 */
data class BookmarkButtonInfo (
    // 북마크 화면 진입하기 버튼 제어 - Y, N
    @SerializedName("visibleYn")
    val visibleYn: String = "",

    // 북마크 화면 진입하기 버튼 활성화 제어 - Y, N
    @SerializedName("enableYn")
    val enableYn: String = "",

    // 북마크 노출 선택 여부 - Y, N
    @SerializedName("choiceYn")
    var choiceYn: String = ""
)
