/*
 * Single-choice list of MetadataVo options, plus an item decoration for a three-column grid. The
 * adapter highlights the row whose code equals checkItem's code. A click replaces checkItem and
 * redraws all rows, so the highlight is derived from checkItem rather than stored on the items.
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
import kotlinx.android.synthetic.main.dialog_education_vh_item.view.*

class EducationAdapter(val items: ArrayList<MetadataVo>) : RecyclerView.Adapter<EducationAdapter.ViewHolder>() {

    var checkItem: MetadataVo? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.dialog_education_vh_item, parent, false))
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: MetadataVo) = with(itemView) {
            tvItem.text = item.value
            tvItem.isSelected = item.code == checkItem?.code
            setOnClickListener {
                checkItem = item
                notifyDataSetChanged()
            }
        }

        private fun getViewText(text: String): String {
            val textLength = text.length

            return if (textLength > 4) {
                "${text.substring(0, 4)}\n${text.substring(4, textLength)}"
            } else {
                text
            }
        }
    }

    class ItemDeco(val context: Context) : RecyclerView.ItemDecoration() {

        private val margin2 = DeviceUtil.dpToPx(context, 2)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // The cast requires a GridLayoutManager; spans outside 0 to 2 get no offset.
            when (view.layoutParams.let { (it as GridLayoutManager.LayoutParams).spanIndex }) {
                // With m = margin2, column 0 gets 2m on the right, column 1 gets m on each side
                // and column 2 gets 2m on the left. Each gap is 2m + m = 3m and each cell loses
                // 2m, so the three cells stay equal in width.
                0 -> outRect.right = margin2 * 2
                1 -> {
                    outRect.right = margin2
                    outRect.left = margin2
                }
                2 -> outRect.left = margin2 * 2
            }
        }
    }
}
