/*
 * Shows a landing screen with email sign-up, a link to the login screen, social login and an
 * optional ad video that replays a set number of times. onCreate builds the views and wires the
 * clicks, then checkVideo picks either the video or the logo. The VideoView's prepared and
 * completion listeners share the player, play count and volume flag through fields. Each social
 * sign-in result from the embedded fragment is sent to the server. Success stores the login keys
 * and opens the main screen, while result code 001104 opens social sign-up instead.
 */
package com.calnelor.go.presentation.view.sign.login.activity

import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.URLUtil

import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.GenderType
import com.calnelor.go.common.enum_.LoginType
import com.calnelor.go.common.enum_.SocialConnectionType
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.LoginApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.login.selectSnsUserLogin.SelectSnsUserLogin
import com.calnelor.go.domain.model.vo.LoginKeyVo
import com.calnelor.go.domain.model.vo.SnsInfoVo
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.sign.join.JoinActivity
import com.calnelor.go.presentation.view.sign.login.fragment.SocialLoginFragment

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_login_join.*

import okhttp3.ResponseBody

import retrofit2.Call

class LoginJoinActivity : BaseActivity() {

    private lateinit var socialFragment: SocialLoginFragment
    /**
     * Read once when the activity is constructed; a value of zero or less makes checkVideo show
     * the logo instead of the video.
     */
    private val playMaxCount = AppPreferences.getRepeatAdVideoCount()
    private var playCount = 0
    /**
     * Set by the prepared listener and cleared once playback ends, so it is null before
     * preparation and after the last replay.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Starts false, so the video begins muted when the prepared listener calls setVolume.
     */
    private var isVolumeOn = false

    override fun layoutId(): Int {
        return R.layout.activity_login_join
    }

    override fun currentViewCodeName(): String {
        return javaClass.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initViews()

        checkVideo()
    }

    private fun checkVideo() {
        val url = AppPreferences.getLoginJoinAdVideoUrl()
        // A non-empty URL with a positive count that fails isValidUrl matches neither branch, so
        // the logo and video root keep the visibility set by the layout.
        if( 0 < url.length && 0 < playMaxCount ){
            if(URLUtil.isValidUrl(url)){
                playVideo(url)
            }
        }else{
            liLoginJoinLogo.visibility = View.VISIBLE
            clLoginJoinVideoRoot.visibility = View.GONE
        }
    }


    private fun playVideo(videoUrl: String?) {
        if( videoUrl != null){
            val uri = Uri.parse(videoUrl)

            vvLoginJoin.setVideoURI(uri)

            vvLoginJoin.setOnCompletionListener(onCompletionListener)

            // The player exists only once the video is prepared, so starting, volume and the sound
            // button are all set up here, and the video root is shown only at this point.
            vvLoginJoin.setOnPreparedListener { mp ->
                mediaPlayer = mp
                mediaPlayer?.start()
                // Runs after start so that isPlaying is already true, otherwise setVolume would
                // leave the volume unchanged.
                setVolume(isVolumeOn)

                clLoginJoinVideoRoot.visibility = View.VISIBLE
                liLoginJoinLogo.visibility = View.GONE

                btnLoginJoinSoundControl.setOnClickListener { v ->
                    setVolume(!isVolumeOn)
                }
            }

        }else{
            // Reached from the completion listener when the replays are used up: the logo is shown
            // and the player reference dropped; an exception from stop is ignored.
            liLoginJoinLogo.visibility = View.VISIBLE

            try{
                mediaPlayer?.stop()
                mediaPlayer = null
                vvLoginJoin.setVideoURI(null)
                clLoginJoinVideoRoot.visibility = View.GONE
            }catch (e: Exception){
            }
        }
    }

    // Replays the ad video until playMaxCount is reached, then falls back to the logo
    private val onCompletionListener = MediaPlayer.OnCompletionListener {
        // With playMaxCount 3, the first and second completions rewind and restart, and the third
        // calls playVideo(null), so the video plays three times.
        playCount ++

        if( playCount < playMaxCount ) {
            mediaPlayer?.seekTo(0)
            mediaPlayer?.start()
        }else{
            playVideo(null)
        }
    }


    private fun setVolume(isOn: Boolean){
        // Acts only while the video is playing; otherwise the button image and isVolumeOn stay as
        // they were, so a tap during a pause has no effect.
        if( null != mediaPlayer && mediaPlayer!!.isPlaying){
            if( isOn ) {
                btnLoginJoinSoundControl.setBackgroundResource(R.drawable.btn_sound_on)
                mediaPlayer?.setVolume(1f, 1f)
            }else{
                btnLoginJoinSoundControl.setBackgroundResource(R.drawable.btn_sound_off)
                mediaPlayer?.setVolume(0f, 0f)
            }

            isVolumeOn = isOn
        }
    }


    fun initViews(){
        socialFragment = SocialLoginFragment.newInstance(SocialConnectionType.ALL)
        addFragment(layoutSocial.id, socialFragment)


        if( 0 < AppPreferences.getLogoBottomMessage().length ){
            logo_message.text = AppPreferences.getLogoBottomMessage()
        }else{
            logo_message.text = ""
        }

        // throttleFirst passes the first click and drops the rest for one second, so a double tap
        // opens a single sign-up screen.
        btnEmailJoin.clicks().throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe {
                    val intent = Intent(this, JoinActivity::class.java)
                    intent.putExtra("loginType", LoginType.EMAIL)
                    startActivity(intent)
                }

        layoutLogin.clicks().throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe {
                    goLoginActivity()
                }

        // Each social sign-in result from the fragment is copied into an SnsInfoVo, with the
        // service name mapped through SocialConnectionType.getItem.
        observe(socialFragment.callback()){ call ->
            val info = SnsInfoVo(
                    SocialConnectionType.getItem(call.type.serviceName),
                    call.userId,
                    call.token,
                    call.email,
                    call.loginAppleClientSecret,
                    call.loginSnsRefreshToken
            )

            selectSnsUserLogin(info)
        }
    }

    private fun selectSnsUserLogin(snsInfoVo: SnsInfoVo){
        // ResponseUtil sends the call and reports back through the Result callbacks; startRequest,
        // finishRequest and failure are empty, so a network failure leaves the screen unchanged.
        ResponseUtil(
                this,
                currentViewCodeName(),
                RetrofitUtils.provideRetrofit().create(LoginApi::class.java).selectSnsUserLogin(
                        snsInfoVo.serviceName.value,
                        snsInfoVo.socialId,
                        snsInfoVo.accessToken,
                        snsInfoVo.loginAppleClientSecret,
                        snsInfoVo.loginSnsRefreshToken,
                        "ULLA-1"
                ),
                SelectSnsUserLogin::class.java,
                object : ResponseUtil.Result<SelectSnsUserLogin> {
                    override fun startRequest() {

                    }

                    override fun finishRequest() {

                    }

                    override fun failure(call: Call<ResponseBody>, t: Throwable) {

                    }

                    // Any other error code is ignored.
                    override fun error(error: CommResponse) {
                        // No account linked to this social login yet: start social sign-up
                        if( error.resultCode == "001104" ){
                            // The fragment's social session is logged out before the sign-up
                            // screen opens with the same social data.
                            socialFragment.logout()
                            joinForSocial(snsInfoVo) }
                    }

                    override fun success(result: SelectSnsUserLogin) {
                        // The login type, keys, nation code and gender are all stored before the
                        // main screen opens.
                        AppPreferences.setLoginType(LoginType.SOCIAL)
                        AppPreferences.setSocialConnectionType(snsInfoVo.serviceName)
                        AppPreferences.loginKey = LoginKeyVo(
                                result.userId,
                                result.jwtId,
                                result.privateKey
                        )
                        AppPreferences.setNationCode(result.nationCode)
                        AppPreferences.setGender(GenderType.getItem(result.gender))

                        goMainActivity()
                    }
                },
                null
        )
    }

    private fun goLoginActivity(){
        val intent = Intent(this, LoginActivity::class.java)
        // The login screen starts as the only activity in a new task; finish and
        // overridePendingTransition(0, 0) close this screen without an animation.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)

        finish()
        overridePendingTransition(0, 0)
    }

    private fun goMainActivity(){
        startMainActivity(null)
    }

    private fun joinForSocial(snsInfo: SnsInfoVo){
        val intent = Intent(this, JoinActivity::class.java)
        intent.putExtra("loginType", LoginType.SOCIAL)
        // The social data travels to JoinActivity as an extra, so SnsInfoVo must be a type
        // putExtra accepts.
        intent.putExtra("sns", snsInfo)
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passing the result on lets the fragment handle sign-in results that are delivered to
        // this activity.
        socialFragment.onActivityResult(requestCode, resultCode, data)
    }
}
