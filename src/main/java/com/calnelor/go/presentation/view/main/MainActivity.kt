/*
 * Hosts the main screen: bottom tabs that swap fragments in one container, a side drawer, an app
 * bar with FAQ, alarm and reward-heart controls, and notice and event popups. Startup loads the
 * tab configuration through TabMenuUtil, builds the menu, and then runs a service check. The
 * check's result opens the first enabled tab, shows a blocking check layout, or starts another
 * activity. Each tab handler hides the current fragment and creates, rebuilds or reshows its own
 * cached one. A shared LiveData carries new-notification flags to the chat icon and alarm button,
 * and Room lookups run off the main thread before posting back to touch views.
 */
package com.calnelor.go.presentation.view.main

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.lifecycle.MutableLiveData
import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.GenderType
import com.calnelor.go.common.enum_.LoungeRewardState
import com.calnelor.go.common.enum_.MainAppBarAlarmState
import com.calnelor.go.common.enum_.MessageType
import com.calnelor.go.common.enum_.NoticeDialogBtnType
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.extension.loadCache
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.Dlog
import com.calnelor.go.common.utils.TabMenuUtil
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.db.room.service.WaltzServiceDatabase
import com.calnelor.go.data.db.room.service.entity.NotifyMoveEntity
import com.calnelor.go.data.db.room.service.entity.PopupCloseType
import com.calnelor.go.data.db.room.service.entity.PopupManageEntity
import com.calnelor.go.data.db.room.service.entity.PopupType
import com.calnelor.go.data.remote.api.BoardApi
import com.calnelor.go.data.remote.api.CommApi
import com.calnelor.go.data.remote.api.LoungeFeedApi
import com.calnelor.go.data.remote.api.UserSetting
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.board.alarm.updateUserNotifyCheck.UpdateUserNotifyCheck
import com.calnelor.go.data.remote.model.comm.selectLeftMenuLayout.SelectLeftMenuLayout
import com.calnelor.go.data.remote.model.error.servicecheck.ServiceCheckErrorData
import com.calnelor.go.data.remote.model.party.SelectSocialPartyRewardRegistInfo
import com.calnelor.go.data.remote.model.party.updateLoungeRewardRegist.UpdateLoungeRewardRegist
import com.calnelor.go.data.remote.model.selectNoticeEventPopup.EventListItem
import com.calnelor.go.data.remote.model.selectNoticeEventPopup.NoticeListItem
import com.calnelor.go.data.remote.model.selectNoticeEventPopup.SelectNoticeEventPopup
import com.calnelor.go.data.remote.model.usersetting.selectUserCfgMatch.SelectUserCfgMatch
import com.calnelor.go.data.remote.model.usersetting.updateReqUserWithdrawCancel.UpdateReqUserWithdrawCancel
import com.calnelor.go.fcm.FirebaseService
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view._custom.dialog.EventDetailDialog
import com.calnelor.go.presentation.view._custom.dialog.NoticeDetailDialog
import com.calnelor.go.presentation.view.board.event.BoardEventActivity
import com.calnelor.go.presentation.view.main._data.MainActivitySettingData
import com.calnelor.go.presentation.view.main.card.CardFragment
import com.calnelor.go.presentation.view.main.eval.EvalFragment
import com.calnelor.go.presentation.view.main.feed.FeedFragment
import com.calnelor.go.presentation.view.main.lounge.activity.add.FeedAddActivity
import com.calnelor.go.presentation.view.main.lounge.fragment.LoungeFragment
import com.calnelor.go.presentation.view.main.match.MatchFragment
import com.calnelor.go.presentation.view.main.msg.MessageFragment
import com.calnelor.go.presentation.view.main.msg.fragment.msg.TabMessageFragment
import com.calnelor.go.presentation.view.main.profileList.ProfileListFragment
import com.calnelor.go.presentation.view.profile.ProfileManagementActivity
import com.calnelor.go.presentation.view.profile.activity.add.InitActivity
import com.calnelor.go.presentation.view.profile.activity.edit.EditActivity
import com.calnelor.go.presentation.view.setting.ban.SettingBlockMemberActivity
import com.calnelor.go.presentation.view.setting.invite.SettingInviteActivity
import com.calnelor.go.presentation.view.setting.match.SettingMatchActivity
import com.calnelor.go.presentation.view.setting.match.dto.MatchSettingActivityDTO
import com.calnelor.go.presentation.view.start.dormant.DormantAccountActivity
import com.calnelor.go.presentation.view.terms.re.ReTermActivity
import com.calnelor.go.presentation.widget.WaltzDialog
import com.calnelor.go.presentation.widget.WaltzToast
import java.util.concurrent.Executors
import kotlinx.android.synthetic.main.activity_main.*
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * Acts as the click listener for the app bar buttons and every drawer header item, so onClick
 * dispatches on the view id alone.
 */
class MainActivity : BaseActivity(), View.OnClickListener {

    /**
     * Single worker thread for the message-log cleanup queued from onCreate. onDestroy shuts it
     * down, which refuses new tasks but lets an already queued cleanup finish.
     */
    private val executorService = Executors.newSingleThreadExecutor()

    /**
     * The LiveData this instance created in onResume. onDestroy compares the shared companion
     * reference against it by identity, so one activity never clears another instance's LiveData.
     */
    private var ownNotiCheck: MutableLiveData<NewNotiCheck>? = null

    companion object {
        /**
         * Intent extra key for a MainActivitySettingData parcel. settingData reads it, starts the
         * embedded intent and removes the extra, so a later pass through settingData finds nothing
         * to start.
         */
        const val DEF_INTENT_DATA_KEY_MAIN_SETTING_DATA: String = "main_setting_data"
        /**
         * Milliseconds added to System.currentTimeMillis() when a tab fragment is created. A later
         * click on that tab rebuilds the fragment only after this deadline. Example: created at T,
         * any click before T + 150,000,000 (about 41.7 hours) just reshows the cached fragment.
         */
        const val DEF_MAIN_MENU_CLICK_RELOAD_DELAY = 150000000L
        // Shared by all instances and created in onResume. finish() sets it back to null, and
        // onDestroy() does so only while it is the one this instance created, so the next
        // MainActivity builds a fresh LiveData and observes it with its own lifecycle. Code that
        // posts to it must allow for null.
        var newNotiCheck: MutableLiveData<NewNotiCheck>? = null
        /**
         * Set by every service-check branch that calls isShowServiceCheck(), "success" included.
         * While it is true, the tab handlers toggle flActivityErrorCheck: visible on the home tab
         * and invisible on the others. reloadActivity clears it.
         */
        var isShowServiceCheck = false
        /**
         * onResume calls reloadActivity when this is true, and reloadActivity sets it back to
         * false, so one request causes one rebuild.
         */
        var onResumeReloadActivity = false

        /**
         * Per-tab rebuild requests. When a flag is set, the next click on that tab removes and
         * recreates its fragment and clears the flag, so each request applies once; this class
         * only reads and clears them.
         */
        var isReloadCard = false
        var isReloadMatch = false
        var isReloadMessage = false
        var isReloadSocial = false
        var isReloadEval = false
        var isReloadMyFeed = false
    }

    /**
     * Countdown for the reward-heart waiting time in the toolbar. cardItemResetCountDown replaces
     * it, and onDestroy cancels it so no tick touches views after the activity is gone.
     */
    var mainToolbarHeartEventTimer: CountDownTimer? = null

    /**
     * The fragment shown in rl_main_content_fragment. Every tab handler hides it before showing or
     * adding its own, and onClick reads its type to pick the FAQ view code.
     */
    var currentFragment: BaseFragment? = null

    /**
     * Cached tab fragments. A null value makes the next click on that tab create and add a fresh
     * instance; reloadActivity and the reload flags reset them to null.
     */
    var cardFragment: CardFragment? = null
    var matchFragment: MatchFragment? = null
    var evalFragment: EvalFragment? = null
    var profileListFragment: ProfileListFragment? = null

    var loungeFragment: LoungeFragment? = null
    var messageFragment: MessageFragment? = null
    var feedFragment: FeedFragment? = null

    /**
     * Drawer header view, inflated once by setHeaderView. loadLeftMenu fills it and skips
     * everything but the feed title while it is still null.
     */
    private var headerView: View? = null
    /**
     * True while the lounge floating-button menu is open. onBackPressed then closes that menu
     * instead of counting toward the exit press.
     */
    private var isOnFabMenu = false
    /**
     * Copied from the left-menu response. It decides whether a completed profile sees the
     * match-setting drawer item.
     */
    private var matchFilterMenuVisibleYn = false
    /**
     * Last reward info given to showSocialHeartEventBtn. Every tab handler passes it back, so
     * leaving the lounge tab hides the heart without losing the data for the next visit.
     */
    private var rewardRegistInfo: SelectSocialPartyRewardRegistInfo? = null
    /**
     * Time of the last back press that showed the exit toast. A second press within 2000 ms of it
     * leaves the screen.
     */
    private var backKeyPressedTime = 0L

    /**
     * Per-tab deadlines, each set to "now plus DEF_MAIN_MENU_CLICK_RELOAD_DELAY" when the fragment
     * is created or rebuilt. A click after its deadline rebuilds that tab's fragment instead of
     * reshowing it.
     */
    private var timeClickMenuCard = 0L
    private var timeClickMenuMatch = 0L
    private var timeClickMenuSocial = 0L
    private var timeClickMenuEval = 0L
    private var timeClickMenuMessage = 0L
    private var timeClickMenuFeed = 0L

    /**
     * Parsed by settingData from the launching intent; it stays null when the extra is absent.
     */
    private var mainActivitySettingData: MainActivitySettingData? = null

    /**
     * Records that a service-check result has been applied and hides the floating button. Called
     * before any check layout is shown and also on "success".
     */
    private fun isShowServiceCheck() {
        isShowServiceCheck = true
        showFloatingBtn(false)
    }

    /**
     * Sets the alarm icon's enabled and selected state. IS_ALARM and NORMAL return early while the
     * notify button is disabled by the tab config, so only DISABLE can change a disabled icon.
     * IS_ALARM changes only the selected state and leaves the enabled state as it was.
     */
    fun setAppBarAlarm(enableAlarmState: MainAppBarAlarmState) {
        when (enableAlarmState) {
            MainAppBarAlarmState.IS_ALARM -> {
                if (TabMenuUtil.Main.AppBarNotify.disable) return // 사용불가면 다음 진행 x
                ivAlarmList.isSelected = true
            }
            MainAppBarAlarmState.NORMAL -> {
                if (TabMenuUtil.Main.AppBarNotify.disable) return // 사용불가면 다음 진행 x
                ivAlarmList.isEnabled = true
                ivAlarmList.isSelected = false
            }
            MainAppBarAlarmState.DISABLE -> {
                ivAlarmList.isEnabled = false
                ivAlarmList.isSelected = false
            }
        }
    }

    override fun layoutId(): Int = R.layout.activity_main
    override fun currentViewCodeName(): String = this::class.java.simpleName

    /**
     * Queues the stale message-log cleanup on the worker thread, then starts the async tab-config
     * load. That load's callback builds the menu and runs the service check.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initMsgTable()

        reConnectedWidget()
    }

    /**
     * Deletes every message-log row whose owner is not the logged-in user. Nothing runs when there
     * is no login key or no user id.
     */
    private fun initMsgTable() {
        executorService.execute {
            AppPreferences.loginKey?.let { login ->
                login.userId?.let { userId ->
                    WaltzServiceDatabase.getInstance()?.msgLogDao()?.deleteAllByNotMyUserId(userId)
                }
            }
        }
    }

    /**
     * Fetches which tabs are visible, disabled or flagged as new. The callback unchecks the first
     * item, builds the bar from that data, and only then runs the service check, because
     * setMainScreen and the tab handlers read the disable flags set here. It returns early when
     * the layout's navigation view is gone.
     */
    private fun reConnectedWidget() {
        TabMenuUtil.setTabMenu(object : TabMenuUtil.TabMenuSettingListener { // DisableTab을 조회하기 위한 api
            override fun isDone() {
                if (bottomNavigaionView == null) return

                bottomNavigaionView.menu.getItem(0).isChecked = false
                setMainMenuSetting() // setTabMenu를 통해 가져온 Data를 기반으로 Tab 메뉴를 설정
                serviceCheck() // 로그인시 service check 여부
            }
        })
    }

    /**
     * Rebuilds the main screen without restarting the activity. It resets the service-check and
     * resume flags, removes the card, match, lounge and message fragments from the container, and
     * clears the eval and profile-list references. It then reruns reConnectedWidget, so the tab
     * config and service check are fetched again.
     */
    override fun reloadActivity() {
        super.reloadActivity()
        isShowServiceCheck = false
        onResumeReloadActivity = false
        cardFragment?.let { fragment ->
            removeFragment(rl_main_content_fragment.id, fragment)
        }
        cardFragment = null

        matchFragment?.let { fragment ->
            removeFragment(rl_main_content_fragment.id, fragment)
        }
        matchFragment = null

        loungeFragment?.let { fragment ->
            removeFragment(rl_main_content_fragment.id, fragment)
        }
        loungeFragment = null

        messageFragment?.let { fragment ->
            removeFragment(rl_main_content_fragment.id, fragment)
        }
        messageFragment = null

        evalFragment = null
        profileListFragment = null

        reConnectedWidget()
    }

    /**
     * Card, match, eval and profile-list fragments only get a reload flag, while lounge and
     * message fragments reload at once.
     */
    private fun refreshFragment() {
        // 단지 Refresh -> API 로드만 해야하는 경우 (onResume까지 타지 않는...)
        cardFragment?.setShowReloadFlag()
        matchFragment?.setShowReloadFlag()
        loungeFragment?.reloadFragment()
        messageFragment?.reloadFragment()
        evalFragment?.setShowReloadFlag()
        profileListFragment?.setShowReloadFlag()
    }

    /**
     * Every live tab fragment receives the result first, whatever its request code. The activity
     * then handles its own codes below.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        loungeFragment?.onActivityResult(requestCode, resultCode, data)
        cardFragment?.onActivityResult(requestCode, resultCode, data)
        matchFragment?.onActivityResult(requestCode, resultCode, data)
        messageFragment?.onActivityResult(requestCode, resultCode, data)
        evalFragment?.onActivityResult(requestCode, resultCode, data)
        profileListFragment?.onActivityResult(requestCode, resultCode, data)
        feedFragment?.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // An OK from the match-setting screen rebuilds every tab fragment through
            // reloadActivity.
            SettingMatchActivity.DEF_INTENT_REQUEST_CODE_SETTING_MATCH_ACTIVITY -> { // Setting match
                if (resultCode == RESULT_OK) {
                    reloadActivity()
                }
            }
            // 22001/22002: terms re-agreed (serviceCheck's servicePolicy) or dormant account
            // restored; the service check runs again and opens the first tab.
            InitActivity.DEF_INTENT_REQUEST_CODE_INIT_PROFILE_ACTIVITY, 22001, DormantAccountActivity.DEF_INTENT_REQUEST_CODE_CHECK_TYPE_DORMANT_ACCOUNT -> {
                if (resultCode == RESULT_OK) {
                    reloadActivity()
                }
            }
            // Marriage or identity changes rebuild the whole screen. Otherwise a nickname change,
            // or any cancelled verification item, refreshes the drawer and user info, and the tab
            // fragments are refreshed either way. Example: only changeNic true gives
            // reloadCommInfo followed by refreshFragment.
            DEF_INTENT_REQUEST_CODE_PROFILE_EDIT -> {
                if (resultCode == RESULT_OK && data != null) {
                    data.extras?.let { option ->
                        (option.getParcelable<Parcelable>("profile_edit_activity_STATE") as EditActivity.EditState?)?.let { editState ->
                            if (editState.changeMarriage || editState.changeIdentity) {
                                reloadActivity()
                            } else {
                                if (editState.changeNic) { // 닉네임만 바뀌면
                                    reloadCommInfo()
                                } else if (editState.isCancelIdentity ||
                                    editState.isCancelJob ||
                                    editState.isCancelEducation ||
                                    editState.isCancelMarriage ||
                                    editState.isCancelAnnualIncome ||
                                    editState.isCancelProperty ||
                                    editState.isCancelCar ||
                                    editState.isCancelParentsProperty
                                ) {
                                    reloadCommInfo()
                                }

                                refreshFragment()
                            }
                        }
                    }
                }
            }
            // A result code of -1111 with extras rebuilds the screen. Any other result shows the
            // extras' "message" text, prefixed with a newline, in a dialog; nothing is shown when
            // there is no intent or no extras.
            8001 -> {
                if (resultCode == -1111) {
                    if (data != null && data.extras != null) {
                        reloadActivity()
                    }
                } else {
                    var errorMsg = ""
                    if (data != null) {
                        data.extras?.let { bundle ->
                            val msg = bundle["message"] as String
                            errorMsg = "\n${msg}"
                        }
                    }

                    if (errorMsg.isNotEmpty()) {
                        WaltzDialog.Builder(this@MainActivity).setMessage(errorMsg)
                            .show()
                    }
                }
            }
            // Handled like the edit result. A main or self photo change rebuilds the screen;
            // otherwise nickname or cancelled-item changes refresh drawer info, and every tab
            // fragment is refreshed.
            DEF_INTENT_REQUEST_CODE_PROFILE_MANAGEMENT -> {
                if (resultCode == RESULT_OK && data != null) {
                    data.extras?.let { option ->
                        (option.getParcelable<Parcelable>("profile_change_photo_state") as ProfileManagementActivity.ChangeState?)?.let { changeState ->
                            if (changeState.changeSelfPhoto || changeState.changeMainPhoto) {
                                reloadActivity()
                            } else {
                                if (changeState.changeNic) { // 닉네임만 바뀌면
                                    reloadCommInfo()
                                } else if (changeState.isCancelIdentity ||
                                    changeState.isCancelJob ||
                                    changeState.isCancelEducation ||
                                    changeState.isCancelMarriage ||
                                    changeState.isCancelAnnualIncome ||
                                    changeState.isCancelProperty ||
                                    changeState.isCancelCar ||
                                    changeState.isCancelParentsProperty
                                ) {
                                    reloadCommInfo()
                                }
                                refreshFragment()
                            }
                        }
                    }
                }
            }
            // After a feed is added, goMenu("tab_feed") opens the feed tab with a forced rebuild,
            // since goMenu always passes isReload true for that id.
            FeedAddActivity.DEF_REQUEST_CODE_FEED_ADD_ACTIVITY -> {
                if (resultCode == RESULT_OK && data != null) {
                    data.getParcelableExtra<FeedAddActivity.FeedAddCheckStatus>("feed_add_check_status")?.let { checkStatus ->
                        if (checkStatus.isAddFeed) {
                            goMenu("tab_feed")
                        }
                    }
                }
            }
        }
    }

    override fun finish() {
        super.finish()
        newNotiCheck = null
    }

    /**
     * Besides the LiveData check, this cancels the heart countdown so its callbacks stop touching
     * this activity's views, and it stops the message-cleanup executor.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (newNotiCheck === ownNotiCheck) newNotiCheck = null
        mainToolbarHeartEventTimer?.cancel()
        executorService.shutdown()
    }

    /**
     * Each resume creates the shared LiveData when no instance holds one and makes sure the drawer
     * header exists. It then refreshes drawer and user info from the server and rebuilds
     * everything when onResumeReloadActivity was set.
     */
    override fun onResume() {
        super.onResume()

        if (newNotiCheck == null) {
            newNotiCheck = MutableLiveData()
            ownNotiCheck = newNotiCheck
            // The observer is bound to this activity's lifecycle. The chat tab shows the new badge
            // when any of the four message flags is set, or when the stored new-message preference
            // is true, while UUNB alone drives the alarm icon. Example: all four flags false but
            // getHasNewMsg() true still gives btn_tab_chat_new_noti.
            newNotiCheck?.observe(this) {
                if (
                    it.isShowNewNoti_UCCL ||
                    it.isShowNewNoti_UCIU ||
                    it.isShowNewNoti_UCRL ||
                    it.isShowNewNoti_UCKC
                ) {
                    bottomNavigaionView.menu.findItem(R.id.menu_bottom_3).setIcon(R.drawable.btn_tab_chat_new_noti)
                } else {
                    bottomNavigaionView.menu.findItem(R.id.menu_bottom_3).setIcon(R.drawable.btn_tab_chat)
                    if (AppPreferences.getHasNewMsg()) {
                        bottomNavigaionView.menu.findItem(R.id.menu_bottom_3).setIcon(R.drawable.btn_tab_chat_new_noti)
                    }
                }

                if (it.isShowNewNoti_UUNB) {
                    setAppBarAlarm(MainAppBarAlarmState.IS_ALARM)
                } else {
                    setAppBarAlarm(MainAppBarAlarmState.NORMAL)
                }
            }
        }

        // When the base setting data says the previous screen finished into this one, the window
        // transition animation is turned off.
        baseActivitySettingData?.run {
            if (this.isFinishStartMainActivity) {
                overridePendingTransition(0, 0) // 전환 애니메이션 제거
            }
        }

        setHeaderView()
        reloadCommInfo()

        if (onResumeReloadActivity) {
            reloadActivity()
        }
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * A notification tapped while this activity is already running navigates only when its view
     * code is the message screen. It opens the message tab with moveViewCodeRno; other codes are
     * ignored here.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.getParcelableExtra<FirebaseService.MoveData>("NotificationMoveData")?.let { moveData ->
            if (moveData.moveViewCode == ViewCodeState.메시지.viewCode) {
                goMenu("tab_message", moveData.moveViewCodeRno)
            }
        }
    }

    /**
     * Asks the server whether this account may use the service. Only "success" and "waitWithdraw"
     * build the main screen. Most other types show a check layout and hide the FAQ and alarm
     * icons, while "punishState4" opens an empty loading activity. "servicePolicy" and "dormant"
     * start activities whose OK result reruns this check through reloadActivity. Error and failure
     * do nothing, so no tab opens.
     */
    private fun serviceCheck() {
        ResponseUtil(
            this,
            currentViewCodeName(),
            RetrofitUtils.provideRetrofit().create(CommApi::class.java)
                .selectServiceCheck(RetrofitUtils.provideNationCode()),
            ServiceCheckErrorData::class.java,
            object : ResponseUtil.Result<ServiceCheckErrorData> {
                // The nation codes are stored before the branch, whatever checkType turns out to
                // be.
                override fun success(responseDto: ServiceCheckErrorData) {
                    responseDto.phonenoNationCode?.let { phonenoNationCode ->
                        AppPreferences.setPhonenoNationCode(phonenoNationCode)
                    }
                    responseDto.nationCode?.let { nationCode ->
                        AppPreferences.setNationCode(nationCode)
                    }

                    responseDto.run {
                        when (checkType) {
                            "success" -> {
                                isShowServiceCheck()
                                setMainScreen()
                                // A pending start intent or notification move is replayed only
                                // after a successful check.
                                procNotificationMove()
                            }
                            "authReqIdentity" -> {
                                isShowServiceCheck()
                                showServiceCheckLayout(
                                    checkType,
                                    reAuthUserId,
                                    waitWithdrawDateMs.toLongOrNull(),
                                    authReason,
                                    punishReleaseDateMs.toLongOrNull(),
                                    punishReason,
                                    punishComment,
                                    null
                                )
                                ivFaq?.visibility = View.INVISIBLE
                                ivAlarmList?.visibility = View.INVISIBLE
                            }
                            "authReqPhone" -> {
                                isShowServiceCheck()
                                showServiceCheckLayout(
                                    checkType,
                                    reAuthUserId,
                                    waitWithdrawDateMs.toLongOrNull(),
                                    authReason,
                                    punishReleaseDateMs.toLongOrNull(),
                                    punishReason,
                                    punishComment,
                                    null
                                )
                                ivFaq?.visibility = View.INVISIBLE
                                ivAlarmList?.visibility = View.INVISIBLE
                            }
                            "authReqMarriage" -> {
                                isShowServiceCheck()
                                showServiceCheckLayout(
                                    checkType,
                                    reAuthUserId,
                                    waitWithdrawDateMs.toLongOrNull(),
                                    authReason,
                                    punishReleaseDateMs.toLongOrNull(),
                                    punishReason,
                                    punishComment,
                                    null
                                )
                                ivFaq?.visibility = View.INVISIBLE
                                ivAlarmList?.visibility = View.INVISIBLE
                            }
                            "waitWithdraw" -> {
                                isShowServiceCheck()
                                // An account waiting for withdrawal still gets the main screen,
                                // and the layout's button cancels the withdrawal, which then
                                // rebuilds the activity.
                                isWaitWithdraw = true
                                showServiceCheckLayout(
                                    "waitWithdraw",
                                    reAuthUserId,
                                    waitWithdrawDateMs.toLongOrNull(),
                                    authReason,
                                    punishReleaseDateMs.toLongOrNull(),
                                    punishReason,
                                    punishComment,
                                    ServiceCheckWithdrawCancelAction(this@MainActivity)
                                )
                                setMainScreen()
                            }
                            "punishState2" -> {
                                isShowServiceCheck()
                                showServiceCheckLayout(
                                    checkType,
                                    reAuthUserId,
                                    waitWithdrawDateMs.toLongOrNull(),
                                    authReason,
                                    punishReleaseDateMs.toLongOrNull(),
                                    punishReason,
                                    punishComment,
                                    null
                                )
                                ivFaq?.visibility = View.INVISIBLE
                                ivAlarmList?.visibility = View.INVISIBLE
                            }
                            "punishState3" -> {
                                isShowServiceCheck()
                                showServiceCheckLayout(
                                    checkType,
                                    reAuthUserId,
                                    waitWithdrawDateMs.toLongOrNull(),
                                    authReason,
                                    punishReleaseDateMs.toLongOrNull(),
                                    punishReason,
                                    punishComment,
                                    null
                                )
                                ivFaq?.visibility = View.INVISIBLE
                                ivAlarmList?.visibility = View.INVISIBLE
                            }
                            "punishState4" -> {
                                startEmptyOnlyLoadingActivity()
                            }
                            "userReduplication" -> {
                                isShowServiceCheck()
                                showServiceCheckLayout(
                                    checkType,
                                    reAuthUserId,
                                    waitWithdrawDateMs.toLongOrNull(),
                                    authReason,
                                    punishReleaseDateMs.toLongOrNull(),
                                    punishReason,
                                    punishComment,
                                    null
                                )
                                ivFaq?.visibility = View.INVISIBLE
                                ivAlarmList?.visibility = View.INVISIBLE

                                // A duplicate account also loses the drawer's add-profile link.
                                headerView?.run {
                                    findViewById<TextView>(R.id.tvAddProfile).visibility = View.GONE
                                }
                            }
                            "userAllServiceStop" -> {
                                isShowServiceCheck()
                                showServiceCheckLayout(
                                    checkType,
                                    reAuthUserId,
                                    waitWithdrawDateMs.toLongOrNull(),
                                    authReason,
                                    punishReleaseDateMs.toLongOrNull(),
                                    punishReason,
                                    punishComment,
                                    null
                                )
                                // Unlike the other blocking states, a full service stop keeps the
                                // FAQ and alarm icons visible.
                                ivFaq?.visibility = View.VISIBLE
                                ivAlarmList?.visibility = View.VISIBLE
                            }
                            "userPartServiceStop" -> {}
                            "servicePolicy" -> {
                                startActivityForResult(Intent(this@MainActivity, ReTermActivity::class.java), 22001)
                            }
                            "dormant" -> {
                                startActivityForResult(Intent(this@MainActivity, DormantAccountActivity::class.java), DormantAccountActivity.DEF_INTENT_REQUEST_CODE_CHECK_TYPE_DORMANT_ACCOUNT)
                            }
                            else -> {}
                        }
                    }
                }

                override fun error(commResponse: CommResponse) {}
                override fun failure(call: Call<ResponseBody>, t: Throwable) {}
                override fun startRequest() {}
                override fun finishRequest() {}
            },
            null
        )
    }


    /**
     * Claims the lounge writing reward. When updateYn is true, the lounge feed list refetches its
     * reward info, the stored heart count grows by rewardQty, and the drawer counter shows the new
     * count. Example: stored "12" and rewardQty "5" store "17"; a non-numeric value on either side
     * counts as 0.
     */
    private fun updateLoungeRewardRegist(rewardQty: String) {
        ResponseUtil(
            this,
            currentViewCodeName(),
            RetrofitUtils.provideRetrofit().create(LoungeFeedApi::class.java).updateLoungeRewardRegist(),
            UpdateLoungeRewardRegist::class.java,
            object : ResponseUtil.Result<UpdateLoungeRewardRegist> {
                override fun success(responseDto: UpdateLoungeRewardRegist) {
                    if (responseDto.updateYn.isBoolean()) {
                        loungeFragment?.let {
                            it.feedListFragment?.run {
                                this.selectLoungeRewardRegistInfo()
                            }
                        }

                        var userHeartQty = AppPreferences.getUserHeartQty().toIntOrNull()?: 0
                        userHeartQty += rewardQty.toIntOrNull()?: 0

                        AppPreferences.setUserHeartQty(userHeartQty.toString())

                        headerView?.run {
                            this.findViewById<TextView>(R.id.tvHartCount)?.apply {
                                text = AppPreferences.getUserHeartQty()
                            }
                        }
                    }

                }

                override fun error(commResponse: CommResponse) {}
                override fun failure(call: Call<ResponseBody>, t: Throwable) {}
                override fun startRequest() {}
                override fun finishRequest() {}
            },
            null
        )
    }

    /**
     * Cancels the pending withdrawal; once the server confirms, the screen is rebuilt by a new
     * service check.
     */
    fun updateReqUserWithdrawCancel() {
        ResponseUtil(
            this,
            currentViewCodeName(),
            RetrofitUtils.provideRetrofit().create(UserSetting::class.java).updateReqUserWithdrawCancel(),
            UpdateReqUserWithdrawCancel::class.java,
            object : ResponseUtil.Result<UpdateReqUserWithdrawCancel> {
                override fun success(responseDto: UpdateReqUserWithdrawCancel) {
                    if (responseDto.updateYn.isBoolean()) {
                        // Clearing the flag before the rebuild lets the alarm button open the list
                        // again, since onClick returns early while it is set.
                        isWaitWithdraw = false
                        reloadActivity()
                    }
                }

                override fun error(commResponse: CommResponse) {}
                override fun failure(call: Call<ResponseBody>, t: Throwable) {}
                override fun startRequest() {}
                override fun finishRequest() {}
            },
            null
        )
    }

    /**
     * Reads the optional setting data. When it carries a start intent, that activity is launched
     * and the extra is removed, so a repeated service check on this intent does not launch it
     * twice.
     */
    private fun settingData() {
        mainActivitySettingData = intent.getParcelableExtra(DEF_INTENT_DATA_KEY_MAIN_SETTING_DATA)
        if (mainActivitySettingData != null) {
            mainActivitySettingData!!.startActivityIntent?.let { startIntent ->
                startActivity(startIntent)
                intent.removeExtra(DEF_INTENT_DATA_KEY_MAIN_SETTING_DATA)
            }
        }
    }

    /**
     * Navigates to a tab or sub-tab by string id and can be called from any thread, because the
     * work is posted to the main looper. Open notice and event popups are dismissed first, and
     * their lists are cleared under their locks. Each id checks its TabMenuUtil disable flag,
     * checks its bottom item and calls that tab's handler; unknown or disabled ids only dismiss
     * popups. Example: "tab_receive_like" checks item 3 and calls clickMainMenuMessage.
     */
    fun goMenu(menuId: String, moveViewCodeRno: String? = null, isReload: Boolean = false) {
        Handler(Looper.getMainLooper()).post{ // 열려있는 공지/이벤트 팝업을 닫고 메뉴 이동
            synchronized(currentPopupNotice) {
                for (i in currentPopupNotice) {
                    i.dialog.dismiss()
                }
                currentPopupNotice.clear()
            }
            synchronized(currentPopupEvent) {
                for (i in currentPopupEvent) {
                    i.dialog.dismiss()
                }
                currentPopupEvent.clear()
            }

            when (menuId) {
                "main_home" -> {
                    if (!TabMenuUtil.Main.Home.disable) {
                        bottomNavigaionView.menu.getItem(0).isChecked = true
                        clickMainMenuCard(menuId)
                    }
                }
                "main_lounge" -> {
                    if (!TabMenuUtil.Main.Lounge.disable) {
                        bottomNavigaionView.menu.getItem(1).isChecked = true
                        clickMainMenuLounge(menuId)
                    }
                }
                "main_social" -> {
                    // "main_social" is gated by the Party flag, which setMainMenuSetting copies
                    // from the Lounge sub-tab when the menu version is "ver2".
                    if (!TabMenuUtil.Main.Social.Party.disable) {
                        bottomNavigaionView.menu.getItem(2).isChecked = true
                        clickMainMenuLounge(menuId)
                    }
                }
                "main_matching" -> {
                    // Matching shares bottom index 1 with the ver2 lounge tab, so what item 1
                    // shows depends on the menu version.
                    if (!TabMenuUtil.Main.Matching.disable) {
                        bottomNavigaionView.menu.getItem(1).isChecked = true
                        clickMainMenuMatch(menuId)
                    }
                }
                "main_message" -> {
                    if (!TabMenuUtil.Main.Message.TabMessage.disable) {
                        bottomNavigaionView.menu.getItem(3).isChecked = true
                        clickMainMenuMessage(menuId, moveViewCodeRno, isReload)
                    }
                }
                "main_eval" -> {
                    if (!TabMenuUtil.Main.Eval.disable) {
                        bottomNavigaionView.menu.getItem(4).isChecked = true
                        clickMainMenuEval(menuId)
                    }
                }
                "tab_best_card" -> {
                    if (!TabMenuUtil.Main.Home.BestCard.disable) {
                        bottomNavigaionView.menu.getItem(0).isChecked = true
                        clickMainMenuCard(menuId)
                    }
                }
                "tab_today_card" -> {
                    if (!TabMenuUtil.Main.Home.TodayCard.disable) {
                        bottomNavigaionView.menu.getItem(0).isChecked = true
                        clickMainMenuCard(menuId)
                    }
                }
                "tab_party" -> {
                    if (!TabMenuUtil.Main.Social.Party.disable) {
                        bottomNavigaionView.menu.getItem(2).isChecked = true
                        clickMainMenuLounge(menuId)
                    }
                }
                "tab_story" -> {
                    if (!TabMenuUtil.Main.Social.Story.disable) {
                        bottomNavigaionView.menu.getItem(2).isChecked = true
                        clickMainMenuLounge(menuId)
                    }
                }
                "tab_lounge" -> {
                    if (!TabMenuUtil.Main.Lounge.TabLounge.disable) {
                        bottomNavigaionView.menu.getItem(1).isChecked = true
                        clickMainMenuLounge(menuId)
                    }
                }
                "tab_eval" -> {
                    if (!TabMenuUtil.Main.Home.TabEval.disable) {
                        bottomNavigaionView.menu.getItem(0).isChecked = true
                        clickMainMenuCard(menuId)
                    }
                }
                "tab_message" -> {
                    if (!TabMenuUtil.Main.Message.TabMessage.disable) {
                        bottomNavigaionView.menu.getItem(3).isChecked = true
                        clickMainMenuMessage(menuId, moveViewCodeRno, isReload)
                    }
                }
                "tab_receive_like" -> {
                    if (!TabMenuUtil.Main.Message.ReceiveLike.disable) {
                        bottomNavigaionView.menu.getItem(3).isChecked = true
                        clickMainMenuMessage(menuId, moveViewCodeRno, isReload)
                    }
                }
                "tab_interest_user" -> {
                    if (!TabMenuUtil.Main.Message.InterestUser.disable) {
                        bottomNavigaionView.menu.getItem(3).isChecked = true
                        clickMainMenuMessage(menuId, moveViewCodeRno, isReload)
                    }
                }
                "tab_realtime" -> {
                    if (!TabMenuUtil.Main.Matching.RealTime.disable) {
                        bottomNavigaionView.menu.getItem(1).isChecked = true
                        clickMainMenuMatch(menuId)
                    }
                }
                "tab_nearby" -> {
                    if (!TabMenuUtil.Main.Matching.NearBy.disable) {
                        bottomNavigaionView.menu.getItem(1).isChecked = true
                        clickMainMenuMatch(menuId)
                    }
                }
                "tab_after_user" -> {
                    if (!TabMenuUtil.Main.Message.AfterUser.disable) {
                        bottomNavigaionView.menu.getItem(3).isChecked = true
                        clickMainMenuMessage(menuId, moveViewCodeRno, isReload)
                    }
                }
                "tab_knock" -> {
                    if (!TabMenuUtil.Main.Message.TabKnock.disable) {
                        bottomNavigaionView.menu.getItem(3).isChecked = true
                        clickMainMenuMessage(menuId, moveViewCodeRno, isReload)
                    }
                }
                "tab_feed" -> {
                    // Reaching the feed tab through here always rebuilds its fragment, because
                    // isReload is passed as true.
                    if (!TabMenuUtil.Main.Feed.TabFeed.disable) {
                        bottomNavigaionView.menu.getItem(4).isChecked = true
                        clickMainMenuMyFeed(menuId, true)
                    }
                }
                "tab_self" -> {
                    if (!TabMenuUtil.Main.Social.Self.disable) {
                        bottomNavigaionView.menu.getItem(2).isChecked = true
                        clickMainMenuLounge(menuId)
                    }
                }
                "tab_other_profile" -> {
                    if (!TabMenuUtil.Main.Home.OtherProfile.disable) {
                        bottomNavigaionView.menu.getItem(0).isChecked = true
                        clickMainMenuCard(menuId)
                    }
                }
            }
        }
    }

    //공지사항 리스트 조회
    private lateinit var selectNoticeEventPopup: SelectNoticeEventPopup


    /**
     * Replaces the top logo image with a text title. The tab handlers switch between the two again
     * on the next click.
     */
    fun setMainTitle(title: String) {
        iv_main_top_logo.visibility = View.INVISIBLE
        tv_main_top_logo.visibility = View.VISIBLE
        tv_main_top_logo.text = title
    }

    /**
     * GONE rather than INVISIBLE, so the hidden floating button takes no layout space.
     */
    fun showFloatingBtn(show: Boolean) {
        floating_btn_layout.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Opens the first tab that is not disabled, in the order home, matching, social, message,
     * eval. When all are disabled no tab opens and the container stays empty.
     */
    private fun setMainScreen() {
        when {
            !TabMenuUtil.Main.Home.disable -> {
                bottomNavigaionView.menu.getItem(0).isChecked = true
                clickMainMenuCard("main_home")
            }
            !TabMenuUtil.Main.Matching.disable -> {
                bottomNavigaionView.menu.getItem(1).isChecked = true
                clickMainMenuMatch("main_matching")
            }
            !TabMenuUtil.Main.Social.disable -> {
                bottomNavigaionView.menu.getItem(2).isChecked = true
                clickMainMenuLounge("main_social")
            }
            !TabMenuUtil.Main.Message.disable -> {
                bottomNavigaionView.menu.getItem(3).isChecked = true
                clickMainMenuMessage("main_message")
            }
            !TabMenuUtil.Main.Eval.disable -> {
                bottomNavigaionView.menu.getItem(4).isChecked = true
                clickMainMenuEval("main_eval")
            }
        }
    }

    /**
     * Replays the launch notification at most once per notify id. The start intent from
     * settingData is handled first. Then, on a new thread, a move without notifyIndexId navigates
     * at once; one with an id navigates only if Room has no row for it, and records the id before
     * reporting and moving. Example: a second successful service check on the same intent finds
     * the row and does nothing.
     */
    private fun procNotificationMove() {
        settingData()

        Thread {
            val moveData = intent.getParcelableExtra<FirebaseService.MoveData>("NotificationMoveData")

            moveData?.run {
                if (notifyIndexId.isNullOrEmpty()) {
                    if (moveViewCode != null) {
                        goViewCode(moveViewCode, moveViewCodeRno)
                    }
                } else {
                    WaltzServiceDatabase.getInstance()?.notifyMoveDao()?.let { notifyMoveDao ->
                        notifyMoveDao.selectByNotifyIndexId(notifyIndexId!!)?: run {
                            notifyMoveDao.replaceInsert(NotifyMoveEntity(null, notifyIndexId!!))

                            callBeforeNotifyGoViewCode(this.notifyIndexId, this.moveViewCode, this.moveViewCodeRno)
                        }
                    }
                }
            }
        }.start()
    }

    /**
     * Reports the notification as checked, sending empty strings for null codes. It navigates on
     * success, error and failure alike, so the move never depends on the report; a null indexId
     * returns before any request.
     */
    private fun callBeforeNotifyGoViewCode(indexId: String?, moveViewCode: String?, moveViewCodeRno: String?) {
        indexId?: return
        ResponseUtil(
            this,
            currentViewCodeName(),
            RetrofitUtils.provideRetrofit().create(BoardApi::class.java)
                .updateUserNotifyCheck(indexId, moveViewCode?: "", moveViewCodeRno?: ""),
            UpdateUserNotifyCheck::class.java,
            object : ResponseUtil.Result<UpdateUserNotifyCheck> {
                override fun success(responseDto: UpdateUserNotifyCheck) {
                    if (moveViewCode != null) {
                        goViewCode(moveViewCode, moveViewCodeRno)
                    }
                }

                override fun error(commResponse: CommResponse) {
                    if (moveViewCode != null) {
                        goViewCode(moveViewCode, moveViewCodeRno)
                    }
                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {
                    if (moveViewCode != null) {
                        goViewCode(moveViewCode, moveViewCodeRno)
                    }
                }

                override fun startRequest() {}
                override fun finishRequest() {}
            },
            null
        )
    }

    /**
     * Wires the app bar buttons and applies the tab config. FAQ is enabled or disabled and hidden
     * with INVISIBLE, keeping its space. The alarm icon is set to DISABLE or NORMAL and hidden
     * with GONE.
     */
    private fun setAppbarBtn() {
        ivMainNavMenu?.setOnClickListener(this)
        ivFaq?.setOnClickListener(this)
        ivAlarmList?.setOnClickListener(this)

        ivFaq?.run {
            isEnabled = !TabMenuUtil.Main.AppBarFaq.disable
            visibility = if (TabMenuUtil.Main.AppBarFaq.visible) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        }

        if (TabMenuUtil.Main.AppBarNotify.disable) {
            setAppBarAlarm(MainAppBarAlarmState.DISABLE)
        } else {
            setAppBarAlarm(MainAppBarAlarmState.NORMAL)
        }

        ivAlarmList?.run {
            visibility = if (TabMenuUtil.Main.AppBarNotify.visible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * Inflates the drawer header once, because every onResume calls this. Each clickable item
     * routes to onClick, and bringToFront raises the drawer above its siblings in the layout.
     */
    private fun setHeaderView() {
        if (headerView != null) return

        headerView = navSideDrawer.inflateHeaderView(R.layout.nav_side_drawer_header)

        headerView!!.findViewById<RelativeLayout>(R.id.rlMainLeftMenuAlarmBtn).setOnClickListener(this)
        headerView!!.findViewById<TextView>(R.id.tvShowMyProfile).setOnClickListener(this)
        headerView!!.findViewById<TextView>(R.id.tvManageProfile).setOnClickListener(this)
        headerView!!.findViewById<TextView>(R.id.tvAddProfile).setOnClickListener(this)
        headerView!!.findViewById<LinearLayout>(R.id.liNavItemBtnStore).setOnClickListener(this)
        headerView!!.findViewById<LinearLayout>(R.id.liNavItemBtnSetMatching).setOnClickListener(this)
        headerView!!.findViewById<LinearLayout>(R.id.liNavItemBtnInviteFriend).setOnClickListener(this)
        headerView!!.findViewById<LinearLayout>(R.id.liNavItemBtnBanFriend).setOnClickListener(this)
        headerView!!.findViewById<LinearLayout>(R.id.liNavItemBtnSetting).setOnClickListener(this)
        headerView!!.findViewById<LinearLayout>(R.id.liNavItemBtnEvent).setOnClickListener(this)
        headerView!!.findViewById<LinearLayout>(R.id.liNavItemBtnNotice).setOnClickListener(this)
        headerView!!.findViewById<LinearLayout>(R.id.liNavItemBtnFaQ).setOnClickListener(this)
        headerView!!.findViewById<LinearLayout>(R.id.liNavItemBtnService).setOnClickListener(this)

        navSideDrawer.bringToFront()
    }

    // fabView가 보여지는지에 따라 dim과 상태바 색깔 조정
    fun clickSocialFloatingBtn(isShow: Boolean) {
        // The state is remembered for onBackPressed. The dim view follows it, and on API 23 and
        // above so does the status bar color.
        this.isOnFabMenu = isShow
        val color = if (isShow) {
            iv_main_dim.visibility = View.VISIBLE
            R.color.dim
        } else {
            iv_main_dim.visibility = View.GONE
            R.color.bg_white
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.statusBarColor = ContextCompat.getColor(this, color)
        }
    }

    /**
     * Builds the bottom bar from the tab config. For "ver2" it swaps icons and copies the Lounge
     * config onto Social and Social.Party, so the Social checks in setMainScreen, goMenu and
     * clickMainMenuLounge follow the lounge settings. Item 2 stays visible but disabled there.
     * Otherwise items 1, 2 and 4 follow matching, social and eval. Home and message are set in
     * both cases, then the new-notification flags and listeners.
     */
    private fun setMainMenuSetting() {
        setAppbarBtn() // Appbar Button setting

        currentMenuVersion = AppPreferences.getMenuVersion()

        if (currentMenuVersion == "ver2") {
            bottomNavigaionView.menu.findItem(R.id.menu_bottom_0).icon = getDrawable(R.drawable.btn_tab_heart)
            bottomNavigaionView.menu.findItem(R.id.menu_bottom_1).icon = getDrawable(R.drawable.btn_tab_social)
            bottomNavigaionView.menu.findItem(R.id.menu_bottom_2).icon = getDrawable(R.drawable.ic_lounge_create_btn)
            bottomNavigaionView.menu.findItem(R.id.menu_bottom_4).icon = getDrawable(R.drawable.btn_tab_card)

            // ver2 ui변경으로 기존 Social(party, story)메뉴를 Lounge메뉴값으로 변경 처리
            TabMenuUtil.Main.Social.visible = TabMenuUtil.Main.Lounge.visible
            TabMenuUtil.Main.Social.menuName = TabMenuUtil.Main.Lounge.menuName
            TabMenuUtil.Main.Social.disable = TabMenuUtil.Main.Lounge.disable
            TabMenuUtil.Main.Social.moveViewCode = TabMenuUtil.Main.Lounge.moveViewCode
            TabMenuUtil.Main.Social.newNotificationYn = TabMenuUtil.Main.Lounge.newNotificationYn

            TabMenuUtil.Main.Social.Party.visible = TabMenuUtil.Main.Lounge.TabLounge.visible
            TabMenuUtil.Main.Social.Party.menuName = TabMenuUtil.Main.Lounge.TabLounge.menuName
            TabMenuUtil.Main.Social.Party.disable = TabMenuUtil.Main.Lounge.TabLounge.disable
            TabMenuUtil.Main.Social.Party.moveViewCode = TabMenuUtil.Main.Lounge.TabLounge.moveViewCode
            TabMenuUtil.Main.Social.Party.newNotificationYn = TabMenuUtil.Main.Lounge.TabLounge.newNotificationYn

            // 소셜 메뉴 버튼 설정
            bottomNavigaionView.menu.findItem(R.id.menu_bottom_2).isVisible = true // 무조건 보이게 설정
            bottomNavigaionView.menu.findItem(R.id.menu_bottom_2).isEnabled = false // 눌려지지 않게 비활성화 설정
            bottomNavigaionView.menu.findItem(R.id.menu_bottom_1).isVisible = TabMenuUtil.Main.Lounge.visible // 소셜 탭
            bottomNavigaionView.menu.findItem(R.id.menu_bottom_1).isEnabled = !TabMenuUtil.Main.Lounge.disable // 소셜 탭
            bottomNavigaionView.menu.findItem(R.id.menu_bottom_4).isVisible = TabMenuUtil.Main.Feed.visible
            bottomNavigaionView.menu.findItem(R.id.menu_bottom_4).isEnabled = !TabMenuUtil.Main.Feed.disable


            // 라운지 작성 버튼 설정
            ivMainBottomMenuBtnLoungeCreate.run {
                // The create button's click listener is set only in the visible branch, and it
                // opens the add-feed screen only when checkInspState(true) passes.
                visibility = if (TabMenuUtil.Main.LoungeRegist.visible) {
                    setOnClickListener {
                        if (checkInspState(true)) {
                            openActivityAddFeed(currentViewCodeName())
                        }
                    }

                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
        } else {
            ivMainBottomMenuBtnLoungeCreate.visibility = View.GONE
            bottomNavigaionView.menu.findItem(R.id.menu_bottom_1).isVisible = TabMenuUtil.Main.Matching.visible
            bottomNavigaionView.menu.findItem(R.id.menu_bottom_1).isEnabled = !TabMenuUtil.Main.Matching.disable
            bottomNavigaionView.menu.findItem(R.id.menu_bottom_2).isVisible = TabMenuUtil.Main.Social.visible
            bottomNavigaionView.menu.findItem(R.id.menu_bottom_2).isEnabled = !TabMenuUtil.Main.Social.disable
            bottomNavigaionView.menu.findItem(R.id.menu_bottom_4).isVisible = TabMenuUtil.Main.Eval.visible
            bottomNavigaionView.menu.findItem(R.id.menu_bottom_4).isEnabled = !TabMenuUtil.Main.Eval.disable
        }

        // 홈, 메시지 메뉴 설정
        bottomNavigaionView.menu.findItem(R.id.menu_bottom_0).isVisible = TabMenuUtil.Main.Home.visible
        bottomNavigaionView.menu.findItem(R.id.menu_bottom_0).isEnabled = !TabMenuUtil.Main.Home.disable

        bottomNavigaionView.menu.findItem(R.id.menu_bottom_3).isVisible = TabMenuUtil.Main.Message.visible
        bottomNavigaionView.menu.findItem(R.id.menu_bottom_3).isEnabled = !TabMenuUtil.Main.Message.disable

        // 이동 처리 된 BottomMenu 적용 하기
        bottomNavigaionView.visibility = View.VISIBLE

        // new Noti 표시를 위한 data setting process
        setNotiNewMenu()
        setBottomNavigationMenu()
    }

    /**
     * Pushes the config's new-notification flags into the shared LiveData. An existing value is
     * changed in place and reposted, which still notifies the observer; otherwise a new object is
     * posted. When the LiveData is null nothing is posted and the icons keep their current
     * drawables.
     */
    private fun setNotiNewMenu() {
        newNotiCheck?.value?.apply {
            isShowNewNoti_UCCL = TabMenuUtil.Main.Message.TabMessage.newNotificationYn
            isShowNewNoti_UCRL = TabMenuUtil.Main.Message.ReceiveLike.newNotificationYn
            isShowNewNoti_UCIU = TabMenuUtil.Main.Message.InterestUser.newNotificationYn
            isShowNewNoti_UUNB = TabMenuUtil.Main.AppBarNotify.newNotificationYn
            isShowNewNoti_UCKC = TabMenuUtil.Main.Message.TabKnock.newNotificationYn
        }?.also { newCheckVO ->
            newNotiCheck?.postValue(newCheckVO)
        } ?: run {
            newNotiCheck?.postValue(
                NewNotiCheck(
                    isShowNewNoti_UCCL = TabMenuUtil.Main.Message.TabMessage.newNotificationYn,
                    isShowNewNoti_UCRL = TabMenuUtil.Main.Message.ReceiveLike.newNotificationYn,
                    isShowNewNoti_UCIU = TabMenuUtil.Main.Message.InterestUser.newNotificationYn,
                    isShowNewNoti_UUNB = TabMenuUtil.Main.AppBarNotify.newNotificationYn,
                    isShowNewNoti_UCKC = TabMenuUtil.Main.Message.TabKnock.newNotificationYn
                )
            )
        }
    }

    /**
     * Drops the icon tint so each item's own drawable colors show, then routes selection to the
     * tab handlers. Items 1 and 4 depend on the menu version. Returning true marks the item
     * selected, and unknown ids return false.
     */
    private fun setBottomNavigationMenu() {
        bottomNavigaionView.itemIconTintList = null

        val menu = bottomNavigaionView.menu
        val itemCount = menu.size()

        for (cnt in 0 until itemCount) {
            val item = menu.getItem(cnt)
            // Returning true consumes each item's long press, so nothing happens beyond the log
            // line.
            findViewById<View>(item.itemId).setOnLongClickListener {
                Dlog.e("long click call")
                true
            }
        }

        bottomNavigaionView.setOnItemSelectedListener { menuItem ->
            when (menuItem.itemId) {
                R.id.menu_bottom_0 -> { clickMainMenuCard("main_home") } // 홈 탭
                R.id.menu_bottom_1 -> {
                    if (currentMenuVersion == "ver2") {
                        clickMainMenuLounge("main_social") // 라운지 탭
                    } else {
                        clickMainMenuMatch("main_matching") // 매칭 탭
                    }
                }
                R.id.menu_bottom_2 -> { clickMainMenuLounge("main_social") } // 소셜 탭
                R.id.menu_bottom_3 -> { clickMainMenuMessage("main_message") } // 메시지 탭
                R.id.menu_bottom_4 -> {
                    if (currentMenuVersion == "ver2") {
                        clickMainMenuMyFeed("tab_feed") // 내 피드 리스트
                    } else {
                        clickMainMenuEval("main_eval") // 평가 탭
                    }
                }
                else -> { return@setOnItemSelectedListener false }
            }
            return@setOnItemSelectedListener true
        }
    }

    /**
     * Home tab handler; the other tab handlers below follow the same steps. It hides the heart
     * button and filter, and while a check is applied it is the one tab that shows
     * flActivityErrorCheck. "main_home" also fetches notice and event popups. The current fragment
     * is then hidden, and this tab's fragment is created, rebuilt after its deadline, or reshown.
     */
    private fun clickMainMenuCard(menuId: String, isReload: Boolean = false) {
        showSocialHeartEventBtn(false, rewardRegistInfo)
        ivFilter.visibility = View.GONE

        if (isShowServiceCheck) {
            flActivityErrorCheck.visibility = View.VISIBLE
        }

        if (TabMenuUtil.Main.Home.disable) return // 초기 설정값 비활성화 인 경우
        iv_main_top_logo.visibility = View.VISIBLE // 상단 타이틀 바 logo
        tv_main_top_logo.visibility = View.INVISIBLE
        tv_main_top_logo_feed_title.visibility = View.GONE
        ivAlarmList.visibility = View.VISIBLE

        // Once a service-check view exists, only the top bar is set and no home fragment is added.
        if(serviceCheckView != null) return

        if (menuId == "main_home") selectNoticeEventPopup()

        showFloatingBtn(false)

        // A forced reload or the shared isReloadCard flag removes the cached fragment, so the
        // branch below creates a fresh one. The flag is cleared so each request applies once.
        if (isReload || MainActivity.isReloadCard) {
            MainActivity.isReloadCard = false

            cardFragment?.let {
                removeFragment(rl_main_content_fragment.id, it)
            }

            cardFragment = null
        }

        currentFragment?.let { hideFragment(rl_main_content_fragment.id, it) }

        if (cardFragment == null) { // 최초 클릭 시
            cardFragment = CardFragment.newInstance(menuId)
            currentFragment = cardFragment

            // Fragments are added and hidden rather than replaced, so other tabs' fragments stay
            // in the container and keep their state while hidden.
            addFragment(rl_main_content_fragment.id, cardFragment!!)

            timeClickMenuCard = (System.currentTimeMillis() + DEF_MAIN_MENU_CLICK_RELOAD_DELAY) // 다음에 클릭시 refresh될 수 잇도록 충분한 시간을 설정
        } else { // 두번 째 클릭부터
            // Deadline check. Example: created at T, the deadline is T + 150,000,000. A click at T
            // + 60,000 reshows the fragment on the requested page, while a click after the
            // deadline removes it and adds a new one with a new deadline.
            if (timeClickMenuCard <= System.currentTimeMillis()) { // 시간이 지났다면 -> Replace
                removeFragment(rl_main_content_fragment.id, cardFragment!!)

                cardFragment = null
                cardFragment = CardFragment.newInstance(menuId)
                currentFragment = cardFragment

                addFragment(rl_main_content_fragment.id, cardFragment!!)

                timeClickMenuCard = (System.currentTimeMillis() + DEF_MAIN_MENU_CLICK_RELOAD_DELAY)
            } else {
                currentFragment = cardFragment
                showFragment(rl_main_content_fragment.id, cardFragment!!)

                // Reshowing moves the cached fragment to the page named by menuId.
                cardFragment?.let { reloadFargment ->
                    reloadFargment.goPage(menuId, true)
                    val pageViews = reloadFargment.baseCardFragmentList

                    // With a single page the title comes from that page; with several, the tab's
                    // menu name is shown.
                    if (pageViews.size == 1) {
                        tv_main_top_logo.text = reloadFargment.getCurrentTitle()
                    } else {
                        tv_main_top_logo.text = TabMenuUtil.Main.Home.menuName
                    }
                }
            }
        }
    }

    /**
     * Matching tab handler, with the card tab's flow applied to matchFragment, timeClickMenuMatch
     * and isReloadMatch. It has no popup fetch and no service-check-view stop.
     */
    private fun clickMainMenuMatch(menuId: String, isReload: Boolean = false) {
        showSocialHeartEventBtn(false, rewardRegistInfo)
        ivFilter.visibility = View.GONE

        if (isShowServiceCheck) {
            flActivityErrorCheck.visibility = View.INVISIBLE
        }

        if (TabMenuUtil.Main.Matching.disable) return
        iv_main_top_logo.visibility = View.INVISIBLE
        tv_main_top_logo.visibility = View.VISIBLE
        tv_main_top_logo_feed_title.visibility = View.GONE
        ivAlarmList.visibility = View.VISIBLE

        showFloatingBtn(false)

        if (isReload || MainActivity.isReloadMatch) {
            MainActivity.isReloadMatch = false

            matchFragment?.let {
                removeFragment(rl_main_content_fragment.id, it)
            }
            matchFragment = null
        }

        currentFragment?.let { hideFragment(rl_main_content_fragment.id, it) }

        if (matchFragment == null) {
            matchFragment = MatchFragment.newInstance(menuId)
            currentFragment = matchFragment

            addFragment(rl_main_content_fragment.id, matchFragment!!)

            timeClickMenuMatch = System.currentTimeMillis() + DEF_MAIN_MENU_CLICK_RELOAD_DELAY
        } else {
            if (timeClickMenuMatch <= System.currentTimeMillis()) {
                removeFragment(rl_main_content_fragment.id, matchFragment!!)
                matchFragment = null
                matchFragment = MatchFragment.newInstance(menuId)
                currentFragment = matchFragment

                addFragment(rl_main_content_fragment.id, matchFragment!!)

                timeClickMenuMatch = System.currentTimeMillis() + DEF_MAIN_MENU_CLICK_RELOAD_DELAY
            } else {
                currentFragment = matchFragment
                showFragment(rl_main_content_fragment.id, matchFragment!!)

                matchFragment?.let { reLoadFragment ->
                    reLoadFragment.goPage(menuId, true)

                    if (reLoadFragment.baseMatchFragmentList.size == 1) {
                        tv_main_top_logo.text = reLoadFragment.getCurrentTitle()
                    } else {
                        tv_main_top_logo.text = TabMenuUtil.Main.Matching.menuName
                    }
                }
            }
        }
    }

    /**
     * Lounge/social handler. Unlike the others it shows the reward heart and the filter button,
     * whose click reaches callSocialFilter only while a LoungeFragment is current. It is gated by
     * Social.disable, which ver2 copies from Lounge.
     */
    private fun clickMainMenuLounge(menuId: String, isReload: Boolean = false) {
        showSocialHeartEventBtn(true, rewardRegistInfo)
        ivFilter.run {
            this.visibility = View.VISIBLE
            setOnClickListener {
                ((currentFragment as? LoungeFragment)?: return@setOnClickListener).callSocialFilter()
            }
        }

        if (isShowServiceCheck) {
            flActivityErrorCheck.visibility = View.INVISIBLE
        }

        if (TabMenuUtil.Main.Social.disable) return
        iv_main_top_logo.visibility = View.INVISIBLE
        tv_main_top_logo.visibility = View.VISIBLE
        tv_main_top_logo_feed_title.visibility = View.GONE
        ivAlarmList.visibility = View.VISIBLE

        showFloatingBtn(false)

        if (isReload || MainActivity.isReloadSocial) {
            MainActivity.isReloadSocial = false

            // The reference is cleared inside the let, so with no cached fragment it simply stays
            // null.
            loungeFragment?.let {
                removeFragment(rl_main_content_fragment.id, it)
                loungeFragment = null
            }
        }

        currentFragment?.let { hideFragment(rl_main_content_fragment.id, it) }


        if (loungeFragment == null) {
            loungeFragment = LoungeFragment.newInstance(menuId)
            currentFragment = loungeFragment

            addFragment(rl_main_content_fragment.id, loungeFragment!!)

            timeClickMenuSocial = System.currentTimeMillis() + DEF_MAIN_MENU_CLICK_RELOAD_DELAY
        } else {
            if (timeClickMenuSocial <= System.currentTimeMillis()) {
                removeFragment(rl_main_content_fragment.id, loungeFragment!!)
                loungeFragment = null
                loungeFragment = LoungeFragment.newInstance(menuId)
                currentFragment = loungeFragment

                addFragment(rl_main_content_fragment.id, loungeFragment!!)

                timeClickMenuSocial = System.currentTimeMillis() + DEF_MAIN_MENU_CLICK_RELOAD_DELAY
            } else {
                currentFragment = loungeFragment
                showFragment(rl_main_content_fragment.id, loungeFragment!!)

                loungeFragment?.let { reLoadFragment ->
                    reLoadFragment.goPage(menuId)

                    if (reLoadFragment.baseSocialFragmentList.size == 1) {
                        tv_main_top_logo.text = reLoadFragment.getCurrentTitle()
                    } else {
                        tv_main_top_logo.text = TabMenuUtil.Main.Social.menuName
                    }
                }

                // For the main social and party ids, the fragment's onResume is called directly,
                // because showing a hidden fragment does not run its lifecycle again.
                if (menuId == "main_social" || menuId == "tab_party") {
                    loungeFragment?.onResume()
                }
            }
        }
    }

    /**
     * Message tab handler. It also passes moveViewCodeRno to the fragment on creation and to
     * goPage on reshow.
     */
    private fun clickMainMenuMessage(menuId: String, moveViewCodeRno: String? = null, isReload: Boolean = false) {
        showSocialHeartEventBtn(false, rewardRegistInfo)
        ivFilter.visibility = View.GONE

        if (isShowServiceCheck) {
            flActivityErrorCheck.visibility = View.INVISIBLE
        }

        if (TabMenuUtil.Main.Message.disable) return
        iv_main_top_logo.visibility = View.INVISIBLE
        tv_main_top_logo.visibility = View.VISIBLE
        tv_main_top_logo_feed_title.visibility = View.GONE
        ivAlarmList.visibility = View.VISIBLE

        showFloatingBtn(false)

        if (isReload || MainActivity.isReloadMessage) {
            MainActivity.isReloadMessage = false

            messageFragment?.let {
                removeFragment(rl_main_content_fragment.id, it)
            }
            messageFragment = null
        }

        currentFragment?.let { hideFragment(rl_main_content_fragment.id, it) }

        var isNeedResume = false

        if (messageFragment == null) {
            messageFragment = MessageFragment.newInstance(menuId, moveViewCodeRno)
            currentFragment = messageFragment
            addFragment(rl_main_content_fragment.id, messageFragment!!)
            timeClickMenuMessage = System.currentTimeMillis() + DEF_MAIN_MENU_CLICK_RELOAD_DELAY
        } else {
            if (timeClickMenuMessage <= System.currentTimeMillis()) {
                removeFragment(rl_main_content_fragment.id, messageFragment!!)
                messageFragment = null
                messageFragment = MessageFragment.newInstance(menuId, moveViewCodeRno)
                currentFragment = messageFragment
                addFragment(rl_main_content_fragment.id, messageFragment!!)
                timeClickMenuMessage = System.currentTimeMillis() + DEF_MAIN_MENU_CLICK_RELOAD_DELAY
            } else {
                // 다른 화면에서 메시지 화면으로 돌아온 경우 메시지 탭 리로드 확인
                if (currentFragment != messageFragment) {
                    // When coming back from another tab, each TabMessageFragment page checks
                    // whether it must reload. This runs before currentFragment is reassigned;
                    // after that, the comparison would always be equal.
                    messageFragment?.baseMessageFragmentList?.apply {
                        if (isNotEmpty()) {
                            for (fragment in this) {
                                if (fragment is TabMessageFragment) {
                                    fragment.checkAndReload()
                                }
                            }
                        }
                    }
                }
                currentFragment = messageFragment
                showFragment(rl_main_content_fragment.id, messageFragment!!)

                messageFragment?.let { reloadFragment ->
                    reloadFragment.goPage(menuId, moveViewCodeRno)

                    if (reloadFragment.baseMessageFragmentList.size == 1) {
                        tv_main_top_logo.text = reloadFragment.getCurrentTitle()
                    } else {
                        tv_main_top_logo.text = TabMenuUtil.Main.Message.menuName
                    }
                }

                // Same direct onResume call as the lounge tab, for the main and message ids. It is
                // made at the end, after goPage has switched pages.
                if (menuId == "main_message" || menuId == "tab_message") {
                    isNeedResume = true
                }
            }
        }

        if (isNeedResume) {
            messageFragment?.onResume()
        }
    }

    /**
     * Eval tab handler, following the card tab's steps with evalFragment, timeClickMenuEval and
     * isReloadEval.
     */
    private fun clickMainMenuEval(menuId: String, isReload: Boolean = false) {
        showSocialHeartEventBtn(false, rewardRegistInfo)

        if (isShowServiceCheck) {
            flActivityErrorCheck.visibility = View.INVISIBLE
        }
        if (TabMenuUtil.Main.Eval.disable) return
        iv_main_top_logo.visibility = View.INVISIBLE
        tv_main_top_logo.visibility = View.VISIBLE
        tv_main_top_logo_feed_title.visibility = View.GONE
        ivAlarmList.visibility = View.VISIBLE


        showFloatingBtn(false)

        if (isReload || MainActivity.isReloadEval) {
            MainActivity.isReloadEval = false

            evalFragment?.let {
                removeFragment(rl_main_content_fragment.id, it)
            }
            evalFragment = null
        }

        currentFragment?.let { hideFragment(rl_main_content_fragment.id, it) }

        if (evalFragment == null) {
            evalFragment = EvalFragment.newInstance(menuId)
            currentFragment = evalFragment
            addFragment(rl_main_content_fragment.id, evalFragment!!)

            timeClickMenuEval = System.currentTimeMillis() + DEF_MAIN_MENU_CLICK_RELOAD_DELAY
        } else {
            if (timeClickMenuEval <= System.currentTimeMillis()) {
                removeFragment(rl_main_content_fragment.id, evalFragment!!)
                evalFragment = null
                evalFragment = EvalFragment.newInstance(menuId)
                currentFragment = evalFragment
                addFragment(rl_main_content_fragment.id, evalFragment!!)

                timeClickMenuEval = System.currentTimeMillis() + DEF_MAIN_MENU_CLICK_RELOAD_DELAY
            } else {
                currentFragment = evalFragment
                showFragment(rl_main_content_fragment.id, evalFragment!!)

                evalFragment?.let { reloadFragment ->
                    reloadFragment.goPage(menuId, true)

                    if (reloadFragment.baseEvalFragmentList.size == 1) {
                        tv_main_top_logo.text = reloadFragment.getCurrentTitle()
                    } else {
                        tv_main_top_logo.text = TabMenuUtil.Main.Eval.menuName
                    }
                }
            }
        }

    }

    /**
     * My-feed handler. It shows the feed title text, which loadLeftMenu fills with the nickname,
     * and hides both logos and the alarm icon. On reshow it only calls goPage and leaves the title
     * as it is.
     */
    private fun clickMainMenuMyFeed(menuId: String, isReload: Boolean = false) {
        showSocialHeartEventBtn(false, rewardRegistInfo)
        ivFilter.visibility = View.GONE

        if (isShowServiceCheck) {
            flActivityErrorCheck.visibility = View.INVISIBLE
        }

        if (TabMenuUtil.Main.Feed.disable) return
        iv_main_top_logo.visibility = View.INVISIBLE
        tv_main_top_logo.visibility = View.INVISIBLE
        tv_main_top_logo_feed_title.visibility = View.VISIBLE
        ivAlarmList.visibility = View.GONE


        showFloatingBtn(false)

        if (isReload || MainActivity.isReloadMyFeed) {
            MainActivity.isReloadMyFeed = false

            feedFragment?.let {
                removeFragment(rl_main_content_fragment.id, it)
            }
            feedFragment = null
        }

        currentFragment?.let { hideFragment(rl_main_content_fragment.id, it) }

        if (feedFragment == null) {
            feedFragment = FeedFragment.newInstance(menuId)
            currentFragment = feedFragment
            addFragment(rl_main_content_fragment.id, feedFragment!!)

            timeClickMenuFeed = System.currentTimeMillis() + DEF_MAIN_MENU_CLICK_RELOAD_DELAY
        } else {
            if (timeClickMenuFeed <= System.currentTimeMillis()) {
                removeFragment(rl_main_content_fragment.id, feedFragment!!)
                feedFragment = null
                feedFragment = FeedFragment.newInstance(menuId)
                currentFragment = feedFragment
                addFragment(rl_main_content_fragment.id, feedFragment!!)

                timeClickMenuFeed = System.currentTimeMillis() + DEF_MAIN_MENU_CLICK_RELOAD_DELAY
            } else {
                currentFragment = feedFragment
                showFragment(rl_main_content_fragment.id, feedFragment!!)

                feedFragment?.run {
                    this.goPage(menuId, true)
                }
            }
        }
    }

    /**
     * Back press order: a shown stop-server fragment finishes the activity, an open drawer closes,
     * and an open lounge FAB menu closes. Otherwise the first press shows a toast and a second
     * press within 2000 ms leaves. Example: presses at 10,000 and 11,500 ms. The first toasts
     * because 10,000 > 0 + 2000; the second calls super because 11,500 ≤ 12,000.
     */
    override fun onBackPressed() {
        val isShowStopServerFragment = isShowStopServerFragment()
        if (isShowStopServerFragment) {
            finish()
            return
        }

        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START)
            return
        }

        if (isOnFabMenu) {
            loungeFragment?.clickFloatingButton(false)
            return
        }

        if (System.currentTimeMillis() > backKeyPressedTime + 2000) {
            backKeyPressedTime = System.currentTimeMillis()
            WaltzToast.show(getString(R.string.main_back_press_toast))
            return
        }

        if (System.currentTimeMillis() <= backKeyPressedTime + 2000) {
            super.onBackPressed()
            return
        }

        super.onBackPressed()
    }

    /**
     * Dispatches app bar and drawer header clicks by view id. Drawer items close the drawer after
     * starting their action.
     */
    override fun onClick(view: View?) {
        view ?: return

        when (view.id) {
            R.id.ivFaq -> {
                if (TabMenuUtil.Main.AppBarFaq.disable) return // 비활성화되어 있으면 안됨

                // The FAQ opens for the current page's view code. The feed uses a fixed code, and
                // an unrecognised fragment or none sends an empty string.
                val viewCode: String = when (currentFragment) {
                    is FeedFragment -> ViewCodeState.내_피드_리스트.viewCode
                    is CardFragment -> (currentFragment as CardFragment).getCurrentPageViewCode()
                    is LoungeFragment -> (currentFragment as LoungeFragment).getCurrentPageViewCode()
                    is MessageFragment -> (currentFragment as MessageFragment).getCurrentPageViewCode()
                    is EvalFragment -> (currentFragment as EvalFragment).getCurrentPageViewCode()
                    is ProfileListFragment -> (currentFragment as ProfileListFragment).getCurrentPageViewCode()
                    is MatchFragment -> (currentFragment as MatchFragment).getCurrentPageViewCode()
                    else -> ""
                }

                openActivityFaq(viewCode)
            }

            // Blocked while the notify button is disabled or a withdrawal is pending. Clearing
            // UUNB and reposting makes the observer switch the alarm icon back to NORMAL before
            // the list opens.
            R.id.ivAlarmList -> {
                if (TabMenuUtil.Main.AppBarNotify.disable) return // 비활성화 되어있으면 알림 리스트 진입x
                if (isWaitWithdraw) return

                newNotiCheck?.value?.apply {
                    isShowNewNoti_UUNB = false
                }?.also {
                    newNotiCheck?.postValue(it)
                }

                openActivityBoardAlarmList()
            }

            R.id.ivMainNavMenu -> { drawer_layout.openDrawer(GravityCompat.START) }

            R.id.tvAddProfile -> {
                openActivityInitProfile()
                drawer_layout.closeDrawer(GravityCompat.START)
            }

            R.id.tvManageProfile -> {
                openActivityProfileManage()
                drawer_layout.closeDrawer(GravityCompat.START)
            }

            R.id.tvShowMyProfile -> {
                openActivityProfile(currentViewCodeName(), -1, true, false, "", "", "")
                drawer_layout.closeDrawer(GravityCompat.START)
            }

            // The setting screen needs the current match config, so this click fetches it, and the
            // response opens SettingMatchActivity.
            R.id.liNavItemBtnSetMatching -> {
                // Data를 가져오기 위해 API call
                selectUserCfgMatch()
                drawer_layout.closeDrawer(GravityCompat.START)
            }

            R.id.liNavItemBtnEvent -> {
                startActivity(Intent(this, BoardEventActivity::class.java))
                drawer_layout.closeDrawer(GravityCompat.START)
            }

            R.id.liNavItemBtnNotice -> {
                showNoticeActivity()
                drawer_layout.closeDrawer(GravityCompat.START)
            }

            R.id.liNavItemBtnFaQ -> {
                openActivityFaq()
                drawer_layout.closeDrawer(GravityCompat.START)
            }

            R.id.liNavItemBtnInviteFriend -> {
                startActivity(Intent(this@MainActivity, SettingInviteActivity::class.java))
                drawer_layout.closeDrawer(GravityCompat.START)
            }
            R.id.liNavItemBtnBanFriend -> {
                startActivity(Intent(this, SettingBlockMemberActivity::class.java))
                drawer_layout.closeDrawer(GravityCompat.START)
            }

            R.id.liNavItemBtnStore -> {
                openActivityStore()
                drawer_layout.closeDrawer(GravityCompat.START)
            }

            R.id.liNavItemBtnService -> {
                openActivityCustomService()
                drawer_layout.closeDrawer(GravityCompat.START)
            }

            R.id.liNavItemBtnSetting -> {
                callSettingActivity()
                drawer_layout.closeDrawer(GravityCompat.START)
            }

            // Resets the drawer's alarm icon to the plain drawable before opening the alarm list.
            R.id.rlMainLeftMenuAlarmBtn -> {
                headerView?.run {
                    findViewById<ImageView>(R.id.ivMainLeftMenuAlarmBtn)?.run {
                        setBackgroundResource(R.drawable.ic_notice)
                    }
                }
                openActivityBoardAlarmList()
                drawer_layout.closeDrawer(GravityCompat.START)
            }
        }
    }

    /**
     * Copies the match config into a MatchSettingActivityDTO and falls back on fixed ages when a
     * field does not parse: age range 30 to 40, limits 30 to 60, difference 5 to 10. Example: age1
     * "" gives 30.0f. A loading view covers the request, and an OK result from the setting screen
     * rebuilds this activity.
     */
    private fun selectUserCfgMatch() {
        ResponseUtil(
            this,
            currentViewCodeName(),
            RetrofitUtils.provideRetrofit().create(UserSetting::class.java).selectUserCfgMatch(),
            SelectUserCfgMatch::class.java,
            object : ResponseUtil.Result<SelectUserCfgMatch> {
                override fun success(responseDto: SelectUserCfgMatch) {
                    val matchSettingActivityDTO = MatchSettingActivityDTO(
                        responseDto.bestCardBeauty,
                        responseDto.bestCardAbility,
                        responseDto.bestCardInterest,
                        responseDto.matchLocation,
                        responseDto.liveAddr,
                        responseDto.interestAddr,
                        responseDto.locationLiveNationCode,
                        responseDto.age1.toFloatOrNull() ?: 30.0f,
                        responseDto.age2.toFloatOrNull() ?: 40.0f,
                        responseDto.minAge.toFloatOrNull() ?: 30.0f,
                        responseDto.maxAge.toFloatOrNull() ?: 60.0f,
                        responseDto.minDiffAge.toFloatOrNull() ?: 5.0f,
                        responseDto.maxDiffAge.toFloatOrNull() ?: 10.0f,
                        responseDto.distanceUnit,
                        responseDto.distance1,
                        responseDto.distance2,
                        responseDto.marriageHistory,
                        responseDto.religion,
                        responseDto.nation,
                        responseDto.race,
                        responseDto.receiveItemLikeNormal,
                        responseDto.ageVisibleYn.isBoolean(),
                        responseDto.distanceVisibleYn.isBoolean(),
                        responseDto.preferVisibleYn.isBoolean()
                    )
                    startActivityForResult(
                        Intent(this@MainActivity, SettingMatchActivity::class.java)
                            .putExtra("match_setting_option", matchSettingActivityDTO as Parcelable),
                        SettingMatchActivity.DEF_INTENT_REQUEST_CODE_SETTING_MATCH_ACTIVITY
                    )
                }

                override fun error(commResponse: CommResponse) {}
                override fun failure(call: Call<ResponseBody>, t: Throwable) {}
                override fun startRequest() { this@MainActivity.startLoading() }
                override fun finishRequest() { this@MainActivity.stopLoading() }
            },
            null
        )
    }

    /**
     * Refreshes the drawer's left-menu data and then the user info. It is called on every resume
     * and after profile edits.
     */
    fun reloadCommInfo() {
        loadLeftMenu()
        loadSelectUserInfo()
    }

    //좌측 메뉴 정보 조회
    fun loadLeftMenu() {
        // Fills the drawer header from the left-menu response. The feed title gets the nickname
        // even before the header exists. After that come the nickname (or a grey placeholder), the
        // verification count, the heart count, the photo and the profile-complete items.
        ResponseUtil(
            null,
            TabMenuUtil::class.java.simpleName,
            RetrofitUtils.provideRetrofit().create(CommApi::class.java).selectLeftMenuLayout(),
            SelectLeftMenuLayout::class.java,
            object : ResponseUtil.Result<SelectLeftMenuLayout> {
                override fun success(leftMenuResponse: SelectLeftMenuLayout) {
                    tv_main_top_logo_feed_title.text = leftMenuResponse.nic

                    if (headerView == null) return // 초기로딩일 경우

                    matchFilterMenuVisibleYn = leftMenuResponse.matchFilterMenuVisibleYn.isBoolean()

                    if (leftMenuResponse.nic.isEmpty()) {
                        headerView?.findViewById<TextView>(R.id.tvLeftMenuNickName)?.run {
                            text = getString(R.string.profileEmptyNickNameShowName)
                        }
                        headerView?.findViewById<TextView>(R.id.tvLeftMenuNickName)?.setTextColor(
                            ContextCompat.getColor(
                                this@MainActivity,
                                R.color.font_grey_2
                            )
                        )
                    } else {
                        headerView?.findViewById<TextView>(R.id.tvLeftMenuNickName)?.run {
                            text = leftMenuResponse.nic
                        }
                        headerView?.findViewById<TextView>(R.id.tvLeftMenuNickName)?.setTextColor(
                            ContextCompat.getColor(
                                this@MainActivity,
                                R.color.font_black
                            )
                        )
                    }

                    val inspTCoount = leftMenuResponse.inspTCoount // 최대 인증 갯수
                    val inspCount = leftMenuResponse.inspCount // 현재 인증 갯수

                    // Shown as current over total, so 2 of 5 reads "2/5"; a current count of zero
                    // turns the text grey.
                    headerView?.findViewById<TextView>(R.id.tvInspCountInfo)?.text = "${inspCount}/${inspTCoount}"

                    if (inspCount == 0) {
                        headerView?.findViewById<TextView>(R.id.tvInspCountInfo)?.setTextColor(
                            ContextCompat.getColor(
                                this@MainActivity,
                                R.color.font_grey_2
                            )
                        )
                    } else {
                        headerView?.findViewById<TextView>(R.id.tvInspCountInfo)?.setTextColor(
                            ContextCompat.getColor(
                                this@MainActivity,
                                R.color.font_black
                            )
                        )
                    }

                    // The heart count is stored before it is displayed, and an empty or null value
                    // stores "0".
                    val heartQty = leftMenuResponse.heartQty
                    if (!heartQty.isNullOrEmpty()) {
                        AppPreferences.setUserHeartQty(heartQty)
                        headerView?.findViewById<TextView>(R.id.tvHartCount)?.text = AppPreferences.getUserHeartQty()
                    } else {
                        AppPreferences.setUserHeartQty("0")
                        headerView?.findViewById<TextView>(R.id.tvHartCount)?.text = "0"
                    }

                    // 썸네일 경로
                    val profileImg = headerView?.findViewById<ImageView>(R.id.ivCircleProfileImage)

                    // Without a photo URL, the placeholder follows the stored gender. With a URL,
                    // the image loads only while the activity is not destroyed, since this
                    // response can arrive after onDestroy.
                    if (leftMenuResponse.mainSPhotoUrl.isEmpty()) {
                        GenderType.getItem(AppPreferences.getGender().value).run {
                            when (this) {
                                GenderType.NONE -> {
                                    profileImg?.setImageResource(R.drawable.ic_empty_profile_photo)
                                }
                                GenderType.MAN -> {
                                    profileImg?.setImageResource(R.drawable.ic_man_on)
                                }
                                GenderType.WOMAN -> {
                                    profileImg?.setImageResource(R.drawable.ic_woman_on)
                                }
                            }
                        }
                    } else {
                        if (isDestroyed.not()) {
                            profileImg?.run {
                                loadCache(
                                    leftMenuResponse.mainSPhotoUrl,
                                    drawableIdPlaceholder = R.drawable.ic_empty_profile_photo,
                                    drawableIdError = R.drawable.ic_empty_profile_photo
                                )
                            }
                        }
                    }

                    //프로필 완성되었을 경우에만 샵 메뉴 표시
                    headerView?.run {
                        // A completed profile gets the store, the verification count, the manage
                        // link and, when allowed, match settings. An incomplete profile sees only
                        // the add-profile link.
                        if (leftMenuResponse.profileCompleteYn.isBoolean()) {
                            findViewById<LinearLayout>(R.id.liNavItemBtnStore).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.liInspCountInfoRoot).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.liNavItemBtnSetMatching).run {
                                visibility = if (matchFilterMenuVisibleYn) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }
                            }

                            findViewById<LinearLayout>(R.id.liManageProfileRoot).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.liAddProfileRoot).visibility = View.GONE
                        } else {
                            // 프로필 기본 정보 입력 이전에는 상점, 교차키 노출하지 않음
                            findViewById<LinearLayout>(R.id.liNavItemBtnStore).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.liInspCountInfoRoot).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.liNavItemBtnSetMatching).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.liManageProfileRoot)?.visibility = View.GONE
                            findViewById<LinearLayout>(R.id.liAddProfileRoot)?.visibility = View.VISIBLE
                        }
                    }
                }

                override fun error(commResponse: CommResponse) { }
                override fun failure(call: Call<ResponseBody>, t: Throwable) { }
                override fun startRequest() {}
                override fun finishRequest() {}
            },
            null
        )
    }

    /**
     * Fetches the notice and event popups for the home tab. The response is stored for the two
     * list functions, which run on a new thread because they query Room; each dialog is posted
     * back to the main looper.
     */
    private fun selectNoticeEventPopup() {
        ResponseUtil(
            this,
            currentViewCodeName(),
            RetrofitUtils.provideRetrofit().create(BoardApi::class.java).selectNoticeEventPopup(),
            SelectNoticeEventPopup::class.java,
            object : ResponseUtil.Result<SelectNoticeEventPopup> {
                override fun success(responseDto: SelectNoticeEventPopup) {
                    selectNoticeEventPopup = responseDto

                    Thread{
                        showNoticePopupList()
                        showEventPopupList()
                    }.start()
                }

                override fun error(commResponse: CommResponse) { }
                override fun failure(call: Call<ResponseBody>, t: Throwable) { }
                override fun startRequest() {}
                override fun finishRequest() {}
            },
            null
        )
    }

    /**
     * The list is walked in reverse, so the first notice is posted last. A notice with no stored
     * record, or with no database, is shown. One closed for a day shows again after 24 hours;
     * example: closed at T, it shows on a check at or after T + 86,400,000. Any other stored close
     * type keeps it hidden.
     */
    private fun showNoticePopupList() {
        selectNoticeEventPopup.noticeList?.asReversed()?.forEach {
            WaltzServiceDatabase.getInstance()?.noticeManageDao()
                ?.selectByPopupTypeAndPopupNo(PopupType.NOTICE.getType(), it.noticeRno)
                ?.run {
                    if (PopupCloseType.getItem(this.closeType) == PopupCloseType.ONE_DAY) {
                        // 하루 닫기 후 하루가 지나면 다시 표시
                        if (System.currentTimeMillis() >= this.closeMileSecond + (24 * 60 * 60 * 1000)) {
                            Handler(Looper.getMainLooper()).post {
                                showPopupNotice(it)
                            }
                        }
                    }
                }?: run {
                    Handler(Looper.getMainLooper()).post {
                        showPopupNotice(it)
                    }
                }
        }
    }

    /**
     * True from the moment a notice dialog is shown until one is clicked. showPopupEvent skips
     * events while it is set, so notices come before events.
     */
    private var isShowPopupNotice = false
    /**
     * Same rules as for notices, with FOREVER written out. When notices were posted first on the
     * same handler, they set isShowPopupNotice before these events run, so events wait; this list
     * runs again once the last notice is answered.
     */
    private fun showEventPopupList() {
        selectNoticeEventPopup.eventList?.asReversed()?.forEach {
            WaltzServiceDatabase.getInstance()?.noticeManageDao()
                ?.selectByPopupTypeAndPopupNo(PopupType.EVENT.getType(), it.eventRno)
                ?.run {
                    when (PopupCloseType.getItem(this.closeType)) {
                        PopupCloseType.FOREVER -> {
                            // 다시 표시하지 않음
                        }

                        PopupCloseType.ONE_DAY -> {
                            // 하루 닫기 후 하루가 지나면 다시 표시
                            if (System.currentTimeMillis() >= this.closeMileSecond + (24 * 60 * 60 * 1000)) {
                                Handler(Looper.getMainLooper()).post {
                                    showPopupEvent(it)
                                }
                            }
                        }
                        else -> {}
                    }
                }?: run {
                    Handler(Looper.getMainLooper()).post {
                        showPopupEvent(it)
                    }
                }
        }
    }


    /**
     * Open popup builders, shared between the main thread and the click threads, so every access
     * locks the list. goMenu dismisses and clears them.
     */
    private val currentPopupNotice = ArrayList<NoticeDetailDialog.Builder>()
    private val currentPopupEvent = ArrayList<EventDetailDialog.Builder>()

    /**
     * Shows one notice and handles its click on a new thread. The right button uses buttonList
     * index 1, and any other click uses index 0. When a button is found, the builder leaves the
     * open list, and if none remain the events get their turn.
     */
    private fun showPopupNotice(noticeListItem: NoticeListItem) {
        isShowPopupNotice = true

        NoticeDetailDialog.Builder(this)
            .setDialogData(noticeListItem)
            .also { paramDialogBuilder ->
                synchronized(currentPopupNotice) { currentPopupNotice.add(paramDialogBuilder) }
                paramDialogBuilder.show().subscribe { clickData ->
                    Thread {
                        isShowPopupNotice = false

                        val btnData = if (clickData.isClickRight) {
                            clickData.noticeListItem.buttonList?.get(1)
                        } else {
                            clickData.noticeListItem.buttonList?.get(0)
                        }

                        btnData?.let { button ->
                            val isNoticeEmpty = synchronized(currentPopupNotice) {
                                currentPopupNotice.remove(paramDialogBuilder)
                                currentPopupNotice.size == 0
                            }

                            if (isNoticeEmpty) {
                                showEventPopupList()
                            }

                            // CLOSE hides the notice for a day, while NO_MORE_OPEN and MOVE hide
                            // it for good; MOVE also navigates on the main looper.
                            when (NoticeDialogBtnType.getItem(button.buttonType)) {
                                NoticeDialogBtnType.CLOSE -> {
                                    WaltzServiceDatabase.getInstance()?.noticeManageDao()
                                        ?.replaceInsert(
                                            PopupManageEntity(
                                                popupType = PopupType.NOTICE.getType(),
                                                PopupNo = clickData.noticeListItem.noticeRno,
                                                closeType = PopupCloseType.ONE_DAY.getType(),
                                                closeMileSecond = System.currentTimeMillis()
                                            )
                                        )
                                }
                                NoticeDialogBtnType.NO_MORE_OPEN -> {
                                    WaltzServiceDatabase.getInstance()?.noticeManageDao()
                                        ?.replaceInsert(
                                            PopupManageEntity(
                                                popupType = PopupType.NOTICE.getType(),
                                                PopupNo = clickData.noticeListItem.noticeRno,
                                                closeType = PopupCloseType.FOREVER.getType(),
                                                closeMileSecond = System.currentTimeMillis()
                                            )
                                        )
                                }
                                NoticeDialogBtnType.MOVE -> { //닫기 처리하고 이동
                                    WaltzServiceDatabase.getInstance()?.noticeManageDao()
                                        ?.replaceInsert(
                                            PopupManageEntity(
                                                popupType = PopupType.NOTICE.getType(),
                                                PopupNo = clickData.noticeListItem.noticeRno,
                                                closeType = PopupCloseType.FOREVER.getType(),
                                                closeMileSecond = System.currentTimeMillis()
                                            )
                                        )

                                    Handler(Looper.getMainLooper()).post {
                                        goViewCode(button.moveViewCode, button.moveViewCodeRno)
                                    }
                                }
                                else -> {}
                            }
                        }
                    }.start()
                    Unit
                }
            }
    }

    /**
     * Skipped while a notice is open. JOIN_EVENT with a move target hides the event for good,
     * navigates and drops the builder from the open list. JOIN_EVENT without a target, and CLOSE,
     * hide the event for a day.
     */
    private fun showPopupEvent(eventItem: EventListItem) {
        if (isShowPopupNotice) return

        EventDetailDialog.Builder(this)
            .setEventListItem(eventItem)
            .also { paramDialogBuilder ->
                synchronized(currentPopupEvent) { currentPopupEvent.add(paramDialogBuilder) }
                paramDialogBuilder.show().subscribe { clickEvent ->
                    Thread {
                        when (clickEvent.btnType) {
                            EventDetailDialog.BtnClickEvent.BtnType.JOIN_EVENT -> {
                                if (clickEvent.eventListItem.moveViewCode.isNotEmpty()) {
                                    WaltzServiceDatabase.getInstance()?.noticeManageDao()
                                        ?.replaceInsert(
                                            PopupManageEntity(
                                                popupType = PopupType.EVENT.getType(),
                                                PopupNo = clickEvent.eventListItem.eventRno,
                                                closeType = PopupCloseType.FOREVER.getType(),
                                                closeMileSecond = System.currentTimeMillis()
                                            )
                                        )

                                    Handler(Looper.getMainLooper()).post {
                                        goViewCode(clickEvent.eventListItem.moveViewCode, clickEvent.eventListItem.moveViewCodeRno)
                                    }

                                    synchronized(currentPopupEvent) { currentPopupEvent.remove(paramDialogBuilder) }
                                } else { // 참여하기 이지만 moveViewCode 가없는 경우 닫기와 동일 처리
                                    WaltzServiceDatabase.getInstance()?.noticeManageDao()
                                        ?.replaceInsert(
                                            PopupManageEntity(
                                                popupType = PopupType.EVENT.getType(),
                                                PopupNo = clickEvent.eventListItem.eventRno,
                                                closeType = PopupCloseType.ONE_DAY.getType(),
                                                closeMileSecond = System.currentTimeMillis()
                                            )
                                        )
                                }
                            }
                            EventDetailDialog.BtnClickEvent.BtnType.CLOSE -> {
                                WaltzServiceDatabase.getInstance()?.noticeManageDao()
                                    ?.replaceInsert(
                                        PopupManageEntity(
                                            popupType = PopupType.EVENT.getType(),
                                            PopupNo = clickEvent.eventListItem.eventRno,
                                            closeType = PopupCloseType.ONE_DAY.getType(),
                                            closeMileSecond = System.currentTimeMillis()
                                        )
                                    )
                            }
                            else -> {}
                        }
                    }.start()
                    Unit
                }
            }
    }

    /**
     * True only while the lounge fragment is the current tab fragment.
     */
    fun checkCurrentFragmentFeed(): Boolean {
        return currentFragment is LoungeFragment
    }

    /**
     * Shows the toolbar reward heart only when show is true and data is non-null, then sets it by
     * rewardState. NONE hides everything and returns before the click listener is set;
     * WRITE_BEFORE shows the guide bubble, WRITE_WAIT adds a countdown, and REWARD shows the claim
     * text. data is stored even when hiding. Example: rewardQty "5" shows "+5".
     */
    fun showSocialHeartEventBtn(show: Boolean, data: SelectSocialPartyRewardRegistInfo?) {
        rewardRegistInfo = data
        if (data != null && show) {
            lioMainToolBarHartRoot.visibility = View.VISIBLE
            liMainToolBarHartImageRoot.visibility = View.VISIBLE

            if (data.rewardQty.isNotEmpty()) {
                tvMainToolbarHeartEventQty.text = "+${data.rewardQty}"
                tvMainToolbarHeartEventQty.visibility = View.VISIBLE
            } else {
                tvMainToolbarHeartEventQty.visibility = View.GONE
            }

            tvMainToolbarHeartEventTime.visibility = View.GONE

            when (LoungeRewardState.getItem(data.rewardState)) {
                LoungeRewardState.NONE -> {
                    lioMainToolBarHartRoot.visibility = View.GONE
                    liMainToolBarHartImageRoot.visibility = View.GONE
                    tvMainToolbarHeartEventQty.visibility = View.GONE
                    return
                }
                LoungeRewardState.WRITE_BEFORE -> {
                    showFeedWriteRewardBubbleText(data.rewardState)
                    tvMainToolbarHeartEventTime.visibility = View.GONE
                }
                LoungeRewardState.WRITE_WAIT -> {
                    showFeedWriteRewardBubbleText(data.rewardState)

                    // The remaining time arrives as seconds, so "3600" starts a 3,600,000 ms
                    // countdown. Unparsable, zero or negative values show no countdown.
                    val lastSeconds: Long? = data.rewardTimeRemaining.toLongOrNull()
                    if (lastSeconds != null && lastSeconds > 0) {
                        tvMainToolbarHeartEventTime.visibility = View.VISIBLE
                        cardItemResetCountDown(lastSeconds * 1000)
                    }
                }
                LoungeRewardState.REWARD -> {
                    showFeedWriteRewardBubbleText(data.rewardState)
                    tvMainToolbarHeartEventTime.text = getString(R.string.lounge_get_reward_hart)
                    tvMainToolbarHeartEventTime.visibility = View.VISIBLE
                }
                else -> {}
            }

            // The first click stores "click", which stops the guide bubble from showing again.
            // REWARD claims the hearts, and the other states show the server message as a dialog
            // or a toast.
            lioMainToolBarHartRoot.setOnClickListener {
                AppPreferences.setCurrentAddFeedRewardState("click")
                if (LoungeRewardState.getItem(data.rewardState) == LoungeRewardState.REWARD) {
                    updateLoungeRewardRegist(data.rewardQty)
                } else {
                    data.rewardMessageInfo?.let { messageInfo ->
                        messageInfo.message?.let { msg ->
                            messageInfo.messageType?.let { messageType->
                                glHeartEventGuide.visibility = View.GONE
                                when (MessageType.getItem(messageType)) {
                                    MessageType.DIALOG -> {
                                        if (LoungeRewardState.getItem(data.rewardState) == LoungeRewardState.WRITE_BEFORE) {
                                            WaltzDialog.Builder(this)
                                                .setTitle(R.string.dialog_title_notice)
                                                .setMessage(msg)
                                                .setLeftButton(R.string.cancel)
                                                .setRightButton(R.string.ok)
                                                .show().subscribe { check ->
                                                    if (check) {
                                                        // Uses the feed fragment's view code when one
                                                        // exists, and this activity's name otherwise.
                                                        openActivityAddFeed(feedFragment?.viewCode?: currentViewCodeName())
                                                    }
                                                }
                                        }

                                        if (LoungeRewardState.getItem(data.rewardState) == LoungeRewardState.WRITE_WAIT) {
                                            WaltzDialog.Builder(this)
                                                .setTitle(R.string.dialog_title_notice)
                                                .setMessage(msg)
                                                .setRightButton(R.string.ok)
                                                .show().subscribe {}
                                        }
                                    }
                                    MessageType.TOAST -> {
                                        WaltzToast.show(msg)
                                    }
                                    else -> {}
                                }
                            }
                        }
                    }
                }
            }

        } else {
            glHeartEventGuide.visibility = View.GONE
            lioMainToolBarHartRoot.visibility = View.GONE
        }
    }

    /**
     * The guide bubble shows only until the reward heart has been clicked once, because that click
     * stores a non-null state.
     */
    private fun showFeedWriteRewardBubbleText(rewardState: String) {
        if (AppPreferences.getCurrentAddFeedRewardState() == null) {
            glHeartEventGuide.visibility = View.VISIBLE
        } else {
            glHeartEventGuide.visibility = View.GONE
        }
    }

    private fun reloadAddFeedItem() {
        loungeFragment?.reloadFragment()
        feedFragment?.reloadFragment()
    }

    /**
     * Replaces any running countdown and, for a positive time, ticks every second as hours,
     * minutes and seconds. Example: 3,725,000 ms left is 3725 s, shown as "01:02:05"; hours are
     * not capped, so 100 hours shows "100:00:00". When the countdown ends, the text is hidden.
     */
    private fun cardItemResetCountDown(time: Long) {
        mainToolbarHeartEventTimer?.run {
            cancel()
            mainToolbarHeartEventTimer = null
        }

        if (time > 0L) {
            mainToolbarHeartEventTimer = object : CountDownTimer(time, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    val totalSeconds = millisUntilFinished / 1000
                    tvMainToolbarHeartEventTime.text = String.format(
                        "%02d:%02d:%02d",
                        totalSeconds / 3600,
                        (totalSeconds % 3600) / 60,
                        totalSeconds % 60
                    )
                }

                override fun onFinish() {
                    tvMainToolbarHeartEventTime.visibility = View.GONE
                }
            }.start()
        }
    }

    /**
     * Mutable flags for the new-notification badges; setNotiNewMenu and onClick change them in
     * place and repost the same object. The observer reads UCCL, UCIU, UCRL and UCKC for the chat
     * tab and UUNB for the alarm icon. isShowNewNoti_UCCL_isAddRoom is not read in this class.
     */
    data class NewNotiCheck(
        var isShowNewNoti_UCCL: Boolean = false,
        var isShowNewNoti_UCCL_isAddRoom: Boolean = false,
        var isShowNewNoti_UCRL: Boolean = false,
        var isShowNewNoti_UCIU: Boolean = false,
        var isShowNewNoti_UCKC: Boolean = false,
        var isShowNewNoti_UUNB: Boolean = false
    )
}
