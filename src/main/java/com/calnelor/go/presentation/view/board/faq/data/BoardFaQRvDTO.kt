/*
 * Pairs one FAQ group ListItem with a mutable open flag read when binding.
 */
package com.calnelor.go.presentation.view.board.faq.data

import com.calnelor.go.data.remote.model.board.faq.ListItem

data class BoardFaQRvDTO(
    var isOpen: Boolean,
    val listItem: ListItem
)
