/*
 * Carries the edit mode and profile type into LanguageFragment's arguments as a Parcelable,
 * writing each enum by its name and restoring it with valueOf.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.language

import android.os.Parcel
import android.os.Parcelable

import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode

data class LanguageFragmentDTO(
    val profileEditMode: ProfileEditMode,
    val profileType: ProfileType
) : Parcelable {
    override fun describeContents() = 0

    /**
     * The reader must follow the same order as written here: the mode first, then the type.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(profileEditMode.name)
            writeString(profileType.name)
        }
    }

    companion object CREATOR : Parcelable.Creator<LanguageFragmentDTO> {
        /**
         * Throws if a read string is null or matches no enum constant.
         */
        override fun createFromParcel(parcel: Parcel) = LanguageFragmentDTO(
            profileEditMode = ProfileEditMode.valueOf(parcel.readString()!!),
            profileType = ProfileType.valueOf(parcel.readString()!!)
        )

        override fun newArray(size: Int): Array<LanguageFragmentDTO?> {
            return arrayOfNulls(size)
        }
    }
}
