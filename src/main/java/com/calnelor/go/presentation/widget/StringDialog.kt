/*
 * Offers a wheel picker over a list of strings and emits the chosen string through the subject
 * returned by showDialog. Each showDialog overload sets selectedIndex before show(), so onCreate
 * can scroll the wheel to that entry after limiting the range to 0 through size - 1. OK emits the
 * wheel's current item, and every dismiss completes the subject.
 */
package com.calnelor.go.presentation.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.jakewharton.rxbinding3.view.clicks
import com.super_rabbit.wheel_picker.WheelAdapter
import com.calnelor.go.R
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.dialog_string.*

class StringDialog(context: Context, val arrayList: ArrayList<String>, val title: String = "") : AlertDialog(context) {
    private val callback = PublishSubject.create<String>()
    // Used only in onCreate to set the wheel's starting position.
    private var selectedIndex = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            setBackgroundDrawable(ColorDrawable())
            setDimAmount(0.2f)
        }
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_string)
        picker.adapter = Adapter()
        picker.max = arrayList.size - 1
        picker.min = 0
        // indexOf returns -1 when initValue is absent, so such a value falls back to the first
        // entry; for example, showDialog("x") on ["a","b"] starts at "a".
        if (selectedIndex < 0) selectedIndex = 0
        picker.scrollTo(selectedIndex)
        setEvent()
        // Assigned after setEvent, so this title replaces whatever the layout had.
        tvTitle.text = title
    }

    // Writes straight into tvTitle, which onCreate also sets from the constructor title when the
    // dialog is created.
    override fun setTitle(titleRes: Int) {
        tvTitle.text = context.getString(titleRes)
    }

    @SuppressLint("CheckResult")
    private fun setEvent() {
        btnCancel.clicks().subscribe({
            dismiss()
        })
        btnOk.clicks().subscribe({
            // Emits the string at the wheel's current position, supplied by Adapter.getValue.
            callback.onNext(picker.currentItem)
            dismiss()
        })
    }

    override fun dismiss() {
        super.dismiss()
        callback.onComplete()
    }

    fun showDialog(initValue: String): PublishSubject<String> {
        selectedIndex = arrayList.indexOf(initValue)
        show()
        return callback
    }

    fun showDialog(index: Int): PublishSubject<String> {
        selectedIndex = index
        show()
        return callback
    }

    inner class Adapter : WheelAdapter {

        override fun getValue(position: Int): String? {
            // Returns an empty string for any position outside 0 through size - 1, so out-of-range
            // wheel slots show blank instead of throwing.
            return if (position >= arrayList.size) {
                ""
            } else if (position > getMaxIndex()) {
                ""
            } else if (position < getMinIndex()){
                ""
            } else {
                arrayList[position]
            }
        }

        /**
         * Returns a constant; nothing in this dialog looks positions up by value.
         */
        override fun getPosition(vale: String): Int = 0

        override fun getTextWithMaximumLength(): String = ""

        override fun getMaxIndex(): Int = arrayList.size - 1

        override fun getMinIndex(): Int = 0

    }


}
