/*
 * Lists photo tags as "#value" rows where only one tag can be selected, and provides spacing for a
 * two-column grid. checkTag holds the selection. Each row is highlighted when its code equals
 * checkTag's code, and tapping a row replaces checkTag and rebinds every row. PhotoTagDialog reads
 * checkTag when OK is pressed and overwrites it with a preset in showDialog.
 */
package com.calnelor.go.presentation.widget

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.go.R
import com.calnelor.go.common.utils.DeviceUtil
import com.calnelor.go.domain.model.vo.MetadataVo
import kotlinx.android.synthetic.main.dialog_photo_tag_vh_item.view.*

class PhotoTagAdapter(val listItems: ArrayList<MetadataVo>) : RecyclerView.Adapter<PhotoTagAdapter.ViewHolder>() {
    // The initial selection is the tag whose code is "1", until the caller replaces it.
    var checkTag = MetadataVo("1", "")

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.dialog_photo_tag_vh_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = listItems.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(listItems[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: MetadataVo) {
            itemView.tvTagName.text = "#${item.value}"
            // Matches by code rather than by object identity, so an equal-coded MetadataVo from
            // elsewhere still highlights its row.
            itemView.tvTagName.isSelected = item.code == checkTag.code
            itemView.setOnClickListener {
                checkTag = item
                // Rebinds every row so that the previously highlighted row also clears.
                notifyDataSetChanged()
            }
        }
    }

    class TagItemDeco(val context: Context) : RecyclerView.ItemDecoration() {
        private val margin3 = DeviceUtil.dpToPx(context, 3)
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // The cast requires a GridLayoutManager; any other layout manager throws
            // ClassCastException here.
            val params = view.layoutParams as GridLayoutManager.LayoutParams
            val spanIndex = params.spanIndex
            // The left column gets 3dp on its right and the right column 3dp on its left, which
            // makes a 6dp gap between them; any other span index gets no offset.
            when (spanIndex) {
                0 -> {
                    outRect.right = margin3
                }
                1 -> {
                    outRect.left = margin3
                }
            }
        }
    }
}
