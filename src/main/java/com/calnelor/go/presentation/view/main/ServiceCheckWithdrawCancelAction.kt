/*
 * Function object whose invoke calls the main activity's updateReqUserWithdrawCancel.
 */
package com.calnelor.go.presentation.view.main

class ServiceCheckWithdrawCancelAction(
    private val activity: MainActivity
) : () -> Unit {

    override fun invoke() {
        activity.updateReqUserWithdrawCancel()
    }
}
