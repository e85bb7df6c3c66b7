/*
 * Shows a service-hold settings screen with one master switch and up to five per-feature switches,
 * all driven by a view model. onCreate sends the first data request, and the
 * selectUserCfgServiceHold output rebuilds the switch rows from the server response. Row clicks
 * and the master switch click go to the view model's input, which answers through its outputs.
 * Back presses also go through the view model, whose onBackPress output sets the result intent and
 * closes the screen. A result from the remove-account screen is passed on through this activity's
 * own intent.
 */
package com.calnelor.go.presentation.view.setting.setting.activity.service

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.calnelor.go.R
import com.calnelor.go.app.WaltzApplication
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.TabMenuUtil
import com.calnelor.go.data.api.gson.setting_service.selectUserCfgServiceHold.SelectUserCfgServiceHold
import com.calnelor.go.data.api.impl.SettingServiceApiImpl
import com.calnelor.go.data.viewmodel.MainViewModelFactory
import com.calnelor.go.data.viewmodel.http.SettingServiceActivityViewModel
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.setting.setting.activity.remove.SettingRemoveAccountActivity
import com.calnelor.go.presentation.view.setting.setting.activity.remove.dto.SettingRemoveAccountStatus
import com.calnelor.go.presentation.view.setting.setting.activity.service.dto.SettingServiceStatus
import com.calnelor.go.presentation.view.setting.setting.activity.view.SettingSwitchItemView
import com.calnelor.go.presentation.view.setting.setting.activity.view.SettingSwitchItemView.SettingSwitchClickListener
import com.calnelor.go.presentation.view.start.StartActivity

class SettingServiceActivity: BaseActivity() {

    companion object {
        /**
         * Public request code for starting this screen for a result; nothing in this class reads
         * it.
         */
        const val DEF_INTENT_REQUEST_CODE_SETTING_SERVICE                  = 12001

        /**
         * Extra key under which the onBackPress observer stores the SettingServiceStatus in the
         * result intent.
         */
        const val DEF_INTENT_DATA_KEY_SERVICE_SETTING_CHANGE_INFO          = "SERVICE_SETTING_CHANGE_INFO"     // status
    }

    override fun currentViewCodeName(): String = ViewCodeState.서비스_일시정지.viewCode

    override fun layoutId(): Int = R.layout.activity_setting_service

    /**
     * Created on first access, which happens in reConnectedWidget during onCreate; the factory
     * gets the view code twice, once for the model and once for the API implementation.
     */
    val settingServiceActivityViewModel: SettingServiceActivityViewModel by lazy {
        ViewModelProvider(this, MainViewModelFactory(MainViewModelFactory.CommViewModelParamData(currentViewCodeName(), SettingServiceApiImpl(currentViewCodeName())))).get(SettingServiceActivityViewModel::class.java)
    }

    /**
     * Holds the rows in display order so the last visible one can be found; it is cleared and
     * refilled on every data load.
     */
    private val settingServiceItemViewList: ArrayList<SettingSwitchItemView> = arrayListOf()

    /**
     * Fetches the data again; the response reaches initServiceItemViewList through the observer,
     * which rebuilds every row.
     */
    override fun reloadActivity() {
        super.reloadActivity()
        settingServiceActivityViewModel.input.requestSelectUserCfgServiceHold()
    }

    /**
     * super is not called, so the screen stays open until the onBackPress output fires and its
     * observer calls finish().
     */
    override fun onBackPressed() {
        settingServiceActivityViewModel.input.callBackPress()
    }

    /**
     * reConnectedWidget sends the first request before setObserver registers the observers.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        reConnectedWidget()
        this.setObserver()
    }

    /**
     * Passes the remove-account status on to this screen's caller with RESULT_OK, and closes this
     * screen only when the account removal changed; otherwise the screen stays open and a later
     * setResult can replace this result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            SettingRemoveAccountActivity.DEF_INTENT_REQUEST_CODE_SETTING_REMOVE_ACCOUNT -> {
                if (resultCode == RESULT_OK && data != null) {
                    data.getParcelableExtra<SettingRemoveAccountStatus>("alarm_setting_change_info")?.let { status ->
                        this.intent.apply {
                            putExtra("alarm_setting_change_info", status)
                        }.also {
                            setResult(Activity.RESULT_OK, it)
                            if (status.isChangeSettingRemoveAccount) {
                                finish()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun setObserver() {
        settingServiceActivityViewModel.output.apply {
            this.callReload().observe(this@SettingServiceActivity) {
                this@SettingServiceActivity.reloadActivity()
            }
            this.selectUserCfgServiceHold().observe(this@SettingServiceActivity) {
                this@SettingServiceActivity.initServiceItemViewList(it)
            }
            // A null status means nothing changed and gives RESULT_CANCELED; a non-null status is
            // returned with RESULT_OK under DEF_INTENT_DATA_KEY_SERVICE_SETTING_CHANGE_INFO.
            this.onBackPress().observe(this@SettingServiceActivity) { status: SettingServiceStatus? ->
                if (status == null) {
                    this@SettingServiceActivity.setResult(Activity.RESULT_CANCELED)
                } else {
                    this@SettingServiceActivity.intent.apply {
                        putExtra(DEF_INTENT_DATA_KEY_SERVICE_SETTING_CHANGE_INFO, status)
                    }.also {
                        this@SettingServiceActivity.setResult(Activity.RESULT_OK, it)
                        if (status.isChangeHoldServiceAllYn) {
                            // 전체 서비스 설정이 바뀌면 모든 화면을 닫고 StartActivity 로 다시 시작한다.
                            (this@SettingServiceActivity.application as WaltzApplication).allActivityFinishAndStartActivity(this@SettingServiceActivity, Intent(this@SettingServiceActivity, StartActivity::class.java))
                            // Skips the finish() below, so this branch leaves closing the screen
                            // to the application call.
                            return@observe
                        }
                    }
                }
                // Reached for a null status and for a non-null status whose master-switch flag did
                // not change.
                finish()
            }
            this.clickServiceAllYn().observe(this@SettingServiceActivity) {
                this@SettingServiceActivity.checkServiceAllUi(it)
            }
            // isLoading and isUpdating share stopLoading, so whichever flag turns false first
            // hides the indicator even while the other is still true.
            this.isLoading().observe(this@SettingServiceActivity) {
                if (it) {
                    this@SettingServiceActivity.startLoading()
                } else {
                    this@SettingServiceActivity.stopLoading()
                }
            }
            this.isUpdating().observe(this@SettingServiceActivity) {
                if (it) {
                    // Updates start the indicator with an argument of 0f, unlike the plain
                    // startLoading call used for isLoading.
                    this@SettingServiceActivity.startLoading(0f)
                } else {
                    this@SettingServiceActivity.stopLoading()
                }
            }
        }
    }

    /**
     * Rebuilds all five rows from one response: each row's switch state comes from its Yn field
     * and its visibility from the matching VisibleYn field. Its click passes the new state to the
     * matching view-model input.
     */
    private fun initServiceItemViewList(selectUserCfgServiceHold: SelectUserCfgServiceHold) {

        // Clearing the container and the list first keeps repeated loads from adding the rows
        // twice.
        findViewById<LinearLayout>(R.id.liSettingServiceItemRoot).removeAllViews()

        this.settingServiceItemViewList.clear()

        // 당신을 위해서
        this.settingServiceItemViewList.add(SettingSwitchItemView(this@SettingServiceActivity, TabMenuUtil.Main.Home.TodayCard.menuName,  getString(R.string.setting_service_item_text_01), selectUserCfgServiceHold.holdMatchTodayYn.isBoolean(), object : SettingSwitchClickListener {
            override fun onItemClick(isClick: Boolean) {
                this@SettingServiceActivity.settingServiceActivityViewModel.input.clickBtnMatchTodayYn(isClick)
            }
        }).apply {
            visibility = (if (selectUserCfgServiceHold.holdMatchTodayVisibleYn.isBoolean()) View.VISIBLE else View.GONE)
        })

        // 베스트 매칭
        this.settingServiceItemViewList.add(SettingSwitchItemView(this@SettingServiceActivity, TabMenuUtil.Main.Home.BestCard.menuName,  getString(R.string.setting_service_item_text_02), selectUserCfgServiceHold.holdMatchBestYn.isBoolean(), object : SettingSwitchClickListener {
            override fun onItemClick(isClick: Boolean) {
                this@SettingServiceActivity.settingServiceActivityViewModel.input.clickBtnMatchBestYn(isClick)
            }
        }).apply {
            visibility = (if (selectUserCfgServiceHold.holdMatchBestVisibleYn.isBoolean()) View.VISIBLE else View.GONE)
        })

        // 실시간 매칭
        this.settingServiceItemViewList.add(SettingSwitchItemView(this@SettingServiceActivity, TabMenuUtil.Main.Matching.RealTime.menuName,  getString(R.string.setting_service_item_text_03), selectUserCfgServiceHold.holdMatchRealtimeYn.isBoolean(), object : SettingSwitchClickListener {
            override fun onItemClick(isClick: Boolean) {
                this@SettingServiceActivity.settingServiceActivityViewModel.input.clickBtnMatchRealtimeYn(isClick)
            }
        }).apply {
            visibility = (if (selectUserCfgServiceHold.holdMatchRealtimeVisibleYn.isBoolean()) View.VISIBLE else View.GONE)
        })

        // 주변 사람들
        this.settingServiceItemViewList.add(SettingSwitchItemView(this@SettingServiceActivity, TabMenuUtil.Main.Matching.NearBy.menuName,  getString(R.string.setting_service_item_text_04), selectUserCfgServiceHold.holdMatchNearbyYn.isBoolean(), object : SettingSwitchClickListener {
            override fun onItemClick(isClick: Boolean) {
                this@SettingServiceActivity.settingServiceActivityViewModel.input.clickBtnMatchNearbyYn(isClick)
            }
        }).apply {
            visibility = (if (selectUserCfgServiceHold.holdMatchNearbyVisibleYn.isBoolean()) View.VISIBLE else View.GONE)
        })

        // 나를 평가한 사람
        this.settingServiceItemViewList.add(SettingSwitchItemView(this@SettingServiceActivity, TabMenuUtil.Main.Eval.menuName,  getString(R.string.setting_service_item_text_05), selectUserCfgServiceHold.holdMatchEvalYn.isBoolean(), object : SettingSwitchClickListener {
            override fun onItemClick(isClick: Boolean) {
                this@SettingServiceActivity.settingServiceActivityViewModel.input.clickBtnMatchEvalYn(isClick)
            }
        }).apply {
            visibility = (if (selectUserCfgServiceHold.holdMatchEvalVisibleYn.isBoolean()) View.VISIBLE else View.GONE)
        })

        // lastItem 설정
        this.settingServiceItemViewList.findLast { it.visibility == View.VISIBLE }.apply {
            this?.isLastItem(true)
        }

        // adding..
        this.settingServiceItemViewList.forEach {
            findViewById<LinearLayout>(R.id.liSettingServiceItemRoot).addView(it)
        }

        // Runs after the rows are added; when the master flag is on, the whole row container is
        // hidden whatever each row's visibility is.
        this.checkServiceAllUi(selectUserCfgServiceHold.holdServiceAllYn.isBoolean())
    }

    /**
     * Sets up the toolbar and click listeners, then sends the initial request.
     */
    private fun reConnectedWidget() {
        // Toolbar
        this.setToolbar(this.getString(R.string.setting_service_title))
        // btn
        this.setBtn()
        // api
        this.settingServiceActivityViewModel.input.requestSelectUserCfgServiceHold()
    }

    private fun setBtn() {
        // Toolbar 관련 right btn
        findViewById<RelativeLayout>(R.id.btnRight).setOnClickListener {
            openActivityFaq(ViewCodeState.설정.viewCode)
        }
        // 서비스 이용 ON/OFF
        findViewById<ImageView>(R.id.ivSettingServiceAllRootSwitch).setOnClickListener {
            this.settingServiceActivityViewModel.input.clickBtnServiceAllYn()
        }
        // 탈퇴하기
        findViewById<TextView>(R.id.tvSettingServiceRemoveAccount).setOnClickListener {
            // The outcome comes back in onActivityResult under
            // DEF_INTENT_REQUEST_CODE_SETTING_REMOVE_ACCOUNT.
            Intent(this@SettingServiceActivity, SettingRemoveAccountActivity::class.java).apply {
                startActivityForResult(this, SettingRemoveAccountActivity.DEF_INTENT_REQUEST_CODE_SETTING_REMOVE_ACCOUNT)
            }
        }
    }

    /**
     * When true, the row list and the remove-account section are hidden and the switch shows
     * switch_on; when false, both are shown and it shows switch_off.
     */
    private fun checkServiceAllUi(holdServiceAllYn: Boolean) {
        holdServiceAllYn.let {
            if (it) {
                findViewById<LinearLayout>(R.id.liSettingServiceItemRoot).visibility = View.GONE
                findViewById<LinearLayout>(R.id.liSettingServiceRemoveAccountRoot).visibility = View.GONE
                findViewById<ImageView>(R.id.ivSettingServiceAllRootSwitch).setImageResource(R.drawable.switch_on)
            } else {
                findViewById<LinearLayout>(R.id.liSettingServiceItemRoot).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.liSettingServiceRemoveAccountRoot).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.ivSettingServiceAllRootSwitch).setImageResource(R.drawable.switch_off)
            }
        }
    }
}
