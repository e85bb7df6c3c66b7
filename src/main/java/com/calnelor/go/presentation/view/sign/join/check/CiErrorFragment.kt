/*
 * Shows the screen for a failed CI identity check and wires three buttons. Retry starts
 * JoinAuthActivity again with the CI auth type. Back hands off to the activity's back handling.
 * The customer-service button opens the host activity's inquiry board. Each click stream keeps
 * only the first tap in any two-second window on the main thread, so a quick double tap acts once.
 */
package com.calnelor.go.presentation.view.sign.join.check

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.common.enum_.AuthIdentityType
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view.authentication.JoinAuthActivity
import com.calnelor.go.presentation.view.sign.join.JoinActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * CI인증에 실패한 경우 화면 보여줌.
 */
class CiErrorFragment: BaseFragment() {
    override fun currentFragmentName(): String = this.javaClass.simpleName

    override fun reloadFragment() {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Stores the root in the base class field; the non-null assertion on return relies on this
        // assignment just above.
        fragmentRootView = inflater.inflate(R.layout.fragment_check_join_ci_error, container, false)

        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // [본인인증 재시도하기] 버튼을 클릭한 경우 - 본인인증 다시 시도
        requireView().findViewById<TextView>(R.id.btnRetry).let {
            it.clicks()
                .throttleFirst(2L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe {
                    // If the fragment is already detached, activity is null and the tap is
                    // ignored.
                    activity?.let { activity ->
                        val intent = Intent(activity, JoinAuthActivity::class.java).apply {
                            putExtra("auth_type", AuthIdentityType.CI)
                        }
                        // Started from the activity, so the result arrives in the host activity's
                        // onActivityResult under REQUEST_AUTH, not in this fragment.
                        activity.startActivityForResult(intent, JoinActivity.REQUEST_AUTH)
                    }
                }
        }

        // [백 버튼] 버튼을 클릭한 경우 - 이전화면
        requireView().findViewById<TextView>(R.id.btnBack).let {
            it.clicks()
                .throttleFirst(2L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe {
                    activity!!.onBackPressed()
                }
        }

        // [센터에 문의하기] 버튼 클릭된 경우 - Q&A 렌딩
        requireView().findViewById<View>(R.id.layoutCs).findViewById<TextView>(R.id.btnCs).let {
            // The host activity must extend BaseActivity, or the cast in this handler throws
            // ClassCastException on tap.
            it.clicks()
                .throttleFirst(2L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe {
                    (activity as BaseActivity).callCustomerAddBoard()
                }
        }
    }
}
