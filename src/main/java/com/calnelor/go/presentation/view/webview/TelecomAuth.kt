/*
 * Result of one telecom authentication: success with key, or failure with msg.
 */
package com.calnelor.go.presentation.view.webview

data class TelecomAuth(
    val isSuccess: Boolean,
    val key: String = "",
    val msg: String = ""
)
