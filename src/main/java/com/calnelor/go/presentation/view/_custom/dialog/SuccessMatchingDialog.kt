/*
 * Shows a match celebration with two circular profile thumbnails, a confetti burst and action
 * buttons, and reports button presses through an Rx subject. The Builder sets the thumbnail URLs,
 * then show() triggers onCreate, which loads the images, wires the buttons and fires the
 * animation. onCreate also writes shared MainActivity state, raising new-notification flags and
 * setting six reload flags. The isBtnDismiss flag links the button handlers with dismiss(), so a
 * dismissal yields one CLOSE or SEND_MSG item before completion, while SEND_SCORE_APP can arrive
 * any number of times before that.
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

import com.bumptech.glide.Glide
import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.presentation.view.main.MainActivity

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.subjects.PublishSubject

import nl.dionsegijn.konfetti.KonfettiView
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size

class SuccessMatchingDialog private constructor(context: Context) :
    AlertDialog(context, R.style.AppTheme) {

    class Builder(context: Context) {
        private val dialog = SuccessMatchingDialog(context)

        fun setLeftThumbnailUrl(leftThumbnailUrl: String?): Builder {
            dialog.leftThumbnailUrl = leftThumbnailUrl
            return this
        }

        fun setRightThumbnail(rightThumbnailUrl: String?): Builder {
            dialog.rightThumbnailUrl = rightThumbnailUrl
            return this
        }

        /**
         * This returns a PublishSubject, which drops items emitted before subscription, so
         * subscribe at once.
         */
        fun show(): PublishSubject<BtnStatus> {
            dialog.show()
            return dialog.callback
        }
    }

    data class BtnStatus(val btnType: BtnType) {
        enum class BtnType {
            CLOSE,
            SEND_MSG,
            SEND_SCORE_APP
        }
    }

    private val callback: PublishSubject<BtnStatus> = PublishSubject.create()
    private var leftThumbnailUrl: String? = null
    private var rightThumbnailUrl: String? = null
    /**
     * This starts true and decides in onCreate whether the score-app prompt and its button are
     * shown.
     */
    private var isShowSendScore = true
    /**
     * The close and send-message handlers set this just before dismiss(), so dismiss() does not
     * add a second CLOSE after their item.
     */
    private var isBtnDismiss = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window?.let {
            it.setBackgroundDrawable(ColorDrawable())
            it.setDimAmount(0.2f) //뒷배경 흐리게
        }

        setCanceledOnTouchOutside(false)

        setContentView(R.layout.dialog_success_matching)

        // A null or empty URL skips loading and leaves the view as inflated.
        if (!leftThumbnailUrl.isNullOrEmpty()) {
            Glide.with(context)
                .load(leftThumbnailUrl)
                .into(findViewById<CircleImageView>(R.id.ivLeftThumbnail)!!)
        }

        if (!rightThumbnailUrl.isNullOrEmpty()) {
            Glide.with(context)
                .load(rightThumbnailUrl)
                .into(findViewById<CircleImageView>(R.id.ivRightThumbnail)!!)
        }

        findViewById<ImageView>(R.id.ivClose)!!.clicks()
            .subscribe {
                callback.onNext(
                    BtnStatus(BtnStatus.BtnType.CLOSE)
                )
                isBtnDismiss = true
                dismiss()
            }

        findViewById<TextView>(R.id.btnSendMsg)!!.clicks()
            .subscribe {
                callback.onNext(
                    BtnStatus(BtnStatus.BtnType.SEND_MSG)
                )
                isBtnDismiss = true
                dismiss()
            }

        if (isShowSendScore) {
            findViewById<TextView>(R.id.tvSendScoreText)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.btnSendScoreApp)!!.visibility = View.VISIBLE
            // Unlike the other buttons this one emits without dismissing, so it can be pressed
            // repeatedly while the dialog stays open.
            findViewById<TextView>(R.id.btnSendScoreApp)!!.clicks()
                .subscribe {
                    callback.onNext(
                        BtnStatus(BtnStatus.BtnType.SEND_SCORE_APP)
                    )
                }
        } else {
            // INVISIBLE rather than GONE keeps the space these views take in the layout.
            findViewById<TextView>(R.id.tvSendScoreText)!!.visibility = View.INVISIBLE
            findViewById<TextView>(R.id.btnSendScoreApp)!!.visibility = View.INVISIBLE
        }


        //폭죽이 터지는 듯한 컨폐티 이펙트 animation
        val colors = intArrayOf(
            ContextCompat.getColor(context, R.color.lt_yellow),
            ContextCompat.getColor(context, R.color.lt_orange),
            ContextCompat.getColor(context, R.color.lt_purple),
            ContextCompat.getColor(context, R.color.dk_green),
        )
        val metrics = context.resources.displayMetrics
        // Integer halves of the screen size in pixels give the burst origin; a 1080 by 2340 screen
        // gives 540 and 1170.
        val screenHalfWidth = metrics.widthPixels / 2
        val screenHalfHeight = metrics.heightPixels / 2
        // This bursts 200 squares and circles once, in any direction from 0 to 359 degrees at
        // speeds up to 10, fading out over a 4300 ms lifetime.
        findViewById<KonfettiView>(R.id.celebrateArea)!!
            .build()
            .addColors(*colors)
            .setDirection(0.0, 359.0)
            .setSpeed(0f, 10f)
            .setFadeOutEnabled(true)
            .setTimeToLive(4300L)
            .addShapes(Shape.Square, Shape.Circle)
            .addSizes(
                Size(12),
                Size(16, 6f)
            )
            .setPosition(screenHalfWidth.toFloat(), screenHalfHeight.toFloat())
            .burst(200)

        // When the LiveData holds a value, both flags are set on that object and it is posted
        // back; otherwise a new NewNotiCheck(true, true) is posted, and if newNotiCheck itself is
        // null nothing is posted.
        MainActivity.newNotiCheck?.value?.also {
            it.isShowNewNoti_UCCL = true
            it.isShowNewNoti_UCCL_isAddRoom = true
            MainActivity.newNotiCheck?.postValue(it)
        } ?: also {
            MainActivity.newNotiCheck?.postValue(MainActivity.NewNotiCheck(true, true))
        }

        // These shared flags are set whenever onCreate runs, whichever button the user later
        // presses.
        MainActivity.isReloadCard = true
        MainActivity.isReloadMatch = true
        MainActivity.isReloadSocial = true
        MainActivity.isReloadMessage = true
        MainActivity.isReloadEval = true
        MainActivity.isReloadMyFeed = true
    }

    /**
     * Every dismiss path ends here. Paths not started by a button emit CLOSE before the stream completes.
     */
    override fun dismiss() {
        super.dismiss()
        if (!isBtnDismiss) {
            callback.onNext(
                BtnStatus(BtnStatus.BtnType.CLOSE)
            )
        }
        // Completion comes after any emitted item, so subscribers see the button result before the
        // stream ends.
        callback.onComplete()
    }
}
