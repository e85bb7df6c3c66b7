package com.calnelor.go.domain.model.vo

import com.calnelor.go.common.enum_.BadgeType

/**
 * badgeType is the only mutable field and is part of equals/hashCode.
 */
data class BadgeVo (var badgeType: BadgeType,
                    val badgeName: String,      // 배지 이름
                    val badgeDesc: String,      // 배지 설명
                    val id: String? = null,     // 배지 id
                    val isGuideVisible: Boolean = true, // 가이드 노출 여부
                    val nationCode: String? = null)
