package com.calnelor.go.data.api.gson.setting_service.selectUserCfgServiceHold

import com.google.gson.annotations.SerializedName

/**
 * Each matching type has a hold flag and a paired visibility flag, both kept as raw strings rather
 * than Booleans. Every field defaults to null, so a key missing from the response stays null and
 * callers must handle null separately.
 */
data class SelectUserCfgServiceHold(
    //매칭 일시정지 여부
    @SerializedName("holdServiceAllYn") var holdServiceAllYn: String? = null,

    //오늘의 매칭 일시정지 여부
    @SerializedName("holdMatchTodayYn") var holdMatchTodayYn: String? = null,
    //오늘의 매칭 일시정지 노출여부
    @SerializedName("holdMatchTodayVisibleYn") var holdMatchTodayVisibleYn: String? = null,

    //베스트 매칭 일시정지 여부
    @SerializedName("holdMatchBestYn") var holdMatchBestYn: String? = null,
    //베스트 매칭 일시정지 노출여부
    @SerializedName("holdMatchBestVisibleYn") var holdMatchBestVisibleYn: String? = null,

    //실시간 매칭 일시정지 여부
    @SerializedName("holdMatchRealtimeYn") var holdMatchRealtimeYn: String? = null,
    //실시간 매칭 일시정지 노출여부
    @SerializedName("holdMatchRealtimeVisibleYn") var holdMatchRealtimeVisibleYn: String? = null,

    //내 주변 매칭 일시정지 여부
    @SerializedName("holdMatchNearbyYn") var holdMatchNearbyYn: String? = null,
    //내 주변 매칭 일시정지 노출여부
    @SerializedName("holdMatchNearbyVisibleYn") var holdMatchNearbyVisibleYn: String? = null,

    //평가형매칭 일시정지 여부
    @SerializedName("holdMatchEvalYn") var holdMatchEvalYn: String? = null,
    //평가형매칭 일시정지 노출여부
    @SerializedName("holdMatchEvalVisibleYn") var holdMatchEvalVisibleYn: String? = null
)
