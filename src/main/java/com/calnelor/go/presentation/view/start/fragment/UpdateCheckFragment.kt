/*
 * Shows an update prompt whose title and body come from a Parcelable in the fragment arguments,
 * and whose button opens the app market. newInstance stores that Parcelable under
 * UpdateCheckDataKey, and onCreateView inflates the layout and keeps its root in fragmentRootView.
 * onViewCreated then copies the non-empty texts into the views. onActivityCreated runs after that
 * in the fragment lifecycle and wires the button, so both steps can rely on requireView().
 */
package com.calnelor.go.presentation.view.start.fragment

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.common.utils.DeviceUtil
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view.start.data.UpdateFragmentData

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class UpdateCheckFragment : BaseFragment() {

    private var updateFragmentData: UpdateFragmentData? = null

    companion object {
        /**
         * Bundle key that newInstance writes and getData reads back.
         */
        const val UpdateCheckDataKey = "UpdateCheckData"

        fun newInstance(data: Parcelable): UpdateCheckFragment {
            val fragment = UpdateCheckFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(UpdateCheckDataKey, data)
            }
            return fragment
        }
    }

    override fun currentFragmentName(): String = this.javaClass.simpleName

    override fun reloadFragment() {

    }

    private fun getData() {
        // A fragment created without newInstance has no arguments and keeps the layout's default
        // texts.
        if (arguments == null) return

        updateFragmentData = requireArguments().getParcelable(UpdateCheckDataKey)
        updateFragmentData?.apply {
            // An empty title or content leaves that view's layout text unchanged instead of
            // blanking it.
            if (title.isNotEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_update_title).text = title
            }

            if (content.isNotEmpty()) {
                requireView().findViewById<TextView>(R.id.tv_update_content).text = content
            }

        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        reConnectedWidget()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.fragmentRootView = inflater.inflate(R.layout.fragment_update, container, false)
        // The non-null assertion holds because the field was assigned on the line above.
        return this.fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getData()
    }

    /**
     * 재연결
     * 앱 스토어 이동
     */
    private fun reConnectedWidget() {
        requireView().findViewById<TextView>(R.id.btnUpdate).apply {
            // throttleFirst passes the first tap and drops the rest for one second. For example,
            // taps at 0.0 s, 0.4 s and 1.2 s open the market at 0.0 s and 1.2 s only.
            this.clicks()
                .throttleFirst(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe {
                    // requireActivity() is called on every tap, so it needs the fragment to still
                    // be attached.
                    DeviceUtil.goAppMarket(requireActivity())
                }
        }
    }

}
