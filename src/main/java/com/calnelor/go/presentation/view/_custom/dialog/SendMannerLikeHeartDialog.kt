/*
 * Shows a modal dialog with an optional heart count, title and message, a text box for a short
 * note, and one or two buttons, then reports the user's choice through an Rx subject. The Builder
 * fills the private fields and show() displays the dialog and hands back the subject. onCreate
 * reads those fields on the first show, so every setter must run before show(). Each button press
 * emits one MannerLikeClickData and dismisses the dialog, and every dismissal completes the
 * subject, so a subscriber sees at most one item before completion.
 */
package com.calnelor.go.presentation.view._custom.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R

import io.reactivex.subjects.PublishSubject

class SendMannerLikeHeartDialog private constructor(context: Context) : AlertDialog(context) {

    companion object {
        const val DEF_CANCEL_EDIT_TEXT_VALUE = "[:CANCEL:]"
    }

    class Builder(context: Context) {
        private val dialog = SendMannerLikeHeartDialog(context)

        fun setHartCount(heartCount: String?): Builder {
            dialog.heartCount = heartCount
            return this
        }

        fun setTitle(@StringRes text: Int): Builder {
            dialog.title = dialog.context.getString(text)
            return this
        }

        fun setTitle(text: String): Builder {
            dialog.title = text
            return this
        }

        fun setMessage(@StringRes text: Int): Builder {
            dialog.message = dialog.context.getString(text)
            return this
        }

        fun setMessage(text: String): Builder {
            dialog.message = text
            return this
        }

        fun setLeftButton(@StringRes text: Int): Builder {
            dialog.leftButtonTitle = dialog.context.getString(text)
            return this
        }

        fun setRightButton(@StringRes text: Int): Builder {
            dialog.rightButtonTitle = dialog.context.getString(text)
            return this
        }

        /**
         * The subject is a PublishSubject, so it delivers only items emitted after subscription;
         * subscribe to the returned value right away, before the user can press a button.
         */
        fun show(): PublishSubject<MannerLikeClickData> {
            dialog.show()
            return dialog.callback
        }
    }

    private val callback: PublishSubject<MannerLikeClickData> = PublishSubject.create()
    private var heartCount: String? = null
    private var title: String? = null
    private var message: String? = null
    private var leftButtonTitle: String? = null
    /**
     * The right button always shows, labelled with the ok string unless setRightButton replaces
     * it, while the left button appears only when a title was set.
     */
    private var rightButtonTitle: String = context.getString(R.string.ok)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.let {
            it.setBackgroundDrawable(ColorDrawable())
            it.setDimAmount(0.2f) //뒷배경 흐리게
            // let the EditText take focus and the soft keyboard
            it.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
            it.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }

        setCanceledOnTouchOutside(false)

        setContentView(R.layout.dialog_send_manner_like)

        // A null heart count hides both the count text and its heart icon.
        heartCount?.also {
            findViewById<TextView>(R.id.tv_social_dialog_heart_count)!!.text = it
        } ?: also {
            findViewById<TextView>(R.id.tv_social_dialog_heart_count)!!.visibility = View.GONE
            findViewById<ImageView>(R.id.ivHeartIcon)!!.visibility = View.GONE
        }

        title?.also {
            findViewById<TextView>(R.id.tvTitle)!!.text = it
        } ?: also {
            findViewById<TextView>(R.id.tvTitle)!!.visibility = View.GONE
        }

        message?.also {
            findViewById<TextView>(R.id.tvMessage)!!.text = it
        } ?: also {
            findViewById<TextView>(R.id.tvMessage)!!.visibility = View.GONE
        }

        findViewById<TextView>(R.id.tvLeft)!!.text = leftButtonTitle
        findViewById<TextView>(R.id.tvLeft)!!.visibility = if (leftButtonTitle != null) View.VISIBLE else View.GONE
        // The divider between the buttons follows the left button's visibility, so a lone right
        // button has no line beside it.
        findViewById<View>(R.id.viewBtnLine)!!.visibility = findViewById<TextView>(R.id.tvLeft)!!.visibility
        findViewById<TextView>(R.id.tvRight)!!.text = rightButtonTitle

        findViewById<EditText>(R.id.etMannerLikeMsg)!!.addTextChangedListener(object : TextWatcher {
            // These hold the position and length of the latest insertion, recorded in
            // onTextChanged and read in afterTextChanged; typing one character at offset 5 gives 5
            // and 1.
            private var changeStart = 0
            private var changeCount = 0

            override fun afterTextChanged(s: Editable?) {
                // limit the message to 10 lines by dropping the newly typed text
                val etMsg = findViewById<EditText>(R.id.etMannerLikeMsg)!!
                // layout is null until the view is first laid out. The deleted text is the range
                // just inserted, wherever the cursor was.
                if (etMsg.layout != null && etMsg.layout.lineCount > 10) {
                    // The delete re-enters this watcher, which then records a count of 0, so a
                    // repeated over-limit check removes nothing more.
                    etMsg.text.delete(changeStart, changeStart + changeCount)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                changeStart = start
                changeCount = count
            }

        })

        // Cancel emits false with an empty string even if the user typed a note.
        findViewById<TextView>(R.id.tvLeft)!!.clicks()
            .subscribe {
                callback.onNext(
                    MannerLikeClickData(
                        false,
                        ""
                    )
                )
                dismiss()
            }

        // Only the right button passes the typed note on, read at the moment of the click.
        findViewById<TextView>(R.id.tvRight)!!.clicks()
            .subscribe {
                callback.onNext(
                    MannerLikeClickData(
                        true,
                        findViewById<EditText>(R.id.etMannerLikeMsg)!!.text.toString()
                    )
                )
                dismiss()
            }
    }

    /**
     * Every dismissal completes the subject, including a back-press cancel, which completes it
     * without emitting any item first.
     */
    override fun dismiss() {
        super.dismiss()
        callback.onComplete()
    }

    data class MannerLikeClickData(val isRightClick: Boolean, val editTextValue: String)
}
