package com.calnelor.go.presentation.view.setting.ban.phone.dto

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BlockPhoneListOptionDTO(

    /* 국가번호코드 */
    val phonenoNationCode: String,

    /* 국가번호 */
    val phonenoNationNo: String,

    /* 클라이언트내 전화번호 */
    val phonenoClient: String,

    /* 차단 가능 건수 */
    val blockLimit: Int,

    /* 차단 건수 */
    val blockCount: Int
) : Parcelable
