/*
 * Shows a modal list of nations loaded from NationUseCase and hands the one the user picks to
 * whoever subscribes to the PublishSubject returned by showDialog. onCreate turns on the host
 * activity's loading state, builds the list and starts the load; the success or error callback of
 * that load turns it off again. Call setTitle before the first show, because the title is applied
 * only in onCreate. The saved country code is read only when the list arrives, to preselect and
 * scroll to that row. OK emits the adapter's selected item, if there is one, and every dismiss
 * completes the subject.
 */
package com.calnelor.go.presentation.widget

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.domain.model.entity.NationEntity
import com.calnelor.go.domain.usecase.app.NationUseCase
import com.calnelor.go.presentation.view._base.BaseActivity
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.dialog_nation.*

class NationDialog(private val baseActivity: BaseActivity, private val isShowNationNo: Boolean = true) : AlertDialog(baseActivity) {
    private val adapter = NationAdapter(baseActivity, isShowNationNo)
    private val callback = PublishSubject.create<NationEntity>()
    // Zero means no title was set, so the layout's own title text is kept.
    private var titleRes: Int = 0
    // Read only inside the load's success callback, not in onCreate.
    private var selectedCountryCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        baseActivity.startLoading()
        window?.apply {
            setBackgroundDrawable(ColorDrawable())
            setDimAmount(0.2f)
        }
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_nation)
        rvContent.layoutManager = LinearLayoutManager(context)
        rvContent.adapter = adapter
        if (titleRes != 0) tvTitle.setText(titleRes)
        setData()
        setEvent()
    }

    private fun setData() {
        NationUseCase()
            .get("")
            .subscribe({
                adapter.listItems = it
                selectedCountryCode?.let {
                    val selectedIndex = adapter.setSelectNation(it)
                    // Leaves about three rows above the selected one; for example, a match at
                    // index 10 scrolls to position 7.
                    rvContent.scrollToPosition(selectedIndex - 3)
                }
                adapter.notifyDataSetChanged()
                baseActivity.stopLoading()
            }, {
                WaltzToast.show(it.localizedMessage)
                baseActivity.stopLoading()
            })
    }

    @SuppressLint("CheckResult")
    private fun setEvent() {
        btnCancel.clicks().subscribe({
            dismiss()
        })
        btnOk.clicks().subscribe({
            adapter.selectedItem?.let {
                callback.onNext(it)
            }
            dismiss()
        })
    }

    override fun dismiss() {
        super.dismiss()
        // Completes the subject after any onNext from OK, and on its own after Cancel. Because a
        // PublishSubject ignores events after completion, a dismissed dialog cannot deliver a
        // second selection.
        callback.onComplete()
    }

    fun showDialog(nationCode: String?): PublishSubject<NationEntity> {
        show()
        nationCode?.let { selectedCountryCode = it }
        return callback
    }

    // Only stores the resource, since the views don't exist until onCreate; a call after the
    // dialog has been created has no visible effect.
    override fun setTitle(titleRes: Int) {
        this.titleRes = titleRes
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
