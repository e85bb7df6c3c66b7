/*
 * Switches the account's SNS login and, on success, stores the new login key, service name, social
 * login type and gender in AppPreferences.
 */
package com.calnelor.go.domain.usecase.user.findbyci

import com.calnelor.go.common.enum_.LoginType
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.AppSchedulerProvider
import com.calnelor.go.data.repository.LoginRepositoryImpl
import com.calnelor.go.domain.model.vo.SnsInfoVo
import com.calnelor.go.domain.usecase.SingleUseCase

class ChangeSnsUseCase : SingleUseCase<Boolean, Triple<String, String, SnsInfoVo>>(AppSchedulerProvider()) {

    /**
     * The two strings and the SnsInfoVo go to the repository in order. The service name saved
     * afterwards comes from the SnsInfoVo passed in, not from the response.
     */
    override fun buildUseCaseSingle(params: Triple<String, String, SnsInfoVo>)
        = LoginRepositoryImpl()
        .changeSnsService(params.first, params.second, params.third)
        .map {
            // Preferences are written only when the call succeeds. The Single then emits true.
            AppPreferences.loginKey = it.loginKey
            AppPreferences.setSocialConnectionType(params.third.serviceName)
            AppPreferences.setLoginType(LoginType.SOCIAL)
            AppPreferences.setGender(it.gender)
            true
        }
}
