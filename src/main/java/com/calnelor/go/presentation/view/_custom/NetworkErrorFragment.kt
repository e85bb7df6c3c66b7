/*
 * Shows the network-failure layout and runs the constructor's retryEvent when the retry button is
 * tapped. The click subscription is made in onViewCreated and disposed in onDestroyView, so it
 * lives exactly as long as the fragment's view.
 */
package com.calnelor.go.presentation.view._custom

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.presentation.view._base.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * The default retry does nothing. With it the framework can build the fragment again when the
 * activity is recreated.
 */
class NetworkErrorFragment(val retryEvent: () -> Unit = {}) : BaseFragment() {
    private var retryClicksDisposable: Disposable? = null
    override fun currentFragmentName(): String {
        return this::class.java.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentRootView = inflater.inflate(R.layout.fragment_network_failed, container, false)

        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initEvent()
    }

    override fun onDestroyView() {
        retryClicksDisposable?.dispose()
        retryClicksDisposable = null
        super.onDestroyView()
    }

    override fun reloadFragment() {
        // not used
    }

    // Needs a created view, since requireView throws otherwise. Any earlier subscription is
    // disposed first, so a second call does not make one click fire retryEvent twice. throttleLast
    // emits only the last click of each one-second window, on the main thread, so five quick taps
    // cause one retry when the window ends.
    fun initEvent() {
        retryClicksDisposable?.dispose()
        retryClicksDisposable = requireView().findViewById<TextView>(R.id.btnRetry).clicks()
            .throttleLast(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                retryEvent()
            }
    }
}
