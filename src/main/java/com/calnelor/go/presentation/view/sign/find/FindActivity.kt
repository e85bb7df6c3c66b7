/*
 * Hosts the account-info recovery flow. On creation it places either FindLoginInfoFramgent or
 * FindEmailFragment in the content frame, chosen by LocationUtil.isCiCheckCountry(). Fragments
 * talk back through the activity-scoped FindViewModel, and the activity observes that model's
 * output to drive the toolbar's right button, the title placement and the jump to the main screen.
 * Activity results arrive here and are forwarded to whichever fragment currently occupies the
 * content frame, because the fragments start their auth screens through the activity.
 */
package com.calnelor.go.presentation.view.sign.find

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.utils.LocationUtil
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.CommApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.comm.selectMenuLayout.SelectMenuLayout
import com.calnelor.go.presentation.view._base.BaseActivity

import okhttp3.ResponseBody

import retrofit2.Call

/**
 * 가입정보 찾기 Activity
 */
class FindActivity : BaseActivity() {

    /**
     * Request codes for the auth screens; FindEmailFragment starts SMS auth with AUTH_FOR_SMS.
     */
    companion object {
        const val AUTH_FOR_CI = 3001
        const val AUTH_FOR_SMS = 3002
    }

    /**
     * Scoped to this activity, so every fragment that fetches it with its activity gets this same
     * instance and its shared state.
     */
    private val viewModel: FindViewModel by lazy {
        ViewModelProviders.of(this).get(FindViewModel::class.java)
    }

    override fun currentViewCodeName(): String = this@FindActivity::class.java.simpleName

    override fun layoutId(): Int = R.layout.activity_find

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setKeyboardHideEventAtView(findViewById<FrameLayout>(R.id.layoutContent))
        setBackBtn(true)

        addFragment(
            findViewById<FrameLayout>(R.id.layoutContent).id,
            if (LocationUtil.isCiCheckCountry()) FindLoginInfoFramgent() else FindEmailFragment()
        )

        // When a pop leaves a single fragment, its onStart is called again so it re-applies its
        // own toolbar title and right button, which the popped fragment had replaced.
        supportFragmentManager.addOnBackStackChangedListener {
            if ((supportFragmentManager.fragments.size) == 1)
                (supportFragmentManager.fragments[0] as Fragment).onStart()
        }

        with(viewModel.output) {
            // Before leaving for the main screen the FCM id is sent; startMainActivity runs in
            // finishRequest, so navigation happens whatever the outcome of that request.
            observe(goMainActivity()) {
                ResponseUtil(
                    activity = null,
                    callViewName = currentViewCodeName(),
                    callResponseBody = RetrofitUtils.provideRetrofit().create(CommApi::class.java).updateFcmId(),
                    resultGsonClass = SelectMenuLayout::class.java,
                    responseResult = object : ResponseUtil.Result<SelectMenuLayout> {
                        override fun startRequest() {}
                        override fun success(data: SelectMenuLayout) {}
                        override fun finishRequest() {
                            startMainActivity(null)
                        }
                        override fun error(commResponse: CommResponse) {}
                        override fun failure(call: Call<ResponseBody>, throwable: Throwable) {}
                    },
                    callCurrentFun = null
                )
            }

            // Each emission is a pair of a string resource id, where 0 hides the button, and an
            // optional click action.
            observe(rightButton()) {
                if (it.first != 0) {
                    findViewById<TextView>(R.id.tvBtnRight).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tvBtnRight).text = getString(it.first)
                }
                else {
                    findViewById<TextView>(R.id.tvBtnRight).visibility = View.GONE
                }
                it.second?.let { listener ->
                    findViewById<TextView>(R.id.tvBtnRight).clicks().subscribe {
                        listener.invoke()
                    }
                }

                val textParams =
                    RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    )
                // With the button visible, the title sits right of the left button with a 15dp
                // margin; otherwise it is centred in the bar. Worked: at a density of 2.625, 15dp
                // becomes 39.375 and dpToPx truncates it to 39px.
                if (findViewById<TextView>(R.id.tvBtnRight).isVisible) {
                    textParams.addRule(RelativeLayout.RIGHT_OF, R.id.tvBtnLeft)
                    textParams.addRule(RelativeLayout.CENTER_VERTICAL)
                    textParams.leftMargin = dpToPx(applicationContext, 15F)
                }
                else {
                    textParams.addRule(RelativeLayout.CENTER_IN_PARENT)
                }
                findViewById<TextView>(R.id.tvTitle).layoutParams = textParams
            }
        }
    }


    // UTIL -----------
    fun dpToPx(context: Context, dp: Float) =
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            context.resources.displayMetrics
        ).toInt()


    // EVENT ------------------------------------------------------------------------------------------------------------
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The fragment in the content frame is the one that asked for the result, so it receives
        // the request and result codes unchanged.
        val currentFragment = supportFragmentManager.findFragmentById(R.id.layoutContent)
        currentFragment?.onActivityResult(requestCode, resultCode, data)
    }
}
