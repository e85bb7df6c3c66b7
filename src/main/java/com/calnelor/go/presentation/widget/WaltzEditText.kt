/*
 * A compound text field built on ConstraintLayout that inflates a layout holding an EditText, a
 * description, an underline view and clear, mask and lock icons. Typed text flows through
 * textChangeEvents into message and out through textChangeCallback, while assigning message from
 * code writes into the EditText only when the text differs. Focus changes drive the clear icon and
 * the underline color, isPassword drives isMasking, and isEdit switches read-only styling through
 * updateEditMode. nextFocus chains fields so the keyboard's Next action moves focus along.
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

class WaltzEditText @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    companion object {
        const val MASK_CAHR = "\u25cf"
    }

    var message: String = ""
        set(value) {
            field = value
            // Setting text fires a text change event whose handler assigns message again, so the
            // equality check ends that round trip and keeps the caret from jumping while typing.
            if(value != editText.text.toString()) {
                editText.setText(value)
                editText.setSelection(value.length)
            }
        }
    val text: String
        get() = message

    var desc: String = ""
        set(value) {
            field = value
            tvDesc.text = desc
            // updateEditMode sets tvDesc visibility from isEdit alone, so a later call to it
            // replaces the visibility chosen here.
            tvDesc.visibility = if (value.isEmpty()) View.GONE else View.VISIBLE
        }

    var isEdit: Boolean = true
        set(value) {
            field = value
            updateEditMode(value)
        }

    var isEmail: Boolean = false
        set(value) {
            field = value
            // Only true changes the input type, so assigning false leaves the current type in
            // place; isNumber behaves the same way.
            if (value) {
                editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            }
        }

    var isNumber: Boolean = false
        set(value) {
            field = value
            if (value) {
                editText.inputType = InputType.TYPE_CLASS_NUMBER
            }
        }

    var isPassword: Boolean = false
        set(value) {
            field = value
            // The eye icon shows only for passwords, and a password field starts masked.
            isMasking = value
            if (isPassword) {
                editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            ivMasking.visibility = if (isPassword) View.VISIBLE else View.GONE
        }

    var isMasking = false
        set(value) {
            // The early return means assigning false to a fresh view changes nothing, because the
            // default is already false.
            if (field == value) return
            field = value
            ivMasking.setImageResource(if (isMasking) R.drawable.ic_eye_dis else R.drawable.ic_eye_act)
            if (isMasking)
                editText.transformationMethod = PasswordTransformationMethod()
            else
                editText.transformationMethod = SingleLineTransformationMethod()
            // The caret is put back at the end of message after the transformation method is
            // swapped, so "abc" leaves the selection at 3.
            editText.setSelection(message.length)
        }

    /**
     * Resolves the same view as etContent, but calls findViewById on every access.
     */
    val editText: EditText
        get() = findViewById<EditText>(R.id.etContent)

    private val tvDesc: TextView by lazy {
        findViewById<TextView>(R.id.tvDesc)
    }

    private val viewLine: View by lazy {
        findViewById<View>(R.id.viewLine)
    }

    private val etContent: EditText by lazy {
        findViewById<EditText>(R.id.etContent)
    }

    private val ivMasking: ImageView by lazy {
        findViewById<ImageView>(R.id.ivMasking)
    }

    private val ivLock: ImageView by lazy {
        findViewById<ImageView>(R.id.ivLock)
    }

    private val ivClear: ImageView by lazy {
        findViewById<ImageView>(R.id.ivClear)
    }

    /**
     * Emits the full text after each change, including changes made by assigning message and by
     * the clear icon.
     */
    val textChangeCallback: PublishSubject<String> = PublishSubject.create()

    /**
     * Only emits after isEdit has been assigned at least once, because the click listener is
     * installed in updateEditMode.
     */
    val touchCallback: PublishSubject<Boolean> = PublishSubject.create()

    init {
        // Must run before any lazy view is read, since each lookup searches the inflated children.
        LayoutInflater.from(context).inflate(R.layout.layout_edittext, this, true)
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, R.styleable.TextInputLayout)
            // index 4 of TextInputLayout styleable holds the hint
            val hint = ta.getString(4)
            hint?.let {
                etContent?.hint = hint
            }
            ta.recycle()
        }

        // Done is the default action until nextFocus replaces it with Next.
        etContent.imeOptions = EditorInfo.IME_ACTION_DONE

        // Focus
        etContent.focusChanges().subscribe {
            ivClear.visibility = if (it && etContent.text.isNotEmpty()) View.VISIBLE else View.GONE
            viewLine.setBackgroundResource((if (it) LINE_COLOR.FOCUS else LINE_COLOR.NORMAL).value)
            // Net result is that the clear icon is visible only while focused with non-empty text.
            if (it) {
                if (message.isEmpty()) ivClear.visibility = View.GONE else ivClear.visibility = View.VISIBLE
            } else {
                ivClear.visibility = View.GONE
            }
        }

        // Text
        etContent.textChangeEvents()
                .map {
                    // Here the setter finds the text already equal, so it does not call setText
                    // again.
                    message = it.text.toString()
                    textChangeCallback.onNext(message)
                }
                .subscribe {
                    // When the field is not focused and the text is not empty, the icon is left as
                    // it is.
                    if (message.isEmpty()) ivClear.visibility = View.GONE else if (etContent.isFocused) ivClear.visibility = View.VISIBLE
                }

        // Clear
        ivClear.clicks().subscribe {
            // The resulting text event hides the clear icon and emits an empty string to
            // textChangeCallback.
            etContent.setText("")
            etContent.setFocus()
        }

        // Masking
        ivMasking.clicks()
                .map {
                    !isMasking
                }.subscribe {
                    isMasking = it
                }
    }

    fun setHint(hint: String) {
        editText.hint = hint
    }

    fun setDescFontColor(colorState: ColorStateList) {
        tvDesc.setTextColor(colorState)
    }

    fun setDescFontSize(size: Float) {
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    fun maxLength(length: Int) {
        // Replaces every existing input filter with this single length filter.
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(length))
    }

    fun setLineColor(lineColor: LINE_COLOR) {
        viewLine.setBackgroundResource(lineColor.value)
    }

    fun updateEditMode(isEdit: Boolean){
        etContent.isFocusable = isEdit
        etContent.isFocusableInTouchMode = isEdit
        ivLock.visibility = if (isEdit) View.GONE else View.VISIBLE
        tvDesc.visibility = if (isEdit) View.VISIBLE else View.GONE

        if (!etContent.isFocusable && etContent.isFocused) {
            // Focus is moved off the field when it becomes read-only, so it cannot keep receiving
            // input.
            etContent.removeFocus(viewLine)
        }
        etContent.setTextColor(ContextCompat.getColor(context, (if (isEdit) FONT_COLOR.NORMAL else FONT_COLOR.READONLY).value))
        // The click listener is installed again on every call.
        etContent.setOnClickListener { touchCallback.onNext(true) }
    }

    fun setError() {
        etContent.clearFocus()
        viewLine.requestFocus()
        // The error color is set last, because losing focus makes the focus handler reset the
        // underline to the normal color.
        viewLine.setBackgroundResource(LINE_COLOR.ERROR.value)
    }

    fun nextFocus(waltzEditText: WaltzEditText) {
        nextFocus(waltzEditText.editText)
    }

    fun nextFocus(nextEditText: EditText) {
        etContent.imeOptions = EditorInfo.IME_ACTION_NEXT
        // Returning true consumes only the Next action, and other actions keep their default
        // handling.
        etContent.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                nextEditText.setFocus()
                true
            } else {
                false
            }
        }
    }
}
