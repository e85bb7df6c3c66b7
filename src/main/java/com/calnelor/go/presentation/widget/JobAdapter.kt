/*
 * Lists JobItem categories, each of which can expand to show its children in a nested
 * JobItemAdapter. selectIndex tracks the one expanded category, and clickItem tracks the one
 * selected child across all categories. Tapping a category toggles its expansion and collapses the
 * previous one. Tapping a child emits it on callbackItem and moves the child selection. initCode
 * preselects the child whose code matches and expands its category. Flag changes are shown through
 * notifyDataSetChanged, which rebinds every row.
 */
package com.calnelor.go.presentation.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.go.R
import io.reactivex.subjects.PublishSubject

class JobAdapter(val itemList: ArrayList<JobItem>) :
    RecyclerView.Adapter<JobAdapter.ViewHolder>() {
    var clickItem: JobItem? = null

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(model: JobItem) {
            itemView.findViewById<TextView>(R.id.tvTitle).text = model.title

            if (model.isSelected) {
                // The arrow sits at 0 degrees when the category is expanded and at 180 when it is
                // collapsed.
                itemView.findViewById<ImageView>(R.id.ivShowItem).rotation = 0f
                itemView.findViewById<LinearLayout>(R.id.layoutItems).visibility = View.VISIBLE
                if (model.items != null) {
                    // A fresh child adapter is built on every bind of an expanded category.
                    val adapter = JobItemAdapter(model.items!!, object : ItemClickListener {
                        override fun onClick(item: JobItem) {
                            // Emits before the selection swap, and emits again even when the
                            // already-selected child is tapped.
                            callbackItem.onNext(item)
                            if (clickItem != item) {
                                clickItem?.isSelected = false
                                clickItem = item
                                clickItem?.isSelected = true
                            }
                        }
                    })
                    itemView.findViewById<RecyclerView>(R.id.rvItems).adapter = adapter
                    itemView.findViewById<RecyclerView>(R.id.rvItems).setHasFixedSize(true)
                }
            } else {
                itemView.findViewById<ImageView>(R.id.ivShowItem).rotation = 180f
                itemView.findViewById<LinearLayout>(R.id.layoutItems).visibility = View.GONE
            }
        }
    }

    /**
     * 체크된 아이템, 0 이상이면 해당 인덱스 선택됨
     */
    private var selectIndex = -1
    /**
     * Hot subject: subscribers receive only the taps made after they subscribe.
     */
    val callbackItem: PublishSubject<JobItem> = PublishSubject.create<JobItem>()

    override fun getItemCount(): Int = itemList.size

    /**
     * @return 선택된 아이템, -1 이면 설정된 아이템이 없는 것
     */
    fun initCode(code: String): Int {
        // If several categories contain a child with this code, each match is flagged isSelected,
        // but selectIndex and clickItem keep the last one.
        for (idx in 0 until itemList.size) {
            val item = itemList[idx]
            item.items?.forEach {
                if (it.code == code) {
                    it.isSelected = true
                    clickItem = it
                    selectIndex = idx
                    itemList[idx].isSelected = true
                }
            }
        }

        // selectIndex is not reset beforehand, so with no match this returns whatever category was
        // already expanded, which is -1 on a fresh adapter.
        if (selectIndex != -1) {
            notifyDataSetChanged()
        }

        return selectIndex
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.dialog_job_vh_category, parent, false)
        ).apply {
            itemView.setOnClickListener {
                // Read at click time, so the position reflects the row's current place in the
                // list.
                val idx: Int = this.adapterPosition

                if (selectIndex != -1) {
                    itemList[selectIndex].isSelected = false
                }

                // If category 2 is expanded, tapping 2 collapses it and sets selectIndex to -1.
                // Tapping 4 instead clears 2's flag and expands 4.
                if (selectIndex == idx) {
                    selectIndex = -1
                } else {
                    selectIndex = idx
                    itemList[idx].isSelected = true
                }

                // A full refresh, so both the previously expanded row and the newly expanded row
                // rebind.
                notifyDataSetChanged()
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(itemList[position])
    }
}
