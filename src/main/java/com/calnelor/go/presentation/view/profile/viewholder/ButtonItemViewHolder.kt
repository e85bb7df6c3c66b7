/*
 * Binds a selectable button cell, showing its title and mapping its isSelected flag onto the
 * TextView's selected state.
 */
package com.calnelor.go.presentation.view.profile.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calnelor.go.R

class ButtonItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(btnItem: ProfileItemViewDataAtCell) {
        itemView.findViewById<TextView>(R.id.tvBtn).text = btnItem.title
        itemView.findViewById<TextView>(R.id.tvBtn).isSelected = btnItem.isSelected
    }
}
