/*
 * Sealed hierarchy of the four row kinds in an interest-user list: a title, a more button, a user
 * entry and a trailing block. Each row carries a viewType that defaults to one of the companion
 * constants, so code can pick a layout per row by Int. Being sealed, a when expression over
 * InterestUserItemRoot can cover every kind without an else branch.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.interest.rv

import com.calnelor.go.data.remote.model.connect.selectConnectInterestUserList.ProfileViewMessageInfo

sealed class InterestUserItemRoot {

    /** Title **/
    data class InterestUserItemTitle(
        val title: String,
        val subTitle: String,
        var hasItem: Boolean,
        val viewType: Int = DEF_VIEW_TYPE_TITLE
    ) : InterestUserItemRoot()

    /** More **/
    data class InterestUserItemMore(
        var isVisible: Boolean,
        val moreType: MoreType,
        val viewType: Int = DEF_VIEW_TYPE_MORE_BTN,
    ) : InterestUserItemRoot() {
        /**
         * Tells whether this more button belongs to the received or the sent section.
         */
        enum class MoreType {
            INTEREST_RECEIVE,
            INTEREST_SEND
        }
    }

    /** List **/
    data class InterestUserItemDTO(
        val profileViewMessageInfo: ProfileViewMessageInfo?,
        val indexId: String,
        val rcvType: String? = null,
        var openUserProfileViewCount: String? = null,
        val serviceId: String,
        val otherUserId: String,
        val serviceRno: String,
        val sPhotoUrl: String,
        val photoItemKey: String,
        var photoBlurYn: String,
        val expireDay: String? = null,
        val nic: String,
        val referServiceId: String,
        val interestUserType: InterestUserType,
        val viewType: Int = DEF_VIEW_TYPE_ITEM,
    ) : InterestUserItemRoot() {
        /**
         * Marks the entry as a received or a sent interest, alongside MoreType.
         */
        enum class InterestUserType {
            RECEIVE,
            SEND
        }
    }

    /** List > Last Block(View) **/
    data class InterestUserLastBlock(
        val viewType: Int = DEF_VIEW_TYPE_LAST_BLOCK,
    ) : InterestUserItemRoot()

    /**
     * The four values 0 to 3 give one view type per row class and must stay distinct.
     */
    companion object {
        const val DEF_VIEW_TYPE_TITLE = 0
        const val DEF_VIEW_TYPE_MORE_BTN = 1
        const val DEF_VIEW_TYPE_ITEM = 2
        const val DEF_VIEW_TYPE_LAST_BLOCK = 3
    }
}
