/*
 * Turns a mixed list of InterestUserItemRoot entries (title headers, "more" buttons, user cards
 * and a closing block) into RecyclerView rows. getItemViewType reads each entry's own viewType
 * number, onCreateViewHolder maps 0 to 3 onto one of four holder classes, and onBindViewHolder
 * casts the holder according to the entry's subtype and fills it. Three of the holders report taps
 * to the shared InterestUserItemClickListener with the tapped position, and the last-block holder
 * has no listener.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.interest.rv

import android.annotation.SuppressLint
import android.content.Context
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import com.bumptech.glide.Glide
import com.calnelor.go.R
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.extension.loadCache

/**
 * The list is stored as passed and read on every count, type and bind call, so whoever changes it
 * must notify the adapter afterwards.
 */
class InterestUserRvAdapter(
    private val context: Context,
    private val interestUserItemList: ArrayList<InterestUserItemRoot>,
    private val interestItemClickListener: InterestUserItemClickListener
) : RecyclerView.Adapter<ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // A single set of params, full width and height wrapping content, is built per call and
        // given to whichever row view this call creates.
        val layoutParams =
            RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
        return when (viewType) {

            0 -> {

                // Because no parent is passed here, the layout attributes on the XML root are not
                // applied, and the params assigned below decide the row size.
                val convertView =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_interest_user_title, null, false)
                convertView.layoutParams = layoutParams
                InterestUserTitleViewHolder(convertView, interestItemClickListener)
            }

            1 -> {

                val convertView =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_interest_user_more, null, false)
                convertView.layoutParams = layoutParams
                InterestUserMoreBtnViewHolder(convertView, interestItemClickListener)
            }

            2 -> {

                val convertView =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_interest_user_item, null, false)
                convertView.layoutParams = layoutParams
                InterestUserItemDTOViewHolder(convertView, interestItemClickListener)
            }

            3 -> {

                // This row is inflated against the parent without attaching it, but its params are
                // replaced by the shared ones just the same.
                val convertView =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_interest_user_last_block, parent, false)
                convertView.layoutParams = layoutParams
                InterestUserLastBlockViewHolder(convertView)
            }

            // Unknown view types have no holder
            else -> throw NullPointerException()
        }
    }

    override fun getItemCount(): Int {
        return interestUserItemList.size
    }

    /**
     * Each entry must carry the viewType number that onCreateViewHolder maps to the holder its
     * subtype expects, for example a title entry with 0; otherwise the cast in onBindViewHolder
     * fails. No else is needed because a when expression without one must cover every subtype of
     * the sealed root.
     */
    override fun getItemViewType(position: Int): Int {
        return when (interestUserItemList[position]) {
            is InterestUserItemRoot.InterestUserItemTitle -> (interestUserItemList[position] as InterestUserItemRoot.InterestUserItemTitle).viewType
            is InterestUserItemRoot.InterestUserItemMore -> (interestUserItemList[position] as InterestUserItemRoot.InterestUserItemMore).viewType
            is InterestUserItemRoot.InterestUserLastBlock -> (interestUserItemList[position] as InterestUserItemRoot.InterestUserLastBlock).viewType
            is InterestUserItemRoot.InterestUserItemDTO -> (interestUserItemList[position] as InterestUserItemRoot.InterestUserItemDTO).viewType
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Last-block entries fall to the empty else branch, since their holder has nothing to
        // fill.
        when (interestUserItemList[position]) {

            is InterestUserItemRoot.InterestUserItemTitle -> {

                val interestUserTitleViewHolder = holder as InterestUserTitleViewHolder
                val interestUserItemTitle = interestUserItemList[position] as InterestUserItemRoot.InterestUserItemTitle
                // The "none" message shows only when the section has no entries, and both branches
                // set it so a recycled holder never keeps the old state.
                if (interestUserItemTitle.hasItem) {
                    interestUserTitleViewHolder.tvInterestUserNoneItem.visibility = View.GONE
                } else {
                    interestUserTitleViewHolder.tvInterestUserNoneItem.visibility = View.VISIBLE
                }
                interestUserTitleViewHolder.tvInterestUserTitle.text = interestUserItemTitle.title
                interestUserTitleViewHolder.tvInterestUserSubTitle.text = interestUserItemTitle.subTitle
            }

            is InterestUserItemRoot.InterestUserItemMore -> {

                val interestUserMoreBtnViewHolder = holder as InterestUserMoreBtnViewHolder
                // The span covers the whole localized string from index 0 to its length, and it is
                // rebuilt on every bind.
                val text = context.getString(R.string.more)
                val underlineSpannableString = SpannableString(text).apply {
                    setSpan(UnderlineSpan(), 0, text.length, 0)
                }
                interestUserMoreBtnViewHolder.tvInterestUserMoreBtnText.text = underlineSpannableString

                val interestUserItemMore = interestUserItemList[position] as InterestUserItemRoot.InterestUserItemMore
                // Hiding the root collapses the button row to zero height, because GONE takes no
                // space.
                if (interestUserItemMore.isVisible) {
                    interestUserMoreBtnViewHolder.liInterestUserMoreBtnRoot.visibility = View.VISIBLE
                } else {
                    interestUserMoreBtnViewHolder.liInterestUserMoreBtnRoot.visibility = View.GONE
                }
            }

            is InterestUserItemRoot.InterestUserItemDTO -> {

                val interestUserItemDTOViewHolder = holder as InterestUserItemDTOViewHolder
                val interestUserItemDTO = interestUserItemList[position] as InterestUserItemRoot.InterestUserItemDTO

                // A null or "2" rcvType gets the expiry styling with a black nickname, and any
                // other value gets the open-profile styling with a blue label. Every path sets the
                // badge's background, colour, text and visibility, so recycled holders carry
                // nothing over.
                when (interestUserItemDTO.rcvType) {
                    null, "2" -> {
                        interestUserItemDTOViewHolder.tvInterestUserThumbnailExpire.setBackgroundResource(R.drawable.bg_receive_like_item_expire)
                        interestUserItemDTOViewHolder.tvInterestUserNicName.setTextColor(ContextCompat.getColor(context, R.color.font_black))

                        // With expireDay 3 the badge reads "D-3", and a null expireDay hides the
                        // badge.
                        interestUserItemDTO.expireDay?.let { expireDay ->
                            interestUserItemDTOViewHolder.tvInterestUserThumbnailExpire.text = "D-$expireDay"
                            interestUserItemDTOViewHolder.tvInterestUserThumbnailExpire.visibility = View.VISIBLE
                        } ?: run { interestUserItemDTOViewHolder.tvInterestUserThumbnailExpire.visibility = View.GONE }

                        interestUserItemDTOViewHolder.tvInterestUserNicName.text = interestUserItemDTO.nic
                    }
                    else -> {
                        interestUserItemDTOViewHolder.tvInterestUserThumbnailExpire.setBackgroundResource(R.drawable.bg_receive_open_profile_count)
                        interestUserItemDTOViewHolder.tvInterestUserNicName.setTextColor(ContextCompat.getColor(context, R.color.font_blue))

                        // With "5" the badge reads "+5", while "0", an empty string or null hides
                        // it.
                        interestUserItemDTO.openUserProfileViewCount?.let { openProfileCount ->
                            if (openProfileCount.isNotEmpty() && openProfileCount != "0") {
                                interestUserItemDTOViewHolder.tvInterestUserThumbnailExpire.visibility = View.VISIBLE
                                interestUserItemDTOViewHolder.tvInterestUserThumbnailExpire.text = "+$openProfileCount"
                            } else
                                interestUserItemDTOViewHolder.tvInterestUserThumbnailExpire.visibility = View.GONE
                        } ?: run { interestUserItemDTOViewHolder.tvInterestUserThumbnailExpire.visibility = View.GONE }

                        // In this branch the nickname view shows the title text of a ViewCodeState
                        // constant instead of the user's nickname.
                        interestUserItemDTOViewHolder.tvInterestUserNicName.text = context.getString(ViewCodeState.나를_본_이성.titleResId)
                    }
                }

                // An empty URL loads the placeholder drawable straight through Glide, without blur
                // or rounding.
                if (interestUserItemDTO.sPhotoUrl.isEmpty()) {
                    Glide.with(context).load(R.drawable.ic_empty_profile_photo).into(interestUserItemDTOViewHolder.ivInterestUserThumbnail)
                } else {
                    val cornerRadius = interestUserItemDTOViewHolder.ivInterestUserThumbnail.context.resources.getDimensionPixelSize(
                        R.dimen.social_date_round)
                    // The blur flag comes from photoBlurYn through isBoolean, the corner radius is
                    // the social_date_round dimension in pixels, and the same placeholder is
                    // passed as the error drawable.
                    interestUserItemDTOViewHolder.ivInterestUserThumbnail.loadCache(interestUserItemDTO.sPhotoUrl,
                        interestUserItemDTO.photoBlurYn.isBoolean(), cornerRoundPx = cornerRadius, sampling = 1, drawableIdError = R.drawable.ic_empty_profile_photo)
                }
            }
            else -> {
            }
        }
    }

    /**
     * The whole header root is tappable, and the text views are public so that onBindViewHolder
     * can fill them.
     */
    class InterestUserTitleViewHolder(itemView: View, partyRvClickListener: InterestUserItemClickListener) : ViewHolder(itemView) {

        private val liInterestUserTitleRoot: LinearLayout = itemView.findViewById(R.id.liInterestUserTitleRoot)
        val tvInterestUserTitle: TextView = itemView.findViewById(R.id.tvInterestUserTitle)
        val tvInterestUserSubTitle: TextView = itemView.findViewById(R.id.tvInterestUserSubTitle)
        val tvInterestUserNoneItem: TextView = itemView.findViewById(R.id.tvInterestUserNoneItem)

        init {
            liInterestUserTitleRoot.setOnClickListener {
                // The position is read when the tap happens, not when the holder was bound. While
                // the item is being removed it can be RecyclerView.NO_POSITION (-1), and the
                // listener gets only the index, so it must look the entry up itself.
                partyRvClickListener.onClick(adapterPosition)
            }
        }
    }

    /**
     * Binding toggles the root's visibility here, so a hidden button cannot be tapped.
     */
    class InterestUserMoreBtnViewHolder(itemView: View, partyRvClickListener: InterestUserItemClickListener) : ViewHolder(itemView) {

        val liInterestUserMoreBtnRoot: LinearLayout = itemView.findViewById(R.id.liInterestUserMoreBtnRoot)
        val tvInterestUserMoreBtnText: TextView = itemView.findViewById(R.id.tvInterestUserMoreBtnText)

        init {
            liInterestUserMoreBtnRoot.setOnClickListener {
                partyRvClickListener.onClick(adapterPosition)
            }
        }
    }

    /**
     * Only the thumbnail area forwards taps. The nickname text outside it does not.
     */
    class InterestUserItemDTOViewHolder(itemView: View, partyRvClickListener: InterestUserItemClickListener) : ViewHolder(itemView) {

        val rlInterestUserThumbnailRoot: RelativeLayout = itemView.findViewById(R.id.rlInterestUserThumbnailRoot)
        val ivInterestUserThumbnail: ImageView = itemView.findViewById(R.id.ivInterestUserThumbnail)
        val tvInterestUserThumbnailExpire: TextView = itemView.findViewById(R.id.tvInterestUserThumbnailExpire)
        val tvInterestUserNicName: TextView = itemView.findViewById(R.id.tvInterestUserNicName)

        init {
            rlInterestUserThumbnailRoot.setOnClickListener {
                partyRvClickListener.onClick(adapterPosition)
            }
        }
    }

    /**
     * This holder has no views to look up and no click handling.
     */
    class InterestUserLastBlockViewHolder(itemView: View) : ViewHolder(itemView)
}
