/*
 * Defines the row models of the today-card list as one sealed hierarchy, so that a `when` over an
 * item can cover every row kind without an else branch. Placeholder, timer, more-button, banner
 * and card rows each carry only their own data. Most fields are `var`, so rows can change in
 * place. The card row can also hold a `RelativeLayout`, which ties that item to a view.
 */
package com.calnelor.go.presentation.view.main.card.today.rv

import android.widget.RelativeLayout
import com.calnelor.go.data.api.gson.card.selectMatchTodayCardList.NoticeOpenInfo
import com.calnelor.go.data.api.gson.card.selectMatchTodayCardList.ProfileViewMessageInfo

sealed class TodayCardListItem {

    //빈 아이템
    data class EmptyItemDTO(
        var height: Int,
        var emptyMsg: String,
        var emptyType: EmptyItemType,
        var noticeOpenInfoLeft: NoticeOpenInfo?,
        var noticeOpenInfoRight: NoticeOpenInfo?
    ):TodayCardListItem()
    /**
     * Set through `emptyType` on `EmptyItemDTO`, which picks one of these two placeholder kinds.
     */
    enum class EmptyItemType{ NORMAL_EMPTY,NO_PROFILE_COMPLETE }
    //타이머 아이템
    data class TodayCardTimer(var nextMatchTime: Long): TodayCardListItem()
    //하단 더보기 버튼
    data class LastMoreBtn(var noticeOpenInfoLeft: NoticeOpenInfo?, var noticeOpenInfoRight: NoticeOpenInfo?): TodayCardListItem()
    //이미지 배너
    data class ImageBannerDTO(
        val imageUrl: String?,
        val actionType: ActionType
    ): TodayCardListItem(){
        /**
         * Nested in the banner class, so outside code refers to it as `ImageBannerDTO.ActionType`.
         */
        enum class ActionType{ VIEW_IN_APP_WEB_VIEW, VIEW_OTHER_APP }
    }

    //CARD 아이템
    data class TodayCardItemDTO(
        var isBlur: Boolean,
        val serviceId: String?,
        val serviceRno: String?,
        val matchUserId : String?,
        val photoItemKey: String?,
        val appPhotoBlurUnlockYn: String?,

        val tMainPhotoUrl:String?,

        val photoList: List<String>?,

        val nic: String?,
        val age: String?,
        val jobName:String,
        val distance: String?,
        val userInfo1: String?,
        val userInfo2: String?,
        val addUserInfo:List<String>?,
        val badgeYn: String?,
        val badgeCount: String?,
        val inspCount: String?,
        val expireDay: Int?,
        // 프로파일 보기 메시지 관련
        val profileViewMessageInfo: ProfileViewMessageInfo?,
        val isShowProfileUpdateBg: Boolean,
        // 플래그
        var isLoading: Boolean = false, //data loading..
        var isLoadFail: Boolean = false, //data load fail!!

        var isForceShowUserInfo2: Boolean = false,
        var todayCardImageRelativeLayoutRoot: RelativeLayout? = null
    ): TodayCardListItem()

}
