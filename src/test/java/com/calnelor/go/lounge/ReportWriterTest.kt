/*
 * Checks the report flow from a post's detail. A reader opens another member's post by view code,
 * picks the report item in the detail's popup menu, chooses a reason on ProfileComplainActivity
 * and confirms twice. The writer's user id is read right after writePost, while the writer is
 * still signed in, and is later compared with the reportUserId the detail sends. The report
 * screen's result is handed back to the detail by hand. The detail must then finish with RESULT_OK
 * and a CheckStatus whose userComplain is set.
 */
package com.calnelor.go.lounge

import com.calnelor.go.testing.findText
import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.core.content.ContextCompat
import com.calnelor.go.R
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.ProfileDataUtil
import com.calnelor.go.presentation.view.main.lounge.activity.list_detail.FeedListDetailActivity
import com.calnelor.go.presentation.view.profile.activity.complain.ProfileComplainActivity
import com.calnelor.go.presentation.view.profile.activity.complain.dto.ProfileComplainActivityDTO
import com.calnelor.go.testing.signIn
import com.calnelor.go.testing.startMain
import com.calnelor.go.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class ReportWriterTest {

    /** From a post's menu a reader reports its writer with a reason; the post screen then closes. */
    @Test
    fun readerReportsTheWriterOfAPost() {
        val title = "Report me ${System.nanoTime()}"
        val rno = writePost("daniel@example.com", title)
        val writer = AppPreferences.loginKey!!.userId

        signIn("yuna@example.com")
        // The reasons are a profile code group, synced as StartActivity does.
        val codes = ProfileDataUtil.create(RuntimeEnvironment.getApplication()).checkUpdate()
        waitUntil { codes.value == true }
        val main = startMain()
        // goViewCode with the post's serviceRno makes main start FeedListDetailActivity, which
        // startNext then builds from main's last started intent.
        main.goViewCode(ViewCodeState.피드_상세.viewCode, rno)
        val (_, detail) = startNext(main, FeedListDetailActivity::class.java)
        waitUntil { shows(detail, title) }

        detail.findViewById<View>(R.id.ivSocialDetailMoreBtn).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(R.string.profile_complain_btn_title_report))
        val (intent, report) = startNext(detail, ProfileComplainActivity::class.java)
        assertEquals(writer, intent.getParcelableExtra<ProfileComplainActivityDTO>(ProfileComplainActivity.DEF_INTENT_DATA_KEY_PROFILE_COMPLAIN_ACTIVITY_DTO)!!.reportUserId)

        waitUntil { shows(report, "Offensive photos") }
        // The first tap selects the reason. Idling the main looper lets posted UI work finish, so
        // the second tap and the color check see the settled state.
        findText(report.window.decorView, "Offensive photos")!!.performClick()
        // Tapping the chosen reason again keeps it chosen (blue).
        shadowOf(Looper.getMainLooper()).idle()
        findText(report.window.decorView, "Offensive photos")!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ContextCompat.getColor(report, R.color.font_blue), findText(report.window.decorView, "Offensive photos")!!.currentTextColor)
        report.findViewById<View>(R.id.tvProfileComplainRequestBtn).performClick()
        // The first confirm answers the send question, and the second closes the completion dialog
        // the wait matches. Only after that second confirm is the report screen finishing.
        confirmDialog()
        waitUntil { latestDialogMessage() == report.getString(R.string.profile_complain_dialog_complain_complete_msg) }
        confirmDialog()
        assertTrue(report.isFinishing)

        shadowOf(detail).receiveResult(intent, shadowOf(report).resultCode, shadowOf(report).resultIntent)
        assertTrue(detail.isFinishing)
        val status = shadowOf(detail).resultIntent.getParcelableExtra<FeedListDetailActivity.CheckStatus>(FeedListDetailActivity.DEF_INTENT_DATA_KEY_CHECK_STATUS)!!
        assertTrue(status.userComplain)
        assertEquals(Activity.RESULT_OK, shadowOf(detail).resultCode)
    }
}
