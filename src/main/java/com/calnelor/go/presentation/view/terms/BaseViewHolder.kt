/*
 * Base for the terms list's view holders, each filling a row from one typed item.
 */
package com.calnelor.go.presentation.view.terms

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T : Any>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(item: T)
}
