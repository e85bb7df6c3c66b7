/*
 * Gives every screen of the app a shared base. onCreate inflates the subclass's layout, reads the
 * BaseActivitySettingData extra, adds the activity to WaltzApplication's stack and subscribes to
 * BusCallError on the Otto bus until onDestroy. Between onResume and onPause it also listens for
 * BusMsg, and it reports each lifecycle step to SocketInstance. Bus errors are filtered by the
 * view code name the subclass reports, then turned into the stop-server fragment, the retry view
 * or an app restart. The rest is shared helpers (toolbar, loading overlay, fragment transactions
 * and dialogs) and the open/call methods that goViewCode dispatches to from a view code string.
 */
package com.calnelor.go.presentation.view._base

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.snackbar.Snackbar
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.jakewharton.rxbinding3.view.clicks
import com.squareup.otto.Subscribe
import com.calnelor.go.R
import com.calnelor.go.app.WaltzApplication
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.bus.BusCallError
import com.calnelor.go.common.bus.BusMsg
import com.calnelor.go.common.bus.BusProvider
import com.calnelor.go.common.enum_.BoardAddType
import com.calnelor.go.common.enum_.NotifyViewCodeType
import com.calnelor.go.common.enum_.PaymentState
import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.common.enum_.RelativeCharm
import com.calnelor.go.common.enum_.ServiceSocialType
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.extension.observeNotNull
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.DeviceUtil
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.db.room.service.entity.msg.MsgRoomListEntity
import com.calnelor.go.data.remote.api.CommApi
import com.calnelor.go.data.remote.api.LoginApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.comm.selectUserInfo.SelectUserInfo
import com.calnelor.go.data.remote.model.login.UpdateLogout
import com.calnelor.go.presentation._util.CheckRequestProfileUpdate
import com.calnelor.go.presentation.view.OnlyLoadingActivity
import com.calnelor.go.presentation.view._base._data.BaseActivitySettingData
import com.calnelor.go.presentation.view._custom.LoadingView
import com.calnelor.go.presentation.view._custom.RetryConnectView
import com.calnelor.go.presentation.view._custom.ServiceCheckView
import com.calnelor.go.presentation.view._custom.dialog.CharmDialog
import com.calnelor.go.presentation.view._custom.dialog.HeartDialog
import com.calnelor.go.presentation.view._custom.photoListView.ProfilePhotoListActivity
import com.calnelor.go.presentation.view._custom.photoListView.data.ProfilePhotoData
import com.calnelor.go.presentation.view.board.add.BoardAddActivity
import com.calnelor.go.presentation.view.board.add.dto.BoardAddActivityDTO
import com.calnelor.go.presentation.view.board.alram.BoardAlarmListActivity
import com.calnelor.go.presentation.view.board.cs.BoardCustomerServiceActivity
import com.calnelor.go.presentation.view.board.cs.activity.inquire.CustomerInquireActivity
import com.calnelor.go.presentation.view.board.event.BoardEventActivity
import com.calnelor.go.presentation.view.board.faq.BoardFaQActivity
import com.calnelor.go.presentation.view.board.faq.data.BoardFaQActivityDTO
import com.calnelor.go.presentation.view.board.notice.BoardNoticeActivity
import com.calnelor.go.presentation.view.board.notice.data.BoardNoticeActivityData
import com.calnelor.go.presentation.view.main.MainActivity
import com.calnelor.go.presentation.view.main._data.MainActivitySettingData
import com.calnelor.go.presentation.view.main.lounge.activity.add.FeedAddActivity
import com.calnelor.go.presentation.view.main.lounge.activity.add.dto.FeedAddActivityDto
import com.calnelor.go.presentation.view.main.lounge.activity.list_detail.FeedListDetailActivity
import com.calnelor.go.presentation.view.main.lounge.activity.list_detail.dto.FeedListDetailActivityDTO
import com.calnelor.go.presentation.view.main.lounge.activity.notice.FeedNoticeActivity
import com.calnelor.go.presentation.view.main.lounge.activity.notice.dto.FeedNoticeActivityDTO
import com.calnelor.go.presentation.view.main.msg.fragment.msg.activity.room.MsgRoomActivity
import com.calnelor.go.presentation.view.main.soket.SocketInstance
import com.calnelor.go.presentation.view.profile.ProfileManagementActivity
import com.calnelor.go.presentation.view.profile.ProfileManagementActivityDTO
import com.calnelor.go.presentation.view.profile.activity.add.InitActivity
import com.calnelor.go.presentation.view.profile.activity.complain.ProfileComplainActivity
import com.calnelor.go.presentation.view.profile.activity.complain.dto.ComplainMetaCode
import com.calnelor.go.presentation.view.profile.activity.complain.dto.ProfileComplainActivityDTO
import com.calnelor.go.presentation.view.profile.activity.detail.ProfileDetailFeedActivity
import com.calnelor.go.presentation.view.profile.activity.detail.ProfileDetailOriginalActivity
import com.calnelor.go.presentation.view.profile.activity.detail.dto.ProfileDetailFeedDTO
import com.calnelor.go.presentation.view.profile.activity.detail.dto.ProfileDetailOriginalDTO
import com.calnelor.go.presentation.view.profile.activity.edit.EditActivity
import com.calnelor.go.presentation.view.profile.activity.edit.dto.ProfileEditActivityDTO
import com.calnelor.go.presentation.view.setting.ban.SettingBlockMemberActivity
import com.calnelor.go.presentation.view.setting.invite.SettingInviteActivity
import com.calnelor.go.presentation.view.setting.setting.SettingActivity
import com.calnelor.go.presentation.view.setting.setting.activity.service.SettingServiceActivity
import com.calnelor.go.presentation.view.start.StartActivity
import com.calnelor.go.presentation.view.start.data.ServiceCheckFragmentData
import com.calnelor.go.presentation.view.start.fragment.AppCheckFragment
import com.calnelor.go.presentation.view.store.StoreActivity
import com.calnelor.go.presentation.view.webview.activity.normal.NormalWebViewActivity
import com.calnelor.go.presentation.widget.WaltzDialog
import io.reactivex.subjects.PublishSubject
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * Base of every screen. The subclass names its layout and view code; this class inflates the
 * layout, keeps the activity in WaltzApplication's stack, shows the shared toolbar, loading,
 * retry and service-check views, and opens the screens the app moves between.
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Intent keys and request codes shared by the screens. The methods below pass these request
     * codes to startActivityForResult, and the five values all differ, so a result can be matched
     * to the method that launched it.
     */
    companion object {
        /**
         * onCreate reads baseActivitySettingData under this key, and startMainActivity writes it
         * for the new MainActivity.
         */
        const val DEF_INTENT_DATA_KEY_BASE_ACTIVITY_SETTING_DATA = "base_activity_setting_data"

        /**
         * openActivityProfile uses this code for the feed-style detail and the next one for the
         * original detail, so a result shows which of the two screens returned.
         */
        const val DEF_INTENT_REQUEST_CODE_PROFILE_DETAIL_FEED = 4001
        const val DEF_INTENT_REQUEST_CODE_PROFILE_DETAIL_ORIGINAL = 4101
        const val DEF_INTENT_REQUEST_CODE_PROFILE_EDIT = 4401
        const val DEF_INTENT_REQUEST_CODE_PROFILE_MANAGEMENT = 3312
        const val DEF_INTENT_REQUEST_CODE_FEED_LIST_DETAIL = 5002

        /**
         * Tag that isShowStopServerFragment looks up. This lets showStopServerFragment skip adding
         * a second notice while one is on screen.
         */
        private const val DEF_STOP_SERVER_FRAGMENT_TAG = "stop_server_fragment"
    }

    /**
     * Passed to setContentView at the start of onCreate, before any helper here looks up views
     * such as R.id.toolbar or R.id.flActivityErrorCheck.
     */
    abstract fun layoutId(): Int

    /**
     * Used as the call view name of requests, so bus errors addressed to it reach this screen.
     */
    abstract fun currentViewCodeName(): String

    /**
     * Settings passed by whoever started this screen, e.g. startMainActivity.
     */
    var baseActivitySettingData: BaseActivitySettingData? = null

    var isAskPermissionShowDialog: Boolean = false

    var isWaitWithdraw: Boolean = false

    var currentMenuVersion: String = ""

    /**
     * The service-check view on screen, null when there is none.
     */
    var serviceCheckView: ServiceCheckView? = null

    /**
     * Set exactly while a loading overlay is attached. startLoading checks it to avoid stacking a
     * second overlay, and onBackPressed checks it before blocking Back.
     */
    private var loadingView: LoadingView? = null
    /**
     * Copied from startLoading's argument and only consulted while loadingView is set.
     */
    private var isLoadingDisableBackPress = false
    /**
     * While true, stopLoading returns before touching the overlay, so the view, this flag and
     * loadingView all stay as they are.
     */
    private var isInfinityLoading = false

    /**
     * Container of the retry view now shown. showRetryLayout picks it when it is null, and
     * removeRetryLayout clears it, so the next error looks the container up again.
     */
    private var errorFrameLayout: FrameLayout? = null
    /**
     * Built and attached above the content only on first access, which happens the first time a
     * retry view is needed on a layout without flActivityErrorCheck. After that it stays attached
     * and is empty while no retry view is shown.
     */
    private val errorOverlayLayout: FrameLayout by lazy {
        FrameLayout(this).also {
            addContentView(
                it,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
        }
    }
    /**
     * Held so removeRetryLayout can remove exactly this child; null when no retry view is shown.
     */
    private var retryConnectView: RetryConnectView? = null

    /**
     * Filled by loadSelectUserInfo and read by checkInspState.
     */
    private var selectUserInfo: SelectUserInfo? = null

    /**
     * Registered in onCreate and unregistered in onDestroy. A screen lower in the back stack
     * therefore still receives call errors addressed to it, unlike busMsgListener.
     */
    private val baseBusEventListener = object {
        // Otto calls this on every registered listener for each posted BusCallError, so every live
        // screen runs the filter below.
        @Subscribe
        fun onBusCallErrorEvent(event: BusCallError) {
            // Errors with ShowErrorMainScreen are handled only by the screen whose view code name
            // is "MainActivity". Any other error is handled only by the screen whose name equals
            // callViewClassName. Example: an error tagged with another screen's name is ignored
            // here even though this listener receives it.
            if (event.showRule == BusCallError.ShowRule.ShowErrorMainScreen) {
                if (currentViewCodeName() != "MainActivity") return
            } else if (event.callViewClassName != currentViewCodeName()) {
                return
            }

            // The when binds the subtype to type, so each branch reads that subtype's own fields.
            when (val type = event.serviceErrorType) {
                is BusCallError.ServiceErrorType.RestartApp -> restartApp()
                is BusCallError.ServiceErrorType.ServerStop -> {
                    // Both stay empty for any message type or code not listed below, and the
                    // notice is then shown with a blank title and message.
                    var title = ""
                    var msg = ""
                    // Type 1 picks one of three fixed string pairs by errorMessageCode, for
                    // example code 2 gives the _02 title and content. Type 2 uses the server's own
                    // title and content, with null read as empty.
                    when (type.errorMessageType) {
                        1 -> when (type.errorMessageCode) {
                            1 -> {
                                title = getString(R.string.server_stop_title_01)
                                msg = getString(R.string.server_stop_content_01)
                            }
                            2 -> {
                                title = getString(R.string.server_stop_title_02)
                                msg = getString(R.string.server_stop_content_02)
                            }
                            3 -> {
                                title = getString(R.string.server_stop_title_03)
                                msg = getString(R.string.server_stop_content_03)
                            }
                        }
                        2 -> {
                            title = type.serverErrorTitle ?: ""
                            msg = type.serverErrorContent ?: ""
                        }
                    }
                    // Called for every ServerStop; showStopServerFragment returns at once if a
                    // notice is already on screen.
                    showStopServerFragment(title, msg, type.remainingDateMs)
                }
                is BusCallError.ServiceErrorType.RemoveRetryView -> removeRetryLayout()
                is BusCallError.ServiceErrorType.ServiceStop -> {
                    // Sets the button label. Stop types 1 and 2 blank the label, type 3 keeps the
                    // label but blanks the event's title, and any other type keeps both.
                    var retryNm = getString(R.string.retry)
                    when (type.serviceStopType) {
                        1, 2 -> retryNm = ""
                        3 -> type.title = ""
                    }
                    showRetryLayout(type.title, type.content, type.timeRemaining, retryNm, type.retryFunc)
                }
                is BusCallError.ServiceErrorType.ServicePause -> {
                    // Pause uses fixed texts and no countdown, and its button opens the service
                    // settings screen instead of running a function from the event.
                    showRetryLayout(
                        getString(R.string.comm_error_service_pause_title),
                        getString(R.string.comm_error_service_pause_sub_title),
                        null,
                        getString(R.string.comm_error_service_pause_btn_title)
                    ) { callSettingService() }
                }
                is BusCallError.ServiceErrorType.ConnectionError -> {
                    // Hands on the event's retryFunc as the button action with the standard retry
                    // label and no countdown.
                    showRetryLayout(type.title, type.content, null, getString(R.string.retry), type.retryFunc)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated first, so a subclass can find its views right after calling super.onCreate.
        setContentView(layoutId())

        // Null when the starter put no such extra, as every open method below except
        // startMainActivity does.
        baseActivitySettingData = intent.getParcelableExtra(DEF_INTENT_DATA_KEY_BASE_ACTIVITY_SETTING_DATA)

        (application as? WaltzApplication)?.addActivityStack(this)
        // Paired with the unregister in onDestroy. Each activity instance registers its own
        // listener object, so a recreated screen does not share the old one's registration.
        BusProvider.getInstance().register(baseBusEventListener)
    }

    /**
     * Set by a screen that must not (re)connect the chat socket when it resumes, e.g. a closed
     * chat room. SocketInstance starts the socket only for the chat room screen.
     */
    private var disconnectSocketFlag = false

    /**
     * Only onResume reads the flag, so a change reaches SocketInstance at the next resume.
     */
    fun setDisconnectSocket(disconnect: Boolean) {
        disconnectSocketFlag = disconnect
    }

    fun getDisconnectSocket() = disconnectSocketFlag

    /**
     * Shows the messages and dialogs that requests post on the bus (BusMsg); only the screen in
     * front listens, so each is shown once.
     */
    private val busMsgListener = object {
        // Toasts, snackbars and dialogs use this activity as context, so they appear on the screen
        // in front.
        @Subscribe
        fun onBusMsg(event: BusMsg) {
            // ReloadHartInfo stores the given quantity in AppPreferences. When the quantity is
            // null, it fetches it from the server through loadSelectUserInfo instead.
            when (val type = event.msgType) {
                is BusMsg.MsgType.ShowToast -> Toast.makeText(this@BaseActivity, type.msg, type.length).show()
                is BusMsg.MsgType.ShowSnackBar ->
                    Snackbar.make(findViewById(android.R.id.content), type.msg, type.length).show()
                is BusMsg.MsgType.ShowDialog -> {
                    val builder = WaltzDialog.Builder(this@BaseActivity).setMessage(type.msg)
                    type.title?.let { builder.setTitle(it) }
                    // Without leftFunc the dialog gets no cancel button, only the right one.
                    if (type.leftFunc != null) builder.setLeftButton(R.string.cancel)
                    // isRight is true for the right-hand button; the function for the pressed side
                    // runs if it was given.
                    builder.show().subscribe { isRight ->
                        if (isRight) type.rightFunc?.invoke() else type.leftFunc?.invoke()
                    }
                }
                is BusMsg.MsgType.ReloadHartInfo ->
                    type.userHeartQty?.let { AppPreferences.setUserHeartQty(it) } ?: loadSelectUserInfo()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Registered only from onResume to onPause, so a BusMsg posted while no screen is resumed
        // is shown by none of them.
        BusProvider.getInstance().register(busMsgListener)
        // Passes the flag each time, letting SocketInstance decide per resumed screen whether to
        // connect.
        SocketInstance.callOnResumeActivity(this, disconnectSocketFlag)
    }

    override fun onPause() {
        super.onPause()
        BusProvider.getInstance().unregister(busMsgListener)
        // Pause, stop and destroy are each forwarded to SocketInstance, and destroy also passes
        // the activity itself.
        SocketInstance.callOnPauseActivity()
    }

    override fun onStop() {
        super.onStop()
        SocketInstance.callOnStopActivity()
    }

    override fun onDestroy() {
        super.onDestroy()
        SocketInstance.callOnDestroyActivity(this)
        // Unregistered before the activity leaves WaltzApplication's stack, so call errors posted
        // after this point no longer reach it.
        BusProvider.getInstance().unregister(baseBusEventListener)
        (application as? WaltzApplication)?.finishActivityStack(this)
    }

    /**
     * The default removes the retry and service-check views. Subclasses call super and then
     * request their data again.
     */
    open fun reloadActivity() {
        // Clears errorFrameLayout and retryConnectView too, so a later error can show a fresh
        // retry view.
        removeRetryLayout()
        // Removed from its own parent, so other children of that parent stay.
        serviceCheckView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        // Cleared so callers that test serviceCheckView see that none is shown.
        serviceCheckView = null
    }

    override fun onBackPressed() {
        // Back is swallowed only while an overlay is attached and the loading that added it asked
        // for this; otherwise the normal back behaviour runs.
        if (loadingView != null && isLoadingDisableBackPress) return
        super.onBackPressed()
    }

    /*******************************************************************************************
     * Toolbar (R.id.toolbar with the title tvTitle and the back button tvBtnLeft)
     *******************************************************************************************/

    /** Shows the toolbar (a screen may have hidden it, as InitActivity's guide does) with the title. */
    fun setToolbar(title: String) {
        showToolbar(true)
        setTitle(title)
        // The button goes through onBackPressed, so a loading that blocks Back blocks this button
        // as well.
        findViewById<View?>(R.id.tvBtnLeft)?.setOnClickListener { onBackPressed() }
    }

    /**
     * A null resource id shows an empty title instead of failing in getString.
     */
    fun setToolbar(title: Int?) {
        setToolbar(if (title == null) "" else getString(title))
    }

    /**
     * Screens that set their title through Activity.setTitle show it in the toolbar as well.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // The nullable lookup does nothing on layouts without tvTitle, while the window title is
        // still set by super.
        findViewById<TextView?>(R.id.tvTitle)?.text = title
    }

    fun setBackBtn(isShow: Boolean) {
        findViewById<View?>(R.id.tvBtnLeft)?.apply {
            // INVISIBLE rather than GONE keeps the button's space, so the title does not shift
            // when the button hides.
            visibility = if (isShow) View.VISIBLE else View.INVISIBLE
            setOnClickListener { onBackPressed() }
        }
    }

    fun showToolbar(isShow: Boolean) {
        // GONE lets the content take the toolbar's space while it is hidden.
        findViewById<View?>(R.id.toolbar)?.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /*******************************************************************************************
     * Loading
     *******************************************************************************************/

    /**
     * A dimAmount of 0 keeps the screen visible under the spinner; otherwise it is dimmed. An
     * infinity loading is not removed by stopLoading.
     */
    fun startLoading(
        dimAmount: Float? = null,
        isDisableBackPress: Boolean = false,
        isInfinityLoading: Boolean = false,
        isCancelable: Boolean = false
    ) {
        // MsgRoomFragment starts its history load, and so this, on a worker thread.
        if (Looper.myLooper() != Looper.getMainLooper()) return runOnUiThread { startLoading(dimAmount, isDisableBackPress, isInfinityLoading, isCancelable) }
        // A call while an overlay is shown is ignored along with its arguments, so the first
        // call's back and infinity settings stay in force.
        if (loadingView != null) return
        isLoadingDisableBackPress = isDisableBackPress
        this.isInfinityLoading = isInfinityLoading

        // Only exactly 0f gives a transparent background. null, 0.5f or any other value all use
        // R.color.dim.
        val resDimColor = if (dimAmount == 0f) android.R.color.transparent else R.color.dim
        loadingView = LoadingView(this, false, resDimColor, object : LoadingView.Listener {
            // LoadingView's disableScreen goes through the same stopLoading path, so an infinity
            // loading survives it.
            override fun disableScreen() {
                stopLoading()
            }
        }).also { it.isCancelable = isCancelable }
        // addContentView lays the overlay on top of the existing content instead of replacing the
        // layout.
        addContentView(
            loadingView,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    fun stopLoading() {
        // For an infinity loading nothing is removed and no state changes.
        if (isInfinityLoading) return
        loadingView?.let { view ->
            (view.parent as? ViewGroup)?.removeView(view)
            // The status bar colour is reset only when an overlay was actually attached and
            // removed.
            window.statusBarColor = ContextCompat.getColor(this, R.color.bg_white)
        }
        // Cleared even when no view was attached, so the next startLoading can add a new overlay.
        loadingView = null
    }

    /*******************************************************************************************
     * Fragments
     *******************************************************************************************/

    fun addFragment(containerId: Int, fragment: Fragment) {
        // Each fragment is tagged with its class's toString(), i.e. "class " followed by the class
        // name. commitAllowingStateLoss lets the transaction run even after onSaveInstanceState,
        // but the change can be lost if the activity is later restored from that state.
        supportFragmentManager.beginTransaction()
            .add(containerId, fragment, fragment.javaClass.toString())
            .commitAllowingStateLoss()
    }

    fun replaceFragment(containerId: Int, fragment: Fragment) {
        // replace removes every fragment already in containerId before adding this one under the
        // same class-name tag.
        supportFragmentManager.beginTransaction()
            .replace(containerId, fragment, fragment.javaClass.toString())
            .commitAllowingStateLoss()
    }

    fun removeFragment(containerId: Int, fragment: Fragment) {
        supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
    }

    fun showFragment(containerId: Int, fragment: Fragment) {
        // show and hide only change the fragment's view visibility; the fragment stays added and
        // keeps its state.
        supportFragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss()
    }

    fun hideFragment(containerId: Int, fragment: Fragment) {
        supportFragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss()
    }

    /**
     * Binds observation to this activity as the lifecycle owner through observeNotNull.
     */
    fun <T> observe(liveData: LiveData<T>, observer: (T) -> Unit) {
        liveData.observeNotNull(this, observer)
    }

    fun setKeyboardHideEventAtView(view: View) {
        // Each click on the given view hides the soft keyboard through DeviceUtil, for example a
        // background tapped to leave an input field.
        view.clicks().subscribe {
            DeviceUtil.hideKeyboard(this)
        }
    }

    /*******************************************************************************************
     * Permission
     *******************************************************************************************/

    /**
     * Opens this app's page in the system settings, for results when a request code is given.
     */
    fun openActivitySystemPermissionSetting(requestCode: Int? = null) {
        // The "package:" URI opens the system details page of this app, where its permissions can
        // be changed.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:$packageName"))
        if (requestCode == null) {
            startActivity(intent)
        } else {
            // With a request code, the return from settings is delivered to onActivityResult under
            // that code, so the screen can check the permission again.
            startActivityForResult(intent, requestCode)
        }
    }

    /**
     * null when the channel does not exist yet, false when the app's or the channel's
     * notifications are off.
     */
    fun checkOnNotification(channelId: String): Boolean? {
        // The app-wide switch comes first; when it is off, no channel is looked up and the answer
        // is false.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) return false
        // Notification channels exist only from Android O. Below it the app-wide switch alone
        // decides, and the answer is true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = (getSystemService(NOTIFICATION_SERVICE) as NotificationManager)
                .getNotificationChannel(channelId) ?: return null
            // IMPORTANCE_NONE means the user turned this channel off; any other importance counts
            // as on.
            return channel.importance != NotificationManager.IMPORTANCE_NONE
        }
        return true
    }

    /*******************************************************************************************
     * Dialogs
     *******************************************************************************************/

    /**
     * onConfirm runs when the OK button is pressed.
     */
    fun showNormalDialog(msg: String, title: String? = null, onConfirm: (() -> Unit)? = null) {
        WaltzDialog.Builder(this).apply {
            // The title is set only when one is given, so a dialog with just a message has no
            // title row.
            title?.let { setTitle(it) }
        }.setMessage(msg).show().subscribe {
            // Only a true emission runs onConfirm; any other answer does nothing.
            if (it) onConfirm?.invoke()
        }
    }

    fun showCharmInfoDialog(relativeCharm: RelativeCharm) {
        CharmDialog.Builder(this).setRelativeCharm(relativeCharm).show()
    }

    /**
     * title is the number of hearts the action costs, shown beside the heart icon; subTitle and
     * content are the dialog's title and text. Emits true when the user accepts.
     */
    fun showAskUseHeartDialog(
        type: HeartDialog.HeartType?,
        title: String?,
        subTitle: String? = null,
        content: String? = null,
        btnOkTitle: String? = null
    ): PublishSubject<Boolean> {
        // The dialog's subject is returned unsubscribed, so the caller decides what an accept or a
        // refusal does.
        return HeartDialog.Builder(this)
            .setHeartType(type)
            .setHeartCount(title)
            .setTitle(subTitle)
            .setContent(content)
            .setBtnOkTitle(btnOkTitle)
            .show()
    }

    /**
     * Offers the store when the user holds too few hearts.
     */
    fun showNotEnoughHeartDialog() {
        WaltzDialog.Builder(this)
            .setMessage(R.string.not_enough_heart_dialog_msg)
            .setLeftButton(R.string.cancel)
            .setRightButton(R.string.view_code_title_utsh)
            .show().subscribe {
                // Only a true answer from the right button opens the store.
                if (it) openActivityStore()
            }
    }

    /*******************************************************************************************
     * Service check, stop server and retry views
     *******************************************************************************************/

    /**
     * Replaces whatever flActivityErrorCheck holds with the view for checkType.
     */
    fun showServiceCheckLayout(
        checkType: String?,
        reAuthUserId: String?,
        waitWithdrawDateMs: Long?,
        authReason: String?,
        punishReleaseDateMs: Long?,
        punishReason: String?,
        punishComment: String?,
        clickEvent: (() -> Unit)?
    ) {
        // Layouts without flActivityErrorCheck show no service-check view, and serviceCheckView
        // keeps its previous value.
        val frameLayout = findViewById<FrameLayout?>(R.id.flActivityErrorCheck) ?: return
        // Also drops any retry view shown in the same frame, so the frame holds only the
        // service-check view.
        frameLayout.removeAllViews()
        // Kept in serviceCheckView so reloadActivity can remove it later.
        serviceCheckView = ServiceCheckView(
            this, checkType, reAuthUserId, waitWithdrawDateMs, authReason,
            punishReleaseDateMs, punishReason, punishComment, clickEvent
        ).also { frameLayout.addView(it) }
    }

    /**
     * Covers the whole screen with the server check notice. When remainingDateMs runs out the
     * notice restarts the app.
     */
    fun showStopServerFragment(title: String, msg: String, remainingDateMs: Long) {
        // Keeps one notice on screen even when several ServerStop errors arrive, as long as the
        // first has been committed.
        if (isShowStopServerFragment()) return
        // Added to android.R.id.content, so the notice is laid over the whole layout, toolbar
        // included.
        supportFragmentManager.beginTransaction()
            .add(
                android.R.id.content,
                AppCheckFragment.newInstance(ServiceCheckFragmentData(title, msg, remainingDateMs)),
                DEF_STOP_SERVER_FRAGMENT_TAG
            )
            .commitAllowingStateLoss()
    }

    /**
     * findFragmentByTag sees only fragments whose transaction has already run; a commit still
     * pending is not found.
     */
    fun isShowStopServerFragment(): Boolean =
        supportFragmentManager.findFragmentByTag(DEF_STOP_SERVER_FRAGMENT_TAG) != null

    /**
     * The retry view goes into flActivityErrorCheck, or into a frame laid over the content when
     * the layout has none. A second error while one is shown is dropped.
     */
    private fun showRetryLayout(
        title: String?,
        subTitle: String?,
        timeRemaining: Long?,
        btnTitle: String,
        retryEvent: (() -> Unit)?
    ) {
        // The container is chosen once per shown retry view and reused until removeRetryLayout
        // clears it.
        if (errorFrameLayout == null) {
            // Reading errorOverlayLayout here creates and attaches the overlay frame on its first
            // use.
            errorFrameLayout = findViewById(R.id.flActivityErrorCheck) ?: errorOverlayLayout
        }
        // Only an empty container takes a new view, so a shown retry view or a service-check view
        // in flActivityErrorCheck blocks it.
        if (errorFrameLayout?.childCount == 0) {
            // Kept so removeRetryLayout removes this very view and no other child of the
            // container.
            retryConnectView = RetryConnectView(this, title, subTitle, timeRemaining, btnTitle, retryEvent)
            errorFrameLayout?.addView(retryConnectView)
        }
    }

    private fun removeRetryLayout() {
        // Needs both fields set. A removal clears both, so a second call does nothing.
        if (errorFrameLayout != null && retryConnectView != null) {
            errorFrameLayout?.removeView(retryConnectView)
            retryConnectView = null
            // Clearing the container makes the next showRetryLayout look up flActivityErrorCheck
            // again instead of reusing a stale frame.
            errorFrameLayout = null
        }
    }

    /*******************************************************************************************
     * App flow
     *******************************************************************************************/

    /**
     * Closes every screen and opens MainActivity. The extras of startIntent (e.g. a notification
     * move) are handed on.
     */
    fun startMainActivity(mainActivitySettingData: MainActivitySettingData?, startIntent: Intent? = null) {
        val intent = Intent(this, MainActivity::class.java)
        // startIntent's extras go in first, so the main setting data and base setting data put
        // after them replace any keys with the same names.
        startIntent?.extras?.let { intent.putExtras(it) }
        mainActivitySettingData?.let { intent.putExtra(MainActivity.DEF_INTENT_DATA_KEY_MAIN_SETTING_DATA, it) }
        // The new MainActivity reads this in onCreate as its baseActivitySettingData.
        intent.putExtra(DEF_INTENT_DATA_KEY_BASE_ACTIVITY_SETTING_DATA, BaseActivitySettingData(true))
        // The same WaltzApplication call serves startEmptyOnlyLoadingActivity and restartApp,
        // which differ only in the activity they start.
        WaltzApplication.instance.allActivityFinishAndStartActivity(this, intent)
    }

    /**
     * Closes every screen and leaves only the loading screen.
     */
    fun startEmptyOnlyLoadingActivity() {
        WaltzApplication.instance.allActivityFinishAndStartActivity(this, Intent(this, OnlyLoadingActivity::class.java))
    }

    /**
     * Reached from RestartApp bus errors and from the RESTART view code in goViewCode.
     */
    fun restartApp() {
        WaltzApplication.instance.allActivityFinishAndStartActivity(this, Intent(this, StartActivity::class.java))
    }

    fun callLogout() {
        // ResponseUtil gets this screen's view code name for the logout request, so bus errors for
        // it are handled here, and LogoutResultCallback receives the result.
        ResponseUtil(
            this,
            currentViewCodeName(),
            RetrofitUtils.provideRetrofit().create(LoginApi::class.java).updateLogout(),
            UpdateLogout::class.java,
            LogoutResultCallback(this),
            null
        )
    }

    /**
     * Keeps the user's info for checkInspState and the heart count in AppPreferences.
     */
    fun loadSelectUserInfo() {
        // Errors and failures are ignored, so selectUserInfo keeps its previous value, which is
        // null until a call has succeeded.
        ResponseUtil(
            this,
            currentViewCodeName(),
            RetrofitUtils.provideRetrofit().create(CommApi::class.java).selectUserInfo(),
            SelectUserInfo::class.java,
            object : ResponseUtil.Result<SelectUserInfo> {
                override fun startRequest() {}
                override fun finishRequest() {}
                override fun success(data: SelectUserInfo) {
                    // Overwritten on every success, so checkInspState always reads the latest
                    // answer.
                    selectUserInfo = data
                    // A null heartQty leaves the stored count as it was.
                    data.heartQty?.let { AppPreferences.setUserHeartQty(it) }
                }
                override fun error(commResponse: CommResponse) {}
                override fun failure(call: Call<ResponseBody>, t: Throwable) {}
            },
            null
        )
    }

    /**
     * true when the profile may be used; otherwise the dialog that asks for the missing part is
     * shown. isAddFeed adds the photo check for writing to the lounge.
     */
    fun checkInspState(isAddFeed: Boolean): Boolean {
        // Before any successful loadSelectUserInfo this returns false without showing a dialog.
        val info = selectUserInfo ?: return false
        // Negated, so this returns true exactly when check returns false. Null fields are passed
        // as empty strings, and an empty last argument skips the lounge code.
        return !CheckRequestProfileUpdate.check(
            this,
            info.profileCompleteYn ?: "",
            info.mainPhotoInspState ?: "",
            info.selfPhotoInspState ?: "",
            if (isAddFeed) ViewCodeState.라운지_리스트.viewCode else ""
        )
    }

    /**
     * Closes the screens above MainActivity and moves it to the tab, rebuilt.
     */
    private fun goMainMenu(menuId: String, rno: String?) {
        // Every tab case of goViewCode comes here with the tab's name string and viewCodeRno
        // passed on unchanged.
        WaltzApplication.instance.allFinishStopMainActivity(menuId, true, rno)
    }

    /**
     * Moves to the screen a view code names, as pushes, popups, the alarm list and notices send
     * it. Main tabs are reached through MainActivity's goMenu; unknown codes do nothing.
     */
    fun goViewCode(viewCode: String?, viewCodeRno: String? = null) {
        // A null code does nothing, not even the hop to the main thread.
        if (viewCode == null) return
        // Every branch starts activities or touches the view stack. runOnUiThread runs the block
        // at once on the main thread and posts it from any other thread.
        runOnUiThread {
            // RESTART is checked before the ViewCodeState lookup, so a code recognised as RESTART
            // never reaches the table below.
            if (NotifyViewCodeType.getItem(viewCode) == NotifyViewCodeType.RESTART) {
                restartApp()
                return@runOnUiThread
            }
            // Several codes share a destination; for example, two list codes both open tab_lounge
            // and two feed codes open tab_feed.
            when (ViewCodeState.getItem(viewCode)) {
                ViewCodeState.오늘의_카드 -> goMainMenu("tab_today_card", viewCodeRno)
                ViewCodeState.베스트_카드 -> goMainMenu("tab_best_card", viewCodeRno)
                ViewCodeState.이성_프로필_리스트 -> goMainMenu("tab_other_profile", viewCodeRno)
                ViewCodeState.매력평가 -> goMainMenu("tab_eval", viewCodeRno)
                ViewCodeState.실시간_접속자 -> goMainMenu("tab_realtime", viewCodeRno)
                ViewCodeState.내주변_매치 -> goMainMenu("tab_nearby", viewCodeRno)
                ViewCodeState.라운지_리스트, ViewCodeState.피드_리스트 -> goMainMenu("tab_lounge", viewCodeRno)
                ViewCodeState.스토리 -> goMainMenu("tab_story", viewCodeRno)
                ViewCodeState.셀프소개 -> goMainMenu("tab_self", viewCodeRno)
                ViewCodeState.내_피드_홈, ViewCodeState.내_피드_리스트 -> goMainMenu("tab_feed", viewCodeRno)
                ViewCodeState.메시지 -> goMainMenu("tab_message", viewCodeRno)
                ViewCodeState.받은_좋아요 -> goMainMenu("tab_receive_like", viewCodeRno)
                ViewCodeState.관심있는_이성 -> goMainMenu("tab_interest_user", viewCodeRno)
                ViewCodeState.지나간_이성 -> goMainMenu("tab_after_user", viewCodeRno)
                ViewCodeState.노크 -> goMainMenu("tab_knock", viewCodeRno)
                // Without viewCodeRno nothing opens. Otherwise a single item opens at position -1,
                // with this screen's view code name as the caller.
                ViewCodeState.피드_상세, ViewCodeState.내_피드_상세 -> viewCodeRno?.let { rno ->
                    openActivityFeedContent(
                        true, -1, ServiceSocialType.LOUNGE, rno,
                        FeedListDetailActivity.CheckStatus(-1, currentViewCodeName())
                    )
                }
                // With viewCodeRno the notice itself opens; with null the notice list opens, as in
                // showNoticeActivity.
                ViewCodeState.공지사항_상세, ViewCodeState.왈츠_가이드 -> showNoticeActivity(viewCodeRno)
                // Like the feed detail, this needs viewCodeRno and does nothing without it.
                ViewCodeState.라운지_공지 -> viewCodeRno?.let {
                    startActivity(Intent(this, FeedNoticeActivity::class.java)
                        .putExtra(FeedNoticeActivity.DEF_INTENT_DATA_KEY_SOCIAL_NOTICE, FeedNoticeActivityDTO(it)))
                }
                // Both event codes open the event board, and viewCodeRno is not passed on.
                ViewCodeState.이벤트, ViewCodeState.이벤트_상세 -> startActivity(Intent(this, BoardEventActivity::class.java))
                ViewCodeState.자주하는_질문 -> openActivityFaq()
                ViewCodeState.고객센터 -> openActivityCustomService()
                ViewCodeState.고객센터_문의 -> openActivityCustomerInquire()
                ViewCodeState.알림 -> openActivityBoardAlarmList()
                ViewCodeState.스토어 -> openActivityStore()
                ViewCodeState.설정 -> callSettingActivity()
                ViewCodeState.서비스_일시정지 -> callSettingService()
                ViewCodeState.친구초대 -> startActivity(Intent(this, SettingInviteActivity::class.java))
                ViewCodeState.지인_차단하기 -> startActivity(Intent(this, SettingBlockMemberActivity::class.java))
                ViewCodeState.프로필_등록 -> openActivityInitProfile()
                ViewCodeState.프로필_기본정보 -> openActivityProfileManage()
                else -> {}
            }
        }
    }

    /*******************************************************************************************
     * Screens
     *******************************************************************************************/

    /**
     * Opens the profile detail for the menu version in use: the feed style for ver2, the original
     * one otherwise. requestCode is the caller's view name, returned in the result's check state.
     */
    fun openActivityProfile(
        requestCode: String,
        position: Int,
        isMyProfile: Boolean,
        isFirst: Boolean,
        otherUserId: String,
        serviceId: String,
        serviceRno: String
    ) {
        // The version is read from AppPreferences on each call, so a change applies the next time
        // a profile opens.
        if (AppPreferences.getMenuVersion() == "ver2") {
            // Both branches pass the same fields and check state; only the target screen, extra
            // key and request code differ.
            startActivityForResult(
                Intent(this, ProfileDetailFeedActivity::class.java).putExtra(
                    ProfileDetailFeedActivity.DEF_INTENT_DATA_KEY_PROFILE_DETAIL_FEED_DATA,
                    ProfileDetailFeedDTO(
                        isMyProfile, position, isFirst, otherUserId, serviceId, serviceRno,
                        ProfileDetailFeedActivity.CheckState(callViewName = requestCode, position = position)
                    )
                ),
                DEF_INTENT_REQUEST_CODE_PROFILE_DETAIL_FEED
            )
        } else {
            startActivityForResult(
                Intent(this, ProfileDetailOriginalActivity::class.java).putExtra(
                    ProfileDetailOriginalActivity.DEF_INTENT_DATA_KEY_PROFILE_DETAIL_ORIGINAL_DATA,
                    ProfileDetailOriginalDTO(
                        isMyProfile, position, isFirst, otherUserId, serviceId, serviceRno,
                        ProfileDetailFeedActivity.CheckState(callViewName = requestCode, position = position)
                    )
                ),
                DEF_INTENT_REQUEST_CODE_PROFILE_DETAIL_ORIGINAL
            )
        }
    }

    /**
     * A profile still to be paid for with hearts opens only when the user holds enough of them.
     */
    fun openActivityProfileAfterCheckPaymentState(
        requestCode: String,
        position: Int,
        otherUserId: String,
        serviceId: String,
        serviceRno: String,
        heartQty: Int,
        paymentState: PaymentState
    ) {
        // Example: HEART_NOT_PAID with heartQty 30 and a stored count of "20" shows the not-enough
        // dialog, while "30" or more opens the profile. A stored count that is not a number counts
        // as 0.
        if (paymentState == PaymentState.HEART_NOT_PAID
            && (AppPreferences.getUserHeartQty().toIntOrNull() ?: 0) < heartQty
        ) {
            showNotEnoughHeartDialog()
            return
        }
        // Opens with isMyProfile and isFirst both false, i.e. as another user's profile.
        openActivityProfile(requestCode, position, false, false, otherUserId, serviceId, serviceRno)
    }

    fun openActivityFeedContent(
        isSingleContent: Boolean,
        itemPosition: Int,
        socialType: ServiceSocialType,
        serviceRno: String,
        checkStatus: FeedListDetailActivity.CheckStatus,
        isMyFeed: Boolean = false
    ) {
        // isMyFeed travels as isMyContent, and the result returns under
        // DEF_INTENT_REQUEST_CODE_FEED_LIST_DETAIL.
        startActivityForResult(
            Intent(this, FeedListDetailActivity::class.java).putExtra(
                FeedListDetailActivity.DEF_INTENT_DATA_KEY_FEED_LIST_DETAIL_ACTIVITY_DTO,
                FeedListDetailActivityDTO(isSingleContent, itemPosition, socialType, serviceRno, checkStatus, isMyContent = isMyFeed)
            ),
            DEF_INTENT_REQUEST_CODE_FEED_LIST_DETAIL
        )
    }

    fun openActivityMsgRoom(msgRoomListEntity: MsgRoomListEntity) {
        // The room entity is put whole into the intent, so it has to be a type putExtra accepts;
        // the request code is MsgRoomActivity's own.
        startActivityForResult(
            Intent(this, MsgRoomActivity::class.java)
                .putExtra(MsgRoomActivity.DEF_INTENT_DATA_KEY_MSG_ROOM_DATA, msgRoomListEntity),
            MsgRoomActivity.DEF_INTENT_REQUEST_CODE_MSG_ROOM
        )
    }

    fun openActivityProfileComplain(
        reportUserThumbnailUrl: String,
        nic: String,
        reportUserId: String,
        reportServiceId: String,
        complainMetaCode: ComplainMetaCode,
        chatId: String?,
        activityResultLauncher: ActivityResultLauncher<Intent>
    ) {
        // Uses the caller's ActivityResultLauncher instead of a request code, so the result goes
        // to that launcher's callback.
        activityResultLauncher.launch(
            Intent(this, ProfileComplainActivity::class.java).putExtra(
                ProfileComplainActivity.DEF_INTENT_DATA_KEY_PROFILE_COMPLAIN_ACTIVITY_DTO,
                ProfileComplainActivityDTO(reportUserThumbnailUrl, nic, reportUserId, reportServiceId, complainMetaCode, chatId)
            )
        )
    }

    fun openActivityEditActivity(profileType: ProfileType) {
        startActivityForResult(
            Intent(this, EditActivity::class.java)
                .putExtra(EditActivity.DEF_INTENT_DATA_KEY_PROFILE_EDIT_ACTIVITY_DATA, ProfileEditActivityDTO(profileType)),
            DEF_INTENT_REQUEST_CODE_PROFILE_EDIT
        )
    }

    fun openActivityInitProfile() {
        // The request code belongs to InitActivity, so a result from it is matched by that
        // constant.
        startActivityForResult(
            Intent(this, InitActivity::class.java),
            InitActivity.DEF_INTENT_REQUEST_CODE_INIT_PROFILE_ACTIVITY
        )
    }

    /**
     * startPosition is the page ProfileManagementActivity opens on.
     */
    fun openActivityProfileManage(startPosition: Int = 0) {
        // The default startPosition of 0 opens the first page; goViewCode always uses it.
        startActivityForResult(
            Intent(this, ProfileManagementActivity::class.java)
                .putExtra(ProfileManagementActivity.DEF_INTENT_DATA_KEY_PROFILE_MANAGEMENT_ACTIVITY_DTO, ProfileManagementActivityDTO(startPosition)),
            DEF_INTENT_REQUEST_CODE_PROFILE_MANAGEMENT
        )
    }

    fun openActivityPhotoList(
        photoUrlList: ArrayList<String>,
        viewPosition: Int,
        imageTagIdList: ArrayList<String>? = null
    ) {
        // The key is the literal "photo_list", and the receiving screen has to read the same
        // string.
        startActivity(
            Intent(this, ProfilePhotoListActivity::class.java)
                .putExtra("photo_list", ProfilePhotoData(photoUrlList, viewPosition, imageTagIdList))
        )
    }

    fun openActivityAddFeed(callViewCode: String, socialType: ServiceSocialType = ServiceSocialType.LOUNGE) {
        // Lounge is the default social type, and callViewCode goes into the check status carried
        // by the DTO.
        startActivityForResult(
            Intent(this, FeedAddActivity::class.java).putExtra(
                FeedAddActivity.DEF_INTENT_KEY_FEED_ADD_ACTIVITY_DATA,
                FeedAddActivityDto(socialType, FeedAddActivity.FeedAddCheckStatus(callViewCode))
            ),
            FeedAddActivity.DEF_REQUEST_CODE_FEED_ADD_ACTIVITY
        )
    }

    /**
     * The FAQ opens on the entries of the given view code.
     */
    fun openActivityFaq(viewCode: String = "") {
        // The default empty view code is passed as is, as goViewCode's FAQ case does.
        startActivity(
            Intent(this, BoardFaQActivity::class.java)
                .putExtra(BoardFaQActivity.DEF_INTENT_DATA_KEY_BOARD_FAQ, BoardFaQActivityDTO(viewCode))
        )
    }

    fun openActivityWaltzWebView(title: String?, url: String) {
        startActivity(
            Intent(this, NormalWebViewActivity::class.java).putExtra(
                NormalWebViewActivity.DEF_INTENT_DATA_KEY_WALTZ_WEB_VIEW,
                NormalWebViewActivity.IntentData(title, url)
            )
        )
    }

    /**
     * Without a notice number the notice list opens.
     */
    fun showNoticeActivity(noticeRno: String? = null) {
        val intent = Intent(this, BoardNoticeActivity::class.java)
        noticeRno?.let {
            intent.putExtra(BoardNoticeActivity.DEF_INTENT_DATA_KEY_BOARD_NOTICE_ACTIVITY, BoardNoticeActivityData(it))
        }
        startActivity(intent)
    }

    fun openActivityStore() {
        startActivity(Intent(this, StoreActivity::class.java))
    }

    fun openActivityBoardAlarmList() {
        startActivity(Intent(this, BoardAlarmListActivity::class.java))
    }

    fun openActivityCustomService() {
        startActivity(Intent(this, BoardCustomerServiceActivity::class.java))
    }

    fun openActivityCustomerInquire() {
        startActivity(Intent(this, CustomerInquireActivity::class.java))
    }

    /**
     * The public inquiry form, usable without logging in.
     */
    fun callCustomerAddBoard() {
        // Opened with BoardAddType.PUBLIC_INQUIRE, and the result returns under BoardAddActivity's
        // own request code.
        startActivityForResult(
            Intent(this, BoardAddActivity::class.java).putExtra(
                BoardAddActivity.DEF_INTENT_DATA_KEY_BOARD_ADD_ACTIVITY_DTO,
                BoardAddActivityDTO(BoardAddType.PUBLIC_INQUIRE)
            ),
            BoardAddActivity.DEF_INTENT_REQUEST_CODE_BOARD_ADD_ACTIVITY
        )
    }

    fun callSettingActivity() {
        // Also the target of the settings view code in goViewCode; the result returns under
        // SettingActivity's request code.
        startActivityForResult(
            Intent(this, SettingActivity::class.java),
            SettingActivity.DEF_REQUEST_CODE_SETTING_DATA_CHANGE
        )
    }

    fun callSettingService() {
        // Also the button action of the ServicePause retry view and the target of the pause view
        // code in goViewCode.
        startActivityForResult(
            Intent(this, SettingServiceActivity::class.java),
            SettingServiceActivity.DEF_INTENT_REQUEST_CODE_SETTING_SERVICE
        )
    }
}
