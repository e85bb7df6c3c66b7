/*
 * Packs four status strings for the grade sub-screen into a Parcel so they can be passed between
 * components. The secondary constructor must read the fields in the same order that writeToParcel
 * writes them, and CREATOR uses that constructor to rebuild instances.
 */
package com.calnelor.go.presentation.view.main.eval.fragment.fragment.dto

import android.os.Parcel
import android.os.Parcelable

data class SubEvalGradeFragmentDTO(
    val profileCompleteYn: String,          // 프로필 완성 여부
    val selfPhotoInspState: String,         // 대표 사진 등록 상태 조회
    val mainPhotoInspState: String,         // 나를 소개하는 사진 등록 상태 조회
    val sampleMatchYn: String               // 상대방 답변 기반 매칭 등록 유/무
) : Parcelable {
    /**
     * Reads the fields back in the exact order writeToParcel writes them. A null string in the
     * parcel makes the !! throw a NullPointerException, so the stream must come from
     * writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,      // profileCompleteYn
        parcel.readString()!!,      // selfPhotoInspState
        parcel.readString()!!,      // mainPhotoInspState
        parcel.readString()!!       // sampleMatchYn
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(profileCompleteYn)
        parcel.writeString(selfPhotoInspState)
        parcel.writeString(mainPhotoInspState)
        parcel.writeString(sampleMatchYn)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubEvalGradeFragmentDTO> {

        override fun createFromParcel(parcel: Parcel): SubEvalGradeFragmentDTO {
            return SubEvalGradeFragmentDTO(parcel)
        }

        override fun newArray(size: Int): Array<SubEvalGradeFragmentDTO?> {
            return arrayOfNulls(size)
        }
    }

}
