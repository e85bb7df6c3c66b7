/*
 * Gives names to the six-character codes carried in a reply's resultCode. Codes are kept as
 * strings, so matching must compare the exact text, leading zeros included.
 */
package com.calnelor.go.data.remote.model

enum class ResultCode(val code: String) {
    SUCCESS("000000"),
    ERROR_SYSTEM("000100"),
    AUTH_ERROR("000200"),
    JWT_ERROR("000201"),
    JWT_TIMEOUT("000202"),
    JWT_ERROR_2("000203"),
    ERROR_PARAM_LOSS("000300"),
    ERROR_PARAM_VALUE("000301"),
    ERROR_PARAM_VALUE_RANGE("000302"),
    LOGIN_COUNT_OVER("001102"),
    NOT_FOUND_CONTENT("001800"),
    FIND_NOT_USER_FOR_CI("001205"),
    FIND_NOT_EMAIL_FOR_SMS("001222"),
}
