/*
 * Builds the notification-preference screen from the user's stored message configuration and
 * reports changes back to the caller. Each resume sends the system notification state to the view
 * model. Its showNotification output then switches between a scroll view of switch rows and an off
 * layout that points to system settings. When notifications are on, it also requests the
 * configuration, and the configuration's arrival rebuilds the rows. Every switch, including the
 * master switch, forwards taps to the view model's input. Its loading, reload and back-press
 * outputs drive the spinner, a re-request and the activity result.
 */
package com.calnelor.go.presentation.view.setting.setting.activity.alarm

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.calnelor.go.R
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.data.api.impl.SettingAlarmApiImpl
import com.calnelor.go.data.viewmodel.MainViewModelFactory
import com.calnelor.go.data.viewmodel.http.SettingAlarmActivityViewModel
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.setting.setting.activity.alarm.dto.SettingAlarmActivityStartDTO
import com.calnelor.go.presentation.view.setting.setting.activity.alarm.dto.SettingAlarmStatus
import com.calnelor.go.presentation.view.setting.setting.activity.view.SettingSwitchItemView
import com.calnelor.go.data.api.gson.setting_alarm.selectUserCfgMessage.SelectUserCfgMessage

/**
 * The UI only renders outputs and forwards clicks, so any new setting needs both a row here and
 * matching input and output handling in SettingAlarmActivityViewModel.
 */
class SettingAlarmActivity : BaseActivity() {

    companion object {
        /**
         * Request code for callers that start this screen for a result; the result comes back
         * through the back-press observer as RESULT_OK or RESULT_CANCELED.
         */
        const val DEF_INTENT_REQUEST_CODE_SETTING_ALARM = 10001
        /**
         * Intent extra key for the SettingAlarmActivityStartDTO read in onCreate; if it is absent,
         * the screen behaves as if showStartSystemAlarmSetting were false.
         */
        const val DEF_INTENT_DATA_KEY_ALARM_SETTING_START_DATA = "alarm_setting_start_data"
        /**
         * Intent extra key under which the back-press observer stores the view model's change info
         * before returning RESULT_OK.
         */
        const val DEF_INTENT_DATA_KEY_ALARM_SETTING_CHANGE_INFO = "alarm_setting_change_info"
    }

    /**
     * Lazily created on first access, so the factory sees the final currentViewCodeName(); the
     * same view code is handed to both the factory parameters and SettingAlarmApiImpl.
     */
    private val settingAlarmActivityViewModel: SettingAlarmActivityViewModel by lazy {
        ViewModelProvider(
            this,
            MainViewModelFactory(
                MainViewModelFactory.CommViewModelParamData(
                    currentViewCodeName(),
                    SettingAlarmApiImpl(currentViewCodeName())
                )
            )
        ).get(SettingAlarmActivityViewModel::class.java)
    }

    override fun layoutId(): Int =
        R.layout.activity_setting_alarm

    override fun currentViewCodeName(): String =
        ViewCodeState.서비스_알림_설정.viewCode

    /**
     * One-shot flag from the start DTO: when notifications are found to be off, system settings
     * open automatically once, then the flag is cleared so later resumes do not reopen them.
     */
    private var isShowStartSystemAlarmSetting = false

    /**
     * Holds the rows built by the latest initAlarmItemViewList call, in display order; it is
     * cleared and refilled on every configuration load.
     */
    private val settingAlarmItemViewList = ArrayList<SettingSwitchItemView>()

    /**
     * Besides the base reload, fetches the configuration again; the result comes back through
     * selectUserCfgServiceHold and rebuilds every row.
     */
    override fun reloadActivity() {
        super.reloadActivity()
        settingAlarmActivityViewModel.getInput().requestSelectUserCfgMessage()
    }

    /**
     * Back is not handled directly: the view model decides and answers through onBackPress, whose
     * observer sets the result and finishes the activity.
     */
    override fun onBackPressed() =
        settingAlarmActivityViewModel.getInput().callBackPress()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra leaves isShowStartSystemAlarmSetting at false.
        intent.getParcelableExtra<SettingAlarmActivityStartDTO>(
            DEF_INTENT_DATA_KEY_ALARM_SETTING_START_DATA
        )?.let {
            this.isShowStartSystemAlarmSetting = it.showStartSystemAlarmSetting
        }
        // Sets the toolbar and click listeners before observers start, so views are wired when the
        // first outputs arrive.
        reConnectedWidget()

        setObserver()
    }

    /**
     * All view-model outputs are observed with this activity as lifecycle owner, so callbacks stop
     * after destruction and each one refers back to the activity through
     * this@SettingAlarmActivity.
     */
    private fun setObserver() {
        with(settingAlarmActivityViewModel.getOutput()){
            // Lets the view model trigger a full reload, which re-requests the configuration.
            this.callReload().observe(this@SettingAlarmActivity) {
                this@SettingAlarmActivity.reloadActivity()
            }
            // Each configuration delivery replaces the whole row list rather than updating the
            // existing rows.
            this.selectUserCfgServiceHold().observe(this@SettingAlarmActivity){
                this@SettingAlarmActivity.initAlarmItemViewList(it)
            }
            // A non-null value is the change info to return; null means nothing is reported and
            // the caller gets RESULT_CANCELED.
            this.onBackPress().observe(this@SettingAlarmActivity){
                if (it != null){
                    // The activity's own launching intent is reused as the result intent, so it
                    // also carries the start DTO extra back to the caller.
                    this@SettingAlarmActivity.intent.putExtra(
                        DEF_INTENT_DATA_KEY_ALARM_SETTING_CHANGE_INFO,
                        it
                    )
                    this@SettingAlarmActivity.setResult(
                        RESULT_OK,
                        this@SettingAlarmActivity.intent
                    )
                }else{
                    // The activity always finishes after either branch.
                    this@SettingAlarmActivity.setResult(RESULT_CANCELED)
                }
                // Because onBackPressed never calls super, this finish is the only way the back
                // key closes the screen.
                this@SettingAlarmActivity.finish()
            }
            // 전체 메시지 받기 클릭
            this.clickServiceAllYn().observe(this@SettingAlarmActivity){
                // Updates only the master switch image and the row container's visibility; the
                // individual rows keep their own states.
                this@SettingAlarmActivity.checkMessageAllUi(it)
            }
            // 설정에 따라서 전체 페이지 설정
            this.showNotification().observe(this@SettingAlarmActivity){
                // Notifications on: refresh the configuration and show the settings list instead
                // of the off layout.
                if (it){
                    this@SettingAlarmActivity.settingAlarmActivityViewModel.getInput()
                        .requestSelectUserCfgMessage()
                    this@SettingAlarmActivity.findViewById<ConstraintLayout>(R.id.clSettingAlarmOffRoot)
                        .visibility = View.GONE
                    this@SettingAlarmActivity.findViewById<ScrollView>(R.id.svSettingAlarmRoot)
                        .visibility = View.VISIBLE
                }else{
                    this@SettingAlarmActivity.findViewById<ConstraintLayout>(R.id.clSettingAlarmOffRoot)
                        .visibility = View.VISIBLE
                    this@SettingAlarmActivity.findViewById<ScrollView>(R.id.svSettingAlarmRoot)
                        .visibility = View.GONE
                    // Only the first time notifications are seen as off after the screen opens;
                    // e.g. a DTO with showStartSystemAlarmSetting true opens system settings once,
                    // and returning with notifications still off only shows the off layout.
                    if (this@SettingAlarmActivity.isShowStartSystemAlarmSetting){
                        this@SettingAlarmActivity.isShowStartSystemAlarmSetting = false
                        this@SettingAlarmActivity.openNotificationSettings()
                    }
                }
            }

            // Normal loading uses the base class's default startLoading.
            this.isLoading().observe(this@SettingAlarmActivity){
                if (it) {
                    this@SettingAlarmActivity.startLoading()
                } else {
                    this@SettingAlarmActivity.stopLoading()
                }
            }

            this.isUpdating().observe(this@SettingAlarmActivity){
                if (it) {
                    // Updates triggered by switch taps call startLoading with 0.0f, unlike the
                    // default call used for isLoading.
                    this@SettingAlarmActivity.startLoading(0.0f)
                } else {
                    this@SettingAlarmActivity.stopLoading()
                }
            }
        }
    }

    /**
     * Runs every time the screen returns, including after the user comes back from system
     * notification settings, so the layout follows any change made there.
     */
    override fun onResume() {
        super.onResume()
        checkShowNotificationStatus()
    }

    /**
     * Adds nothing to the base behaviour; result setting happens in the back-press observer before
     * finish is called.
     */
    override fun finish() {
        super.finish()
    }

    /**
     * Rebuilds the fourteen switch rows from the configuration: each row's checked state comes
     * from a *Yn field and its visibility from the matching *VisibleYn field, both converted with
     * isBoolean.
     */
    private fun initAlarmItemViewList(data: SelectUserCfgMessage) {
        // Old rows are removed from both the container and the list first, so repeated deliveries
        // do not duplicate rows.
        this.findViewById<LinearLayout>(R.id.liSettingAlarmItemRoot)
            .removeAllViews()
        this.settingAlarmItemViewList.clear()

        // Each row's listener forwards the new switch state to its own view-model input method;
        // the view model owns the update, and the UI changes only when new outputs arrive.
        this.settingAlarmItemViewList.add(
            SettingSwitchItemView(
                this,
                getString(R.string.setting_alarm_item_title_01),
                getString(R.string.setting_alarm_item_text_01),
                data.matchNewYn.isBoolean(),
                object: SettingSwitchItemView.SettingSwitchClickListener {
                    override fun onItemClick(isClick: Boolean) =
                        this@SettingAlarmActivity.settingAlarmActivityViewModel.getInput()
                            .clickBtnMatchNewYn(isClick)
                }
            ).apply {
                // A row whose visible flag is not true is GONE but is still added to the
                // container, so it takes no space and can't be tapped.
                this.visibility =
                    when(data.matchNewVisibleYn.isBoolean()){
                        true -> View.VISIBLE
                        else -> View.GONE
                    }
            }
        )
        this.settingAlarmItemViewList.add(
            SettingSwitchItemView(
                this,
                getString(R.string.setting_alarm_item_title_02),
                getString(R.string.setting_alarm_item_text_02),
                data.likeNormalReceiveYn.isBoolean(),
                object: SettingSwitchItemView.SettingSwitchClickListener {
                    override fun onItemClick(isClick: Boolean) =
                        this@SettingAlarmActivity.settingAlarmActivityViewModel.getInput()
                            .clickBtnLikeNormalReceiveYn(isClick)
                }
            ).apply {
                this.visibility =
                    when(data.likeNormalReceiveVisibleYn.isBoolean()){
                        true -> View.VISIBLE
                        else -> View.GONE
                    }
            }
        )
        this.settingAlarmItemViewList.add(
            SettingSwitchItemView(
                this,
                getString(R.string.setting_alarm_item_title_03),
                getString(R.string.setting_alarm_item_text_03),
                data.likeMannerReceiveYn.isBoolean(),
                object: SettingSwitchItemView.SettingSwitchClickListener {
                    override fun onItemClick(isClick: Boolean) =
                        this@SettingAlarmActivity.settingAlarmActivityViewModel.getInput()
                            .clickBtnLikeMannerReceiveYn(isClick)
                }
            ).apply {
                this.visibility =
                    when(data.likeMannerReceiveVisibleYn.isBoolean()){
                        true -> View.VISIBLE
                        else -> View.GONE
                    }
            }
        )
        // Rows are added in list order, not in string-resource number order; this one uses the _12
        // strings but is shown fourth.
        this.settingAlarmItemViewList.add(
            SettingSwitchItemView(
                this,
                getString(R.string.setting_alarm_item_title_12),
                getString(R.string.setting_alarm_item_text_12),
                data.sendLikeOtherViewYn.isBoolean(),
                object: SettingSwitchItemView.SettingSwitchClickListener {
                    override fun onItemClick(isClick: Boolean) =
                        this@SettingAlarmActivity.settingAlarmActivityViewModel.getInput()
                            .sendLikeOtherViewYn(isClick)
                }
            ).apply {
                this.visibility =
                    when(data.sendLikeOtherViewVisibleYn.isBoolean()){
                        true -> View.VISIBLE
                        else -> View.GONE
                    }
            }
        )
        this.settingAlarmItemViewList.add(
            SettingSwitchItemView(
                this,
                getString(R.string.setting_alarm_item_title_04),
                getString(R.string.setting_alarm_item_text_04),
                data.connectSuccessYn.isBoolean(),
                object: SettingSwitchItemView.SettingSwitchClickListener {
                    override fun onItemClick(isClick: Boolean) =
                        this@SettingAlarmActivity.settingAlarmActivityViewModel.getInput()
                            .clickBtnConnectSuccessYn(isClick)
                }
            ).apply {
                this.visibility =
                    when(data.connectSuccessVisibleYn.isBoolean()){
                        true -> View.VISIBLE
                        else -> View.GONE
                    }
            }
        )
        this.settingAlarmItemViewList.add(
            SettingSwitchItemView(
                this,
                getString(R.string.setting_alarm_item_title_05),
                getString(R.string.setting_alarm_item_text_05),
                data.chatNewMessageYn.isBoolean(),
                object: SettingSwitchItemView.SettingSwitchClickListener {
                    override fun onItemClick(isClick: Boolean) =
                        this@SettingAlarmActivity.settingAlarmActivityViewModel.getInput()
                            .clickBtnChatNewMessageYn(isClick)
                }
            ).apply {
                this.visibility =
                    when(data.chatNewMessageVisibleYn.isBoolean()){
                        true -> View.VISIBLE
                        else -> View.GONE
                    }
            }
        )
        // The description is a format string filled with the chat-room count from AppPreferences,
        // read when the rows are built, so a change to that preference shows only after the next
        // rebuild.
        this.settingAlarmItemViewList.add(
            SettingSwitchItemView(
                this,
                getString(R.string.setting_alarm_item_title_13),
                String.format(
                    getString(R.string.setting_alarm_item_text_13),
                    AppPreferences.getFgNotibarChatRoomCount()
                ),
                data.chatMessageFgNotibarYn.isBoolean(),
                object: SettingSwitchItemView.SettingSwitchClickListener {
                    override fun onItemClick(isClick: Boolean) =
                        this@SettingAlarmActivity.settingAlarmActivityViewModel.getInput()
                            .clickBtnChatMessageFgNotibarYn(isClick)
                }
            ).apply {
                this.visibility =
                    when(data.chatMessageFgNotibarVisibleYn.isBoolean()){
                        true -> View.VISIBLE
                        else -> View.GONE
                    }
            }
        )
        this.settingAlarmItemViewList.add(
            SettingSwitchItemView(
                this,
                getString(R.string.setting_alarm_item_title_06),
                getString(R.string.setting_alarm_item_text_06),
                data.favourHighYn.isBoolean(),
                object: SettingSwitchItemView.SettingSwitchClickListener {
                    override fun onItemClick(isClick: Boolean) =
                        this@SettingAlarmActivity.settingAlarmActivityViewModel.getInput()
                            .clickBtnFavourHighYn(isClick)
                }
            ).apply {
                this.visibility =
                    when(data.favourHighVisibleYn.isBoolean()){
                        true -> View.VISIBLE
                        else -> View.GONE
                    }
            }
        )
        this.settingAlarmItemViewList.add(
            SettingSwitchItemView(
                this,
                getString(R.string.setting_alarm_item_title_11),
                getString(R.string.setting_alarm_item_text_11),
                data.profileOpenViewYn.isBoolean(),
                object: SettingSwitchItemView.SettingSwitchClickListener {
                    override fun onItemClick(isClick: Boolean) =
                        this@SettingAlarmActivity.settingAlarmActivityViewModel.getInput()
                            .clickBtnProfileOpenViewYn(isClick)
                }
            ).apply {
                this.visibility =
                    when(data.profileOpenViewVisibleYn.isBoolean()){
                        true -> View.VISIBLE
                        else -> View.GONE
                    }
            }
        )
        this.settingAlarmItemViewList.add(
            SettingSwitchItemView(
                this,
                getString(R.string.setting_alarm_item_title_07),
                getString(R.string.setting_alarm_item_text_07),
                data.profileOpenRequestYn.isBoolean(),
                object: SettingSwitchItemView.SettingSwitchClickListener {
                    override fun onItemClick(isClick: Boolean) =
                        this@SettingAlarmActivity.settingAlarmActivityViewModel.getInput()
                            .clickBtnProfileOpenRequestYn(isClick)
                }
            ).apply {
                this.visibility =
                    when(data.profileOpenRequestVisibleYn.isBoolean()){
                        true -> View.VISIBLE
                        else -> View.GONE
                    }
            }
        )
        this.settingAlarmItemViewList.add(
            SettingSwitchItemView(
                this,
                getString(R.string.setting_alarm_item_title_08),
                getString(R.string.setting_alarm_item_text_08),
                data.profileOpenResultYn.isBoolean(),
                object: SettingSwitchItemView.SettingSwitchClickListener {
                    override fun onItemClick(isClick: Boolean) =
                        this@SettingAlarmActivity.settingAlarmActivityViewModel.getInput()
                            .clickBtnProfileOpenResultYn(isClick)
                }
            ).apply {
                this.visibility =
                    when(data.profileOpenResultVisibleYn.isBoolean()){
                        true -> View.VISIBLE
                        else -> View.GONE
                    }
            }
        )
        this.settingAlarmItemViewList.add(
            SettingSwitchItemView(
                this,
                getString(R.string.setting_alarm_item_title_08_1),
                getString(R.string.setting_alarm_item_text_08_1),
                data.profileOpenRejectResultYn.isBoolean(),
                object: SettingSwitchItemView.SettingSwitchClickListener {
                    override fun onItemClick(isClick: Boolean) =
                        this@SettingAlarmActivity.settingAlarmActivityViewModel.getInput()
                            .clickBtnProfileOpenRejectResultYn(isClick)
                }
            ).apply {
                this.visibility =
                    when(data.profileOpenRejectResultVisibleYn.isBoolean()){
                        true -> View.VISIBLE
                        else -> View.GONE
                    }
            }
        )
        this.settingAlarmItemViewList.add(
            SettingSwitchItemView(
                this,
                getString(R.string.setting_alarm_item_title_09),
                getString(R.string.setting_alarm_item_text_09),
                data.serviceYn.isBoolean(),
                object: SettingSwitchItemView.SettingSwitchClickListener {
                    override fun onItemClick(isClick: Boolean) =
                        this@SettingAlarmActivity.settingAlarmActivityViewModel.getInput()
                            .clickBtnServiceYn(isClick)
                }
            ).apply {
                this.visibility =
                    when(data.serviceVisibleYn.isBoolean()){
                        true -> View.VISIBLE
                        else  -> View.GONE
                    }
            }
        )
        this.settingAlarmItemViewList.add(
            SettingSwitchItemView(
                this,
                getString(R.string.setting_alarm_item_title_10),
                getString(R.string.setting_alarm_item_text_10),
                data.noticeEventYn.isBoolean(),
                object: SettingSwitchItemView.SettingSwitchClickListener {
                    override fun onItemClick(isClick: Boolean) =
                        this@SettingAlarmActivity.settingAlarmActivityViewModel.getInput()
                            .clickBtnNoticeEventYn(isClick)
                }
            ).apply {
                this.visibility =
                    when(data.noticeEventVisibleYn.isBoolean()){
                        true -> View.VISIBLE
                        else -> View.GONE
                    }
            }
        )

        // Mark the last visible item
        this.settingAlarmItemViewList.lastOrNull {
            // Only the last row with VISIBLE status gets isLastItem(true); for example, if the
            // final two rows are GONE, the third from last is marked. If none is visible, no row
            // is marked.
            it.visibility == View.VISIBLE
        }?.run {
            this.isLastItem(true)
        }

        // The container is looked up again for each row; every row in the list, hidden ones
        // included, is attached in order.
        this.settingAlarmItemViewList.forEach {
            this.findViewById<LinearLayout>(R.id.liSettingAlarmItemRoot).addView(it)
        }

        // The master switch state is applied after the rows are attached, so a true
        // messageNotAllYn hides the freshly built container right away.
        this.checkMessageAllUi(data.messageNotAllYn.isBoolean())
    }

    /**
     * Called once from onCreate to set the toolbar title and the button listeners.
     */
    private fun reConnectedWidget(){
        this.setToolbar(getString(R.string.setting_alarm_title))
        this.setBtn()
    }

    private fun checkShowNotificationStatus(){
        // A null result from checkOnNotification is treated as notifications enabled, so the
        // settings list is shown.
        this.settingAlarmActivityViewModel.getInput().isShowNotificationSettingLayout(
            this.checkOnNotification("waltz_noti_normal") ?: true
        )
    }

    /**
     * Registers the three fixed click handlers; the row switches get theirs in
     * initAlarmItemViewList.
     */
    private fun setBtn() {
        this.findViewById<RelativeLayout>(R.id.btnRight).setOnClickListener {
            // The right toolbar button opens the FAQ under the 설정 view code, not this screen's own
            // view code.
            openActivityFaq(ViewCodeState.설정.viewCode)
        }
        // Lets the user leave the off layout and turn notifications on in system settings;
        // returning triggers onResume and a fresh status check.
        this.findViewById<TextView>(R.id.tvSettingAlarmOffBtn).setOnClickListener {
            this.openNotificationSettings()
        }
        this.findViewById<ImageView>(R.id.ivSettingAlarmAllRootSwitch).setOnClickListener {
            // No state is passed in: the view model works out the new master value and sends it
            // back through clickServiceAllYn.
            this.settingAlarmActivityViewModel.getInput().clickBtnMessageNotAllYn()
        }
    }

    /**
     * When the flag is true, the row container is hidden and the master switch shows switch_on;
     * when false, the rows are shown and the switch shows switch_off.
     */
    private fun checkMessageAllUi(messageAllYn: Boolean) {
        if (messageAllYn){
            this.findViewById<LinearLayout>(R.id.liSettingAlarmItemRoot).visibility = View.GONE
            this.findViewById<ImageView>(R.id.ivSettingAlarmAllRootSwitch).setImageResource(R.drawable.switch_on)
        }else{
            this.findViewById<LinearLayout>(R.id.liSettingAlarmItemRoot).visibility = View.VISIBLE
            this.findViewById<ImageView>(R.id.ivSettingAlarmAllRootSwitch).setImageResource(R.drawable.switch_off)
        }
    }

    private fun openNotificationSettings() {
        // From API 26, the app's own notification settings page is opened by package name extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // API 26
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, this.packageName)
            this.startActivity(intent)
        } else {
            // Older versions have no app notification page, so the general app-details screen is
            // opened through a package: URI.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.parse("package:" + this.packageName)
            this.startActivity(intent)
        }
    }
}
