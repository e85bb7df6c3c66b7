/*
 * A developer test screen. On creation it sets a preference flag, wires a throttled button that
 * moves on to StartActivity, and fills test TextViews with styled text parsed from HTML markup.
 * makeHtml picks the Html.fromHtml overload by API level. setTextView feeds it a sample with
 * colours, headings, a paragraph, an anchor, bold and underline, plus two reply-style snippets
 * with a bold name. makeImageSpan builds a one-character span drawn as a 20dp-square drawable.
 */
package com.calnelor.go.presentation.dev

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.widget.ImageView
import android.widget.TextView
import androidx.collection.CircularArray
import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.DeviceUtil
import com.calnelor.go.common.utils.Dlog
import com.calnelor.go.presentation.view.start.StartActivity
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * Hilt generates Hilt_DevActivity as a subclass of the given BaseActivity, so this screen inherits
 * BaseActivity's layoutId and currentViewCodeName contract through that generated class.
 */
@AndroidEntryPoint(com.calnelor.go.presentation.view._base.BaseActivity::class)
class DevActivity : Hilt_DevActivity() {
    val circularArray = CircularArray<ImageView>()

    override fun currentViewCodeName(): String {
        return javaClass.simpleName
    }

    override fun layoutId(): Int {
        return R.layout.activity_dev
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The flag is written before any widget is wired, so opening this screen always leaves it
        // true in AppPreferences.
        AppPreferences.setFireShowOpenSecretAdvice(true)

        reConnectedWidget()

        val pp: Parcel = Parcel.obtain()
    }

    private fun reConnectedWidget() {
        setBtn()
    }

    private fun setBtn() {
        val tvBtnTestDevelop01 : TextView = findViewById(R.id.tvBtnTestDevelop01)

        // throttleFirst on the main thread lets the first click in each one-second window through
        // and drops the rest, so a quick double tap starts StartActivity once.
        tvBtnTestDevelop01.clicks()
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe{
                    startActivity(Intent(this, StartActivity::class.java))
                    // Finishing here takes this test screen off the back stack, so Back from
                    // StartActivity does not return to it.
                    finish()
                }

        setTextView()
    }

    private fun setTextView() {
        val testHtml : TextView = findViewById(R.id.testHtml)
        testHtml.text = makeHtml("<font color='#199200'>글자색상</font></br>\n" +
                "<h1><font color='#199200'>H1+font color</font> Title</h1>\n" +
                "<h2>H2 Title</h2>\n" +
                "<p>Paragraph<br> New line<br></p>\n" +
                "<a href=\"https://blog.example\">Supported links</a><br>\n" +
                "<b>Bold Test</b><br>\n" +
                "<u>Underscore</u>")

        val replyOther  = "다른사람 댓글<br>" +
                "<b>물랑루즈</b>님이 미소를 지었습니다."

        findViewById<TextView>(R.id.testReplyOther).text = makeHtml(replyOther)

        val writeReply  = ("나의 댓글 좋아요<br>" +
                "<b>작성자</b>님이 미소를 지었습니다.")

        findViewById<TextView>(R.id.testReplyWrite).text = makeHtml(writeReply)

        // With index 10, the range 0..(index - 1) holds ten values, so this logs i = 0 through i =
        // 9.
        val index = 10;
        for (i in 0..(index - 1)) {
            Dlog.e("i = $i")
        }
    }

    private fun makeHtml(htmlText : String) : Spanned {
        val result: Spanned
        // The two-argument overload exists from API 24 (N). FROM_HTML_MODE_LEGACY keeps the block
        // spacing of the old one-argument call, which older devices use instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY)
        } else {
            result = Html.fromHtml(htmlText)
        }
        return result
    }

    /**
     * Returns a one-character SpannableString whose single character is drawn as the drawable,
     * bottom-aligned with the text. SPAN_INCLUSIVE_INCLUSIVE makes the span also cover text later
     * inserted at either edge.
     */
    private fun makeImageSpan(context: Context, drawable: Drawable): Spannable {
        // Placeholder character replaced by the image
        val spannable = SpannableString("!")

        // Adjust size of emoji
        drawable.setBounds(0, 0, DeviceUtil.dpToPx(context, 20), DeviceUtil.dpToPx(context, 20))

        // Add image span into spannable string
        spannable.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, spannable.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

        return spannable
    }
}
