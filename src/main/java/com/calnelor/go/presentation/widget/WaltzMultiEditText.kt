/*
 * Wraps a multi-line input whose look follows an edit-mode flag that is pushed through a
 * BehaviorSubject. Setting isEdit emits into editMode, and the init subscription then swaps the
 * text color and background. updateEditMode separately controls focusability and installs a click
 * listener that reports taps through touchCallback.
 */
package com.calnelor.go.presentation.widget

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import com.calnelor.go.R
import com.calnelor.go.common.extension.removeFocus

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import kotlinx.android.synthetic.main.layout_edittext_multi.view.*

class WaltzMultiEditText @JvmOverloads constructor(
    context: Context
    , attrs: AttributeSet? = null
    , defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr){

    // isEdit's initial true skips the setter, so nothing is emitted and the styling subscription
    // stays idle until isEdit is first assigned.
    private val editMode = BehaviorSubject.create<Boolean>()
    val touchCallback = PublishSubject.create<Boolean>()

    val editText: EditText
        get() {
            return findViewById(R.id.etContent)
        }

    val text:String
        get() = findViewById<EditText>(R.id.etContent).text.toString()

    // 편집 모드
    var isEdit = true
        set(`value`) {
            field = `value`
            editMode.onNext(isEdit)
        }

    init {
        LayoutInflater
            .from(context)
            .inflate(R.layout.layout_edittext_multi, this, true)

        editMode
            .subscribe {
                if (it) {
                    etContent.setTextColor(ResourcesCompat.getColor(resources, R.color.font_black, null))
                    // Editable mode drops the background. Read-only mode uses a grey font on a
                    // tinted background.
                    layoutBackground.background = null
                } else {
                    etContent.setTextColor(ResourcesCompat.getColor(resources, R.color.font_grey_2, null))
                    layoutBackground.setBackgroundResource(R.color.bg_edittext_multi)
                }
            }
    }

    fun maxLength(length: Int){
        editText.filters = arrayOf(InputFilter.LengthFilter(length))
    }

    fun updateEditMode(isEdit: Boolean){
        etContent.isFocusable = isEdit
        etContent.isFocusableInTouchMode = isEdit

        if(!etContent.isFocusable && etContent.isFocused){
            etContent.removeFocus(viewLine)
        }


        // This also sets the text color, so whichever of this call and the editMode subscriber
        // runs last decides the color.
        etContent.setTextColor(ContextCompat.getColor(context, if(isEdit) FONT_COLOR.NORMAL.value else FONT_COLOR.READONLY.value))

        etContent.setOnClickListener {
            touchCallback.onNext(true)
        }
    }
}
