/*
 * Shows a chat room's messages in a RecyclerView and picks one of four row layouts for each item
 * from its MsgType. getItemViewType gives RecyclerView the type's integer value.
 * onCreateViewHolder turns that value back into a MsgType and builds the matching layout and
 * holder. onBindViewHolder then branches on the holder's class to fill the views from the
 * MsgRoomItemDTO at that position. Each holder wires its clickable views once, in init, to the one
 * shared MsgRoomItemClickListener and passes the row's current position, so the listener indexes
 * the same msgRoomItemList the adapter reads.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.msg.activity.room.rv

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.calnelor.go.R
import com.calnelor.go.common.extension.loadCache
import com.calnelor.go.data.db.room.service.entity.msg.enum_.MsgStatus
import com.calnelor.go.data.db.room.service.entity.msg.enum_.MsgType

import de.hdodenhof.circleimageview.CircleImageView

/**
 * Reads msgRoomItemList by reference and keeps no copy, so the list's size and order when a row is
 * bound decide what each position shows.
 */
class MsgRoomAdapter(
    private val context: Context,
    private val msgRoomItemList: ArrayList<MsgRoomItemDTO>,
    private val msgRoomRoomItemClickListener: MsgRoomItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemViewType(position: Int): Int {
        // The view type is the enum's integer value, and onCreateViewHolder maps it back with
        // MsgType.getItem, so each MsgType needs a distinct value for the right layout to be
        // inflated.
        return msgRoomItemList[position].msgType.value
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val msgType = MsgType.getItem(viewType)
        // The when is used as an expression with no else, so every MsgType value must have a
        // branch here, and adding a type means adding a layout and holder branch.
        return when (msgType) {
            MsgType.MY -> {
                // Inflating with a null parent drops the root's layout_ attributes from the XML,
                // so the next line sets the row to full width and wrap-content height explicitly;
                // the other three branches repeat this.
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_room_chat_my, null, false)
                view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)

                MsgRoomMyItemDTOViewHolder(view, msgRoomRoomItemClickListener)
            }
            MsgType.OTHER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_room_chat_other, null, false)
                view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)

                MsgRoomOtherItemDTOViewHolder(view, msgRoomRoomItemClickListener)
            }
            MsgType.DATE -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_room_chat_date, null, false)
                view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)

                MsgRoomDateItemDTOViewHolder(view, msgRoomRoomItemClickListener)
            }
            MsgType.EXIT -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_msg_room_chat_exit, null, false)
                view.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)

                MsgRoomExitItemDTOViewHolder(view, msgRoomRoomItemClickListener)
            }
        }
    }

    override fun getItemCount(): Int {
        return msgRoomItemList.count()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The item comes from the position, but the branch taken depends on the holder's class,
        // which onCreateViewHolder chose from that item's type.
        val msgRoomItemDTO = msgRoomItemList[position]
        when (holder) {
            is MsgRoomMyItemDTOViewHolder -> {
                // A null message binds as empty text, so a recycled row never keeps the previous
                // message's text.
                holder.tvMsgRoomListChatMy.text = msgRoomItemDTO.msg ?: ""
                // Each listed status sets the spinner, retry button and time label explicitly,
                // because the holder may be reused from a row in another state; for example, a
                // FAIL row reused for an OK message gets its retry button hidden again.
                when (msgRoomItemDTO.msgStatus) {
                    MsgStatus.OK -> {
                        holder.liMsgRoomRetryBtnMy.visibility = View.GONE
                        holder.pbMsgRoomLoadingMy.visibility = View.GONE

                        msgRoomItemDTO.msgDate?.let {
                            holder.tvMsgRoomDateMy.text = it
                            holder.tvMsgRoomDateMy.visibility = View.VISIBLE
                        } ?: run {
                            // INVISIBLE rather than GONE keeps the time label's space in the
                            // layout when msgDate is null.
                            holder.tvMsgRoomDateMy.visibility = View.INVISIBLE
                        }
                    }
                    MsgStatus.LOADING -> {
                        holder.pbMsgRoomLoadingMy.visibility = View.VISIBLE

                        holder.liMsgRoomRetryBtnMy.visibility = View.GONE
                        holder.tvMsgRoomDateMy.visibility = View.INVISIBLE
                    }
                    MsgStatus.FAIL -> {
                        holder.pbMsgRoomLoadingMy.visibility = View.GONE

                        holder.liMsgRoomRetryBtnMy.visibility = View.VISIBLE
                        holder.tvMsgRoomDateMy.visibility = View.INVISIBLE
                    }
                    else -> {

                    }
                }

                // The background is set on every bind: true selects the mid bubble drawable and
                // false the start drawable, so a recycled row takes the shape its own item needs.
                if (msgRoomItemDTO.isBeforeMsgSameType) {
                    holder.tvMsgRoomListChatMy.setBackgroundResource(R.drawable.bg_round_msg_room_chat_my_mid)
                } else {
                    holder.tvMsgRoomListChatMy.setBackgroundResource(R.drawable.bg_round_msg_room_chat_my_start)
                }
            }
            is MsgRoomOtherItemDTOViewHolder -> {
                holder.tvMsgRoomListChatOther.text = msgRoomItemDTO.msg ?: ""

                // With a photo URL the thumbnail is shown and loaded through loadCache, which uses
                // the empty-profile drawable both as placeholder and on error; the dim overlay
                // follows isPhotoDim.
                msgRoomItemDTO.sPhotoUrl?.let {
                    holder.ivMsgRoomListThumbnailOther.visibility = View.VISIBLE
                    holder.ivMsgRoomListThumbnailOther.loadCache(it, drawableIdPlaceholder = R.drawable.ic_empty_profile_photo, drawableIdError = R.drawable.ic_empty_profile_photo)

                    if (msgRoomItemDTO.isPhotoDim) {
                        holder.ivMsgRoomListThumbnailOtherDim.visibility = View.VISIBLE

                    } else {
                        holder.ivMsgRoomListThumbnailOtherDim.visibility = View.GONE
                    }
                } ?: run {
                    // Without a URL the thumbnail keeps its space but shows nothing, and the
                    // overlay is removed entirely.
                    holder.ivMsgRoomListThumbnailOther.visibility = View.INVISIBLE
                    holder.ivMsgRoomListThumbnailOtherDim.visibility = View.GONE
                }

                // For the other side's messages the status only affects the time label, which
                // shows only for OK with a non-null msgDate.
                when (msgRoomItemDTO.msgStatus) {
                    MsgStatus.OK -> {
                        msgRoomItemDTO.msgDate?.let {
                            holder.tvMsgRoomDateOther.text = it
                            holder.tvMsgRoomDateOther.visibility = View.VISIBLE
                        } ?: run {
                            holder.tvMsgRoomDateOther.visibility = View.INVISIBLE
                        }
                    }
                    MsgStatus.LOADING -> {
                        holder.tvMsgRoomDateOther.visibility = View.INVISIBLE
                    }
                    MsgStatus.FAIL -> {
                        holder.tvMsgRoomDateOther.visibility = View.INVISIBLE
                    }
                    else -> {

                    }
                }


                if (msgRoomItemDTO.isBeforeMsgSameType) {
                    holder.tvMsgRoomListChatOther.setBackgroundResource(R.drawable.bg_round_msg_room_chat_other_mid)
                } else {
                    holder.tvMsgRoomListChatOther.setBackgroundResource(R.drawable.bg_round_msg_room_chat_other_start)
                }
            }
            is MsgRoomDateItemDTOViewHolder -> {
                // Date divider rows show only msgDate; the msg and status fields are not used
                // here.
                holder.tvMsgRoomListDateDivider.text = msgRoomItemDTO.msgDate
            }
            is MsgRoomExitItemDTOViewHolder -> {
                holder.tvMsgRoomOtherUserExitTime.text = msgRoomItemDTO.msgDate

                val msg = msgRoomItemDTO.msg
                // The reason row is hidden for a null or empty message; otherwise the message is
                // wrapped in double quotes, so bye is shown as "bye".
                if (msg.isNullOrEmpty()) {
                    holder.liMsgRoomOtherUserExitReasonRoot.visibility = View.GONE
                } else {
                    holder.liMsgRoomOtherUserExitReasonRoot.visibility = View.VISIBLE
                    holder.tvMsgRoomOtherUserExitReason.text = "\"${msg}\""
                }
            }
        }
    }


    /**
     * Views are looked up once, when the holder is built, and reused on every bind. A click on the
     * bubble root reports onItemClick and a click on the retry button reports onRetryClick.
     */
    class MsgRoomMyItemDTOViewHolder(itemView: View, msgRoomItemClickListener: MsgRoomItemClickListener) : RecyclerView.ViewHolder(itemView) {
        private val liMsgRoomChatMyRoot = itemView.findViewById<LinearLayout>(R.id.liMsgRoomChatMyRoot)

        val tvMsgRoomListChatMy = itemView.findViewById<TextView>(R.id.tvMsgRoomListChatMy)
        val tvMsgRoomDateMy = itemView.findViewById<TextView>(R.id.tvMsgRoomDateMy)

        val liMsgRoomRetryBtnMy = itemView.findViewById<LinearLayout>(R.id.liMsgRoomRetryBtnMy)
        val pbMsgRoomLoadingMy = itemView.findViewById<ProgressBar>(R.id.pbMsgRoomLoadingMy)

        init {
            liMsgRoomChatMyRoot.setOnClickListener {
                // adapterPosition is read when the click happens, not at bind time, so it reflects
                // later inserts or removals, and it is RecyclerView.NO_POSITION (-1) when the row
                // no longer maps to an item.
                msgRoomItemClickListener.onItemClick(adapterPosition)
            }

            liMsgRoomRetryBtnMy.setOnClickListener {
                msgRoomItemClickListener.onRetryClick(adapterPosition)
            }
        }
    }

    /**
     * A click on the thumbnail reports onItemClick, and a click on the time label reports
     * onRetryClick, both with the position read at click time.
     */
    class MsgRoomOtherItemDTOViewHolder(itemView: View, msgRoomItemClickListener: MsgRoomItemClickListener) : RecyclerView.ViewHolder(itemView) {
        private val liMsgRoomChatOtherRoot = itemView.findViewById<LinearLayout>(R.id.liMsgRoomChatOtherRoot)

        val tvMsgRoomListChatOther = itemView.findViewById<TextView>(R.id.tvMsgRoomListChatOther)
        val tvMsgRoomDateOther = itemView.findViewById<TextView>(R.id.tvMsgRoomDateOther)

        val ivMsgRoomListThumbnailOther = itemView.findViewById<CircleImageView>(R.id.ivMsgRoomListThumbnailOther)
        val ivMsgRoomListThumbnailOtherDim = itemView.findViewById<CircleImageView>(R.id.ivMsgRoomListThumbnailOtherDim)

        init {
            ivMsgRoomListThumbnailOther.setOnClickListener {
                msgRoomItemClickListener.onItemClick(adapterPosition)
            }

            tvMsgRoomDateOther.setOnClickListener {
                msgRoomItemClickListener.onRetryClick(adapterPosition)
            }
        }
    }

    /**
     * Only the divider's root view is clickable, and a click reports onItemClick.
     */
    class MsgRoomDateItemDTOViewHolder(itemView: View, msgRoomItemClickListener: MsgRoomItemClickListener) : RecyclerView.ViewHolder(itemView) {
        private val liMsgRoomChatDateRoot = itemView.findViewById<LinearLayout>(R.id.liMsgRoomChatDateRoot)

        val tvMsgRoomListDateDivider = itemView.findViewById<TextView>(R.id.tvMsgRoomListDateDivider)

        init {
            liMsgRoomChatDateRoot.setOnClickListener {
                msgRoomItemClickListener.onItemClick(adapterPosition)
            }
        }
    }

    /**
     * Only the exit button is clickable, and a click reports onClickExit with the row's position
     * at click time.
     */
    class MsgRoomExitItemDTOViewHolder(itemView: View, msgRoomItemClickListener: MsgRoomItemClickListener) : RecyclerView.ViewHolder(itemView) {
        val tvMsgRoomOtherUserExitBtn = itemView.findViewById<TextView>(R.id.tvMsgRoomOtherUserExitBtn)
        val tvMsgRoomOtherUserExitTime = itemView.findViewById<TextView>(R.id.tvMsgRoomOtherUserExitTime)
        val liMsgRoomOtherUserExitReasonRoot = itemView.findViewById<LinearLayout>(R.id.liMsgRoomOtherUserExitReasonRoot)
        val tvMsgRoomOtherUserExitReason = itemView.findViewById<TextView>(R.id.tvMsgRoomOtherUserExitReason)

        init {
            tvMsgRoomOtherUserExitBtn.setOnClickListener {
                msgRoomItemClickListener.onClickExit(adapterPosition)
            }
        }
    }
}
