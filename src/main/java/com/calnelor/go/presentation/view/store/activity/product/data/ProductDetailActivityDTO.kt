/*
 * Carries one product detail id as a Parcelable. writeToParcel writes the single string that the
 * private parcel constructor reads back, so the write and read order must stay the same.
 */
package com.calnelor.go.presentation.view.store.activity.product.data

import android.os.Parcel
import android.os.Parcelable

data class ProductDetailActivityDTO(
    val productDetailId: String
) : Parcelable {

    /**
     * The !! throws if the parcel holds a null string here, so productDetailId is never null after
     * unparceling.
     */
    private constructor(parcel: Parcel) : this(parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productDetailId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductDetailActivityDTO> {
        override fun createFromParcel(parcel: Parcel): ProductDetailActivityDTO {
            return ProductDetailActivityDTO(parcel)
        }

        override fun newArray(size: Int): Array<ProductDetailActivityDTO?> {
            return arrayOfNulls(size)
        }
    }
}
