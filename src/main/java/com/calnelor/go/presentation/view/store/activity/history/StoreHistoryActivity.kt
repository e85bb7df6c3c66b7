/*
 * Hosts the heart usage history screen: it adds StoreHistoryFragment to fl_content on creation and
 * opens the FAQ from the right button.
 */
package com.calnelor.go.presentation.view.store.activity.history

import android.os.Bundle
import com.calnelor.go.R
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.store.activity.history.frag.StoreHistoryFragment
import kotlinx.android.synthetic.main.activity_store_history.*

/**
 * 스토어 - 하트 이용내역
 */
class StoreHistoryActivity : BaseActivity() {

    override fun currentViewCodeName(): String = ViewCodeState.하트_이용내역.viewCode

    override fun layoutId(): Int = R.layout.activity_store_history

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        reConnectedWidget()
    }

    override fun reloadActivity() {
        super.reloadActivity()
    }

    private fun reConnectedWidget() {

        addFragment(fl_content.id, StoreHistoryFragment())

        btnRight.setOnClickListener {
            // This passes the store view code rather than the 하트_이용내역 code that
            // currentViewCodeName returns, so it matches the call in StoreActivity.
            openActivityFaq(ViewCodeState.스토어.viewCode)
        }
    }
}
