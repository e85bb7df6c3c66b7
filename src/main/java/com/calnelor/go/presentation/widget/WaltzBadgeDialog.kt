/*
 * Shows a modal badge dialog and reports which button the user taps through a PublishSubject. The
 * nested Builder writes into one private dialog instance. show() displays it and returns the
 * subject. onCreate reads the fields once to fill in or hide views. A right tap emits true and a
 * left tap emits false, and each is followed by dismiss(), which completes the subject.
 */
package com.calnelor.go.presentation.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.dialog_badge.*

class WaltzBadgeDialog private constructor(context: Context) : AlertDialog(context) {

	private var title: String? = null
	private var message: String? = null
	private var leftButtonTitle: String? = null
	// Defaults to the ok string, so the right button has text even when setRightButton is never
	// called.
	private var rightButtonTitle: String = context.getString(R.string.ok)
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

		setCanceledOnTouchOutside(false)
		setContentView(R.layout.dialog_badge)

		this.title?.let {
			// The badge suffix string is appended after a space, so a title of Gold shows as Gold,
			// a space, then that suffix.
			this.tvTitle.text = it + " " + context.getString(R.string.profile_insp_item_badge_item)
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
		// A null left title hides both the left button and the divider, leaving only the right
		// button.
		this.tvLeft.visibility = if (leftButtonTitle != null) View.VISIBLE else View.GONE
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
	}

	class Builder(context: Context) {
		/**
		 * The dialog is created eagerly, so setters only take effect if they are called before
		 * show() runs onCreate.
		 */
		private val dialog: WaltzBadgeDialog = WaltzBadgeDialog(context)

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

		fun setSubMessage(@StringRes text: Int): Builder {
			dialog.subMessage = dialog.context.getString(text)
			return this
		}

		fun show(): PublishSubject<Boolean> {
			dialog.show()
			// PublishSubject replays nothing, so callers should subscribe straight away to catch
			// the tap.
			return dialog.callback
		}
	}

}
