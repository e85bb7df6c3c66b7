/*
 * Supplies RxJava schedulers: io() returns the shared I/O pool and ui() returns the Android main
 * thread.
 */
package com.calnelor.go.common.utils

import com.calnelor.go.domain.schedulers.SchedulersProvider

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AppSchedulerProvider : SchedulersProvider {
    override fun io(): Scheduler {
        return Schedulers.io()
    }

    override fun ui(): Scheduler {
        return AndroidSchedulers.mainThread()
    }
}
