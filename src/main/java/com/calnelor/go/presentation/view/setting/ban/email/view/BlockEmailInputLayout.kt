package com.calnelor.go.presentation.view.setting.ban.email.view

import android.app.Activity
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.calnelor.go.R
import com.calnelor.go.common.extension.setFocus

/**
 * One titled field for an email domain to block, such as "company.com". An empty field is valid
 * and means no entry; a filled one must be a domain name.
 */
class BlockEmailInputLayout(
    private val activity: Activity,
    private val blockEmailTitle: String
) : LinearLayout(activity) {

    init {
        orientation = VERTICAL
        LayoutInflater.from(activity).inflate(R.layout.layout_block_email_input, this, true)
        findViewById<TextView>(R.id.tvBlockEmailInputTitle).text = blockEmailTitle
    }

    var email: String
        get() = findViewById<EditText>(R.id.etBlockEmailInput).text.toString().trim()
        set(value) {
            findViewById<EditText>(R.id.etBlockEmailInput).setText(value)
            findViewById<TextView>(R.id.tvBlockEmailInputError).visibility = View.GONE
        }

    /**
     * Shows the error line under an invalid field and hides it under a valid one.
     */
    fun checkIsEmailFormat(): Boolean {
        val value = email
        val isFormat = value.isEmpty() || Patterns.DOMAIN_NAME.matcher(value).matches()
        findViewById<TextView>(R.id.tvBlockEmailInputError).visibility = if (isFormat) View.GONE else View.VISIBLE
        return isFormat
    }

    fun setFocus() {
        findViewById<EditText>(R.id.etBlockEmailInput).setFocus()
    }
}
