/*
 * Wraps a single BaseInfoItem of any kind in a data class.
 */
package com.calnelor.go.presentation.view.profile.baseinfo.rv

data class BaseInfoItemData(
    val baseInfoItem: BaseInfoItem
)
