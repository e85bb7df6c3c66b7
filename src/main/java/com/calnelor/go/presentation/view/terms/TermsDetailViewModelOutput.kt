/*
 * Exposes the detail screen's LiveData: the index with its URL, and the entity shown.
 */
package com.calnelor.go.presentation.view.terms

import androidx.lifecycle.LiveData
import com.calnelor.go.domain.model.entity.TermsEntity
import com.calnelor.go.presentation.view._base.Output

interface TermsDetailViewModelOutput : Output {
    fun state(): LiveData<TermsDetailViewState>
    fun refreshView(): LiveData<TermsEntity>
}
