/*
 * Models profile data as a sealed hierarchy: id/value pairs, inspection requests whose inputs are
 * string lists with optional image keys, and inspection responses bundling editability, language,
 * currency, photo, message and badge data.
 */
package com.calnelor.go.domain.model.vo

import com.google.gson.JsonArray
import java.io.Serializable

sealed class ProfileItem {
    /**
     * profileValues is typed Any, so it must be cast before use.
     */
    data class SimpleItemVo (
        val id: String,
        val profileValues: Any,
    ) : ProfileItem(), Serializable

    data class InspRequestItemVo(
        var inspTypeCode: String,
        val values: ArrayList<InputItemVo>,
        var authMethod: String = "1",
        var identityTxSeq: String? = null,
        var userMessage: String? = null,
        val image: ArrayList<String>? = null,
        val delPhotoItemKey: ArrayList<String>? = null
    ) : ProfileItem(), Serializable

    data class InspResponseItemVo (
        val editable: Boolean,
        val isShowTelecomButton: Boolean,
        val languageCode: String,
        val inspInfoVo: InspectionInfoVo,
        var values: ArrayList<SimpleItemVo>,
        val currencyList: ArrayList<CurrencyVo>?,
        val docPhotoList: ArrayList<InspectionPhotoVo>,
        val messageInfo: ArrayList<MessageInfoVo>?,
        val badgeInfo: BadgeVo?
    ) : ProfileItem()

    /**
     * Nested here but not a ProfileItem subtype.
     */
    data class InputItemVo(
        val id: String,
        val profileValues: ArrayList<String>
    ) {
        /**
         * Builds a new Gson array on each call, adding the strings in list order; an empty list
         * gives an empty array.
         */
        fun getValue(): JsonArray {
            return JsonArray().apply {
                profileValues.forEach {
                    add(it)
                }
            }
        }
    }
}
