/*
 * Wraps a BoardAddType so it can travel in an Intent or Bundle as a Parcelable. The enum is
 * written as its name string and read back with valueOf, so the writer and the reader must share
 * the same constant names.
 */
package com.calnelor.go.presentation.view.board.add.dto

import android.os.Parcel
import android.os.Parcelable
import com.calnelor.go.common.enum_.BoardAddType

data class BoardAddActivityDTO(val boardAddType: BoardAddType): Parcelable {
    override fun describeContents(): Int { return 0 }

    override fun writeToParcel(out: Parcel, flags: Int) { out.writeString(boardAddType.name) }

    class Creator: Parcelable.Creator<BoardAddActivityDTO> {
        override fun createFromParcel(parcel: Parcel): BoardAddActivityDTO {
            // A null string fails on the !!, and a name that is not a BoardAddType constant makes
            // valueOf throw IllegalArgumentException.
            return BoardAddActivityDTO(BoardAddType.valueOf(parcel.readString()!!))
        }

        override fun newArray(size: Int): Array<BoardAddActivityDTO?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BoardAddActivityDTO> = Creator()
    }
}
