/*
 * The login screen clears the message-room table on a background thread, binds the view model and
 * mounts the email and social login fragments. The social fragment's callback starts loading and
 * sends an SNS login request. On success, login details are stored in preferences and the main
 * screen opens. On result "001104", the SNS session is signed out and sign-up opens through the
 * view model's goJoinForSocial event. Other view model events open sign-up, account lookup, the
 * main screen or the login/join screen, and the executor created here is shut down in onDestroy.
 */
package com.calnelor.go.presentation.view.sign.login.activity

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.LoginType
import com.calnelor.go.common.enum_.SocialConnectionType
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.db.room.service.WaltzServiceDatabase
import com.calnelor.go.data.remote.api.LoginApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.login.LoginResponseModel
import com.calnelor.go.databinding.ActivityLoginBinding
import com.calnelor.go.domain.model.vo.SnsInfoVo
import com.calnelor.go.presentation.sns.SnsLoginManager
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.sign.find.FindActivity
import com.calnelor.go.presentation.view.sign.join.JoinActivity
import com.calnelor.go.presentation.view.sign.login.fragment.EmailLoginFragment
import com.calnelor.go.presentation.view.sign.login.fragment.SocialLoginFragment
import com.calnelor.go.presentation.view.sign.login.viewmodel.LoginViewModel
import java.util.concurrent.Executors
import okhttp3.ResponseBody
import retrofit2.Call

class LoginActivity : BaseActivity() {

    override fun layoutId(): Int = R.layout.activity_login

    override fun currentViewCodeName() = javaClass.simpleName
    /**
     * A single background thread for the database delete in onCreate, so that work stays off the
     * main thread.
     */
    private val executorService = Executors.newSingleThreadExecutor()

    /**
     * Created lazily on first use; ViewModelProvider scopes it to this activity and keeps the same
     * instance across configuration changes.
     */
    private val viewModel: LoginViewModel by lazy {
        ViewModelProvider(this).get(LoginViewModel::class.java)
    }

    private val emailFragment = EmailLoginFragment()
    /**
     * Assigned in onCreate; onActivityResult reads it, and reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var socialFragment : SocialLoginFragment

    /**
     * Sent as the last argument of the SNS login request: "ULLA-3" when no social connection type
     * is saved, "ULLA-2" otherwise.
     */
    var viewCode: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // The ?. chain does nothing if the database instance or the DAO is null.
        executorService.execute {
            WaltzServiceDatabase.getInstance()?.msgRoomListDao()?.deleteAll()
        }

        val binding = DataBindingUtil.setContentView<ActivityLoginBinding>(this, layoutId())
            .apply {
                viewModel = this@LoginActivity.viewModel
                lifecycleOwner = this@LoginActivity
            }

        val layoutRoot = findViewById<LinearLayout>(R.id.layoutRoot)
        setKeyboardHideEventAtView(layoutRoot)

        // 로고부가텍스트
        if (AppPreferences.getLogoBottomMessage().isNotEmpty()) {
            binding.logoMessage.text = AppPreferences.getLogoBottomMessage()
        } else {
            binding.logoMessage.text = ""
        }

        //이메일, 소셜 로그인 부분 붙이기
        addFragment(findViewById<FrameLayout>(R.id.layoutEmail).id, emailFragment)

        // A saved social connection type tells the view model that a social login was used before.
        if(AppPreferences.getSocialConnectionType() != null){
            viewModel.input.isSocialHistory(true)
        }

        // Passes the saved connection type, or ALL when none is saved, so the fragment's offering
        // follows the last social login.
        socialFragment = SocialLoginFragment.newInstance(AppPreferences.getSocialConnectionType()
            ?: SocialConnectionType.ALL, true)
        if(AppPreferences.getSocialConnectionType() == null) {
            viewCode = "ULLA-3"
        } else {
            viewCode = "ULLA-2"
        }
        addFragment(findViewById<FrameLayout>(R.id.layoutSocial).id, socialFragment)

        // Converts the fragment's result into an SnsInfoVo, mapping the service name through
        // SocialConnectionType.getItem. The loading started here is stopped by finishRequest,
        // success or the goJoinForSocial observer.
        observe(socialFragment.callback()){
            startLoading()
            selectSnsUserLogin(
                SnsInfoVo(
                    SocialConnectionType.getItem(it.type.serviceName),
                    it.userId,
                    it.token,
                    it.email,
                    it.loginAppleClientSecret,
                    it.loginSnsRefreshToken
                )
            )
        }


        observe(viewModel.goJoinForEmail) {
            val intent = Intent(this@LoginActivity, JoinActivity::class.java)
            intent.putExtra("loginType", LoginType.EMAIL)
            startActivity(intent)
        }

        // Stops the loading started by the social callback. An unregistered SNS user lands here
        // from the login request's "001104" error.
        observe(viewModel.goJoinForSocial) { sns ->
            stopLoading()
            val intent = Intent(this@LoginActivity, JoinActivity::class.java)
            intent.putExtra("loginType", LoginType.SOCIAL)
            intent.putExtra("sns", sns)
            startActivity(intent)
        }

        observe(viewModel.goFindUserInfo) {
            val intent = Intent(this@LoginActivity, FindActivity::class.java)
            startActivity(intent)
        }

        observe(viewModel.goMainActivity) {
            stopLoading()
            startMainActivity(null)
        }

        // NEW_TASK with CLEAR_TASK drops the whole back stack, finish() removes this screen, and
        // overridePendingTransition(0,0) turns off the transition animation.
        observe(viewModel.goLoginJoinView) {
            val intent = Intent(this@LoginActivity, LoginJoinActivity::class.java)
                .apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
            startActivity(intent)
            finish()
            overridePendingTransition(0,0)
        }

    }

    /**
     * Every result is forwarded unfiltered to the social fragment, which gets no requestCode
     * screening here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        socialFragment.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        // shutdown() lets an already queued delete finish but rejects new tasks. It runs before
        // super.onDestroy().
        executorService.shutdown()
        super.onDestroy()
    }

    /**
     * SNS 정보로 유저 정보 받아오기
     * @param snsLoginVo : 로그인 하려는 SNS 정보
     */
    private fun selectSnsUserLogin(snsLoginVo: SnsInfoVo) {

        // viewCode is read when the call is built, after onCreate has set it from the saved
        // connection type.
        val call = RetrofitUtils.provideRetrofit().create(
            LoginApi::class.java
        ).selectSnsUserLogin(
            snsLoginVo.serviceName.value,
            snsLoginVo.socialId,
            snsLoginVo.accessToken,
            snsLoginVo.loginAppleClientSecret,
            snsLoginVo.loginSnsRefreshToken,
            viewCode
        )

        // ResponseUtil runs the call for this screen's code name and reports the outcome through
        // the Result callbacks below.
        ResponseUtil(
            this,
            currentViewCodeName(),
            call,
            LoginResponseModel::class.java,
            object : ResponseUtil.Result<LoginResponseModel> {
                override fun startRequest() {}
                // Stops the loading begun in the social callback.
                override fun finishRequest() {
                    stopLoading()
                }
                override fun error(commResponse: CommResponse) {
                    // Only result code "001104", no account for this SNS user, causes a local
                    // action: signing out of the SNS session and opening social sign-up. Other
                    // errors change nothing here.
                    when (commResponse.resultCode) {
                        "001104" -> {
                            SnsLoginManager(this@LoginActivity).logout()
                            viewModel.goJoinForSocial.value = snsLoginVo
                        }
                    }
                }
                // The mapped user's login key and gender are saved together with login type SOCIAL
                // and the provider used, before the main screen opens.
                override fun success(data: LoginResponseModel) {
                    val userInfo = data.mapperMyUserVo()

                    //preference setting
                    AppPreferences.loginKey = userInfo.loginKey
                    AppPreferences.setLoginType(LoginType.SOCIAL)
                    AppPreferences.setSocialConnectionType(snsLoginVo.serviceName)
                    AppPreferences.setGender(userInfo.gender)

                    stopLoading()
                    startMainActivity(null)
                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {
                }
            },
            null
        )

    }
}
