/*
 * Wraps one feed detail list row: a viewType code from the companion constants, a mutable
 * visibility flag, and its payload.
 */
package com.calnelor.go.presentation.view.main.lounge.activity.detail.rv

//FeedDetail RV 의 UI를 구분하기 위한 모델.
data class FeedDetailData(
    val viewType: Int,
    var isVisible: Boolean,
    val feedDetailDataItem: FeedDetailDataItem,
) {

    companion object {
        const val CONTENT = 0
        const val REPLY_TITLE = 1
        const val REPLY = 2
        const val MORE = 3
    }
}
