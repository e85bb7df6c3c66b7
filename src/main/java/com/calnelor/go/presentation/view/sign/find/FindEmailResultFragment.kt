/*
 * Shows the email found by SMS verification. It reads that email from the FindViewModel shared
 * with FindActivity, which FindEmailFragment fills in before this fragment replaces it. The login
 * button finishes the host activity, and the toolbar's right button still leads on to
 * FindPWFragment.
 */
package com.calnelor.go.presentation.view.sign.find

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

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class FindEmailResultFragment : BaseFragment() {

    private val parentViewModel: FindViewModel by lazy {
        ViewModelProviders.of(activity!!).get(FindViewModel::class.java)
    }


    override fun currentFragmentName(): String = this@FindEmailResultFragment::class.java.simpleName

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentRootView = inflater.inflate(R.layout.fragment_find_email_result, container, false)
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun onStart() {
        super.onStart()
        // Re-applied on every start, so the title and right button come back after a back-stack
        // pop.
        initTitle()
    }

    override fun reloadFragment() {}


    // METHODS ------------------------------------------------------------------------------------------------------
    fun initTitle() {
        setToolbar(R.string.join_find_only_email_title)
        with(parentViewModel) {
            input.setRightButton(R.string.find_pw) {
                replaceFragment(FindPWFragment())
            }
        }
    }

    private fun initViews() {
        // Read once when the view is created; a later change to the model's email is not shown
        // here.
        requireView().findViewById<TextView>(R.id.tvEmail).text =
            parentViewModel.output.findUserVo.email

        // Finishing the activity closes the whole recovery flow and returns to the screen that
        // started it.
        requireView().findViewById<TextView>(R.id.btnLogin).clicks().subscribe { activity?.finish() }
        // Only the first tap in each 2-second window reaches callCustomerAddBoard.
        requireView().findViewById<View>(R.id.layoutCs).findViewById<TextView>(R.id.btnCs).clicks()
            .throttleFirst(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe { (activity as BaseActivity).callCustomerAddBoard() }
    }
}
