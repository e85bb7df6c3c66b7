/*
 * Exposes the join input view state to observers as LiveData.
 */
package com.calnelor.go.presentation.view.sign.join.input

import androidx.lifecycle.LiveData
import com.calnelor.go.presentation.view._base.Output

interface JoinInputViewModelOutput: Output {
    fun state(): LiveData<JoinInputViewState>
}
