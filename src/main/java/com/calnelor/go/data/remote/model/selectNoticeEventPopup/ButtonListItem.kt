/*
 * Gson model for one button in a notice's buttonList. Only moveViewCodeRno may be null; the other
 * fields default to empty strings.
 */
package com.calnelor.go.data.remote.model.selectNoticeEventPopup

import com.google.gson.annotations.SerializedName

data class ButtonListItem(
    @SerializedName("buttonType")
    val buttonType: String = "",

    @SerializedName("moveViewCode")
    val moveViewCode: String = "",

    @SerializedName("moveViewCodeRno")
    val moveViewCodeRno: String? = null,

    @SerializedName("buttonTitle")
    val buttonTitle: String = ""
)
