/*
 * Names SMS authentication states, each with a fixed integer value.
 */
package com.calnelor.go.presentation.view.authentication

enum class SMS_AUTH_STATE(val value: Int) {
    INIT(0),
    TIME_OVER(-1),
    REQUEST_AUTH_KEY(1),
    AUTH_COUNT_OVER(99)
}
