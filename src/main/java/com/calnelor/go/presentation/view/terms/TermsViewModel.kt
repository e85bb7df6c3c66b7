/*
 * Holds the target and service term lists that arrive through two subjects and turns user taps
 * into LiveData events. Each tap changes isChecked on the TermsEntity objects themselves, and both
 * held lists point at those same objects. refreshState then posts a new view state worked out over
 * target terms followed by service terms. The subject subscriptions start in init and go into
 * compositeDisposable. clickDetail and clickNext post one-shot navigation data instead of state.
 */
package com.calnelor.go.presentation.view.terms

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calnelor.go.domain.model.entity.TermsEntity
import com.calnelor.go.presentation.view._base.BaseViewModel
import io.reactivex.subjects.PublishSubject

/**
 * Keeps the target and service terms the activity publishes and their check marks. The next
 * button is enabled once every required term is checked.
 */
class TermsViewModel : BaseViewModel() {

    /**
     * Each onNext replaces the whole held list with the emitted reference, so the view state and
     * later taps work on the activity's own entity objects.
     */
    val targetItems = PublishSubject.create<ArrayList<TermsEntity>>()
    val serviceItems = PublishSubject.create<ArrayList<TermsEntity>>()

    private var targetList = arrayListOf<TermsEntity>()
    private var serviceList = arrayListOf<TermsEntity>()

    val input: TermsViewModelInput = object : TermsViewModelInput {
        override fun clickTermsItem(terms: TermsEntity) {
            // The flag changes in place on an object that targetList or serviceList also holds, so
            // refreshState sees the new value without any list update.
            terms.isChecked = !terms.isChecked
            refreshState()
        }

        override fun clickDetail(terms: TermsEntity) {
            // The detail screen gets the list the tapped term belongs to.
            val list = if (serviceList.any { it === terms }) serviceList else targetList
            // The owning list is found by identity, so an equal-looking term in the other list is
            // not confused with this one. A term in neither list falls back to targetList and
            // posts index -1.
            goDetailTerms.postValue(list.indexOfFirst { it === terms } to list)
        }

        override fun clickAllAgree() {
            // If every term is already checked, all of them are unchecked; otherwise all are
            // checked. For example, with 2 of 3 checked, isAllAgree is false and all three become
            // true. With no terms the loop does nothing.
            val isAllAgree = allTerms().all { it.isChecked }
            allTerms().forEach { it.isChecked = !isAllAgree }
            refreshState()
        }

        override fun clickNext() {
            // Only checked terms are posted, target terms first and then service terms.
            finishActivity.postValue(allTerms().filterTo(arrayListOf()) { it.isChecked })
        }
    }

    private val state = MutableLiveData<TermsViewState>()
    private val goDetailTerms = MutableLiveData<Pair<Int, ArrayList<TermsEntity>>>()
    private val finishActivity = MutableLiveData<ArrayList<TermsEntity>>()

    val output: TermsViewModelOutput = object : TermsViewModelOutput {
        override fun state(): LiveData<TermsViewState> = state

        override fun goDetailTerms(): LiveData<Pair<Int, ArrayList<TermsEntity>>> = goDetailTerms

        override fun finishActivity(): LiveData<ArrayList<TermsEntity>> = finishActivity
    }

    init {
        compositeDisposable.addAll(
            targetItems.subscribe {
                targetList = it
                refreshState()
            },
            serviceItems.subscribe {
                serviceList = it
                refreshState()
            }
        )
    }

    /**
     * Builds a new combined list on each call, with target terms before service terms.
     */
    private fun allTerms(): List<TermsEntity> = targetList + serviceList

    private fun refreshState() {
        val terms = allTerms()
        // all() is true for an empty list, so isAllAgree also needs a non-empty list, while
        // isClickNextBtn is true when no term is required. For example, with required A checked
        // and optional B unchecked, next is enabled and all-agree stays off.
        state.postValue(
            TermsViewState(
                isAllAgree = terms.isNotEmpty() && terms.all { it.isChecked },
                isClickNextBtn = terms.filter { it.isRequired }.all { it.isChecked },
                targetList = targetList,
                serviceList = serviceList
            )
        )
    }
}
