/*
 * Base for use cases: subclasses build an RxJava Single, and callers obtain it through get.
 */
package com.calnelor.go.domain.usecase

import com.calnelor.go.domain.schedulers.SchedulersProvider

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

abstract class SingleUseCase<out R, in Params>(private val schedulersProvider: SchedulersProvider) {

    protected abstract fun buildUseCaseSingle(params: Params): Single<out R>

    /**
     * Runs the work off the main thread and delivers results on it, so subscribers may update
     * views directly.
     */
    fun get(params: Params): Single<out R> {
        return this.buildUseCaseSingle(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
