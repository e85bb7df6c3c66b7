/*
 * Binds a list of chat-room summaries to rows that show a thumbnail, a nickname, a new-message
 * icon, the last message and a lock icon. The adapter keeps the list it was given and does not
 * copy it. onCreateViewHolder builds one holder type, and onBindViewHolder fills it from the item
 * at that position. Taps on a row go through the holder to MsgListItemClickListener as a position,
 * so the caller must look up the item in its own list.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.msg.rv

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.go.R
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.extension.loadCache
import com.calnelor.go.data.remote.model.msg.SelectChatRoomList

class MsgListAdapter(private val context: Context, private val msgListItemMsgList: ArrayList<SelectChatRoomList.MsgListItem>, private val msgListItemClickListener: MsgListItemClickListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // With a null parent the inflater ignores the root's XML layout params, so they are set
        // here; without this the row width would not fill the list.
        return MsgListItemDTOViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_msg_list, null, false).apply {
            layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        }, msgListItemClickListener)
    }

    override fun getItemCount(): Int {
        return msgListItemMsgList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever returns this holder type.
        val msgListItemDTOViewHolder = holder as MsgListItemDTOViewHolder
        val msgListItemDTO = msgListItemMsgList[position]

        // The image is blurred when photoDimYn.isBoolean() is true; the placeholder shows while it
        // loads or when no URL is given.
        msgListItemDTOViewHolder.ivMsgListIThumbnail.loadCache(
                url = msgListItemDTO.sPhotoUrl,
                isBlur = msgListItemDTO.photoDimYn.isBoolean(),
                drawableIdPlaceholder = R.drawable.ic_empty_profile_photo
        )

        msgListItemDTOViewHolder.tvMsgListNic.text = msgListItemDTO.nic

        // Every flag sets visibility in both branches because holders are recycled and would keep
        // the previous row's state otherwise.
        if (msgListItemDTO.newMessageYn.isBoolean()) {
            msgListItemDTOViewHolder.ivMsgListNewIcon.visibility = View.VISIBLE
        } else {
            msgListItemDTOViewHolder.ivMsgListNewIcon.visibility = View.GONE
        }

        // A room that was left shows a fixed string in place of the last message and greys both
        // texts. The else branch restores the normal colours for reused holders.
        if (msgListItemDTO.chatRoomOutYn.isBoolean()) {
            msgListItemDTOViewHolder.tvMsgListNic.setTextColor(ContextCompat.getColor(context, R.color.font_grey_2))
            msgListItemDTOViewHolder.tvMsgListMsg.setTextColor(ContextCompat.getColor(context, R.color.font_grey_2))
            msgListItemDTOViewHolder.tvMsgListMsg.text = context.getString(R.string.message_exit_default_msg_finish)
        } else {
            msgListItemDTOViewHolder.tvMsgListNic.setTextColor(ContextCompat.getColor(context, R.color.main_black))
            msgListItemDTOViewHolder.tvMsgListMsg.setTextColor(ContextCompat.getColor(context, R.color.font_grey_1))
            msgListItemDTOViewHolder.tvMsgListMsg.text = msgListItemDTO.lastMessage
        }

        if (msgListItemDTO.chatRoomLockYn.isBoolean()) {
            msgListItemDTOViewHolder.ivMsgListLock.visibility = View.VISIBLE
        } else {
            msgListItemDTOViewHolder.ivMsgListLock.visibility = View.GONE
        }
    }

    class MsgListItemDTOViewHolder(itemView: View, msgListItemClickListener: MsgListItemClickListener) : RecyclerView.ViewHolder(itemView) {
        private val clMsgListItemRoot   : ConstraintLayout  = itemView.findViewById(R.id.clMsgListItemRoot)
        val ivMsgListIThumbnail         : ImageView         = itemView.findViewById(R.id.ivMsgListIThumbnail)
        val tvMsgListNic                : TextView          = itemView.findViewById(R.id.tvMsgListNic)
        val ivMsgListNewIcon            : ImageView         = itemView.findViewById(R.id.ivMsgListNewIcon)
        val tvMsgListMsg                : TextView          = itemView.findViewById(R.id.tvMsgListMsg)
        val ivMsgListLock               : ImageView         = itemView.findViewById(R.id.ivMsgListLock)


        /**
         * adapterPosition is read at tap time, so it is the holder's current position; it is
         * RecyclerView.NO_POSITION (-1) when the holder is not bound to an item.
         */
        init {
            clMsgListItemRoot.setOnClickListener {
                msgListItemClickListener.onClick(adapterPosition)
            }
        }
    }

}
