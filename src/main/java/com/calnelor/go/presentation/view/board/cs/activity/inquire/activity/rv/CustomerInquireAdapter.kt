/*
 * Shows the customer inquiry list in a RecyclerView. Each row shows a descending number, a title,
 * a yyyy-MM-dd date and an answered marker. The adapter reads the list it was given by reference.
 * A tap on a row's root layout is passed to the supplied listener as the row's current adapter
 * position.
 */
package com.calnelor.go.presentation.view.board.cs.activity.inquire.activity.rv

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calnelor.go.R
import com.calnelor.go.common.utils.DateUtil

class CustomerInquireAdapter(
        private val context: Context,
        private val customerInquireListItemList: ArrayList<CustomerInquireListItemDTO>,
        private val customInquireItemClickListener: CustomInquireItemClickListener
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view is inflated without a parent, so the layout params are set on the next line to
        // make the row full width and wrap its height.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_customer_inquire, null, false)
        view.layoutParams =  RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        return CustomInquireListItemDTOViewHolder(view, customInquireItemClickListener)
    }

    override fun getItemCount(): Int {
        return customerInquireListItemList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as CustomInquireListItemDTOViewHolder
        val customerInquireListItem = customerInquireListItemList[position]

        // Rows are numbered downward from totalCount. For example, totalCount 12 gives 12 at
        // position 0 and 9 at position 3. Without a total, the number is blanked so a recycled
        // holder does not keep an old value.
        customerInquireListItem.totalCount?.let {
            itemHolder.tvInquireItemNo.text = (it - position).toString()
        } ?: let {
            itemHolder.tvInquireItemNo.text = ""
        }
        itemHolder.tvInquireItemTitle.text = customerInquireListItem.title

        // A row whose writeDateMs is not a whole number hides its date. INVISIBLE keeps the date's
        // space, so the columns stay aligned.
        val writeDateMs = customerInquireListItem.writeDateMs.toLongOrNull()
        if(writeDateMs == null) {
            itemHolder.tvInquireItemDate.visibility = View.INVISIBLE
        }
        else {
            // Visibility is set again because holders are reused and may still be hidden from an
            // earlier row.
            itemHolder.tvInquireItemDate.visibility = View.VISIBLE
            itemHolder.tvInquireItemDate.text = DateUtil.getTimeToCustomPattern(writeDateMs, "yyyy-MM-dd")
        }

        if(customerInquireListItem.isAnswer) {
            itemHolder.tvInquireItemAnswer.visibility = View.VISIBLE
        }
        else {
            itemHolder.tvInquireItemAnswer.visibility = View.INVISIBLE
        }
    }

    /**
     * Looks up the row views once per holder and wires the click once, rather than on every bind.
     */
    class CustomInquireListItemDTOViewHolder(
            itemView: View,
            customInquireItemClickListener: CustomInquireItemClickListener):
            RecyclerView.ViewHolder(itemView) {

        private val liInquireItemRoot: LinearLayout = itemView.findViewById(R.id.liInquireItemRoot)
        val tvInquireItemNo: TextView = itemView.findViewById(R.id.tvInquireItemNo)
        val tvInquireItemTitle: TextView = itemView.findViewById(R.id.tvInquireItemTitle)
        val tvInquireItemDate: TextView = itemView.findViewById(R.id.tvInquireItemDate)
        val tvInquireItemAnswer: TextView = itemView.findViewById(R.id.tvInquireItemAnswer)

        init {
            liInquireItemRoot.setOnClickListener {
                // The position is read when the tap happens, not captured at bind time, so it
                // follows items that have moved since the row was bound.
                customInquireItemClickListener.onClick(adapterPosition)
            }
        }
    }
}
