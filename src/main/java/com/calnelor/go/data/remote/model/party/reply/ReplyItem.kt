/*
 * Holds one reply entry as parsed from JSON by Gson, with each property bound to its JSON key by
 * @SerializedName. Every value is a String, including the Ms timestamps, quantities and
 * Yn-suffixed values, and each defaults to "". Because every constructor parameter has a default,
 * Kotlin also generates a no-argument constructor.
 */
package com.calnelor.go.data.remote.model.party.reply

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Parcelize builds the Parcelable code from the constructor properties, so instances can be passed
 * in a Bundle. The four var properties can be changed in place, and that changes the data class's
 * equals and hashCode results.
 */
@Parcelize
data class ReplyItem(
    @SerializedName("indexId")
    val indexId: String = "",
    @SerializedName("feedServiceRno")
    val feedServiceRno: String = "",
    @SerializedName("replyUserId")
    val replyUserId: String = "",
    @SerializedName("replyServiceRno")
    val replyServiceRno: String = "",
    @SerializedName("myContentYn")
    val myContentYn: String = "",
    @SerializedName("sMainPhotoUrl")
    val sMainPhotoUrl: String = "",
    @SerializedName("replyMessage")
    val replyMessage: String = "",
    @SerializedName("replyType")
    val replyType: String = "",
    @SerializedName("replyDateMs")
    val replyDateMs: String = "",
    @SerializedName("userInfo1")
    val userInfo1: String = "",
    @SerializedName("relativeCharmIndex")
    val relativeCharmIndex: String = "",
    @SerializedName("myReplyYn")
    val myReplyYn: String = "",
    @SerializedName("likeButtonVisibleYn")
    var likeButtonVisibleYn: String = "",
    @SerializedName("likeYn")
    var likeYn: String = "",
    @SerializedName("likeDateMs")
    val likeDateMs: String = "",
    @SerializedName("reqPossibleYn")
    val reqPossibleYn: String = "",
    @SerializedName("replyProfileOpenYn")
    var replyProfileOpenYn: String = "",
    @SerializedName("paymentState")
    var paymentState: String = "",
    @SerializedName("userHeartQty")
    val userHeartQty: String = "",
    @SerializedName("replyProfileOpenHeartQty")
    val replyProfileOpenHeartQty: String = "",
    @SerializedName("replyGender")
    val replyGender: String = ""
) : Parcelable
