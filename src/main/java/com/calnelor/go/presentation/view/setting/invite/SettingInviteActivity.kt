/*
 * Hosts the invite settings screen under the ViewCodeState.친구초대 view code. onCreate sets the
 * toolbar title, places an InviteFragment built with that same code into the
 * flSettingInviteContent container, and wires the toolbar's right button to open the FAQ for it.
 * The layout id is supplied to the base class through layoutId.
 */
package com.calnelor.go.presentation.view.setting.invite

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.calnelor.go.R
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.utils.Dlog
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.setting.invite.frag.InviteFragment

class SettingInviteActivity : BaseActivity() {

    override fun currentViewCodeName(): String = ViewCodeState.친구초대.viewCode

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Dlog.e("call OnCreate SettingInvite")

        reConnectedWidget()
    }

    private fun reConnectedWidget() {
        setToolbar(getString(R.string.setting_invite))

        setFragment()
        setFaqBtnActivity()
    }

    private fun setFragment() {
        // The container is looked up only for its id, and the fragment gets the same view code so
        // both report under one code.
        this.addFragment(
            findViewById<FrameLayout>(R.id.flSettingInviteContent).id,
            InviteFragment.newInstance(ViewCodeState.친구초대.viewCode))
    }

    private fun setFaqBtnActivity() {
        // The click opens the FAQ filtered by this screen's view code rather than a general one.
        findViewById<RelativeLayout>(R.id.btnRight).setOnClickListener {
            openActivityFaq(ViewCodeState.친구초대.viewCode)
        }
    }

    override fun reloadActivity() {
        super.reloadActivity()
    }

    override fun layoutId(): Int = R.layout.activity_setting_invite
}
