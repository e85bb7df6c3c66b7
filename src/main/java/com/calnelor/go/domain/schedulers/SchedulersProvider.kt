/*
 * Supplies the RxJava schedulers for background I/O work and for UI delivery.
 */
package com.calnelor.go.domain.schedulers

import io.reactivex.Scheduler

interface SchedulersProvider {
    fun io(): Scheduler
    fun ui(): Scheduler
}
