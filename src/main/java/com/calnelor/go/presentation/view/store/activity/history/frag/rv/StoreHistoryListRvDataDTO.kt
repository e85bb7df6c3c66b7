/*
 * Holds one history row's values. Every field is nullable and mutable.
 */
package com.calnelor.go.presentation.view.store.activity.history.frag.rv

data class StoreHistoryListRvDataDTO(
    var indexId: Int?,
    var updateDateMs: String?,
    var useName: String?,
    var signType: String?,
    var heartChangeQty: Int?,
    var heartTotalQty: Int?
)
