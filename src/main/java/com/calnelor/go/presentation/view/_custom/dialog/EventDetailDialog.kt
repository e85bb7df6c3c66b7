/*
 * Shows a full event popup with the event image, a close button and a join button, and reports
 * which button was pressed, together with the event, through a PublishSubject. The Builder sets
 * the event before show(). onCreate reads the lateinit field, so calling show() without setting it
 * would throw. Each button emits a BtnClickEvent and then dismisses the dialog, which completes
 * the subject.
 */
package com.calnelor.go.presentation.view._custom.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.common.extension.load
import com.calnelor.go.data.remote.model.selectNoticeEventPopup.EventListItem
import io.reactivex.subjects.PublishSubject

class EventDetailDialog private constructor(context: Context) : AlertDialog(context, R.style.AppTheme) {
    private val callback = PublishSubject.create<BtnClickEvent>()
    private lateinit var eventListItem: EventListItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            setBackgroundDrawable(ColorDrawable())
            setDimAmount(0.2f)
        }
        setCanceledOnTouchOutside(false)
        // Both the back key and outside taps are disabled, so the dialog closes only through its
        // two buttons or a direct dismiss() call.
        setCancelable(false)
        setContentView(R.layout.dialog_popup_event)

        findViewById<ImageView>(R.id.ivPopupEventImage)!!.load(eventListItem.imageUrl)
        findViewById<ImageView>(R.id.ivPopupEventClose)!!.clicks().subscribe {
            callback.onNext(BtnClickEvent(BtnClickEvent.BtnType.CLOSE, eventListItem))
            dismiss()
        }
        findViewById<TextView>(R.id.tvPopupEventBtn)!!.apply {
            // A non-empty moveViewCode selects the first join label and an empty one selects the
            // second. The click emits JOIN_EVENT either way.
            text = if (eventListItem.moveViewCode.isNotEmpty()) {
                this@EventDetailDialog.context.getString(R.string.event_join_btn_title_01)
            } else {
                this@EventDetailDialog.context.getString(R.string.event_join_btn_title_02)
            }
            clicks().subscribe {
                callback.onNext(BtnClickEvent(BtnClickEvent.BtnType.JOIN_EVENT, eventListItem))
                dismiss()
            }
        }
    }

    override fun dismiss() {
        super.dismiss()
        callback.onComplete()
    }

    class Builder(context: Context) {
        val dialog = EventDetailDialog(context)

        fun setEventListItem(eventListItem: EventListItem) = apply {
            dialog.eventListItem = eventListItem
        }

        fun show(): PublishSubject<BtnClickEvent> {
            dialog.show()
            return dialog.callback
        }
    }

    data class BtnClickEvent(
        val btnType: BtnType,
        val eventListItem: EventListItem,
    ) {
        /**
         * Each value string equals the constant's own name.
         */
        enum class BtnType(val value: String) {
            CLOSE("CLOSE"),
            JOIN_EVENT("JOIN_EVENT"),
        }
    }
}
