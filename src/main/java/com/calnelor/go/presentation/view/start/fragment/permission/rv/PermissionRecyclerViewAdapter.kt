/*
 * Shows the permission rows as a ListAdapter whose items carry only resource ids. A new list
 * reaches the adapter through submitList, either directly or through the permissionListData
 * binding adapter. The companion DiffUtil callback decides which rows were kept, changed, inserted
 * or removed. onBindViewHolder resolves the ids into an icon and two texts.
 */
package com.calnelor.go.presentation.view.start.fragment.permission.rv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.calnelor.go.R

class PermissionRecyclerViewAdapter : ListAdapter<PermissionRecyclerViewAdapter.ItemData, RecyclerView.ViewHolder>(PermissionItemDiffUtil) {

    /**
     * All three fields are resource ids, so equality compares ids, not rendered text.
     */
    data class ItemData(@DrawableRes val iconRes: Int, @StringRes val titleRes: Int, @StringRes val desRes: Int)

    /**
     * The three views are looked up once per holder instead of on every bind.
     */
    class PermissionRecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivRequestPermissionIcon: ImageView = itemView.findViewById(R.id.ivRequestPermissionIcon)
        val tvRequestPermissionTitle: TextView = itemView.findViewById(R.id.tvRequestPermissionTitle)
        val tvRequestPermissionDesc: TextView = itemView.findViewById(R.id.tvRequestPermissionDesc)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_request_permission,parent, false)
        return PermissionRecyclerViewHolder(view)
    }

    /**
     * The cast holds because onCreateViewHolder creates only PermissionRecyclerViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as PermissionRecyclerViewHolder).apply {
            val item = getItem(position)
            if (item != null) {
                // The icon is applied as the view background, not as the ImageView source.
                ivRequestPermissionIcon.setBackgroundResource(item.iconRes)
                tvRequestPermissionTitle.setText(item.titleRes)
                tvRequestPermissionDesc.setText(item.desRes)
            }
        }
    }

    companion object PermissionItemDiffUtil : DiffUtil.ItemCallback<ItemData>() {
        override fun areItemsTheSame(oldItem: ItemData, newItem: ItemData): Boolean {
            // Row identity is titleRes alone. An item with the same title but a new icon counts as
            // the same row and is rebound in place, not removed and reinserted.
            return oldItem.titleRes == newItem.titleRes
        }

        override fun areContentsTheSame(oldItem: ItemData, newItem: ItemData): Boolean {
            // This runs only after areItemsTheSame matched, so titleRes is already equal and only
            // icon and description are compared.
            return oldItem.iconRes == newItem.iconRes &&
                    oldItem.desRes == newItem.desRes
        }

        @JvmStatic
        @BindingAdapter("permissionListData")
        fun permissionListData(recyclerView: RecyclerView, listData: List<ItemData>?) {
            // Passing null clears the list. The cast requires the RecyclerView to already have
            // this adapter attached.
            val adapter = recyclerView.adapter as PermissionRecyclerViewAdapter
            adapter.submitList(listData)
        }
    }
}
