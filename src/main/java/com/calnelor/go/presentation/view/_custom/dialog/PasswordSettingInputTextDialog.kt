/*
 * Shows a single-field password dialog built through Builder and sends each button tap as a Result
 * on the PublishSubject that Builder.show() returns. onCreate applies the title and message once
 * and binds both buttons; each button copies the field's text at the moment of the tap. dismiss()
 * completes the subject.
 */
package com.calnelor.go.presentation.view._custom.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import io.reactivex.subjects.PublishSubject

/**
 * Asks for a first password on an account that has none, with cancel (left) and OK (right)
 * buttons. Each tap emits a Result; with setIsClickDismiss(false) the caller closes it through
 * dismiss().
 */
class PasswordSettingInputTextDialog private constructor(context: Context) : AlertDialog(context) {

    /**
     * settingPassword is the raw field text, even for a cancel tap and even when empty; no length
     * or format check is made here.
     */
    class Result(val isRightClick: Boolean, val settingPassword: String)

    private val callback = PublishSubject.create<Result>()
    private var isClickDismiss = true
    private var title: String? = null
    private var message: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            setBackgroundDrawable(ColorDrawable())
            setDimAmount(0.2f)
        }
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_password_setting_input_text)

        // A null title or message hides its view, while an empty string keeps it visible but
        // blank.
        findViewById<TextView>(R.id.tvPasswordSettingTitle)!!.let { tv ->
            title?.let { tv.text = it } ?: run { tv.visibility = View.GONE }
        }
        findViewById<TextView>(R.id.tvPasswordSettingMessage)!!.let { tv ->
            message?.let { tv.text = it } ?: run { tv.visibility = View.GONE }
        }
        val etPassword = findViewById<EditText>(R.id.etPasswordSetting)!!

        findViewById<TextView>(R.id.tvPasswordSettingLeft)!!.clicks().subscribe {
            callback.onNext(Result(false, etPassword.text.toString()))
            if (isClickDismiss) dismiss()
        }
        findViewById<TextView>(R.id.tvPasswordSettingRight)!!.clicks().subscribe {
            callback.onNext(Result(true, etPassword.text.toString()))
            // The Result is emitted before dismissing, because once dismiss() completes the
            // subject any later value is dropped. With isClickDismiss false the dialog stays up,
            // and Builder.dismiss() has to end it.
            if (isClickDismiss) dismiss()
        }
    }

    override fun dismiss() {
        super.dismiss()
        callback.onComplete()
    }

    /**
     * onCreate reads these fields once, so every setter must be called before show().
     */
    class Builder(context: Context) {
        private val dialog = PasswordSettingInputTextDialog(context)

        fun setTitle(title: String): Builder {
            dialog.title = title
            return this
        }

        fun setMessage(message: String): Builder {
            dialog.message = message
            return this
        }

        fun setIsClickDismiss(isClickDismiss: Boolean): Builder {
            dialog.isClickDismiss = isClickDismiss
            return this
        }

        fun show(): PublishSubject<Result> {
            dialog.show()
            return dialog.callback
        }

        fun dismiss() {
            dialog.dismiss()
        }
    }
}
