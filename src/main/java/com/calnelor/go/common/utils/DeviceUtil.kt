package com.calnelor.go.common.utils

import android.accounts.AccountManager
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.telephony.TelephonyManager
import android.util.TypedValue
import android.view.inputmethod.InputMethodManager
import com.calnelor.go.BuildConfig
import com.calnelor.go.common.WaltzConst
import com.calnelor.go.domain.model.entity.NationEntity
import com.calnelor.go.domain.model.vo.PhoneNumberVo
import java.util.Locale

/**
 * Device facts sent with requests, and small device actions (keyboard, store page).
 */
object DeviceUtil {

    val appVersion: String get() = BuildConfig.VERSION_NAME

    val osVersion: String get() = Build.VERSION.RELEASE ?: ""

    val phoneName: String get() = Build.MODEL ?: ""

    val phoneCompany: String get() = Build.MANUFACTURER ?: ""

    val langCode: String get() = Locale.getDefault().language

    fun dpToPx(context: Context?, dp: Int): Int {
        val metrics = (context?.resources ?: android.content.res.Resources.getSystem()).displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), metrics).toInt()
    }

    fun hideKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: activity.window.decorView
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun showKeyboard(activity: Activity) {
        val view = activity.currentFocus ?: activity.window.decorView
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    /**
     * Opens the store page the server gave (AppPreferences.googleStore), else this app's page in
     * the market app.
     */
    fun goAppMarket(activity: Activity) {
        val url = AppPreferences.getGoogleStore().ifEmpty { "market://details?id=${activity.packageName}" }
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            Dlog.e("goAppMarket: ${e.message}")
        }
    }

    /** The SIM's country, upper case (e.g. "KR"), or "" when there is none. */
    fun getCountryCode(context: Context): String {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return telephony?.simCountryIso?.uppercase(Locale.ROOT) ?: ""
    }

    fun getTelOperatorName(context: Context): String {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        return telephony?.networkOperatorName ?: ""
    }

    /**
     * The device's own number, when the SIM gives one and the phone permission is granted.
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getDevicePhoneNumber(context: Context): PhoneNumberVo? {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val number = try {
            telephony?.line1Number
        } catch (e: SecurityException) {
            null
        }
        if (number.isNullOrEmpty()) return null
        return PhoneNumberVo(0, number.filter { it.isDigit() }, getCountryCode(context))
    }

    /**
     * The typed number for the chosen country: digits only, without the country's calling code
     * when it was typed with a '+', within WaltzConst's phone length; null otherwise.
     */
    fun getPhoneNumber(message: String, nation: NationEntity): PhoneNumberVo? {
        var digits = message.filter { it.isDigit() }
        val callingCode = nation.nationNo.toString()
        if (message.trim().startsWith("+") && digits.startsWith(callingCode)) {
            digits = digits.substring(callingCode.length)
        }
        if (digits.length < WaltzConst.phoneMinLength || digits.length > WaltzConst.phoneMaxLength) {
            return null
        }
        return PhoneNumberVo(nation.nationNo, digits, nation.countryCode)
    }

    /** The first Google account's e-mail on the device, or "". */
    fun getDeviceEmail(context: Context): String {
        return try {
            AccountManager.get(context).getAccountsByType("com.google").firstOrNull()?.name ?: ""
        } catch (e: SecurityException) {
            ""
        }
    }
}
