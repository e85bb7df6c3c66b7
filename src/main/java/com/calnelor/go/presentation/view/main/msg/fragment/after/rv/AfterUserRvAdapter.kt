/*
 * Shows a RecyclerView list whose position 0 is a header holding the constructor's title and
 * subtitle, with every later position a matched-user card bound from the submitted list.
 * ListAdapter diffs new lists with REPO_COMPARATOR, which matches rows by indexId. getItemViewType
 * picks the row type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * it in. A tap on a card's thumbnail area reports the holder's adapter position back through
 * AfterUserItemClickListener.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.after.rv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.calnelor.go.R
import com.calnelor.go.common.extension.loadCache
import com.calnelor.go.data.remote.model.match.selectAfterMatchCardList.AfterMatchListItem

import java.net.URL

class AfterUserRvAdapter(
    private val title: String,
    private val subTitle: String,
    private val afterUserItemClickListener: AfterUserItemClickListener
) : ListAdapter<AfterMatchListItem, RecyclerView.ViewHolder>(
    REPO_COMPARATOR
) {

    companion object {
        const val DEF_VIEW_TYPE_TITLE = 0
        const val DEF_VIEW_TYPE_ITEM = 1

        /**
         * DiffUtil treats rows as the same when indexId matches, and rebinds a row only when
         * areContentsTheSame returns false.
         */
        private val REPO_COMPARATOR = object : DiffUtil.ItemCallback<AfterMatchListItem>() {
            override fun areItemsTheSame(oldItem: AfterMatchListItem, newItem: AfterMatchListItem): Boolean =
                oldItem.indexId == newItem.indexId

            override fun areContentsTheSame(oldItem: AfterMatchListItem, newItem: AfterMatchListItem): Boolean {
                // Compare only the path part of the photo URLs; empty URLs count as an empty path
                val oldSMainPhotoPath = if (oldItem.sMainPhotoUrl.isNotEmpty()) URL(oldItem.sMainPhotoUrl).path else ""
                val newSMainPhotoPath = if (newItem.sMainPhotoUrl.isNotEmpty()) URL(newItem.sMainPhotoUrl).path else ""

                // Only these fields count, so a change to any other field leaves the row as it is.
                // For example, ".../p/a.jpg?t=1" and ".../p/a.jpg?t=2" both give the path
                // "/p/a.jpg" and compare equal.
                return (oldItem.indexId == newItem.indexId)
                        && (oldItem.serviceRno == newItem.serviceRno)
                        && (oldItem.matchUserId == newItem.matchUserId)
                        && (oldItem.photoItemKey == newItem.photoItemKey)
                        && (oldSMainPhotoPath == newSMainPhotoPath)
                        && (oldItem.nic == newItem.nic)
                        && (oldItem.expireDay == newItem.expireDay)
                        && (oldItem.referServiceId == newItem.referServiceId)
            }

        }
    }

    /**
     * Receives the card's adapter position, which maps to the same currentList index that
     * onBindViewHolder uses.
     */
    interface AfterUserItemClickListener {
        fun onClick(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType comes from getItemViewType, so only position 0 gets the title layout.
        val viewHolder: RecyclerView.ViewHolder = if (viewType == DEF_VIEW_TYPE_TITLE) {
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.item_after_user_title, parent, false)
            AfterUserTitleDTOViewHolder(view)
        } else {
            // Inflating with a null parent drops the root's layout attributes, so full width and
            // wrap-content height are set by hand.
            val layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val inflater = LayoutInflater.from(parent.context)
            val view = inflater.inflate(R.layout.item_after_user_item, null, false)
            view.layoutParams = layoutParams

            AfterUserItemDTOViewHolder(view, afterUserItemClickListener)
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AfterUserTitleDTOViewHolder) {
            holder.tvAfterUserTitle.text = title
            holder.tvAfterUserSubTitle.text = subTitle
        } else if (holder is AfterUserItemDTOViewHolder) {
            // Positions index currentList directly, so the entry at index 0 lies under the title
            // row and is never bound as a card.
            val item = currentList[position]

            holder.ivAfterUserThumbnail.loadCache(
                item.sMainPhotoUrl,
                drawableIdPlaceholder = R.drawable.ic_empty_profile_photo
            )

            // An expireDay of "3" is shown as "D-3".
            holder.tvAfterUserThumbnailExpire.text = "D-" + item.expireDay
            holder.tvAfterUserNicName.text = item.nic
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> DEF_VIEW_TYPE_TITLE
            else -> DEF_VIEW_TYPE_ITEM
        }
    }

    class AfterUserTitleDTOViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val tvAfterUserTitle: TextView = itemView.findViewById(R.id.tvAfterUserTitle)
        val tvAfterUserSubTitle: TextView = itemView.findViewById(R.id.tvAfterUserSubTitle)
    }

    class AfterUserItemDTOViewHolder(
        itemView: View,
        afterUserItemClickListener: AfterUserItemClickListener
    ): RecyclerView.ViewHolder(itemView) {
        private val rlAfterUserThumbnailRoot: RelativeLayout = itemView.findViewById(R.id.rlAfterUserThumbnailRoot)
        val ivAfterUserThumbnail: ImageView = itemView.findViewById(R.id.ivAfterUserThumbnail)
        val tvAfterUserThumbnailExpire: TextView = itemView.findViewById(R.id.tvAfterUserThumbnailExpire)
        val tvAfterUserNicName: TextView = itemView.findViewById(R.id.tvAfterUserNicName)

        init {
            // The listener is set once per holder, so it reads adapterPosition when the tap
            // happens, not the position at bind time.
            rlAfterUserThumbnailRoot.setOnClickListener {
                afterUserItemClickListener.onClick(this.adapterPosition)
            }
        }
    }
}
