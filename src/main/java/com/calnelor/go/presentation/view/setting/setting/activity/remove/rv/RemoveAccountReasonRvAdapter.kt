/*
 * Shows account-removal reasons as tappable tags in a RecyclerView, blue when selected and grey
 * otherwise. The adapter only draws the list it was given. A tap is passed to the listener as a
 * position, so the styling changes only if the caller updates isSelect in that same list and
 * notifies the adapter.
 */
package com.calnelor.go.presentation.view.setting.setting.activity.remove.rv

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.go.R
import java.util.ArrayList

class RemoveAccountReasonRvAdapter(
    private val context: Context,
    private val removeAccountReasonList: ArrayList<RemoveAccountReasonRvItemDTO>,
    private val complainTagItemClickListenerAccount: RemoveAccountReasonTagItemClickListener
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflating with a null parent leaves the view without layout params, so full-width,
        // wrap-height params are set here.
        val params = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_remove_account_reason_tag, null, false)

        view.layoutParams = params

        // Every row uses this one holder type, which is why onBindViewHolder can cast without
        // checking.
        return RemoveAccountReasonTagBtnViewHolder(view, complainTagItemClickListenerAccount)
    }

    override fun getItemCount() = removeAccountReasonList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as RemoveAccountReasonTagBtnViewHolder).run {
            tvRemoveAccountReasonTagTitle.text = removeAccountReasonList[position].name
            // Both branches set the background and the colour, so a recycled view never keeps the
            // previous row's styling.
            if (removeAccountReasonList[position].isSelect) {
                tvRemoveAccountReasonTagTitle.setBackgroundResource(R.drawable.bg_profile_complain_tag_round_blue)
                tvRemoveAccountReasonTagTitle.setTextColor(ContextCompat.getColor(context, R.color.font_blue))
            } else {
                tvRemoveAccountReasonTagTitle.setBackgroundResource(R.drawable.bg_profile_complain_tag_round_grey)
                tvRemoveAccountReasonTagTitle.setTextColor(ContextCompat.getColor(context, R.color.font_grey_2))
            }
        }
    }

    interface RemoveAccountReasonTagItemClickListener {
        fun onClick(position: Int)
    }

    class RemoveAccountReasonTagBtnViewHolder(itemView: View, removeAccountReasonTagItemClickListener: RemoveAccountReasonTagItemClickListener): RecyclerView.ViewHolder(itemView) {
        val tvRemoveAccountReasonTagTitle: TextView = itemView.findViewById(R.id.tvRemoveAccountReasonTagTitle)

        init {
            tvRemoveAccountReasonTagTitle.setOnClickListener {
                // Reports the holder's current adapter position at tap time, not the position it
                // was bound at.
                removeAccountReasonTagItemClickListener.onClick(adapterPosition)
            }
        }
    }
}
