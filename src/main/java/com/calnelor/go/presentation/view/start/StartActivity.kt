/*
 * Runs app startup. A splash fragment is shown, the view model is asked to start its intro check,
 * and its outputs then drive the screen: swapping the content container to a service-check or
 * update fragment, finishing the activity, or downloading profile metadata. Once the metadata is
 * ready, first-launch preferences choose between a permission fragment and asking the view model
 * whether to show the intro. The view model's answer routes, after a one-second delay, to the
 * login flow, the intro activity or the main activity, and a successful intro result also leads to
 * login.
 */
package com.calnelor.go.presentation.view.start

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import com.calnelor.go.R
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.ProfileDataUtil
import com.calnelor.go.data.api.impl.StartActivityApiImpl
import com.calnelor.go.data.viewmodel.MainViewModelFactory
import com.calnelor.go.data.viewmodel.StartActivityViewModel
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.sign.login.activity.LoginActivity
import com.calnelor.go.presentation.view.sign.login.activity.LoginJoinActivity
import com.calnelor.go.presentation.view.start.data.ServiceCheckFragmentData
import com.calnelor.go.presentation.view.start.data.UpdateFragmentData
import com.calnelor.go.presentation.view.start.fragment.AppCheckFragment
import com.calnelor.go.presentation.view.start.fragment.SplashFragment
import com.calnelor.go.presentation.view.start.fragment.UpdateCheckFragment
import com.calnelor.go.presentation.view.start.fragment.permission.PermissionFragment
import com.calnelor.go.presentation.view.start.intro.IntroActivity
import com.calnelor.go.presentation.widget.WaltzDialog

class StartActivity : BaseActivity() {

    /**
     * Built on first access through MainViewModelFactory, passing this screen's view code both as
     * a parameter and to the API implementation; ViewModelProvider keeps one instance across
     * configuration changes.
     */
    val startActivityViewModel
            by lazy {
                ViewModelProvider(
                    this, MainViewModelFactory(
                        MainViewModelFactory.CommViewModelParamData(
                            currentViewCodeName(),
                            StartActivityApiImpl(currentViewCodeName())
                        )
                    )
                ).get(StartActivityViewModel::class.java)
            }

    override fun layoutId(): Int = R.layout.activity_start

    override fun currentViewCodeName(): String = ViewCodeState.StartActivity.viewCode

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The splash is added first into layoutContent, and every later screen replaces it in that
        // same container.
        showSplash()
        startActivityViewModel
            .checkIntroStart()
        setObserver()
    }

    private fun setObserver() {
        startActivityViewModel.run {
            isSuccessIntroCheck().observe(this@StartActivity){
            }
            getOutput().isCallFinish().observe(this@StartActivity){
                finish()
            }
            // The remaining time is multiplied by 1000 before it reaches the fragment, so 90
            // arrives as 90000.
            getOutput().showServiceCheckView().observe(this@StartActivity){ data ->
                showCheckServiceView(data.title, data.content, data.timeRemaining * 1000)
            }
            getOutput().showUpdateView().observe(this@StartActivity){ data ->
                showUpdateView(data.appVersion, data.title, data.content)
            }
            getOutput().startDownProfileMetaData().observe(this@StartActivity){
                downProfileMetaData()
            }
            // Every routing result waits 1000 ms on the main looper before it acts, which keeps
            // the splash on screen that long.
            getOutput().checkShowIntroResult().observe(this@StartActivity){ type ->
                Handler(Looper.getMainLooper()).postDelayed({
                    when(type){
                        StartActivityViewModel.CheckShowIntroType.GO_LOGIN_ACTIVITY -> {
                            goLoginActivity()
                        }
                        StartActivityViewModel.CheckShowIntroType.SHOW_INTRO -> {
                            // The intro is started with request code INTRO, and onActivityResult
                            // goes on to login only when it returns RESULT_OK.
                            startActivityForResult(Intent(this@StartActivity, IntroActivity::class.java), INTRO)
                        }
                        StartActivityViewModel.CheckShowIntroType.START_MAIN_ACTIVITY -> {
                            startMainActivity(null, intent)
                        }
                    }
                }, 1000)
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    /**
     * When the metadata check reports true, the first-start checks run; when it reports false, an
     * error dialog is shown.
     */
    private fun downProfileMetaData() {
        ProfileDataUtil.create(this).let { profileDataUtil ->
            observe(profileDataUtil.checkUpdate()) { result: Boolean ->
                if (result) {
                    checkFirstStart()
                } else {
                    val subject =
                        WaltzDialog.Builder(this@StartActivity).setMessage(R.string.fail_set_metadata)
                            .show()
                    // The activity finishes when the dialog's subject emits, so a metadata failure
                    // ends startup.
                    subject.subscribe {
                        finish()
                    }
                }
            }
        }
    }

    /**
     * The first-launch flag is cleared before branching, so the guide checks below run only on the
     * first launch.
     */
    private fun checkFirstStart() {
        if (AppPreferences.isFirstStartApp()) {
            AppPreferences.setFirstStartApp(false)
            // The guide flag is compared to the literal "y"; null or any other value takes the
            // else branch.
            if ("y" == AppPreferences.getAppAuthGuideViewVisibleYn()) {
                // level app단위 권한 설정 안내
                replaceFragment(
                    findViewById<FrameLayout>(R.id.layoutContent).id,
                    PermissionFragment.newInstance()
                )
            } else {
                // The intro-show preference is set to true only when the intro guide flag is
                // exactly "n"; the view model is asked either way.
                if ("n" == AppPreferences.getAppIntroGuideViewVisibleYn()) {
                    AppPreferences.setIntroShow(true)
                }
                startActivityViewModel.getInput().checkShowIntro()
            }
        } else {
            startActivityViewModel.getInput().checkShowIntro()
        }
    }

    private fun showSplash() {
        addFragment(
            findViewById<FrameLayout>(R.id.layoutContent).id,
            SplashFragment()
        )
    }

    private fun goLoginActivity() {
        // 프로필 props 초기화
        AppPreferences.setProfileInitIndex(-1)
        AppPreferences.setInitProfileValues()
        // With no saved login type, the user goes to the join screen; otherwise to the login
        // screen.
        val intent: Intent = if (AppPreferences.getLoginType() == null) {
            Intent(this@StartActivity, LoginJoinActivity::class.java)
        } else {
            Intent(this@StartActivity, LoginActivity::class.java)
        }
        startActivity(intent)
        // Finishing removes this activity from the back stack, so Back does not return to the
        // splash.
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == INTRO && resultCode == RESULT_OK) {
            goLoginActivity()
        }
    }

    private fun showUpdateView(appVersion: String, title: String, content: String) {
        replaceFragment(
            findViewById<FrameLayout>(R.id.layoutContent).id,
            UpdateCheckFragment.newInstance(
                UpdateFragmentData(
                    appVersion,
                    title,
                    content
                )
            )
        )
    }

    private fun showCheckServiceView(title: String, content: String, timeRemaining: Long) {
        replaceFragment(
            findViewById<FrameLayout>(R.id.layoutContent).id,
            AppCheckFragment.newInstance(
                ServiceCheckFragmentData(
                    title,
                    content,
                    timeRemaining
                )
            )
        )
    }

    companion object {
        /**
         * Request code that matches the intro activity's result in onActivityResult.
         */
        const val INTRO = 1010
    }
}
