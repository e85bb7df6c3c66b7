/*
 * Shows a modal card for one RelativeCharm value, with its large icon and its text resource, and
 * reports through a PublishSubject when the user taps the right button. The Builder must receive
 * setRelativeCharm before show(). onCreate runs on the first show() and reads the lateinit field,
 * so it would throw if the field were unset. A tap emits true and dismisses the dialog, and every
 * dismissal completes the subject.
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
import com.calnelor.go.common.enum_.RelativeCharm
import io.reactivex.subjects.PublishSubject

class CharmDialog private constructor(context: Context) : AlertDialog(context) {
    private val callback = PublishSubject.create<Boolean>()
    private lateinit var relativeCharm: RelativeCharm

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dialogWindow = window
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(ColorDrawable())
            dialogWindow.setDimAmount(0.2f)
        }
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_charm)

        findViewById<ImageView>(R.id.ivCharmIcon)!!.setImageResource(relativeCharm.largeDrawableId)
        findViewById<TextView>(R.id.tvCharmDialogContent02)!!.text = context.resources.getString(relativeCharm.textContent)
        findViewById<TextView>(R.id.tvRight)!!.clicks().subscribe {
            callback.onNext(true)
            dismiss()
        }
    }

    /**
     * Completing here ends a caller's subscription even if the dialog closes without a tap, for
     * example through the back key, which this dialog leaves enabled.
     */
    override fun dismiss() {
        super.dismiss()
        callback.onComplete()
    }

    class Builder(context: Context) {
        private val dialog = CharmDialog(context)

        fun setRelativeCharm(relativeCharm: RelativeCharm): Builder {
            dialog.relativeCharm = relativeCharm
            return this
        }

        fun show(): PublishSubject<Boolean> {
            dialog.show()
            return dialog.callback
        }
    }
}
