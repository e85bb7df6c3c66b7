package com.calnelor.go.lounge

import com.calnelor.go.testing.findText
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.calnelor.go.R
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.ProfileDataUtil
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.CommApi
import com.calnelor.go.data.remote.api.ProfilePhotoApi
import com.calnelor.go.presentation.view.main.MainActivity
import com.calnelor.go.presentation.view.main.feed.FeedFragment
import com.calnelor.go.presentation.view.main.lounge.activity.add.FeedAddActivity
import com.calnelor.go.presentation.view.main.lounge.activity.add.tag.SocialAddTagSelectActivity
import com.calnelor.go.presentation.view.photo.PhotoActivity
import com.calnelor.go.testing.signIn
import com.calnelor.go.testing.startMain
import com.calnelor.go.testing.waitUntil
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class FeedAddTest {

    /** The profile code lists (tags among them), as StartActivity syncs them before the main screen. */
    private fun syncProfileCodes() {
        val done = ProfileDataUtil.create(RuntimeEnvironment.getApplication()).checkUpdate()
        waitUntil { done.value == true }
    }

    /** Opens the tag picker from the form, taps the named tags, and brings its answer back as back does. */
    private fun pickTags(add: FeedAddActivity, vararg names: String): SocialAddTagSelectActivity {
        add.findViewById<View>(R.id.tvSocialAddTagHintTitle).performClick()
        val (intent, picker) = startNext(add, SocialAddTagSelectActivity::class.java)
        waitUntil { shows(picker, names[0]) }
        names.forEach { (findText(picker.window.decorView, it)!!.parent as View).performClick() }
        picker.onBackPressed()
        shadowOf(add).receiveResult(intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        return picker
    }

    /** Photo slot 1 opens PhotoActivity (camera/gallery, outside this test); its answer is a picture file. */
    private fun pickPhoto(add: FeedAddActivity) {
        add.findViewById<View>(R.id.liSocialAddSelectPhotoBtn).performClick()
        add.findViewById<View>(R.id.ivSocialAddPhotoItem01).performClick()
        val intent = shadowOf(add).nextStartedActivity
        assertEquals(PhotoActivity::class.java.name, intent.component!!.className)
        val file = File(add.cacheDir, "pick${System.nanoTime()}.jpg")
        file.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(add).receiveResult(intent, -1111, Intent().putExtra(PhotoActivity.PHOTO_IMAGE_PATH, file.path))
    }

    private fun openForm(main: MainActivity): Pair<Intent, FeedAddActivity> {
        val started = startNext(main, FeedAddActivity::class.java)
        waitUntil { started.second.findViewById<View>(R.id.tvSocialAddRewardGoodMessage).isShown }
        return started
    }

    private fun heartQty(): Int = data(RetrofitUtils.provideRetrofit().create(CommApi::class.java).selectUserInfo()).getString("heartQty").toInt()

    /** The write button of the main screen opens the form; a post with tags and a photo reaches the lounge. */
    @Test
    fun memberWritesAPostWithTagsAndAPhoto() {
        signIn("yuna@example.com")
        // A first post asks for a selfie on file; the member adds one through the app's photo API.
        RetrofitUtils.provideRetrofit().create(ProfilePhotoApi::class.java).uploadProfileImage(
            RequestBody.create(MediaType.parse("text/plain"), "selfie"), null,
            MultipartBody.Part.createFormData("files", "me.jpg", RequestBody.create(MediaType.parse("image/*"), ByteArray(16)))
        ).blockingGet()
        syncProfileCodes()
        val main = startMain()
        waitUntil {
            main.findViewById<View>(R.id.ivMainBottomMenuBtnLoungeCreate).performClick()
            shadowOf(main).peekNextStartedActivity() != null
        }
        val (addIntent, add) = openForm(main)

        pickTags(add, "Coffee", "Walk")
        pickPhoto(add)
        val title = "Picnic ${System.nanoTime()}"
        add.findViewById<EditText>(R.id.et_social_add_title).setText(title)
        add.findViewById<EditText>(R.id.et_social_add_content).setText("Sandwiches by the river")
        add.findViewById<View>(R.id.btnSocialAddToolbarRight).performClick()
        confirmDialog()
        waitUntil { add.isFinishing }

        val result = shadowOf(add).resultIntent
        assertTrue(result.getParcelableExtra<FeedAddActivity.FeedAddCheckStatus>(FeedAddActivity.DEF_INTENT_DATA_KEY_FEED_ADD_CHECK_STATUS)!!.isAddFeed)
        val rows = data(loungeApi().selectMyLoungeList("50", "", "USPM")).getJSONArray("feedList")
        val row = (0 until rows.length()).map { rows.getJSONObject(it) }.first { it.getString("title") == title }
        assertEquals("[\"Coffee\",\"Walk\"]", row.getJSONArray("tagNameList").toString())
        assertTrue(row.getString("tPhotoUrl").contains("/files/f"))

        // Back on the main screen the new post is shown in the member's feed tab.
        shadowOf(main).receiveResult(addIntent, shadowOf(add).resultCode, result)
        waitUntil { main.currentFragment is FeedFragment }
    }

    /** Nothing is sent until tags, a title, content and a photo are there; the tag picker stops at the form's maximum. */
    @Test
    fun formAsksForEachMissingPartBeforeSending() {
        signIn("jisoo@example.com")
        syncProfileCodes()
        val main = startMain()
        main.openActivityAddFeed(main.currentViewCodeName())
        val (_, add) = openForm(main)
        val send = add.findViewById<View>(R.id.btnSocialAddToolbarRight)

        send.performClick()
        assertEquals(add.getString(R.string.social_add_validation_dialog_msg_tag), latestDialogMessage())
        confirmDialog()

        // The form allows 3 tags: a fourth tap is undone.
        val picker = pickTags(add, "Coffee", "Walk", "Movie", "Today")
        assertEquals("3/3", picker.findViewById<TextView>(R.id.tvAddTagSelectToolbarRight).text.toString())
        assertEquals(3, add.findViewById<ViewGroup>(R.id.liSocialAddTagListRoot).childCount)

        val title = "Unsent ${System.nanoTime()}"
        add.findViewById<EditText>(R.id.et_social_add_title).setText("   ")
        send.performClick()
        assertEquals(add.getString(R.string.social_add_validation_dialog_msg_title), ShadowToast.getTextOfLatestToast())
        add.findViewById<EditText>(R.id.et_social_add_title).setText(title)
        send.performClick()
        assertEquals(add.getString(R.string.social_add_validation_dialog_msg_content), ShadowToast.getTextOfLatestToast())
        add.findViewById<EditText>(R.id.et_social_add_content).setText("Some text")
        send.performClick()
        assertEquals(add.getString(R.string.social_add_validation_dialog_msg_image).format(add.socialTypeTitle), ShadowToast.getTextOfLatestToast())

        // Leaving with input asks first.
        add.onBackPressed()
        assertEquals(add.getString(R.string.social_add_ask_back_press_check_input), latestDialogMessage())
        assertFalse(add.isFinishing)
        assertNull(myPostRno(title))
    }

    /** The lounge tab offers the first-post reward; claiming it adds the hearts once. */
    @Test
    fun firstPostRewardIsClaimedOnce() {
        // Every seeded member has a first post and no reward yet.
        signIn("hana@example.com")
        val before = heartQty()
        val main = startMain()
        main.findViewById<View>(R.id.menu_bottom_1).performClick()
        waitUntil { main.findViewById<View>(R.id.lioMainToolBarHartRoot).isShown }
        assertEquals("+3", main.findViewById<TextView>(R.id.tvMainToolbarHeartEventQty).text.toString())

        main.findViewById<View>(R.id.lioMainToolBarHartRoot).performClick()
        waitUntil { heartQty() == before + 3 }
        waitUntil { AppPreferences.getUserHeartQty() == "${before + 3}" }

        // The refreshed offer is spent: a second tap only shows the server's message.
        waitUntil {
            main.findViewById<View>(R.id.lioMainToolBarHartRoot).performClick()
            ShadowToast.getTextOfLatestToast() == "Reward received"
        }
        assertEquals(before + 3, heartQty())
    }
}
