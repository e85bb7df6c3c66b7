/*
 * Holds one page of feed results read from JSON: its PartyListItem entries plus paging and
 * profile-state strings.
 */
package com.calnelor.go.data.remote.model.party.selectSocialPartyList

import com.google.gson.annotations.SerializedName

/**
 * readCnt and feedList have no defaults and may be null, so callers must handle a missing count or
 * list.
 */
data class SelectLoungeList(
    @SerializedName("readCnt")
    val readCnt: Int?,

    @SerializedName("readMoreYn")
    val readMoreYn: String = "",

    @SerializedName("feedList")
    val feedList: List<PartyListItem>?,

    @SerializedName("profileCompleteYn")
    val profileCompleteYn: String = "",

    @SerializedName("selfPhotoInspState")
    val selfPhotoInspState: String = "",

    @SerializedName("mainPhotoInspState")
    val mainPhotoInspState: String = ""
)
