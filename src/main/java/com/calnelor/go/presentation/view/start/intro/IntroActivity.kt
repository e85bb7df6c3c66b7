/*
 * Shows the intro pages in a secure window and closes on a throttled skip tap or on a leftward
 * drag on the last page. Every exit runs finish, which stores that the intro was shown. Back
 * presses are ignored.
 */
package com.calnelor.go.presentation.view.start.intro

import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.common.utils.AppPreferences
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_intro.*
import java.util.concurrent.TimeUnit

class IntroActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // FLAG_SECURE blocks screenshots and screen recording of these pages.
        window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.activity_intro)

        initViews()
        // RESULT_OK is set up front, so the caller gets it whichever way the screen closes.
        setResult(RESULT_OK)
    }

    private fun initViews() {
        val introAdapter = IntroAdapter(supportFragmentManager)

        viewPager.adapter = introAdapter
        if (viewPager != null) {
            // With three pages, the finishing drag is armed from index 2.
            viewPager.setGesturePage(introAdapter.count - 1)
            viewPager.setListener(object : FinishListener {
                override fun onfinish() {
                    finish()
                }
            })
        }

        tabLayout.setupWithViewPager(viewPager, true)

        tvSkip.apply {
            clicks().throttleFirst(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe {
                    finish()
                }
        }
    }

    override fun finish() {
        super.finish()
        AppPreferences.setIntroShow(true)
    }

    override fun onBackPressed() {}
}
