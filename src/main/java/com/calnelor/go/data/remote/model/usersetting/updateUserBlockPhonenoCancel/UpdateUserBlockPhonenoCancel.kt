package com.calnelor.go.data.remote.model.usersetting.updateUserBlockPhonenoCancel

import com.google.gson.annotations.SerializedName

/**
 * Gson response for cancelling a phone-number block. Every value arrives as a nullable string, so
 * a missing key stays null. Counts and millisecond dates must be parsed before comparing, and
 * flags hold "Y" or "N". blockCount against blockLimit gives the remaining block capacity.
 */
data class UpdateUserBlockPhonenoCancel (@SerializedName("updateYn") val updateYn: String? = null,
                                         @SerializedName("blockPossibleTerm") val blockPossibleTerm: String? = null,
                                         @SerializedName("blockLimit") val blockLimit: String? = null,         // 유저별 차단가능한 최대 연락처 차단 개수
                                         @SerializedName("blockCount") val blockCount: String? = null,         // 차단사용자 수
                                         @SerializedName("allBlockDateMs") val allBlockDateMs: String? = null,   // 전체 일괄 차단 및 해제 일자 : 밀리초
                                         @SerializedName("allBlockPossibleDateMs") val allBlockPossibleDateMs: String? = null, // 전체 일괄 차단 가능 날짜 : 밀리초
                                         @SerializedName("allBlockPossibleDateVisibleYn") val allBlockPossibleDateVisibleYn: String? = null,  // 전체 일괄 차단 가능날짜 텍스트로 표시여부
                                         @SerializedName("allBlockPossibleDateYn") val allBlockPossibleDateYn: String? = null,   // 전체 일괄 차단 가능 날짜가 오늘보다 큰지 여부
                                         @SerializedName("allBlockButtonEnableYn") val allBlockButtonEnableYn: String? = null,   // 전체 차단 버튼 클릭 가능여부 Y|N
                                         @SerializedName("blockCancelButtonEnableYn") val blockCancelButtonEnableYn: String? = null)   // 차단 해제 버튼 클릭 가능여부 Y|N
