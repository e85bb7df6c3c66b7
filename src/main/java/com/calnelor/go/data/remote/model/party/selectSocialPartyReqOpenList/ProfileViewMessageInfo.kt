/*
 * Holds a message type and message text read by Gson from JSON, both defaulting to empty strings.
 */
package com.calnelor.go.data.remote.model.party.selectSocialPartyReqOpenList

import com.google.gson.annotations.SerializedName

data class ProfileViewMessageInfo(

	@field:SerializedName("messageType")
	val messageType : String = "",

	@field:SerializedName("message")
	val message : String = ""
)
