/*
 * Holds whether the join screen should show loading.
 */
package com.calnelor.go.presentation.view.sign.join

data class JoinViewState(
    val isLoading: Boolean
)
