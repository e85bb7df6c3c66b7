/*
 * Robolectric tests of customer inquiries. The first test goes through the full flow on a fresh
 * member: it writes an inquiry through BoardAddActivity, feeds the result back to the list by
 * hand, opens the inquiry, replies, and checks the reply on the server through BoardApi. The
 * second checks the form's input rules: text is required, and the public form with no login needs
 * a well-formed reply address. Activities are built from the intents their callers queued, and
 * dialogs are found with dialogOf.
 */
package com.calnelor.go.board

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.go.R
import com.calnelor.go.common.enum_.BoardAddType
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.BoardApi
import com.calnelor.go.presentation.view.board.add.BoardAddActivity
import com.calnelor.go.presentation.view.board.add.dto.BoardAddActivityDTO
import com.calnelor.go.presentation.view.board.cs.BoardCustomerServiceActivity
import com.calnelor.go.presentation.view.board.cs.activity.inquire.CustomerInquireActivity
import com.calnelor.go.presentation.view.board.cs.activity.inquire.activity.detail.CustomerInquireDetailActivity
import com.calnelor.go.presentation.view.webview.activity.normal.NormalWebViewActivity
import com.calnelor.go.testing.TestServers
import com.calnelor.go.testing.signIn
import com.calnelor.go.testing.waitUntil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Customer inquiries: write one, see it listed, open it and reply; the forms' checks. */
@RunWith(RobolectricTestRunner::class)
class InquiryTest {

    @Test
    fun anInquiryWrittenFromTheHubIsListedOpenedAndRepliedTo() {
        // A newly joined member starts with an empty inquiry list.
        signIn(joinMember("inquiry"))
        val hub = Robolectric.buildActivity(BoardCustomerServiceActivity::class.java, startedFromMain(R.id.liNavItemBtnService)).setup().get()
        hub.findViewById<ViewGroup>(R.id.liBoardCustomerServiceListTop).getChildAt(0)
            .findViewById<View>(R.id.liCustomerServiceItemRoot).performClick()
        val list = Robolectric.buildActivity(CustomerInquireActivity::class.java, shadowOf(hub).nextStartedActivity).setup().get()
        waitUntil { list.findViewById<View>(R.id.liInquireListEmpty).visibility == View.VISIBLE }

        list.findViewById<View>(R.id.tvBtnRight).performClick()
        // The form is started for a result. Its intent is kept so the result can be delivered back
        // below.
        val toForm = shadowOf(list).nextStartedActivityForResult
        val form = Robolectric.buildActivity(BoardAddActivity::class.java, toForm.intent).setup().get()
        form.findViewById<EditText>(R.id.etBoardAdd).setText("My hearts did not arrive")
        form.findViewById<View>(R.id.btnRight).performClick()
        // Sending asks for confirmation first, and the dialog's right button confirms.
        dialogOf(form).findViewById<View>(R.id.tvRight).performClick()
        waitUntil { form.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)

        // Robolectric does not hand the result back on its own. Feeding RESULT_OK to the list
        // makes it load again, now with the new inquiry.
        shadowOf(list).receiveResult(toForm.intent, Activity.RESULT_OK, null)
        val rows = list.findViewById<RecyclerView>(R.id.rvInquireList)
        waitUntil { rows.childCount == 1 }
        assertEquals("My hearts did not arrive", rows.getChildAt(0).findViewById<TextView>(R.id.tvInquireItemTitle).text.toString())

        rows.getChildAt(0).findViewById<View>(R.id.liInquireItemRoot).performClick()
        val detail = Robolectric.buildActivity(CustomerInquireDetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        waitUntil { detail.findViewById<TextView>(R.id.tvCustomerInquireReplyQuestionContent).text.toString() == "My hearts did not arrive" }
        detail.findViewById<EditText>(R.id.etCustomerInquireReply).setText("It was the 30 heart pack")
        detail.findViewById<View>(R.id.ivCustomerInquireReply).performClick()

        val replies = detail.findViewById<ViewGroup>(R.id.liCustomerInquireReplyContentRoot)
        // The reply row is matched with endsWith, so any text shown before the reply does not
        // matter.
        waitUntil { replies.childCount == 1 && replies.getChildAt(0).findViewById<TextView>(R.id.tvInquireContentReplyContent).text.endsWith("It was the 30 heart pack") }
        // The first question in a page of 15 is the new one, since this member has no other.
        val questionId = JSONObject(RetrofitUtils.provideRetrofit().create(BoardApi::class.java).selectCustomerQuestionList("15", "")
            .execute().body()!!.string()).getJSONObject("data").getJSONArray("list").getJSONObject(0).getString("questionId")
        val onServer = JSONObject(RetrofitUtils.provideRetrofit().create(BoardApi::class.java).selectCustomerQuestion(questionId)
            .execute().body()!!.string()).getJSONObject("data")
        // The reply stored on the server matches what was typed.
        assertEquals("It was the 30 heart pack", onServer.getJSONArray("replyList").getJSONObject(0).getString("reply"))

        // A pull to refresh empties the list until the first page is back: a tap on the old row
        // meanwhile opens nothing.
        shadowOf(list).clearNextStartedActivities()
        // The reload clears the list's data at once, but the old row view is still attached and
        // can still be tapped.
        list.reloadActivity()
        rows.getChildAt(0).findViewById<View>(R.id.liInquireItemRoot).performClick()
        // The tap during the reload starts nothing, and the list afterwards fills back to one row.
        assertNull(shadowOf(list).nextStartedActivity)
        waitUntil { rows.childCount == 1 }
    }

    @Test
    fun theFormsCheckWhatWasTypedBeforeSending() {
        signIn("yuna@example.com")
        val form = Robolectric.buildActivity(CustomerInquireActivity::class.java).setup().get().let {
            it.findViewById<View>(R.id.tvBtnRight).performClick()
            Robolectric.buildActivity(BoardAddActivity::class.java, shadowOf(it).nextStartedActivity).setup().get()
        }
        // With no text typed, the dialog shows the please-input message instead of sending.
        form.findViewById<View>(R.id.btnRight).performClick()
        assertEquals(form.getString(R.string.board_add_dialog_msg_please_input_text),
            dialogOf(form).findViewById<TextView>(R.id.tvMessage).text.toString())

        // The public form (no login) asks for a reply address, and a well-formed one.
        TestServers.start()
        // joinMember ends with this same TestServers.start, after which its docs say preferences
        // are cleared. So the public form below runs with no member signed in.
        val host = Robolectric.buildActivity(NormalWebViewActivity::class.java).setup().get()
        // The web page host opens the public inquiry form for a result.
        host.callCustomerAddBoard()
        val toPublic = shadowOf(host).nextStartedActivityForResult
        assertEquals(BoardAddType.PUBLIC_INQUIRE, toPublic.intent.getParcelableExtra<BoardAddActivityDTO>(
            BoardAddActivity.DEF_INTENT_DATA_KEY_BOARD_ADD_ACTIVITY_DTO)!!.boardAddType)
        val public = Robolectric.buildActivity(BoardAddActivity::class.java, toPublic.intent).setup().get()
        public.findViewById<EditText>(R.id.etBoardAdd).setText("I cannot log in")
        public.findViewById<View>(R.id.btnRight).performClick()
        // Without a reply address, the dialog shows the e-mail hint text as its message.
        assertEquals(public.getString(R.string.board_add_edit_text_hint_type_inquire_email),
            dialogOf(public).findViewById<TextView>(R.id.tvMessage).text.toString())
        // Closes the message dialog before the address is typed.
        dialogOf(public).findViewById<View>(R.id.tvRight).performClick()

        public.findViewById<EditText>(R.id.etBoardAddEmail).setText("not-an-address")
        public.findViewById<View>(R.id.btnRight).performClick()
        dialogOf(public).findViewById<View>(R.id.tvRight).performClick()
        // A malformed address is rejected with a toast after confirming, and the form stays open.
        assertEquals(public.getString(R.string.email_format_not_correct), ShadowToast.getTextOfLatestToast())
        assertFalse(public.isFinishing)

        public.findViewById<EditText>(R.id.etBoardAddEmail).setText("me@example.com")
        public.findViewById<View>(R.id.btnRight).performClick()
        dialogOf(public).findViewById<View>(R.id.tvRight).performClick()
        val sent = dialogOf(public)
        // After a valid send, a new message dialog appears when the server replies, so the test
        // waits for its text.
        waitUntil { sent.findViewById<TextView>(R.id.tvMessage).text.toString() == public.getString(R.string.board_add_title_public_inquire_content) }
        sent.findViewById<View>(R.id.tvRight).performClick()
        // Closing that dialog finishes the form with RESULT_OK.
        assertTrue(public.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(public).resultCode)
    }
}
