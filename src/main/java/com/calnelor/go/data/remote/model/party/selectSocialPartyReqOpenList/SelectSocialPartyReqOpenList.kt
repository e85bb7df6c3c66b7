/*
 * Wraps a list of ReqOpenListItem from the JSON key "list", with readCnt and readMoreYn beside it.
 */
package com.calnelor.go.data.remote.model.party.selectSocialPartyReqOpenList

import com.google.gson.annotations.SerializedName

/**
 * readCnt defaults to -1, so a missing count differs from a zero count.
 */
data class SelectSocialPartyReqOpenList (

	@field:SerializedName("readCnt")
	val readCnt : Int = -1,

	@field:SerializedName("readMoreYn")
	val readMoreYn : String = "",

	@field:SerializedName("list")
	val reqOpenList : List<ReqOpenListItem>? = null
)
