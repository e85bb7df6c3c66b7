/*
 * Robolectric tests for blocking phone numbers from the block-acquaintances screen, reached from
 * the main screen's drawer by openBlockMember, which BlockEmailTest also uses. A test opens the
 * phone-block screen for a result, enters a number or uses block-all and its undo, and checks the
 * count text against the server's blockCount. Blocking all needs READ_CONTACTS, so the contact
 * upload is made straight through the API in one test.
 */
package com.calnelor.go.setting

import com.calnelor.go.testing.returnResult
import android.Manifest
import android.view.View
import android.widget.TextView
import com.calnelor.go.R
import com.calnelor.go.common.enum_.BlockPhoneNoType
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.UserSetting
import com.calnelor.go.main.newMember
import com.calnelor.go.main.openMain
import com.calnelor.go.main.startedForResult
import com.calnelor.go.main.startedNext
import com.calnelor.go.main.tap
import com.calnelor.go.main.tapDrawer
import com.calnelor.go.presentation.view.setting.ban.SettingBlockMemberActivity
import com.calnelor.go.presentation.view.setting.ban.new_phone.NewBlockPhoneActivity
import com.calnelor.go.presentation.widget.WaltzEditText
import com.calnelor.go.testing.signIn
import com.calnelor.go.testing.waitUntil
import com.calnelor.go.main.PASSWORD
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Opens the block-acquaintances screen from the drawer, once its counts have loaded. */
fun openBlockMember(email: String): SettingBlockMemberActivity {
    // Signs in as the given member and opens the block screen from the drawer item.
    val main = openMain(email)
    main.tapDrawer(R.id.liNavItemBtnBanFriend)
    val member = Robolectric.buildActivity(SettingBlockMemberActivity::class.java, startedNext(main, SettingBlockMemberActivity::class.java)).setup().get()
    val phone = member.findViewById<TextView>(R.id.tvBlockMemberPhoneBtn)
    // The phone button is blank until the counts have loaded. Tests that read it must wait here.
    waitUntil { phone.text.isNotEmpty() }
    return member
}

@RunWith(RobolectricTestRunner::class)
class BlockPhoneTest {

    private fun openBlockPhone(member: SettingBlockMemberActivity): NewBlockPhoneActivity {
        member.findViewById<View>(R.id.tvBlockMemberPhoneBtn).tap()
        val next = startedForResult(member, NewBlockPhoneActivity::class.java)
        // The phone-block screen is started for a result with its own request code.
        assertEquals(NewBlockPhoneActivity.DEF_INTENT_REQUEST_CODE_BLOCK_PHONE, next.requestCode)
        val block = Robolectric.buildActivity(NewBlockPhoneActivity::class.java, next.intent).setup().get()
        // The block-all explanation fills in once the screen has its data.
        waitUntil { block.findViewById<TextView>(R.id.tvPhoneBlockAllBlockExp).text.isNotEmpty() }
        return block
    }

    private fun serverBlockCount(): String = JSONObject(RetrofitUtils.provideRetrofit().create(UserSetting::class.java)
        .selectUserBlockPhonenoCount().execute().body()!!.string()).getJSONObject("data").getString("blockCount")

    @Test
    fun aTypedNumberIsBlocked() {
        val member = openBlockMember(newMember("blockphone"))
        // With nothing blocked, the phone button shows setting_block_member_item_ban_btn_title.
        assertEquals(member.getString(R.string.setting_block_member_item_ban_btn_title), member.findViewById<TextView>(R.id.tvBlockMemberPhoneBtn).text.toString())
        val block = openBlockPhone(member)

        // The number is typed with dashes. The count line then starts with "1 ".
        block.findViewById<WaltzEditText>(R.id.etPhoneBlockInputBlock).editText.setText("010-9999-1234")
        block.findViewById<View>(R.id.tvPhoneBlockInputBlockBtn).tap()
        waitUntil { block.findViewById<TextView>(R.id.tvPhoneBlockCount).text.startsWith("1 ") }

        val blocked = JSONObject(RetrofitUtils.provideRetrofit().create(UserSetting::class.java).selectUserBlockPhonenoList().execute().body()!!.string())
            .getJSONObject("data").getJSONArray("blockList")
        // The server stores the number with its dashes removed.
        assertEquals("01099991234", blocked.getJSONObject(0).getString("phoneno"))
        // The screen is closed with finish rather than back, and its result is then returned to
        // the block-member screen.
        block.finish()
        returnResult(member, block)
        waitUntil { member.findViewById<TextView>(R.id.tvBlockMemberPhoneBtn).text == member.getString(R.string.setting_block_member_item_ban_ing_btn_title) }
        assertEquals(View.VISIBLE, member.findViewById<View>(R.id.tvBlockMemberPhoneStatus).visibility)
    }

    @Test
    fun aShortNumberIsRefusedAndBlockingAllAsksForTheContacts() {
        val block = openBlockPhone(openBlockMember(newMember("blockshort")))

        // A five-digit number is refused with the size toast.
        block.findViewById<WaltzEditText>(R.id.etPhoneBlockInputBlock).editText.setText("12345")
        block.findViewById<View>(R.id.tvPhoneBlockInputBlockBtn).tap()
        assertEquals(block.getString(R.string.setting_block_member_item_phone_toast_check_size), ShadowToast.getTextOfLatestToast())
        // With nothing blocked from the contacts there is nothing to undo.
        block.findViewById<View>(R.id.tvTextBtnTitle).tap()
        // The undo button shows a toast instead of acting.
        assertEquals(block.getString(R.string.setting_block_member_phone_activity_toolbar_right_btn_disable_toast_msg), ShadowToast.getTextOfLatestToast())

        // After the dialog is confirmed, block-all asks for READ_CONTACTS. That is not granted
        // here, so the server count stays "0".
        block.findViewById<View>(R.id.tvPhoneBlockAllBlockBtn).tap()
        confirmDialog()
        assertTrue(shadowOf(block).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.READ_CONTACTS))
        assertEquals("0", serverBlockCount())
    }

    @Test
    fun contactsBlockedAllAtOnceCanBeUndoneButNotRepeatedWithinTheTerm() {
        val email = newMember("blockall")
        // What the screen uploads once the contacts may be read.
        signIn(email, PASSWORD)
        // The two numbers are uploaded as a block-all. The response body is closed, since only the
        // stored numbers matter.
        RetrofitUtils.provideRetrofit().create(UserSetting::class.java)
            .updateUserBlockPhonenoAll(BlockPhoneNoType.ALL.value, "[\"01011112222\", \"01033334444\"]").execute().body()!!.close()
        val block = openBlockPhone(openBlockMember(email))
        // The screen opens showing both uploaded numbers.
        assertTrue(block.findViewById<TextView>(R.id.tvPhoneBlockCount).text.startsWith("2 "))

        block.findViewById<View>(R.id.tvPhoneBlockAllBlockBtn).tap()
        // A second block-all shows a dialog whose message mentions 30 days. It is dismissed
        // without confirming.
        assertTrue(dialog().findViewById<TextView>(R.id.tvMessage).text.contains("30 days"))
        dialog().dismiss()

        // Undoing the block-all, once confirmed, brings both the screen's count and the server's
        // count to 0.
        block.findViewById<View>(R.id.tvTextBtnTitle).tap()
        confirmDialog()
        waitUntil { block.findViewById<TextView>(R.id.tvPhoneBlockCount).text.startsWith("0 ") }
        assertEquals("0", serverBlockCount())
    }
}
