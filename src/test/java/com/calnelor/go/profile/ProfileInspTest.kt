/*
 * Robolectric tests for job verification in the profile editor. openJobEditor goes from the main
 * screen through profile management to the job editor and picks a job. The tests then send the
 * verification with a document, without one, or with a message to the reviewer. inspInfo reads the
 * server's verification record so a test can poll its inspState. The document path goes from the
 * photo screen's result into the guide, and from the guide's result into the editor. For that
 * reason startNextForResult and returnResult must run in that order.
 */
package com.calnelor.go.profile

import com.calnelor.go.testing.findText
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.go.R
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.ProfileInspApi
import com.calnelor.go.presentation.view.photo.PhotoActivity
import com.calnelor.go.presentation.view.profile.ProfileManagementActivity
import com.calnelor.go.presentation.view.profile.activity.edit.EditActivity
import com.calnelor.go.presentation.view.webview.ProfileGuideWebViewActivity
import com.calnelor.go.testing.startMain
import com.calnelor.go.testing.waitUntil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ProfileInspTest {

    /** The job editor, opened from the management screen's "Job" row, with a job chosen. */
    private fun openJobEditor(): EditActivity {
        // The profile codes are loaded first, so the management screen and the job picker have
        // entries.
        loadProfileCodes()
        val main = startMain()
        main.findViewById<TextView>(R.id.tvManageProfile).performClick()
        val manage = startNext(main, ProfileManagementActivity::class.java)
        val list = manage.findViewById<RecyclerView>(R.id.rvBaseInfoItemList)
        // The management list fills asynchronously, so the test waits for rows before tapping
        // "Job".
        waitUntil { list.adapter!!.itemCount > 0 }
        tapRow(list, "Job")
        val editor = startNext(manage, EditActivity::class.java)
        // "Not verified" appearing shows the editor has loaded its verification state.
        waitUntil { findText(editor.window.decorView, "Not verified") != null }
        tap(editor, "Please select your job.")
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "Company")
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "Engineer")
        return editor
    }

    /** My verification of a section as the server holds it. */
    private fun inspInfo(section: String): JSONObject = JSONObject(
        RetrofitUtils.provideRetrofit().create(ProfileInspApi::class.java).selectUserInspInfo(section).execute().body()!!.string()
    ).getJSONObject("data")

    @Test
    fun jobVerificationSendsTheDocument() {
        joinAndSignIn()
        val editor = openJobEditor()

        // An empty document slot opens the document guide, whose button picks the photo.
        var slot: View = editor.findViewById(R.id.ivAddImageFile)
        // The image view itself has no click listener, so the loop climbs to the nearest parent
        // that has one.
        while (!slot.hasOnClickListeners()) slot = slot.parent as View
        slot.performClick()
        // The guide is started for a result, and its intent is kept to route that result back to
        // the editor.
        val (guideIntent, guide) = startNextForResult(editor, ProfileGuideWebViewActivity::class.java)
        assertEquals("job", guideIntent.getStringExtra("view_code"))
        // The guide page's URL carries the country code and the "job" verification type.
        assertTrue(shadowOf(guide.findViewById<WebView>(R.id.webView)).lastLoadedUrl.contains("selectInspCertGuide?locationLiveNationCode=KR&inspTypeCode=job"))
        guide.findViewById<TextView>(R.id.btnBottom).performClick()
        val pick = shadowOf(guide).nextStartedActivityForResult
        assertEquals(PhotoActivity::class.java.name, pick.intent.component!!.className)
        // The photo screen hands back the cropped file's path (see ProfilePhotoTest).
        val document = File(guide.cacheDir, "document.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Receiving the photo result makes the guide finish and carry the document on to the
        // editor.
        shadowOf(guide).receiveResult(pick.intent, -1111, Intent().putExtra(PhotoActivity.PHOTO_IMAGE_PATH, document.path))
        assertTrue(guide.isFinishing)
        returnResult(editor, guideIntent, guide)

        editor.findViewById<TextView>(R.id.btnBottom).performClick()
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "OK")
        // With a document attached, the job's inspState becomes "21" and one photo is stored.
        waitUntil { inspInfo("job").getJSONObject("inspInfo").getString("inspState") == "21" }
        assertEquals(1, inspInfo("job").getJSONArray("photoList").length())
        // The chosen job is saved in the section values as "2".
        assertEquals("2", sectionValues("job")["job"])
        // The editor, reloaded, says the document waits for review.
        waitUntil { findText(editor.window.decorView, "Job: Waiting for review") != null }
    }

    @Test
    fun guideLinksOpenTheReadOnlyGuideAndTheBadgeGuide() {
        joinAndSignIn()
        val editor = openJobEditor()
        tap(editor, "Guide")
        val readOnly = startNext(editor, ProfileGuideWebViewActivity::class.java)
        // Opened from the "Guide" link, the guide hides its bottom button, so nothing can be
        // picked from it.
        assertEquals(View.GONE, readOnly.findViewById<View>(R.id.btnBottom).visibility)
        assertEquals("Document guide", readOnly.findViewById<TextView>(R.id.tvTitle).text.toString())

        // Sent without a document, the job is approved at once and earns its badge.
        editor.findViewById<TextView>(R.id.btnBottom).performClick()
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "OK")
        // Sent without a document, the job's inspState becomes "12" and the badge turns visible.
        waitUntil { inspInfo("job").getJSONObject("inspInfo").getString("inspState") == "12" }
        val badge = editor.findViewById<TextView>(R.id.tvProfileInspBadge)
        waitUntil { badge.visibility == View.VISIBLE }
        badge.performClick()
        val badgeGuide = startNext(editor, ProfileGuideWebViewActivity::class.java)
        assertEquals("Badge guide", badgeGuide.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertTrue(shadowOf(badgeGuide.findViewById<WebView>(R.id.webView)).lastLoadedUrl
            .endsWith("selectBadgeGuide?locationLiveNationCode=KR&badgeType=job&languageCode=ko&gender=m"))
    }

    @Test
    fun aShortMessageToTheReviewerIsRefused() {
        joinAndSignIn()
        val editor = openJobEditor()
        val reason = editor.findViewById<View>(R.id.etProfileInputBox).findViewById<android.widget.EditText>(R.id.etContent)
        // "Check" has five characters, one fewer than the six the toast asks for.
        reason.setText("Check")
        idle()
        editor.findViewById<TextView>(R.id.btnBottom).performClick()
        idle()
        assertEquals("Please enter 6 to 200 characters.", ShadowToast.getTextOfLatestToast())
        // The refused send leaves inspState at "0" on the server.
        assertEquals("0", inspInfo("job").getJSONObject("inspInfo").getString("inspState"))
        // "Check my job" has twelve characters, within the 6 to 200 range, so the confirm dialog
        // appears and the message is stored.
        reason.setText("Check my job")
        idle()
        editor.findViewById<TextView>(R.id.btnBottom).performClick()
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "OK")
        waitUntil { inspInfo("job").getJSONObject("inspInfo").getString("userMessage") == "Check my job" }
    }
}
