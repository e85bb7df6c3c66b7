/*
 * Holds one matched user's identifiers, photo URL, remaining days and nickname as strings, plus
 * optional message info that defaults to null.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.after.rv

import com.calnelor.go.data.remote.model.match.selectAfterMatchCardList.ProfileViewMessageInfo

data class AfterUserItemDTO(
    val indexId: String,
    val serviceId: String,
    val otherUserId: String,
    val serviceRno: String,
    val sPhotoUrl: String,
    val expireDay: String,
    val nic: String,
    val referServiceId: String,
    val profileViewMessageInfo: ProfileViewMessageInfo? = null
)
