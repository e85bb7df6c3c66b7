/*
 * Holds a user's dormant, use-stop and withdraw states together; only withdrawState may be null.
 */
package com.calnelor.go.domain.model.vo

import com.calnelor.go.common.enum_.DormantState
import com.calnelor.go.common.enum_.UseStopState
import com.calnelor.go.common.enum_.WithdrawState

data class UserStateVo(
    val dormantState: DormantState,
    val stopState: UseStopState,
    val withdrawState: WithdrawState?
)
