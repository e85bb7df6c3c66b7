/*
 * A compound text field that inflates its own layout and keeps the entered text in the message
 * field, which every getter of the text reads. Typing flows from the EditText through setMessage
 * into message and then out to textChangeCallback subscribers. Focus and text changes decide
 * whether the clear icon shows, and focus decides the underline color. The setters for password,
 * number and email change the input type, masking swaps the transformation method, and edit mode
 * toggles focusability, the lock icon and the text color.
 */
package com.calnelor.go.presentation.widget

import android.content.Context
import android.content.res.ColorStateList
import android.text.InputFilter
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.text.method.SingleLineTransformationMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.focusChanges
import com.jakewharton.rxbinding3.widget.textChangeEvents
import com.calnelor.go.R
import com.calnelor.go.common.extension.removeFocus
import com.calnelor.go.common.extension.setFocus

import io.reactivex.subjects.PublishSubject

class WaltzEditTextID @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    companion object {
        const val MASK_CAHR = "●"
    }

    private var isEmail: Boolean = false
    private var isMasking: Boolean = false
    private var isNumber: Boolean = false
    private var isPassword: Boolean = false
    private var message: String = ""
    private var desc: String = ""

    /**
     * Emits message after each text change, including the initial event RxBinding's
     * textChangeEvents sends on subscription.
     */
    private val textChangeCallback: PublishSubject<String> = PublishSubject.create()
    /**
     * Emits true on each click of the EditText, but only after updateEditMode has installed the
     * click listener.
     */
    private val touchCallback: PublishSubject<Boolean> = PublishSubject.create()

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_edittext_id, this, true)

        attrs?.let { attrs ->
            val styleable = context.obtainStyledAttributes(
                attrs,
                R.styleable.TextInputLayout
            )

            // index 4 of TextInputLayout holds the hint
            styleable.getString(4)?.let {
                findViewById<EditText>(R.id.etContentId)?.hint = it
            }
            // The TypedArray must be recycled once the hint has been read.
            styleable.recycle()
        }

        // Done is the default IME action; nextFocus replaces it with Next.
        findViewById<EditText>(R.id.etContentId)?.imeOptions = EditorInfo.IME_ACTION_DONE

        findViewById<EditText>(R.id.etContentId).focusChanges().subscribe { hasFocus ->
            findViewById<ImageView>(R.id.ivClear).visibility =
                    if (hasFocus && findViewById<EditText>(R.id.etContentId).length() != 0) View.VISIBLE else View.GONE

            // Any error color set by setError is replaced here on the next focus change.
            findViewById<View>(R.id.viewLine).setBackgroundResource(if (hasFocus) LINE_COLOR.FOCUS.value else LINE_COLOR.NORMAL.value)

            if (hasFocus) {
                if (message.isEmpty()) {
                    findViewById<ImageView>(R.id.ivClear).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.ivClear).visibility = View.VISIBLE
                }
            } else {
                findViewById<ImageView>(R.id.ivClear).visibility = View.GONE
            }
        }

        // The work happens in map. Because the text already equals the new value, setMessage
        // returns early at its equality check instead of calling setText again, so the update does
        // not loop. It then emits message.
        findViewById<EditText>(R.id.etContentId).textChangeEvents().map {
            setMessage(it.text.toString())
            textChangeCallback.onNext(message)
        }.subscribe {
            // This hides the icon when the text is empty but never hides it for an unfocused field
            // with text; the focus handler covers that case.
            if (message.isEmpty()) {
                findViewById<ImageView>(R.id.ivClear).visibility = View.GONE
            } else {
                if (findViewById<EditText>(R.id.etContentId).isFocused)
                    findViewById<ImageView>(R.id.ivClear).visibility = View.VISIBLE
            }
        }
        // Clearing the text fires a text change event, which empties message and hides the clear
        // icon before focus returns to the field.
        findViewById<ImageView>(R.id.ivClear).clicks().subscribe {
            findViewById<EditText>(R.id.etContentId).setText("")
            findViewById<EditText>(R.id.etContentId).setFocus()
        }

        findViewById<ImageView>(R.id.ivMasking).clicks().map { !isMasking }.subscribe {
            setMasking(it)
        }
    }

    fun getMessage(): String {
        return message
    }

    fun setMessage(value: String) {
        message = value
        if (value == getEditText().text.toString()) return
        getEditText().setText(message)
        getEditText().setSelection(message.length)
    }

    /**
     * updateEditMode also sets tvDesc visibility, so whichever call runs last decides it. For
     * example, setEdit(true) after setDesc("") shows the empty description.
     */
    fun setDesc(message: String) {
        this.desc = message
        findViewById<TextView>(R.id.tvDesc).text = desc
        findViewById<TextView>(R.id.tvDesc).visibility = if (message.isEmpty()) View.GONE else View.VISIBLE
    }

    fun getText(): String {
        return message
    }

    fun getEditText(): EditText {
        return findViewById(R.id.etContentId)
    }

    fun getDesc(): String {
        return desc
    }

    fun setHint(hint: String) {
        findViewById<EditText>(R.id.etContentId).hint = hint
    }

    fun getTextChangeCallback() : PublishSubject<String> = textChangeCallback

    fun setDescFontColor(color: ColorStateList) {
        findViewById<TextView>(R.id.tvDesc).setTextColor(color)
    }

    fun setDescFontSize(size: Float) {
        // The size is in pixels, not sp.
        findViewById<TextView>(R.id.tvDesc).setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    fun maxLength(length: Int) {
        // This replaces all existing input filters with only the length filter.
        getEditText().filters = arrayOf(InputFilter.LengthFilter(length))
    }

    fun setLineColor(color: LINE_COLOR) {
        findViewById<View>(R.id.viewLine).setBackgroundResource(color.value)
    }

    fun getTouchCallback(): PublishSubject<Boolean> = touchCallback

    private var isEdit: Boolean = true
    //읽기 모드일때는 false , 편집모드일때는 true
    fun isEdit(): Boolean = isEdit
    fun setEdit(edit: Boolean) {
        isEdit = edit
        updateEditMode(isEdit)
    }

    fun isPassword(): Boolean = isPassword

    /**
     * Turning password off unmasks the text and hides the eye icon, but it leaves inputType
     * unchanged.
     */
    fun setPassword(isPassword: Boolean) {
        this.isPassword = isPassword
        setMasking(isPassword)
        if(this.isPassword) {
            getEditText().inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        findViewById<ImageView>(R.id.ivMasking).visibility = if (this.isPassword) View.VISIBLE else View.GONE
    }

    fun isNumber(): Boolean = isNumber

    /**
     * Passing false leaves inputType untouched; whichever type setter ran last with true decides
     * the input type.
     */
    fun setNumber(isNumber: Boolean) {
        this.isNumber = isNumber
        if(isNumber) {
            getEditText().inputType = InputType.TYPE_CLASS_NUMBER
        }
    }

    fun isEmail(): Boolean = isEmail

    fun setEmail(isEmail: Boolean) {
        this.isEmail = isEmail
        if(isEmail) {
            getEditText().inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        }
    }

    fun isMasking(): Boolean = isMasking

    /**
     * The early return keeps repeated calls from resetting the transformation and the cursor. The
     * eye icon shows ic_eye_dis while the text is masked.
     */
    fun setMasking(isMasking: Boolean) {
        if(this.isMasking == isMasking) return
        this.isMasking = isMasking
        findViewById<ImageView>(R.id.ivMasking).setImageResource(if (this.isMasking) R.drawable.ic_eye_dis else R.drawable.ic_eye_act)

        if (this.isMasking) {
            getEditText().transformationMethod = PasswordTransformationMethod()
        } else {
            getEditText().transformationMethod = SingleLineTransformationMethod()
        }
        // After the transformation method changes, the cursor is placed at the end of the text.
        getEditText().setSelection(message.length);
    }

    /**
     * A field that is focused when it becomes non-focusable hands its focus to viewLine through
     * removeFocus. The click listener is reinstalled on each call.
     */
    fun updateEditMode(isEdit: Boolean) {
        getEditText().isFocusable = isEdit
        getEditText().isFocusableInTouchMode = isEdit
        findViewById<ImageView>(R.id.ivLock).visibility = if (isEdit) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tvDesc).visibility = if(isEdit) View.VISIBLE else View.GONE

        if (!getEditText().isFocusable && getEditText().isFocused){
            getEditText().removeFocus(findViewById<View>(R.id.viewLine))
        }

        getEditText().setTextColor(ContextCompat.getColor(context, if (isEdit) FONT_COLOR.NORMAL.value else FONT_COLOR.READONLY.value))

        getEditText().setOnClickListener {
            touchCallback.onNext(true)
        }
    }

    /**
     * Clearing focus runs the focus handler, which sets the normal line color, so the error color
     * has to be applied last.
     */
    fun setError() {
        getEditText().clearFocus()
        findViewById<View>(R.id.viewLine).requestFocus()
        findViewById<View>(R.id.viewLine).setBackgroundResource(LINE_COLOR.ERROR.value)
    }

    fun nextFocus(waltzEditText: WaltzEditText) {
        nextFocus(waltzEditText.editText)
    }

    /**
     * This replaces any earlier editor action listener. Only the Next action is handled; returning
     * false for other actions leaves them to the default handling.
     */
    fun nextFocus(nextEditText: EditText) {
        getEditText().imeOptions = EditorInfo.IME_ACTION_NEXT
        getEditText().setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_NEXT -> {
                    nextEditText.setFocus()
                    true
                }
                else -> false
            }
        }
    }
}
