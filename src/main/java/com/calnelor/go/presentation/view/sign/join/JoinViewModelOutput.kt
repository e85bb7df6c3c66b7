/*
 * Declares what a join screen observes; JoinViewModel backs each stream with a private
 * MutableLiveData and the date with the last join-state result.
 */
package com.calnelor.go.presentation.view.sign.join

import androidx.lifecycle.LiveData
import com.calnelor.go.common.extension.Parameter
import com.calnelor.go.presentation.view._base.Output

interface JoinViewModelOutput: Output {
    fun state(): LiveData<JoinViewState>
    fun userCheckResult(): LiveData<JoinViewCode>
    fun joinAvaibleDate(): String?
    fun goInfinityLoading(): LiveData<Unit>
    fun goMainActivity(): LiveData<Parameter>
}
