/*
 * Bundles the three values newInstance stores under a single key, so onCreate can read them back
 * as one Parcelable. The position is -1 when it is left out.
 */
package com.calnelor.go.presentation.view.main.match.real.fragment.data

import android.os.Parcelable

import com.calnelor.go.data.remote.model.match.selectMatchRealtimeCardList.MatchListItem
import com.calnelor.go.presentation.view.main.match.real.fragment.dto.SubMatchRealTimeFragmentDTO

import kotlinx.parcelize.Parcelize

@Parcelize
data class SubMatchRealFragmentBundleData(
    val matchListItem: MatchListItem,
    val subMatchRealTimeFragmentDTO: SubMatchRealTimeFragmentDTO,
    val position: Int = -1
) : Parcelable
