/*
 * Holds the nation list and the one selected entry. setSelectNation marks an entry by country code
 * and returns its index, so the caller can scroll to it. Each bind colours the name and number
 * blue for the selected entry, and a tap replaces selectedItem and rebinds every row.
 */
package com.calnelor.go.presentation.widget

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.go.R
import com.calnelor.go.domain.model.entity.NationEntity
import com.calnelor.go.presentation.view._base.BaseActivity

/**
 * Single-choice nation list for NationDialog. Each row shows the nation name and, when
 * isShowNationNo is true, its calling number as "+82".
 */
class NationAdapter(private val baseActivity: BaseActivity, private val isShowNationNo: Boolean) :
    RecyclerView.Adapter<NationAdapter.ViewHolder>() {

    var listItems: ArrayList<NationEntity> = arrayListOf()
    var selectedItem: NationEntity? = null

    /**
     * Selects the nation with this country code and returns its index, or -1 when it is not in
     * the list.
     */
    fun setSelectNation(countryCode: String): Int {
        // Takes the first nation with this code. When none matches, the earlier selection is kept
        // and -1 is returned.
        val index = listItems.indexOfFirst { it.countryCode == countryCode }
        if (index != -1) {
            selectedItem = listItems[index]
        }
        return index
    }

    override fun getItemCount(): Int = listItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(baseActivity.layoutInflater.inflate(R.layout.dialog_nation_vh_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(listItems[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: NationEntity) {
            // The check uses ==, so NationEntity's equals decides which row is marked. Both text
            // views share the one colour.
            val color = ContextCompat.getColor(
                baseActivity,
                if (item == selectedItem) R.color.main_blue else R.color.main_black
            )
            itemView.findViewById<TextView>(R.id.tvNationName).apply {
                text = item.name
                setTextColor(color)
            }
            itemView.findViewById<TextView>(R.id.tvNationNo).apply {
                // The number is filled in even when hidden; for example, nationNo 82 reads "+82".
                visibility = if (isShowNationNo) View.VISIBLE else View.GONE
                text = "+${item.nationNo}"
                setTextColor(color)
            }
            itemView.setOnClickListener {
                selectedItem = item
                // Every row is rebound so the old selection loses its blue. The tap only records
                // selectedItem; nothing is sent to anyone here.
                notifyDataSetChanged()
            }
        }
    }
}
