/*
 * Shows received party-profile requests as RecyclerView rows and reports taps back through
 * RequestItemClickListener. ListAdapter diffs each submitted list with REPO_COMPARATOR: rows match
 * by indexId and rebind only when a compared field changes. onCreateViewHolder inflates a row, and
 * its holder wires the row tap once. onBindViewHolder then fills the photo, expiry, grade, badge,
 * accept and group views from the item at that position. Each bind sets every view's visibility
 * both ways, since holders are reused across items.
 */
package com.calnelor.go.presentation.view.main.lounge.activity._request.frag.rv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calnelor.go.R
import com.calnelor.go.common.enum_.CharmGrade
import com.calnelor.go.common.enum_.ServiceSocialType
import com.calnelor.go.common.enum_.ServiceState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.extension.loadCache
import com.calnelor.go.data.remote.model.party.selectSocialPartyReqOpenList.ReqOpenListItem
import java.net.URL

class PartyProfileRequestListAdapter(
    private val requestItemClickListener: RequestItemClickListener
) : ListAdapter<ReqOpenListItem, RecyclerView.ViewHolder>(REPO_COMPARATOR) {
    companion object {
        /**
         * Drives ListAdapter's diffing. indexId decides whether two entries are the same row, and
         * the field comparison below decides whether that row must be rebound.
         */
        private val REPO_COMPARATOR = object : DiffUtil.ItemCallback<ReqOpenListItem>() {
            override fun areItemsTheSame(oldItem: ReqOpenListItem, newItem: ReqOpenListItem): Boolean {
                return oldItem.indexId == newItem.indexId
            }

            override fun areContentsTheSame(oldItem: ReqOpenListItem, newItem: ReqOpenListItem): Boolean {
                return oldItem.sPhotoUrl.takeIf { it.isNotEmpty() }?.let { URL(it).path }.orEmpty() == newItem.sPhotoUrl.takeIf { it.isNotEmpty() }?.let { URL(it).path }.orEmpty() &&
                        oldItem.photoBlurYn == newItem.photoBlurYn &&
                        oldItem.paymentState == newItem.paymentState &&
                        oldItem.expireDay == newItem.expireDay &&
                        oldItem.gradeCode == newItem.gradeCode &&
                        oldItem.nic == newItem.nic &&
                        oldItem.age == newItem.age &&
                        oldItem.jobName == newItem.jobName &&
                        oldItem.jobCompanyName == newItem.jobCompanyName &&
                        oldItem.addr == newItem.addr &&
                        oldItem.badgeYn == newItem.badgeYn &&
                        oldItem.userInfo1 == newItem.userInfo1 &&
                        oldItem.userInfo2 == newItem.userInfo2 &&
                        oldItem.choiceState == newItem.choiceState &&
                        oldItem.serviceId == newItem.serviceId &&
                        oldItem.referServiceRno == newItem.referServiceRno
            }
        }
    }

    /**
     * Looks up the row's views once at creation, so binds only assign values. The row click
     * listener is also set once here. It reads adapterPosition at tap time rather than at bind, so
     * it follows the item after list moves, and it can report RecyclerView.NO_POSITION while the
     * holder has no current position.
     */
    class RvRequestListItemViewHolder(
        itemView: View,
        requestItemClickListener: RequestItemClickListener,
    ) : RecyclerView.ViewHolder(itemView) {
        var clRequestRoot: ConstraintLayout = itemView.findViewById(R.id.clRequestRoot)
        var ivRequestCircleProfile: ImageView = itemView.findViewById(R.id.ivRequestCircleProfile)
        var tvRequestExpire: TextView = itemView.findViewById(R.id.tvRequestExpire)
        var tvRequestItemUserInfo01: TextView = itemView.findViewById(R.id.tvRequestItemUserInfo01)
        var ivRequestCharm: ImageView = itemView.findViewById(R.id.ivRequestCharm)
        var ivRequestHasBadge: ImageView = itemView.findViewById(R.id.ivRequestHasBadge)
        var tvRequestGroup: TextView = itemView.findViewById(R.id.tvRequestGroup)
        var tvRequestItemUserInfo02: TextView = itemView.findViewById(R.id.tvRequestItemUserInfo02)
        var tvIsAccept: TextView = itemView.findViewById(R.id.tvIsAccept)

        init {
            clRequestRoot.setOnClickListener {
                requestItemClickListener.clickedPosition(adapterPosition)
            }
        }
    }

    /**
     * Receives row taps as a position, and group-tag taps as a position plus a social type and the
     * item's referServiceRno.
     */
    interface RequestItemClickListener {
        fun clickedPosition(position: Int)

        fun clickListItemGroup(position: Int, serviceSocialType: ServiceSocialType, referServiceRno: String)
    }

    /**
     * Inflating with a null parent discards the XML root's layout params, so width MATCH_PARENT
     * and height WRAP_CONTENT are set explicitly on the inflated view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return RvRequestListItemViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_request_list, null, false).also {
                it.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            },
            requestItemClickListener
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on onCreateViewHolder returning RvRequestListItemViewHolder for every
        // view type.
        with(holder as RvRequestListItemViewHolder) {
            with(getItem(position)) {
                when {
                    // An empty photo URL loads the default profile drawable. Otherwise the image
                    // loads through loadCache, blurred when photoBlurYn reads true, with the same
                    // drawable as placeholder and corner rounding from social_date_round.
                    sPhotoUrl.isEmpty() -> {
                        Glide.with(ivRequestCircleProfile.context).load(R.drawable.ic_empty_profile_photo).into(ivRequestCircleProfile)
                    }

                    else -> {
                        ivRequestCircleProfile.loadCache(
                            url = sPhotoUrl,
                            isBlur = photoBlurYn.isBoolean(),
                            sampling = 1,
                            drawableIdPlaceholder = R.drawable.ic_empty_profile_photo,
                            cornerRoundPx = ivRequestCircleProfile.context.resources.getDimensionPixelSize(R.dimen.social_date_round)
                        )
                    }
                }
                with(tvRequestExpire) {
                    // INVISIBLE rather than GONE keeps the label's space in the layout. The text
                    // is still set, so expireDay "3" shows D-3 and an empty value leaves a hidden
                    // D-.
                    if (expireDay.isEmpty()) {
                        visibility = View.INVISIBLE
                    } else {
                        visibility = View.VISIBLE
                    }
                    text = "D-$expireDay"
                }
                // Text fields are assigned on every bind so a reused holder never keeps a previous
                // item's text.
                tvRequestItemUserInfo01.text = userInfo1
                with(ivRequestCharm) {
                    // A grade whose color is 0 hides the charm icon; any other grade shows it with
                    // that grade's icon as background.
                    with(CharmGrade.getItem(gradeCode)) {
                        if (color == 0) {
                            visibility = View.GONE
                        } else {
                            visibility = View.VISIBLE
                            setBackgroundResource(icon)
                        }
                    }
                }
                // The badge and the accept label each follow one flag and are shown when isBoolean
                // reads that flag as true.
                with(ivRequestHasBadge) {
                    if (badgeYn.isBoolean()) {
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                }
                with(tvIsAccept) {
                    if (choiceState.isBoolean()) {
                        visibility = View.VISIBLE
                    } else {
                        visibility = View.GONE
                    }
                }
                with(tvRequestGroup) {
                    // An empty serviceId hides the group tag. Otherwise the tag is made visible
                    // first, and the mapped state below may hide it again.
                    if (serviceId.isEmpty()) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                        when (ServiceState.getItem(serviceId)) {
                            // Only LOUNGE, SELF and STORY show the tag, each with its own rounded
                            // background and text color. The states listed after them hide it.
                            ServiceState.LOUNGE -> {
                                visibility = View.VISIBLE
                                setBackgroundResource(R.drawable.bg_round_receive_like_item_party)
                                setTextColor(ContextCompat.getColor(context, R.color.receive_like_part_party))
                            }

                            ServiceState.SELF -> {
                                visibility = View.VISIBLE
                                setBackgroundResource(R.drawable.bg_round_receive_like_item_self)
                                setTextColor(ContextCompat.getColor(context, R.color.receive_like_part_self))
                            }

                            ServiceState.STORY -> {
                                visibility = View.VISIBLE
                                setBackgroundResource(R.drawable.bg_round_receive_like_item_story)
                                setTextColor(ContextCompat.getColor(context, R.color.receive_like_part_story))
                            }

                            ServiceState.NONE,
                            ServiceState.MATCH_TODAY,
                            ServiceState.MATCH_BEST,
                            ServiceState.MATCH_AFTER,
                            ServiceState.MATCH_REALTIME,
                            ServiceState.MATCH_NEARBY,
                            ServiceState.EVAL_GRADE,
                            ServiceState.CHAT,
                            ServiceState.RECEIVE_LIKE,
                            ServiceState.INTEREST_USER,
                            ServiceState.MATCH_OPEN_PROFILE -> {
                                visibility = View.GONE
                            }
                        }

                        // Set on every bind. It reports the holder's current adapter position and always reports
                        // ServiceSocialType.STORY, whatever state serviceId maps to. A hidden tag
                        // receives no clicks.
                        setOnClickListener {
                            requestItemClickListener.clickListItemGroup(adapterPosition, ServiceSocialType.STORY, referServiceRno)
                        }
                    }
                }
                tvRequestItemUserInfo02.text = userInfo2
            }
        }
    }
}
