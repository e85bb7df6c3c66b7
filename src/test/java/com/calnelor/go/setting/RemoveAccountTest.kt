/*
 * Covers account withdrawal, which is reached from the service-hold screen opened through
 * settings. pickFirst waits for the first row of a choice list to be bound and taps its tag.
 * request types the password and taps the request button, and confirmDialog accepts the dialog
 * that follows. Success is judged from the result intent, from serverCheckType and from handing
 * each result down with returnResult so the screens underneath close in turn. The failure test
 * checks the order of validation: reason first, then rating, then the password at the server.
 */
package com.calnelor.go.setting

import com.calnelor.go.testing.returnResult
import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.go.R
import com.calnelor.go.main.PASSWORD
import com.calnelor.go.main.serverCheckType
import com.calnelor.go.main.startedForResult
import com.calnelor.go.main.tap
import com.calnelor.go.presentation.view.setting.setting.activity.remove.SettingRemoveAccountActivity
import com.calnelor.go.presentation.view.setting.setting.activity.remove.dto.SettingRemoveAccountStatus
import com.calnelor.go.presentation.widget.WaltzEditText
import com.calnelor.go.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RemoveAccountTest {

    /** Taps the first choice of one of the screen's two choice grids. */
    private fun SettingRemoveAccountActivity.pickFirst(listId: Int) {
        val list = findViewById<RecyclerView>(listId)
        // RecyclerView binds rows only after layout and data arrive, so the holder at position 0
        // can be null until then, and the non-null assertion below would throw.
        waitUntil { list.findViewHolderForAdapterPosition(0) != null }
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tvRemoveAccountReasonTagTitle).tap()
    }

    private fun SettingRemoveAccountActivity.request(password: String) {
        findViewById<WaltzEditText>(R.id.etRemoveAccountCheckPw).editText.setText(password)
        findViewById<View>(R.id.tvRemoveAccountRequestRemoveBtn).tap()
    }

    @Test
    fun aMemberRequestsWithdrawalFromTheServiceHoldScreen() {
        val setting = openSettings("remove")
        val service = openServiceHold(setting)
        service.findViewById<View>(R.id.tvSettingServiceRemoveAccount).tap()
        val next = startedForResult(service, SettingRemoveAccountActivity::class.java)
        assertEquals(SettingRemoveAccountActivity.DEF_INTENT_REQUEST_CODE_SETTING_REMOVE_ACCOUNT, next.requestCode)
        // Building from next.intent keeps whatever extras the service screen passed to the
        // withdrawal screen.
        val remove = Robolectric.buildActivity(SettingRemoveAccountActivity::class.java, next.intent).setup().get()

        remove.pickFirst(R.id.rvRemoveAccountReason)
        remove.pickFirst(R.id.rvRemoveAccountSatisfyReason)
        remove.request(PASSWORD)
        // The request shows a confirm dialog, and the withdrawal is only sent after its confirm
        // button is pressed.
        confirmDialog()
        waitUntil { remove.isFinishing }

        assertTrue(shadowOf(remove).resultIntent.getParcelableExtra<SettingRemoveAccountStatus>(
            SettingRemoveAccountActivity.DEF_INTENT_DATA_KEY_REMOVE_ACCOUNT_SETTING_CHANGE_INFO)!!.isChangeSettingRemoveAccount)
        // After a successful request the server check type must read "waitWithdraw"; the failing
        // test below expects it to stay "success".
        assertEquals("waitWithdraw", serverCheckType())
        // The screens below close as well.
        returnResult(service, remove)
        assertTrue(service.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(service).resultCode)
        // Passing the service screen's result on to settings is expected to finish settings as
        // well, so the whole stack down to main closes.
        returnResult(setting, service)
        assertTrue(setting.isFinishing)
    }

    @Test
    fun withdrawalNeedsAReasonARatingAndTheRightPassword() {
        val service = openServiceHold(openSettings("noremove"))
        service.findViewById<View>(R.id.tvSettingServiceRemoveAccount).tap()
        val remove = Robolectric.buildActivity(SettingRemoveAccountActivity::class.java,
            startedForResult(service, SettingRemoveAccountActivity::class.java).intent).setup().get()

        // These toasts are asserted right after the tap, without waiting, so the reason and rating
        // checks run synchronously, before any network call.
        remove.request(PASSWORD)
        assertEquals(remove.getString(R.string.setting_remove_account_toast_please_check_remove_account), ShadowToast.getTextOfLatestToast())
        remove.pickFirst(R.id.rvRemoveAccountReason)
        remove.request(PASSWORD)
        assertEquals(remove.getString(R.string.setting_remove_account_toast_please_check_service_quality), ShadowToast.getTextOfLatestToast())
        remove.pickFirst(R.id.rvRemoveAccountSatisfyReason)
        // A wrong password passes the local checks and goes through the dialog to the server. The
        // server's message arrives as the toast text, compared literally.
        remove.request("wrongpassword1")
        confirmDialog()
        waitUntil { ShadowToast.getTextOfLatestToast() == "The password is not correct" }

        // After a refused password the screen stays open and the account status is unchanged.
        assertFalse(remove.isFinishing)
        assertEquals("success", serverCheckType())
    }
}
