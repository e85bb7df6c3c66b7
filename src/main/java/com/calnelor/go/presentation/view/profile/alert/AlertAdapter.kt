/*
 * Shows a list of AlertItem rows in a RecyclerView. Each row has an icon and a message whose text
 * color both come from the item's inspection state, plus a reject comment line that shows only
 * when the comment is present and not empty. addItem and setItems change itemList without
 * notifying the adapter, so callers must trigger a redraw themselves, as AlertFragment.updateItems
 * does.
 */
package com.calnelor.go.presentation.view.profile.alert

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calnelor.go.R
import com.calnelor.go.common.utils.AndroidResourceProvider

class AlertAdapter : RecyclerView.Adapter<AlertAdapter.ViewHolder>() {
    var itemList = arrayListOf<AlertItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.layout_vh_insp_alert_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * Appends without any notify call, so the new row appears only after the caller notifies the
     * adapter.
     */
    fun addItem(item: AlertItem) {
        itemList.add(item)
    }

    /**
     * Keeps the caller's list object rather than copying its contents, so later edits to that list
     * show up at the next bind.
     */
    fun setItems(items: ArrayList<AlertItem>) {
        itemList = items
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(itemList[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: AlertItem) {

            val ivIcon = itemView.findViewById<ImageView>(R.id.ivIcon)
            ivIcon.setBackgroundResource(item.inspState.getIconResource())

            itemView.findViewById<TextView>(R.id.tvMessage).also { tvMessage ->
                tvMessage.text = item.message
                tvMessage.setTextColor(
                    AndroidResourceProvider(tvMessage.context).getColor(item.inspState.getTextColor())
                )
            }

            // Null and empty comments both end in GONE. Views are recycled, so every path must set
            // visibility explicitly, or a comment from an earlier row could stay visible.
            item.rejectComment?.let { rejectComment ->
                itemView.findViewById<TextView>(R.id.tvRejectComment).also { tvRejectComment ->
                    tvRejectComment.text = rejectComment
                }

                itemView.findViewById<TextView>(R.id.tvRejectComment).visibility = View.VISIBLE

                if(rejectComment.isEmpty()){
                    itemView.findViewById<TextView>(R.id.tvRejectComment).visibility = View.GONE
                }
            } ?: kotlin.run {
                itemView.findViewById<TextView>(R.id.tvRejectComment).visibility = View.GONE
            }
        }
    }
}
