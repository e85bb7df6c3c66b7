/*
 * Backs an alarm-settings screen by fetching the user's notification flags, keeping an untouched
 * baseline copy and an editable copy, and deciding on back press whether to send an update. The
 * view sends events through the Input object from getInput and observes results through the
 * LiveData returned by Output from getOutput. requestSelectUserCfgMessage must finish with data
 * before the toggle handlers have any effect, because they write through a nullable current copy.
 * callBackPress either posts null to onBackPress at once, or starts an update whose coroutine
 * posts the result later. Fetches are bracketed by isLoading and updates by isUpdating.
 */
package com.calnelor.go.data.viewmodel.http

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.data.api.gson.setting_alarm.selectUserCfgMessage.SelectUserCfgMessage
import com.calnelor.go.data.api.impl.SettingAlarmApiImpl
import com.calnelor.go.data.viewmodel.MainViewModelFactory
import com.calnelor.go.presentation.view._base.BaseViewModel
import com.calnelor.go.presentation.view.setting.setting.activity.alarm.dto.SettingAlarmStatus
import kotlinx.coroutines.launch

class SettingAlarmActivityViewModel(private val commViewModelParamData: MainViewModelFactory.CommViewModelParamData) : BaseViewModel() {

    /**
     * Cast of the shared API object; as? gives null when it is another type, and
     * selectUserCfgMessage then clears the loading flag and returns without fetching.
     */
    private var settingAlarmApi = commViewModelParamData.commBaseApi as? SettingAlarmApiImpl

    /**
     * Separate instance built from viewCode on first use; the update path uses this one, while
     * fetching uses settingAlarmApi.
     */
    private val settingServiceApi: SettingAlarmApiImpl by lazy { SettingAlarmApiImpl(commViewModelParamData.viewCode) }

    /**
     * Baseline from the last fetch with data; the toggle handlers never write to it, and
     * checkChangeStatus compares against it.
     */
    private var originalSelectUserCfgMessage: SelectUserCfgMessage? = null
    /**
     * The copy every toggle handler writes to; it stays null until a fetch returns data, so
     * toggles before then do nothing.
     */
    private var currentSelectUserCfgMessage: SelectUserCfgMessage? = null
    /**
     * Object posted through onBackPress after a successful update, carrying whether the server
     * reported a change.
     */
    private var settingAlarmStatus: SettingAlarmStatus = SettingAlarmStatus()
    /**
     * True while an update is marked running; updateUserCfgServiceHold uses it to drop repeated
     * calls, and it is changed only through callIsUpdate.
     */
    var isUpdateMessage = false

    override fun onCleared() {
        super.onCleared()
    }

    // Situation : 알림 설정값 조회
    private fun selectUserCfgMessage() {
        // The loading flag goes true at the start and false on both exits: the early return when
        // the API is missing and the normal end.
        viewModelScope.launch {
            _isLoading.postValue(true)

            val api = settingAlarmApi ?: run {
                _isLoading.postValue(false)
                return@launch
            }

            // The lambda posts to _callReload, which Output.callReload exposes; when the API
            // invokes it is decided inside SettingAlarmApiImpl.
            val response = api.selectUserCfgMessage {
                _callReload.postValue(null)
            }

            // A null response or null data leaves both copies and the posted config unchanged, and
            // only the loading flag is cleared.
            if(response != null) {
                val selectUserCfgMessage = response.data
                // Separate copy() results serve as the baseline and the editable state, while the
                // response object itself is posted to the view.
                if(selectUserCfgMessage != null) {
                    // 원본 데이터
                    originalSelectUserCfgMessage = selectUserCfgMessage.copy()

                    // 변경 데이터
                    currentSelectUserCfgMessage = selectUserCfgMessage.copy()

                    _selectUserCfgServiceHold.postValue(selectUserCfgMessage)
                }
            }

            _isLoading.postValue(false)
        }
    }

    // Situation : 알림 설정값 변경
    private fun updateUserCfgServiceHold(messageNotAllYn: String?,
                                         matchNewYn: String?,
                                         likeNormalReceiveYn: String?,
                                         likeMannerReceiveYn: String?,
                                         sendLikeOtherViewYn: String?,
                                         connectSuccessYn: String?,
                                         chatNewMessageYn: String?,
                                         chatMessageFgNotibarYn: String?,
                                         favourHighYn: String?,
                                         profileOpenViewYn: String?,
                                         profileOpenRequestYn: String?,
                                         profileOpenResultYn: String?,
                                         profileOpenRejectResultYn: String?,
                                         serviceYn: String?,
                                         noticeEventYn: String?
    ) {
        // Returns at once if an earlier update is still marked running; the flag is set inside the
        // launched coroutine by callIsUpdate(true).
        if(isUpdateMessage) return

        viewModelScope.launch {
            // update start [ dialog view ]
            callIsUpdate(true)

            // The fifteen flags go in parameter order; any null substitution, such as
            // profileOpenViewYn becoming "n", is done by the caller.
            val response = settingServiceApi.updateUserCfgMessage(
                messageNotAllYn, matchNewYn,
                likeNormalReceiveYn, likeMannerReceiveYn,
                sendLikeOtherViewYn, connectSuccessYn,
                chatNewMessageYn, chatMessageFgNotibarYn,
                favourHighYn, profileOpenViewYn,
                profileOpenRequestYn, profileOpenResultYn,
                profileOpenRejectResultYn, serviceYn, noticeEventYn
            )

            if(response != null) {
                val updateUserCfgMessage = response.data
                if(updateUserCfgMessage != null) {
                    // Replaces the true that checkChangeStatus set before launching with isBoolean
                    // of the server's updateYn.
                    settingAlarmStatus.isChangeAlarmSetting = updateUserCfgMessage.updateYn.isBoolean()
                    // 뒤로가기 후 변동사항 ( 값 변경시 )
                    _onBackPress.postValue(settingAlarmStatus)

                } else { // update fail
                    // Both failure branches post null, the same value callBackPress posts when
                    // nothing changed, so an observer sees the same value for failure and for no
                    // change.
                    _onBackPress.postValue(null)
                }
            } else { // update fail
                _onBackPress.postValue(null)
            }

            // update end [ dialog view ]
            callIsUpdate(false)
        }
    }

    /**
     * Keeps the public isUpdateMessage flag and the isUpdating LiveData in step; it is called with
     * true before the request and with false after onBackPress is posted.
     */
    private fun callIsUpdate(isUpdate: Boolean) {
        isUpdateMessage = isUpdate
        _isUpdating.postValue(isUpdate)
    }

    /**
     * Returns false when either copy is null (nothing fetched yet) or all fifteen fields match;
     * otherwise it starts an update and returns true, so callBackPress leaves the onBackPress post
     * to the update coroutine.
     */
    private fun checkChangeStatus(): Boolean {
        val original = originalSelectUserCfgMessage
        val current = currentSelectUserCfgMessage

        if(original != null && current != null) {
            if(
                current.messageNotAllYn            == original.messageNotAllYn &&
                current.matchNewYn                 == original.matchNewYn &&
                current.likeNormalReceiveYn        == original.likeNormalReceiveYn &&
                current.likeMannerReceiveYn        == original.likeMannerReceiveYn &&
                current.sendLikeOtherViewYn        == original.sendLikeOtherViewYn &&
                current.connectSuccessYn           == original.connectSuccessYn &&
                current.chatNewMessageYn           == original.chatNewMessageYn &&
                current.chatMessageFgNotibarYn     == original.chatMessageFgNotibarYn &&
                current.favourHighYn               == original.favourHighYn &&
                current.profileOpenViewYn          == original.profileOpenViewYn &&
                current.profileOpenRequestYn       == original.profileOpenRequestYn &&
                current.profileOpenResultYn        == original.profileOpenResultYn &&
                current.profileOpenRejectResultYn  == original.profileOpenRejectResultYn &&
                current.serviceYn                  == original.serviceYn &&
                current.noticeEventYn              == original.noticeEventYn
            ) {
                return false

            } else { // 변동사항 있음
                // When isBoolean holds for the current master flag, only messageNotAllYn is taken
                // from current and every other flag is sent from original. For example, if the
                // master flag and matchNewYn were both toggled, matchNewYn is sent with its
                // original value.
                if(current.messageNotAllYn.isBoolean()) {
                    updateUserCfgServiceHold(
                        current.messageNotAllYn,
                        original.matchNewYn,
                        original.likeNormalReceiveYn,
                        original.likeMannerReceiveYn,
                        original.sendLikeOtherViewYn,
                        original.connectSuccessYn,
                        original.chatNewMessageYn,
                        original.chatMessageFgNotibarYn,
                        original.favourHighYn,
                        original.profileOpenViewYn ?: "n",
                        original.profileOpenRequestYn,
                        original.profileOpenResultYn,
                        original.profileOpenRejectResultYn,
                        original.serviceYn,
                        original.noticeEventYn)

                } else {
                    // Otherwise every flag is sent from current; in both branches a null
                    // profileOpenViewYn is sent as "n", the only field given a default.
                    updateUserCfgServiceHold(
                        current.messageNotAllYn,
                        current.matchNewYn,
                        current.likeNormalReceiveYn,
                        current.likeMannerReceiveYn,
                        current.sendLikeOtherViewYn,
                        current.connectSuccessYn,
                        current.chatNewMessageYn,
                        current.chatMessageFgNotibarYn,
                        current.favourHighYn,
                        current.profileOpenViewYn ?: "n",
                        current.profileOpenRequestYn,
                        current.profileOpenResultYn,
                        current.profileOpenRejectResultYn,
                        current.serviceYn,
                        current.noticeEventYn)
                }

                // Set before the asynchronous update returns; the update coroutine overwrites it
                // with the server result before posting.
                settingAlarmStatus.isChangeAlarmSetting = true
                return true
            }
        }
        return false
    }

    fun getInput(): Input {
        return input
    }

    /**
     * _callReload is declared after getInput but is read only inside coroutine bodies at run time,
     * and input refers to the output fields below only inside its method bodies. Declaration order
     * therefore does not leave any of them null when they are used.
     */
    private val _callReload = MutableLiveData<Any?>()
    private val input = object : Input {
        override fun isShowNotificationSettingLayout(isShowNotification: Boolean) {
            _showNotificationSettingLayout.postValue(isShowNotification)
        }

        override fun requestSelectUserCfgMessage() {
            selectUserCfgMessage()
        }

        // When checkChangeStatus returns true, nothing is posted here, and the update coroutine
        // posts onBackPress instead.
        override fun callBackPress() {
            // 변경된 값 있는지 비교
            if(!checkChangeStatus()) {
                _onBackPress.postValue(null)
            }
        }

        override fun clickBtnMessageNotAllYn() {
            // Unlike the other handlers, this one takes no Boolean and flips the flag: if
            // isBoolean holds for the current value it becomes "n", otherwise "y". isBoolean of
            // the new value is then posted through clickServiceAllYn. Before a fetch, nothing is
            // set and isBoolean is evaluated on null.
            currentSelectUserCfgMessage?.messageNotAllYn = if((currentSelectUserCfgMessage?.messageNotAllYn).isBoolean()) "n" else "y"
            _clickServiceAllYn.postValue((currentSelectUserCfgMessage?.messageNotAllYn).isBoolean())
        }

        // Each per-item handler maps true to "y" and false to "n" on the current copy only, and
        // nothing reaches the server until back press.
        override fun clickBtnMatchNewYn(isOnOff: Boolean) {
            currentSelectUserCfgMessage?.matchNewYn = if(isOnOff) "y" else "n"
        }

        override fun clickBtnLikeNormalReceiveYn(isOnOff: Boolean) {
            currentSelectUserCfgMessage?.likeNormalReceiveYn = if(isOnOff) "y" else "n"
        }

        override fun clickBtnLikeMannerReceiveYn(isOnOff: Boolean) {
            currentSelectUserCfgMessage?.likeMannerReceiveYn = if(isOnOff) "y" else "n"
        }

        // Same mapping as the clickBtn handlers, applied to sendLikeOtherViewYn.
        override fun sendLikeOtherViewYn(isOnOff: Boolean) {
            currentSelectUserCfgMessage?.sendLikeOtherViewYn = if(isOnOff) "y" else "n"
        }

        override fun clickBtnConnectSuccessYn(isOnOff: Boolean) {
            currentSelectUserCfgMessage?.connectSuccessYn = if(isOnOff) "y" else "n"
        }

        override fun clickBtnChatNewMessageYn(isOnOff: Boolean) {
            currentSelectUserCfgMessage?.chatNewMessageYn = if(isOnOff) "y" else "n"
        }

        override fun clickBtnChatMessageFgNotibarYn(isOnOff: Boolean) {
            currentSelectUserCfgMessage?.chatMessageFgNotibarYn = if(isOnOff) "y" else "n"
        }

        override fun clickBtnFavourHighYn(isOnOff: Boolean) {
            currentSelectUserCfgMessage?.favourHighYn = if(isOnOff) "y" else "n"
        }

        override fun clickBtnProfileOpenViewYn(isOnOff: Boolean) {
            currentSelectUserCfgMessage?.profileOpenViewYn = if(isOnOff) "y" else "n"
        }

        override fun clickBtnProfileOpenRequestYn(isOnOff: Boolean) {
            currentSelectUserCfgMessage?.profileOpenRequestYn = if(isOnOff) "y" else "n"
        }

        override fun clickBtnProfileOpenResultYn(isOnOff: Boolean) {
            currentSelectUserCfgMessage?.profileOpenResultYn = if(isOnOff) "y" else "n"
        }

        override fun clickBtnProfileOpenRejectResultYn(isOnOff: Boolean) {
            currentSelectUserCfgMessage?.profileOpenRejectResultYn = if(isOnOff) "y" else "n"
        }

        override fun clickBtnServiceYn(isOnOff: Boolean) {
            currentSelectUserCfgMessage?.serviceYn = if(isOnOff) "y" else "n"
        }

        override fun clickBtnNoticeEventYn(isOnOff: Boolean) {
            currentSelectUserCfgMessage?.noticeEventYn = if(isOnOff) "y" else "n"
        }
    }

    /**
     * Output hands the view read-only LiveData views of the private mutable fields below.
     */
    fun getOutput(): Output {
        return output
    }

    /**
     * Null means no change, no fetched data, or a failed update; a non-null status follows only a
     * successful update response.
     */
    private val _onBackPress = MutableLiveData<SettingAlarmStatus?>()
    private val _showNotificationSettingLayout = MutableLiveData<Boolean>()
    private val _selectUserCfgServiceHold = MutableLiveData<SelectUserCfgMessage>()
    private val _clickServiceAllYn = MutableLiveData<Boolean>()
    /**
     * Covers the fetch only; the update reports through _isUpdating instead.
     */
    private val _isLoading = MutableLiveData<Boolean>()
    private val _isUpdating = MutableLiveData<Boolean>()
    private val output = object : Output {
        override fun callReload(): LiveData<Any?> {
            return _callReload
        }

        override fun showNotification(): LiveData<Boolean> {
            return _showNotificationSettingLayout
        }

        override fun selectUserCfgServiceHold(): LiveData<SelectUserCfgMessage> {
            return _selectUserCfgServiceHold
        }

        override fun onBackPress(): LiveData<SettingAlarmStatus?> {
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
     * Events the view sends; every handler except requestSelectUserCfgMessage, callBackPress and
     * isShowNotificationSettingLayout only edits the current copy.
     */
    interface Input {
        fun isShowNotificationSettingLayout(isShowNotification: Boolean)
        fun requestSelectUserCfgMessage()
        fun callBackPress()
        fun clickBtnMessageNotAllYn()
        fun clickBtnMatchNewYn(isOnOff: Boolean)
        fun clickBtnLikeNormalReceiveYn(isOnOff: Boolean)
        fun clickBtnLikeMannerReceiveYn(isOnOff: Boolean)
        fun sendLikeOtherViewYn(isOnOff: Boolean)
        fun clickBtnConnectSuccessYn(isOnOff: Boolean)
        fun clickBtnChatNewMessageYn(isOnOff: Boolean)
        fun clickBtnChatMessageFgNotibarYn(isOnOff: Boolean)
        fun clickBtnFavourHighYn(isOnOff: Boolean)
        fun clickBtnProfileOpenViewYn(isOnOff: Boolean)
        fun clickBtnProfileOpenRequestYn(isOnOff: Boolean)
        fun clickBtnProfileOpenResultYn(isOnOff: Boolean)
        fun clickBtnProfileOpenRejectResultYn(isOnOff: Boolean)
        fun clickBtnServiceYn(isOnOff: Boolean)
        fun clickBtnNoticeEventYn(isOnOff: Boolean)
    }

    /**
     * Streams the view observes: the fetched config, the back-press result, the master flag state
     * and the two progress flags.
     */
    interface Output {
        fun callReload(): LiveData<Any?>
        fun showNotification(): LiveData<Boolean>
        fun selectUserCfgServiceHold(): LiveData<SelectUserCfgMessage>
        fun onBackPress(): LiveData<SettingAlarmStatus?>
        fun clickServiceAllYn(): LiveData<Boolean>
        fun isLoading(): LiveData<Boolean>
        fun isUpdating(): LiveData<Boolean>
    }

    companion object {
    }
}
