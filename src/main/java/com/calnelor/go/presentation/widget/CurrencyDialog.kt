/*
 * Modal currency picker that returns the chosen CurrencyVo through a PublishSubject. showDialog
 * picks the start index and calls show(), which triggers onCreate; onCreate builds the
 * CurrencyAdapter and wires the buttons, and OK emits the adapter's checkItem. Every dismissal,
 * cancel included, completes the subject, so callers receive at most one value.
 */
package com.calnelor.go.presentation.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.domain.model.vo.CurrencyVo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.dialog_currency.*
import java.util.concurrent.TimeUnit

class CurrencyDialog(context: Context, val items: ArrayList<CurrencyVo>) :
    AlertDialog(context) {

    lateinit var adapter: CurrencyAdapter
    private val callback: PublishSubject<CurrencyVo> = PublishSubject.create()
    private var selectedIndex: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawable(ColorDrawable())
        window?.setDimAmount(0.2f)
        setCanceledOnTouchOutside(false)

        setContentView(R.layout.dialog_currency)
        init()
        setEvent()
    }

    private fun init() {
        adapter = CurrencyAdapter(items)
        rvCurrency.adapter = adapter

        if (selectedIndex > 0) {
            rvCurrency.scrollToPosition(selectedIndex)
        }
        // The list must not be empty, because items[selectedIndex] is read even when the index is
        // 0. This sets checkItem but not the item's isChoice flag.
        adapter.checkItem = items[selectedIndex]
    }

    private fun setEvent() {
        btnCancel.clicks().subscribe {
            dismiss()
        }
        // throttleFirst ignores further OK taps for one second after the first.
        btnOk.clicks().throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                adapter.checkItem?.let {
                    callback.onNext(it)
                    dismiss()
                } ?: WaltzToast.show(R.string.profile_currency_dialog_title)
            }
    }

    override fun dismiss() {
        super.dismiss()
        callback.onComplete()
    }

    fun showDialog(initCurrency: CurrencyVo?): PublishSubject<CurrencyVo> {
        // indexOf relies on CurrencyVo equality. A null or unlisted currency gives 0, while a
        // match at index 3 scrolls the list to row 3.
        selectedIndex = initCurrency?.let { items.indexOf(it) }?.takeIf { it >= 0 } ?: 0
        show()
        return callback
    }
}
