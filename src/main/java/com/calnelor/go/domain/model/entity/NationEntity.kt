/*
 * Parcelable country record with a code, English and local names and a number, so it can travel in
 * a Bundle.
 */
package com.calnelor.go.domain.model.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class NationEntity(val countryCode: String,
                        val engName: String,
                        val name: String,
                        val nationNo: Int): Parcelable
