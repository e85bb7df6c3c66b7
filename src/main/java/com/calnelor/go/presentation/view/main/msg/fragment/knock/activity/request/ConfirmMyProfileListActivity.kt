/*
 * Opens a ConfirmMyProfileListFragment for one service and reports an item count back to the
 * caller. onCreate reads a DTO from the launching Intent, sets up the toolbar, and adds the
 * fragment built from the DTO's serviceRno and serviceId. Activity results received here are
 * passed on to that fragment.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.knock.activity.request

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.calnelor.go.R
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.main.msg.fragment.knock.activity.request.data.ConfirmMyProfileListActivityDTO
import com.calnelor.go.presentation.view.main.msg.fragment.interest.activity.request.frag.ConfirmMyProfileListFragment

class ConfirmMyProfileListActivity: BaseActivity() {
    companion object {
        /**
         * Callers must put a ConfirmMyProfileListActivityDTO under this key, or the activity
         * closes at once.
         */
        internal const val DEF_INTENT_DATA_KEY_REQUEST_LIST_ITEM_INFO = "request_list_item_info"
        internal const val DEF_INTENT_DATA_KEY_CONFIRM_MY_PROFILE_LIST_ITEM_COUNT = "confirm_my_profile_list_item_count"
        internal const val DEF_INTENT_REQUEST_CODE = 3302
    }

    private lateinit var confirmMyProfileListActivityDTO: ConfirmMyProfileListActivityDTO
    lateinit var partyProfileRequestListFragment: ConfirmMyProfileListFragment

    /**
     * Writes count into the launching Intent and sets RESULT_OK. Each call replaces the earlier
     * count, so the caller gets the last value set before finish.
     */
    fun currentItemListCount(count: Int) {
        val intent = intent?.apply { putExtra(DEF_INTENT_DATA_KEY_CONFIRM_MY_PROFILE_LIST_ITEM_COUNT, count) }

        setResult(Activity.RESULT_OK, intent)
    }

    override fun layoutId(): Int = R.layout.activity_confirm_my_profile

    override fun currentViewCodeName(): String = ViewCodeState.나를_본_이성.viewCode

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // apply is inline, so the return below exits onCreate itself. With no DTO, the activity
        // finishes and no widgets or fragment are set up.
        intent.getParcelableExtra<ConfirmMyProfileListActivityDTO>(DEF_INTENT_DATA_KEY_REQUEST_LIST_ITEM_INFO).apply {
            if (this === null) {
                finish()

                return
            }

            confirmMyProfileListActivityDTO = this
        }

        // This must run after the DTO is assigned, because setReceiveList reads it.
        reConnectedWidget()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every result is handed to the list fragment created in setReceiveList.
        partyProfileRequestListFragment.onActivityResult(requestCode, resultCode, data)
    }

    private fun reConnectedWidget() {
        setToolbar()
        setReceiveList()
    }

    private fun setToolbar() {
        setBackBtn(true)
        setTitle(getString(ViewCodeState.나를_본_이성.titleResId))

        findViewById<RelativeLayout>(R.id.btnRight).setOnClickListener {
            openActivityFaq(ViewCodeState.나를_본_이성.viewCode)
        }
    }

    private fun setReceiveList() {
        partyProfileRequestListFragment = ConfirmMyProfileListFragment.newInstance(confirmMyProfileListActivityDTO.serviceRno, confirmMyProfileListActivityDTO.serviceId)
        addFragment(findViewById<FrameLayout>(R.id.fl_request).id, partyProfileRequestListFragment)
    }
}
