/*
 * Renders InspectionStateVo entries with two layouts: position 0 always uses the header layout
 * showing only inspValue, and every later position uses the item layout with title, date and a
 * colored result. getItemViewType and onCreateViewHolder agree on 0 for the header and 1 for all
 * else. Both holders extend the abstract ViewHolder, so onBindViewHolder just calls bind without
 * knowing which kind it has. The first entry is treated as the header whatever its contents, so
 * callers must place a header entry at index 0.
 */
package com.calnelor.go.presentation.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.go.R
import com.calnelor.go.common.enum_.InspState
import com.calnelor.go.common.utils.AndroidResourceProvider
import com.calnelor.go.common.utils.DateUtil
import com.calnelor.go.domain.model.vo.InspectionStateVo

class InspHistoryAdapter(
    val itemList: ArrayList<InspectionStateVo>
) : RecyclerView.Adapter<InspHistoryAdapter.ViewHolder>() {
    inner class HeaderHolder(itemView: View) : ViewHolder(itemView) {
        override fun bind(item: InspectionStateVo) {
            itemView.findViewById<TextView>(R.id.tvTitle).text = item.inspValue
        }
    }

    inner class ItemViewHolder(itemView: View) : ViewHolder(itemView) {
        /**
         * Resolved once per holder in init and reused on every bind of that holder.
         */
        val blue: Int
        val red: Int

        init {
            blue = AndroidResourceProvider(itemView.context).getColor(R.color.main_blue)
            red = AndroidResourceProvider(itemView.context).getColor(R.color.point_red)
        }

        override fun bind(item: InspectionStateVo) {
            // With inspValue "X" and subInspValue "A", the title becomes "X" plus a newline and
            // "(A)". An empty subInspValue adds nothing.
            val subValue: Any =
                item.subInspValue.takeIf { it.isNotEmpty() }?.let { "\n(${it})" } ?: ""
            itemView.findViewById<TextView>(R.id.tvTitle).text = "${item.inspValue}${subValue}"
            // tvDate shows a date only when inspDateMs parses as a Long, and is cleared otherwise.
            item.inspDateMs.toLongOrNull()?.let {
                itemView.findViewById<TextView>(R.id.tvDate).text =
                    DateUtil.getTimeToCustomPattern(it, "yyyy-MM-dd")
            } ?: run { itemView.findViewById<TextView>(R.id.tvDate).text = "" }

            itemView.findViewById<TextView>(R.id.tvResult).text = item.inspStateName
            // Only CERTIFICATION and APPROVED are blue; every other state, UNREGISTERED included,
            // is red. Both branches set a color, so a recycled holder never keeps the previous
            // row's color.
            if (item.inspState == InspState.CERTIFICATION || item.inspState == InspState.APPROVED) {
                itemView.findViewById<TextView>(R.id.tvResult).setTextColor(blue)
            } else {
                itemView.findViewById<TextView>(R.id.tvResult).setTextColor(red)
            }
        }
    }

    override fun getItemCount(): Int = itemList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            0 -> {
                HeaderHolder(LayoutInflater.from(parent.context).inflate(R.layout.dialog_insp_history_vh_item_title, parent, false))
            }

            else -> {
                ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.dialog_insp_history_vh_item, parent, false))
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(itemList[position])
    }

    override fun getItemViewType(position: Int): Int {
        // Must match the when-branches in onCreateViewHolder: 0 selects HeaderHolder, and any
        // other value selects ItemViewHolder.
        return if (position == 0) 0 else 1
    }

    /**
     * Shared base that lets onBindViewHolder call bind without knowing which holder it has.
     */
    abstract class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind(item: InspectionStateVo)
    }
}
