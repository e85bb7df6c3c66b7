/*
 * A two-button confirmation dialog with an optional title, message and sub-message that reports
 * the user's choice through a PublishSubject. The nested Builder writes the dialog's private
 * fields, and onCreate reads them when the dialog is first shown, so setters must be called before
 * show(). The left button emits an empty string and the right button emits the stored code. Either
 * button then dismisses the dialog, which completes the subject.
 */
package com.calnelor.go.presentation.view._custom.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R

import io.reactivex.subjects.PublishSubject

import kotlinx.android.synthetic.main.dialog_move_view_code.*

class MoveViewCodeDialog private constructor(context: Context) : AlertDialog(context) {

    private var title: String? = null
    private var message: String? = null
    private var subMessage: String? = null

    // Stays empty unless setMoveViewCode is called, in which case the right button emits "" just
    // like the left one.
    private var moveViewCode = ""

    private var leftButtonTitle: String = context.getString(R.string.cancel)
    private var rightMoveViewButtonTitle: String = context.getString(R.string.ok)
    // Returned by Builder.show() after the dialog is shown; a PublishSubject delivers only to
    // observers already subscribed when a value is emitted.
    private val callback = PublishSubject.create<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A default ColorDrawable has color 0, making the window background transparent so only
        // the layout's own background shows.
        window?.setBackgroundDrawable(ColorDrawable())
        window?.setDimAmount(0.2f)

        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_move_view_code)

        // Null means the Builder setter was never called, so the view is hidden rather than left
        // with placeholder text.
        if (title == null) {
            tvMoveViewCodeDialogTitle.visibility = View.GONE
        } else {
            tvMoveViewCodeDialogTitle.text = title
        }

        if (message == null) {
            tvMoveViewCodeDialogMessage.visibility = View.GONE
        } else {
            tvMoveViewCodeDialogMessage.text = message
        }

        if (subMessage != null) {
            tvMoveViewCodeDialogSubMessage.text = subMessage
            tvMoveViewCodeDialogSubMessage.visibility = View.VISIBLE
        } else {
            tvMoveViewCodeDialogSubMessage.visibility = View.GONE
        }

        tvMoveViewCodeDialogLeft.text = leftButtonTitle
        // The divider copies the left button's visibility from the layout, because nothing here
        // changes that visibility.
        viewBtnLine.visibility = tvMoveViewCodeDialogLeft.visibility

        tvMoveViewCodeDialogRight.text = rightMoveViewButtonTitle

        // A subscriber sees "" followed by onComplete, since dismiss() completes the subject.
        tvMoveViewCodeDialogLeft.clicks().subscribe {
            callback.onNext("")
            dismiss()
        }
        tvMoveViewCodeDialogRight.clicks().subscribe {
            callback.onNext(moveViewCode)
            dismiss()
        }
    }

    // Cancelling the dialog, for example with the back key, also goes through dismiss(), so the
    // subject completes without emitting any value.
    override fun dismiss() {
        super.dismiss()
        callback.onComplete()
    }

    class Builder(context: Context) {
        private val dialog: MoveViewCodeDialog = MoveViewCodeDialog(context)

        fun setTitle(text: Int): Builder {
            dialog.title = dialog.context.getString(text)
            return this
        }

        fun setTitle(text: String): Builder {
            dialog.title = text
            return this
        }

        fun setMessage(text: Int): Builder {
            dialog.message = dialog.context.getString(text)
            return this
        }

        fun setMessage(text: String): Builder {
            dialog.message = text
            return this
        }

        fun setMoveViewCode(moveViewCode: String): Builder {
            dialog.moveViewCode = moveViewCode
            return this
        }

        fun setLeftButton(text: Int): Builder {
            dialog.leftButtonTitle = dialog.context.getString(text)
            return this
        }

        fun setRightButton(text: Int): Builder {
            dialog.rightMoveViewButtonTitle = dialog.context.getString(text)
            return this
        }

        fun setSubMessage(text: Int): Builder {
            dialog.subMessage = dialog.context.getString(text)
            return this
        }

        /**
         * Subscribe to the returned subject right away; values arrive only on button clicks.
         */
        fun show(): PublishSubject<String> {
            dialog.show()
            return dialog.callback
        }
    }
}
