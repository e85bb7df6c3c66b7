/*
 * Carries eleven notification setting flags, each a String, between Android components as a
 * Parcelable. writeToParcel and Creator.createFromParcel work as a pair and must keep the same
 * field order, because Parcel values are read back by position.
 */
package com.calnelor.go.presentation.view.setting.setting.activity.alarm.dto

import android.os.Parcel
import android.os.Parcelable

data class SettingAlarmActivityDTO(
    // 전체알림 받기
    val messageNotAllYn: String,
    // 매칭
    val matchNewYn: String,
    // 호감 (일반)
    val likeNormalReceiveYn: String,
    // 호감 (매너)
    val likeMannerReceiveYn: String,
    // 연결 성공 알림
    val connectSuccessYn: String,
    // 새로운 쪽지 알림
    val chatNewMessageYn: String,
    // 인기 사용자
    val favourHighYn: String,
    // 오픈프로필 요청
    val profileOpenRequestYn: String,
    // 오픈프로필 승인 및 거부 시, 알림 (결과 알림)
    val profileOpenResultYn: String,
    // 서비스 알림
    val serviceYn: String,
    // 공지,이벤트 알림
    val noticeEventYn: String
) : Parcelable {
    class Creator : Parcelable.Creator<SettingAlarmActivityDTO> {
        /**
         * Reads the values in the constructor's argument order, which matches the write order, so
         * a reordered or added field must change both sides. A null string read here throws
         * NullPointerException through !!.
         */
        override fun createFromParcel(parcel: Parcel) = SettingAlarmActivityDTO(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
        )

        override fun newArray(size: Int) = arrayOfNulls<SettingAlarmActivityDTO?>(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by name when it
         * unparcels the object.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SettingAlarmActivityDTO> = Creator()
    }

    /**
     * Returns 0 because only strings are written and no file descriptors.
     */
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(messageNotAllYn)
        parcel.writeString(matchNewYn)
        parcel.writeString(likeNormalReceiveYn)
        parcel.writeString(likeMannerReceiveYn)
        parcel.writeString(connectSuccessYn)
        parcel.writeString(chatNewMessageYn)
        parcel.writeString(favourHighYn)
        parcel.writeString(profileOpenRequestYn)
        parcel.writeString(profileOpenResultYn)
        parcel.writeString(serviceYn)
        parcel.writeString(noticeEventYn)
    }
}
