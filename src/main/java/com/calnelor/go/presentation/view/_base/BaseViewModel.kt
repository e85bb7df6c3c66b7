/*
 * ViewModel base that collects Rx subscriptions and disposes them when the ViewModel is cleared,
 * and exposes one shared Throwable LiveData for network errors.
 */
package com.calnelor.go.presentation.view._base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseViewModel : ViewModel() {

    protected val compositeDisposable = CompositeDisposable()

    override fun onCleared() {
        super.onCleared()
        // clear() disposes every added subscription but, unlike dispose(), leaves the container
        // usable.
        compositeDisposable.clear()
    }

    fun addDisposable(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    private val errorLiveData = MutableLiveData<Throwable>()
    fun networkError(): MutableLiveData<Throwable> {
        return errorLiveData
    }

}
