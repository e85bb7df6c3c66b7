/*
 * Loads the user's service-hold settings, lets the screen edit a working copy of them, and saves
 * the edits when the user leaves. requestSelectUserCfgServiceHold fills a baseline copy and a
 * working copy, the clickBtn inputs change only the working copy, and callBackPress compares the
 * two. If the copies differ, the screen's result arrives on onBackPress once the update call
 * finishes; if they match, it arrives at once. isUpdateAlarm and isUpdating are set together by
 * callUpdate, and the flag blocks a second update while one is running.
 */
package com.calnelor.go.data.viewmodel.http

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.data.api.gson.setting_service.selectUserCfgServiceHold.SelectUserCfgServiceHold
import com.calnelor.go.data.api.gson.setting_service.updateUserCfgServiceHold.UpdateUserCfgServiceHold
import com.calnelor.go.data.api.impl.SettingServiceApiImpl
import com.calnelor.go.data.viewmodel.MainViewModelFactory
import com.calnelor.go.presentation.view._base.BaseViewModel
import com.calnelor.go.presentation.view.setting.setting.activity.service.dto.SettingServiceStatus
import kotlinx.coroutines.launch

class SettingServiceActivityViewModel(private val commViewModelParamData: MainViewModelFactory.CommViewModelParamData) : BaseViewModel() {

    /**
     * Events the screen sends in; each is handled by the input object below.
     */
    interface Input {
        fun requestSelectUserCfgServiceHold()
        fun clickBtnServiceAllYn()
        fun clickBtnMatchTodayYn(isOnOff: Boolean)
        fun clickBtnMatchBestYn(isOnOff: Boolean)
        fun clickBtnMatchRealtimeYn(isOnOff: Boolean)
        fun clickBtnMatchNearbyYn(isOnOff: Boolean)
        fun clickBtnMatchEvalYn(isOnOff: Boolean)
        fun callBackPress()
    }

    /**
     * Streams the screen observes; output hands out the private MutableLiveData fields typed as
     * read-only LiveData.
     */
    interface Output {
        fun callReload() : LiveData<Any>
        fun selectUserCfgServiceHold(): LiveData<SelectUserCfgServiceHold>
        fun onBackPress(): LiveData<SettingServiceStatus?>
        fun clickServiceAllYn(): LiveData<Boolean>
        fun isLoading(): LiveData<Boolean>
        fun isUpdating(): LiveData<Boolean>
    }

    companion object {
    }

    /**
     * Stays null unless the factory's commBaseApi is a SettingServiceApiImpl. In that case loading
     * yields no data, and every save posts null to onBackPress.
     */
    private var settingServiceApi: SettingServiceApiImpl? = null

    /**
     * Baseline as loaded from the server; checkChangeStatus compares the working copy against it
     * and takes unedited values from it.
     */
    private var originalSelectUserCfgServiceHold: SelectUserCfgServiceHold? = null
    /**
     * Working copy that the clickBtn inputs edit; it is a separate copy, so edits never touch the
     * baseline or the object posted to observers.
     */
    private var currentSelectUserCfgServiceHold: SelectUserCfgServiceHold? = null

    // 업데이트 진행 중이면 중복 업데이트 요청을 막음
    var isUpdateAlarm = false

    // 정상 수정후 실행되는 Alarm 정보
    private var settingServiceStatus = SettingServiceStatus()

    private val _callReload = MutableLiveData<Any>()
    private val _selectUserCfgServiceHold = MutableLiveData<SelectUserCfgServiceHold>()
    private val _onBackPress = MutableLiveData<SettingServiceStatus?>()
    private val _clickServiceAllYn = MutableLiveData<Boolean>()
    private val _isLoading = MutableLiveData<Boolean>()
    private val _isUpdating = MutableLiveData<Boolean>()

    val input: Input = object : Input {
        override fun requestSelectUserCfgServiceHold() {
            selectUserCfgServiceHold()
        }

        // Flips the all-services flag: it becomes "y" when isBoolean reads the current value as
        // false, otherwise "n". The new reading goes to clickServiceAllYn. Before any load, the
        // working copy is null, so the flag is unchanged and isBoolean of null is posted.
        override fun clickBtnServiceAllYn() {
            currentSelectUserCfgServiceHold?.apply {
                holdServiceAllYn = if (!holdServiceAllYn.isBoolean()) "y" else "n"
            }

            _clickServiceAllYn.postValue(currentSelectUserCfgServiceHold?.holdServiceAllYn.isBoolean())
        }

        // Like the other four match toggles, this maps true to "y" and false to "n" on the working
        // copy; it does nothing before data has loaded.
        override fun clickBtnMatchTodayYn(isOnOff: Boolean) {
            currentSelectUserCfgServiceHold?.apply {
                holdMatchTodayYn = if (isOnOff) "y" else "n"
            }
        }

        override fun clickBtnMatchBestYn(isOnOff: Boolean) {
            currentSelectUserCfgServiceHold?.apply {
                holdMatchBestYn = if (isOnOff) "y" else "n"
            }
        }

        override fun clickBtnMatchRealtimeYn(isOnOff: Boolean) {
            currentSelectUserCfgServiceHold?.apply {
                holdMatchRealtimeYn = if (isOnOff) "y" else "n"
            }
        }

        override fun clickBtnMatchNearbyYn(isOnOff: Boolean) {
            currentSelectUserCfgServiceHold?.apply {
                holdMatchNearbyYn = if (isOnOff) "y" else "n"
            }
        }

        override fun clickBtnMatchEvalYn(isOnOff: Boolean) {
            currentSelectUserCfgServiceHold?.apply {
                holdMatchEvalYn = if (isOnOff) "y" else "n"
            }
        }

        // checkChangeStatus returns false when nothing was loaded or nothing changed, and null is
        // posted so the screen can close right away. When it returns true, the save it started
        // posts to onBackPress itself.
        override fun callBackPress() {
            if (!checkChangeStatus()) {
                _onBackPress.postValue(null)
            }
        }
    }

    val output: Output = object : Output {
        override fun callReload() : LiveData<Any> {
            return _callReload
        }

        override fun selectUserCfgServiceHold(): LiveData<SelectUserCfgServiceHold> {
            return _selectUserCfgServiceHold
        }

        override fun onBackPress(): LiveData<SettingServiceStatus?> {
            return _onBackPress
        }

        override fun clickServiceAllYn(): LiveData<Boolean> {
            return _clickServiceAllYn
        }

        override fun isLoading(): LiveData<Boolean> {
            return _isLoading
        }

        override fun isUpdating(): LiveData<Boolean> {
            return _isUpdating
        }
    }

    /**
     * A safe cast of the shared API into this screen's API type; a non-matching type leaves
     * settingServiceApi null and is not reported.
     */
    init {
        commViewModelParamData.commBaseApi?.let {
            if (it is SettingServiceApiImpl) {
                settingServiceApi = it
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

    /**
     * Loading is shown for the whole call. The callback given to the API posts null to callReload.
     * When a response has data, two independent copies are stored as baseline and working copy,
     * and the object itself is posted for display.
     */
    private fun selectUserCfgServiceHold() {
        viewModelScope.launch {
            _isLoading.postValue(true)
            settingServiceApi?.selectUserCfgServiceHold {
                _callReload.postValue(null)
            }?.let {
                it.data?.let { data ->
                    originalSelectUserCfgServiceHold = data.copy()
                    currentSelectUserCfgServiceHold = data.copy()
                    _selectUserCfgServiceHold.postValue(data)
                }
            }
            _isLoading.postValue(false)
        }
    }

    /**
     * Does nothing while isUpdateAlarm is set. The result always reaches onBackPress:
     * settingServiceStatus when updateYn passes isBoolean, and null when it does not, when the
     * response has no data, or when there is no response or API.
     */
    private fun updateUserCfgServiceHold(holdServiceAllYn: String,
                                         holdMatchTodayYn: String,
                                         holdMatchBestYn: String,
                                         holdMatchRealtimeYn: String,
                                         holdMatchNearbyYn: String,
                                         holdMatchEvalYn: String) {
        if (isUpdateAlarm) {
            return
        }

        viewModelScope.launch {
            callUpdate(true)
            settingServiceApi?.updateUserCfgServiceHold(holdServiceAllYn,
                                                        holdMatchTodayYn,
                                                        holdMatchBestYn,
                                                        holdMatchRealtimeYn,
                                                        holdMatchNearbyYn,
                                                        holdMatchEvalYn)?.let {
                it.data?.let { data ->
                    if (data.updateYn.isBoolean()) {
                        _onBackPress.postValue(settingServiceStatus)
                    } else {
                        _onBackPress.postValue(null)
                    }
                } ?: Unit.also {
                    _onBackPress.postValue(null)
                }
            } ?: Unit.also {
                _onBackPress.postValue(null)
            }
            // Clears the flag after every outcome, so a later back press can save again.
            callUpdate(false)
        }
    }

    private fun callUpdate(isUpdating: Boolean) {
        isUpdateAlarm = isUpdating
        _isUpdating.postValue(isUpdating)
    }

    /**
     * Returns true only when both copies exist and at least one of the six flags differs, and in
     * that case it also starts the save. Example: baseline all="n", today="n"; the user sets
     * today="y", and all still fails isBoolean. The else branch then sends ("n","y",…), sets
     * isChangeHoldMatchTodayYn to true and sets isChangeHoldServiceAllYn to false.
     */
    private fun checkChangeStatus() : Boolean {
        originalSelectUserCfgServiceHold?.let {
            currentSelectUserCfgServiceHold?.let { data ->
                if (data.holdServiceAllYn == it.holdServiceAllYn &&
                    data.holdMatchTodayYn == it.holdMatchTodayYn &&
                    data.holdMatchBestYn == it.holdMatchBestYn &&
                    data.holdMatchRealtimeYn == it.holdMatchRealtimeYn &&
                    data.holdMatchNearbyYn == it.holdMatchNearbyYn &&
                    data.holdMatchEvalYn == it.holdMatchEvalYn) {
                    return false
                }

                // When the working all-services flag passes isBoolean, the five match flags are
                // sent from the baseline, so match edits are dropped. Their isChange fields also
                // keep whatever values they held before.
                if (data.holdServiceAllYn.isBoolean()) {
                    updateUserCfgServiceHold(data.holdServiceAllYn ?: "n",
                                             it.holdMatchTodayYn ?: "n",
                                             it.holdMatchBestYn ?: "n",
                                             it.holdMatchRealtimeYn ?: "n",
                                             it.holdMatchNearbyYn ?: "n",
                                             it.holdMatchEvalYn ?: "n")
                } else {
                    updateUserCfgServiceHold(data.holdServiceAllYn ?: "n",
                                             data.holdMatchTodayYn ?: "n",
                                             data.holdMatchBestYn ?: "n",
                                             data.holdMatchRealtimeYn ?: "n",
                                             data.holdMatchNearbyYn ?: "n",
                                             data.holdMatchEvalYn ?: "n")

                    // These fields go into the same settingServiceStatus instance that the update
                    // coroutine posts on success. Each records whether that flag differs from the
                    // baseline.
                    settingServiceStatus.isChangeHoldMatchTodayYn = data.holdMatchTodayYn != it.holdMatchTodayYn
                    settingServiceStatus.isChangeHoldMatchBestYn = data.holdMatchBestYn != it.holdMatchBestYn
                    settingServiceStatus.isChangeHoldMatchRealtimeYn = data.holdMatchRealtimeYn != it.holdMatchRealtimeYn
                    settingServiceStatus.isChangeHoldMatchNearbyYn = data.holdMatchNearbyYn != it.holdMatchNearbyYn
                    settingServiceStatus.isChangeHoldMatchEvalYn = data.holdMatchEvalYn != it.holdMatchEvalYn
                }

                // These two fields are set on both branches, so the posted status always reflects
                // the all-services flag that was sent.
                settingServiceStatus.isHoldServiceAllYn = data.holdServiceAllYn.isBoolean()
                settingServiceStatus.isChangeHoldServiceAllYn = data.holdServiceAllYn != it.holdServiceAllYn
                return true
            }
        }

        return false
    }
}
