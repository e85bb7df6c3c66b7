/*
 * Describes one row of the today-card list: its layout type, whether it is shown, and the card
 * item it carries.
 */
package com.calnelor.go.presentation.view.main.card.today.rv

data class TodayCardData (
    val viewType : Int,
    var isVisible : Boolean,
    var todayCardListItem : TodayCardListItem
){
    /**
     * View type codes 0 to 4, one per row layout. viewType is expected to hold one of these.
     */
    companion object {
        const val DEF_VIEW_TYPE_IMAGE_BANNER     = 0
        const val DEF_VIEW_TYPE_TIMER             = 1
        const val DEF_VIEW_TYPE_TODAY_CARD_ITEM   = 2
        const val DEF_VIEW_TYPE_EMPTY_ITEM        = 3
        const val DEF_VIEW_TYPE_LAST_MORE_BTN     = 4
    }
}
