/*
 * Gson model for one currency entry, pairing a currency code, symbol and text with a nation code
 * and names, all Strings defaulting to empty.
 */
package com.calnelor.go.data.remote.model.profile.selectUserInspInfo

import com.google.gson.annotations.SerializedName

data class CurrencyListItem(
    @SerializedName("currencyCode")
    val currencyCode: String = "",

    @SerializedName("currencySymbol")
    val currencySymbol: String = "",

    @SerializedName("currencyText")
    val currencyText: String = "",

    @SerializedName("nationCode")
    val nationCode: String = "",

    @SerializedName("nationNm")
    val nationNm: String = "",

    @SerializedName("nationNmEn")
    val nationNmEn: String = "",

    @SerializedName("choiceYn")
    val choiceYn: String = ""
)
