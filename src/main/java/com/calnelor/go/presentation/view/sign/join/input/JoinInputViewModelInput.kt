/*
 * Declares the calls a join input view model accepts: the auth type, the join type and the chosen
 * gender.
 */
package com.calnelor.go.presentation.view.sign.join.input

import com.calnelor.go.common.enum_.AuthIdentityType
import com.calnelor.go.common.enum_.GenderType
import com.calnelor.go.common.enum_.LoginType
import com.calnelor.go.presentation.view._base.Input

interface JoinInputViewModelInput: Input {
    fun authType(authType: AuthIdentityType)
    fun joinType(joinType: LoginType)
    fun setGender(gender: GenderType)
}
