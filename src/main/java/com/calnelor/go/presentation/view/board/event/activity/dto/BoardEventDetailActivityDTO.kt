package com.calnelor.go.presentation.view.board.event.activity.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Sent through the intent under DEF_INTENT_DATA_KEY_BOARD_EVENT_DETAIL_DATA. buttonVisibleYn is a
 * string flag checked with isBoolean.
 */
@Parcelize
data class BoardEventDetailActivityDTO (

    val eventRno: String,                // 이벤트 일련번호
    val eventContentImageUrl: String,       // 이벤트 이미지
    val eventContent: String,       // 이벤트 기본설명
    val moveViewCode: String,       // 이동 뷰코드
    val moveViewCodeRno: String?,   // 이동 뷰코드 일련번호
    val buttonVisibleYn: String       // 버튼 노출여부

) : Parcelable
