/*
 * Maps interview title keys to types and their string resources.
 */
package com.calnelor.go.common.enum_

import androidx.annotation.StringRes
import com.calnelor.go.R

enum class InterviewTitleType(val value: String, @StringRes val title: Int) {
    /**
     * NONE carries title 0, so unmatched keys yield no string resource.
     */
    NONE("NONE", 0),
    INTRODUCE("introduce",  R.string.profile_interview_title_introduce),
    HOBBY("hobby",  R.string.profile_interview_title_hobby),
    INTEREST("interest",  R.string.profile_interview_title_interest),
    WELL("well",  R.string.profile_interview_title_well),
    TENDENCY("tendency",  R.string.profile_interview_title_tendency),
    CHARM("charm",  R.string.profile_interview_title_charm);

    companion object {
        fun getItem(value: String): InterviewTitleType {
            // The match is exact and case-sensitive, so "Hobby" falls back to NONE, while "NONE"
            // matches NONE itself.
            return values().firstOrNull { it.value == value } ?: NONE
        }
    }

    fun getTitleResId(): Int = title
}
