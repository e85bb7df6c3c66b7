/*
 * Declares SNS and email sign-up from the same input data; each Single emits a login key.
 */
package com.calnelor.go.domain.repository

import com.calnelor.go.domain.model.vo.JoinInputDataVo
import com.calnelor.go.domain.model.vo.LoginKeyVo

import io.reactivex.Single

interface JoinRepository {
    fun joinForSns(userInfo: JoinInputDataVo): Single<LoginKeyVo>
    fun joinForEmail(userInfo: JoinInputDataVo): Single<LoginKeyVo>
}
