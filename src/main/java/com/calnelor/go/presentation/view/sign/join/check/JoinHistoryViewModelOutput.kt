/*
 * Streams the join-history view model exposes: the screen state and three navigation events, to
 * main, login or the join page, each carrying a Parameter.
 */
package com.calnelor.go.presentation.view.sign.join.check

import androidx.lifecycle.LiveData

import com.calnelor.go.common.extension.Parameter
import com.calnelor.go.presentation.view._base.Output

interface JoinHistoryViewModelOutput : Output {

    fun state(): LiveData<JoinHistoryViewState>

    fun goMainActivity(): LiveData<Parameter>

    fun goLoginActivity(): LiveData<Parameter>

    fun goJoinPage(): LiveData<Parameter>
}
