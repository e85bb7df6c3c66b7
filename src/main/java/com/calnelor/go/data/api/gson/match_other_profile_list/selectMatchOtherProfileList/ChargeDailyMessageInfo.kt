/*
 * Carries a charge message read by Gson, with its type, its text and the charge amounts stored as
 * strings; every field is nullable and stays null when its key is absent.
 */
package com.calnelor.go.data.api.gson.match_other_profile_list.selectMatchOtherProfileList

import com.google.gson.annotations.SerializedName

data class ChargeDailyMessageInfo(

    @SerializedName("messageType")
    val messageType: String? = null,

    @SerializedName("chargeHeart")
    val chargeHeart: String? = null,

    @SerializedName("chargeLikeNormal")
    val chargeLikeNormal: String? = null,

    @SerializedName("chargeLikeManner")
    val chargeLikeManner: String? = null,

    @SerializedName("message")
    val message: String? = null
) {}
