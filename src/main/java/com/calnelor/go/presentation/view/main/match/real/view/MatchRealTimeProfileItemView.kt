/*
 * Builds one profile row for the real-time match card from a profile item. The row layout is
 * inflated at construction, but its child views are looked up only inside makeView, so the
 * lateinit fields must not be read before makeView has run. makeView maps the category code to a
 * localized title, fills the value and optional sub-value, and shows the inspection marker only
 * for certified entries. It returns null when the category is empty or unknown or the value is
 * empty.
 */
package com.calnelor.go.presentation.view.main.match.real.view

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.calnelor.go.R
import com.calnelor.go.common.enum_.InspState
import com.calnelor.go.data.remote.model.match.selectMatchRealtimeCardList.ProfileListItem

class MatchRealTimeProfileItemView(
    val activity: Activity,
    private val profileListItem: ProfileListItem
) : ConstraintLayout(activity) {
    private val itemRootView: View =
        LayoutInflater.from(activity).inflate(R.layout.item_match_real_time_profile_list, this, true)

    private lateinit var tvMatchRealTimeProfileJobTitle : TextView
    private lateinit var tvMatchRealTimeProfileJobValue : TextView
    private lateinit var tvMatchRealTimeProfileJobSubValue : TextView
    private lateinit var liMatchRealTimeProfileInspStateRoot : LinearLayout
    /**
     * Returns this when the row is filled, or null so the caller can leave the row out.
     */
    fun makeView() : MatchRealTimeProfileItemView? {
        if(profileListItem.profileCategory.isEmpty()) {
            return null
        }

        // These lookups come after the empty-category check, so an early null return leaves the
        // lateinit fields unset.
        tvMatchRealTimeProfileJobTitle = itemRootView.findViewById(R.id.tvMatchRealTimeProfileJobTitle)
        tvMatchRealTimeProfileJobValue = itemRootView.findViewById(R.id.tvMatchRealTimeProfileJobValue)
        tvMatchRealTimeProfileJobSubValue = itemRootView.findViewById(R.id.tvMatchRealTimeProfileJobSubValue)
        liMatchRealTimeProfileInspStateRoot = itemRootView.findViewById(R.id.liMatchRealTimeProfileInspStateRoot)

        val profileCategory = profileListItem.profileCategory
        // Category codes are matched exactly and case-sensitively; for example "annualIncome" gets
        // the profile_title_assets_year string, while "annual_income" falls to else and makeView
        // returns null.
        val typeTitle = when (profileCategory) {
            "job" -> activity.getString(R.string.profile_title_job)
            "location" -> activity.getString(R.string.profile_title_location)
            "education" -> activity.getString(R.string.profile_title_education)
            "car" -> activity.getString(R.string.profile_title_car)
            "annualIncome" -> activity.getString(R.string.profile_title_assets_year)
            "property" -> activity.getString(R.string.profile_title_assets_hold)
            "parentsProperty" -> activity.getString(R.string.profile_title_assets_family)
            "age" -> activity.getString(R.string.profile_title_age)
            "height" -> activity.getString(R.string.profile_title_tall)
            "body_type" -> activity.getString(R.string.profile_title_body)
            "marriage" -> activity.getString(R.string.profile_title_marriage)
            "character_type" -> activity.getString(R.string.profile_title_character)
            "smoking_type" -> activity.getString(R.string.profile_title_smoke)
            "drinking_type" -> activity.getString(R.string.profile_title_drink)
            "religion_type" -> activity.getString(R.string.profile_title_religion)
            "language_code" -> activity.getString(R.string.profile_title_language_type)
            else -> return null
        }

        tvMatchRealTimeProfileJobTitle.text = typeTitle

        // This check runs after the title is set, so a null return here still leaves the title
        // written on the discarded view.
        if(profileListItem.profileValue.isEmpty()) {
            return null
        }

        tvMatchRealTimeProfileJobValue.text = profileListItem.profileValue

        // An empty sub-value hides the label but keeps its space; otherwise the value is wrapped
        // in parentheses, so "abc" shows as "(abc)".
        if(profileListItem.subProfileValue.isEmpty()) {
            tvMatchRealTimeProfileJobSubValue.visibility = View.INVISIBLE
        } else {
            tvMatchRealTimeProfileJobSubValue.text = "(${profileListItem.subProfileValue})"
        }

        // The marker is visible only when inspState equals InspState.CERTIFICATION.code; an empty
        // state or any other state hides it and keeps its space.
        if(profileListItem.inspState.isEmpty()) {
            liMatchRealTimeProfileInspStateRoot.visibility = View.INVISIBLE
        } else {
            if(profileListItem.inspState == InspState.CERTIFICATION.code) {
                liMatchRealTimeProfileInspStateRoot.visibility = View.VISIBLE
            } else {
                liMatchRealTimeProfileInspStateRoot.visibility = View.INVISIBLE
            }
        }

        return this
    }
}
