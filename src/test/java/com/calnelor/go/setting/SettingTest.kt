/*
 * Exercises the main settings screen for a freshly created member: email and password dialogs,
 * phone change through SMS, the distance unit, Apple account linking and automatic photo change.
 * Each test opens settings through the shared openSettings helper and then checks three things:
 * what the screen shows, what serverInfo reports for the signed-in member, and the SettingStatus
 * flags in the result intent set by finish. Local validation shows up as toasts right after the
 * main looper idles, and server refusals come back as literal message text that tests poll for.
 */
package com.calnelor.go.setting

import com.calnelor.go.testing.returnResult
import android.app.Activity
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import com.calnelor.go.R
import com.calnelor.go.sign.confirmSms
import com.calnelor.go.sign.submitPage
import com.calnelor.go.common.enum_.AuthSmsType
import com.calnelor.go.common.enum_.SocialConnectionType
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.extension.encryptPassword
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.LoginApi
import com.calnelor.go.main.PASSWORD
import com.calnelor.go.main.newPhone
import com.calnelor.go.main.startedForResult
import com.calnelor.go.main.tap
import com.calnelor.go.presentation.sns.apple.AppleLoginManager
import com.calnelor.go.presentation.view.authentication.SmsAuthActivity
import com.calnelor.go.presentation.view.webview.activity.applelogin.AppleLoginWebViewActivity
import com.facebook.internal.FacebookInitProvider
import com.calnelor.go.presentation.view.setting.setting.SettingActivity
import com.calnelor.go.presentation.view.setting.setting.dto.SettingStatus
import com.calnelor.go.testing.waitUntil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingTest {

    /** Types the address into the email dialog and presses its confirm button. */
    private fun enterEmail(setting: SettingActivity, email: String) {
        dialog().findViewById<EditText>(R.id.etInputText).setText(email)
        dialog().findViewById<View>(R.id.tvInputTextRight).tap()
        // Idling the main looper runs the click handling and any posted toast or dismiss, so the
        // callers can assert right away.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @Test
    fun settingsShowTheAccountAndChangeTheEmail() {
        val phone = newPhone()
        val setting = openSettings("settings", phone)
        assertEquals(serverInfo().getString("email"), setting.findViewById<TextView>(R.id.tvSettingEmail).text.toString())
        // The phone number is shown with the "+82" prefix in front of the number the member was
        // created with.
        assertEquals("+82$phone", setting.findViewById<TextView>(R.id.tvSettingPhoneNumber).text.toString())

        val changed = "changed${System.nanoTime() % 100000}@example.com"
        setting.findViewById<View>(R.id.rlSettingEmailRoot).tap()
        enterEmail(setting, changed)
        // The dialog closes only once the change has gone through, so the checks below see the
        // updated values.
        waitUntil { !dialog().isShowing }

        assertEquals(changed, setting.findViewById<TextView>(R.id.tvSettingEmail).text.toString())
        assertEquals(changed, serverInfo().getString("email"))
        // Finishing sets the result intent, whose SettingStatus reports which settings changed.
        setting.finish()
        val status = shadowOf(setting).resultIntent.getParcelableExtra<SettingStatus>(SettingActivity.DEF_INTENT_DATA_KEY_SETTING_DATA_CHANGE_INFO)!!
        assertEquals(Activity.RESULT_OK, shadowOf(setting).resultCode)
        assertTrue(status.isChangeEmail)
    }

    @Test
    fun anEmailIsCheckedBeforeAndByTheServer() {
        val setting = openSettings("emailrules")
        val before = serverInfo().getString("email")
        setting.findViewById<View>(R.id.rlSettingEmailRoot).tap()

        enterEmail(setting, "")
        // Empty and malformed addresses are refused locally, so their toasts can be read
        // immediately after idling.
        assertEquals(setting.getString(R.string.email_format_empty), ShadowToast.getTextOfLatestToast())
        enterEmail(setting, "not-an-email")
        assertEquals(setting.getString(R.string.email_format_not_correct), ShadowToast.getTextOfLatestToast())
        // An address another member uses is refused by the server; the dialog stays for a correction.
        enterEmail(setting, "minho@example.com")
        // The server's refusal text is compared literally because it is not an app string
        // resource.
        waitUntil { ShadowToast.getTextOfLatestToast() == "This email is already in use" }

        assertTrue(dialog().isShowing)
        // After the refusal, the stored email is still the one read before the attempt.
        assertEquals(before, serverInfo().getString("email"))
    }

    @Test
    fun aPasswordChangeNeedsValidPasswordsAndTheCurrentOne() {
        val setting = openSettings("password")
        val email = serverInfo().getString("email")
        setting.findViewById<View>(R.id.rlSettingPasswordRoot).tap()
        // Each call refills both fields and submits, so the same open dialog is reused for every
        // attempt.
        fun change(current: String, new: String) {
            dialog().findViewById<EditText>(R.id.etPasswordChangeCurrent).setText(current)
            dialog().findViewById<EditText>(R.id.etPasswordChangeNew).setText(new)
            dialog().findViewById<View>(R.id.tvPasswordChangeRight).tap()
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }

        // A password that does not fit the pattern sends nothing; the dialog stays on the field.
        change(PASSWORD, "short")
        // assertNull needs no toast to have been shown earlier in this test; the pattern failure
        // is signalled only by focus returning to the new-password field.
        assertTrue(dialog().findViewById<EditText>(R.id.etPasswordChangeNew).isFocused)
        assertNull(ShadowToast.getTextOfLatestToast())
        // A new password equal to the current one is refused locally with a toast.
        change(PASSWORD, PASSWORD)
        assertEquals(setting.getString(R.string.toast_check_equal_current_pw_change_pw), ShadowToast.getTextOfLatestToast())
        // A wrong current password passes local checks, and the server's refusal keeps the dialog
        // open.
        change("wrongpassword1", "newpassword99")
        waitUntil { ShadowToast.getTextOfLatestToast() == "The current password is not correct" }
        assertTrue(dialog().isShowing)

        change(PASSWORD, "newpassword99")
        waitUntil { !dialog().isShowing }
        val login = RetrofitUtils.provideRetrofit().create(LoginApi::class.java)
        // Logging in with the new, encrypted password must return "000000", and the old password
        // must now return "001006", which proves the change was stored on the server.
        assertEquals("000000", JSONObject(login.selectEmailUserLogin(email, "newpassword99".encryptPassword(), "").execute().body()!!.string()).getString("resultCode"))
        assertEquals("001006", JSONObject(login.selectEmailUserLogin(email, PASSWORD.encryptPassword(), "").execute().body()!!.string()).getString("resultCode"))
    }

    @Test
    fun aNewPhoneNumberIsVerifiedBySmsAndShown() {
        val setting = openSettings("phone")
        // Tapping the phone row first shows a confirm dialog, and only confirming it starts SMS
        // verification.
        setting.findViewById<View>(R.id.rlSettingPhoneNo).tap()
        confirmDialog()
        val next = startedForResult(setting, SmsAuthActivity::class.java)
        assertEquals(8001, next.requestCode)
        // The SMS screen is expected to receive AuthSmsType.INFO_CHANGE under "sms_auth_type"
        // along with the fixed request code.
        assertEquals(AuthSmsType.INFO_CHANGE, next.intent.getSerializableExtra("sms_auth_type"))

        val phone = newPhone()
        val sms = Robolectric.buildActivity(SmsAuthActivity::class.java, next.intent).setup().get()
        confirmSms(sms, phone)
        // After confirmSms verifies the new number, returnResult hands the SMS screen's result
        // back to settings.
        returnResult(setting, sms)

        // The toast is checked right after the result is handled, while the shown number is waited
        // for because it refreshes asynchronously.
        assertEquals(setting.getString(R.string.setting_toast_msg_success_update_phone_number), ShadowToast.getTextOfLatestToast())
        waitUntil { setting.findViewById<TextView>(R.id.tvSettingPhoneNumber).text.toString() == "+82$phone" }
        assertEquals(phone, serverInfo().getString("phoneno"))
    }

    @Test
    fun theDistanceUnitIsSavedAndReportedBack() {
        val setting = openSettings("distance")
        val km = setting.findViewById<TextView>(R.id.tvSettingDistanceKm)
        val mile = setting.findViewById<TextView>(R.id.tvSettingDistanceMile)
        // Kilometres are selected by default for a new member.
        assertTrue(km.isSelected)

        mile.tap()
        waitUntil { mile.isSelected }
        assertFalse(km.isSelected)
        // The unit is read from the server before finish, so it is saved on the tap rather than on
        // leaving.
        assertEquals("mile", serverInfo().getString("distanceUnit"))
        setting.finish()
        assertTrue(shadowOf(setting).resultIntent.getParcelableExtra<SettingStatus>(SettingActivity.DEF_INTENT_DATA_KEY_SETTING_DATA_CHANGE_INFO)!!.isChangeDistance)
    }

    @Test
    fun anAppleAccountIsLinkedThroughItsSignInPage() {
        // The Facebook init provider is created and registered before settings opens, so the SDK
        // has been set up when the screen starts.
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.calnelor.go.FacebookInitProvider")
        val setting = openSettings("apple")
        val email = serverInfo().getString("email")

        setting.findViewById<View>(R.id.ivSettingSnsLoginApple).tap()
        val next = startedForResult(setting, AppleLoginWebViewActivity::class.java)
        assertEquals(AppleLoginManager.DEF_ACTIVITY_REQUEST_CODE, next.requestCode)
        val page = Robolectric.buildActivity(AppleLoginWebViewActivity::class.java, next.intent).setup().get()
        // The sign-in page's form is submitted with the member's own email, so the Apple login
        // links to this account.
        submitPage(page.findViewById<WebView>(R.id.wvWaltzWebView), mapOf("email" to email, "firstName" to "Ann", "lastName" to "Lee"))
        waitUntil { page.isFinishing }
        returnResult(setting, page)

        // The social connection preference is updated asynchronously after the result, hence the
        // wait.
        waitUntil { AppPreferences.getSocialConnectionType() == SocialConnectionType.APPLE }
        assertEquals("apple", serverInfo().getString("loginSnsType"))
        setting.finish()
        assertTrue(shadowOf(setting).resultIntent.getParcelableExtra<SettingStatus>(SettingActivity.DEF_INTENT_DATA_KEY_SETTING_DATA_CHANGE_INFO)!!.isChangeSnsLogin)
    }

    @Test
    fun theAutomaticPhotoChangeIsExplainedOnceAndSaved() {
        val setting = openSettings("autophoto")
        val row = setting.findViewById<View>(R.id.rlSettingAutoMatchPhotoChangeYn)

        // The first tap shows the explanation dialog and saves "y" on the server without waiting
        // for the dialog.
        row.tap()
        assertEquals(setting.getString(R.string.setting_item_match_photo_change_dialog_title),
            dialog().findViewById<TextView>(R.id.tvTitle).text.toString())
        waitUntil { serverInfo().getString("autoMatchPhotoChangeYn") == "y" }
        dialog().dismiss()

        Thread.sleep(600) // the row takes one tap per half second
        row.tap()
        // The second tap shows no new dialog, so the explanation appears only once, and it saves
        // "n".
        assertFalse(dialog().isShowing)
        waitUntil { serverInfo().getString("autoMatchPhotoChangeYn") == "n" }
    }
}
