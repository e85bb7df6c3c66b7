/*
 * Holds the dialog's settings in private fields that Builder fills, applies them once in onCreate,
 * and reports the answer on a PublishSubject that Builder.show() returns. A tap on OK or cancel
 * emits one Boolean and then dismisses, and dismiss() completes the subject, so a subscriber sees
 * at most one value and then completion. A PublishSubject replays nothing, so the caller has to
 * subscribe before the user taps, which holds when it subscribes right on the returned subject.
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
import io.reactivex.subjects.PublishSubject

/**
 * Asks whether to spend hearts (HEART) or manner likes (MANNER). The icon and count row shows the
 * cost; the subject emits true for OK and false for cancel, then completes in dismiss().
 */
class HeartDialog private constructor(context: Context) : AlertDialog(context) {
    enum class HeartType {
        HEART, MANNER
    }

    /**
     * Dialog.cancel() also goes through dismiss(), so a back-press cancel completes this subject
     * without emitting a value.
     */
    private val callback = PublishSubject.create<Boolean>()
    private var heartType: HeartType? = null
    private var heartCount: String? = null
    private var title: String? = null
    private var content: String? = null
    private var btnOkTitle: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.apply {
            // A default ColorDrawable is transparent, so the default dialog frame is dropped and
            // only the layout shows, and 0.2f keeps the dim behind it light.
            setBackgroundDrawable(ColorDrawable())
            setDimAmount(0.2f)
        }
        setCanceledOnTouchOutside(false)
        setContentView(R.layout.dialog_heart)

        val ivIcon = findViewById<ImageView>(R.id.ivHeartDialogIcon)!!
        val tvCount = findViewById<TextView>(R.id.tvHeartDialogCount)!!
        // null matches when setHeartType was never called or was given null; the icon and colour
        // then keep their layout defaults, and the row is hidden below.
        when (heartType) {
            HeartType.HEART -> {
                ivIcon.setImageResource(R.drawable.item_heart_12)
                tvCount.setTextColor(ContextCompat.getColor(context, R.color.hart_color))
            }
            HeartType.MANNER -> {
                ivIcon.setImageResource(R.drawable.ic_mannerlike_16)
                tvCount.setTextColor(ContextCompat.getColor(context, R.color.dark_sky_blue))
            }
            null -> {}
        }
        // Without a type or count the cost row is hidden.
        if (heartType == null || heartCount.isNullOrEmpty()) {
            // isNullOrEmpty treats "" like null, so setHeartCount("") also hides both the icon and
            // the count.
            ivIcon.visibility = View.GONE
            tvCount.visibility = View.GONE
        } else {
            tvCount.text = heartCount
        }

        // A null title hides the view, while an empty string keeps it visible but blank; the
        // content view below follows the same rule.
        findViewById<TextView>(R.id.tvHeartDialogTitle)!!.let { tv ->
            title?.let { tv.text = it } ?: run { tv.visibility = View.GONE }
        }
        findViewById<TextView>(R.id.tvHeartDialogContent)!!.let { tv ->
            content?.let { tv.text = it } ?: run { tv.visibility = View.GONE }
        }
        findViewById<TextView>(R.id.tvHeartDialogOk)!!.let { tv ->
            btnOkTitle?.let { tv.text = it }
            // The value is emitted before dismiss() because dismiss() completes the subject, and a
            // value sent after completion would be dropped.
            tv.clicks().subscribe {
                callback.onNext(true)
                dismiss()
            }
        }
        findViewById<TextView>(R.id.tvHeartDialogCancel)!!.clicks().subscribe {
            callback.onNext(false)
            dismiss()
        }
    }

    override fun dismiss() {
        super.dismiss()
        callback.onComplete()
    }

    /**
     * onCreate reads these fields once, so every setter must be called before show().
     */
    class Builder(context: Context) {
        private val dialog = HeartDialog(context)

        fun setHeartType(heartType: HeartType?): Builder {
            dialog.heartType = heartType
            return this
        }

        fun setHeartCount(heartCount: String?): Builder {
            dialog.heartCount = heartCount
            return this
        }

        fun setTitle(title: String?): Builder {
            dialog.title = title
            return this
        }

        fun setContent(content: String?): Builder {
            dialog.content = content
            return this
        }

        fun setBtnOkTitle(btnOkTitle: String?): Builder {
            dialog.btnOkTitle = btnOkTitle
            return this
        }

        fun show(): PublishSubject<Boolean> {
            // The first show() runs onCreate, so any field set after this call is never applied.
            dialog.show()
            return dialog.callback
        }
    }
}
