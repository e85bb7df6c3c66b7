/*
 * Outputs of the agreement screen: view state, requests to open details with an index and the
 * list, and the final list.
 */
package com.calnelor.go.presentation.view.terms

import androidx.lifecycle.LiveData
import com.calnelor.go.domain.model.entity.TermsEntity
import com.calnelor.go.presentation.view._base.Output

interface TermsViewModelOutput : Output {
    fun state(): LiveData<TermsViewState>

    fun goDetailTerms(): LiveData<Pair<Int, ArrayList<TermsEntity>>>
    fun finishActivity(): LiveData<ArrayList<TermsEntity>>
}
