/*
 * Fills itself with a retry screen whose title, subtitle, countdown and button each hide when
 * their value is null or empty, or zero for the time. The countdown runs on a CountDownTimer whose
 * latest remaining time is kept. Detaching cancels the timer and reattaching restarts it from the
 * last tick, and once it finishes the remaining time is zero so nothing restarts.
 */
package com.calnelor.go.presentation.view._custom

import android.app.Activity
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.calnelor.go.R

class RetryConnectView(
    activity: Activity,
    val title: String?,
    val subTitle: String?,
    private var timeRemaining: Long?,
    private val btnTitle: String?,
    private val retryEvent: (() -> Unit)?
) : ConstraintLayout(activity) {

    private val retryView: View =
        LayoutInflater.from(context).inflate(R.layout.fragment_retry, this, true)

    private var timer: CountDownTimer? = null
    private var timerTextView: TextView? = null
    private var timerRemaining: Long = 0L

    init {
        val params = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        retryView.layoutParams = params

        // Cap the countdown at 99 hours
        timeRemaining?.let {
            // 356400000 ms is 99 × 3600 × 1000, so the formatted hour field never needs more than
            // two digits.
            if (it > 356400000L) {
                timeRemaining = 356400000L
            }
        }

        initEvent()
    }

    interface RetryClickListener {
        fun onClickRetryBtn()
    }

    fun initEvent() {
        val tvTitle = retryView.findViewById<TextView>(R.id.tv_retry_title)
        if (title.isNullOrEmpty()) {
            tvTitle.visibility = View.GONE
        } else  {
            tvTitle.text = title
        }

        val tvSubTitle = retryView.findViewById<TextView>(R.id.tv_retry_subtitle)
        if (subTitle.isNullOrEmpty()) {
            tvSubTitle.visibility = View.GONE
        } else {
            tvSubTitle.text = subTitle
        }

        val tvTime = retryView.findViewById<TextView>(R.id.tv_retry_time)
        timeRemaining.let {
            if (it == null) {
                tvTime.visibility = View.GONE
            } else if (it == 0L) {
                tvTime.visibility = View.GONE

            } else {
                // This runs inside init, so the timer starts before the view is attached to a
                // window.
                countDown(it, tvTime)
            }
        }

        val btnRetry = retryView.findViewById<TextView>(R.id.btn_retry)
        if (btnTitle.isNullOrEmpty()) {
            btnRetry.visibility = View.GONE
        } else {
            btnRetry.text = btnTitle
        }
        // The listener is set even when the button is hidden; with a null retryEvent a tap does
        // nothing.
        btnRetry.setOnClickListener {
            retryEvent?.invoke()
        }
    }


    fun countDown(time: Long, textView: TextView) {
        timer?.cancel()
        timerTextView = textView
        timerRemaining = time
        timer = object : CountDownTimer(time, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Stored on each tick so onAttachedToWindow can resume from this value.
                timerRemaining = millisUntilFinished
                // Splits the milliseconds into fields: 3,725,000 gives hour 1, remainder 125,000,
                // minute 2, remainder 5,000, second 5, shown as 01:02:05 after single digits get a
                // leading zero.
                val hour = (millisUntilFinished / (1000L * 60 * 60)).toString()
                var remain = millisUntilFinished - (hour.toLong() * 1000L * 60 * 60)
                val minute = (remain / (1000L * 60)).toString()
                remain = remain % (1000L * 60)
                val sec = (remain / (1000L)).toString()
                val hourText = if (hour.length == 1) "0$hour" else hour
                val minuteText = if (minute.length == 1) "0$minute" else minute
                val secText = if (sec.length == 1) "0$sec" else sec


                textView.text = "${resources.getString(R.string.timeReaming)} $hourText:$minuteText:$secText"
            }

            // Zeroing timerRemaining and clearing timer keeps onAttachedToWindow from restarting a
            // finished countdown.
            override fun onFinish() {
                timerRemaining = 0L
                timer = null
                textView.text = ""
                textView.visibility = View.GONE
            }
        }.start()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val textView = timerTextView
        // Restarts only a countdown cancelled by onDetachedFromWindow; timerTextView stays null
        // when no countdown ever began.
        if (timer == null && timerRemaining > 0L && textView != null) {
            countDown(timerRemaining, textView)
        }
    }

    override fun onDetachedFromWindow() {
        timer?.cancel()
        timer = null
        super.onDetachedFromWindow()
    }
}
