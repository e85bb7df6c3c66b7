/*
 * Builds one row of a profile detail screen from a ProfileListItem: a category title, the value,
 * an optional sub text, a description popup and an inspection badge. The constructor inflates the
 * layout, and init hands the item to setView, which binds the child views and fills them in. For
 * money categories on someone else's profile, setView calls setOtherProfileMoneyItem, which shows
 * the currency parts and then applies changeMaskingStatus. While masked, tapping the value asks
 * the user to spend hearts, and a confirmed, affordable request goes to
 * OpenHideProfileClickListener. The host can call changeMaskingStatus again later to unmask the
 * row.
 */
package com.calnelor.go.presentation.view.profile.activity.detail.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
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
import com.calnelor.go.data.remote.model.profile.detail.ProfileListItem
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._custom.dialog.HeartDialog
import com.calnelor.go.presentation.widget.WaltzDialog

/**
 * A row view for one profile entry. isMyProfile decides whether money values get currency parts
 * and masking, and isFirstItem hides the top divider.
 */
class ProfileItemView(
    val getContext: Context,
    val isMyProfile: Boolean,
    val profileListItem: ProfileListItem,
    private val openHideProfileClickListener: OpenHideProfileClickListener,
    val isFirstItem: Boolean = false
): ConstraintLayout(getContext) {

    /**
     * Inflating with attachToRoot true adds the layout to this view and returns this view as the
     * root, so every lookup below searches this row's own children.
     */
    private val profileItemView = LayoutInflater.from(getContext).inflate(R.layout.item_profile_detail_profile_list, this, true)
    /**
     * These lateinit fields are set only in setView, and only after the category null check.
     * changeMaskingStatus reads them, so calling it on a row whose category was null throws.
     */
    private lateinit var ivProfileDetailProfileItemDetailIcon: ImageView
    private lateinit var ivHasProfileDescription: ImageView
    private lateinit var ivProfileDetailProfileItemDivider: ImageView
    private lateinit var rlProfileDetailProfileItemTextRoot: RelativeLayout
    private lateinit var liProfileDetailProfileItemRoot: LinearLayout
    private lateinit var tvProfileDetailProfileItemTitle: TextView
    private lateinit var tvProfileDetailProfileItemMain: TextView
    private lateinit var tvProfileDetailProfileItemCurrencySymbol: TextView
    private lateinit var tvProfileDetailProfileItemCurrencyText: TextView
    private lateinit var tvProfileDetailProfileItemMoneyUpDown: TextView

    init {
        setView(profileListItem)
    }

    private fun setView(profileListItem: ProfileListItem) {
        if( profileListItem.profileCategory == null ) {
            return
        }

        ivProfileDetailProfileItemDivider = profileItemView.findViewById(R.id.ivProfileDetailProfileItemDivider)

        // The first row hides its divider so no line appears above the top of the list.
        if( isFirstItem ) ivProfileDetailProfileItemDivider.visibility = View.GONE
        else ivProfileDetailProfileItemDivider.visibility = View.VISIBLE

        tvProfileDetailProfileItemTitle = profileItemView.findViewById(R.id.tvProfileDetailProfileItemTitle)
        rlProfileDetailProfileItemTextRoot = profileItemView.findViewById(R.id.rlProfileDetailProfileItemTextRoot)
        tvProfileDetailProfileItemCurrencySymbol = profileItemView.findViewById(R.id.tvProfileDetailProfileItemCurrencySymbol)
        tvProfileDetailProfileItemMain = profileItemView.findViewById(R.id.tvProfileDetailProfileItemMain)
        tvProfileDetailProfileItemCurrencyText = profileItemView.findViewById(R.id.tvProfileDetailProfileItemCurrencyText)
        ivProfileDetailProfileItemDetailIcon = profileItemView.findViewById(R.id.ivProfileDetailProfileItemDetailIcon)
        tvProfileDetailProfileItemMoneyUpDown = profileItemView.findViewById(R.id.tvProfileDetailProfileItemMoneyUpDown)

        liProfileDetailProfileItemRoot = profileItemView.findViewById(R.id.liProfileDetailProfileItemRoot)
        ivHasProfileDescription = profileItemView.findViewById(R.id.ivHasProfileDescription)

        // A null value stops the row here, so the title, description, sub text and badge all stay
        // at their layout defaults.
        if( profileListItem.profileValue == null ) return

        // The main text is set before the when block on purpose: setOtherProfileMoneyItem runs
        // inside the when and reaches changeMaskingStatus, which measures this text's length.
        tvProfileDetailProfileItemMain.text = profileListItem.profileValue

        // Maps each known category key to its title string. The money keys property, annualIncome
        // and parentsProperty also run setOtherProfileMoneyItem. Because let is inline, the else
        // branch returns from setView itself, so an unknown key leaves the title empty and skips
        // the rest of the setup.
        profileListItem.profileCategory?.let { profileCategory ->
            val text = when(profileCategory) {
                "character_type" -> getContext.getString(R.string.profile_title_character)
                "body_type" -> getContext.getString(R.string.profile_title_body)
                "height" -> getContext.getString(R.string.profile_title_tall)
                "marriage" -> getContext.getString(R.string.profile_title_marriage)
                "location" -> getContext.getString(R.string.profile_title_location)
                "job" -> getContext.getString(R.string.profile_title_job)
                "religion_type" -> getContext.getString(R.string.profile_title_religion)
                "car" -> getContext.getString(R.string.profile_title_car)
                "property" -> {
                    setOtherProfileMoneyItem(profileListItem)
                    getContext.getString(R.string.profile_title_assets_hold)
                }
                "annualIncome" -> {
                    setOtherProfileMoneyItem(profileListItem)
                    getContext.getString(R.string.profile_title_assets_year)
                }
                "education" -> getContext.getString(R.string.profile_title_education)
                "hopeRelationType" -> getContext.getString(R.string.profile_title_hope_relation_type)
                "parentsProperty" -> {
                    setOtherProfileMoneyItem(profileListItem)
                    getContext.getString(R.string.profile_title_assets_family)
                }
                "smoking_type" -> getContext.getString(R.string.profile_title_smoke)
                "drinking_type" -> getContext.getString(R.string.profile_title_drink)
                "age" -> getContext.getString(R.string.profile_title_age)
                "language_code" -> getContext.getString(R.string.profile_title_language_type)
                else -> return
            }

            tvProfileDetailProfileItemTitle.text = text

            // A non-empty description shows the indicator icon and makes the whole row open a
            // dialog with that text. A null or empty description leaves the row without a click
            // handler.
            profileListItem.profileDescription?.let { profileDescription ->
                if(profileDescription.isNotEmpty()) {
                    ivHasProfileDescription.visibility = View.VISIBLE

                    liProfileDetailProfileItemRoot.setOnClickListener {
                        WaltzDialog.Builder(context).setMessage(profileListItem.profileDescription).show()
                    }
                }
            }


            val tvProfileDetailProfileItemSubText = profileItemView.findViewById<TextView>(R.id.tvProfileDetailProfileItemSubText)

            val subProfileValue = profileListItem.subProfileValue
            // When there is no sub text the view is hidden with GONE, so it takes no space in the
            // layout.
            if( subProfileValue.isNullOrEmpty() ) {
                tvProfileDetailProfileItemSubText.visibility = View.GONE
            } else {
                tvProfileDetailProfileItemSubText.text = profileListItem.subProfileValue
            }


                val liProfileDetailProfileItemInspIconRoot = profileItemView.findViewById<LinearLayout>(R.id.liProfileDetailProfileItemInspIconRoot)
                val ivProfileDetailProfileItemInspStatus = profileItemView.findViewById<ImageView>(R.id.ivProfileDetailProfileItemInspStatus)
                val tvProfileDetailProfileItemInspStatus = profileItemView.findViewById<TextView>(R.id.tvProfileDetailProfileItemInspStatus)

                // A null inspState hides the whole badge and ends setup early, so the badge is
                // never drawn without a state.
                if( profileListItem.inspState == null ) {
                    liProfileDetailProfileItemInspIconRoot.visibility = View.GONE
                    return
                }

                // The badge style depends on certBadgeVisibleState. YES_CERT uses the agree
                // background and shows the status icon. NO_CERT uses the non-agree background and
                // hides the icon. Any other value hides the badge entirely. In both shown cases
                // the label comes from checkInsp.
                if(
                    profileListItem.certBadgeVisibleState == CertBadgeVisibleStateType.YES_CERT.code
                ) {
                    liProfileDetailProfileItemInspIconRoot.setBackgroundResource(R.drawable.bg_profile_agree)
                    ivProfileDetailProfileItemInspStatus.visibility = View.VISIBLE
                    tvProfileDetailProfileItemInspStatus.text = checkInsp(profileListItem.inspState)

                } else if(
                    profileListItem.certBadgeVisibleState == CertBadgeVisibleStateType.NO_CERT.code
                ) {

                    liProfileDetailProfileItemInspIconRoot.setBackgroundResource(R.drawable.bg_profile_agree_non)
                    ivProfileDetailProfileItemInspStatus.visibility = View.GONE
                    tvProfileDetailProfileItemInspStatus.text = checkInsp(profileListItem.inspState)
                } else {
                    liProfileDetailProfileItemInspIconRoot.visibility = View.GONE
                    ivProfileDetailProfileItemInspStatus.visibility = View.GONE

                    tvProfileDetailProfileItemInspStatus.text = ""
                }
        }
    }

    /**
     * Does nothing on the user's own profile. On another user's profile it shows the currency
     * symbol, currency text and up/down text, each prefixed with a space, and then applies the
     * masking state. moneyMaskingYn must not be null here, because the !! throws before masking is
     * applied.
     */
    @SuppressLint("SetTextI18n")
    private fun setOtherProfileMoneyItem(profileListItem: ProfileListItem) {
        if( !isMyProfile ) {
            tvProfileDetailProfileItemCurrencySymbol.visibility = View.VISIBLE
            tvProfileDetailProfileItemCurrencySymbol.text = profileListItem.currencySymbol

            tvProfileDetailProfileItemCurrencyText.visibility = View.VISIBLE
            tvProfileDetailProfileItemCurrencyText.text = " ${profileListItem.currencyText}"

            tvProfileDetailProfileItemMoneyUpDown.visibility = View.VISIBLE
            tvProfileDetailProfileItemMoneyUpDown.text = " ${profileListItem.moneyUpDownText}"

            changeMaskingStatus(profileListItem.moneyMaskingYn!!.isBoolean())
        }
    }


    /**
     * Masking greys out the value and symbol and shows the detail icon. It also turns the value
     * box into a button that offers to reveal the amount for moneyViewHeartQty hearts. Unmasking
     * clears the background and the click handler, and restores black text. The icon becomes
     * INVISIBLE rather than GONE, so the row keeps its layout width.
     */
    fun changeMaskingStatus(isMasking: Boolean) {
        if(isMasking) {
            ivProfileDetailProfileItemDetailIcon.visibility = View.VISIBLE
            rlProfileDetailProfileItemTextRoot.setBackgroundResource(R.drawable.bg_round_grey_line_1)
            tvProfileDetailProfileItemCurrencySymbol.setTextColor(ContextCompat.getColor(getContext, R.color.line_1))

            // 4글자 미만은 최소 길이 고정하여 부피 일정하게 유지
            if(tvProfileDetailProfileItemMain.text.toString().length < 4) {
                // Values shorter than four characters get a fixed 100dp width. For example, a
                // two-character value at density 2.0 gets 200px, while a value of four or more
                // characters keeps its existing layout params.
                val width = dpToPx(context, 100f)
                val params = RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT)
                tvProfileDetailProfileItemMain.layoutParams = RelativeLayout.LayoutParams(params)
            }

            tvProfileDetailProfileItemMain.setTextColor(ContextCompat.getColor(getContext, R.color.line_1))

            // The click handler casts the context to BaseActivity, so this row must be created
            // with a BaseActivity context for the reveal dialog to open.
            rlProfileDetailProfileItemTextRoot.setOnClickListener {
                (getContext as BaseActivity).showAskUseHeartDialog(HeartDialog.HeartType.HEART, profileListItem.moneyViewHeartQty.toString(), getContext.getString(R.string.profile_detail_open_money_dialog_title), getContext.getString(R.string.profile_detail_open_money_dialog_text))
                    .subscribe { isOk ->
                        if(isOk) {
                            // The stored heart count is kept as a string, and text that is not a
                            // number counts as 0 hearts.
                            val userHeartQty =  AppPreferences.getUserHeartQty().toIntOrNull() ?: 0

                            // With 20 hearts and a price of 30, the not-enough-hearts dialog
                            // opens. With 30 or more, the listener receives the item. If the user
                            // declines the dialog, nothing happens.
                            if(userHeartQty < profileListItem.moneyViewHeartQty) {
                                getContext.showNotEnoughHeartDialog()
                            } else {
                                openHideProfileClickListener.onClick(profileListItem)
                            }
                        }
                    }
            }
        } else {
            rlProfileDetailProfileItemTextRoot.background = null
            rlProfileDetailProfileItemTextRoot.setOnClickListener(null)
            ivProfileDetailProfileItemDetailIcon.visibility = View.INVISIBLE

            tvProfileDetailProfileItemMain.setTextColor(ContextCompat.getColor(context, R.color.font_black))
            tvProfileDetailProfileItemCurrencySymbol.setTextColor(ContextCompat.getColor(context, R.color.font_black))
        }
    }

    /**
     * Returns the certification label only when inspState equals the CERTIFICATION code. Every
     * other state, including null, gives an empty label.
     */
    private fun checkInsp(inspState: String?): String {
        if (inspState == InspState.CERTIFICATION.code) {
            return getContext.getString(R.string.profile_insp_state_22)
        }

        return ""
    }

    /**
     * Multiplies dp by the screen density, and toInt truncates the result: 100dp at density 2.625
     * gives 262.5, which becomes 262px.
     */
    fun dpToPx(context: Context, dp: Float): Int {
        val metrics = context.resources.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics).toInt()
    }

    /**
     * Implemented by the host screen. It is called only after the user confirms spending hearts
     * and has at least moneyViewHeartQty of them.
     */
    interface OpenHideProfileClickListener {
        fun onClick(profileListItem: ProfileListItem)
    }
}
