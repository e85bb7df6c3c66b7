/*
 * Renders one profile row from a ProfileListItem. makeView maps the category key to a localized
 * title, fills in the value and an optional sub-value in parentheses, and shows a certification
 * marker. It returns null whenever the row should not be shown, so callers must check the result
 * instead of adding the view directly.
 */
package com.calnelor.go.presentation.view.main.eval.fragment.view

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.calnelor.go.R
import com.calnelor.go.common.enum_.InspState
import com.calnelor.go.data.api.gson.eval_grade.selectMatchEvalCardList.ProfileListItem

class EvalGradeProfileItemView(
    val activity: Activity,
    private val profileListItem: ProfileListItem

) : ConstraintLayout(activity) {

    init {
        LayoutInflater.from(activity).inflate(R.layout.item_eval_grade_profile_list, this, true)
    }

    fun makeView(): EvalGradeProfileItemView? {
        // Without a category there is no title to show, so the row is dropped.
        if (profileListItem.profileCategory.isNullOrEmpty()) {
            return null
        }

        // Keys are compared exactly and are case-sensitive. For example, "body_type" gets the body
        // title, while "bodyType" falls through to else, and the whole row is dropped by returning
        // null.
        findViewById<TextView>(R.id.tvEvalGradeProfileJobTitle).text = when (profileListItem.profileCategory) {
            "age"                   -> activity.getString(R.string.profile_title_age)
            "location"              -> activity.getString(R.string.profile_title_location)
            "marriage"              -> activity.getString(R.string.profile_title_marriage)
            "height"                -> activity.getString(R.string.profile_title_tall)
            "body_type"           -> activity.getString(R.string.profile_title_body)
            "education"             -> activity.getString(R.string.profile_title_education)
            "property"              -> activity.getString(R.string.profile_title_assets_hold)
            "parentsProperty"       -> activity.getString(R.string.profile_title_assets_family)
            "annualIncome"          -> activity.getString(R.string.profile_title_assets_year)
            "job"                   -> activity.getString(R.string.profile_title_job)
            "car"                   -> activity.getString(R.string.profile_title_car)
            "character_type"      -> activity.getString(R.string.profile_title_character)
            "religion_type"       -> activity.getString(R.string.profile_title_religion)
            "smoking_type"        -> activity.getString(R.string.profile_title_smoke)
            "drinking_type"       -> activity.getString(R.string.profile_title_drink)
            "language_code"      -> activity.getString(R.string.profile_title_language_type)
            else ->  {
                return null
            }
        }

        // A row with no value returns null even though the title was already set, so a title is
        // never shown on its own.
        if (profileListItem.profileValue.isNullOrEmpty()) {
            return null
        } else {
            findViewById<TextView>(R.id.tvEvalGradeProfileJobValue).text = profileListItem.profileValue
        }

        if (profileListItem.subProfileValue.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvEvalGradeProfileJobSubValue).visibility = View.INVISIBLE
        } else {
            // For example, a subProfileValue of X is shown as "(X)". An empty value hides the text
            // with INVISIBLE, so its space is kept.
            findViewById<TextView>(R.id.tvEvalGradeProfileJobSubValue).text =  "(" + profileListItem.subProfileValue + ")"
        }

        // The certification marker is visible only when inspState equals
        // InspState.CERTIFICATION.code. A null, empty or any other state hides it with INVISIBLE,
        // which keeps the row's layout the same.
        if (profileListItem.inspState.isNullOrEmpty()) {
            findViewById<LinearLayout>(R.id.liEvalGradeProfileInspStateRoot).visibility = View.INVISIBLE
        } else  {
            if (profileListItem.inspState == InspState.CERTIFICATION.code) {
                findViewById<LinearLayout>(R.id.liEvalGradeProfileInspStateRoot).visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.liEvalGradeProfileInspStateRoot).visibility = View.INVISIBLE
            }
        }

        return this
    }

}
