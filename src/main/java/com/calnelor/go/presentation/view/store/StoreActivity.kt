/*
 * Store screen that places StoreListFragment into fl_content, opens the FAQ from the right button
 * and passes activity results on to that fragment. The fragment reference is kept so
 * onActivityResult can forward to it.
 */
package com.calnelor.go.presentation.view.store

import android.content.Intent
import android.os.Bundle
import com.calnelor.go.R
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.presentation.view.store.frag.StoreListFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.activity_store.*

/**
 * 스토어
 */
@AndroidEntryPoint(com.calnelor.go.presentation.view._base.BaseActivity::class)
class StoreActivity : Hilt_StoreActivity() {

    // Fragment
    var storeListFragment: StoreListFragment? = null

    private val storeState: StoreState = StoreState()

    override fun currentViewCodeName(): String = ViewCodeState.스토어.viewCode

    data class StoreState(
        val totalHartCount: String? = null,
    )

    override fun layoutId(): Int = R.layout.activity_store

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        reConnectedWidget()
    }

    override fun reloadActivity() {
        super.reloadActivity()
    }

    private fun reConnectedWidget() {

        storeListFragment = StoreListFragment().also {
            addFragment(fl_content.id, it)
        }

        btnRight.setOnClickListener {
            // openActivityFaq receives the same view code that currentViewCodeName reports.
            openActivityFaq(ViewCodeState.스토어.viewCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results reach the fragment after the base activity has handled them. While the reference
        // is still null, nothing is forwarded.
        storeListFragment?.onActivityResult(requestCode, resultCode, data)
    }
}
