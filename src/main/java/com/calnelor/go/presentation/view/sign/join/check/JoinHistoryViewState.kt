/*
 * Immutable snapshot of the join-history screen, published through state().
 */
package com.calnelor.go.presentation.view.sign.join.check

data class JoinHistoryViewState(
        val subTitle: Int,
        val isSns: Boolean,
        val email: String,
        val isEditPassword: Boolean
)
