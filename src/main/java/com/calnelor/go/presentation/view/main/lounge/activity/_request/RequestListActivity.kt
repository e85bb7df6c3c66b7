/*
 * Screen that lists profile viewing requests for one service entry. onCreate takes a
 * RequestListActivityDTO from the launching intent and closes at once if it is missing. Otherwise
 * it sets up the toolbar and adds a PartyProfileRequestListFragment built from the DTO's
 * serviceRno and serviceId. Activity results are passed on to that fragment, and
 * successLoadRequestList marks the outcome as RESULT_OK for the caller.
 */
package com.calnelor.go.presentation.view.main.lounge.activity._request

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.calnelor.go.R
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.main.lounge.activity._request.data.RequestListActivityDTO
import com.calnelor.go.presentation.view.main.lounge.activity._request.frag.PartyProfileRequestListFragment

class RequestListActivity : BaseActivity()
{
    companion object
    {
        const val DEF_INTENT_REQUEST_CODE = 3302
        const val DEF_INTENT_DATA_KEY_REQUEST_LIST_ITEM_INFO = "request_list_item_info" // RequestListActivityDTO
    }
    lateinit var partyProfileRequestListFragment: PartyProfileRequestListFragment

    private lateinit var requestListActivityDTO: RequestListActivityDTO

    /**
     * The result reaches the caller only when the activity finishes, and a later setResult call
     * can replace it before then.
     */
    fun successLoadRequestList() {
        setResult(Activity.RESULT_OK)
    }

    override fun currentViewCodeName(): String {
        return ViewCodeState.프로필_열람_신청자.viewCode
    }

    override fun layoutId(): Int
    {
        return R.layout.activity_receive_list
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        val fragmentDataBundle = intent.getParcelableExtra<RequestListActivityDTO>(DEF_INTENT_DATA_KEY_REQUEST_LIST_ITEM_INFO)
        if (fragmentDataBundle == null) {
            finish()
            // Returning here skips reConnectedWidget, so no fragment is created.
            return
        }
        requestListActivityDTO = fragmentDataBundle

        reConnectedWidget()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded with no requestCode check, so any filtering is left to the
        // fragment.
        partyProfileRequestListFragment.onActivityResult(requestCode, resultCode, data)
    }


    private fun reConnectedWidget() {

        setToolbar()
        setReceiveList()

    }

    private fun setToolbar() {
        setBackBtn(true)
        setTitle(getString(R.string.request_open_profile_list))
        findViewById<RelativeLayout>(R.id.btnRight).setOnClickListener {
            // The right toolbar button opens the FAQ for the same view code that this screen
            // reports.
            openActivityFaq(ViewCodeState.프로필_열람_신청자.viewCode)
        }
    }

    private fun setReceiveList() {
        partyProfileRequestListFragment = PartyProfileRequestListFragment
            .newInstance(requestListActivityDTO.serviceRno, requestListActivityDTO.serviceId)
        addFragment(findViewById<FrameLayout>(R.id.fl_request).id, partyProfileRequestListFragment)
    }
}
