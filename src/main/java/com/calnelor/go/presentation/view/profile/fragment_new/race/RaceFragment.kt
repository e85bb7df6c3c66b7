/*
 * Shows one profile step where the user picks a single race type from a grid of buttons, and hands
 * the choice back to the hosting activity. The code list comes from ProfileDataUtil, and its names
 * become the button titles. The starting selection comes from stored preferences or the stored
 * location in INIT mode, or from the SelectUserInspInfo listener in EDIT mode. Every selection
 * sets currentRaceTypeCode and compares it with originalRaceTypeCode, which shows or hides the
 * bottom button or arms the save-on-back path. createEditItemList then packs the race code, and
 * any chosen nation, for InitActivity.updateValue or updateReqUserInsp.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.race

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.Dlog
import com.calnelor.go.common.utils.LocationUtil
import com.calnelor.go.common.utils.ProfileDataUtil
import com.calnelor.go.common.utils.StringUtil
import com.calnelor.go.data.remote.model.profile.selectUserInspInfo.SelectUserInspInfo
import com.calnelor.go.domain.model.entity.NationEntity
import com.calnelor.go.domain.model.vo.ProfileCodeVo
import com.calnelor.go.domain.usecase.app.NationUseCase
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._custom.GridBtnView
import com.calnelor.go.presentation.view.profile.activity.add.InitActivity
import com.calnelor.go.presentation.view.profile.activity.edit.EditActivity
import com.calnelor.go.presentation.view.profile.fragment_new.BaseProfileFragment
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode
import com.calnelor.go.presentation.view.profile.fragment_new._view.ProfileTitle
import com.calnelor.go.presentation.widget.NationDialog
import com.calnelor.go.presentation.widget.WaltzToast
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class RaceFragment : BaseProfileFragment() {

    /**
     * Reads the mode from the RaceFragmentDTO stored under
     * DEF_FRAGMENT_DATA_KEY_RACE_FRAGMENT_DATA; the !! throws if the arguments or the DTO are
     * missing, so the fragment must be created with that bundle.
     */
    override fun mode(): ProfileEditMode {
        return arguments?.getParcelable<RaceFragmentDTO>(DEF_FRAGMENT_DATA_KEY_RACE_FRAGMENT_DATA)?.profileEditMode!!
    }

    /**
     * Uses the same DTO as mode(); its groupCodeList[0] is the race code group and
     * groupCodeList[1] is the nation group used in createEditItemList.
     */
    override fun profileType(): ProfileType {
        return arguments?.getParcelable<RaceFragmentDTO>(DEF_FRAGMENT_DATA_KEY_RACE_FRAGMENT_DATA)?.profileType!!
    }

    /**
     * With a bottom button, back leaves without saving. Without one, a changed selection
     * (isUpdateBackPress) is sent through updateReqUserInsp instead of finishing, so this method
     * does not close the activity on that path.
     */
    override fun callOnBackPress() {
        if (useBottomBtn) {
            requireActivity().finish()
        } else {
            if (isUpdateBackPress) {
                if (editCheckValidation()) {
                    updateReqUserInsp(
                        InspRequestItemVo(
                            profileType().code,
                            createEditItemList()
                        )
                    )
                }
            } else {
                requireActivity().finish()
            }
        }
    }

    override fun currentFragmentName(): String {
        return javaClass.simpleName
    }

    /**
     * Clears the grid selection before asking again, so stale highlights don't stay while new data
     * loads.
     */
    override fun reloadFragment() {
        super.reloadFragment()

        raceTypeBtnView?.clearSelect()

        selectUserInspInfo()
    }

    companion object {
        const val DEF_FRAGMENT_DATA_KEY_RACE_FRAGMENT_DATA = "race_fragment_data"
    }

    /**
     * Code/name pairs for the race group; names become button titles, and clicks are mapped back
     * to codes by matching the name.
     */
    private var codeListRace: ArrayList<ProfileCodeVo>? = null

    /**
     * True when currentRaceTypeCode differs from originalRaceTypeCode; checkBtn turns it into
     * button visibility or isUpdateBackPress.
     */
    private var isChangeRaceType = false
    /**
     * Set by checkEditable when the server disallows edits; only used to decide whether to show
     * the cannot-edit toast.
     */
    private var isDoNotProfileEditState = false

    private var isUpdateBackPress = false

    var nationInfo: NationEntity? = null

    private var raceTypeBtnView: GridBtnView? = null
    /**
     * Code the screen loaded with; empty means nothing was preset.
     */
    private var originalRaceTypeCode = ""
    private var currentRaceTypeCode = ""
    private var selectRaceTypeTitle = ""
    private val raceTypeTitleList = ArrayList<String>()

    /**
     * Passed to GridBtnView as its selection limit; the click handler also keeps only the first
     * position it can resolve.
     */
    private val defRaceTypeMaxSelect = 1

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentRootView = inflater.inflate(R.layout.fragment_profile_race_new, container, false)
        return fragmentRootView!!
    }

    /**
     * Order matters: the code list must load before reConnectedWidget builds the button titles
     * from it, and the listener must exist before the EDIT path requests data.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setGroupCodeList()

        setUserInspInfoListener()

        reConnectedWidget()
    }

    /**
     * Synchronous read for the race group; if it yields null, codeListRace stays null and the grid
     * is built with no titles.
     */
    private fun setGroupCodeList() {
        ProfileDataUtil
            .create(requireContext())
            .getDataSync(profileType().groupCodeList[0])
            ?.run {
                codeListRace = list
                Dlog.e("it $this")
            }
    }

    private fun setUserInspInfoListener() {
        // Receives server profile data: edits are enabled first, then checkEditable may disable
        // them again for this response.
        selectUserInspInfoListener = object : SelectUserInspInfoListener {
            override fun getData(selectUserInspInfo: SelectUserInspInfo?) {
                raceTypeBtnView?.isEditable(true)

                selectUserInspInfo?.profileValueList?.forEach { info ->
                    info ?: return@forEach
                    // Only the value for the race group initializes the selection; other profile
                    // values in the response are ignored here.
                    if (info.codeId == profileType().groupCodeList[0]) {
                        initValueRaceType(info.profileValues)
                    }

                }


                // A null or empty message list clears the EditActivity message with null;
                // otherwise each non-null message is passed to showMessageInfoItem in order.
                selectUserInspInfo?.messageInfoList?.let { messageInfoList ->
                    if (messageInfoList.isEmpty()) {
                        val activity = activity
                        if (activity is EditActivity) {
                            activity.showMessageInfoItem(null)
                        }
                    }
                    messageInfoList.forEach { messageInfo ->
                        messageInfo ?: return@forEach

                        val activity = activity
                        if (activity is EditActivity) {
                            activity.showMessageInfoItem(messageInfo)
                        }
                    }
                } ?: run {
                    val activity = activity
                    if (activity is EditActivity) {
                        activity.showMessageInfoItem(null)
                    }
                }

                selectUserInspInfo?.run {
                    checkEditable(this)
                }
            }

            // Lets the base class trigger a full reload of this fragment, including clearing the
            // grid selection.
            override fun reload() {
                this@RaceFragment.reloadFragment()
            }

        }


    }

    private fun checkEditable(selectUserInspInfo: SelectUserInspInfo) {
        // Reset on every response so a later response that allows edits removes an earlier lock.
        isDoNotProfileEditState = false
        val userInfo = selectUserInspInfo.userInfo
        if (!userInfo?.profileEditState.isBoolean()) {
            isDoNotProfileEditState = true

            raceTypeBtnView?.isEditable(false)
        }
    }

    /**
     * Sets both original and current codes, so no change is pending right after loading. Example:
     * code "7" finds the entry with code "7", takes its name, looks up that name's index in
     * raceTypeTitleList and selects that button. If the code or the list is missing it returns
     * early, but currentRaceTypeCode keeps the code.
     */
    private fun initValueRaceType(initCodeId: String?) {
        originalRaceTypeCode = initCodeId ?: ""
        currentRaceTypeCode = originalRaceTypeCode

        if (currentRaceTypeCode.isEmpty()) {
            selectRaceTypeTitle = ""
        } else {
            val list = codeListRace ?: return
            val vo = list.firstOrNull { it.code == currentRaceTypeCode } ?: return
            selectRaceTypeTitle = vo.name

            // Relies on setRaceTypeBtnLayout having already filled raceTypeTitleList in the same
            // order as codeListRace.
            val indexOf = raceTypeTitleList.indexOf(selectRaceTypeTitle)
            raceTypeBtnView?.setSelectPosition(indexOf)
        }

    }

    // reconnected widget =====================================================
    private fun reConnectedWidget() {
        // The title and the grid are appended to contentLayout in call order, so the title sits
        // above the buttons.
        setBtn()

        setTitleLayout()
        setRaceTypeBtnLayout()

        when (mode()) {
            ProfileEditMode.INIT -> {
                val profileValues = AppPreferences.getProfileValues()
                // A stored entry with values selects its first value; a stored but empty entry
                // returns with nothing selected. Only a missing entry falls back to the location,
                // because initValueRaceType returns Unit, which is non-null and skips the elvis.
                return profileValues[profileType().groupCodeList[0]]?.run {
                    if (this.size == 0) return
                    initValueRaceType(this[0])
                } ?: run {
                    initValueRaceTypeByLocation(profileValues)
                }
            }

            ProfileEditMode.EDIT -> {
                selectUserInspInfo()
            }
            else -> {}
        }
    }


    // Preselects the race type from the country of the stored location
    private fun initValueRaceTypeByLocation(profileValues: HashMap<String, ArrayList<String>>) {
        // The location entry holds latitude at index 0 and longitude at index 1 as strings; if
        // either won't parse, nothing is initialized.
        val locationList = profileValues[ProfileType.LOCATION.groupCodeList[0]]
        locationList ?: return

        if (locationList.isEmpty()) return

        val lat = locationList[0].toDoubleOrNull() ?: return
        val lng = locationList[1].toDoubleOrNull() ?: return

        var raceTypeCode: String? = null

        try {
            val geocoderAddress = LocationUtil.getGeocoderAddress(lat, lng)
            // Only the listed ISO country codes map to a race code; any other country, a null
            // address or a thrown exception leaves the code null.
            when (geocoderAddress?.countryCode) {
                "KR" -> raceTypeCode = "6"
                "CN" -> raceTypeCode = "7"
                "JP" -> raceTypeCode = "8"
                "IN" -> raceTypeCode = "9"
                "PH" -> raceTypeCode = "12"
                "TH" -> raceTypeCode = "11"
            }
        } catch (e: Exception) {

        } finally {
            // Runs even after an exception, so the original and current codes are always reset; a
            // null code yields an empty selection.
            initValueRaceType(raceTypeCode)
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    private fun initNation() {
        // Fetches the nation list, flattens it to single nations and keeps those whose countryCode
        // equals the user's country. Each match updates nationInfo and the label. An error shows
        // its message and closes the activity.
        startLoading()
        NationUseCase()
            .get("")
            .flatMapObservable {
                Observable.fromIterable(it)
            }
            .filter {
                it.countryCode == LocationUtil.getUserCountry()
            }
            .subscribe({
                nationInfo = it
                refreshNation()
                stopLoading()
            }, {
                WaltzToast.show(it.localizedMessage)
                requireActivity().finish()
                stopLoading()
            })
    }

    /**
     * Fills the nation label from nationInfo when it is set. The click handler is then bound to
     * the nation row.
     */
    private fun refreshNation() {
        nationInfo?.run {
            requireView().findViewById<View>(R.id.layoutRaceFragmentNationInput)
                .findViewById<TextView>(R.id.tvMessage).text =
                StringUtil.getNationDisplaySmsAuth(this)
            requireView().findViewById<View>(R.id.layoutRaceFragmentNationInput)
                .findViewById<TextView>(R.id.tvMessage).isActivated = true

            val country = StringUtil.getNationDisplayTitle(this)
            requireView().findViewById<View>(R.id.layoutRaceFragmentNationInput)
                .findViewById<TextView>(R.id.tvMessage).text = country
            requireView().findViewById<View>(R.id.layoutRaceFragmentNationInput)
                .findViewById<TextView>(R.id.tvMessage).isActivated = true
        }

        val view = requireView().findViewById<View>(R.id.layoutRaceFragmentNationInput)
        // throttleFirst lets only the first tap per second through, so rapid taps open a single
        // dialog.
        view.clicks()
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {

                NationDialog(activity as BaseActivity, false).run {
                    setTitle(R.string.join_input_nation)

                    // The dialog opens with the current country preselected; the chosen nation
                    // replaces nationInfo and refreshNation runs again.
                    showDialog(nationInfo?.countryCode)
                        .subscribe {

                            nationInfo = it
                            refreshNation()
                        }
                }
            }
    }


    // widget ================================================================================
    private fun setSelectNation() {
        // The nation row is shown and loaded only when no nation code is stored in preferences.
        if (AppPreferences.getNationCode().isEmpty()) {
            requireView().findViewById<LinearLayout>(R.id.liRaceFragmentNationRoot).visibility =
                View.VISIBLE

            initNation()
        }
    }

    private fun setTitleLayout() {
        ProfileTitle(
            requireActivity(),
            getString(R.string.profile_racetype_title),
            getString(R.string.profile_racetype_desc)
        ).also {
            it.layoutParams = this.setMarginParam(0, 0, 0, 20)
            requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(it)
        }
    }

    private fun setRaceTypeBtnLayout() {
        raceTypeTitleList.clear()

        codeListRace?.forEach {
            raceTypeTitleList.add(it.name)
        }

        // Builds the grid from raceTypeTitleList, so a button's position matches the index of its
        // name in the list and in codeListRace.
        raceTypeBtnView = GridBtnView(
            requireActivity(),
            raceTypeTitleList,
            2, 10, 6,
            object : GridBtnView.ClickResultListener {
                override fun onClickBtnGetPositionList(arrayList: ArrayList<Int>) {
                    // Cleared first so that deselecting everything counts as a change to an empty
                    // code. Example: original "7", user unselects, current "" differs from "7", so
                    // the change is flagged and the button is shown.
                    currentRaceTypeCode = ""

                    if (arrayList.size == 0) {
                        isChangeRaceType = originalRaceTypeCode != currentRaceTypeCode
                        checkBtn()
                        return
                    }

                    // Takes the first position whose title resolves to a code and stops, so at
                    // most one code is stored.
                    for (i in arrayList) {

                        val list = codeListRace ?: continue
                        val codeVo = list.firstOrNull { it.name == raceTypeTitleList[i] } ?: continue
                        currentRaceTypeCode = codeVo.code

                        isChangeRaceType = originalRaceTypeCode != currentRaceTypeCode

                        checkBtn()
                        break
                    }
                }

                override fun isMaxSelect() {

                }

            },
            defRaceTypeMaxSelect
        ).also {
            it.layoutParams = this.setMarginParam(20, 0, 20, 30)
            requireView().findViewById<LinearLayout>(R.id.contentLayout).addView(it)

            it.addCheckEditableListener(object : GridBtnView.CheckEditableListener {
                override fun onCheckEditable(isEditable: Boolean) {
                    // The toast appears only when the grid reports it is locked and the lock came
                    // from the server's edit state.
                    if (!isEditable && isDoNotProfileEditState) {
                        WaltzToast.show(getString(R.string.profile_toast_cant_edit))
                    }
                }
            })
        }
    }

    @SuppressLint("CheckResult")
    private fun setBtn() {

        // With no host activity there is nothing to configure, so the button is left as inflated.
        activity ?: return
        if (activity is InitActivity) {
            requireView().findViewById<TextView>(R.id.btnBottom).text = getString(R.string.next)
            requireView().findViewById<TextView>(R.id.btnBottom).isEnabled = true
            requireView().findViewById<TextView>(R.id.btnBottom).setOnClickListener {

                val activity = activity
                if (activity is InitActivity) {
                    if (editCheckValidation()) {
                        // Sends the race code and the optional nation as the value for this init
                        // step.
                        activity.updateValue(createEditItemList())
                    }
                }
            }
        } else if (activity is EditActivity) {
            requireView().findViewById<TextView>(R.id.btnBottom).text = getString(R.string.edit)
            requireView().findViewById<TextView>(R.id.btnBottom).isEnabled = true
            // Starts hidden in EditActivity; checkBtn shows it only once the selection differs
            // from the original.
            requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE

            requireView().findViewById<TextView>(R.id.btnBottom).setOnClickListener {
                if (editCheckValidation()) {
                    updateReqUserInsp(
                        InspRequestItemVo(profileType().code, createEditItemList())
                    )
                }
            }
        }
    }

    /**
     * useBottomBtn decides whether a change is surfaced as a visible button or saved later through
     * callOnBackPress.
     */
    private fun checkBtn() {
        if (useBottomBtn) {
            if (isChangeRaceType) {
                requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.btnBottom).visibility = View.GONE
            }
        } else {
            isUpdateBackPress = isChangeRaceType
        }
    }

    // edit ==================================================================================

    private fun editCheckValidation(): Boolean {
        if (activity !is InitActivity) {
        }

        // Every caller proceeds only when this returns true, and on the shown paths it does.
        return true
    }

    /**
     * Always contains the race item, holding currentRaceTypeCode, which is empty if cleared. A
     * nation item follows only when nationInfo is set. Example: race "8" with nation "JP" gives
     * two items, race group ["8"] then nation group ["JP"].
     */
    private fun createEditItemList(): ArrayList<InputItemVo> {
        val list = arrayListOf<InputItemVo>()
        list.add(
            InputItemVo(
                profileType().groupCodeList[0], arrayListOf(currentRaceTypeCode)
            )
        )

        nationInfo?.run {
            list.add(
                InputItemVo(
                    profileType().groupCodeList[1],
                    arrayListOf(countryCode)
                )
            )
        }

        return list
    }

}
