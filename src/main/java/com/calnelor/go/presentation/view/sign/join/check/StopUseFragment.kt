/*
 * Displays a join-availability date read from the JoinViewModel shared with the host activity,
 * plus back and customer-support buttons. onCreateView inflates the layout into fragmentRootView,
 * and onViewCreated then runs initViews. initViews fills or hides the date views and wires both
 * buttons with a two-second click throttle.
 */
package com.calnelor.go.presentation.view.sign.join.check

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders

import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view.sign.join.JoinViewModel

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class StopUseFragment : BaseFragment() {

    override fun currentFragmentName(): String {
        return javaClass.simpleName
    }

    override fun reloadFragment() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentRootView = inflater.inflate(R.layout.fragment_check_join_stop_use, container, false)
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    fun initViews() {

        // The provider is keyed on the activity, so this returns the same JoinViewModel that other
        // fragments of that activity get; the fragment must be attached or activity!! throws.
        val vm = ViewModelProviders.of(activity!!).get(JoinViewModel::class.java)

        // A non-null date is written into join_available_date; null hides the join_available_txt
        // label instead.
        val availableDate: String? = vm.output.joinAvaibleDate()

        if (availableDate != null) {
            view!!.findViewById<TextView>(R.id.join_available_date).text = availableDate

        } else {
            // No date to show: hide the "available from" label
            view!!.findViewById<TextView>(R.id.join_available_txt).visibility = View.GONE
        }


        view!!.findViewById<TextView>(R.id.btnBack)
            .run {
                // throttleFirst passes the first click and drops any further clicks in the next
                // two seconds, so a quick double tap calls onBackPressed once.
                clicks()
                    .throttleFirst(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe {
                        activity!!.onBackPressed()
                    }
            }

        view!!
            .findViewById<View>(R.id.layoutCs)
            .findViewById<TextView>(R.id.btnCs)
            .run {
                // The host activity must be a BaseActivity, or this cast throws ClassCastException
                // on click.
                clicks()
                    .throttleFirst(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe {
                        (activity as BaseActivity).callCustomerAddBoard()
                    }
            }
    }
}
