/*
 * Packs a chat id and a SelectChatRoom into one Parcelable. The chat id is written first, and then
 * the room appends its own fields to the same parcel through its writeToParcel.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.msg.activity.room.data

import android.os.Parcel
import android.os.Parcelable

import com.calnelor.go.data.remote.model.msg.SelectChatRoom

class MsgRoomFragmentBundleData(val chatId: String, val selectChatRoom: SelectChatRoom): Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MsgRoomFragmentBundleData> {
            override fun createFromParcel(parcel: Parcel): MsgRoomFragmentBundleData {
                return MsgRoomFragmentBundleData(parcel)
            }

            override fun newArray(size: Int): Array<MsgRoomFragmentBundleData?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Swapping the order would
     * read the string bytes as room data.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        SelectChatRoom.CREATOR.createFromParcel(parcel)
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(chatId)
        selectChatRoom.writeToParcel(parcel, flags)
    }
}
