/*
 * Defines the closed set of row payloads a party list can hold: an image banner, a text banner, a
 * spacer of given height, and a party entry. Because the class is sealed, a when over PartyItem
 * can cover every case without an else branch.
 */
package com.calnelor.go.presentation.view.main.lounge.fragment.party.rv

import com.calnelor.go.common.enum_.GenderType

sealed class PartyItem {

    data class ImageBannerDTO(val eventRno: String, val imageUrl: String, val actionType: ActionType) : PartyItem() {
        enum class ActionType {
            VIEW_IN_APP_WEB_VIEW,
            VIEW_OTHER_APP
        }
    }

    data class TextBannerDTO(val isVisibleTextBarTitle: Boolean, val title: String, val subTitle: String) : PartyItem()

    /**
     * Only this variant has a mutable field, so its height can change after creation.
     */
    data class EmptyItemDTO(var height: Int) : PartyItem()

    data class PartyItemDTO(
        val indexId: Long,
        val partyType: String,
        val serviceRno: String,
        val tagId: String,
        val tagName: String,
        val title: String,
        val gradeCode: String,
        val secretProfileYn: String,
        val tPhotoUrl: String,
        val badgeCount: String,
        val genderVisibleYn: String,
        val genderType: GenderType,
        val storyYn: String,
        val storyVisibleYn: String
    ) : PartyItem()
}
