/*
 * Models the rows of a profile screen as one sealed type, so a consumer can handle each row kind
 * with an exhaustive when. Codes and titles are vals, while entered values, selections, inspection
 * state and edit lock are vars changed in place on the same instance. As data classes, equals and
 * copy cover all constructor fields, including these mutable ones and their ArrayLists.
 */
package com.calnelor.go.presentation.view.profile.viewholder

import com.calnelor.go.common.enum_.InspState
import com.calnelor.go.domain.model.vo.BadgeVo
import com.calnelor.go.domain.model.vo.CurrencyVo
import com.calnelor.go.domain.model.vo.InspectionPhotoVo
import com.calnelor.go.domain.model.vo.InspectionStateVo

/**
 * Every subclass is nested here, so a when over ProfileItemViewData needs no else branch.
 */
sealed class ProfileItemViewData {
    /**
     * photoImage starts as an empty list rather than null, while inspHistory stays null until
     * assigned.
     */
    data class Insp(
        val inspCode: String,
        var isPhotoMode: Boolean = false,
        var isTelecomButton: Boolean = false,
        var isTelecomAuth: Boolean = false,
        var inspDate: String? = null,
        var photoImage: ArrayList<InspectionPhotoVo> = arrayListOf(),
        var badgeInfo: BadgeVo? = null,
        val inspTitle: String,
        var inspHistory: ArrayList<InspectionStateVo>? = null
    ): ProfileItemViewData()

    /**
     * inspState starts as UNREGISTERED and isEditLock as false, the same defaults as the other
     * editable rows.
     */
    data class Input(
        val isRequired: Boolean,
        val code: String,
        val title: String,
        val hint: String,
        val desc: String? = null,
        var value: String? = null,
        var inspState: InspState = InspState.UNREGISTERED,
        var isEditLock: Boolean = false
    ): ProfileItemViewData()

    /**
     * initItemCode is fixed at construction while choiceItemCode holds the current pick; both are
     * nullable, so having no selection is a valid state.
     */
    data class Dialog(
        val isRequired: Boolean,
        val code: String,
        val title: String,
        val hint: String,
        val initItemCode: String? = null,
        var choiceItemCode: String? = null,
        val items: ArrayList<ProfileItemViewDataAtCell>,
        var inspState: InspState = InspState.UNREGISTERED,
        var isEditLock: Boolean = false
    ): ProfileItemViewData()

    /**
     * Unlike Dialog, items may be null here, and lineItemCount defaults to 3.
     */
    data class Button(
        val isRequired: Boolean,
        val parentCode: String? = null,
        val code: String,
        val lineItemCount: Int = 3,
        var maxSelectedCount: Int = -1,
        var isClickable: Boolean = true,
        val title: String?, // 타이틀 뷰 내용
        val isShowSubTitle: Boolean = false, // 리스트 상단 서브 타이틀 뷰 표시 여부
        val subMessage: String? = null, // 리스트 상단 섭브 메시지 뷰 내용
        val items: ArrayList<ProfileItemViewDataAtCell>?,
        var inspState: InspState = InspState.UNREGISTERED,
        var isEditLock: Boolean = false
    ): ProfileItemViewData()

    data class Title(val title: String, val desc: String? = null, val isShowSubTitle: Boolean = false): ProfileItemViewData()

    data class InputBox(
        var message: String? = null,
        var inspState: InspState = InspState.UNREGISTERED,
        var isEditLock: Boolean = false): ProfileItemViewData()

    /**
     * itemCodes is a list, so one amount row with its chosen currency covers several codes.
     */
    data class MoneyInput(
        val isRequired: Boolean,
        val itemCodes: ArrayList<String>,
        val title: String? = null, // 타이틀 뷰 내용
        var value: String? = null,
        var choiceCurrencyItem: CurrencyVo? = null,
        var currencyList: ArrayList<CurrencyVo>? = null,
        var inspState: InspState = InspState.UNREGISTERED,
        var isEditLock: Boolean = false
    ): ProfileItemViewData()
}
