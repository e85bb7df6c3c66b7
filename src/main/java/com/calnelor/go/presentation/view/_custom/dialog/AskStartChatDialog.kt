/*
 * Shows a modal prompt with two thumbnails, optional messages and an optional heart or manner
 * count, and reports the user's choice through a PublishSubject. The nested Builder stores each
 * value in the dialog's fields. Its show() displays the dialog and returns that subject. onCreate
 * runs on the first show() and reads those fields, so every setter has to be called before show()
 * to take effect. The left button emits false and the right emits true, and either one then
 * dismisses the dialog, which completes the subject.
 */
package com.calnelor.go.presentation.view._custom.dialog

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.common.enum_.GenderType
import com.calnelor.go.common.extension.loadCache
import com.calnelor.go.common.utils.AppPreferences
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.subjects.PublishSubject

class AskStartChatDialog private constructor(context: Context) : AlertDialog(context) {
    enum class HeartType {
        HEART, MANNER
    }

    /**
     * Emits at most one choice per display, because each button sends a value and then dismisses,
     * and dismiss() completes the subject. A PublishSubject does not replay, so a caller must
     * subscribe before the user clicks to receive the choice.
     */
    private val callback = PublishSubject.create<Boolean>()
    private var heartType: HeartType? = null
    private var mainMsg: String? = null
    private var subMsg: String? = null
    private var heartCount: String? = null
    private var leftThumbnailUrl: String? = null
    private var rightThumbnailUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dialogWindow = window
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(ColorDrawable())
            dialogWindow.setDimAmount(0.2f)
        }
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_ask_start_chat)

        // Picks the icon and the count color by type. A null type leaves the layout's defaults in
        // place, and the check below then hides both views anyway.
        when (heartType) {
            HeartType.HEART -> {
                findViewById<ImageView>(R.id.ivAskStartChatHeartIcon)!!.setImageResource(R.drawable.item_heart_12)
                findViewById<TextView>(R.id.tvAskStartChatHeartCount)!!.setTextColor(ContextCompat.getColor(context, R.color.hart_color))
            }
            HeartType.MANNER -> {
                findViewById<ImageView>(R.id.ivAskStartChatHeartIcon)!!.setImageResource(R.drawable.ic_mannerlike_16)
                findViewById<TextView>(R.id.tvAskStartChatHeartCount)!!.setTextColor(ContextCompat.getColor(context, R.color.dark_sky_blue))
            }
            null -> {}
        }
        // The count is shown only when a type is set and the count is neither null nor the string
        // "0". For example, HEART with "3" shows the heart icon and 3, while MANNER with "0" hides
        // both views.
        if (heartType == null || heartCount == null || heartCount == "0") {
            findViewById<ImageView>(R.id.ivAskStartChatHeartIcon)!!.visibility = View.GONE
            findViewById<TextView>(R.id.tvAskStartChatHeartCount)!!.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvAskStartChatHeartCount)!!.text = heartCount
        }
        if (mainMsg == null) {
            findViewById<TextView>(R.id.tvAskStartChatMidText)!!.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvAskStartChatMidText)!!.text = mainMsg
        }
        // A null sub message also hides the subtitle label, so the heading never appears without
        // its text.
        if (subMsg == null) {
            findViewById<TextView>(R.id.tvAskStartChatSubTitle)!!.visibility = View.GONE
            findViewById<TextView>(R.id.tvAskStartChatSubMsg)!!.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvAskStartChatSubMsg)!!.text = subMsg
        }
        run {
            // A thumbnail is loaded only when its URL was set; otherwise the view keeps what the
            // layout gives it. The placeholder follows the gender from AppPreferences: on the left
            // it is the drawable named for that gender, on the right it is the other one, and
            // either side falls back to the default image for any other value.
            leftThumbnailUrl?.let { url ->
                val defaultDrawableId = when (AppPreferences.getGender()) {
                    GenderType.MAN -> R.drawable.ic_man_36
                    GenderType.WOMAN -> R.drawable.ic_woman_36
                    else -> R.drawable.img_default_main
                }
                findViewById<CircleImageView>(R.id.ivAskStartChatLeftThumbnail)!!
                        .loadCache(url, drawableIdPlaceholder = defaultDrawableId)
            }
            rightThumbnailUrl?.let { url ->
                val defaultDrawableId = when (AppPreferences.getGender()) {
                    GenderType.MAN -> R.drawable.ic_woman_36
                    GenderType.WOMAN -> R.drawable.ic_man_36
                    else -> R.drawable.img_default_main
                }
                findViewById<CircleImageView>(R.id.ivAskStartChatRightThumbnail)!!
                        .loadCache(url, drawableIdPlaceholder = defaultDrawableId)
            }
        }
        // Left answers false and right answers true. The value is emitted before dismiss() because
        // dismiss() completes the subject, and any onNext after that would be dropped.
        findViewById<TextView>(R.id.tvAskStartChatLeft)!!.clicks().subscribe {
            callback.onNext(false)
            dismiss()
        }
        findViewById<TextView>(R.id.tvAskStartChatRight)!!.clicks().subscribe {
            callback.onNext(true)
            dismiss()
        }
    }

    /**
     * Completes the callback on every dismissal, including one that does not come from a button,
     * so subscribers see the stream end even when no choice was emitted.
     */
    override fun dismiss() {
        super.dismiss()
        callback.onComplete()
    }

    class Builder(context: Context) {
        private val dialog = AskStartChatDialog(context)

        fun setHartType(heartType: HeartType?): Builder {
            dialog.heartType = heartType
            return this
        }

        fun setHartCount(heartCount: String?): Builder {
            dialog.heartCount = heartCount
            return this
        }

        fun setLeftThumbnailUrl(text: String): Builder {
            dialog.leftThumbnailUrl = text
            return this
        }

        fun setRightThumbnailUrl(text: String): Builder {
            dialog.rightThumbnailUrl = text
            return this
        }


        fun setMainMsg(text: String?): Builder {
            dialog.mainMsg = text
            return this
        }

        fun setSubMsg(text: String?): Builder {
            dialog.subMsg = text
            return this
        }

        fun show(): PublishSubject<Boolean> {
            dialog.show()
            return dialog.callback
        }
    }
}
