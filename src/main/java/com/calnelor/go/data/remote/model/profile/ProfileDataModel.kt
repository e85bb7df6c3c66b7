/*
 * Holds the Gson-read shapes of profile and inspection responses and turns them into domain value
 * objects. ProfileInspResponseModel is the entry point. Its mapper calls the mappers of the nested
 * inspection, value, currency, photo and message models, and the badge mapper, then assembles one
 * ProfileItem.InspResponseItemVo. No state is shared between the classes, and the only required
 * order is to deserialize before mapping.
 */
package com.calnelor.go.data.remote.model.profile

import com.google.gson.annotations.SerializedName
import com.calnelor.go.common.enum_.InspAuthType
import com.calnelor.go.common.enum_.InspState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.data.remote.model.inspection.MessageInfoModel
import com.calnelor.go.domain.model.entity.NationEntity
import com.calnelor.go.domain.model.vo.CurrencyVo
import com.calnelor.go.domain.model.vo.InspectionInfoVo
import com.calnelor.go.domain.model.vo.InspectionPhotoVo
import com.calnelor.go.domain.model.vo.MessageInfoVo
import com.calnelor.go.domain.model.vo.ProfileItem

/**
 * The nested data classes do not extend this sealed class, so it only groups them under one name.
 */
sealed class ProfileDataModel {
    /**
     * Has no mapper of its own, so callers convert each list entry through
     * ValueItemModel.mapperProfileItemVo.
     */
    data class ResponseModel(
        val profileEditState: String, // 프로필 정보 수정 가능 여부
        val list: ArrayList<ValueItemModel>
    )

    data class ProfileInspResponseModel(
        val userInfo: UserInfo,
        val inspInfo: InspInfo,
        val currencyList: ArrayList<CurrencyInfo>?,
        val profileValueList: ArrayList<ValueItemModel>,
        val photoList: ArrayList<PhotoItem>?,
        val messageInfoList: ArrayList<MessageInfoModel>?,
        val badgeInfo: BadgeItemModel?
    ) {
        // 통화, 사진, 메세지 목록이 없으면 변환 시 예외가 발생한다.
        fun mapperInspResponseItemVo(): ProfileItem.InspResponseItemVo {
            // The telecom button flag is true only when both user nation codes equal "KR". For
            // example, nationCode "KR" with locationLiveNationCode "US" gives false. A null
            // badgeInfo passes through as null.
            return ProfileItem.InspResponseItemVo(
                editable = userInfo.profileEditState.isBoolean(),
                isShowTelecomButton = userInfo.nationCode == "KR" && userInfo.locationLiveNationCode == "KR",
                languageCode = userInfo.languageCode,
                inspInfoVo = inspInfo.mapperInsepctionVo(),
                values = profileValueList.map { it.mapperProfileItemVo() }
                        as ArrayList<ProfileItem.SimpleItemVo>,
                currencyList = currencyList?.map { it.mapperCurrencyVo() }
                        as ArrayList<CurrencyVo>,
                docPhotoList = photoList?.map { it.mapperInspPhotoVo() } as ArrayList<InspectionPhotoVo>,
                messageInfo = messageInfoList?.map { it.mapperMessageInfoVo() }
                        as ArrayList<MessageInfoVo>,
                badgeInfo = badgeInfo?.mapperBadgeVo()
            )
        }
    }

    /**
     * Because profileValues is declared as Any, Gson fills it with whatever JSON shape arrives,
     * such as a map, list, string or number.
     */
    data class ValueItemModel(
        @SerializedName("codeId") val id: String, // 프로필 타입 코드
        @SerializedName("name") val name: String,
        @SerializedName("profileValues") val profileValues: Any
    ) {
        fun mapperProfileItemVo(): ProfileItem.SimpleItemVo {
            // The name field is dropped, and profileValues is handed over unchanged.
            return ProfileItem.SimpleItemVo(
                id = id,
                profileValues = profileValues
            )
        }
    }

    data class UserInfo(
        @SerializedName("nationCode") val nationCode: String,
        @SerializedName("locationLiveNationCode") val locationLiveNationCode: String,
        @SerializedName("languageCode") val languageCode: String = "",
        @SerializedName("dormantState") val dormantState: String, // 사용자 휴면 상태
        @SerializedName("punishState") val stopState: String, // 사용자 정지 상태
        @SerializedName("withdrawState") val withdrawState: String, // 탈퇴 요청 여부
        val profileEditState: String, //프로필 수정 가능 여부
        @SerializedName("gender") val gender: String,
    )

    data class InspInfo(
        val inspState: String,
        val inspDate: String,
        val authRequestState: String, //인증 요청 여부
        val authMethod: String?, //인증 방법
        val userMessage: String?, //비고 메세지
        val changeCount: String?
    ) {
        fun mapperInsepctionVo(): InspectionInfoVo {
            // When authMethod is null, the result falls back to InspAuthType.DOCUMENT. Otherwise
            // the raw string is resolved through InspAuthType.getItem.
            return InspectionInfoVo(
                inspState = InspState.getItem(inspState),
                inspDate = inspDate,
                isRequestAdmin = authRequestState.isBoolean(),
                authMethod = authMethod?.let { InspAuthType.getItem(it) } ?: InspAuthType.DOCUMENT,
                userMessage = userMessage,
                changeCount = changeCount
            )
        }
    }

    data class CurrencyInfo(
        val currencyCode: String,
        val currencySymbol: String,
        val currencyText: String,
        val nationCode: String,
        val nationNm: String,
        val nationNmEn: String,
        val choiceYn: String
    ) {
        fun mapperCurrencyVo(): CurrencyVo {
            // NationEntity receives the English nation name before the local one, and its fourth
            // argument is always 0 here.
            return CurrencyVo(
                currencyCode = currencyCode,
                symbol = currencySymbol,
                unit = currencyText,
                nationInfo = NationEntity(nationCode, nationNmEn, nationNm, 0),
                isChoice = choiceYn.isBoolean()
            )
        }
    }

    data class PhotoItem(
        val photoItemKey: String,
        val pPhotoUrl: String,
        val tPhotoUrl: String,
    ) {
        fun mapperInspPhotoVo(): InspectionPhotoVo {
            // InspectionPhotoVo is created empty and then filled field by field, so its photo
            // properties must be mutable. The "p" URL becomes detailUrl and the "t" URL becomes
            // thumbnailUrl.
            return InspectionPhotoVo().apply {
                photoKey = photoItemKey
                detailUrl = pPhotoUrl
                thumbnailUrl = tPhotoUrl
            }
        }
    }
}
