/*
 * Maps one JSON object of notification-related flags onto String properties, each bound to its
 * JSON key by @SerializedName so Gson reads and writes the exact key spelled there. Apart from
 * messageNotAllYn, which stands alone, the flags come in fourteen pairs: a ...Yn value followed by
 * a matching ...VisibleYn value for the same setting.
 */
package com.calnelor.go.data.api.gson.setting_alarm.selectUserCfgMessage

import com.google.gson.annotations.SerializedName

/**
 * Every flag is kept as a raw String rather than a Boolean, so callers compare the text
 * themselves. Only the profileOpenView pair is declared nullable with a null default. Gson fills
 * fields by reflection and does not run Kotlin's null checks, so any key missing from the JSON
 * still leaves its property null at runtime. Because all properties are var, an instance can be
 * changed in place after parsing.
 */
data class SelectUserCfgMessage(
    @SerializedName("messageNotAllYn") var messageNotAllYn: String,
    @SerializedName("matchNewYn") var matchNewYn: String,
    @SerializedName("matchNewVisibleYn") var matchNewVisibleYn: String,
    @SerializedName("likeNormalReceiveYn") var likeNormalReceiveYn: String,
    @SerializedName("likeNormalReceiveVisibleYn") var likeNormalReceiveVisibleYn: String,
    @SerializedName("likeMannerReceiveYn") var likeMannerReceiveYn: String,
    @SerializedName("likeMannerReceiveVisibleYn") var likeMannerReceiveVisibleYn: String,
    @SerializedName("sendLikeOtherViewYn") var sendLikeOtherViewYn: String,
    @SerializedName("sendLikeOtherViewVisibleYn") var sendLikeOtherViewVisibleYn: String,
    @SerializedName("connectSuccessYn") var connectSuccessYn: String,
    @SerializedName("connectSuccessVisibleYn") var connectSuccessVisibleYn: String,
    @SerializedName("chatNewMessageYn") var chatNewMessageYn: String,
    @SerializedName("chatNewMessageVisibleYn") var chatNewMessageVisibleYn: String,
    @SerializedName("chatMessageFgNotibarYn") var chatMessageFgNotibarYn: String,
    @SerializedName("chatMessageFgNotibarVisibleYn") var chatMessageFgNotibarVisibleYn: String,
    @SerializedName("favourHighYn") var favourHighYn: String,
    @SerializedName("favourHighVisibleYn") var favourHighVisibleYn: String,
    @SerializedName("profileOpenViewYn") var profileOpenViewYn: String? = null,
    @SerializedName("profileOpenViewVisibleYn") var profileOpenViewVisibleYn: String? = null,
    @SerializedName("profileOpenRequestYn") var profileOpenRequestYn: String,
    @SerializedName("profileOpenRequestVisibleYn") var profileOpenRequestVisibleYn: String,
    @SerializedName("profileOpenResultYn") var profileOpenResultYn: String,
    @SerializedName("profileOpenResultVisibleYn") var profileOpenResultVisibleYn: String,
    @SerializedName("profileOpenRejectResultYn") var profileOpenRejectResultYn: String,
    @SerializedName("profileOpenRejectResultVisibleYn") var profileOpenRejectResultVisibleYn: String,
    @SerializedName("serviceYn") var serviceYn: String,
    @SerializedName("serviceVisibleYn") var serviceVisibleYn: String,
    @SerializedName("noticeEventYn") var noticeEventYn: String,
    @SerializedName("noticeEventVisibleYn") var noticeEventVisibleYn: String
)
