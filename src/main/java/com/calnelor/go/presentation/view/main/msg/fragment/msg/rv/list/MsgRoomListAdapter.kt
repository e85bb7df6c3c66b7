/*
 * Renders chat room entities as list rows and forwards taps to a caller-supplied OnClickListener.
 * ListAdapter diffs each submitted list with the companion callback. Rows are matched by chatId
 * and rebound only when a displayed field differs. onCreateViewHolder inflates a row, and the
 * holder looks up its views once. onBindViewHolder then fills those views from the entity at the
 * position and reattaches both click handlers. Holders are recycled, so every visibility and
 * colour choice is set in both branches of its condition.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.msg.rv.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.go.R
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.extension.loadCache
import com.calnelor.go.data.db.room.service.entity.msg.MsgRoomListEntity
import de.hdodenhof.circleimageview.CircleImageView
import java.net.URL

class MsgRoomListAdapter(private val onClickListener: OnClickListener) : ListAdapter<MsgRoomListEntity, RecyclerView.ViewHolder>(
    FreeTvFavDiffUtil) {

    /**
     * The same-item test uses chatId alone, so an entity whose chatId changes is treated as a
     * removal plus an insertion rather than an update.
     */
    companion object FreeTvFavDiffUtil : DiffUtil.ItemCallback<MsgRoomListEntity>() {
        override fun areItemsTheSame(oldItem: MsgRoomListEntity, newItem: MsgRoomListEntity): Boolean {
            return oldItem.chatId == newItem.chatId
        }

        override fun areContentsTheSame(oldItem: MsgRoomListEntity, newItem: MsgRoomListEntity): Boolean {

            // Only the URL path is compared, so changing query parameters don't count as a change
            val oldPhotoUrl = if(URLUtil.isValidUrl(oldItem.sPhotoUrl)) {
                URL(oldItem.sPhotoUrl).path
            } else {
                ""
            }
            val newPhotoUrl = if(URLUtil.isValidUrl(newItem.sPhotoUrl)) {
                URL(newItem.sPhotoUrl).path
            } else {
                ""
            }

            // Only these fields decide a rebind; a change confined to any other entity field
            // leaves the visible row as it was.
            return oldItem.chatRoomOutYn == newItem.chatRoomOutYn &&
                    oldItem.chatRoomLockYn == newItem.chatRoomLockYn &&
                    oldItem.photoDimYn == newItem.photoDimYn &&
                    oldPhotoUrl == newPhotoUrl &&
                    oldItem.nic == newItem.nic &&
                    oldItem.lastMessage == newItem.lastMessage &&
                    oldItem.newMessageYn == newItem.newMessageYn &&
                    oldItem.lastMessageDateMs == newItem.lastMessageDateMs
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Inflating without a parent drops the root's layout_ attributes, so full-width,
        // wrap-height params are set here instead.
        val view = (LayoutInflater.from(parent.context).inflate(R.layout.item_msg_list, null, false))
        view.layoutParams = RecyclerView.LayoutParams(
            RecyclerView.LayoutParams.MATCH_PARENT,
            RecyclerView.LayoutParams.WRAP_CONTENT
        )

        return MsgRoomListItemDTOViewHolder(view, onClickListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val userFriendDTOViewHolder = holder as MsgRoomListItemDTOViewHolder
        val data = getItem(position) ?: return

        userFriendDTOViewHolder.clMsgListItemRoot.run {
            // Listeners are reattached on each bind so that a recycled holder reports the entity
            // it now shows, not the one it held before.
            setOnClickListener {
                onClickListener.onClickItem(data)
            }
        }

        userFriendDTOViewHolder.ivMsgListIThumbnail.run {
            loadCache(data.sPhotoUrl,
                      drawableIdPlaceholder = R.drawable.ic_empty_profile_photo,
                      drawableIdError = R.drawable.ic_empty_profile_photo
            )

            // Taps on the thumbnail go to this listener instead of the row's, since the clickable
            // child view consumes them.
            setOnClickListener {
                onClickListener.onClickThumbnail(data)
            }
        }

        userFriendDTOViewHolder.ivMsgListIThumbnailDim.run {
            // The overlay is shown only when isBoolean() returns true for photoDimYn; the same
            // flag also greys both texts below.
            if(data.photoDimYn.isBoolean()) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        userFriendDTOViewHolder.tvMsgListNic.run {
            text = data.nic
        }

        userFriendDTOViewHolder.ivMsgListNewIcon.run {
            if(data.newMessageYn.isBoolean()) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }

        userFriendDTOViewHolder.tvMsgListMsg.run {
            // The nickname and message get the normal colours only when neither chatRoomOutYn nor
            // photoDimYn passes isBoolean(); if either does, both texts turn font_grey_2.
            if(!data.chatRoomOutYn.isBoolean() && !data.photoDimYn.isBoolean()) {
                userFriendDTOViewHolder.tvMsgListNic.setTextColor(ContextCompat.getColor(this.context, R.color.main_black))
                setTextColor(ContextCompat.getColor(this.context, R.color.font_grey_1))
            } else {
                userFriendDTOViewHolder.tvMsgListNic.setTextColor(ContextCompat.getColor(userFriendDTOViewHolder.tvMsgListNic.context, R.color.font_grey_2))
                setTextColor(ContextCompat.getColor(this.context, R.color.font_grey_2))
            }

            text = data.lastMessage
        }

        userFriendDTOViewHolder.ivMsgListLock.run {
            if(data.chatRoomLockYn.isBoolean()) {
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
    }

    /**
     * Holds the row's views, looked up once when the holder is created, so binding only sets their
     * contents.
     */
    class MsgRoomListItemDTOViewHolder(
        itemView: View,
        onClickListener: MsgRoomListAdapter.OnClickListener
    ) : RecyclerView.ViewHolder(itemView) {
        val clMsgListItemRoot : ConstraintLayout = itemView.findViewById(R.id.clMsgListItemRoot)
        val ivMsgListIThumbnail = itemView.findViewById<CircleImageView>(R.id.ivMsgListIThumbnail)
        val ivMsgListIThumbnailDim = itemView.findViewById<CircleImageView>(R.id.ivMsgListIThumbnailDim)
        val tvMsgListNic = itemView.findViewById<TextView>(R.id.tvMsgListNic)
        val ivMsgListNewIcon = itemView.findViewById<ImageView>(R.id.ivMsgListNewIcon)
        val tvMsgListMsg = itemView.findViewById<TextView>(R.id.tvMsgListMsg)
        val ivMsgListLock = itemView.findViewById<ImageView>(R.id.ivMsgListLock)
    }

    /**
     * Implemented by the list's owner; each call receives the entity that was bound to the row
     * when the tap happened.
     */
    interface OnClickListener {
        fun onClickItem(msgRoomListEntity: MsgRoomListEntity)
        fun onClickThumbnail(msgRoomListEntity: MsgRoomListEntity)
    }
}
