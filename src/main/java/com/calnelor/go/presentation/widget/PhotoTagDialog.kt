/*
 * Shows the given tags through PhotoTagAdapter and emits the selected tag on OK through the
 * subject returned by showDialog. The dialog completes that subject on every dismiss, so
 * subscribers get at most one tag followed by onComplete.
 */
package com.calnelor.go.presentation.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.domain.model.vo.MetadataVo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.dialog_photo_tag.*
import java.util.concurrent.TimeUnit

class PhotoTagDialog(context: Context, val tags: ArrayList<MetadataVo>) : AlertDialog(context) {
    private val callback = PublishSubject.create<MetadataVo>()

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            setBackgroundDrawable(ColorDrawable())
            setDimAmount(0.2f)
        }
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_photo_tag)
        rvContent.addItemDecoration(PhotoTagAdapter.TagItemDeco(context))
        rvContent.adapter = PhotoTagAdapter(tags)
        setEvent()
    }

    @SuppressLint("CheckResult")
    private fun setEvent() {
        btnCancel.clicks().subscribe({
            dismiss()
        })
        // Drops any repeat taps within one second of the first, so a double tap cannot emit twice
        // before the dismiss takes effect.
        btnOk.clicks().throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe({
            // Reads the adapter's current checkTag, which holds either the preset from showDialog
            // or the user's last tap.
            callback.onNext((rvContent.adapter as PhotoTagAdapter).checkTag)
            dismiss()
        })
    }

    override fun dismiss() {
        super.dismiss()
        callback.onComplete()
    }

    /**
     * show() must come first, because rvContent and its adapter are created in onCreate, which
     * runs when the dialog is first shown. Only then can the preset selection be stored in the
     * adapter.
     */
    fun showDialog(metadataVo: MetadataVo): PublishSubject<MetadataVo> {
        this.show()
        (rvContent.adapter as PhotoTagAdapter).let { adapter ->
            adapter.checkTag = metadataVo
        }
        return callback
    }
}
