/*
 * Describes a currency tied to a nation, with a mutable isChoice flag that marks it as selected.
 */
package com.calnelor.go.domain.model.vo

import com.calnelor.go.domain.model.entity.NationEntity

data class CurrencyVo(
    val currencyCode: String,
    val symbol: String,
    val unit: String,
    val nationInfo: NationEntity,
    var isChoice: Boolean,
) {
    /**
     * Builds the label as symbol, then unit in parentheses, then the nation's name.
     */
    fun getShowDialogItemText(): String {
        return "${symbol} (${unit}) ${nationInfo.name}"
    }
}
