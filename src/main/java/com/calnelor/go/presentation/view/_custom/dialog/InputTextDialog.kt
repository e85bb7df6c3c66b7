/*
 * Holds the settings that Builder stores, applies them once in onCreate, and reports every button
 * tap as a Result on the PublishSubject that Builder.show() returns. Both buttons copy the
 * EditText's text at the moment of the tap. dismiss() completes the subject, whether it is reached
 * by a tap while isClickDismiss is true or through Builder.dismiss().
 */
package com.calnelor.go.presentation.view._custom.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import io.reactivex.subjects.PublishSubject

/**
 * One-line text input with cancel (left) and OK (right) buttons. Each tap emits a Result; with
 * setIsClickDismiss(false) the dialog stays open and the caller closes it through dismiss().
 */
class InputTextDialog private constructor(context: Context) : AlertDialog(context) {

    /**
     * value is a raw android.text.InputType flag set; EMAIL ORs the text class with the
     * email-address variation, and onCreate assigns that result straight to the field.
     */
    enum class InputType(val value: Int) {
        TEXT(android.text.InputType.TYPE_CLASS_TEXT),
        EMAIL(android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
    }

    /**
     * isRightClick is true only for the right button; value is a String copied from the Editable
     * at tap time, so later edits do not change a Result that was already emitted.
     */
    class Result(val isRightClick: Boolean, private val value: String) {
        fun getEditTextValue(): String = value
    }

    private val callback = PublishSubject.create<Result>()
    private var isClickDismiss = true
    private var title: String? = null
    private var message: String? = null
    private var hint: String? = null
    private var inputType = InputType.TEXT
    /**
     * 0, and any negative value, leaves the length unlimited, because the filter is only installed
     * when maxLength > 0.
     */
    private var maxLength = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            setBackgroundDrawable(ColorDrawable())
            setDimAmount(0.2f)
        }
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_input_text)

        findViewById<TextView>(R.id.tvInputTextTitle)!!.let { tv ->
            title?.let { tv.text = it } ?: run { tv.visibility = View.GONE }
        }
        findViewById<TextView>(R.id.tvInputTextMessage)!!.let { tv ->
            message?.let { tv.text = it } ?: run { tv.visibility = View.GONE }
        }
        val editText = findViewById<EditText>(R.id.etInputText)!!
        editText.inputType = inputType.value
        hint?.let { editText.hint = it }
        // Assigning filters replaces the whole array, so filters from the layout are dropped
        // whenever a limit is set; setMaxLength(20) stops input at 20 characters.
        if (maxLength > 0) {
            editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))
        }

        findViewById<TextView>(R.id.tvInputTextLeft)!!.clicks().subscribe {
            callback.onNext(Result(false, editText.text.toString()))
            // With isClickDismiss false, repeated taps each emit a Result while the dialog and the
            // subject stay open.
            if (isClickDismiss) dismiss()
        }
        findViewById<TextView>(R.id.tvInputTextRight)!!.clicks().subscribe {
            callback.onNext(Result(true, editText.text.toString()))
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
        private val dialog = InputTextDialog(context)

        fun setIsClickDismiss(isClickDismiss: Boolean): Builder {
            dialog.isClickDismiss = isClickDismiss
            return this
        }

        fun setTitle(title: String): Builder {
            dialog.title = title
            return this
        }

        fun setMessage(message: String): Builder {
            dialog.message = message
            return this
        }

        fun setInputType(inputType: InputType): Builder {
            dialog.inputType = inputType
            return this
        }

        fun setMaxLength(maxLength: Int): Builder {
            dialog.maxLength = maxLength
            return this
        }

        fun setHint(hint: String): Builder {
            dialog.hint = hint
            return this
        }

        fun show(): PublishSubject<Result> {
            dialog.show()
            return dialog.callback
        }

        /**
         * Closes the dialog and completes the subject; a dialog built with
         * setIsClickDismiss(false) is closed this way.
         */
        fun dismiss() {
            dialog.dismiss()
        }
    }
}
