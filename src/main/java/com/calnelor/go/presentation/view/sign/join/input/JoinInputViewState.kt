/*
 * Five boolean flags describing which join-input controls are editable or shown.
 */
package com.calnelor.go.presentation.view.sign.join.input

data class JoinInputViewState(
    val isEditable: Boolean,
    val isInputPassword: Boolean,
    val isShowMan: Boolean,
    val isShowWoman: Boolean,
    val isShowJoinBtn: Boolean,
)
