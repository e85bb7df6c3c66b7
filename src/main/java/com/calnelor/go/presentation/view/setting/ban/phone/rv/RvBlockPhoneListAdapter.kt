/*
 * Binds each entry of the shared list to a row by position and turns taps into positions for the
 * listener. The adapter never changes the list itself: the caller flips isSelect on the item and
 * notifies, and the next bind redraws the check mark.
 */
package com.calnelor.go.presentation.view.setting.ban.phone.rv

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.go.R
import com.calnelor.go.presentation.view.setting.ban.dto.BlockPhoneItem

/**
 * Rows of numbers that can be blocked: name, number and a check mark for isSelect. The list is
 * the caller's own instance; a tap only reports the position, and the caller toggles and
 * notifies.
 */
class RvBlockPhoneListAdapter(
    private val activity: Activity,
    private val list: ArrayList<BlockPhoneItem>,
    private val listener: BlockPhoneListClickListener
) : RecyclerView.Adapter<RvBlockPhoneListAdapter.ViewHolder>() {

    /**
     * The count reads the caller's list directly, so items the caller adds or removes appear only
     * after it notifies the adapter.
     */
    override fun getItemCount(): Int = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(activity).inflate(R.layout.item_block_phone_list, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(list[position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            // The click listener is set once per holder, not in bind, and adapterPosition is read
            // at tap time, so a reused holder reports the row it shows now.
            itemView.setOnClickListener {
                // NO_POSITION comes back while the row is being removed or has not been laid out
                // yet, and passing it on would index outside the list.
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    listener.clickedPosition(adapterPosition)
                }
            }
        }

        fun bind(item: BlockPhoneItem) {
            itemView.findViewById<TextView>(R.id.tvBlockPhoneListName).text = item.name
            itemView.findViewById<TextView>(R.id.tvBlockPhoneListNumber).text = item.phonenoClient
            // Both icons are set explicitly because holders are reused; a row that set only the
            // checked icon would keep a previous row's mark.
            itemView.findViewById<ImageView>(R.id.ivBlockPhoneListCheck)
                .setImageResource(if (item.isSelect) R.drawable.ic_check_on_1 else R.drawable.ic_check_off_1)
        }
    }
}
