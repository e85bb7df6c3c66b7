/*
 * Hosts a ConfirmMyProfileListFragment in a screen that needs a ConfirmMyProfileListActivityDTO
 * intent extra and finishes at once if it is missing. onCreate sets the toolbar title and an FAQ
 * button from ViewCodeState.나를_본_이성, then builds the fragment from the DTO's serviceRno and
 * serviceId and adds it to the fl_request container. The three public setters write the item count
 * and the change and first-photo-blur flags into the activity's own intent and mark RESULT_OK, so
 * the launching screen reads them back as result extras. Activity results are forwarded to the
 * hosted fragment.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.interest.activity.request

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.calnelor.go.R
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.main.msg.fragment.interest.activity.request.data.ConfirmMyProfileListActivityDTO
import com.calnelor.go.presentation.view.main.msg.fragment.interest.activity.request.frag.ConfirmMyProfileListFragment

class ConfirmMyProfileListActivity : BaseActivity() {
    companion object {
        const val DEF_INTENT_REQUEST_CODE: Int = 0x0CE6
        const val DEF_INTENT_DATA_KEY_REQUEST_LIST_ITEM_INFO = "request_list_item_info"
        const val DEF_INTENT_DATA_KEY_CONFIRM_MY_PROFILE_LIST_ITEM_COUNT = "confirm_my_profile_list_item_count"
        const val DEF_INTENT_DATA_KEY_CONFIRM_MY_PROFILE_LIST_CHANGE_YN = "def_intent_data_key_confirm_my_profile_list_change_yn"
        const val DEF_INTENT_DATA_KEY_CONFIRM_MY_PROFILE_LIST_FIRST_PHOTO_BLUR_YN = "def_intent_data_key_confirm_my_profile_list_first_photo_blur_yn"
    }

    private lateinit var confirmMyProfileListActivityDTO: ConfirmMyProfileListActivityDTO
    lateinit var partyProfileRequestListFragment: ConfirmMyProfileListFragment

    /**
     * Each setter writes into the same intent object that is returned as result data, so the
     * values add up. For example, currentItemListCount(3) followed by setActivityChangeYn gives
     * the caller both extras, and every call sets RESULT_OK again.
     */
    fun currentItemListCount(count: Int) {
        intent?.apply { putExtra(DEF_INTENT_DATA_KEY_CONFIRM_MY_PROFILE_LIST_ITEM_COUNT, count) }
        setResult(Activity.RESULT_OK, intent)
    }

    fun setActivityChangeYn(changeYn: String) {
        intent?.apply { putExtra(DEF_INTENT_DATA_KEY_CONFIRM_MY_PROFILE_LIST_CHANGE_YN, changeYn) }
        setResult(Activity.RESULT_OK, intent)
    }

    fun setActivityFirstPhotoBlurYn(photoBlurYn: String) {
        intent?.apply { putExtra(DEF_INTENT_DATA_KEY_CONFIRM_MY_PROFILE_LIST_FIRST_PHOTO_BLUR_YN, photoBlurYn) }
        setResult(Activity.RESULT_OK, intent)
    }

    override fun currentViewCodeName() = ViewCodeState.나를_본_이성.viewCode

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The DTO is the only source of the ids the fragment needs, so it must be read before
        // reConnectedWidget runs.
        intent.getParcelableExtra<ConfirmMyProfileListActivityDTO>(
            DEF_INTENT_DATA_KEY_REQUEST_LIST_ITEM_INFO
        )
            ?.let { confirmMyProfileListActivityDTO = it }
            ?: run {
                // This returns before reConnectedWidget, so the toolbar and fragment are never set
                // up without a DTO.
                finish()
                return
            }

        reConnectedWidget()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The fragment is assigned in setReceiveList during onCreate, and this call hands it every
        // request code unfiltered.
        partyProfileRequestListFragment.onActivityResult(requestCode, resultCode, data)
    }

    private fun reConnectedWidget() {
        setToolbar()

        setReceiveList()
    }

    private fun setToolbar() {
        setBackBtn(true)

        // The title comes from the same ViewCodeState entry that currentViewCodeName and the FAQ
        // button use, so all three stay tied to one screen code.
        getString(ViewCodeState.나를_본_이성.titleResId)
            .apply {
                this@ConfirmMyProfileListActivity.setTitle(this)
            }

        findViewById<RelativeLayout>(R.id.btnRight)
            .run {
                setOnClickListener {
                    openActivityFaq(ViewCodeState.나를_본_이성.viewCode)
                }
            }
    }

    private fun setReceiveList() {
        val fgRequestRno = confirmMyProfileListActivityDTO.serviceRno

        // The fragment receives the service number and id separately, not the DTO itself.
        partyProfileRequestListFragment = ConfirmMyProfileListFragment.newInstance(fgRequestRno, confirmMyProfileListActivityDTO.serviceId)

        // The FrameLayout is looked up only for its id, which addFragment takes as the container.
        addFragment(findViewById<FrameLayout>(R.id.fl_request).id, partyProfileRequestListFragment)
    }

    override fun layoutId() = R.layout.activity_confirm_my_profile
}
