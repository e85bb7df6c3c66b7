/*
 * Robolectric tests that sign up a fresh member, open the profile management screen from the main
 * screen and edit one part of the profile at a time through the editor it starts. Each test
 * follows the same path: joinAndSignIn, then openManagement, then startNextForResult builds the
 * editor from the intent the management screen fired, then the editor is driven until it sets
 * RESULT_OK. Stored values are then checked on the server, and where the screen must update, the
 * editor is backed out of and its result handed to the management screen with returnResult. Each
 * test's server state belongs to the member it created.
 */
package com.calnelor.go.profile

import com.calnelor.go.testing.findText
import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.go.R
import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.presentation.view.profile.ProfileManagementActivity
import com.calnelor.go.presentation.view.profile.activity.edit.EditActivity
import com.calnelor.go.presentation.view.profile.activity.edit.dto.ProfileEditActivityDTO
import com.calnelor.go.presentation.widget.WaltzEditText
import com.calnelor.go.testing.startMain
import com.calnelor.go.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ProfileManageTest {

    /**
     * Loads the profile code lists before the main screen is started, in the order the start
     * screen keeps.
     */
    private fun openManagement(): ProfileManagementActivity {
        loadProfileCodes()
        val main = startMain()
        main.findViewById<TextView>(R.id.tvManageProfile).performClick()
        val manage = startNext(main, ProfileManagementActivity::class.java)
        // Either placeholder text means the rows have been filled in. Which one appeared is not
        // checked.
        waitUntil { findText(manage.window.decorView, "Not selected") != null || findText(manage.window.decorView, "Please select") != null }
        return manage
    }

    @Test
    fun editingAnItemFromManagementSavesIt() {
        joinAndSignIn()
        val manage = openManagement()
        val list = manage.findViewById<RecyclerView>(R.id.rvBaseInfoItemList)
        // The identity row shows the name and birth year given at sign-up, joined with " / ".
        assertEquals("Tester / 1995", rowValue(list, "Identity"))

        tapRow(list, "Religion")
        // The intent is kept so that returnResult can later pass it back as the request the
        // editor's result answers.
        val (intent, editor) = startNextForResult(manage, EditActivity::class.java)
        assertEquals(ProfileType.RELIGION_TYPE, intent.getParcelableExtra<ProfileEditActivityDTO>(EditActivity.DEF_INTENT_DATA_KEY_PROFILE_EDIT_ACTIVITY_DATA)!!.profileType)
        waitUntil { findText(editor.window.decorView, "Buddhist") != null }
        tap(editor, "Buddhist")
        editor.findViewById<TextView>(R.id.btnBottom).performClick()
        waitUntil { shadowOf(editor).resultCode == Activity.RESULT_OK }
        // This reads the stored religionType section right after the save, before the editor is
        // closed, so the check does not depend on the management screen.
        assertEquals("4", sectionValues("religionType")["religion_type"])

        // Backing out after a save must finish the editor. Only then is its result code and intent
        // delivered to the management screen.
        editor.onBackPressed()
        assertTrue(editor.isFinishing)
        returnResult(manage, intent, editor)
        waitUntil { rowValue(list, "Religion") == "Buddhist" }
    }

    @Test
    fun hopedRelationEditLeavesTheStoredAgeRangeAlone() {
        joinAndSignIn()
        val manage = openManagement()
        // The age range is read before any edit so it can be compared afterwards.
        val ages = sectionValues("hopeRelationType")["hope_age"]
        tapRow(manage.findViewById(R.id.rvBaseInfoItemList), "Relationship")
        val editor = startNext(manage, EditActivity::class.java)
        waitUntil { findText(editor.window.decorView, "Friendship") != null }
        tap(editor, "Friendship")
        editor.findViewById<TextView>(R.id.btnBottom).performClick()
        waitUntil { shadowOf(editor).resultCode == Activity.RESULT_OK }
        assertEquals(ages, sectionValues("hopeRelationType")["hope_age"])
    }

    @Test
    fun nicknameEditChecksTheNameAsksAndReportsTheChange() {
        joinAndSignIn()
        val manage = openManagement()
        manage.findViewById<View>(R.id.ivEditNickname).performClick()
        var next: android.content.Intent? = null
        // peekNextStartedActivity leaves the intent queued, so startNextForResult below can still
        // take it with nextStartedActivity.
        waitUntil { shadowOf(manage).peekNextStartedActivity()?.also { next = it } != null }
        assertEquals(ProfileType.NIC, next!!.getParcelableExtra<ProfileEditActivityDTO>(EditActivity.DEF_INTENT_DATA_KEY_PROFILE_EDIT_ACTIVITY_DATA)!!.profileType)
        val (intent, editor) = startNextForResult(manage, EditActivity::class.java)
        val field = editor.findViewById<WaltzEditText>(R.id.etNickName)
        val edit = editor.findViewById<TextView>(R.id.btnBottom)

        // "Jin_1" contains an underscore and is refused with a toast. No confirmation dialog
        // appears for it.
        field.editText.setText("Jin_1")
        // idle runs the main looper 100 ms so that work queued by the text change or the tap is
        // done before the next step.
        idle()
        edit.performClick()
        idle()
        assertEquals("Use only letters and numbers.", ShadowToast.getTextOfLatestToast())
        field.editText.setText("Jin1")
        idle()
        edit.performClick()
        idle()
        // A valid name raises a confirmation dialog. The change is only sent once OK is tapped.
        val ask = ShadowDialog.getLatestDialog()
        assertTrue(findText(ask.window!!.decorView, "Change your nickname?") != null)
        tap(ask.window!!.decorView, "OK")
        // The new name is looked for in basicInfo.nic of the stored profile.
        waitUntil { profileEdit().getJSONObject("basicInfo").getString("nic") == "Jin1" }
        waitUntil { shadowOf(editor).resultCode == Activity.RESULT_OK }

        editor.onBackPressed()
        returnResult(manage, intent, editor)
        // The management screen's own result carries a ChangeState under
        // "profile_change_photo_state", and its changeNic flag must be set.
        assertTrue(shadowOf(manage).resultIntent.getParcelableExtra<ProfileManagementActivity.ChangeState>("profile_change_photo_state")!!.changeNic)
        waitUntil { manage.findViewById<TextView>(R.id.tvNickName).text.toString() == "Jin1" }
    }

    @Test
    fun interviewTabEditsThroughTheEditorAndShowsTheSavedTags() {
        joinAndSignIn()
        val manage = openManagement()
        // Switching to the Interview tab is complete once its root is visible and an "Add" prompt
        // is shown.
        tap(manage, "Interview")
        waitUntil { manage.findViewById<View>(R.id.liProfileManageInterviewRoot).visibility == View.VISIBLE && findText(manage.window.decorView, "Add") != null }
        manage.findViewById<View>(R.id.liInterviewRootHobby).performClick()
        val (intent, editor) = startNextForResult(manage, EditActivity::class.java)
        assertEquals(ProfileType.HOBBY, intent.getParcelableExtra<ProfileEditActivityDTO>(EditActivity.DEF_INTENT_DATA_KEY_PROFILE_EDIT_ACTIVITY_DATA)!!.profileType)
        waitUntil { findText(editor.window.decorView, "Hiking") != null }
        tap(editor, "Hiking")
        editor.findViewById<TextView>(R.id.btnBottom).performClick()
        waitUntil { shadowOf(editor).resultCode == Activity.RESULT_OK }

        editor.onBackPressed()
        returnResult(manage, intent, editor)
        waitUntil { findText(manage.findViewById(R.id.fb_hobby), "Hiking") != null }
        // Once the hobby group holds a tag, its add button is hidden.
        assertEquals(View.GONE, manage.findViewById<View>(R.id.tvAddBtnHobby).visibility)
    }
}
