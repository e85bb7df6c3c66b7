/*
 * A guide screen with two buttons. Close finishes the host activity. Add works only when the host
 * is InitActivity, where it calls showAddProcess and then nextStep. Each button ignores further
 * taps for one second after the first, so a quick double tap cannot finish twice or advance two
 * steps.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.addGuide

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view.profile.activity.add.InitActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class AddGuideFragment : BaseFragment() {

    override fun currentFragmentName(): String {
        return javaClass.simpleName
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Stored in the BaseFragment field as well as returned.
        fragmentRootView = (
            inflater.inflate(
                R.layout.fragment_profile_add_guide_new,
                container,
                false
            )
        )
        return fragmentRootView!!

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initEvent()
    }

    @SuppressLint("CheckResult")
    private fun initEvent(){

        view!!.findViewById<LinearLayout>(R.id.btnClose).clicks()
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                activity!!.finish()
            }

        view!!.findViewById<TextView>(R.id.tvBtnAdd).clicks()
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                // In any other host activity the tap does nothing.
                if (activity is InitActivity) {
                    (activity as InitActivity).run{
                        // showAddProcess runs before nextStep, in that order, on the same
                        // activity.
                        showAddProcess()
                        nextStep()
                    }
                }
            }
    }

    /**
     * Nothing to refresh; the screen has no data-bound content.
     */
    override fun reloadFragment() {

    }
}
