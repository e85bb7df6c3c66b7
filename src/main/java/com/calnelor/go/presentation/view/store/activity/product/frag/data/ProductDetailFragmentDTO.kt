/*
 * Wraps a single product detail id in a Parcelable. The private parcel constructor reads exactly
 * the one string that writeToParcel writes, so a new field needs matching changes in both.
 */
package com.calnelor.go.presentation.view.store.activity.product.frag.data

import android.os.Parcel
import android.os.Parcelable

data class ProductDetailFragmentDTO(
    val productDetailId: String
) : Parcelable {

    /**
     * A null string read from the parcel makes !! throw instead of producing a DTO with a null id.
     */
    private constructor(parcel: Parcel) : this(parcel.readString()!!)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(productDetailId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProductDetailFragmentDTO> {
        override fun createFromParcel(parcel: Parcel): ProductDetailFragmentDTO {
            return ProductDetailFragmentDTO(parcel)
        }

        override fun newArray(size: Int): Array<ProductDetailFragmentDTO?> {
            return arrayOfNulls(size)
        }
    }
}
