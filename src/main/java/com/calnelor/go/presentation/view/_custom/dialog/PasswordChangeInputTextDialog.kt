/*
 * Shows a two-field password dialog built through Builder and sends each button tap as a Result on
 * the PublishSubject that Builder.show() returns. Both fields are read when a button is tapped,
 * for cancel as well as OK, and dismiss() completes the subject. The focus helpers look the fields
 * up in the dialog, whose layout is set in onCreate, so they are meant for use after show().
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
import com.calnelor.go.common.extension.setFocus
import io.reactivex.subjects.PublishSubject

/**
 * Asks for the current and the new password, with cancel (left) and OK (right) buttons. Each tap
 * emits a Result; with setIsClickDismiss(false) the caller closes it through dismiss().
 */
class PasswordChangeInputTextDialog private constructor(context: Context) : AlertDialog(context) {

    /**
     * Both strings are the raw field text, possibly empty; no comparison or validation takes place
     * here.
     */
    class Result(val isRightClick: Boolean, val currentPassword: String, val changePassword: String)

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
        setContentView(R.layout.dialog_password_change_input_text)

        findViewById<TextView>(R.id.tvPasswordChangeTitle)!!.let { tv ->
            title?.let { tv.text = it } ?: run { tv.visibility = View.GONE }
        }
        findViewById<TextView>(R.id.tvPasswordChangeMessage)!!.let { tv ->
            message?.let { tv.text = it } ?: run { tv.visibility = View.GONE }
        }
        val etCurrent = findViewById<EditText>(R.id.etPasswordChangeCurrent)!!
        val etChange = findViewById<EditText>(R.id.etPasswordChangeNew)!!

        findViewById<TextView>(R.id.tvPasswordChangeLeft)!!.clicks().subscribe {
            callback.onNext(Result(false, etCurrent.text.toString(), etChange.text.toString()))
            if (isClickDismiss) dismiss()
        }
        findViewById<TextView>(R.id.tvPasswordChangeRight)!!.clicks().subscribe {
            callback.onNext(Result(true, etCurrent.text.toString(), etChange.text.toString()))
            // With isClickDismiss false the dialog stays up after OK, so the caller can move focus
            // with focusCurrentPassword or focusChangePassword and later close it with
            // Builder.dismiss().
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
        private val dialog = PasswordChangeInputTextDialog(context)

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

        /**
         * The safe call makes this do nothing when the field is not found.
         */
        fun focusCurrentPassword() {
            dialog.findViewById<EditText>(R.id.etPasswordChangeCurrent)?.setFocus()
        }

        fun focusChangePassword() {
            dialog.findViewById<EditText>(R.id.etPasswordChangeNew)?.setFocus()
        }

        /**
         * Closes the dialog and completes the subject that show() returned.
         */
        fun dismiss() {
            dialog.dismiss()
        }
    }
}
