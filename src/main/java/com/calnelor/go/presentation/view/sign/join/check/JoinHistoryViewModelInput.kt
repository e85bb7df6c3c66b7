/*
 * Commands the join-history screen sends to its view model: setup values such as view code, social
 * type and email, plus the user's login and navigation clicks.
 */
package com.calnelor.go.presentation.view.sign.join.check

import com.calnelor.go.common.enum_.SocialConnectionType
import com.calnelor.go.presentation.view._base.Input

interface JoinHistoryViewModelInput : Input {

    fun viewCode(code: String)

    fun socialType(socialConnectionType: SocialConnectionType)

    fun email(email: String)

    fun clickEmailLogin(txSeq: String, password: String)

    fun clickGoJoinPage()

    fun clickGoLoginPage()
}
