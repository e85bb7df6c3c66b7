/*
 * Carries the tags picked on the tag select screen back to the caller as a Parcelable result,
 * written as a count followed by each tag.
 */
package com.calnelor.go.presentation.view.main.lounge.activity.add.tag

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.calnelor.go.domain.model.vo.ProfileCodeVo

@SuppressLint("ParcelCreator")
data class TagSelectResultDTO(
    val profileCodeVoList: ArrayList<ProfileCodeVo>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The list cannot be null, so unlike TagSelectActivityDTO no null flag is written; an empty
     * list writes only 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(profileCodeVoList.size)
        profileCodeVoList.forEach {
            out.writeSerializable(it)
        }
    }

    class Creator : Parcelable.Creator<TagSelectResultDTO> {
        /**
         * Must read in the same order as writeToParcel; a count of 0 yields an empty list.
         */
        override fun createFromParcel(parcel: Parcel): TagSelectResultDTO {
            val list : ArrayList<ProfileCodeVo> = arrayListOf()
            repeat(parcel.readInt()) {
                list.add(parcel.readSerializable() as ProfileCodeVo)
            }

            val event = TagSelectResultDTO(
                list
            )

            return event
        }

        override fun newArray(size: Int): Array<TagSelectResultDTO?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Static CREATOR field that the Parcelable framework looks up by name when it rebuilds the
         * result.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TagSelectResultDTO> = Creator()
    }
}
