/*
 * Shows a list of received likes as RecyclerView rows and sends taps back to a listener. The
 * adapter keeps the list and diffs it with the comparator in the companion object.
 * onCreateViewHolder inflates a row and wraps it in the nested holder, which looks up its views
 * and reports taps on the whole row. onBindViewHolder fills a row from one item and sets click
 * handlers on the group tag. One advice bubble is shared across rows through the adapter's
 * isShowAdviceBox flag and each item's isVisibleAdvice flag, and the group-tag handlers clear that
 * bubble before they report the tap.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.like.rv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.bumptech.glide.Glide
import com.calnelor.go.R
import com.calnelor.go.common.enum_.CharmGrade
import com.calnelor.go.common.enum_.ServiceSocialType
import com.calnelor.go.common.enum_.ServiceState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.extension.loadCache
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.DeviceUtil
import com.calnelor.go.common.utils.TabMenuUtil
import com.calnelor.go.data.api.gson.receive_like.selectConnectLikeList.SelectConnectLikeListItem
import com.calnelor.go.presentation.view._base.BaseFragment

import java.net.URL

/**
 * The fragment gives a Context and strings for the badge images and labels built during binding.
 * The listener receives both whole-row taps and group-tag taps.
 */
class ReceiveLikeListAdapter(
    private val baseFragment: BaseFragment,
    private val receiveLikeItemClickListener: ReceiveLikeItemClickListener
) : ListAdapter<SelectConnectLikeListItem, ViewHolder>(REPO_COMPARATOR) {
    /**
     * It is only ever set to true, and always together with an item's isVisibleAdvice, so this
     * path marks at most one item per adapter instance.
     */
    private var isShowAdviceBox = false // 이 변수가 false인 경우에만 조언 보여줌

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflating with a null parent drops the layout params of the XML root, so the next line
        // sets full width and wrapped height by hand.
        val inflatedView = LayoutInflater.from(parent.context).inflate(R.layout.item_receive_like_list, null, false)
        inflatedView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return RvReceiveLikeListItemViewHolder(inflatedView, receiveLikeItemClickListener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates
        // RvReceiveLikeListItemViewHolder.
        val viewHolder = holder as RvReceiveLikeListItemViewHolder
        val data = getItem(position)

        // An empty URL loads the placeholder drawable directly. Otherwise loadCache gets the blur
        // choice from photoBlurYn and a corner radius taken from the social_date_round dimension.
        if (data.sPhotoUrl.isEmpty()) {
            Glide.with(viewHolder.ivReceiveLikeCircleProfile.context).load(R.drawable.ic_empty_profile_photo).into(viewHolder.ivReceiveLikeCircleProfile)
        } else {
            val radius: Int = viewHolder.ivReceiveLikeCircleProfile.context.resources.getDimensionPixelSize(R.dimen.social_date_round)
            viewHolder.ivReceiveLikeCircleProfile.loadCache(url = data.sPhotoUrl, isBlur = data.photoBlurYn.isBoolean(), cornerRoundPx = radius, sampling = 1, drawableIdPlaceholder = R.drawable.ic_empty_profile_photo)
        }

        viewHolder.tvReceiveLikeExpire.apply {
            // INVISIBLE keeps the label's space so the layout does not shift. The text is set in
            // both cases, so an expireDay of "3" reads "D-3".
            if (data.expireDay.isEmpty()) visibility = View.INVISIBLE
            else visibility = View.VISIBLE
            text = "D-${data.expireDay}"
        }

        viewHolder.tvUserInfo01.text = data.userInfo1

        viewHolder.ivReceiveLikeCharm.apply {
            // A grade whose color is 0 hides the icon. Any other grade uses that grade's icon
            // resource as the background.
            val charmGrade = CharmGrade.getItem(data.gradeCode)
            if (charmGrade.color == 0) visibility = View.GONE
            else {
                visibility = View.VISIBLE
                setBackgroundResource(charmGrade.icon)
            }
        }

        // The counts arrive as strings. Empty or non-numeric text parses to 0, so "" gives 0, "2"
        // gives 2 and "x" gives 0.
        val badgeCount: Int = data.badgeCount.toIntOrNull() ?: 0
        val inspCount: Int = data.inspCount.toIntOrNull() ?: 0

        // The info row is hidden only when both counts are 0. If either count is positive, it
        // stays visible.
        if (badgeCount == 0 && inspCount == 0) {
            viewHolder.liReceiveLikeHasInfoRoot.visibility = View.GONE
        } else {
            viewHolder.liReceiveLikeHasInfoRoot.visibility = View.VISIBLE
        }

        // Rows are recycled, so every branch calls removeAllViews to drop badge images left by a
        // previously bound item. Without this, images would pile up across binds.
        viewHolder.liReceiveLikeHasBadgeRoot.apply {
            if (data.badgeYn.isBoolean().not()) {
                visibility = View.GONE
                removeAllViews()
            } else if (badgeCount == 0) {
                visibility = View.GONE
                removeAllViews()
            } else {
                visibility = View.VISIBLE
                removeAllViews()

                // With a badgeCount of 3, the loop adds three images, each with a 2dp right
                // margin. A negative count gives an empty range, so the row is visible but has no
                // images.
                for (i in 1..badgeCount) {
                    val image = ImageView(baseFragment.requireContext())

                    val logoDrawable = baseFragment.requireContext().getDrawable(R.drawable.ic_badge_card_16)
                    image.setImageDrawable(logoDrawable)

                    val layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )

                    layoutParams.setMargins(
                        0,
                        0,
                        DeviceUtil.dpToPx(baseFragment.requireContext(), 2),
                        0
                    )
                    image.layoutParams = layoutParams

                    addView(image)
                }
            }
        }

        // The label is the string resource, a space and the count, so a count of 5 shows the label
        // followed by " 5".
        viewHolder.tvReceiveLikeHasInsp.apply {
            if (inspCount == 0) visibility = View.GONE
            else {
                visibility = View.VISIBLE
                val txtConcat: String = "${baseFragment.getString(R.string.profile_insp_state_22)} $inspCount"
                text = txtConcat
            }
        }

        viewHolder.tvIsReceiveMannerLike.apply {
            if (data.mannerLikeYn.isBoolean()) visibility = View.VISIBLE
            else visibility = View.GONE
        }

        // The bubble is reset to hidden on every bind because views are reused. It is shown again
        // below only for a flagged item whose group tag is visible.
        viewHolder.rlReceiveLikeAdviceClickIconRoot.visibility = View.GONE

        // An empty referServiceId hides the tag and skips the advice logic for this row.
        viewHolder.tvReceiveLikeGroup.apply {
            if (data.referServiceId.isEmpty()) visibility = View.GONE
            else {
                visibility = View.VISIBLE

                // Only LOUNGE, SELF and STORY show the tag. Each of these uses its own background
                // and text color, and falls back to the matching menu name when referServiceTitle
                // is empty.
                when (ServiceState.getItem(data.referServiceId)) {
                    ServiceState.LOUNGE -> {
                        visibility = View.VISIBLE
                        setBackgroundResource(R.drawable.bg_round_receive_like_item_party)
                        setTextColor(ContextCompat.getColor(viewHolder.tvReceiveLikeGroup.context, R.color.receive_like_part_party))

                        text = if (data.referServiceTitle.isEmpty()) TabMenuUtil.Main.Social.Party.menuName
                        else data.referServiceTitle

                        // The handler first finds the first item flagged for advice, clears the
                        // flag and calls notifyItemChanged so that row rebinds with its bubble
                        // hidden. It then hides this row's bubble and reports the tap.
                        setOnClickListener {
                            currentList.indexOfFirst { item -> item.isVisibleAdvice }.takeIf { index -> index >= 0 }?.let {
                                getItem(it).isVisibleAdvice = false
                                notifyItemChanged(it)
                            }
                            viewHolder.rlReceiveLikeAdviceClickIconRoot.visibility = View.GONE
                            // The position is read at click time. referServiceRno comes from the
                            // value captured when this row was bound.
                            receiveLikeItemClickListener.clickListItemGroup(viewHolder.adapterPosition, ServiceSocialType.LOUNGE, data.referServiceRno)
                        }
                    }
                    ServiceState.SELF -> {
                        visibility = View.VISIBLE
                        setBackgroundResource(R.drawable.bg_round_receive_like_item_self)
                        setTextColor(ContextCompat.getColor(viewHolder.tvReceiveLikeGroup.context, R.color.receive_like_part_self))

                        text = if (data.referServiceTitle.isEmpty()) TabMenuUtil.Main.Social.Self.menuName
                        else data.referServiceTitle

                        // This does the same clearing and reporting as the LOUNGE handler, but
                        // passes ServiceSocialType.SELF.
                        setOnClickListener {
                            currentList.indexOfFirst { item -> item.isVisibleAdvice }.takeIf { index -> index >= 0 }?.let {
                                getItem(it).isVisibleAdvice = false
                                notifyItemChanged(it)
                            }
                            viewHolder.rlReceiveLikeAdviceClickIconRoot.visibility = View.GONE
                            receiveLikeItemClickListener.clickListItemGroup(viewHolder.adapterPosition, ServiceSocialType.SELF, data.referServiceRno)
                        }
                    }
                    ServiceState.STORY -> {
                        visibility = View.VISIBLE
                        setBackgroundResource(R.drawable.bg_round_receive_like_item_story)
                        setTextColor(ContextCompat.getColor(viewHolder.tvReceiveLikeGroup.context, R.color.receive_like_part_story))

                        text = if (data.referServiceTitle.isEmpty()) TabMenuUtil.Main.Social.Story.menuName
                        else data.referServiceTitle

                        // This does the same clearing and reporting as the LOUNGE handler, but
                        // passes ServiceSocialType.STORY.
                        setOnClickListener {
                            currentList.indexOfFirst { item -> item.isVisibleAdvice }.takeIf { index -> index >= 0 }?.let {
                                getItem(it).isVisibleAdvice = false
                                notifyItemChanged(it)
                            }
                            viewHolder.rlReceiveLikeAdviceClickIconRoot.visibility = View.GONE
                            receiveLikeItemClickListener.clickListItemGroup(viewHolder.adapterPosition, ServiceSocialType.STORY, data.referServiceRno)
                        }
                    }
                    // These states hide the tag, so the advice check below sees GONE and never
                    // flags such a row.
                    ServiceState.MATCH_TODAY,
                    ServiceState.MATCH_BEST,
                    ServiceState.MATCH_AFTER,
                    ServiceState.MATCH_REALTIME,
                    ServiceState.MATCH_NEARBY,
                    ServiceState.EVAL_GRADE,
                    ServiceState.CHAT,
                    ServiceState.RECEIVE_LIKE,
                    ServiceState.INTEREST_USER,
                    ServiceState.MATCH_OPEN_PROFILE,
                    ServiceState.NONE -> { visibility = View.GONE }
                }

                // 조언을 아직 보지 않았다면 그룹이 보이는 첫 항목에만 조언 표시
                if (isShowAdviceBox.not() && viewHolder.tvReceiveLikeGroup.visibility == View.VISIBLE && AppPreferences.isShowReceiveLikeAdvice().not()) {
                    // The flag is stored on the item rather than the view, so the bubble follows
                    // the item when its row is rebound after scrolling or a notifyItemChanged.
                    data.isVisibleAdvice = true
                    isShowAdviceBox = true
                }
                // The group click handlers find the row to clear by its isVisibleAdvice flag.
                if (data.isVisibleAdvice) {
                    viewHolder.rlReceiveLikeAdviceClickIconRoot.visibility = View.VISIBLE
                } else viewHolder.rlReceiveLikeAdviceClickIconRoot.visibility = View.GONE
            }
        }

        // The second info line is always set, even when it is empty.
        viewHolder.tvUserInfo02.text = data.userInfo2

        data.badgeCount
        data.inspCount
    }

    /**
     * Views are looked up once when the holder is created, so each bind reuses the same
     * references.
     */
    class RvReceiveLikeListItemViewHolder(
        itemView: View,
        private val receiveLikeItemClickListener: ReceiveLikeItemClickListener
    ) : ViewHolder(itemView) {
        var clReceiveLikeRoot: ConstraintLayout = itemView.findViewById(R.id.clReceiveLikeRoot)
        var ivReceiveLikeCircleProfile: ImageView = itemView.findViewById(R.id.ivReceiveLikeCircleProfile)
        var tvReceiveLikeExpire: TextView = itemView.findViewById(R.id.tvReceiveLikeExpire)
        var tvUserInfo01: TextView = itemView.findViewById(R.id.tvUserInfo01)
        var ivReceiveLikeCharm: ImageView = itemView.findViewById(R.id.ivReceiveLikeCharm)
        var tvReceiveLikeGroup: TextView = itemView.findViewById(R.id.tvReceiveLikeGroup)
        var tvUserInfo02: TextView = itemView.findViewById(R.id.tvUserInfo02)
        var tvIsReceiveMannerLike: TextView = itemView.findViewById(R.id.tvIsReceiveMannerLike)
        var liReceiveLikeHasInfoRoot: LinearLayout = itemView.findViewById(R.id.liReceiveLikeHasInfoRoot)
        var tvReceiveLikeHasInsp: TextView = itemView.findViewById(R.id.tvReceiveLikeHasInsp)
        var liReceiveLikeHasBadgeRoot: LinearLayout = itemView.findViewById(R.id.liReceiveLikeHasBadgeRoot)
        var rlReceiveLikeAdviceClickIconRoot: RelativeLayout = itemView.findViewById(R.id.rlReceiveLikeAdviceClickIconRoot)

        init {
            // adapterPosition is read when the tap happens, not when the row was bound. It can be
            // RecyclerView.NO_POSITION (-1) while the row is being removed, so the listener should
            // check it.
            clReceiveLikeRoot.setOnClickListener {
                receiveLikeItemClickListener.clickedPosition(adapterPosition)
            }
        }
    }

    /**
     * clickedPosition covers taps on the whole row. clickListItemGroup also carries the tag's
     * service type and the item's referServiceRno.
     */
    interface ReceiveLikeItemClickListener {
        fun clickedPosition(position: Int)
        fun clickListItemGroup(position: Int, serviceSocialType: ServiceSocialType, referServiceRno: String)
    }

    companion object {
        /**
         * Items count as the same entry when their indexId matches. Contents are then compared
         * field by field, and any difference triggers a rebind of that row. isVisibleAdvice is not
         * compared, so changes to the advice flag alone do not cause a rebind through diffing.
         */
        private val REPO_COMPARATOR: DiffUtil.ItemCallback<SelectConnectLikeListItem> = object : DiffUtil.ItemCallback<SelectConnectLikeListItem>() {
            override fun areItemsTheSame(oldItemSelectConnectLike: SelectConnectLikeListItem, newItemSelectConnectLike: SelectConnectLikeListItem): Boolean {
                return oldItemSelectConnectLike.indexId == newItemSelectConnectLike.indexId
            }
            override fun areContentsTheSame(oldItemSelectConnectLike: SelectConnectLikeListItem, newItemSelectConnectLike: SelectConnectLikeListItem): Boolean {
                val oldSPhotoUrlImgName: String = if (oldItemSelectConnectLike.sPhotoUrl.isNotEmpty()) URL(oldItemSelectConnectLike.sPhotoUrl).path
                                                  else ""
                val newSPhotoUrlImgName: String = if (newItemSelectConnectLike.sPhotoUrl.isNotEmpty()) URL(newItemSelectConnectLike.sPhotoUrl).path
                                                  else ""
                // Blur, manner-like, expiry, grade, badge, inspection, user-info and group fields
                // all take part in the comparison. A change to any one of them makes DiffUtil
                // rebind the row.
                return oldItemSelectConnectLike.photoBlurYn == newItemSelectConnectLike.photoBlurYn &&
                        oldSPhotoUrlImgName == newSPhotoUrlImgName &&
                        oldItemSelectConnectLike.mannerLikeYn == newItemSelectConnectLike.mannerLikeYn &&
                        oldItemSelectConnectLike.paymentState == newItemSelectConnectLike.paymentState &&
                        oldItemSelectConnectLike.expireDay == newItemSelectConnectLike.expireDay &&
                        oldItemSelectConnectLike.gradeCode == newItemSelectConnectLike.gradeCode &&
                        oldItemSelectConnectLike.nic == newItemSelectConnectLike.nic &&
                        oldItemSelectConnectLike.age == newItemSelectConnectLike.age &&
                        oldItemSelectConnectLike.jobName == newItemSelectConnectLike.jobName &&
                        oldItemSelectConnectLike.jobCompanyName == newItemSelectConnectLike.jobCompanyName &&
                        oldItemSelectConnectLike.addr == newItemSelectConnectLike.addr &&
                        oldItemSelectConnectLike.badgeYn == newItemSelectConnectLike.badgeYn &&
                        oldItemSelectConnectLike.badgeCount == newItemSelectConnectLike.badgeCount &&
                        oldItemSelectConnectLike.inspCount == newItemSelectConnectLike.inspCount &&
                        oldItemSelectConnectLike.userInfo1 == newItemSelectConnectLike.userInfo1 &&
                        oldItemSelectConnectLike.userInfo2 == newItemSelectConnectLike.userInfo2 &&
                        oldItemSelectConnectLike.referServiceId == newItemSelectConnectLike.referServiceId &&
                        oldItemSelectConnectLike.referServiceTitle == newItemSelectConnectLike.referServiceTitle &&
                        oldItemSelectConnectLike.referServiceRno == newItemSelectConnectLike.referServiceRno
            }
        }
    }
}
