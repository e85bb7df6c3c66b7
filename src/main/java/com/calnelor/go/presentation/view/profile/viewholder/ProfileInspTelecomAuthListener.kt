package com.calnelor.go.presentation.view.profile.viewholder

/** 통신사 인증 이벤트 */
interface ProfileInspTelecomAuthListener {

    /**
     * Carries no index or data; the implementer supplies any needed context.
     */
    fun authTeleCom()
}
