/*
 * Builds one row of a profile detail list from a single ProfileListItem, inflating its layout into
 * itself and binding it right away. The init block calls setView, which finds the child views and
 * stores them in lateinit fields. It then picks a title from the item's category, wires a
 * description popup, a sub text and an inspection badge. For the three money categories on another
 * user's profile, setView goes on to setOtherProfileMoneyItem and then changeMaskingStatus. A
 * masked value asks the user to spend hearts and reports acceptance through
 * OpenHideProfileClickListener, while the public changeMaskingStatus can switch the row's masking
 * later.
 */
package com.calnelor.go.presentation.view.main.profileList.fragment.view

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.calnelor.go.R
import com.calnelor.go.common.enum_.CertBadgeVisibleStateType
import com.calnelor.go.common.enum_.InspState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.data.api.gson.match_other_profile_list.selectMatchOtherProfileList.ProfileListItem
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._custom.dialog.HeartDialog
import com.calnelor.go.presentation.widget.WaltzDialog

/**
 * getContext must be a BaseActivity if a masked money value can be tapped, because the click
 * handler casts it. isFirstItem hides the top divider.
 */
class ProfileItemView(
    val getContext: Context,
    val isMyProfile: Boolean,
    val profileListItem: ProfileListItem,
    private val openHideProfileClickListener: OpenHideProfileClickListener,
    val isFirstItem: Boolean = false
) : ConstraintLayout(getContext) {

    private lateinit var tvProfileDetailProfileItemTitle: TextView
    private lateinit var rlProfileDetailProfileItemTextRoot: RelativeLayout
    private lateinit var tvProfileDetailProfileItemCurrencySymbol: TextView
    private lateinit var tvProfileDetailProfileItemMain: TextView
    private lateinit var tvProfileDetailProfileItemCurrencyText: TextView
    private lateinit var tvProfileDetailProfileItemMoneyUpDown: TextView
    private lateinit var ivProfileDetailProfileItemDetailIcon: ImageView
    private lateinit var ivProfileDetailProfileItemDivider: ImageView
    private lateinit var liProfileDetailProfileItemRoot: LinearLayout
    private lateinit var ivHasProfileDescription: ImageView

    /**
     * With attachToRoot true the inflater adds the layout to this view and returns this view. The
     * property is declared before the init block, so it is initialised before setView runs.
     */
    private var profileItemView: View = LayoutInflater.from(getContext).inflate(R.layout.item_profile_detail_profile_list, this, true)

    init {
        setView(profileListItem)
    }

    private fun setView(profileListItem1: ProfileListItem) {
        profileItemView.apply {

            // This returns before any lateinit field is assigned, so a later external
            // changeMaskingStatus call on such a row would throw
            // UninitializedPropertyAccessException.
            if (profileListItem1.profileCategory == null) return

            ivProfileDetailProfileItemDivider = findViewById(R.id.ivProfileDetailProfileItemDivider)
            if (isFirstItem) {
                ivProfileDetailProfileItemDivider.visibility = GONE
            } else {
                ivProfileDetailProfileItemDivider.visibility = VISIBLE
            }

            tvProfileDetailProfileItemTitle = findViewById(R.id.tvProfileDetailProfileItemTitle)
            rlProfileDetailProfileItemTextRoot = findViewById(R.id.rlProfileDetailProfileItemTextRoot)
            tvProfileDetailProfileItemCurrencySymbol = findViewById(R.id.tvProfileDetailProfileItemCurrencySymbol)
            tvProfileDetailProfileItemMain = findViewById(R.id.tvProfileDetailProfileItemMain)
            tvProfileDetailProfileItemCurrencyText = findViewById(R.id.tvProfileDetailProfileItemCurrencyText)
            ivProfileDetailProfileItemDetailIcon = findViewById(R.id.ivProfileDetailProfileItemDetailIcon)
            tvProfileDetailProfileItemMoneyUpDown = findViewById(R.id.tvProfileDetailProfileItemMoneyUpDown)
            liProfileDetailProfileItemRoot = findViewById(R.id.liProfileDetailProfileItemRoot)
            ivHasProfileDescription = findViewById(R.id.ivHasProfileDescription)

            // A null value leaves the row with its views found but with no text, title or
            // listeners.
            if (profileListItem1.profileValue == null) return

            tvProfileDetailProfileItemMain.setText(profileListItem1.profileValue)

            // Each known category key maps to a title string resource. The keys property,
            // annualIncome and parentsProperty also get the currency and masking setup.
            when (profileListItem1.profileCategory) {
                "drinking_type" -> tvProfileDetailProfileItemTitle.text = getContext.getString(R.string.profile_title_drink)
                "height" -> tvProfileDetailProfileItemTitle.text = getContext.getString(R.string.profile_title_tall)
                "property" -> {
                    tvProfileDetailProfileItemTitle.text = getContext.getString(R.string.profile_title_assets_hold)
                    setOtherProfileMoneyItem(profileListItem1)
                }
                "smoking_type" -> tvProfileDetailProfileItemTitle.text = getContext.getString(R.string.profile_title_smoke)
                "annualIncome" -> {
                    tvProfileDetailProfileItemTitle.text = getContext.getString(R.string.profile_title_assets_year)
                    setOtherProfileMoneyItem(profileListItem1)
                }
                "language_code" -> tvProfileDetailProfileItemTitle.text = getContext.getString(R.string.profile_title_language_type)
                "education" -> tvProfileDetailProfileItemTitle.text = getContext.getString(R.string.profile_title_education)
                "age" -> tvProfileDetailProfileItemTitle.text = getContext.getString(R.string.profile_title_age)
                "car" -> tvProfileDetailProfileItemTitle.text = getContext.getString(R.string.profile_title_car)
                "job" -> tvProfileDetailProfileItemTitle.text = getContext.getString(R.string.profile_title_job)
                "marriage" -> tvProfileDetailProfileItemTitle.text = getContext.getString(R.string.profile_title_marriage)
                "character_type" -> tvProfileDetailProfileItemTitle.text = getContext.getString(R.string.profile_title_character)
                "parentsProperty" -> {
                    tvProfileDetailProfileItemTitle.text = getContext.getString(R.string.profile_title_assets_family)
                    setOtherProfileMoneyItem(profileListItem1)
                }
                "religion_type" -> tvProfileDetailProfileItemTitle.text = getContext.getString(R.string.profile_title_religion)
                "body_type" -> tvProfileDetailProfileItemTitle.text = getContext.getString(R.string.profile_title_body)
                "location" -> tvProfileDetailProfileItemTitle.text = getContext.getString(R.string.profile_title_location)
                "hopeRelationType" -> tvProfileDetailProfileItemTitle.text = getContext.getString(R.string.profile_title_hope_relation_type)
                // Unknown categories are left without title or further setup
                else -> return
            }

            // Only a non-empty description shows the marker icon and makes the whole row open it
            // in a dialog. Otherwise no click listener is set here.
            if (profileListItem1.profileDescription != null && profileListItem1.profileDescription!!.isNotEmpty()) {
                ivHasProfileDescription.visibility = VISIBLE

                liProfileDetailProfileItemRoot.setOnClickListener {
                    WaltzDialog.Builder(context).setMessage(profileListItem1.profileDescription).show()
                }
            }

            val tvProfileDetailProfileItemSubText = findViewById<TextView>(R.id.tvProfileDetailProfileItemSubText)
            // Sub text is hidden for both null and empty values, so an empty string never leaves a
            // blank gap.
            if (profileListItem1.subProfileValue.isNullOrEmpty()) {
                tvProfileDetailProfileItemSubText.visibility = GONE
            } else {
                tvProfileDetailProfileItemSubText.text = profileListItem1.subProfileValue
            }

            val liProfileDetailProfileItemInspIconRoot = findViewById<LinearLayout>(R.id.liProfileDetailProfileItemInspIconRoot)
            val ivProfileDetailProfileItemInspStatus = findViewById<ImageView>(R.id.ivProfileDetailProfileItemInspStatus)
            val tvProfileDetailProfileItemInspStatus = findViewById<TextView>(R.id.tvProfileDetailProfileItemInspStatus)
            // The badge has three outcomes. A YES_CERT code gives the agree background with the
            // status icon. A NO_CERT code gives the non-agree background without the icon. Any
            // other or null code hides the whole badge, even though an inspection state exists.
            if (profileListItem1.inspState == null) {
                liProfileDetailProfileItemInspIconRoot.visibility = GONE
            } else {
                if (profileListItem1.certBadgeVisibleState != null && profileListItem1.certBadgeVisibleState!! == CertBadgeVisibleStateType.YES_CERT.code) {
                    liProfileDetailProfileItemInspIconRoot.setBackgroundResource(R.drawable.bg_profile_agree)
                    ivProfileDetailProfileItemInspStatus.visibility = VISIBLE
                    tvProfileDetailProfileItemInspStatus.text = checkInsp(profileListItem1.inspState)
                } else if (profileListItem1.certBadgeVisibleState != null && profileListItem1.certBadgeVisibleState!! == CertBadgeVisibleStateType.NO_CERT.code) {
                    liProfileDetailProfileItemInspIconRoot.setBackgroundResource(R.drawable.bg_profile_agree_non)
                    ivProfileDetailProfileItemInspStatus.visibility = GONE
                    tvProfileDetailProfileItemInspStatus.text = checkInsp(profileListItem1.inspState)
                } else {
                    liProfileDetailProfileItemInspIconRoot.visibility = GONE
                    ivProfileDetailProfileItemInspStatus.visibility = GONE
                    tvProfileDetailProfileItemInspStatus.text = ""
                }
            }
        }
    }

    /**
     * On the user's own profile the currency views keep their layout defaults and no masking or
     * heart prompt is set up.
     */
    private fun setOtherProfileMoneyItem(profileListItem: ProfileListItem) {
        if (isMyProfile) return

        tvProfileDetailProfileItemCurrencySymbol.visibility = VISIBLE
        tvProfileDetailProfileItemCurrencySymbol.text = profileListItem.currencySymbol

        tvProfileDetailProfileItemCurrencyText.visibility = VISIBLE
        // The leading space separates the currency text from the value shown before it.
        tvProfileDetailProfileItemCurrencyText.text = " " + profileListItem.currencyText

        tvProfileDetailProfileItemMoneyUpDown.visibility = VISIBLE
        tvProfileDetailProfileItemMoneyUpDown.text = " " + profileListItem.moneyUpDownText

        // moneyMaskingYn must be non-null here, or the !! throws. Its isBoolean result decides
        // whether the value starts masked.
        val isMasking = profileListItem.moneyMaskingYn!!.isBoolean()

        changeMaskingStatus(isMasking)
    }

    /**
     * This is public, so it can be called again after setup to switch between the masked look with
     * a paid reveal prompt and the plain look without one.
     */
    fun changeMaskingStatus(isMasking: Boolean) {
        if (isMasking) {
            ivProfileDetailProfileItemDetailIcon.visibility = VISIBLE
            rlProfileDetailProfileItemTextRoot.setBackgroundResource(R.drawable.bg_round_grey_line_1)
            tvProfileDetailProfileItemCurrencySymbol.setTextColor(ContextCompat.getColor(getContext, R.color.line_1))
            // Values shorter than four characters get a fixed width of 100 dp and wrap-content
            // height. For example, a three-character value at density 2.0 becomes 200 px wide,
            // which gives a short masked value a wider tappable box.
            if (tvProfileDetailProfileItemMain.text.toString().length < 4) {
                val params = RelativeLayout.LayoutParams(dpToPx(context, 100F), ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    tvProfileDetailProfileItemMain.layoutParams = RelativeLayout.LayoutParams(this)
                }
            }
            tvProfileDetailProfileItemMain.setTextColor(ContextCompat.getColor(getContext, R.color.line_1))

            // The dialog shows the reveal cost from moneyViewHeartQty. The callback acts only when
            // it receives true.
            rlProfileDetailProfileItemTextRoot.setOnClickListener {
                (getContext as BaseActivity)
                    .showAskUseHeartDialog(HeartDialog.HeartType.HEART, profileListItem.moneyViewHeartQty.toString(), getContext.getString(R.string.profile_detail_open_money_dialog_title), getContext.getString(R.string.profile_detail_open_money_dialog_text))
                    .subscribe {
                        if (it) {
                            // Elvis binds tighter than <, so an unparseable stored count counts as
                            // 0. With a stored "abc" and a cost of 5, 0 < 5 shows the not-enough
                            // dialog. With "10" against 5, or an equal count, the check passes.
                            if (AppPreferences.getUserHeartQty().toIntOrNull() ?: 0 < profileListItem.moneyViewHeartQty) {
                                // Returning here keeps the listener from being told to open the
                                // value when hearts are short.
                                getContext.showNotEnoughHeartDialog()
                                return@subscribe
                            }

                            // The row itself stays masked. Unmasking happens only when
                            // changeMaskingStatus(false) is called.
                            openHideProfileClickListener.onClick(profileListItem)
                        }
                    }
            }
        } else {
            // Removing the background and listener means a revealed value no longer prompts for
            // hearts when tapped.
            rlProfileDetailProfileItemTextRoot.background = null
            rlProfileDetailProfileItemTextRoot.setOnClickListener(null)

            // INVISIBLE rather than GONE keeps the icon's space, so the value does not shift
            // sideways when it is revealed.
            ivProfileDetailProfileItemDetailIcon.visibility = INVISIBLE
            tvProfileDetailProfileItemMain.setTextColor(ContextCompat.getColor(context, R.color.font_black))
            tvProfileDetailProfileItemCurrencySymbol.setTextColor(ContextCompat.getColor(context, R.color.font_black))
        }
    }

    /**
     * Only the CERTIFICATION code yields a label. Every other state, including null, gives an
     * empty string, so the badge shows no text.
     */
    private fun checkInsp(inspState: String?): String {
        if (inspState == InspState.CERTIFICATION.code) return getContext.getString(R.string.profile_insp_state_22)
        return ""
    }

    /**
     * Converts density-independent pixels using the display metrics and truncates to an int. For
     * example, 100 dp at density 3.0 gives 300 px.
     */
    fun dpToPx(context: Context, dp: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

    /**
     * Called with the row's item once the user accepts the heart dialog and the stored heart count
     * covers moneyViewHeartQty.
     */
    interface OpenHideProfileClickListener {
        fun onClick(profileListItem: ProfileListItem)
    }
}
