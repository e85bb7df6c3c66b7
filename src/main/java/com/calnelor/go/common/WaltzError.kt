/*
 * Defines the closed set of errors the app raises as a sealed Throwable hierarchy, so a when over
 * WaltzError can be exhaustive. Three data classes carry a result code, message type and text. The
 * other cases are payload-free singleton objects.
 */
package com.calnelor.go.common

import com.calnelor.go.common.enum_.MessageType

sealed class WaltzError: Throwable() {
    data class ResponseError(val resultCode: String,
                             val messageType: MessageType,
                             val errorMessage: String): WaltzError()
    data class ServiceCheck(val resultCode: String,
                            val messageType: MessageType,
                            val errorMessage: String): WaltzError()
    data class ServiceStop(val resultCode: String,
                           val messageType: MessageType,
                           val errorMessage: String): WaltzError()
    /**
     * Each object is one shared instance, so its stack trace is captured once, at creation.
     */
    object ParamsError: WaltzError()
    object SystemError: WaltzError()
    object UnKnown: WaltzError()
    object LoginMustError: WaltzError()
    object OverSmsAuthCount: WaltzError()
    object NotFoundUser: WaltzError()
    object NotPrivateKey: WaltzError()
}
