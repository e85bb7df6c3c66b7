/*
 * Feeds a RecyclerView with a mixed list of knock rows: section titles, user entries, a "more"
 * button and a closing block. getItemViewType reads the viewType stored on each KnockUserItemRoot
 * entry, onCreateViewHolder turns that number into a holder, and onBindViewHolder casts the holder
 * back by the entry's subtype, so the stored number and the subtype must agree. User entries are
 * drawn either as a locked profile or as a viewed-profile counter depending on rcvType, then the
 * photo and nickname label are set from the entry's fields. Clicks go to the shared
 * KnockUserItemClickListener with the holder's current adapter position.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.knock.rv

import android.content.Context
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.calnelor.go.R
import com.calnelor.go.common.enum_.KnockType
import com.calnelor.go.common.enum_.ServiceState
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.extension.loadCache

/**
 * Holds the list by reference and reads it on every count, type and bind call, so whoever changes
 * knockUserItemList must call the adapter's notify methods afterward for the rows to match.
 */
class KnockUserRvAdapter(private val context: Context,
                         private val knockUserItemList: ArrayList<KnockUserItemRoot>,
                         private val knockItemClickListener: KnockUserItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Every row gets full width and wrapped height; the layouts inflated with a null root
        // would otherwise lose the sizes declared in their XML.
        val params = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)

        // Mapping is 0 title, 1 more button, 2 user entry, 3 last block; any other viewType falls
        // to else, yields null, and the !! on return throws NullPointerException.
        val holder: RecyclerView.ViewHolder? = when(viewType) {
            0 -> {
                val layout = LayoutInflater.from(parent.context).inflate(R.layout.item_knock_user_title, null, false)
                layout.layoutParams = params
                KnockUserTitleViewHolder(layout, knockItemClickListener)
            }

            2 -> {
                val layout = LayoutInflater.from(parent.context).inflate(R.layout.item_knock_user_item, null, false)
                layout.layoutParams = params
                KnockUserItemDTOViewHolder(layout, knockItemClickListener)
            }

            1 -> {
                val layout = LayoutInflater.from(parent.context).inflate(R.layout.item_knock_user_more, null, false)
                layout.layoutParams = params
                KnockUserMoreBtnViewHolder(layout, knockItemClickListener)
            }

            3 -> {
                val layout = LayoutInflater.from(parent.context).inflate(R.layout.item_knock_user_last_block, parent, false)
                layout.layoutParams = params
                KnockUserLastBlockViewHolder(layout)
            }

            else -> null
        }

        return holder!!
    }

    override fun getItemCount(): Int {
        return knockUserItemList.size
    }

    override fun getItemViewType(position: Int): Int {
        // The when is used as a value without an else, so it compiles only while it names every
        // subtype of KnockUserItemRoot; a new subtype must be added here.
        return when(val item = knockUserItemList[position]) {
            is KnockUserItemRoot.KnockUserItemTitle -> {
                // The stored viewType must be the number onCreateViewHolder expects for this
                // subtype, for example 0 for a title, or the cast in onBindViewHolder fails with
                // ClassCastException.
                item.viewType
            }

            is KnockUserItemRoot.KnockUserItemDTO -> {
                item.viewType
            }

            is KnockUserItemRoot.KnockUserItemMore -> {
                item.viewType
            }

            is KnockUserItemRoot.KnockUserLastBlock -> {
                item.viewType
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(val item = knockUserItemList[position]) {
            is KnockUserItemRoot.KnockUserItemTitle -> {
                holder as KnockUserTitleViewHolder

                // 한글자라도 있을 경우 없음 표시 숨김.
                if(item.hasItem) {
                    holder.tvKnockUserNoneItem.visibility = View.GONE
                } else {
                    holder.tvKnockUserNoneItem.visibility = View.VISIBLE
                }

                holder.tvKnockUserTitle.text = item.title
                holder.tvKnockUserSubTitle.text = item.subTitle
            }

            is KnockUserItemRoot.KnockUserItemDTO -> {
                holder as KnockUserItemDTOViewHolder

                // A null rcvType or "2" selects the locked-profile branch; any other value, for
                // example "1", selects the viewed-profile branch.
                when(item.rcvType?.let { it == "2" } ?: true) {
                    true -> {
                        // 잠금 프로필
                        holder.tvKnockUserThumbnailExpire.setBackgroundResource(R.drawable.bg_receive_like_item_expire)
                        holder.tvKnockUserNicName.setTextColor(ContextCompat.getColor(context, R.color.font_blue))

                        // Reads adapterPosition on each click, like the holder listeners.
                        holder.tvKnockUserNicName.setOnClickListener {
                            knockItemClickListener.onClickReceiveService(holder.adapterPosition)
                        }

                        if(item.expireDay != null) {
                            // An expireDay of 3 shows "D-3"; with no expireDay the badge is
                            // hidden.
                            holder.tvKnockUserThumbnailExpire.text = "D-${item.expireDay}"
                            holder.tvKnockUserThumbnailExpire.visibility = View.VISIBLE
                        } else {
                            holder.tvKnockUserThumbnailExpire.visibility = View.GONE
                        }

                        holder.tvKnockUserNicName.text = item.nic

                        // A null lockIconType is passed as an empty string rather than null.
                        val knockType = KnockType.getItem(item.lockIconType ?: "")

                        when(knockType) {
                            // REQ, REJECT and ACCEPT show the icon held by the type itself, while
                            // NONE and OPEN hide it.
                            KnockType.REQ, KnockType.REJECT, KnockType.ACCEPT -> {
                                holder.ivKnockUserKnockType.setImageResource(knockType.drawableId)
                                holder.ivKnockUserKnockType.visibility = View.VISIBLE
                            }

                            KnockType.NONE, KnockType.OPEN -> {
                                holder.ivKnockUserKnockType.visibility = View.GONE

                            }
                            else -> {
                            }
                        }

                    }

                    false -> {
                        // 열람 프로필
                        holder.tvKnockUserThumbnailExpire.setBackgroundResource(R.drawable.bg_receive_open_profile_count)
                        // The nickname stops responding to clicks here, undoing the listener the
                        // locked branch may have set on this recycled view.
                        holder.tvKnockUserNicName.setOnClickListener(null)
                        holder.ivKnockUserKnockType.visibility = View.GONE
                        holder.tvKnockUserNicName.setTextColor(ContextCompat.getColor(context, R.color.font_blue))

                        // The count badge shows only for a non-empty value other than "0": "5"
                        // shows "+5", while null, "" and "0" hide it.
                        if(item.openUserProfileViewCount != null &&
                                item.openUserProfileViewCount!!.isNotEmpty() &&
                                item.openUserProfileViewCount != "0") {
                            holder.tvKnockUserThumbnailExpire.visibility = View.VISIBLE
                            holder.tvKnockUserThumbnailExpire.text = "+${item.openUserProfileViewCount}"
                        } else {
                            holder.tvKnockUserThumbnailExpire.visibility = View.GONE
                        }

                        // The label shows a fixed title string for this case instead of the user's
                        // nickname.
                        holder.tvKnockUserNicName.text = context.getString(ViewCodeState.나를_본_이성.titleResId)
                    }
                }

                // An empty sPhotoUrl loads the placeholder drawable through Glide, which also
                // replaces any photo left from the holder's previous binding; otherwise loadCache
                // receives the URL and photoBlurYn converted by isBoolean.
                if(item.sPhotoUrl.isEmpty()) {
                    Glide.with(context)
                        .load(R.drawable.ic_empty_profile_photo)
                        .into(holder.ivKnockUserThumbnail)
                } else {
                    holder.ivKnockUserThumbnail.loadCache(item.sPhotoUrl, item.photoBlurYn.isBoolean(), false, null, 1)
                }

                // 나를 찜한 회원 일경우
                when(item.knockItemType) {
                    // For RECEIVE entries the nickname label stays visible only when
                    // referServiceId maps to LOUNGE, and then its text becomes the lounge-list
                    // title, replacing the text set above; other states hide it.
                    KnockUserItemRoot.KnockUserItemDTO.KnockItemType.RECEIVE -> {
                        val serviceState = ServiceState.getItem(item.referServiceId)
                        when(serviceState) {
                            ServiceState.LOUNGE -> {
                                holder.tvKnockUserNicName.visibility = View.VISIBLE
                                holder.tvKnockUserNicName.text = context.getString(ViewCodeState.라운지_리스트.viewCodeTitle)
                            }
                            else -> {
                                holder.tvKnockUserNicName.visibility = View.GONE
                            }
                        }
                    }

                    KnockUserItemRoot.KnockUserItemDTO.KnockItemType.SEND -> {
                        // SEND entries hide the nickname label, so the text, color and click
                        // listener set above stay on a view that is not shown.
                        holder.tvKnockUserNicName.visibility = View.GONE
                    }
                }

            }

            is KnockUserItemRoot.KnockUserItemMore -> {
                holder as KnockUserMoreBtnViewHolder

                // The localized "more" text is rebuilt on each bind with an underline span over
                // its whole length.
                val btnText = context.getString(R.string.more)
                val content = SpannableString(btnText).apply {
                    setSpan(UnderlineSpan(), 0, btnText.length, 0)
                }
                holder.tvKnockUserMoreBtnText.text = content

                // When isVisible is false the button root is hidden, and its click listener can no
                // longer be reached.
                if(item.isVisible) {
                    holder.liKnockUserMoreBtnRoot.visibility = View.VISIBLE
                } else {
                    holder.liKnockUserMoreBtnRoot.visibility = View.GONE
                }
            }

            is KnockUserItemRoot.KnockUserLastBlock -> {

            }
        }


    }



    /**
     * Finds its views once at creation; the root row's listener reads adapterPosition at click
     * time, so it reports the current position after items shift, and can report
     * RecyclerView.NO_POSITION while the row is being removed.
     */
    class KnockUserTitleViewHolder(itemView: View, partyRvClickListener: KnockUserItemClickListener) : RecyclerView.ViewHolder(itemView) {
        private val liKnockUserTitleRoot : LinearLayout = itemView.findViewById(R.id.liKnockUserTitleRoot)
        val tvKnockUserTitle : TextView = itemView.findViewById(R.id.tvKnockUserTitle)
        val tvKnockUserSubTitle : TextView = itemView.findViewById(R.id.tvKnockUserSubTitle)
        val tvKnockUserNoneItem : TextView = itemView.findViewById(R.id.tvKnockUserNoneItem)

        init {
            liKnockUserTitleRoot.setOnClickListener {
                partyRvClickListener.onClick(adapterPosition)
            }
        }
    }



    /**
     * Clicks on the thumbnail area go to onClick; the nickname's click handler is wired per bind
     * in onBindViewHolder, and only for locked profiles.
     */
    class KnockUserItemDTOViewHolder(itemView: View, knockUserItemClickListener: KnockUserItemClickListener) : RecyclerView.ViewHolder(itemView) {
        val rlKnockUserThumbnailRoot: ConstraintLayout = itemView.findViewById(R.id.rlKnockUserThumbnailRoot)
        val ivKnockUserThumbnail: ImageView = itemView.findViewById(R.id.ivKnockUserThumbnail)
        val tvKnockUserThumbnailExpire: TextView = itemView.findViewById(R.id.tvKnockUserThumbnailExpire)
        val tvKnockUserNicName: TextView = itemView.findViewById(R.id.tvKnockUserNicName)
        val ivKnockUserKnockType: ImageView = itemView.findViewById(R.id.ivKnockUserKnockType)

        init {
            rlKnockUserThumbnailRoot.setOnClickListener {
                knockUserItemClickListener.onClick(adapterPosition)
            }
        }
    }

    /**
     * The whole button root forwards clicks to the same onClick used by titles and thumbnails, so
     * the listener tells them apart only by position.
     */
    class KnockUserMoreBtnViewHolder(itemView: View, knockUserItemClickListener: KnockUserItemClickListener) : RecyclerView.ViewHolder(itemView) {
        val liKnockUserMoreBtnRoot : LinearLayout = itemView.findViewById(R.id.liKnockUserMoreBtnRoot)
        val tvKnockUserMoreBtnText : TextView = itemView.findViewById(R.id.tvKnockUserMoreBtnText)

        init {
            liKnockUserMoreBtnRoot.setOnClickListener {
                knockUserItemClickListener.onClick(adapterPosition)
            }
        }
    }

    /**
     * Keeps no view references; the last block is a static row and onBindViewHolder sets nothing
     * on it.
     */
    class KnockUserLastBlockViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

}
