/*
 * One list row: viewType holds one of the four constants below, and isVisible can change after the
 * row is created.
 */
package com.calnelor.go.presentation.view.main.lounge.activity.list_detail.rv

data class FeedListDetailData(val viewType: Int, var isVisible: Boolean, val feedListDetailDataItem: FeedListDetailDataItem) {
    companion object {
        const val CONTENT = 0
        const val REPLY_TITLE = 1
        const val REPLY = 2
        const val MORE = 3
    }
}
