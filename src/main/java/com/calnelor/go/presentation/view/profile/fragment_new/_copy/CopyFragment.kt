/*
 * Profile fragment that inflates the nickname layout and reads its edit mode and profile type from
 * a parcelable argument. It wires the bottom button to whichever host activity holds it. On view
 * creation it installs the user-info listener first. It then sets up the button and, in EDIT mode,
 * requests the user's info. The listener forwards message items to an EditActivity host and
 * reloads through reloadFragment. Back press submits an update only when the bottom button is
 * unused and a change was flagged; otherwise it finishes the activity.
 */
package com.calnelor.go.presentation.view.profile.fragment_new._copy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calnelor.go.R
import com.calnelor.go.data.remote.model.profile.selectUserInspInfo.SelectUserInspInfo
import com.calnelor.go.presentation.view.profile.activity.add.InitActivity
import com.calnelor.go.presentation.view.profile.activity.edit.EditActivity
import com.calnelor.go.presentation.view.profile.fragment_new.BaseProfileFragment
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode
import com.calnelor.go.presentation.view.profile.fragment_new.body.BodyFragmentDTO
import kotlinx.android.synthetic.main.fragment_profile_nickname.*

class CopyFragment : BaseProfileFragment() {
    companion object {
        /**
         * Bundle key for the BodyFragmentDTO that mode() and profileType() read.
         */
        const val DEF_FRAGMENT_DATA_KEY_NICKNAME_FRAGMENT_DATA = "nickname_fragment_data"
    }

    private var isChangeItemValue = false
    // checkBtn copies isChangeItemValue into this flag when the bottom button is unused, so back
    // press submits instead of finishing.
    private var isUpdateBackPress = false

    // Throws NullPointerException if the arguments or the parcelable under the key are missing, so
    // the fragment must be created with that bundle.
    override fun mode() = arguments?.getParcelable<BodyFragmentDTO>(DEF_FRAGMENT_DATA_KEY_NICKNAME_FRAGMENT_DATA)?.profileEditMode!!

    override fun profileType() = arguments?.getParcelable<BodyFragmentDTO>(DEF_FRAGMENT_DATA_KEY_NICKNAME_FRAGMENT_DATA)?.profileType!!

    // If validation fails, the activity stays open. Every other path either submits the update or
    // finishes the activity.
    override fun callOnBackPress() {
        if (!useBottomBtn) {
            if (isUpdateBackPress) {
                if (editCheckValidation()) {
                    updateReqUserInsp(InspRequestItemVo(profileType().code, createEditItemList()))
                }
            } else activity!!.finish()
        } else activity!!.finish()
    }

    override fun currentFragmentName(): String {
        return javaClass.simpleName
    }

    // The listener's reload() lands here, so each reload fetches the user info again after the
    // base reload.
    override fun reloadFragment() {
        super.reloadFragment()
        selectUserInspInfo()

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The root view is kept in fragmentRootView, and the !! below cannot fail because inflate
        // returns a view.
        fragmentRootView = inflater.inflate(R.layout.fragment_profile_nickname, container, false)
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The listener is assigned before reConnectedWidget, which requests user info in EDIT
        // mode.
        setGroupCodeList()
        setUserInspInfoListener()
        reConnectedWidget()

    }

    private fun setGroupCodeList() {

    }

    private fun setUserInspInfoListener() {
        selectUserInspInfoListener = object : SelectUserInspInfoListener {
            override fun getData(selectUserInspInfo: SelectUserInspInfo?) {
                selectUserInspInfo?.profileValueList?.forEach {
                    if (it?.codeId != null) {
                        when (it.codeId) {
                                profileType().groupCodeList[0] -> {
                            }
                        }
                    }
                }
                // A null or empty message list passes null to the host. Otherwise each non-null
                // item is passed in list order. Only an EditActivity host receives these calls.
                selectUserInspInfo?.messageInfoList?.let {
                    if (it.isEmpty()) {
                        (activity as? EditActivity)?.showMessageInfoItem(null)
                    }
                    it.forEach { messageInfoItem ->
                        messageInfoItem?.let {
                            (activity as? EditActivity)?.showMessageInfoItem(messageInfoItem)
                        }
                    }
                } ?: (activity as? EditActivity)?.showMessageInfoItem(null)
            }

            override fun reload() {
                reloadFragment()
            }
        }
    }

    private fun reConnectedWidget() {
        setBtn()
        // INIT mode requests nothing.
        when (mode()) {
            ProfileEditMode.EDIT -> {
                selectUserInspInfo()
            }
            ProfileEditMode.INIT -> {

            }
        }
    }


    // For an InitActivity host, the button hands the item list to updateValue. For an EditActivity
    // host, the button starts hidden and submits after validation. Any other host leaves the
    // button as inflated.
    private fun setBtn() {
        activity?.let {
            when (it) {
                is InitActivity -> {
                    btnBottom.text = getString(R.string.next)
                    btnBottom.isEnabled = true
                    btnBottom.setOnClickListener {
                        (activity as? InitActivity)?.updateValue(createEditItemList())
                    }
                }
                is EditActivity -> {
                    btnBottom.text = getString(R.string.edit)
                    btnBottom.isEnabled = true
                    // Starts hidden in edit mode. checkBtn shows it when useBottomBtn is set and a
                    // change is flagged.
                    btnBottom.visibility = View.GONE

                    btnBottom.setOnClickListener {
                        if (editCheckValidation()) {
                            updateReqUserInsp(InspRequestItemVo(profileType().code, createEditItemList()))
                        }
                    }
                }
            }
        }
    }

    // When the bottom button is in use, its visibility follows isChangeItemValue. Otherwise the
    // flag is stored for callOnBackPress.
    private fun checkBtn() {
        if (useBottomBtn) {
            if (isChangeItemValue || isChangeItemValue) {
                btnBottom.visibility = View.VISIBLE
            } else {
                btnBottom.visibility = View.GONE
            }
        } else {
            isUpdateBackPress = isChangeItemValue
        }
    }

    // Returns a new list on each call. Both button handlers and callOnBackPress send its result.
    private fun createEditItemList() =
        ArrayList<InputItemVo>()


    private fun editCheckValidation(): Boolean {
        return true
    }

}
