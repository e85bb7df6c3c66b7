/*
 * Models the rows of a knock-user list as four row kinds: title, more button, user entry and
 * closing block. Each row stores a viewType that defaults to one companion constant, so one list
 * can choose a layout per row.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.knock.rv

import com.calnelor.go.data.remote.model.connect.selectConnectKnockUserList.ProfileViewMessageInfo

sealed class KnockUserItemRoot {
    data class KnockUserItemTitle(
        val title: String,
        val subTitle: String,
        var hasItem: Boolean,
        val viewType: Int = DEF_VIEW_TYPE_TITLE
    ): KnockUserItemRoot()

    /**
     * isVisible is a var, so the button can be shown or hidden in place; moreType separates
     * received from sent interest.
     */
    data class KnockUserItemMore(
        var isVisible: Boolean,
        val moreType: MoreType,
        val viewType: Int = DEF_VIEW_TYPE_MORE_BTN
    ): KnockUserItemRoot() {
        enum class MoreType {
            INTEREST_RECEIVE,
            INTEREST_SEND
        }
    }

    /**
     * The var fields (blur, payment, lock, view count) can change after creation and, as
     * constructor properties, are part of equals.
     */
    data class KnockUserItemDTO(
        val profileViewMessageInfo: ProfileViewMessageInfo?,
        val indexId: String,
        val reqServiceRno: String? = null,
        var photoBlurYn: String? = null,
        var paymentState: String? = null,
        val userHeartQty: String? = null,
        val heartQty: String? = null,
        val choiceState: String? = null,
        var lockIconType: String? = null,
        val rcvType: String? = null,
        var openUserProfileViewCount: String? = null,
        val serviceId: String,
        val otherUserId: String,
        val serviceRno: String,
        val sPhotoUrl: String,
        val expireDay: String? = null,
        val nic: String,
        val referServiceId: String,
        val knockItemType: KnockItemType,
        val viewType: Int = DEF_VIEW_TYPE_ITEM
    ): KnockUserItemRoot() {
        enum class KnockItemType {
            RECEIVE,
            SEND
        }
    }

    data class KnockUserLastBlock(
        val viewType: Int = DEF_VIEW_TYPE_LAST_BLOCK
    ): KnockUserItemRoot()

    /**
     * Each constant marks one row kind, so the values must stay distinct.
     */
    companion object {
        const val DEF_VIEW_TYPE_TITLE = 0
        const val DEF_VIEW_TYPE_MORE_BTN = 1
        const val DEF_VIEW_TYPE_ITEM = 2
        const val DEF_VIEW_TYPE_LAST_BLOCK = 3
    }
}
