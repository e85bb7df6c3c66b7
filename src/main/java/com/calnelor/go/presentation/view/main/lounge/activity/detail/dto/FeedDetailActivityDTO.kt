/*
 * Carries the feed detail screen's starting state as one Parcelable value, so it can travel in an
 * Intent or Bundle.
 */
package com.calnelor.go.presentation.view.main.lounge.activity.detail.dto

import android.os.Parcelable
import com.calnelor.go.common.enum_.ServiceSocialType
import com.calnelor.go.presentation.view.main.lounge.activity.list_detail.FeedListDetailActivity as FeedDetailActivity
import kotlinx.parcelize.Parcelize

/**
 * CheckStatus comes from FeedListDetailActivity, imported under the alias FeedDetailActivity.
 */
@Parcelize
data class FeedDetailActivityDTO(
    val itemPosition: Int,
    val socialType: ServiceSocialType,
    //클릭 된 뉴카드 또는 피드의 ID
    val fistSelectServiceRno: String,
    val checkStatus: FeedDetailActivity.CheckStatus,
) : Parcelable
