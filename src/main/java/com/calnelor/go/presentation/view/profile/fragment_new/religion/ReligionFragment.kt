/*
 * Shows a single-choice grid of religion codes for a profile step and submits the chosen code.
 * onViewCreated loads the code list, installs the user-info listener and then builds the bottom
 * button, title and grid, in that order, because the grid titles come from the loaded codes. In
 * INIT mode the stored preference value preselects a button. In EDIT mode selectUserInspInfo's
 * result reaches the listener, which selects the saved code, shows messages and may lock editing.
 * Each grid click updates currentCodeReligion, and checkBtn then either shows the bottom button or
 * marks a pending save for back press.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.religion

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.calnelor.go.R
import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.ProfileDataUtil
import com.calnelor.go.data.remote.model.profile.selectUserInspInfo.SelectUserInspInfo
import com.calnelor.go.domain.model.vo.ProfileCodeVo
import com.calnelor.go.presentation.view._custom.GridBtnView
import com.calnelor.go.presentation.view.profile.activity.add.InitActivity
import com.calnelor.go.presentation.view.profile.activity.edit.EditActivity
import com.calnelor.go.presentation.view.profile.fragment_new.BaseProfileFragment
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode
import com.calnelor.go.presentation.view.profile.fragment_new._view.ProfileTitle
import com.calnelor.go.presentation.widget.WaltzToast

class ReligionFragment : BaseProfileFragment() {

    companion object { const val DEF_FRAGMENT_DATA_KEY_RELIGION_FRAGMENT_DATA = "religion_fragment_data" }

    /**
     * Both getters need a ReligionFragmentDTO under this key in arguments; otherwise !! throws a
     * NullPointerException.
     */
    override fun mode(): ProfileEditMode { return arguments?.getParcelable<ReligionFragmentDTO>(DEF_FRAGMENT_DATA_KEY_RELIGION_FRAGMENT_DATA)?.profileEditMode!! }
    override fun profileType(): ProfileType { return arguments?.getParcelable<ReligionFragmentDTO>(DEF_FRAGMENT_DATA_KEY_RELIGION_FRAGMENT_DATA)?.profileType!! }
    /**
     * Without a bottom button, a pending change is sent on back instead of finishing, and the
     * activity stays open in that case. With a bottom button, back always finishes.
     */
    override fun callOnBackPress() { if(!useBottomBtn) { if (isUpdateBackPress) { if (editCheckValidation()) updateReqUserInsp(InspRequestItemVo(profileType().code, createEditItemList())) } else activity!!.finish() } else activity!!.finish() }
    override fun currentFragmentName(): String { return javaClass.simpleName }
    /**
     * Clears the grid first, so no stale choice survives a reload whose response carries no
     * religion value.
     */
    override fun reloadFragment() { super.reloadFragment(); this.btnViewReligion?.clearSelect(); selectUserInspInfo() }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View { this.fragmentRootView = inflater.inflate(R.layout.fragment_profile_religion_new, container, false); return this.fragmentRootView!! }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) { super.onViewCreated(view, savedInstanceState); this.setGroupCodeList(); this.setUserInspInfoListener(); this.reConnectedWidget() }

    /**
     * "" in the code fields means no religion is chosen. isChangeReligion is true while the
     * current code differs from the loaded one.
     */
    private var isChangeReligion = false
    private var isDoNotProfileEditState = false
    private var isUpdateBackPress = false
    private var originalCodeReligion = ""
    private var currentCodeReligion = ""
    private var selectTitleReligion = ""
    private var codeListReligion: ArrayList<ProfileCodeVo>? = null
    /**
     * Parallel to codeListReligion by index, so grid positions map to titles here.
     */
    private val titleListReligion = arrayListOf<String>()
    private var btnViewReligion: GridBtnView? = null

    /**
     * Only the first group code is used. If getDataSync returns null, the list stays null and the
     * grid gets no buttons.
     */
    private fun setGroupCodeList() { ProfileDataUtil.create(activity!!).getDataSync(profileType().groupCodeList[0])?.let { codeListReligion = it.list } }
    private fun setUserInspInfoListener() {
        selectUserInspInfoListener = (object: SelectUserInspInfoListener {
            override fun getData(selectUserInspInfo: SelectUserInspInfo?) {
                // Editing is re-enabled on every response, and checkEditable may lock it again
                // below.
                btnViewReligion?.isEditable(true)

                selectUserInspInfo?.profileValueList?.forEach {
                    // If several entries match the group code, the last one decides the selection.
                    if(it != null && it.codeId != null && it.codeId == profileType().groupCodeList[0]) initValueReligion(it.profileValues)
                }

                selectUserInspInfo?.messageInfoList?.apply {
                    // A null or empty message list clears the shown message once. Otherwise each
                    // non-null item is shown, and only in EditActivity.
                    if (isEmpty() && activity != null && activity is EditActivity) (activity as EditActivity).showMessageInfoItem(null)
                    forEach {
                        if (it != null && activity != null && activity is EditActivity) (activity as EditActivity).showMessageInfoItem(it)
                    }
                } ?: run { if(activity != null && activity is EditActivity) (activity as EditActivity).showMessageInfoItem(null) }

                selectUserInspInfo?.apply {
                    checkEditable(this)
                }
            }

            override fun reload() {
                reloadFragment()
            }

        })
    }

    private fun checkEditable(selectUserInspInfo: SelectUserInspInfo) {
        // Reset on each response so the toast at 241 fires only while the latest state forbids
        // editing.
        isDoNotProfileEditState = false

        // Lock the buttons when the profile can't be edited.
        if(!selectUserInspInfo.userInfo?.profileEditState.isBoolean()) { isDoNotProfileEditState = true; btnViewReligion?.isEditable(false) }
    }

    private fun initValueReligion(initCodeId: String?) {
        originalCodeReligion = initCodeId ?: ""
        // Setting both codes equal keeps isChangeReligion false until the user picks something
        // else.
        currentCodeReligion = originalCodeReligion

        if (currentCodeReligion.isEmpty()) {
            selectTitleReligion = ""
        } else {
            codeListReligion?.let { listReligion ->
                listReligion.firstOrNull { it.code == currentCodeReligion }?.let {profile ->
                    selectTitleReligion = profile.name
                    // Maps code to title to position. With codes [A, B] named [X, Y], code B gives
                    // title Y, and indexOf returns position 1. Duplicate titles resolve to the
                    // first one.
                    titleListReligion.indexOf(selectTitleReligion).also { btnViewReligion?.setSelectPosition(it) }
                }
            }
        }
    }

    private fun reConnectedWidget() {
        setBtn()

        setTitleLayout()

        // The grid must exist before the INIT prefill below, or the selected position would be
        // dropped.
        setReligionBtnLayout()

        when(mode()) {
            ProfileEditMode.INIT -> AppPreferences.getProfileValues().get(profileType().groupCodeList[0])?.apply {
                if(isNotEmpty()) {
                    // Only the first stored value is used for this single-choice step.
                    initValueReligion(elementAt(0))
                }
            }
            // The response is handled by the listener set up in setUserInspInfoListener.
            ProfileEditMode.EDIT -> selectUserInspInfo()
            else -> {}
        }
    }

    private fun setTitleLayout() {
        ProfileTitle(activity = activity!!, title = getString(R.string.profile_religion_title)).apply {
            layoutParams = setMarginParam(bottom = 20)
        }.also {
            requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(it)
        }
    }

    private fun setReligionBtnLayout() {
        // Cleared so a rebuild does not append duplicate titles.
        titleListReligion.clear()
        codeListReligion?.forEach {
            titleListReligion.add(it.name)
        }

        GridBtnView(activity!!, titleListReligion, 2, 10, 6, object : GridBtnView.ClickResultListener{
            override fun onClickBtnGetPositionList(arrayList: ArrayList<Int>) {
                // Starting from "" makes an empty selection mean no religion.
                currentCodeReligion = ""
                if (arrayList.size == 0) {
                    isChangeReligion = originalCodeReligion != currentCodeReligion
                    checkBtn()
                } else {
                    for (position in arrayList) {
                        run loop@{
                            codeListReligion?.forEach {
                                // Matching is by name, not index, so duplicate names map to the
                                // first code. If several positions arrive, the last match wins.
                                if (it.name == titleListReligion[position]) {
                                    currentCodeReligion = it.code
                                    isChangeReligion = originalCodeReligion != currentCodeReligion
                                    checkBtn()
                                    // Leaves only the forEach for this position; the outer loop
                                    // continues.
                                    return@loop
                                }
                            }
                        }
                    }
                }
            }

            override fun isMaxSelect() { }

        }, 1).apply {
            layoutParams = setMarginParam(left = 20, right = 20, bottom = 30)
        }.also { gridView ->
            requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(gridView)

            gridView.addCheckEditableListener(object : GridBtnView.CheckEditableListener {
                override fun onCheckEditable(isEditable: Boolean) {
                    // Warns only when the lock came from the server's edit state.
                    if(!isEditable && isDoNotProfileEditState) WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                }
            })

            // Kept so reload, prefill and checkEditable can select, clear or lock buttons.
            btnViewReligion = gridView
        }
    }

    private fun setBtn() {
        activity?.apply {
            if (this is InitActivity) {
                // In InitActivity the button is always visible and hands the list to updateValue.
                requireView().findViewById<TextView>(R.id.btnBottom).text = getString(R.string.next)
                requireView().findViewById<TextView>(R.id.btnBottom).isEnabled = true
                requireView().findViewById<TextView>(R.id.btnBottom).setOnClickListener {
                    if (activity != null && activity is InitActivity && editCheckValidation()) (activity as InitActivity).updateValue(createEditItemList())
                }
            } else if (this is EditActivity) {
                requireView().findViewById<TextView>(R.id.btnBottom).text = getString(R.string.edit)

                requireView().findViewById<TextView>(R.id.btnBottom).isEnabled = true
                // In EditActivity the button starts hidden, and checkBtn shows it once the choice
                // differs from the loaded code.
                requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE

                requireView().findViewById<TextView>(R.id.btnBottom).setOnClickListener {
                    if (editCheckValidation()) {
                        updateReqUserInsp(InspRequestItemVo(
                            inspTypeCode = profileType().code,
                            values = createEditItemList()
                        ))
                    }
                }
            }
        }
    }

    private fun checkBtn() {
        // This is a nested if/else. With a bottom button, visibility follows the pending change.
        // Without one, the flag read by callOnBackPress is set instead.
        if(useBottomBtn) if (isChangeReligion) requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.VISIBLE else requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE
        else isUpdateBackPress = isChangeReligion
    }

    private fun createEditItemList(): ArrayList<InputItemVo> {
        val items = arrayListOf<InputItemVo>()
        // Always sends one item for the first group code. An empty string is sent when nothing is
        // selected.
        items.add(InputItemVo(id = profileType().groupCodeList[0], profileValues = arrayListOf(currentCodeReligion)))
        return items
    }

    private fun editCheckValidation() : Boolean {
        return true
    }
}
