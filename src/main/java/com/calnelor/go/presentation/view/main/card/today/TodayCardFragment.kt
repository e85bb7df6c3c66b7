/*
 * Shows a two-column grid of match cards fed by TodayCardFragmentViewModel. setViewModelOutput
 * observes the view model's LiveData; each card batch is turned into TodayCardData rows on a
 * single-thread executor, where a Room lookup decides blur, and the rows are appended on the UI
 * thread to todayCardDataList, which the adapter renders directly. The list keeps leading rows (an
 * optional event banner at index 0, a timer row and an empty-state row), then cards, then a
 * trailing "more" row. Reloads run at once or wait in isCallReload until onResume finds the parent
 * visible. Results from profile screens remove the card acted on and ask for more when fewer than
 * 15 rows remain.
 */
package com.calnelor.go.presentation.view.main.card.today

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.calnelor.go.R
import com.calnelor.go.common.enum_.MessageType
import com.calnelor.go.common.enum_.ServiceState
import com.calnelor.go.common.extension.getPositionInfo
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.Dlog
import com.calnelor.go.data.api.gson.card.selectMatchTodayCardList.SelectMatchCardList
import com.calnelor.go.data.api.impl.CardApiImpl
import com.calnelor.go.data.db.room.service.WaltzServiceDatabase
import com.calnelor.go.data.db.room.service.entity.ShowCardInfoEntity
import com.calnelor.go.data.viewmodel.MainViewModelFactory
import com.calnelor.go.data.viewmodel.http.TodayCardFragmentViewModel
import com.calnelor.go.presentation._util.CheckRequestProfileUpdate
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._custom.dialog.HeartDialog
import com.calnelor.go.presentation.view.main.MainActivity
import com.calnelor.go.presentation.view.main.card.BaseCardFragment
import com.calnelor.go.presentation.view.main.card.CardFragment
import com.calnelor.go.presentation.view.main.card.today.data.TodayCardFragmentBundleData
import com.calnelor.go.presentation.view.main.card.today.rv.TodayCardData
import com.calnelor.go.presentation.view.main.card.today.rv.TodayCardItemClickListener
import com.calnelor.go.presentation.view.main.card.today.rv.TodayCardListItem
import com.calnelor.go.presentation.view.main.card.today.rv.TodayCardRvAdapter
import com.calnelor.go.presentation.view.profile.activity.add.InitActivity
import com.calnelor.go.presentation.view.profile.activity.detail.ProfileDetailFeedActivity
import com.calnelor.go.presentation.view.profile.activity.detail.ProfileDetailOriginalActivity
import com.calnelor.go.presentation.view.setting.setting.activity.alarm.SettingAlarmActivity
import com.calnelor.go.presentation.view.setting.setting.activity.alarm.dto.SettingAlarmActivityStartDTO
import com.calnelor.go.presentation.widget.WaltzDialog
import com.calnelor.go.presentation.widget.WaltzToast

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Members such as viewCode, isCallReload, isLoadReconnectedWidget, fragmentRootView, startLoading,
 * stopLoading and callServicePause are not declared here and come from BaseCardFragment. Row
 * clicks go through the TodayCardItemClickListener built in setRecyclerView, not through onClick.
 */
class TodayCardFragment : BaseCardFragment(), View.OnClickListener {

    companion object {
        /**
         * newInstance writes the Parcelable under this key and onCreate reads it back, so both
         * must use this same constant.
         */
        private const val DEF_FRAGMENT_BUNDLE_ARG_KEY_TODAY_CARD_FRAGMENT =
            "today_card_fragment_bundle"

        /**
         * The values travel in the arguments Bundle because the system recreates fragments through
         * the no-argument constructor; onCreate restores isTodayCardFragment and viewCode from it.
         */
        fun newInstance(
            isTodayCardFragment: Boolean,
            viewCode: String
        ): TodayCardFragment {
            val fragment = TodayCardFragment()

            val args = Bundle()
            args.putParcelable(
                DEF_FRAGMENT_BUNDLE_ARG_KEY_TODAY_CARD_FRAGMENT, TodayCardFragmentBundleData(
                    isTodayCardFragment = isTodayCardFragment,
                    viewCode = viewCode
                )
            )
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Set in onPause and cleared in onResume; changeTimer reads it to choose between reloading at
     * once and only marking a reload as pending when the timer reaches zero.
     */
    private var isPause = false

    /**
     * Latest batch from the view model. Besides the card rows, it supplies the notice texts, the
     * empty message, the heart cost and card count for extra cards, and the profile fields used by
     * checkRequestProfileUpdate. The observer also compares against it by identity.
     */
    private var selectMatchCardList: SelectMatchCardList? = null

    /**
     * Assigned in setRecyclerView. Every notify call in this class needs it, so those paths must
     * run after setRecyclerView has completed with a non-null activity.
     */
    private lateinit var todayCardRvAdapter: TodayCardRvAdapter

    /**
     * A single thread builds batches one at a time, in the order they arrive. It lives as long as
     * the fragment, not the view, and is shut down in onDestroy.
     */
    private val executorService: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * The adapter is given this same list instance, so each change here must be followed by a
     * matching notify call on the UI thread. The field belongs to the fragment, so it outlasts
     * view recreation, which initItem relies on.
     */
    private val todayCardDataList: ArrayList<TodayCardData> = arrayListOf()

    /**
     * Full-width rows take both spans and each card takes one, which gives two cards per grid row.
     */
    private val toCardListSpanCount: Int = 2

    /**
     * Created lazily so that viewCode, restored in onCreate, is the value captured by the factory
     * and by CardApiImpl; the first access is in onViewCreated or onResume. Scoping it to the
     * fragment keeps the view model and its LiveData across view recreation.
     */
    val todayCardFragmentViewModel: TodayCardFragmentViewModel by lazy {
        ViewModelProvider(
            this, MainViewModelFactory(
                MainViewModelFactory.CommViewModelParamData(
                    viewCode = viewCode, commBaseApi = CardApiImpl(viewCode = viewCode)
                )
            )
        )[TodayCardFragmentViewModel::class.java]
    }

    /**
     * onActivityResult compares a result's callViewName with this value to ignore results meant
     * for another card fragment.
     */
    override fun currentFragmentName(): String {
        return viewCode
    }

    /**
     * A null parent makes the check null rather than false, so the reload still goes ahead; only a
     * parent known to be hidden stops it after the base reload.
     */
    override fun reloadFragment() {
        super.reloadFragment()

        if (parentFragment?.isVisible == false) {
            return
        }

        compulsionReload()
    }

    /**
     * Does nothing until reConnectedWidget has built the adapter. Otherwise it clears the pending
     * flag, trims the list back to its fixed leading rows, and asks the view model for the first
     * page.
     */
    override fun compulsionReload() {
        if (isLoadReconnectedWidget) {
            isCallReload = false

            super.reloadFragment()
            callRefreshTodayCardList()
            todayCardFragmentViewModel.input.initLoad()
        }
    }

    /**
     * Marks a reload as pending; onResume runs it once the parent fragment is visible.
     */
    override fun setShowReloadFlag() {
        super.setShowReloadFlag()
        isCallReload = true
    }

    /**
     * Points at the same object as the timer row that initItem adds; changeTimer finds the row's
     * current index through it.
     */
    private var timerCard: TodayCardData? = null

    /**
     * Makes sure the automatic initLoad in onResume happens once per fragment instance, and only
     * on a resume where the parent is visible.
     */
    private var initLoadOnResume = false

    override fun onPause() {
        super.onPause()

        isPause = true
    }

    override fun onDestroy() {
        super.onDestroy()

        executorService.shutdown()
    }

    /**
     * The pending reload runs first; after that comes the one-time initial load, which is skipped
     * for good once it has run.
     */
    override fun onResume() {
        super.onResume()

        Dlog.e("today onResume")

        isPause = false

        if (parentFragment?.isVisible == true && isCallReload) {
            compulsionReload()
        }

        if (initLoadOnResume) {
            return
        }

        if (parentFragment?.isVisible == true) {
            todayCardFragmentViewModel.input.initLoad()
            initLoadOnResume = true
        }
    }

    /**
     * True while a banner row sits at index 0. This shifts the fixed-row count in
     * callRefreshTodayCardList from 2 to 3 and adds a third full-width position in the span
     * lookup.
     */
    private var isShowEvent: Boolean = false

    /**
     * Passed to the adapter, and used to choose the fallback service id when an unblurred card is
     * stored.
     */
    var isTodayCardFragment: Boolean = false

    /**
     * The two profile-detail request codes get identical handling built on the same CheckState
     * parcel. The two profile-edit request codes only mark a reload as pending on RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Dlog.e("TodayCard " + this.viewCode + " onActivityResult")

        when (requestCode) {
            BaseActivity.DEF_INTENT_REQUEST_CODE_PROFILE_DETAIL_FEED -> {
                if (resultCode != Activity.RESULT_OK || data == null) {
                    return
                }

                val checkStateData: ProfileDetailFeedActivity.CheckState? =
                    data.getParcelableExtra("check_state_data")

                // Results with another callViewName were launched from a different card fragment
                // and are left for it.
                if (checkStateData == null || checkStateData.callViewName != currentFragmentName()) {
                    return
                }

                val finishShowDialogMsg =
                    checkStateData.finishShowDialogMsg
                // A null or empty message shows no dialog.
                if (finishShowDialogMsg != null && finishShowDialogMsg.isNotEmpty()) {
                    if (activity is BaseActivity) {
                        (activity as BaseActivity).showNormalDialog(msg = finishShowDialogMsg)
                    }
                }

                // Any of these outcomes means the card was acted on, so its row leaves the list.
                // position is the adapter position sent to openActivityProfile at click time; an
                // index that is out of range throws, and the catch falls back to a full reload.
                if (checkStateData.sendLikeNormal
                    || checkStateData.sendLikeManner
                    || checkStateData.sendLikePass
                    || checkStateData.sendReject || checkStateData.successMatching
                    || checkStateData.sendAccept
                ) {
                    try {
                        todayCardDataList.removeAt(checkStateData.position)
                        todayCardRvAdapter.notifyItemRemoved(checkStateData.position)

                        // The count includes the timer, empty and "more" rows. For example, 14
                        // rows left with more pages available calls readMore; otherwise the
                        // empty-state check runs.
                        if (todayCardDataList.size < 15 && todayCardFragmentViewModel.isReadMoreList) {
                            todayCardFragmentViewModel.input.readMore()
                        } else {
                            checkEmptyView()
                        }
                    } catch (e: Exception) {
                        reloadFragment()
                    }
                }

                // Complaint, block or request error defers a full reload to the next onResume.
                if (checkStateData.isComplainUser
                    || checkStateData.isBlockUser
                    || checkStateData.isRequestError
                ) {
                    isCallReload = true
                }
            }

            // Same steps as the feed branch, and the result parcel is also read as
            // ProfileDetailFeedActivity.CheckState.
            BaseActivity.DEF_INTENT_REQUEST_CODE_PROFILE_DETAIL_ORIGINAL -> {
                if (resultCode != Activity.RESULT_OK || data == null) {
                    return
                }

                val checkStateData: ProfileDetailFeedActivity.CheckState? =
                    data.getParcelableExtra("check_state_data")

                if (checkStateData == null || checkStateData.callViewName != currentFragmentName()) {
                    return
                }

                val finishShowDialogMsg =
                    checkStateData.finishShowDialogMsg
                if (finishShowDialogMsg != null && finishShowDialogMsg.isNotEmpty()) {
                    if (activity is BaseActivity) {
                        (activity as BaseActivity).showNormalDialog(msg = finishShowDialogMsg)
                    }
                }

                if (checkStateData.sendLikeNormal
                    || checkStateData.sendLikeManner
                    || checkStateData.sendLikePass
                    || checkStateData.sendReject || checkStateData.successMatching
                    || checkStateData.sendAccept
                ) {
                    try {
                        todayCardDataList.removeAt(checkStateData.position)
                        todayCardRvAdapter.notifyItemRemoved(checkStateData.position)

                        if (todayCardDataList.size < 15 && todayCardFragmentViewModel.isReadMoreList) {
                            todayCardFragmentViewModel.input.readMore()
                        } else {
                            checkEmptyView()
                        }
                    } catch (e: Exception) {
                        reloadFragment()
                    }
                }

                if (checkStateData.isComplainUser
                    || checkStateData.isBlockUser
                    || checkStateData.isRequestError
                ) {
                    isCallReload = true
                }
            }

            // A successful profile-init screen marks a reload as pending.
            InitActivity.DEF_INTENT_REQUEST_CODE_INIT_PROFILE_ACTIVITY -> {
                if (resultCode == Activity.RESULT_OK) {
                    isCallReload = true
                }
            }

            // A successful profile-management screen marks a reload as pending.
            BaseActivity.DEF_INTENT_REQUEST_CODE_PROFILE_MANAGEMENT -> {
                if (resultCode == Activity.RESULT_OK) {
                    isCallReload = true
                }
            }
        }
    }

    /**
     * If the arguments or the parcel are missing, isTodayCardFragment and viewCode keep their
     * defaults.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            arguments?.let {
                val bundle = it.getParcelable<TodayCardFragmentBundleData>(
                    DEF_FRAGMENT_BUNDLE_ARG_KEY_TODAY_CARD_FRAGMENT
                )
                bundle?.let { data ->
                    isTodayCardFragment = data.isTodayCardFragment
                    viewCode = data.viewCode
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The root is kept in fragmentRootView as well as returned. attachToRoot is false because
        // the fragment manager attaches the view itself.
        fragmentRootView =
            inflater.inflate(R.layout.fragment_card_today, container, false)
        return fragmentRootView!!
    }

    /* 뷰모델의 라이브데이터 감시 설정 */
    private fun setViewModelOutput() {
        todayCardFragmentViewModel.output.run {
            // Each emission runs reloadFragment, which stops after the base reload if the parent
            // is hidden.
            callReloadView().observe(viewLifecycleOwner) {
                reloadFragment()
            }

            /* 오늘의 카드 리스트 수신시 */
            showSelectMatchTodayCardList().observe(viewLifecycleOwner) {
                // A recreated view receives the last batch again, and its rows are already in the
                // kept list.
                if (it === selectMatchCardList) return@observe

                // Stored before the rows are built, so later click and empty-state checks read
                // this batch.
                selectMatchCardList = it

                selectMatchCardList?.let {
                    // True when the profile is not complete, or when either the self-photo or the
                    // main-photo inspection state is "0" or "3". Every card of the batch gets this
                    // value as isShowProfileUpdateBg.
                    val isProfileUpdateState =
                        !it.profileCompleteYn.isBoolean() || it.selfPhotoInspState == "0" || it.selfPhotoInspState == "3" || it.mainPhotoInspState == "0" || it.mainPhotoInspState == "3"

                    // Any batch, even an empty one, shows the list and hides the use-state panel.
                    view?.findViewById<RecyclerView>(R.id.rvTodayCardList)?.visibility = View.VISIBLE
                    view?.findViewById<LinearLayout>(R.id.liTodayCardUseStateRoot)?.visibility =
                        View.GONE

                    // Each card needs a Room lookup, and Room rejects main-thread queries by
                    // default, so the rows are built on the single-thread executor. The shared
                    // list is changed only on the UI thread, where batches are appended in the
                    // order they arrive.
                    executorService.execute {
                        // Read before this batch updates lastIdxId. A non-empty value means an
                        // earlier batch already appended a "more" row that has to be replaced, so
                        // this relies on lastIdxId being empty for the first batch of a load.
                        val hasPrevBatch = todayCardFragmentViewModel.lastIdxId.isNotEmpty()

                        val newCardDataList: ArrayList<TodayCardData> = arrayListOf()

                        val itemList = it.matchList
                        itemList?.let {
                            itemList.forEach { item ->
                                item?.let {
                                    // A stored row for this serviceId and photoItemKey means the
                                    // photo was unblurred earlier (the click handler writes such
                                    // rows). A missing row, a null activity or a null database
                                    // gives null, and the card is shown blurred.
                                    val showCardInfoEntity =
                                        activity?.let { WaltzServiceDatabase.getInstance()?.showCardInfoDao()?.selectByServiceIdAndPhotoItemKey(item.serviceId, item.photoItemKey) }

                                    // The view types in use are 0 banner, 1 timer, 2 card, 3 empty
                                    // and 4 "more"; showEmptyItemView and the span lookup switch
                                    // on these numbers.
                                    newCardDataList.add(
                                        TodayCardData(
                                        2, // 카드
                                        true,
                                        TodayCardListItem.TodayCardItemDTO(
                                            isBlur = showCardInfoEntity == null,
                                            serviceId = item.serviceId,
                                            serviceRno = item.serviceRno,
                                            matchUserId = item.matchUserId,
                                            photoItemKey = item.photoItemKey,
                                            appPhotoBlurUnlockYn = item.appPhotoBlurUnlockYn,
                                            tMainPhotoUrl = item.tMainPhotoUrl,
                                            photoList = item.photoList,
                                            nic = item.nic,
                                            age = item.age,
                                            jobName = item.jobName,
                                            distance = item.distance,
                                            userInfo1 = item.userInfo1,
                                            userInfo2 = item.userInfo2,
                                            addUserInfo = item.addUserInfo,
                                            badgeYn = item.badgeYn,
                                            badgeCount = item.badgeCount,
                                            inspCount = item.inspCount,
                                            expireDay = item.expireDay,
                                            profileViewMessageInfo = item.profileViewMessageInfo,
                                            isShowProfileUpdateBg = isProfileUpdateState
                                        )
                                    )
                                    )
                                    // Ends as the indexId of the last non-null item. A null or
                                    // empty matchList leaves it unchanged.
                                    todayCardFragmentViewModel.lastIdxId = item.indexId
                                }
                            }
                        }

                        // Each batch builds a fresh "more" row from the batch-level notice texts,
                        // and it replaces the previous one at the end of the list.
                        val moreBtnData = TodayCardData(
                                4, // 더보기 버튼
                                true,
                                TodayCardListItem.LastMoreBtn(
                                    noticeOpenInfoLeft = selectMatchCardList?.noticeOpenInfo,
                                    noticeOpenInfoRight = selectMatchCardList?.noticeOpenInfo2
                                )
                            )

                        // If the activity is gone, the built rows are dropped and not appended.
                        activity?.runOnUiThread {
                            if (hasPrevBatch) {
                                todayCardDataList.removeAt(todayCardDataList.size - 1) // 기존 더보기 삭제
                            }

                            // beforeListCount is the last kept row. Example: [timer, empty, c1, c2,
                            // more] loses "more" and leaves size 4, so new rows start at 4.
                            val beforeListCount = todayCardDataList.size - 1

                            todayCardDataList.addAll(newCardDataList)
                            todayCardDataList.add(todayCardDataList.size, moreBtnData)

                            // First batch: [timer, empty] gives beforeListCount 1; two cards plus
                            // "more" make size 5, so the insert starts at 2 with a count of
                            // 5-1-1=3. Later batch: the old "more" is reported removed at 4, and
                            // three cards plus the new "more" are inserted from 4 with a count of
                            // 8-3-1=4.
                            if (hasPrevBatch) {
                                todayCardRvAdapter.notifyItemRemoved(beforeListCount + 1)
                            }
                            todayCardRvAdapter.notifyItemRangeInserted(
                                beforeListCount + 1, todayCardDataList.size - beforeListCount - 1
                            )

                            // After each batch, decides whether the empty-state row should be
                            // shown or hidden.
                            checkEmptyView()
                        }
                    }
                }
            }

            /* 이벤트 배너 수신시 */
            showSelectEventHeaderBanner().observe(viewLifecycleOwner) { imageBannerDto ->
                isShowEventBanner(
                    false
                )

                // The observer first removes any existing banner, so repeated emissions never
                // stack banners; a banner is added back only for a non-empty URL.
                if (imageBannerDto.eventBannerImageUrl.isNotEmpty()) { // 이미지 URL 이 존재할때만
                    isShowEventBanner(
                        true, imageBannerDto.eventBannerImageUrl
                    )
                }
            }

            /* 카드 로딩바출력 및 리프레쉬 끄기 */
            isCardLoading().observe(viewLifecycleOwner) {
                // A false value also stops the swipe-refresh spinner that setSwipeRefresh starts.
                if (it) {
                    startLoading()
                } else {
                    stopLoading()

                    view?.findViewById<SwipeRefreshLayout>(R.id.srfTodayCardList)?.isRefreshing =
                        false
                }
            }

            /* 타이머 변경 */
            setReloadTimer().observe(viewLifecycleOwner) {
                // Each emission updates the countdown on the timer row.
                changeTimer(it)
            }

            callUserServiceStop().observe(viewLifecycleOwner) {
                callServicePause()
            }

            // A successful purchase of extra cards reloads the list.
            updateAddMatchToday().observe(viewLifecycleOwner) { result ->
                if (result) {
                    reloadFragment()
                }
            }

            // Refreshes the activity's left menu only when the host is MainActivity.
            reloadLeftMenu().observe(viewLifecycleOwner) {
                if (activity is MainActivity) {
                    (activity as MainActivity).loadLeftMenu()
                }
            }

            showBestCardClickToolTip().observe(viewLifecycleOwner) { message ->
                if (parentFragment is CardFragment) {
                    // A null or empty message hides the best-card guide popup; otherwise the popup
                    // shows the message.
                    if (message.isNullOrEmpty()) {
                        (parentFragment as CardFragment).showHasBestCardGuidePopup(false)
                    } else {
                        (parentFragment as CardFragment).showHasBestCardGuidePopup(
                            true, message
                        )
                    }
                }
            }

            chargeDailyMessageInfo().observe(viewLifecycleOwner) {
                // A null or non-numeric chargeHeart counts as 0; any non-zero amount refreshes the
                // left menu.
                if ((it.chargeHeart?.toIntOrNull() ?: 0) != 0) {
                    if (activity is MainActivity) {
                        (activity as MainActivity).loadLeftMenu()
                    }
                }

                // SNACKBAR and unrecognised types show nothing, and a null message skips the
                // DIALOG and TOAST cases.
                it.messageType?.let { messageType ->
                    when (MessageType.getItem(messageType)) {
                        MessageType.DIALOG -> {
                            it.message?.let { message ->
                                if (activity is BaseActivity) {
                                    (activity as BaseActivity).showNormalDialog(msg = message)
                                }
                            }
                        }

                        MessageType.TOAST -> {
                            it.message?.let { message ->
                                WaltzToast.show(message = message)
                            }
                        }

                        MessageType.SNACKBAR -> {}
                        else -> {}
                    }
                }
            }

            showAskNotificationSettingDialog().observe(viewLifecycleOwner) {
                if (it) {
                    // Only an explicit false continues; a true or null result returns without
                    // prompting.
                    val isCheckOnNotification =
                        (activity as BaseActivity).checkOnNotification("waltz_noti_normal")

                    if (isCheckOnNotification != false
                    ) {
                        return@observe
                    }

                    // The counter is stored in AppPreferences and raised before the dialog
                    // appears, so the prompt is offered at most three times across launches,
                    // whatever the user answers.
                    if (AppPreferences.getShowAskShowSystemAlarmDialogCount() < 3) {
                        AppPreferences.setShowAskShowSystemAlarmDialogCount(
                            AppPreferences.getShowAskShowSystemAlarmDialogCount().plus(1))

                        WaltzDialog.Builder(requireActivity()).setTitle(R.string.setting_alarm_off_ask_on_alarm_dialog_title)
                            .setMessage(R.string.setting_alarm_off_ask_on_alarm_dialog_msg)
                            .setLeftButton(R.string.cancel).setRightButton(R.string.ok)
                            .show().subscribe { result ->
                                if (result) {
                                    // OK opens alarm settings with a flag asking that screen to
                                    // start at the system alarm setting.
                                    startActivity(
                                        Intent(
                                            requireContext(), SettingAlarmActivity::class.java
                                        ).apply {
                                            putExtra(
                                                "alarm_setting_start_data",
                                                SettingAlarmActivityStartDTO(
                                                    showStartSystemAlarmSetting = true
                                                )
                                            )
                                        })
                                }
                            }
                    }
                }
            }
        }
    }

    /**
     * A null or empty server message both leave emptyMsg null, so showEmptyItemView falls back to
     * its built-in strings. For example, a message of null makes isEmpty() null, the check passes,
     * and null is copied.
     */
    private fun checkEmptyView() {
        var emptyMsg: String? = null

        val messageInfo = selectMatchCardList?.messageInfo
        messageInfo?.let { messageInfo ->
            if (messageInfo.message?.isEmpty() != true) {
                emptyMsg = messageInfo.message
            }
        }

        showEmptyItemView(emptyMsg)
    }

    /**
     * Observers are registered before the widgets exist. LiveData delivers values only once the
     * view lifecycle is started, which comes after this method, so the adapter is in place by
     * then.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setViewModelOutput()

        reConnectedWidget()
    }

    /**
     * Builds the rows, the adapter and the refresh gesture, then sets the flag that
     * compulsionReload checks.
     */
    fun reConnectedWidget() {
        initItem()

        setRecyclerView()

        setSwipeRefresh()

        isLoadReconnectedWidget = true
    }

    private fun setSwipeRefresh() {
        view?.findViewById<SwipeRefreshLayout>(R.id.srfTodayCardList)?.isEnabled = true
        // A pull runs reloadFragment; the spinner is turned off when isCardLoading later emits
        // false.
        view?.findViewById<SwipeRefreshLayout>(R.id.srfTodayCardList)?.setOnRefreshListener {
            reloadFragment()
        }
    }

    /* 타이머 설정 */
    private fun changeTimer(millisUntilFinished: Long?) {
        // Ticks are ignored until initItem has set timerCard. The index is looked up on each tick
        // because inserting or removing the banner moves the timer row by one.
        timerCard?.let { timerCard ->
            val index = todayCardDataList.indexOf(timerCard)
            val card = todayCardDataList[index]
            val item = card.todayCardListItem as TodayCardListItem.TodayCardTimer
            // A null tick is shown as 0, but only a real 0 triggers the reload below.
            item.nextMatchTime = millisUntilFinished ?: 0L

            // With the item animator removed, the per-tick notifyItemChanged redraws without a
            // change animation; it stays off for this RecyclerView.
            view?.findViewById<RecyclerView>(R.id.rvTodayCardList)?.itemAnimator = null
            todayCardRvAdapter.notifyItemChanged(index)

            millisUntilFinished?.let {
                if (millisUntilFinished == 0L) {
                    // At zero, the reload runs now if the fragment is resumed and the parent is
                    // visible or absent; otherwise it waits in isCallReload.
                    if (!isPause && (parentFragment == null || parentFragment?.isVisible == true)) {
                        reloadFragment()
                    } else {
                        isCallReload = true
                    }
                }
            }
        }
    }

    /* 리사이클러뷰 설정 */
    private fun setRecyclerView() {
        // With no activity, the adapter, layout manager and scroll listener are not set up.
        if (activity == null) {
            return
        }

        val clickListener = object : TodayCardItemClickListener {
            override fun onClick(position: Int) {
                // -1 is RecyclerView.NO_POSITION and is ignored.
                if (position == -1) {
                    return
                }

                // position indexes todayCardDataList directly, because the adapter is built over
                // this same list.
                val todayCardListItem = todayCardDataList[position].todayCardListItem

                if (todayCardListItem is TodayCardListItem.TodayCardItemDTO) { // 아이템 클릭시
                    // Stops the click whenever CheckRequestProfileUpdate.check returns true for
                    // the current batch.
                    if (checkRequestProfileUpdate()) { // 프로필 업데이트 필요 상태일때
                        return
                    }

                    // DIALOG, TOAST and SNACKBAR messages end the click, the first two after
                    // showing the message; other types fall through to the blur or profile step.
                    todayCardListItem.profileViewMessageInfo?.let { messageInfo ->
                        when (MessageType.getItem(messageInfo.messageType)) {
                            MessageType.DIALOG -> {
                                activity?.let {
                                    WaltzDialog.Builder(it).setMessage(messageInfo.message).show()
                                }
                                return
                            }

                            MessageType.TOAST -> {
                                WaltzToast.show(messageInfo.message)
                                return
                            }

                            MessageType.SNACKBAR -> return
                            else -> {}
                        }
                    }

                    // The first tap on a blurred card unblurs it. A tap on an unblurred card opens
                    // the profile with viewCode as request code and this position, which
                    // onActivityResult uses to match the result and remove the row.
                    if (todayCardListItem.isBlur) { // 블러 상태일때

                        if (todayCardListItem.matchUserId?.isNotEmpty() == true &&
                            todayCardListItem.serviceId?.isNotEmpty() == true &&
                            todayCardListItem.serviceRno?.isNotEmpty() == true
                        ) {
                            // The open-profile check is sent to the server only when all three ids
                            // are non-empty and the view model's isOpenProfileCheckApiYn flag is
                            // set.
                            if (todayCardFragmentViewModel.isOpenProfileCheckApiYn) {
                                todayCardFragmentViewModel.input.updateOpenProfileCheck(
                                    otherUserId = todayCardListItem.matchUserId,
                                    serviceId = todayCardListItem.serviceId,
                                    serviceRno = todayCardListItem.serviceRno
                                )
                            }
                        }

                        /* 블러 해제 on UI */
                        Thread {
                            // The Room write runs off the main thread. It happens only when
                            // appPhotoBlurUnlockYn is true; otherwise the card turns blurred again
                            // the next time its batch is rebuilt from the database. A null
                            // serviceId falls back to MATCH_TODAY or MATCH_BEST depending on
                            // isTodayCardFragment.
                            if (todayCardListItem.appPhotoBlurUnlockYn.isBoolean()) {
                                val tmpServiceId: String =
                                    if (todayCardListItem.serviceId != null) todayCardListItem.serviceId!! else if (isTodayCardFragment) ServiceState.MATCH_TODAY.value else ServiceState.MATCH_BEST.value
                                val tmpPhotoItemKey: String =
                                    if (todayCardListItem.photoItemKey != null) todayCardListItem.photoItemKey!! else ""
                                WaltzServiceDatabase.getInstance()?.showCardInfoDao()
                                    ?.replaceInsert(
                                        ShowCardInfoEntity(
                                            null,
                                            tmpServiceId,
                                            tmpPhotoItemKey
                                        )
                                    )
                            }

                            // The row is unblurred on screen whether or not it was stored, using
                            // the position captured at click time.
                            activity?.runOnUiThread {
                                todayCardListItem.isBlur = false
                                todayCardRvAdapter.notifyItemChanged(position)
                            }
                        }.start()

                    } else {
                        (activity as BaseActivity).openActivityProfile(
                            requestCode = viewCode,
                            position = position,
                            isMyProfile = false,
                            isFirst = false,
                            otherUserId = todayCardListItem.matchUserId ?: "",
                            serviceId = todayCardListItem.serviceId ?: "",
                            serviceRno = todayCardListItem.serviceRno ?: ""
                        )
                    }

                } else if (todayCardListItem is TodayCardListItem.TodayCardTimer) { // 타이머 상태 클릭시
                    // Tapping the timer row offers extra cards for hearts, after the same
                    // profile-update check as cards.
                    if (checkRequestProfileUpdate()) { // 프로필 업데이트 필요 상태일때
                        return
                    }

                    (activity as BaseActivity).showAskUseHeartDialog(
                        type = HeartDialog.HeartType.HEART,
                        title = selectMatchCardList?.addCardHeartQty.toString(),
                        btnOkTitle = getString(R.string.more_card_btn_title),
                        content = String.format(
                            getString(R.string.card_today_card_add_more_card_ask_dialog_msg),
                            selectMatchCardList?.addCardPeople
                        )
                    ).subscribe { result ->
                        if (result) {
                            // Elvis binds tighter than <, so a non-numeric or missing balance
                            // counts as 0. For example, a balance of "abc" against a cost of 5
                            // shows the not-enough-heart dialog and sends no request.
                            if (AppPreferences.getUserHeartQty().toIntOrNull() ?: 0 < selectMatchCardList!!.addCardHeartQty) { // 하트 부족한 경우
                                (activity as BaseActivity).showNotEnoughHeartDialog()
                                return@subscribe
                            }

                            /* 카드 추가 */
                            todayCardFragmentViewModel.input.requestAddMatchCard()
                        }
                    }

                } else if (todayCardListItem is TodayCardListItem.EmptyItemDTO) { // 아이템이 Empty 상태인 경우
                    // NORMAL_EMPTY and the "more" row both switch the parent to the
                    // "tab_after_user" tab; NO_PROFILE_COMPLETE opens profile setup; other empty
                    // types do nothing.
                    when (todayCardListItem.emptyType) {
                        TodayCardListItem.EmptyItemType.NORMAL_EMPTY -> {
                            if (parentFragment is CardFragment) {
                                (parentFragment as CardFragment).selectMainMenu("tab_after_user")
                            }
                        }

                        TodayCardListItem.EmptyItemType.NO_PROFILE_COMPLETE -> {
                            if (activity is BaseActivity) {
                                (activity as BaseActivity).openActivityInitProfile()
                            }
                        }

                        else -> {}
                    }
                } else if (todayCardListItem is TodayCardListItem.LastMoreBtn) {
                    if (parentFragment is CardFragment) {
                        (parentFragment as CardFragment).selectMainMenu("tab_after_user")
                    }
                }
            }
        }

        // The adapter receives the same list and listener instances, so changes made here and in
        // the click handler are the adapter's data.
        todayCardRvAdapter = TodayCardRvAdapter(
            requireActivity(), isTodayCardFragment, todayCardDataList, clickListener
        )
        view?.findViewById<RecyclerView>(R.id.rvTodayCardList)?.adapter = todayCardRvAdapter

        val gridLayoutManager = GridLayoutManager(requireActivity(), toCardListSpanCount)
        // Without a banner, positions 0 and 1 (timer and empty row) span the full width; with a
        // banner, positions 0 to 2 do. Cards after that take one span, and the "more" row always
        // takes the full width.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return try {
                    when (todayCardDataList[position].viewType) {
                        4 -> { // 더보기 버튼
                            toCardListSpanCount
                        }

                        else -> {
                            if (isShowEvent) {
                                when (position) {
                                    0 -> {
                                        toCardListSpanCount
                                    }

                                    1 -> {
                                        toCardListSpanCount
                                    }

                                    2 -> {
                                        toCardListSpanCount
                                    }

                                    else -> {
                                        1
                                    }
                                }
                            } else {
                                when (position) {
                                    0 -> {
                                        toCardListSpanCount
                                    }

                                    1 -> {
                                        toCardListSpanCount
                                    }

                                    else -> {
                                        1
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    toCardListSpanCount
                }
            }
        }

        view?.findViewById<RecyclerView>(R.id.rvTodayCardList)?.layoutManager = gridLayoutManager

        view?.findViewById<RecyclerView>(R.id.rvTodayCardList)
            ?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)

                    val positionInfo = view?.findViewById<RecyclerView>(R.id.rvTodayCardList)
                        ?.getPositionInfo()
                    positionInfo?.let {
                        // Runs on scroll-state changes, not on every scrolled pixel. For example,
                        // if defItemCount were 20, then with 30 rows and row 20 last visible, 30
                        // <= 20+10 and readMore is called.
                        if (it.totalItemCount <= (it.lastVisibleItemPosition + (todayCardFragmentViewModel.defItemCount / 2))) {
                            todayCardFragmentViewModel.input.readMore()
                        }
                    }
                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                }
            })
    }

    /* 아이템 초기화 */
    private fun initItem() {
        // The timer row comes first, followed by the initially hidden empty row. Refresh keeps
        // both rows, and timerCard keeps a reference so changeTimer can find the timer row again.
        // A list kept from an earlier view already holds both rows.
        if (todayCardDataList.isNotEmpty()) {
            return
        }

        // View type 1 is the timer, starting at 0 ms.
        val timerItem = TodayCardData(
            1, true, TodayCardListItem.TodayCardTimer(0L)
        )
        timerCard = timerItem
        todayCardDataList.add(timerItem)

        // The empty row starts hidden with height 0; showEmptyItemView sets its visibility,
        // height, message and type later.
        todayCardDataList.add(
            TodayCardData(
                3, false, TodayCardListItem.EmptyItemDTO(
                    height = 0,
                    emptyMsg = getString(
                        R.string.card_today_card_list_empty_text
                    ),
                    emptyType = TodayCardListItem.EmptyItemType.NORMAL_EMPTY,
                    noticeOpenInfoLeft = selectMatchCardList?.noticeOpenInfo,
                    noticeOpenInfoRight = selectMatchCardList?.noticeOpenInfo2
                )
            )
        )
    }

    /* 카드 리프레쉬 */
    private fun callRefreshTodayCardList() {
        /* 배너, 타이머, Empty 아이템은 유지 */
        val skipCount: Int =
            if (isShowEvent) 3 else 2

        if (todayCardDataList.lastIndex >= skipCount) {
            todayCardDataList.subList(skipCount, todayCardDataList.lastIndex + 1).clear()
        }
        // The whole adapter is refreshed because a range of varying size was removed; this needs
        // setRecyclerView to have run.
        todayCardRvAdapter.notifyDataSetChanged()
    }

    /* 이벤트 배너 표시 */
    private fun isShowEventBanner(isShow: Boolean, bannerUrl: String = "") {
        // An empty URL hides the banner no matter what isShow says. Only index 0 is checked for a
        // banner row.
        if (bannerUrl.isEmpty()) {
            isShowEvent = false

            if (todayCardDataList[0].todayCardListItem is TodayCardListItem.ImageBannerDTO) {
                todayCardDataList.removeAt(0)
                todayCardRvAdapter.notifyDataSetChanged()
            }

            return
        }

        if (isShow) {
            isShowEvent = true

            // Inserting at 0 moves every other row down by one, which is why the span lookup and
            // the refresh trim depend on isShowEvent.
            todayCardDataList.add(
                0,
                TodayCardData(
                    0,
                    true,
                    TodayCardListItem.ImageBannerDTO(
                        imageUrl = bannerUrl,
                        actionType = TodayCardListItem.ImageBannerDTO.ActionType.VIEW_IN_APP_WEB_VIEW
                    )
                )
            )
            todayCardRvAdapter.notifyDataSetChanged()
        } else {
            isShowEvent = false

            if (todayCardDataList[0].todayCardListItem is TodayCardListItem.ImageBannerDTO) {
                todayCardDataList.removeAt(0)
                todayCardRvAdapter.notifyDataSetChanged()
            }
        }
    }

    /* 아이템 Empty 표기 */
    private fun showEmptyItemView(emptyMsg: String?) {
        // The loop remembers the last empty row seen. At the first card, it marks that row hidden
        // and returns, so any card present keeps the empty state off. Because the empty row sits
        // before the cards, it is found first.
        var emptyItem: TodayCardData? = null

        for (data in todayCardDataList) {
            when (data.viewType) {
                2 -> { // 카드
                    emptyItem?.isVisible = false
                    return
                }

                3 -> { // Empty
                    emptyItem = data
                }
            }
        }

        // With no cards in the list, a trailing "more" row is dropped.
        if (todayCardDataList.last().viewType == 4) {
            todayCardDataList.remove(todayCardDataList.last())
        }

        val itemView = emptyItem

        // An empty row that is already visible only gets fresh notice texts. EmptyItemDTO has
        // copy, so it is a data class, and the structural comparison redraws only when a text
        // actually changed.
        if (itemView?.isVisible == true) {
            val item = itemView.todayCardListItem as TodayCardListItem.EmptyItemDTO
            val oldItem = item.copy()
            item.noticeOpenInfoLeft = selectMatchCardList?.noticeOpenInfo
            item.noticeOpenInfoRight = selectMatchCardList?.noticeOpenInfo2

            if (oldItem != item) {
                todayCardRvAdapter.notifyDataSetChanged()
            }
        } else {
            // The remaining work runs 500 ms later on the main looper. If the view or RecyclerView
            // is gone by then, nothing changes.
            Handler(Looper.getMainLooper()).postDelayed({
                activity?.runOnUiThread {
                    val rvTotalHeight = view?.findViewById<RecyclerView>(R.id.rvTodayCardList)?.height
                    val rvVisibleHeight =
                        view?.findViewById<RecyclerView>(R.id.rvTodayCardList)?.computeVerticalScrollExtent()

                    if (rvTotalHeight == null || rvVisibleHeight == null) {
                        return@runOnUiThread
                    }

                    itemView?.isVisible = true
                    val item = itemView?.todayCardListItem as TodayCardListItem.EmptyItemDTO
                    item.noticeOpenInfoLeft = selectMatchCardList?.noticeOpenInfo
                    item.noticeOpenInfoRight = selectMatchCardList?.noticeOpenInfo2
                    // The empty row takes up the space left over. For example, a RecyclerView 1600
                    // px tall with a vertical scroll extent of 400 gives the row a height of 1200.
                    item.height = rvTotalHeight!! - rvVisibleHeight!!

                    /* 프로필 완성 여부 확인 */
                    when (todayCardFragmentViewModel.isProfileCompleteYn) {
                        false -> {
                            item.emptyMsg = emptyMsg ?: getString(
                                R.string.empty_view_msg_profile_complete
                            )
                            item.emptyType =
                                TodayCardListItem.EmptyItemType.NO_PROFILE_COMPLETE
                        }

                        else -> {
                            item.emptyMsg = emptyMsg ?: getString(
                                R.string.card_today_card_list_empty_text
                            )
                            item.emptyType = TodayCardListItem.EmptyItemType.NORMAL_EMPTY
                        }
                    }

                    todayCardRvAdapter.notifyDataSetChanged()
                }
            }, 500)
        }
    }

    private fun checkRequestProfileUpdate(): Boolean {
        // The return inside let leaves the method with the check's result. With no batch yet, the
        // method falls through to false, so clicks proceed. A null profileCompleteYn is passed as
        // "n".
        val result = selectMatchCardList?.let {
            return CheckRequestProfileUpdate.check(
                activity = (activity as BaseActivity),
                profileCompleteYn = it.profileCompleteYn ?: "n",
                mainPhotoInspState = it.mainPhotoInspState ?: "",
                selfPhotoInspState = it.selfPhotoInspState ?: ""
            )
        }

        return result ?: false
    }

    override fun onClick(v: View) {

    }
}
