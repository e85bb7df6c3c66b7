/*
 * Shows the dialog through its Builder, which sets the country code before show(), so that
 * onCreate can read it when it builds the view. OK strips non-digits, checks the length, emits one
 * Data and then dismisses. Every close completes the subject, so subscribers get at most one
 * value.
 */
package com.calnelor.go.presentation.view.setting.ban.phone.view

import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.presentation.widget.WaltzToast
import io.reactivex.subjects.PublishSubject
import java.util.Locale

/**
 * Direct entry of a number to block, with an optional name. The country shown is the ISO code the
 * caller found for the device's network. OK emits the digits and the trimmed name, then closes.
 */
class InputPhoneNumberDialog private constructor(activity: Activity) : AlertDialog(activity) {

    data class Data(val phoneNumber: String, val name: String)

    private val callback = PublishSubject.create<Data>()
    /**
     * Read only in onCreate. Null or empty hides the country label.
     */
    private var countryNameCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            setBackgroundDrawable(ColorDrawable())
            setDimAmount(0.2f)
        }
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_input_phone_number)

        findViewById<TextView>(R.id.tvInputPhoneNumberCountry)!!.let { tv ->
            if (countryNameCode.isNullOrEmpty()) {
                tv.visibility = View.GONE
            } else {
                // Locale.ROOT keeps the upper-casing independent of the device locale.
                tv.text = countryNameCode!!.uppercase(Locale.ROOT)
            }
        }
        val etPhoneNumber = findViewById<EditText>(R.id.etInputPhoneNumber)!!
        val etName = findViewById<EditText>(R.id.etInputPhoneNumberName)!!

        findViewById<TextView>(R.id.tvInputPhoneNumberCancel)!!.clicks().subscribe {
            dismiss()
        }
        findViewById<TextView>(R.id.tvInputPhoneNumberOk)!!.clicks().subscribe {
            // For example, "010-1234 5678" becomes "01012345678", which is 11 digits and so is
            // accepted.
            val phoneNumber = etPhoneNumber.text.toString().replace("[^0-9]".toRegex(), "")
            // Same bounds as the contact import: 6 to 20 digits.
            if (phoneNumber.length < 6 || phoneNumber.length > 20) {
                WaltzToast.show(R.string.setting_block_member_item_phone_toast_check_size)
                return@subscribe
            }
            callback.onNext(Data(phoneNumber, etName.text.toString().trim()))
            dismiss()
        }
    }

    override fun dismiss() {
        super.dismiss()
        // Completing after super.dismiss() covers both Cancel and OK.
        callback.onComplete()
    }

    class Builder(activity: Activity) {
        private val dialog = InputPhoneNumberDialog(activity)

        fun setCountryForNameCode(countryNameCode: String?): Builder {
            dialog.countryNameCode = countryNameCode
            return this
        }

        /**
         * The subject does not replay, but values come only from later OK clicks, so subscribing
         * to the returned subject right after show() misses nothing.
         */
        fun show(): PublishSubject<Data> {
            dialog.show()
            return dialog.callback
        }
    }
}
