/*
 * Shows the jobs of one category and keeps no selection of its own: each row takes its colour from
 * the JobItem's isSelected flag. A tap passes the item to the listener, which changes the flags,
 * and then every row is rebound so the colours follow.
 */
package com.calnelor.go.presentation.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.go.R

/**
 * The jobs of one expanded category in JobAdapter. A tap goes to the listener, which updates the
 * isSelected flags, and the rows are then redrawn.
 */
class JobItemAdapter(val items: ArrayList<JobItem>, private val listener: ItemClickListener) :
    RecyclerView.Adapter<JobItemAdapter.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.dialog_job_vh_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: JobItem) {
            itemView.findViewById<TextView>(R.id.tvItem).apply {
                text = item.title
                setTextColor(ContextCompat.getColor(context, if (item.isSelected) R.color.main_blue else R.color.main_black))
            }
            itemView.setOnClickListener {
                listener.onClick(item)
                // The whole list is rebound, not only this row, so the previously selected job
                // loses its highlight. This works only because the listener changes the flags
                // before returning.
                notifyDataSetChanged()
            }
        }
    }
}
