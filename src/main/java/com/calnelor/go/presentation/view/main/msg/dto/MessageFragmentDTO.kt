package com.calnelor.go.presentation.view.main.msg.dto

import android.os.Parcel
import android.os.Parcelable

/**
 * MessageFragment 화면에서 사용되는 DTO 클래스.
 *
 * @property showPageMenuId 화면에 표시할 메뉴의 ID
 * @property moveViewCodeRno 화면 전환 시 사용되는 코드값 (Optional)
 */
data class MessageFragmentDTO(
    val showPageMenuId: String, // 화면에서 렌더링할 메뉴 아이디 값
    val moveViewCodeRno: String? = null // 화면 전환시 코드 값 (선택적)
) : Parcelable {

    /**
     * 현재 객체의 데이터를 Parcel 객체에 씁니다.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write order must match the read order in createFromParcel.
        parcel.writeString(showPageMenuId)
        parcel.writeString(moveViewCodeRno)
    }

    /**
     * Parcelable 객체에 대해 콘텐츠 설명 정보를 반환합니다.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel 객체로부터 MessageFragmentDTO를 생성하는 Creator.
     */
    class Creator : Parcelable.Creator<MessageFragmentDTO> {
        override fun createFromParcel(parcel: Parcel): MessageFragmentDTO {
            // Reads in write order; the first string is non-null whenever written by this class,
            // so !! fails only on a foreign parcel.
            return MessageFragmentDTO(parcel.readString()!!, parcel.readString())
        }

        override fun newArray(size: Int): Array<MessageFragmentDTO?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Parcelable 객체를 생성하기 위한 CREATOR 객체.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<MessageFragmentDTO> = Creator()
    }
}
