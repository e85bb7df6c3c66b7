package com.calnelor.go.common.extension

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Fires a one-shot event on a LiveData that carries no value.
 */
fun MutableLiveData<Unit>.call() {
    value = Unit
}

/**
 * Observes with a lambda that never receives null.
 */
fun <T> LiveData<T>.observeNotNull(owner: LifecycleOwner, observer: (T) -> Unit) {
    observe(owner) { value -> value?.let(observer) }
}
