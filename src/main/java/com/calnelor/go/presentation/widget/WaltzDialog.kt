/*
 * Shows a general modal dialog with a title, message, sub-message and one or two buttons, and
 * reports the user's choice through a PublishSubject. Builder setters fill one dialog instance
 * before show(), and onCreate applies those fields once. A right tap emits true and a left tap
 * emits false, each followed by dismiss(), which completes the subject. Unlike the badge dialog,
 * it can allow outside-touch cancelling and handles the back key itself.
 */
package com.calnelor.go.presentation.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.dialog_base.*

class WaltzDialog private constructor(context: Context) : AlertDialog(context) {

	// Passed to setCanceledOnTouchOutside; false by default, so an outside touch does not close
	// the dialog unless setCancel(true) is called.
	private var isSetCancel: Boolean = false
	private var title: String? = null
	private var message: String? = null
	private var leftButtonTitle: String? = null
	private var rightButtonTitle: String = context.getString(R.string.ok)
	// When true, which is the default, the back key emits false. When false, the back key does
	// nothing at all, because the key listener still consumes it.
	private var isEnableKeyCodeBack = true
	private var subMessage: String? = null

	private val callback: PublishSubject<Boolean> = PublishSubject.create<Boolean>()

	// Completing here ends the stream on every close path, after any choice a tap has already
	// emitted.
	override fun dismiss() {
		super.dismiss()
		callback.onComplete()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		window?.apply {
			setBackgroundDrawable(ColorDrawable())
			setDimAmount(0.2f)
		}

		setCanceledOnTouchOutside(isSetCancel)
		setContentView(R.layout.dialog_base)

		this.title?.let {
			this.tvTitle.text = it
		} ?: run {
			this.tvTitle.visibility = View.GONE
		}

		this.message?.let {
			this.tvMessage.text = it
		} ?: run {
			this.tvMessage.visibility = View.GONE
		}

		this.subMessage?.let {
			this.tvSubMessage.text = it
			this.tvSubMessage.visibility = View.VISIBLE
		} ?: run {
			this.tvSubMessage.visibility = View.GONE
		}

		this.tvLeft.text = leftButtonTitle
		this.tvLeft.visibility = if (leftButtonTitle != null) View.VISIBLE else View.GONE
		// The divider is shown only when a left button exists, so a single-button dialog has no
		// stray line.
		viewBtnLine.visibility = tvLeft.visibility

		this.tvRight.text = rightButtonTitle

		tvLeft.clicks().subscribe {
			callback.onNext(false)
			dismiss()
		}

		tvRight.clicks().subscribe {
			callback.onNext(true)
			dismiss()
		}

		// Consumes every key, so the dialog is never closed by a key press
		setOnKeyListener { _, keyCode, _ ->
			if (keyCode == KeyEvent.KEYCODE_BACK && isEnableKeyCodeBack) {
				// Back emits false but does not call dismiss, so the dialog stays open and the
				// subject is not completed.
				callback.onNext(false)
			}

			true
		}
	}

	class Builder(context: Context) {
		/**
		 * This field is public, so callers can reach the dialog directly. Its fields are still
		 * read only once, in onCreate.
		 */
		val dialog: WaltzDialog = WaltzDialog(context)

		fun setCancel(isSetCancel: Boolean): Builder {
			dialog.isSetCancel = isSetCancel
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

		fun setEnableKeyCodeBack(isEnable: Boolean): Builder {
			dialog.isEnableKeyCodeBack = isEnable
			return this
		}

		fun setSubMessage(@StringRes text: Int): Builder {
			dialog.subMessage = dialog.context.getString(text)
			return this
		}

		fun show(): PublishSubject<Boolean> {
			dialog.show()
			// PublishSubject replays nothing, so callers should subscribe straight away to receive
			// the choice.
			return dialog.callback
		}
	}

}
