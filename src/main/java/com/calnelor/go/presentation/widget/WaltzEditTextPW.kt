/*
 * Wraps a single-line input in a ConstraintLayout with a clear button, a mask toggle, a lock icon,
 * a description label and an underline, and republishes typed text through an Rx subject. Focus,
 * text-change and click streams wired in init keep the clear icon, line color and masking in step
 * with the text held in message. The isPassword, isEmail and isNumber setters each pick an input
 * type, and whichever is set last wins. Setting isEdit or calling updateEditMode switches between
 * editable and read-only looks, and read-only taps are reported through touchCallback.
 */
package com.calnelor.go.presentation.widget

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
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

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.view.focusChanges
import com.jakewharton.rxbinding3.widget.textChangeEvents
import com.calnelor.go.R
import com.calnelor.go.common.extension.removeFocus
import com.calnelor.go.common.extension.setFocus

import io.reactivex.subjects.PublishSubject

import kotlinx.android.synthetic.main.layout_edittext_pw.view.*

class WaltzEditTextPW @JvmOverloads constructor(
    context: Context
    , attrs: AttributeSet? = null
    , defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr){

    companion object{
        const val MASK_CAHR = "\u25CF"
    }

    val textChangeCallback = PublishSubject.create<String>()
    val touchCallback = PublishSubject.create<Boolean>() // 읽기 모드 일 경우 클릭한 이벤트를 받기 위한 변수

    val editText: EditText
        get() {
            return etContentPw
        }

    // Turning this on also turns masking on and shows the eye toggle. Turning it off calls
    // isMasking = false, which does nothing if masking was already off, but it still hides the
    // toggle.
    var isPassword = false
        set(`value`) {
            field = `value`
            isMasking = `value`
            if (isPassword) {
                editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            ivMasking.visibility = if (isPassword) View.VISIBLE else View.GONE
        }

    var isEmail = false
        set(`value`) {
            field = `value`
            if (`value`) {
                editText.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            }
        }

    var isNumber = false
        set(`value`) {
            field = `value`
            if (`value`) {
                editText.inputType = InputType.TYPE_CLASS_NUMBER
            }
        }

    var isMasking = false
        set(`value`) {
            // The early return skips redundant transformation swaps and icon reloads when the flag
            // does not change.
            if (field == `value`) {
                return
            }
            field = `value`

            ivMasking.setImageResource(if (isMasking) R.drawable.ic_eye_dis else R.drawable.ic_eye_act)
            if (isMasking) {
                etContentPw.transformationMethod = PasswordTransformationMethod()
            } else {
                etContentPw.transformationMethod = SingleLineTransformationMethod()
            }
            // Swapping the transformation method can move the cursor, so it is put back after the
            // last character of message.
            etContentPw.setSelection(message.length)
        }

    var message:String = ""
        set(`value`) {
            field = `value`
            // Text-change events write the field's own text back into message. This check then
            // returns before setText, which would fire another change event and reset the cursor.
            if (message == etContentPw.text.toString()) {
                return
            }

            etContentPw.setText(message)
            etContentPw.setSelection(message.length)
        }

    var desc:String = ""
        set(`value`) {
            field = `value`

            tvDesc.text = desc
            // updateEditMode also sets tvDesc visibility, so whichever of the two runs last
            // decides it.
            tvDesc.visibility = if (desc.isEmpty()) View.GONE else View.VISIBLE
        }

    // 편집 모드
    var isEdit = true
        set(`value`) {
            field = `value`
            updateEditMode(isEdit)
        }

    init {
        LayoutInflater
            .from(context)
            .inflate(R.layout.layout_edittext_pw, this, true)

        attrs?.run {
            val typedArray: TypedArray = context.obtainStyledAttributes(this, R.styleable.TextInputLayout)

            // attribute at index 4 is used as the hint
            typedArray.getString(4)?.let { hint ->
                etContentPw?.hint = hint
            }
            typedArray.recycle()
        }

        // Done is the default keyboard action until nextFocus switches it to Next.
        etContentPw.imeOptions = EditorInfo.IME_ACTION_DONE

        etContentPw
            .focusChanges()
            .subscribe{

                ivClear.visibility = if (it && !etContentPw.text.isEmpty()) View.VISIBLE else View.GONE
                viewLine.setBackgroundResource( if(it) LINE_COLOR.FOCUS.value else LINE_COLOR.NORMAL.value)

                // The net effect is that the clear icon shows only while the field is focused and
                // message is non-empty. For example, focus with "ab" shows it, and losing focus
                // hides it.
                if(it){
                    if(message.isEmpty()){
                        ivClear.visibility = View.GONE
                    } else {
                        ivClear.visibility = View.VISIBLE
                    }
                } else {
                    ivClear.visibility = View.GONE
                }
            }

        etContentPw
            .textChangeEvents()
            .map {
                // message is updated before the subscriber's visibility check reads it, and before
                // textChangeCallback listeners are notified.
                message = it.text.toString()
                textChangeCallback.onNext(message)
            }
            .subscribe{
                if(message.isEmpty()){
                    ivClear.visibility = View.GONE
                } else {
                    if(etContentPw.isFocused){
                        ivClear.visibility = View.VISIBLE
                    }
                }
            }

        ivClear
            .clicks()
            .subscribe{
                // Emptying the text fires a change event that sets message to "" and hides the
                // clear icon. The field is then focused again so the user can keep typing.
                etContentPw.setText("")
                etContentPw.setFocus()
            }

        ivMasking
            .clicks()
            .map{
            !isMasking
        }.subscribe{
            isMasking = it
        }
    }

    // Each call replaces the field's click listener, so read-only taps are reported once through
    // touchCallback rather than stacking listeners.
    fun updateEditMode(isEdit:Boolean){
        etContentPw.isFocusable = isEdit
        etContentPw.isFocusableInTouchMode = isEdit

        ivLock.visibility = if (isEdit) GONE else VISIBLE
        tvDesc.visibility = if (isEdit) VISIBLE else GONE

        // A field that is no longer focusable but still holds focus hands it to viewLine through
        // removeFocus.
        if(!etContentPw.isFocusable && etContentPw.isFocused){
            etContentPw.removeFocus(viewLine)
        }


        etContentPw.setTextColor(ContextCompat.getColor(context, if(isEdit) FONT_COLOR.NORMAL.value else FONT_COLOR.READONLY.value))

        etContentPw.setOnClickListener {
            touchCallback.onNext(true)
        }
    }

    fun setHint(hint:String){
        editText.hint = hint
    }

    fun setDescFontColor(color: ColorStateList){
        tvDesc.setTextColor(color)
    }

    fun setDescFontSize(size:Float){
        // The size is taken in raw pixels, not scaled sp.
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    fun maxLength(length:Int){
        // All existing input filters are replaced by one length filter.
        editText.filters = arrayOf(InputFilter.LengthFilter(length))
    }

    fun setLineColor(color: LINE_COLOR){
        viewLine.setBackgroundResource(color.value)
    }

    /**
     * Error 설정
     */
    fun setError(){
        // Clearing focus runs the focus handler, which sets the normal line color. The error color
        // is set afterwards so that it stays.
        etContentPw.clearFocus()
        viewLine.requestFocus()
        viewLine.setBackgroundResource(LINE_COLOR.ERROR.value)
    }

    fun getText():String{
        return message
    }

    fun nextFocus(waltzEditText: WaltzEditText){
        nextFocus(waltzEditText.editText)
    }

    fun nextFocus(nextEditText: EditText){
        // Replaces the default Done action so the keyboard shows Next.
        etContentPw.imeOptions = EditorInfo.IME_ACTION_NEXT

        etContentPw.setOnEditorActionListener { v, actionId, event ->

            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                nextEditText.setFocus()

                // Returning true consumes Next, and any other action returns false to keep the
                // default handling.
                return@setOnEditorActionListener true
            }

            false
        }


    }
}
