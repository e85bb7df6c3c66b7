/*
 * Service-check screen that shows a notice and, when time is left, a countdown that restarts the
 * app when it ends. The notice arrives in the arguments as a ServiceCheckFragmentData under
 * ServiceCheckDataKey, as newInstance sets it up. The lifecycle fixes the order: onViewCreated
 * runs getData, which loads and caps the data in the lateinit field. The later onActivityCreated
 * runs reConnectedWidget, which reads that field to fill the texts and start the timer. Each tick
 * writes the remaining time as HH:MM:SS, onFinish hides the timer and relaunches StartActivity,
 * and onDestroy cancels a running timer.
 */
package com.calnelor.go.presentation.view.start.fragment

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.calnelor.go.R
import com.calnelor.go.app.WaltzApplication
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view.start.StartActivity
import com.calnelor.go.presentation.view.start.data.ServiceCheckFragmentData

class AppCheckFragment : BaseFragment() {
    override fun currentFragmentName(): String {
        val fragmentName = javaClass.simpleName!!
        return fragmentName
    }

    /**
     * Kept so that onDestroy can cancel it; null when no countdown was started or after destroy.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Filled only by getData; reading it before that, or when arguments were null, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var serviceCheckFragmentData: ServiceCheckFragmentData


    override fun reloadFragment() {

    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentRootView = inflater.inflate(R.layout.fragment_service_check, container, false)
        return fragmentRootView!!

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getData()
    }



    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        reConnectedWidget()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops further ticks once the view is gone, where requireView in onTick or
        // onFinish would throw IllegalStateException.
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
    }

    private fun getData() {
        if (arguments != null) {
            // Throws if the key is missing; a Parcelable of another type fails the cast to
            // ServiceCheckFragmentData.
            serviceCheckFragmentData = arguments!!.getParcelable(ServiceCheckDataKey)!!
        }

        // Cap the remaining time at 99 hours
        if(serviceCheckFragmentData.timeRemaining > 356400000){
            // 356,400,000 = 99 × 3,600,000 ms, so the hours field in onTick never needs more than
            // two digits.
            serviceCheckFragmentData.timeRemaining = 356400000
        }
    }

    private fun reConnectedWidget() {
        // Zero or negative time hides the timer and its title and starts no timer, so this screen
        // never relaunches the app.
        if (serviceCheckFragmentData.timeRemaining <= 0) {
            requireView().findViewById<TextView>(R.id.tv_timer)?.let {
                it.visibility = View.INVISIBLE
            }
            requireView().findViewById<TextView>(R.id.tv_timer_title)?.let {
                it.visibility = View.INVISIBLE
            }
        } else {
            // The countdown starts only if the layout has tv_timer.
            requireView().findViewById<TextView>(R.id.tv_timer)?.let {
                countDown(serviceCheckFragmentData.timeRemaining)
            }
        }

        requireView().findViewById<TextView>(R.id.tv_service_check_sub_title).let {
            it.text = serviceCheckFragmentData.title
        }

        requireView().findViewById<TextView>(R.id.tv_service_check_content).let {
            it.text = serviceCheckFragmentData.content
        }
    }

    private fun countDown(time: Long) {
        // Ticks every 1000 ms, counting down from time milliseconds.
        countDownTimer = object : CountDownTimer(time, 1000) {
            override fun onTick(l: Long) {
                // For example, l = 3,725,400 gives 1 h, 2 min and 5 s, shown as 01:02:05.
                var hours = (l / (60 * 60 * 1000)).toString()
                var f_minute = l - (hours.toLong() * (60 * 60 * 1000))
                var minute = (f_minute / (60 * 1000)).toString()
                var f_second = f_minute % (60 * 1000)
                var second = (f_second / 1000).toString()
                // Pads single digits with a leading zero; for example, 5 minutes becomes 05.
                if (hours.length == 1) hours = "0" + hours
                if (minute.length == 1) minute = "0" + minute
                if (second.length == 1) second = "0" + second

                requireView().findViewById<TextView>(R.id.tv_timer)?.let {
                    it.text = "$hours:$minute:$second"
                }
            }

            override fun onFinish() {
                requireView().findViewById<TextView>(R.id.tv_timer)?.let {
                    it.text = ""
                }
                requireView().findViewById<TextView>(R.id.tv_timer)?.let {
                    it.visibility = View.INVISIBLE
                }
                requireView().findViewById<TextView>(R.id.tv_timer_title)?.let {
                    it.visibility = View.INVISIBLE
                }

                // Skipped when the fragment is no longer attached or the application instance is
                // null; otherwise StartActivity, flagged NEW_TASK, is passed to
                // allActivityFinishAndStartActivity.
                activity?.let {
                    WaltzApplication.instance?.allActivityFinishAndStartActivity(
                        it,
                        Intent(it, StartActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                }

            }
        }.start()
    }


    companion object {
        const val ServiceCheckDataKey = "ServiceCheckData"

        /**
         * Accepts any Parcelable, but getData expects a ServiceCheckFragmentData under
         * ServiceCheckDataKey.
         */
        fun newInstance(data: Parcelable): AppCheckFragment {
            val fragment = AppCheckFragment()
            val args = Bundle()
            args.putParcelable(ServiceCheckDataKey, data)
            fragment.arguments = args
            return fragment
        }
    }
}
