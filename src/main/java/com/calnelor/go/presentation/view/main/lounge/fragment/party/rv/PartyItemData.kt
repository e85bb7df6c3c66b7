/*
 * Pairs a PartyItem with an Int view type and a mutable visibility flag for one list row.
 */
package com.calnelor.go.presentation.view.main.lounge.fragment.party.rv

data class PartyItemData(val viewType: Int, var isVisible: Boolean, var partyItem: PartyItem) {
    companion object {
        /**
         * Nothing here checks that viewType matches the wrapped PartyItem variant.
         */
        const val DEF_VIEW_TYPE_IMAGE_BANNER = 0
        const val DEF_VIEW_TYPE_TEXT_BANNER = 1
        const val DEF_VIEW_TYPE_PARTY_ITEM = 2
        const val DEF_VIEW_TYPE_EMPTY_ITEM = 3
    }
}
