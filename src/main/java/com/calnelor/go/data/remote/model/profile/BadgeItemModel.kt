/*
 * Holds badge fields from a response and maps them into a domain BadgeVo.
 */
package com.calnelor.go.data.remote.model.profile

import com.calnelor.go.common.enum_.BadgeType
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.domain.model.vo.BadgeVo

data class BadgeItemModel(
    val badgeType: String?,
    val badgeName: String?,
    val badgeDesc: String?,
    val badgeId: String?,
    val badgeNationCode : String?,
    val badgeGuideVisibleYn : String?,
) {

    /**
     * A null badgeType reaches BadgeType.getItem as an empty string, and a null
     * badgeGuideVisibleYn shows the guide by default, while id and nationCode may stay null.
     */
    fun mapperBadgeVo(): BadgeVo {
        return BadgeVo(
            BadgeType.getItem(badgeType ?: ""),
            badgeName = badgeName ?: "",
            badgeDesc = badgeDesc ?: "",
            id = badgeId,
            isGuideVisible = badgeGuideVisibleYn?.isBoolean() ?: true,
            nationCode = badgeNationCode

        )
    }
}
