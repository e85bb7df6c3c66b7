/*
 * Sealed set of item kinds (header with basic info and badges, profile entry, section title,
 * divider), so a `when` over BaseInfoItem can cover every kind.
 */
package com.calnelor.go.presentation.view.profile.baseinfo.rv

import com.calnelor.go.data.remote.model.profile.selectUserProfileEdit.BadgeListItem
import com.calnelor.go.data.remote.model.profile.selectUserProfileEdit.BasicInfo

sealed class BaseInfoItem {

    data class HeaderItemDTO(val baseInfo: BasicInfo?, val badgeList: List<BadgeListItem>?): BaseInfoItem()

    /**
     * Only subProfileCode must always be passed; editableYn defaults to "n".
     */
    data class ListItemDTO(val profileCode: String, val mainValue: String, val subValue: String? = null, val inspState: String? = null, val subProfileCode: String?, val certBadgeVisibleState: Int? = 0, val editableYn: String = "n"): BaseInfoItem()

    data class ListTitleItemDTO(val title: String): BaseInfoItem()

    class Divider: BaseInfoItem()
}
