/*
 * Modal date picker that returns the chosen date as a year-month-day string through a
 * PublishSubject. showDialog parses an optional start value into selectYear, selectMonth and
 * selectDay before show(), and onCreate reads them to set the picker's range and start date. OK
 * emits the date, and every dismissal completes the subject.
 */
package com.calnelor.go.presentation.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.dialog_datepicker_spinner.*
import java.util.Calendar

class DatepickerSpinnerDialog(context: Context, val title: String = "") : AlertDialog(context) {
    private val callback: PublishSubject<String> = PublishSubject.create()
    private var titleText: String = title
    /**
     * A selectYear of 0 means no start value was given; selectMonth is 1-based.
     */
    private var selectYear = 0
    private var selectMonth = 1
    private var selectDay = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawable(ColorDrawable())
        window?.setDimAmount(0.2f)
        setCanceledOnTouchOutside(false)

        setContentView(R.layout.dialog_datepicker_spinner)

        // Selectable range: from 79 years ago up to Dec 31 of 19 years ago
        val currentDate = Calendar.getInstance()
        val min = Calendar.getInstance().apply { this.add(Calendar.YEAR, -79) }
        val max = Calendar
            .getInstance()
            .apply { this.set(currentDate.get(Calendar.YEAR), Calendar.DECEMBER, 31) }
            .apply { this.add(Calendar.YEAR, -19) }
        val currentDateFor30 = Calendar
            .getInstance()
            .apply { this.add(Calendar.YEAR, -30) }

        datePicker?.minDate = min.timeInMillis
        datePicker?.maxDate = max.timeInMillis

        // Without a start value the picker opens 30 years back, on today's month and day, which
        // lies inside the allowed range.
        if (selectYear == 0) {
            datePicker?.updateDate(currentDateFor30.get(Calendar.YEAR), currentDate.get(Calendar.MONTH), currentDate.get(Calendar.DAY_OF_MONTH))
        } else {
            // DatePicker months are zero-based, so a stored month of 5 becomes index 4.
            datePicker?.updateDate(selectYear, selectMonth - 1, selectDay)
        }

        setEvent()
        tvTitle.text = titleText
    }

    override fun setTitle(titleRes: Int) {
        titleText = context.getString(titleRes)
        // Until the content view exists tvTitle cannot be set, so the text is kept and applied in
        // onCreate.
        if (window?.peekDecorView() != null) tvTitle?.text = titleText
    }

    private fun setEvent() {
        btnCancel.clicks().subscribe {
            dismiss()
        }
        btnOk.clicks().subscribe {
            datePicker?.let {
                // The month is shifted back to 1-based and no part is zero-padded: year 1990,
                // month index 4 and day 7 give "1990-5-7".
                callback.onNext("${it.year}-${it.month + 1}-${it.dayOfMonth}")
            }
            dismiss()
        }
    }

    override fun dismiss() {
        super.dismiss()
        callback.onComplete()
    }

    fun showDialog(initValue: String): PublishSubject<String> {
        if (initValue.isNotEmpty()) {
            // "1990-5-7" sets all three parts. Any other number of parts keeps only the first as
            // the year and uses January 1. A non-numeric part makes toInt throw.
            val selectValues = initValue.split("-")
            if (selectValues.size == 3) {
                selectYear = selectValues[0].toInt()
                selectMonth = selectValues[1].toInt()
                selectDay = selectValues[2].toInt()
            } else {
                selectYear = selectValues[0].toInt()
                selectMonth = 1
                selectDay = 1
            }
        }
        show()
        return callback
    }
}
