/*
 * Shows history rows in a RecyclerView and passes taps on a row to the given ClickListener.
 * onCreateViewHolder inflates each row and sets up its click handler once. onBindViewHolder then
 * fills the holder's four text views from the DTO at that position: it formats the date, and it
 * picks the change label's sign, colour and visibility from signType. The adapter keeps the list
 * it was given, so the item count and row contents come straight from that list.
 */
package com.calnelor.go.presentation.view.store.activity.history.frag.rv

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.go.R
import com.calnelor.go.common.utils.DateUtil
import java.util.ArrayList

class StoreHistoryListRvAdapter(
    private val activity: Activity,
    private val storeHistoryItemHistoryListDTO: ArrayList<StoreHistoryListRvDataDTO>,
    private val partyRvClickListener: ClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflating with a null parent drops the layout params of the row's XML root. The next
        // statement sets them again so each row fills the list's width and wraps its height.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_store_history, null, false)
        view.layoutParams =
            RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )

        // Every holder gets the same listener instance.
        return StoreHistoryItemViewHolder(view, partyRvClickListener)
    }


    /**
     * The list is read on each call, so outside changes to it show only after the adapter is
     * notified.
     */
    override fun getItemCount(): Int {
        return storeHistoryItemHistoryListDTO.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is StoreHistoryItemViewHolder) {
            val dto = storeHistoryItemHistoryListDTO[position]

            //날짜
            holder.tvStoreHistoryItemDate.text =
                DateUtil.getTimeToCustomPattern(
                    dto.updateDateMs?.toLongOrNull() ?: 0,
                    "MM-dd HH:mm"
                )

            //명령어
            holder.tvStoreHistoryItemTitle.text = dto.useName

            // For "p", a change of 5 shows as "+5" in blue. For "m", the value is shown as stored
            // with no sign added, in black. Any other signType, including null, hides the label.
            dto.signType.let {
                when (it) {
                    "p" -> {
                        // Visibility is set again on each bind because a recycled holder may still
                        // be GONE from an earlier row.
                        holder.tvStoreHistoryItemHeartChange.visibility = View.VISIBLE
                        holder.tvStoreHistoryItemHeartChange.text = "+${dto.heartChangeQty}"
                        holder.tvStoreHistoryItemHeartChange.setTextColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.font_blue
                            )
                        )
                    }
                    "m" -> {
                        holder.tvStoreHistoryItemHeartChange.visibility = View.VISIBLE
                        holder.tvStoreHistoryItemHeartChange.text = "${dto.heartChangeQty}"
                        holder.tvStoreHistoryItemHeartChange.setTextColor(
                            ContextCompat.getColor(
                                activity,
                                R.color.font_black
                            )
                        )
                    }
                    else -> {
                        holder.tvStoreHistoryItemHeartChange.visibility = View.GONE
                    }
                }
            }

            //하트총합
            holder.tvStoreHistoryItemHeartTotal.text = "${dto.heartTotalQty}"

        }
    }

    class StoreHistoryItemViewHolder(itemView: View, clickListener: ClickListener) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * The root view is used only to catch row taps.
         */
        private val liStoreHistoryItemRoot: LinearLayout = itemView.findViewById(R.id.liStoreHistoryItemRoot)

        val tvStoreHistoryItemDate: TextView = itemView.findViewById(R.id.tvStoreHistoryItemDate) //날짜
        val tvStoreHistoryItemTitle: TextView = itemView.findViewById(R.id.tvStoreHistoryItemTitle) //명령어 제목
        val tvStoreHistoryItemHeartChange: TextView = itemView.findViewById(R.id.tvStoreHistoryItemHeartChange) //하트 변화량
        val tvStoreHistoryItemHeartTotal: TextView = itemView.findViewById(R.id.tvStoreHistoryItemHeartTotal) //하트 총합

        init {
            liStoreHistoryItemRoot.setOnClickListener {
                // The position is read at tap time, not bind time. It can be
                // RecyclerView.NO_POSITION (-1) while the item is being removed.
                clickListener.onClick(adapterPosition)
            }
        }
    }


}
