/*
 * Robolectric tests for the profile registration wizard, InitActivity. The wizard swaps one step
 * fragment at a time into flProfileInit. It keeps its place in AppPreferences' profile init index
 * and its values in getProfileValues. Tests move through the wizard with tap by visible text. They
 * set the index first to open the wizard directly at a later step. After each click, idle or
 * waitUntil lets the fragment swap finish before step is read.
 */
package com.calnelor.go.profile

import com.calnelor.go.testing.findText
import android.content.Intent
import android.widget.TextView
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.presentation.view.profile.fragment_new.destiny.HopeRelationFragment
import com.calnelor.go.presentation.view.profile.fragment_new.insp.job.JobFragment
import com.calnelor.go.presentation.view.profile.fragment_new.insp.marriage.MarriageFragment
import com.calnelor.go.presentation.view.profile.fragment_new.nickname.NicknameFragment
import com.calnelor.go.R
import com.calnelor.go.presentation.view.profile.activity.add.InitActivity
import com.calnelor.go.presentation.view.profile.fragment_new.BaseProfileFragment
import com.calnelor.go.presentation.view.profile.fragment_new.addGuide.AddGuideFragment
import com.calnelor.go.presentation.view.profile.fragment_new.location.LocationFragment
import com.calnelor.go.presentation.view.profile.fragment_new.photo.PhotoFragment
import com.calnelor.go.presentation.widget.WaltzEditText
import com.calnelor.go.testing.startMain
import com.calnelor.go.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class InitProfileTest {

    /**
     * Returns the step fragment now shown in the wizard's container, or null before the first one
     * is attached.
     */
    private fun step(wizard: InitActivity) = wizard.supportFragmentManager.findFragmentById(R.id.flProfileInit)

    /** The registration as openActivityInitProfile starts it. */
    private fun openWizard(): InitActivity {
        // The intent carries no extras, so the wizard starts where the saved index points.
        val wizard = Robolectric.buildActivity(InitActivity::class.java, Intent(RuntimeEnvironment.getApplication(), InitActivity::class.java)).setup().get()
        waitUntil { step(wizard) != null }
        return wizard
    }

    @Test
    fun registrationWizardUploadsTheProfile() {
        joinAndSignIn()
        loadProfileCodes()
        val main = startMain()
        // The add-profile button on the main screen starts the wizard, and its first step is the
        // guide.
        main.findViewById<TextView>(R.id.tvAddProfile).performClick()
        val wizard = startNext(main, InitActivity::class.java)
        waitUntil { step(wizard) is AddGuideFragment }

        // The guide's add button moves on to the nickname step.
        wizard.findViewById<TextView>(R.id.tvBtnAdd).performClick()
        idle()
        wizard.findViewById<WaltzEditText>(R.id.etNickName).message = "Minsu7"
        tap(wizard, "Next")
        assertTrue(step(wizard) is LocationFragment)
        // The location step picks the spot on Google Maps, which does not run here: hand the
        // activity the value the step's Next button hands it.
        wizard.updateValue(arrayListOf(BaseProfileFragment.InputItemVo("location", arrayListOf("37.566", "126.978"))))
        idle()

        // The height picker dialog is confirmed with OK, then body type Average is picked on the
        // same step.
        tap(wizard, "Please select your height.")
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "OK")
        tap(wizard, "Average"); tap(wizard, "Next")
        tap(wizard, "Skip")
        tap(wizard, "Please select your job.")
        // The job picker has two levels: first the category, then the job inside it.
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "Company")
        tap(ShadowDialog.getLatestDialog().window!!.decorView, "Engineer")
        tap(wizard, "Next")
        // Choosing None for children keeps the living-with-children question hidden.
        tap(wizard, "Never married"); tap(wizard, "None"); tap(wizard, "Next")
        tap(wizard, "Serious dating"); tap(wizard, "Similar age"); tap(wizard, "Next")
        tap(wizard, "Coffee"); tap(wizard, "Next")
        // Reaching the photo step means the earlier steps have been uploaded.
        waitUntil { step(wizard) is PhotoFragment }

        val edit = profileEdit()
        assertEquals("Minsu7", edit.getJSONObject("basicInfo").getString("nic"))
        // The body row joins height and body type with " / ", so only the body type part is
        // checked.
        assertTrue(row(edit, "body").endsWith(" / Average"))
        assertEquals("Engineer", row(edit, "job"))
        assertEquals("Coffee", row(edit, "interest"))
    }

    @Test
    fun nicknameStepChecksTheNameBeforeMovingOn() {
        joinAndSignIn()
        val wizard = openWizard()
        wizard.findViewById<TextView>(R.id.tvBtnAdd).performClick()
        idle()
        val field = wizard.findViewById<WaltzEditText>(R.id.etNickName)
        val next = wizard.findViewById<TextView>(R.id.btnBottom)

        // A one-letter name leaves Next disabled.
        field.editText.setText("A")
        idle()
        assertFalse(next.isEnabled)
        // The space is stripped as the text is typed, so "Ab c" becomes "Abc" and Next turns on.
        field.editText.setText("Ab c")
        idle()
        assertEquals("Abc", field.message)
        assertTrue(next.isEnabled)
        // An underscore keeps Next enabled. The rule is enforced only when Next is clicked, with a
        // toast.
        field.editText.setText("Ab_c")
        idle()
        next.performClick()
        idle()
        assertEquals("Use only letters and numbers.", ShadowToast.getTextOfLatestToast())
        assertTrue(step(wizard) is NicknameFragment)
        // A refused name leaves the saved step index at 0, the nickname step.
        assertEquals(0, AppPreferences.getProfileInitIndex())
    }

    @Test
    fun backMovesOneStepAndTheRegistrationResumesWhereItWasLeft() {
        joinAndSignIn()
        val wizard = openWizard()
        wizard.findViewById<TextView>(R.id.tvBtnAdd).performClick()
        idle()
        wizard.findViewById<WaltzEditText>(R.id.etNickName).message = "Minsu7"
        tap(wizard, "Next")
        assertTrue(step(wizard) is LocationFragment)
        wizard.onBackPressed()
        idle()
        assertTrue(step(wizard) is NicknameFragment)
        // Going back keeps the value typed on the nickname step.
        assertEquals("Minsu7", wizard.findViewById<WaltzEditText>(R.id.etNickName).message)

        // Reopened later, the registration skips the guide and shows the step it was left on.
        val again = openWizard()
        assertTrue(step(again) is NicknameFragment)
        // Back on the first shown step closes the wizard instead of reopening the guide.
        again.onBackPressed()
        assertTrue(again.isFinishing)
    }

    @Test
    fun requiredChoicesHoldTheirStep() {
        joinAndSignIn()
        loadProfileCodes()
        // Index 4 opens the wizard straight at the job step.
        AppPreferences.setProfileInitIndex(4)
        val job = openWizard()
        // Next with no job chosen shows a toast and the wizard stays on the job step.
        tap(job, "Next")
        assertEquals("Please select your job.", ShadowToast.getTextOfLatestToast())
        assertTrue(step(job) is JobFragment)

        AppPreferences.setProfileInitIndex(5)
        val marriage = openWizard()
        tap(marriage, "Never married")
        // Living with the children is asked only when there are children.
        tap(marriage, "One")
        assertTrue(findText(marriage.window.decorView, "Living with children") != null)
        tap(marriage, "None")
        assertTrue(findText(marriage.window.decorView, "Living with children") == null)
        // The option labelled Two is saved under children_num as code "3". The Yes answer is saved
        // under children_with as "y".
        tap(marriage, "Two")
        tap(marriage, "Yes")
        tap(marriage, "Next")
        assertTrue(step(marriage) is HopeRelationFragment)
        assertEquals(arrayListOf("3"), AppPreferences.getProfileValues()["children_num"])
        assertEquals(arrayListOf("y"), AppPreferences.getProfileValues()["children_with"])
    }

    @Test
    fun photoStepNeedsAMainPhotoAndBackLeavesAfterTheUpload() {
        joinAndSignIn()
        // Index 8 opens the wizard at the photo step.
        AppPreferences.setProfileInitIndex(8)
        val wizard = openWizard()
        waitUntil { step(wizard) is PhotoFragment }
        idle()
        tap(wizard, "Next")
        assertEquals("Please add a main photo.", ShadowToast.getTextOfLatestToast())
        assertTrue(step(wizard) is PhotoFragment)
        wizard.onBackPressed()
        // On the photo step, back closes the wizard.
        assertTrue(wizard.isFinishing)
    }
}
