/*
 * Covers email join: terms, SMS verification, the input form and the final join, plus the terms
 * and SMS screens tested on their own. reachJoinInput chains these screens with startedNext and
 * returnResult. Each screen's result is handed back to JoinActivity before the next screen is
 * taken from the queue. The chain ends when JoinActivity shows either the new-member form
 * (btnJoin) or the existing-account login (btnLoginForEmail), depending on whether the phone
 * already has a member. Joined accounts are confirmed by logging in through LoginApi, and SMS
 * codes through UserJoinApi, straight against the test servers rather than through the app's
 * state.
 */
package com.calnelor.go.sign

import com.calnelor.go.testing.returnResult
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.go.R
import com.calnelor.go.common.enum_.AuthSmsType
import com.calnelor.go.common.enum_.LoginType
import com.calnelor.go.common.extension.encryptPassword
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.LoginApi
import com.calnelor.go.data.remote.api.UserJoinApi
import com.calnelor.go.domain.model.entity.TermsEntity
import com.calnelor.go.domain.model.vo.AuthVo
import com.calnelor.go.domain.model.vo.PhoneNumberVo
import com.calnelor.go.presentation.view.authentication.SmsAuthActivity
import com.calnelor.go.presentation.view.main.MainActivity
import com.calnelor.go.presentation.view.sign.join.JoinActivity
import com.calnelor.go.presentation.view.sign.login.activity.LoginJoinActivity
import com.calnelor.go.presentation.view.terms.TermsAgreeActivity
import com.calnelor.go.presentation.view.terms.TermsDetailActivity
import com.calnelor.go.presentation.widget.WaltzEditText
import com.calnelor.go.testing.TestServers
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class JoinTest {

    /** JoinActivity as the chooser's email-join button opens it. */
    private fun openJoin(): JoinActivity {
        val chooser = Robolectric.buildActivity(LoginJoinActivity::class.java).setup().get()
        chooser.findViewById<View>(R.id.btnEmailJoin).tap()
        // Checks that the email-join tap started JoinActivity and builds it from that intent.
        return startedNext(chooser, JoinActivity::class.java).get()
    }

    /** The join screen past terms and SMS, showing its input form. */
    private fun reachJoinInput(phone: String): JoinActivity {
        val join = openJoin()
        val terms = startedNext(join, TermsAgreeActivity::class.java).get()
        agreeAll(terms)
        returnResult(join, terms)
        val sms = startedNext(join, SmsAuthActivity::class.java).get()
        confirmSms(sms, phone)
        returnResult(join, sms)
        // Waits for either button because which one appears depends on whether the verified phone
        // already belongs to a member; each caller checks which one it got.
        waitUntil { join.findViewById<View>(R.id.btnJoin) != null || join.findViewById<View>(R.id.btnLoginForEmail) != null }
        return join
    }

    private fun agreeAll(terms: TermsAgreeActivity) {
        val list = terms.findViewById<RecyclerView>(R.id.rvTerms)
        // More than one item plus a visible all-agree view means the list has been filled from the
        // server.
        waitUntil { (list.adapter?.itemCount ?: 0) > 1 && list.findViewById<View>(R.id.tvAllAgree) != null }
        // The OK button must start out disabled; this is checked before agreeing.
        assertFalse("required terms unchecked", terms.findViewById<View>(R.id.tvAgreeOk).isEnabled)
        list.findViewById<View>(R.id.tvAllAgree).tap()
        waitUntil { terms.findViewById<View>(R.id.tvAgreeOk).isEnabled }
        terms.findViewById<View>(R.id.tvAgreeOk).tap()
        // The terms screen finishes itself after OK; handing its result back is left to the
        // caller.
        waitUntil { terms.isFinishing }
    }

    /**
     * Sets both fields on every call, so a later call replaces the earlier email and password.
     */
    private fun JoinActivity.fillForm(email: String, password: String) {
        findViewById<WaltzEditText>(R.id.etEmail).editText.setText(email)
        findViewById<WaltzEditText>(R.id.etPassword).editText.setText(password)
    }

    private fun JoinActivity.pickBirth() {
        findViewById<View>(R.id.layoutBirthInput).tap()
        // Accepts whatever date the picker dialog opens on; the tests only need some birth date
        // set.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnOk).performClick()
    }

    @Test
    fun emailJoinRunsTermsAndSmsThenOpensMain() {
        TestServers.start()
        val email = newEmail("join")
        val join = reachJoinInput(newPhone())
        // Both the password and birth inputs are shown only for a new member; a phone that has an
        // account gets the login form instead.
        assertTrue(join.findViewById<View>(R.id.etPassword).isShown && join.findViewById<View>(R.id.layoutBirthInput).isShown)

        join.fillForm(email, "joinpass123")
        // ivWoman picks the gender that is later read back from the server as f.
        join.findViewById<View>(R.id.ivWoman).tap()
        join.pickBirth()
        join.findViewById<View>(R.id.btnJoin).tap()
        // The join tap opens a confirming dialog, and its right button sends the join.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvRight).performClick()

        val next = nextStarted(join)
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The stored login type and key are compared with the server's own login answer, so the
        // stored userId must belong to the joined account.
        assertEquals(LoginType.EMAIL, AppPreferences.getLoginType())
        val login = JSONObject(RetrofitUtils.provideRetrofit().create(LoginApi::class.java)
            .selectEmailUserLogin(email, "joinpass123".encryptPassword(), "").execute().body()!!.string())
        assertEquals("000000", login.getString("resultCode"))
        assertEquals(AppPreferences.loginKey!!.userId, login.getJSONObject("data").getString("userId"))
        assertEquals("f", login.getJSONObject("data").getString("gender"))
    }

    @Test
    fun joinFormRefusesMissingOrBadFields() {
        TestServers.start()
        val join = reachJoinInput(newPhone())
        val button = join.findViewById<View>(R.id.btnJoin)

        // Each step fixes one field and taps again, so the toasts come in order: the email format
        // first, then _07 while no birth date is set, then _02 after a date is picked.
        join.fillForm("not-an-email", "joinpass123")
        button.tap()
        assertEquals(join.getString(R.string.email_format_not_correct), ShadowToast.getTextOfLatestToast())

        join.fillForm(newEmail("form"), "joinpass123")
        // Advances the paused main-looper clock by two seconds, so delayed work posted by the
        // earlier tap runs before the next one.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        button.tap()
        assertEquals(join.getString(R.string.joinInputDataVoCheckToast_07), ShadowToast.getTextOfLatestToast())

        join.pickBirth()
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        button.tap()
        assertEquals(join.getString(R.string.joinInputDataVoCheckToast_02), ShadowToast.getTextOfLatestToast())
        // Drains the started-activity queue up to its first null and asserts that none of those
        // entries is MainActivity.
        assertNull(generateSequence { shadowOf(join).nextStartedActivity }.firstOrNull { it.component?.className == MainActivity::class.java.name })
    }

    @Test
    fun aPhoneWithAnAccountOffersLoginToThatAccount() {
        TestServers.start()
        val phone = newPhone()
        val email = newEmail("known")
        // joinMember verifies this phone and creates the account first, so the later SMS check on
        // the same phone finds it.
        val key = joinMember(email, "knownpass12", phone)

        val join = reachJoinInput(phone)

        // The screen shows the existing member's email and asks only for that account's password.
        assertEquals(email, join.findViewById<TextView>(R.id.tvEmail).text.toString())
        assertTrue(join.findViewById<View>(R.id.etPassword).isShown)
        join.findViewById<WaltzEditText>(R.id.etPassword).editText.setText("knownpass12")
        join.findViewById<View>(R.id.btnLoginForEmail).tap()
        val next = nextStarted(join)
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        // The stored login key must be the one joinMember received for this account.
        assertEquals(key.userId, AppPreferences.loginKey!!.userId)
    }

    @Test
    fun termsListsTheServersTermsAndReturnsTheAgreedOnes() {
        TestServers.start()
        val join = openJoin()
        val terms = startedNext(join, TermsAgreeActivity::class.java).get()
        val list = terms.findViewById<RecyclerView>(R.id.rvTerms)
        // Waits until the list has been filled and a detail link is bound.
        waitUntil { (list.adapter?.itemCount ?: 0) > 1 && list.findViewById<View>(R.id.tvDetail) != null }

        list.findViewById<View>(R.id.tvDetail).tap()
        val detail = shadowOf(terms).nextStartedActivity
        assertEquals(TermsDetailActivity::class.java.name, detail.component!!.className)
        // The detail screen receives the full terms list plus the index of the tapped item; the
        // first detail link is expected to open the terms of service.
        val shown = detail.getSerializableExtra(TermsDetailActivity.TERMS_LIST) as ArrayList<TermsEntity>
        assertEquals("Terms of service", shown[detail.getIntExtra(TermsDetailActivity.SELECT_INDEX, -1)].title)
        val detailScreen = Robolectric.buildActivity(TermsDetailActivity::class.java, detail).setup().get()
        // The detail screen is expected to use the selected item's title as its activity title.
        assertEquals("Terms of service", detailScreen.title.toString())

        agreeAll(terms)
        val result = shadowOf(terms)
        // -1111 is the result code this screen is expected to finish with; SmsAuthActivity below
        // is checked for the same value.
        assertEquals(-1111, result.resultCode)
        val agreed = result.resultIntent.getSerializableExtra(TermsAgreeActivity.TERMS_LIST) as ArrayList<TermsEntity>
        // All five terms come back in server order, including TERM_MARKETING, which joinMember's
        // default list leaves out.
        assertEquals(listOf("AGE_19", "TERM_SERVICE", "TERM_PRIVACY", "TERM_LOCATION", "TERM_MARKETING"), agreed.map { it.id })
    }

    @Test
    fun smsVerificationReturnsTheCheckedNumber() {
        TestServers.start()
        val phone = newPhone()
        // SmsAuthActivity is built directly here, without the chooser path, so the nation code is
        // set by hand.
        AppPreferences.setIpBaseNationCode("KR") // as the intro check stores it
        val sms = Robolectric.buildActivity(SmsAuthActivity::class.java,
            Intent().putExtra("sms_auth_type", AuthSmsType.JOIN)).setup().get()

        confirmSms(sms, phone)

        val result = shadowOf(sms)
        assertEquals(-1111, result.resultCode)
        // Expects country number 82 and code KR alongside the number, matching the stored nation
        // KR.
        assertEquals(PhoneNumberVo(82, phone, "KR"), result.resultIntent.getParcelableExtra<PhoneNumberVo>("phone_info"))
        // The code the screen returned is then checked against the server through UserJoinApi,
        // independently of the app.
        val code = result.resultIntent.getParcelableExtra<AuthVo.ConfirmSms>("sms_info")!!.authCode
        val check = RetrofitUtils.provideRetrofit().create(UserJoinApi::class.java)
            .checkSms("sms", "KR", "82", phone, code).blockingGet()
        assertEquals("000000", check.resultCode)
        // existUserYn is expected to be n, because newPhone gave a number no member uses.
        assertEquals("n", check.data!!.existUserYn)
    }

    @Test
    fun smsVerificationRefusesShortNumbersWrongCodesAndTheCurrentNumber() {
        TestServers.start()
        val phone = newPhone()
        AppPreferences.setIpBaseNationCode("KR") // as the intro check stores it
        // INFO_CHANGE together with the current number lets the screen refuse that same number.
        val sms = Robolectric.buildActivity(SmsAuthActivity::class.java,
            Intent().putExtra("sms_auth_type", AuthSmsType.INFO_CHANGE)
                .putExtra(SmsAuthActivity.CURRENT_PHONE_NO_NATION_NO, "82")
                .putExtra(SmsAuthActivity.CURRENT_PHONE_NUM, "01012340001")).setup().get()
        // Waits for the message view to be activated, the same readiness signal confirmSms uses.
        waitUntil { sms.findViewById<TextView>(R.id.tvMessage).isActivated }
        val number = sms.findViewById<WaltzEditText>(R.id.layoutPhoneNumber).editText

        number.setText("010123")
        // Six digits is too short, so the request button stays disabled.
        assertFalse("a Korean number needs 10 digits", sms.findViewById<View>(R.id.tvBtnRequest).isEnabled)

        // Entering the current number 01012340001 brings up the same-number dialog instead of
        // sending a request.
        number.setText("01012340001")
        sms.findViewById<View>(R.id.tvBtnRequest).tap()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(sms.getString(R.string.sms_auth_change_same), dialog.findViewById<TextView>(R.id.tvMessage).text.toString())
        dialog.dismiss()

        number.setText(phone)
        sms.findViewById<View>(R.id.tvBtnRequest).tap()
        waitUntil { sms.findViewById<View>(R.id.layoutAuthNumber).visibility == View.VISIBLE }
        // Picks a code that surely differs from the one the server sent: 1111 if that code is
        // 0000, otherwise 0000.
        val wrong = if (TestServers.servers.smsCode(phone) == "0000") "1111" else "0000"
        sms.findViewById<WaltzEditText>(R.id.layoutAuthNumber).editText.setText(wrong)
        sms.findViewById<View>(R.id.tvBtnAuthConfirm).tap()
        // A wrong code shows the mismatch toast and leaves the screen open.
        waitUntil { ShadowToast.getTextOfLatestToast() == "The code does not match" }
        assertFalse(sms.isFinishing)
    }
}
