/*
 * Base for fragments that listen on a shared Otto bus for BusCallError events and respond with a
 * retry view, a server-stop screen, an app restart or a settings redirect. It also forwards
 * toolbar, loading, navigation and tab-layout work to the hosting activity. The listener is
 * registered in onCreate and unregistered in onDestroy. Most branches act only when the event's
 * callViewClassName equals currentFragmentName(). The retry view goes into a FrameLayout with id
 * flErrorServiceCheck, looked up under fragmentRootView, and at most one view is inserted at a
 * time.
 */
package com.calnelor.go.presentation.view._base

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData

import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding3.view.clicks
import com.squareup.otto.Bus
import com.squareup.otto.Subscribe
import com.calnelor.go.R
import com.calnelor.go.common.bus.BusCallError
import com.calnelor.go.common.bus.BusProvider
import com.calnelor.go.common.extension.observeNotNull
import com.calnelor.go.common.utils.DeviceUtil
import com.calnelor.go.presentation.view._custom.RetryConnectView
import com.calnelor.go.presentation.view.main.MainActivity

abstract class BaseFragment : Fragment() {

    /**
     * Key compared against each event's callViewClassName, and also the back-stack entry name used
     * by addFragment and replaceFragment.
     */
    abstract fun currentFragmentName(): String

    lateinit var busProvider: Bus

    lateinit var baseBusEventListener: Any

    var isLoadReconnectedWidget = false
    var isCallReload: Boolean = false
    var viewCode = ""

    /**
     * Root that showRetryLayout searches for the error container; while it is null no retry view
     * can be shown.
     */
    var fragmentRootView: View? = null
    /**
     * Cached error container; null means showRetryLayout looks it up again on its next call.
     */
    var errorFrameLayout: FrameLayout? = null
    /**
     * Retry view currently inside errorFrameLayout, or null when none has been inserted by this
     * fragment.
     */
    private var retryConnectView: RetryConnectView? = null

    // 탭 간격 (기본값 설정)
    val defTabLayoutIndicatorPadding: Int = 60
    var fragmentTitle: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Otto finds @Subscribe methods by reflection on the registered object, so the handler
        // lives in this anonymous object; its BusCallError parameter type selects which posted
        // events reach it.
        baseBusEventListener = object {
            @Subscribe
            fun onBusCallErrorEvent(event: BusCallError) {
                when (event.serviceErrorType) {
                    is BusCallError.ServiceErrorType.RestartApp -> {
                        // RestartApp is ignored unless the name matches and the host is a
                        // BaseActivity.
                        if (event.callViewClassName == currentFragmentName() && activity is BaseActivity) {
                            (activity as BaseActivity).restartApp()
                        }
                    }
                    is BusCallError.ServiceErrorType.ServerStop -> {
                        if (event.callViewClassName == currentFragmentName()) {
                            var title = ""
                            var msg = ""

                            // Message type 1 picks one of three bundled title/content pairs by
                            // errorMessageCode (for example, code 2 gives server_stop_title_02 and
                            // server_stop_content_02); type 2 uses server-sent text with null
                            // turned into an empty string; any other type or code leaves both
                            // empty and the stop screen is still shown.
                            when (event.serviceErrorType.errorMessageType) {
                                1 -> {
                                    when (event.serviceErrorType.errorMessageCode) {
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
                                }
                                2 -> {
                                    title =
                                        event.serviceErrorType.serverErrorTitle
                                            ?: ""
                                    msg =
                                        event.serviceErrorType.serverErrorContent
                                            ?: ""
                                }
                            }

                            (activity as BaseActivity).showStopServerFragment(
                                title, msg,
                                event.serviceErrorType.remainingDateMs
                            )
                        }
                    }
                    is BusCallError.ServiceErrorType.RemoveRetryView -> {
                        if (event.callViewClassName == currentFragmentName()) {
                            removeRetryLayout()
                        }
                    }
                    is BusCallError.ServiceErrorType.ServiceStop -> {
                        if (event.callViewClassName == currentFragmentName()) {
                            // The button label defaults to the retry string; stop types 1 and 2
                            // blank it, and type 3 blanks the title by writing into the event
                            // object itself rather than a local copy.
                            var retryNm: String =
                                getString(R.string.retry)
                            when (event.serviceErrorType.serviceStopType) {
                                1 -> {
                                    retryNm = ""
                                }
                                2 -> {
                                    retryNm = ""
                                }
                                3 -> {
                                    event.serviceErrorType.title =
                                        ""
                                }
                            }

                            showRetryLayout(
                                event.serviceErrorType.title,
                                event.serviceErrorType.content,
                                event.serviceErrorType.timeRemaining,
                                retryNm,
                                event.serviceErrorType.retryFunc
                            )
                        }
                    }
                    is BusCallError.ServiceErrorType.ServicePause -> {
                        if (event.callViewClassName == currentFragmentName()) {
                            // Service pause uses fixed strings and no countdown; its button opens
                            // settings through the host only when the host is a BaseActivity.
                            showRetryLayout(
                                title = getString(R.string.comm_error_service_pause_title),
                                subTitle = getString(R.string.comm_error_service_pause_sub_title),
                                timeRemaining = null,
                                btnTitle = getString(R.string.comm_error_service_pause_btn_title)
                            ) {
                                // 설정 이동
                                if (activity != null && activity is BaseActivity) {
                                    (activity as BaseActivity).callSettingService()
                                }
                            }
                        }
                    }
                    is BusCallError.ServiceErrorType.ConnectionError -> {
                        // ShowErrorCurrentScreen needs a name match; ShowErrorMainScreen shows
                        // only in a fragment whose name is "MainActivity"; any other rule shows
                        // the retry view in every registered fragment, whatever its name.
                        when (event.showRule) {
                            BusCallError.ShowRule.ShowErrorCurrentScreen -> {
                                if (currentFragmentName() == event.callViewClassName) {
                                    showRetryLayout(
                                        event.serviceErrorType.title,
                                        event.serviceErrorType.content,
                                        null,
                                        resources.getString(R.string.retry),
                                        event.serviceErrorType.retryFunc
                                    )
                                }
                            }
                            BusCallError.ShowRule.ShowErrorMainScreen -> {
                                if (currentFragmentName() == "MainActivity") {
                                    showRetryLayout(
                                        event.serviceErrorType.title,
                                        event.serviceErrorType.content,
                                        null,
                                        resources.getString(R.string.retry),
                                        event.serviceErrorType.retryFunc
                                    )
                                }
                            }
                            else -> {
                                showRetryLayout(
                                    event.serviceErrorType.title,
                                    event.serviceErrorType.content,
                                    null,
                                    resources.getString(R.string.retry),
                                    event.serviceErrorType.retryFunc
                                )
                            }
                        }
                    }
                }
            }
        }
        // Paired with the unregister in onDestroy, so the same listener instance receives events
        // from onCreate until onDestroy.
        BusProvider.getInstance().register(baseBusEventListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        BusProvider.getInstance().unregister(baseBusEventListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The container and retry view belong to the destroyed view; the next view looks them up anew.
        retryConnectView = null
        errorFrameLayout = null
    }

    open fun setShowReloadFlag() {

    }

    /**
     * The default reload only removes the retry view, so overrides that skip super leave it on
     * screen.
     */
    open fun reloadFragment() {
        removeRetryLayout()
    }

    open fun compulsionReload() {

    }

    // 서비스 일시정지 에러 이벤트 발송
    fun callServicePause() {
        // Posts with this fragment's own name and ShowErrorCurrentScreen, so the ServicePause
        // branch above shows the pause view in whichever registered fragment reports the same
        // name.
        BusProvider.getInstance().post(
            BusCallError(
                currentFragmentName(),
                BusCallError.ShowRule.ShowErrorCurrentScreen,
                BusCallError.ServiceErrorType.ServicePause(null),
                null
            )
        )
    }

    // 재시도 및 Api 요청 에러 처리 Show
    fun showRetryLayout(
        title: String?,
        subTitle: String?,
        timeRemaining: Long?,
        btnTitle: String,
        retryEvent: (() -> Unit)?
    ) {

        // 레이아웃 확인
        if (errorFrameLayout == null) {
            // The container is resolved lazily, because fragmentRootView may not be set when the
            // fragment is created.
            errorFrameLayout = fragmentRootView?.findViewById(R.id.flErrorServiceCheck)
        }

        // 레이아웃 확인 ( view 가 있는지 체크, 없는 경우에만 view 삽입시킨다 )
        if (errorFrameLayout?.childCount == 0 || errorFrameLayout == null) {

            // The outer test also passes when the container is missing, so this check is what
            // stops insertion; while a retry view is present, later errors are dropped and the
            // first view's text and callback stay.
            if (errorFrameLayout != null) {

                retryConnectView = RetryConnectView(
                    requireActivity() as Activity, title, subTitle, timeRemaining, btnTitle, retryEvent
                )

                errorFrameLayout?.addView(retryConnectView)
                // The floating button is hidden while the retry view covers the screen.
                showFloatBtn(false)
            }
        }
    }

    // 하단 floating btn 노출 유무
    private fun showFloatBtn(isShow: Boolean) {
        // Only MainActivity has a floating button; for other hosts this is a no-op.
        if (activity is MainActivity) {
            (activity as MainActivity).showFloatingBtn(isShow)
        }
    }


    /*
       재시도 및 Api 요청 에러 처리 Remove view
    */
    private fun removeRetryLayout() {
        // Both references are cleared, so the next showRetryLayout looks the container up again
        // instead of reusing a stale one.
        if (errorFrameLayout != null && retryConnectView != null) {
            errorFrameLayout?.removeView(retryConnectView)
            retryConnectView = null
            errorFrameLayout = null
        }
    }


    fun setToolbar(title: Int) {
        if (activity != null && activity is BaseActivity) {
            (activity as BaseActivity).setToolbar(title)
        }
    }

    fun setKeyboardHideEventAtView(view: View) {
        // Each click on the view hides the soft keyboard, if the fragment is still attached.
        view.clicks().subscribe {
            if(activity != null) {
                DeviceUtil.hideKeyboard(activity!!)
            }
        }
    }

    /**
     * Adds the new fragment into the container that holds this fragment's view, tags it with its
     * class name, and records a back-stack entry named after this fragment.
     * commitAllowingStateLoss lets this run after state is saved, but the transaction can then be
     * lost on restore.
     */
    fun addFragment(fragment: BaseFragment) {
        activity?.apply {
            this.supportFragmentManager.beginTransaction()
                .add((view?.parent as ViewGroup).id, fragment, fragment.javaClass.toString())
                .addToBackStack(this@BaseFragment.currentFragmentName())
                .commitAllowingStateLoss()
        }
    }

    /**
     * Pops the top back-stack entry before the replace is queued, so the new fragment takes that
     * entry's place instead of stacking on top of it.
     */
    fun replaceFragment(fragment: BaseFragment) {
        activity?.apply {
            this.supportFragmentManager.apply {
                popBackStack()

                this.beginTransaction()
                    .replace((view?.parent as ViewGroup).id, fragment, fragment.javaClass.toString())
                    .addToBackStack(this@BaseFragment.currentFragmentName())
                    .commitAllowingStateLoss()
            }
        }
    }

    /**
     * Forwards to BaseActivity.startLoading and does nothing for other hosts; by default there is
     * no dimming and back press and cancel are not blocked.
     */
    fun startLoading(
        dimAmount: Float = 0f,
        isDisableBackPress: Boolean = false,
        isInfinityLoading: Boolean = false,
        isCancelable: Boolean = false
    ) {
        // Copied into a local val so the smart cast to BaseActivity holds; the activity getter
        // could return a different value on each read.
        val activity = activity
        if (activity != null) {
            if (activity is BaseActivity) {
                activity.startLoading(
                    dimAmount,
                    isDisableBackPress = isDisableBackPress,
                    isInfinityLoading = isInfinityLoading,
                    isCancelable = isCancelable
                )
            }
        }
    }

    fun stopLoading() {
        val activity = activity
        if (activity != null) {
            if (activity is BaseActivity) {
                activity.stopLoading()
            }
        }
    }


    /**
     * Treats the TabLayout's first child as the strip of tab views. It removes their minimum width
     * and side padding so the indicator matches the title width, and sets margins converted from
     * dp to px. Example at density 2.0 with external 16dp (32px) and internal 4dp (8px) over three
     * tabs: tab 0 gets start 32/end 8, tab 1 gets 8/8, tab 2 gets 8/32. A single tab takes the i
     * == 0 branch and gets 32/8.
     */
    fun wrapTabIndicatorToTitle(tabLayout: TabLayout, externalMarginDp: Int, internalMarginDp: Int) {
        val tabStrip = tabLayout.getChildAt(0)
        if (tabStrip is ViewGroup) {
            val tabStripChildCount = tabStrip.childCount

            for (i in 0 until tabStripChildCount) {
                val tabView = tabStrip.getChildAt(i)

                //set minimum width to 0 for instead for small texts, indicator is not wrapped as expected
                tabView.minimumWidth = 0

                // set padding to 0 for wrapping indicator as title
                tabView.setPadding(0, tabView.paddingTop, 0, tabView.paddingBottom)

                // setting custom margin between tabs
                if (tabView.layoutParams is MarginLayoutParams) {
                    val layoutParams = tabView.layoutParams as MarginLayoutParams

                    val externalMarginPx = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        externalMarginDp.toFloat(),
                        this.activity!!.resources.displayMetrics
                    ).toInt()
                    val internalMarginPx = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        internalMarginDp.toFloat(),
                        this.activity!!.resources.displayMetrics
                    ).toInt()
                    when {
                        i == 0 -> settingMargin(
                            layoutParams,
                            externalMarginPx,
                            internalMarginPx
                        )
                        i == tabStripChildCount - 1 -> settingMargin(
                            layoutParams,
                            internalMarginPx,
                            externalMarginPx
                        )
                        else -> settingMargin(
                            layoutParams,
                            internalMarginPx,
                            internalMarginPx
                        )
                    }
                }
            }

            // Margins were changed in place on the existing layout params, so a new layout pass is
            // needed to apply them.
            tabLayout.requestLayout()
        }
    }

    /**
     * On API 17 and later, the relative start/end margins and the absolute left/right margins are
     * both set to the same values; older versions only have left/right.
     */
    private fun settingMargin(layoutParams: MarginLayoutParams, start: Int, end: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            layoutParams.marginStart = start
            layoutParams.marginEnd = end
            layoutParams.leftMargin = start
            layoutParams.rightMargin = end
        } else {
            layoutParams.leftMargin = start
            layoutParams.rightMargin = end
        }
    }

    /**
     * Member extension usable inside subclasses; it passes this fragment as the lifecycle owner to
     * observeNotNull, so observation follows the fragment's lifecycle.
     */
    fun <T> LiveData<T>.observe(observer: (T) -> Unit) {
        observeNotNull(this@BaseFragment, observer)
    }
}
