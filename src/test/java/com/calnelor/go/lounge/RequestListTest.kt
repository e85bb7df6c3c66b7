/*
 * Follows a profile-view request from both sides. Minho writes a post with secretProfileYn "y" and
 * sora knocks on it. Minho then opens the post by its my-feed view code, taps his own photo to
 * reach RequestListActivity, opens the asker's profile and accepts. Each signIn changes the member
 * behind every later API call, so the order writer, asker, writer again is required. The request
 * list's result is handed back to the detail by hand, and the detail must then report
 * isOpenRequestCheck with RESULT_OK.
 */
package com.calnelor.go.lounge

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.go.R
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.presentation.view.main.lounge.activity._request.RequestListActivity
import com.calnelor.go.presentation.view.main.lounge.activity.list_detail.FeedListDetailActivity
import com.calnelor.go.presentation.view.profile.activity.detail.ProfileDetailFeedActivity
import com.calnelor.go.presentation.view.profile.activity.detail.dto.ProfileDetailFeedDTO
import com.calnelor.go.testing.signIn
import com.calnelor.go.testing.startMain
import com.calnelor.go.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RequestListTest {

    /** On my own post, my photo leads to the members who asked to see my profile; a row opens that member's profile. */
    @Test
    fun writerSeesWhoAskedAndOpensTheirProfile() {
        val title = "Secret picnic ${System.nanoTime()}"
        val rno = writePost("minho@example.com", title, secretProfileYn = "y")
        signIn("sora@example.com")
        // Read right after signing in as sora, so this is sora's id, which the profile screen must
        // receive as otherUserId.
        val asker = AppPreferences.loginKey!!.userId
        // Sent as sora, so the request comes from her. It is the only request on this freshly
        // written post, which is why exactly one row is expected.
        data(loungeApi().insertKnock(rno, "USFV"))

        signIn("minho@example.com")
        val main = startMain()
        main.goViewCode(ViewCodeState.내_피드_상세.viewCode, rno)
        val (_, detail) = startNext(main, FeedListDetailActivity::class.java)
        waitUntil { shows(detail, title) }
        detail.findViewById<View>(R.id.civ_social_detail_profile_photo).performClick()

        val (listIntent, requests) = startNext(detail, RequestListActivity::class.java)
        val rows = requests.findViewById<RecyclerView>(R.id.rvPartyProfileRequestList)
        // Both counts are checked: itemCount covers the adapter, and childCount confirms that a
        // row view exists for getChildAt(0).
        waitUntil { rows.adapter!!.itemCount == 1 && rows.childCount == 1 }
        rows.getChildAt(0).findViewById<View>(R.id.clRequestRoot).performClick()

        val profile = shadowOf(requests).nextStartedActivity
        assertEquals(ProfileDetailFeedActivity::class.java.name, profile.component!!.className)
        assertEquals(asker, profile.getParcelableExtra<ProfileDetailFeedDTO>(ProfileDetailFeedActivity.DEF_INTENT_DATA_KEY_PROFILE_DETAIL_FEED_DATA)!!.otherUserId)
        // There the writer accepts the request.
        val asking = Robolectric.buildActivity(ProfileDetailFeedActivity::class.java, profile).setup().get()
        val accept = asking.findViewById<View>(R.id.tvProfileDetailBtnOpenProfileAccept)
        // The accept button is clicked only once it is shown on the built profile screen, and the
        // screen must then finish with acceptOpenProfile set.
        waitUntil { accept.isShown }
        accept.performClick()
        waitUntil { asking.isFinishing }
        assertTrue(shadowOf(asking).resultIntent.getParcelableExtra<ProfileDetailFeedActivity.CheckState>(
            ProfileDetailFeedActivity.DEF_INTENT_DATA_KEY_CHECK_STATE_DATA)!!.acceptOpenProfile)

        // Back on the post, the caller learns the requests were seen.
        shadowOf(detail).receiveResult(listIntent, shadowOf(requests).resultCode, shadowOf(requests).resultIntent)
        val status = shadowOf(detail).resultIntent.getParcelableExtra<FeedListDetailActivity.CheckStatus>(FeedListDetailActivity.DEF_INTENT_DATA_KEY_CHECK_STATUS)!!
        assertTrue(status.isOpenRequestCheck)
        assertEquals(Activity.RESULT_OK, shadowOf(detail).resultCode)
    }
}
