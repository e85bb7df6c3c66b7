/*
 * toCard reads every item of itemList by its runtime type and turns it into a private Card, and
 * onBindViewHolder fills the holder views from that Card alone. The Card class is what lets the
 * three list types share one layout. A click reports only the adapter position to
 * PartyRvClickListener, so the caller resolves the item in its own list. The adapter keeps no copy
 * of the list and reads itemList at bind time.
 */
package com.calnelor.go.presentation.view.main.feed.sub.my.feed.rv

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calnelor.go.R
import com.calnelor.go.common.enum_.CharmGrade
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.ImageUtil
import com.calnelor.go.presentation.view.main.lounge.activity._my.party.rv.MyPartyItemData
import com.calnelor.go.presentation.view.main.lounge.fragment.party.rv.PartyItem
import com.calnelor.go.presentation.view.main.lounge.fragment.party.rv.PartyRvClickListener

/**
 * Grid cards of feeds for the my-feed lists (MyFeedItemData), the my-lounge lists
 * (MyPartyItemData) and the lounge list (PartyItem.PartyItemDTO). myFragmentType is the list the
 * caller shows; the cards are drawn from each item's own type, which already tells it. The
 * caller appends to itemList and then notifies.
 */
class MyFeedRvAdapter(
    private val context: Context,
    myFragmentType: Enum<*>?,
    private val itemList: List<Any>,
    private val clickListener: PartyRvClickListener
) : RecyclerView.Adapter<MyFeedRvAdapter.MyFeedRvViewHolder>() {

    /**
     * stateText is the line under the title, e.g. a new profile-open request on your own post.
     */
    private class Card(
        val photoUrl: String?,
        val title: String?,
        val tagName: String?,
        val gradeCode: String?,
        val badgeCount: String?,
        val stateText: String?
    )

    /**
     * The views are looked up once for each holder and reused on every bind.
     */
    class MyFeedRvViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivMyFeedThumbnail: ImageView = itemView.findViewById(R.id.ivMyFeedThumbnail)
        val ivMyFeedGrade: ImageView = itemView.findViewById(R.id.ivMyFeedGrade)
        val tvMyFeedBadgeCount: TextView = itemView.findViewById(R.id.tvMyFeedBadgeCount)
        val tvMyFeedTag: TextView = itemView.findViewById(R.id.tvMyFeedTag)
        val tvMyFeedTitle: TextView = itemView.findViewById(R.id.tvMyFeedTitle)
        val tvMyFeedState: TextView = itemView.findViewById(R.id.tvMyFeedState)
    }

    /**
     * The click listener is set once for each holder and reads adapterPosition at click time, so
     * it stays correct after rebinds. NO_POSITION, which occurs while an item is being removed, is
     * ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyFeedRvViewHolder {
        return MyFeedRvViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_my_feed_rv, parent, false)
        ).apply {
            itemView.setOnClickListener {
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    clickListener.onClick(adapterPosition)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: MyFeedRvViewHolder, position: Int) {
        val card = toCard(itemList[position])

        holder.run {
            // Holders are recycled, so the old thumbnail is cleared before loading; an item with
            // no URL shows no image.
            ivMyFeedThumbnail.setImageDrawable(null)
            if (!card.photoUrl.isNullOrEmpty()) {
                ImageUtil.loader(context)?.load(card.photoUrl)?.into(ivMyFeedThumbnail)
            }

            // A null grade code is looked up as an empty string. An icon of 0 means that grade has
            // no icon, and the view is hidden.
            val gradeIcon = CharmGrade.getItem(card.gradeCode ?: "").icon
            if (gradeIcon == 0) {
                ivMyFeedGrade.visibility = View.GONE
            } else {
                ivMyFeedGrade.visibility = View.VISIBLE
                ivMyFeedGrade.setImageResource(gradeIcon)
            }

            // A missing, zero or non-numeric count hides the badge.
            val badgeCount = card.badgeCount?.toIntOrNull() ?: 0
            tvMyFeedBadgeCount.visibility = if (badgeCount > 0) View.VISIBLE else View.GONE
            // The text is set even when the badge is hidden.
            tvMyFeedBadgeCount.text = badgeCount.toString()

            tvMyFeedTag.visibility = if (card.tagName.isNullOrEmpty()) View.GONE else View.VISIBLE
            tvMyFeedTag.text = card.tagName
            tvMyFeedTitle.text = card.title

            tvMyFeedState.visibility = if (card.stateText.isNullOrEmpty()) View.GONE else View.VISIBLE
            tvMyFeedState.text = card.stateText
        }
    }

    override fun getItemCount(): Int = itemList.size

    private fun toCard(item: Any): Card {
        // Any item type not listed below falls to the blank card at the end and binds with every
        // view empty or hidden.
        return when (item) {
            is MyFeedItemData.MyFeedItemDTO -> Card(
                item.tPhotoUrl, item.title, item.tagName, item.gradeCode, item.badgeCount,
                myPostStateText(item.newReqOpenProfileYn, item.badContentYn, item.manyComplainContentYn)
                    ?: item.replyCount?.takeIf { (it.toIntOrNull() ?: 0) > 0 }?.let {
                        context.getString(R.string.feed_detail_reply_total_count_format, it)
                    }
            )
            is MyFeedItemData.MyBookmarkDTO -> Card(
                item.tPhotoUrl, item.title, item.tagName, item.gradeCode, item.badgeCount, null
            )
            is MyFeedItemData.MyReqOpenDTO -> Card(
                item.tPhotoUrl, item.title, item.tagName, item.gradeCode, item.badgeCount,
                reqOpenStateText(item.reqOpenProfileState)
            )
            is MyPartyItemData.MyPartyItemDTO -> Card(
                item.tPhotoUrl, item.title, item.tagName, item.gradeCode, item.badgeCount,
                myPostStateText(item.newReqOpenProfileYn, item.badContentYn, item.manyComplainContentYn)
            )
            is MyPartyItemData.MyBookmarkDTO -> Card(
                item.tPhotoUrl, item.title, item.tagName, item.gradeCode, item.badgeCount, null
            )
            is MyPartyItemData.MyReqOpenDTO -> Card(
                item.tPhotoUrl, item.title, item.tagName, item.gradeCode, item.badgeCount,
                reqOpenStateText(item.reqOpenProfileState)
            )
            is PartyItem.PartyItemDTO -> Card(
                item.tPhotoUrl, item.title, item.tagName, item.gradeCode, item.badgeCount, null
            )
            else -> Card(null, null, null, null, null, null)
        }
    }

    /**
     * Your own post: hidden after reports first, then a new profile-open request on it.
     */
    private fun myPostStateText(newReqOpenProfileYn: String?, badContentYn: String?, manyComplainContentYn: String?): String? {
        // The hidden state is checked first, so a post that has both a report flag and a new
        // request shows only the hidden text.
        return when {
            badContentYn.isBoolean() || manyComplainContentYn.isBoolean() -> context.getString(R.string.my_feed_state_hidden)
            newReqOpenProfileYn.isBoolean() -> context.getString(R.string.my_feed_state_new_request)
            else -> null
        }
    }

    /**
     * This never returns null: when reqOpenProfileState fails isBoolean, including when it is
     * null, the waiting text is shown.
     */
    private fun reqOpenStateText(reqOpenProfileState: String?): String {
        return context.getString(
            if (reqOpenProfileState.isBoolean()) R.string.my_feed_state_req_open_accepted else R.string.my_feed_state_req_open_waiting
        )
    }
}
