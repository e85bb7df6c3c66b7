/*
 * Screen state; when isCiCheck is false, clickAuth takes the SMS path.
 */
package com.calnelor.go.presentation.view.authentication

data class JoinAuthViewState(
    val isCiCheck: Boolean = false
)
