/*
 * Turns index changes into two LiveData outputs. One is state, which pairs the index with its
 * detail URL. The other is refreshView, which carries the selected entity. Both mappings index
 * into termsList, so setTermsList must supply the list before any index arrives, and each index
 * must lie within it.
 */
package com.calnelor.go.presentation.view.terms

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calnelor.go.domain.model.entity.TermsEntity
import com.calnelor.go.presentation.view._base.BaseViewModel
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.PublishSubject

class TermsDetailViewModel : BaseViewModel() {

    private var termsList: List<TermsEntity> = listOf()
    private val changeTerms = PublishSubject.create<Int>()

    val input: TermsDetailViewModelInput = object : TermsDetailViewModelInput {
        override fun changeTerms(index: Int) = changeTerms.onNext(index)
    }


    private val state = MutableLiveData<TermsDetailViewState>()
    private val refreshView = MutableLiveData<TermsEntity>()

    val output: TermsDetailViewModelOutput = object : TermsDetailViewModelOutput {
        override fun state(): MutableLiveData<TermsDetailViewState> = state
        override fun refreshView(): LiveData<TermsEntity> = refreshView
    }

    init {
        compositeDisposable.addAll(
                Observables.zip(
                        changeTerms,
                        changeTerms.map { termsList[it].detailUrl ?: "" }
                ) { selectedIndex, detailUrl -> TermsDetailViewState(selectedIndex, detailUrl) }
                        .subscribe { state.value = it },

                changeTerms.map { termsList[it] }.subscribe { refreshView.value = it }
        )
    }

    /**
     * The list is replaced before the index is emitted, so the mappings read the new list.
     */
    fun setTermsList(index: Int, list: ArrayList<TermsEntity>) {
        termsList = list
        input.changeTerms(index)
    }
}
