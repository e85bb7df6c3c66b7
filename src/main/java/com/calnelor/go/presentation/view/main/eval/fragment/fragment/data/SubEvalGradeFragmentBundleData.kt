package com.calnelor.go.presentation.view.main.eval.fragment.fragment.data

import android.os.Parcelable

import com.calnelor.go.data.api.gson.eval_grade.selectMatchEvalCardList.MatchListItem
import com.calnelor.go.presentation.view.main.eval.fragment.fragment.dto.SubEvalGradeFragmentDTO

import kotlinx.parcelize.Parcelize

/**
 * 평가 - 서브 프래그먼트 데이터
 */
@Parcelize
data class SubEvalGradeFragmentBundleData(
    val matchListItem: MatchListItem,
    val subEvalGradeFragmentDTO: SubEvalGradeFragmentDTO,
    val position: Int = -1
) : Parcelable
