/*
 * Shows a fixed layout with two buttons: back, which hands over to the activity's back handling,
 * and customer service, which calls the host activity. Clicks are throttled so that a fast double
 * tap acts only once.
 */
package com.calnelor.go.presentation.view.sign.join.check

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._base.BaseFragment

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

/**
 * Shown when the account may never join again (UJJU-2): the user can only go back or contact
 * customer service.
 */
class StopForeverFragment : BaseFragment() {

    override fun currentFragmentName(): String = javaClass.simpleName

    override fun reloadFragment() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is kept in fragmentRootView before it is returned.
        fragmentRootView = inflater.inflate(R.layout.fragment_check_join_stop_forever, container, false)
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // throttleFirst lets the first click through and drops any further clicks for 2 seconds,
        // so back is not pressed twice.
        view.findViewById<TextView>(R.id.btnBack)
            .clicks()
            .throttleFirst(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                // activity!! throws if the click arrives after the fragment has been detached.
                activity!!.onBackPressed()
            }

        // btnCs is looked up inside layoutCs, and the host must be a BaseActivity, or the cast
        // throws.
        view.findViewById<View>(R.id.layoutCs)
            .findViewById<TextView>(R.id.btnCs)
            .clicks()
            .throttleFirst(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                (activity as BaseActivity).callCustomerAddBoard()
            }
    }
}
