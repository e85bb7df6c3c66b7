/*
 * Wraps UI requests (toast, snackbar, dialog, heart reload) in a BusMsg and posts it on the one
 * shared Otto bus from BusProvider, so code without a view can ask a subscriber to react. Each
 * companion helper builds one MsgType case and posts it, and a BusMsg subscriber picks the case by
 * its type. The default Otto bus enforces the main thread, so call these helpers from it.
 */
package com.calnelor.go.common.bus

import android.widget.Toast
import com.google.android.material.snackbar.Snackbar
import com.calnelor.go.common.bus.BusMsg.MsgType

data class BusMsg(val msgType: MsgType){

    companion object {
        fun callBusDialog(title: String?, msg: String) {
            BusProvider.getInstance().post(BusMsg(MsgType.ShowDialog(title = title, msg = msg)))
        }

        /**
         * retryFunc becomes the right-side callback and cancelFunc the left one, and either may be
         * null.
         */
        fun callBusDialog(title: String?,
                          msg: String,
                          retryFunc: (() -> Unit)?,
                          cancelFunc: (() -> Unit)?
        ) {
            BusProvider.getInstance().post(BusMsg(MsgType.ShowDialog(
                title = title,
                msg = msg,
                rightFunc = retryFunc,
                leftFunc = cancelFunc)))
        }

        fun callBusToast(msg: String, toastLength: Int = Toast.LENGTH_SHORT) {
            BusProvider.getInstance().post(BusMsg(MsgType.ShowToast(msg = msg, length = toastLength)))
        }

        fun callBusSnackBar(msg: String, snackBarLength: Int = Snackbar.LENGTH_SHORT) {
            BusProvider.getInstance().post(BusMsg(MsgType.ShowSnackBar(msg = msg, length = snackBarLength)))
        }

        /**
         * Always posts ReloadHartInfo with userHeartQty left null.
         */
        fun callReloadHeart() {
            BusProvider.getInstance().post(BusMsg(MsgType.ReloadHartInfo()))
        }
    }

    sealed class MsgType(){
        data class ShowToast(val msg: String, val length: Int): MsgType()
        data class ShowSnackBar(val msg: String, val length: Int): MsgType()
        data class ShowDialog(val title: String? = null, val msg: String, val rightFunc: (() -> Unit)? = null, val leftFunc: (() -> Unit)? = null): MsgType()
        data class ReloadHartInfo(val userHeartQty: String? = null): MsgType()
    }
}
