/*
 * Top-level FAQ response whose list defaults to null when the key is missing.
 */
package com.calnelor.go.data.remote.model.board.faq

import com.google.gson.annotations.SerializedName

data class SelectFaqList(
	@SerializedName("list")
	val list: List<ListItem>? = null
)
