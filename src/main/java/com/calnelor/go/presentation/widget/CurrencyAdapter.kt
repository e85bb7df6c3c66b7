/*
 * Shows currencies with a single selection held in two places: each item's isChoice flag and the
 * adapter's checkItem. A click clears the old item's flag, sets the new one's, stores it in
 * checkItem and redraws every row, so the highlight moves in one step.
 */
package com.calnelor.go.presentation.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.go.R
import com.calnelor.go.domain.model.vo.CurrencyVo
import kotlinx.android.synthetic.main.dialog_currency_vh_item.view.*

class CurrencyAdapter(val items: ArrayList<CurrencyVo>) : RecyclerView.Adapter<CurrencyAdapter.ViewHolder>() {

    var checkItem: CurrencyVo? = null

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.dialog_currency_vh_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: CurrencyVo) = with(itemView) {
            tvItem.text = item.getShowDialogItemText()
            tvItem.isSelected = item.isChoice
            setOnClickListener {
                checkItem?.let { it.isChoice = false }

                item.isChoice = true
                checkItem = item
                notifyDataSetChanged()
            }

            // Binding an item already marked as chosen records it in checkItem, so a choice made
            // before the list appeared is tracked once its row is bound.
            if (item.isChoice) {
                checkItem = item
            }
        }
    }
}
