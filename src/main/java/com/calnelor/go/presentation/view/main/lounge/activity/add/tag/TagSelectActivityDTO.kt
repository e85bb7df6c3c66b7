/*
 * Carries the tag cap and any preselected tags into the tag select screen through an intent. It
 * uses a hand-written Parcel layout, so writeToParcel and Creator must keep the same field order.
 */
package com.calnelor.go.presentation.view.main.lounge.activity.add.tag

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.calnelor.go.domain.model.vo.ProfileCodeVo

@SuppressLint("ParcelCreator")
data class TagSelectActivityDTO(
    val maxSocialTagCount: String,
    val profileCodeVoList: ArrayList<ProfileCodeVo>?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Layout is the cap string, then 0 for a null list, or 1 followed by the size and each tag as
     * a Serializable; two tags give string, 1, 2, tag, tag.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(maxSocialTagCount)

        if (profileCodeVoList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(profileCodeVoList.size)
            profileCodeVoList.forEach {
                out.writeSerializable(it)
            }
        }
    }

    class Creator : Parcelable.Creator<TagSelectActivityDTO> {
        /**
         * Reads back in write order; a null cap string throws here, and a 0 flag restores a null
         * list rather than an empty one.
         */
        override fun createFromParcel(parcel: Parcel): TagSelectActivityDTO {
            val event = TagSelectActivityDTO(
                parcel.readString()!!,
                if (parcel.readInt() == 0) {
                    null
                } else {
                    val list : ArrayList<ProfileCodeVo> = arrayListOf()
                    repeat(parcel.readInt()) {
                        list.add(parcel.readSerializable() as ProfileCodeVo)
                    }

                    list
                }
            )

            return event
        }

        override fun newArray(size: Int): Array<TagSelectActivityDTO?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Parcelable framework looks up by
         * name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TagSelectActivityDTO> = Creator()
    }
}
