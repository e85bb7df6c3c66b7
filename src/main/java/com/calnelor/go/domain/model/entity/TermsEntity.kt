/*
 * Parcelable terms item with a title, description, optional detail URL and required flag;
 * isChecked alone is mutable and starts unchecked.
 */
package com.calnelor.go.domain.model.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TermsEntity(val id: String,
                       val title: String,
                       val desc: String,
                       val detailUrl: String?,    // 상세보기 URL
                       val isRequired: Boolean,   // 필수 항목 여부
                       var isChecked: Boolean = false): Parcelable
