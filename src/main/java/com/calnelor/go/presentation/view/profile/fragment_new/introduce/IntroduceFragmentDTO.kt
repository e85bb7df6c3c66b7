/*
 * Carries the edit mode and profile type into IntroduceFragment as a Parcelable, writing each enum
 * by name and restoring it with valueOf in the same order.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.introduce

import android.os.Parcel
import android.os.Parcelable

import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode

data class IntroduceFragmentDTO(
    val profileEditMode: ProfileEditMode,
    val profileType: ProfileType) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel wrote them; a name matching no enum constant
     * makes valueOf throw.
     */
    constructor(parcel: Parcel) : this(
        ProfileEditMode.valueOf(parcel.readString()),
        ProfileType.valueOf(parcel.readString())) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(profileEditMode.name)
        parcel.writeString(profileType.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<IntroduceFragmentDTO> {
        override fun createFromParcel(parcel: Parcel): IntroduceFragmentDTO {
            return IntroduceFragmentDTO(parcel)
        }

        override fun newArray(size: Int): Array<IntroduceFragmentDTO?> {
            return arrayOfNulls(size)
        }
    }


}
