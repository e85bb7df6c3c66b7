/*
 * Shows a list of report tags as tappable text rows, painting a row blue when its item's isSelect
 * is true and grey otherwise. The adapter reads the passed-in list on every bind and never changes
 * isSelect itself; a tap only forwards the row position to the listener. The highlight therefore
 * moves only if the listener updates the items and the rows are rebound.
 */
package com.calnelor.go.presentation.view.profile.activity.complain.rv

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.go.R
import java.util.ArrayList

class ComplainRvAdapter(
    private val context: Context,
    private val complainTagList: ArrayList<ComplainRvItemDTO>,
    private val complainTagItemClickListener: ComplainTagItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val layoutParams =
            RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)

        // Inflating with no parent drops the root's XML layout params, so the next line sets
        // match-parent width and wrap-content height by hand.
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_profile_complain_tag, null, false)
        view.layoutParams = layoutParams

        return ProfileComplainTagBtnViewHolder(view, complainTagItemClickListener)
    }

    override fun getItemCount(): Int = complainTagList.size

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        (holder as ProfileComplainTagBtnViewHolder).run {
            // Both branches set background and text color because a recycled holder keeps the
            // styling of the row it last showed.
            tvProfileComplainTagTitle.text = complainTagList[position].name
            // 선택된 태그는 파란색, 아니면 회색으로 표시
            if (complainTagList[position].isSelect) {
                tvProfileComplainTagTitle.setBackgroundResource(R.drawable.bg_profile_complain_tag_round_blue)
                tvProfileComplainTagTitle.setTextColor(ContextCompat.getColor(context, R.color.font_blue))
            } else {
                tvProfileComplainTagTitle.setBackgroundResource(R.drawable.bg_profile_complain_tag_round_grey)
                tvProfileComplainTagTitle.setTextColor(ContextCompat.getColor(context, R.color.font_grey_2))
            }
        }
    }

    // Rv클릭리스너
    interface ComplainTagItemClickListener {
        fun onClick(position: Int)
    }

    /**
     * 신고 태그 Rv Cell
     */
    class ProfileComplainTagBtnViewHolder(
        itemView: View,
        complainTagItemClickListener: ComplainTagItemClickListener
    ) : RecyclerView.ViewHolder(itemView) {
        val tvProfileComplainTagTitle: TextView = itemView.findViewById(R.id.tvProfileComplainTagTitle)

        init {
            // The position is read at click time, so it follows the row the holder now shows; it
            // is -1 (NO_POSITION) while the holder has no adapter position.
            tvProfileComplainTagTitle.setOnClickListener{complainTagItemClickListener.onClick(adapterPosition)}
        }
    }
}
