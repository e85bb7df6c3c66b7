/*
 * Robolectric tests for blocking e-mail domains, reached from the block-acquaintances screen that
 * openBlockMember opens for a new member. The domain screen shows a fixed column of input rows,
 * read through field and filled through type. Its bottom button validates and saves the domains.
 * Tests check the server list from serverDomains, and one hands the result back so the
 * block-member screen relabels its button.
 */
package com.calnelor.go.setting

import com.calnelor.go.testing.returnResult
import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.calnelor.go.R
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.UserSetting
import com.calnelor.go.main.newMember
import com.calnelor.go.main.startedForResult
import com.calnelor.go.main.tap
import com.calnelor.go.presentation.view.setting.ban.SettingBlockMemberActivity
import com.calnelor.go.presentation.view.setting.ban.email.BlockEmailActivity
import com.calnelor.go.testing.waitUntil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BlockEmailTest {

    /**
     * The domain screen is started for a result with its own request code, then built from that
     * same intent.
     */
    private fun openBlockEmail(member: SettingBlockMemberActivity): BlockEmailActivity {
        member.findViewById<View>(R.id.tvBlockMemberEmailBtn).tap()
        val next = startedForResult(member, BlockEmailActivity::class.java)
        assertEquals(BlockEmailActivity.DEF_INTENT_REQUEST_CODE_BLOCK_EMAIL_LIST, next.requestCode)
        return Robolectric.buildActivity(BlockEmailActivity::class.java, next.intent).setup().get()
    }

    /**
     * Each child of liBanEmailList is one input row, addressed by position from 0.
     */
    private fun BlockEmailActivity.field(index: Int): View = findViewById<LinearLayout>(R.id.liBanEmailList).getChildAt(index)

    private fun BlockEmailActivity.type(index: Int, text: String) = field(index).findViewById<EditText>(R.id.etBlockEmailInput).setText(text)

    /**
     * The domain strings come back in the order the server lists them.
     */
    private fun serverDomains(): List<String> {
        val list = JSONObject(RetrofitUtils.provideRetrofit().create(UserSetting::class.java).selectUserBlockEmailDomainList().execute().body()!!.string())
            .getJSONObject("data").getJSONArray("blockList")
        return (0 until list.length()).map { list.getJSONObject(it).getString("emailDomain") }
    }

    @Test
    fun aCompanyDomainIsBlocked() {
        val member = openBlockMember(newMember("blockmail"))
        val email = openBlockEmail(member)

        email.type(0, "company.example")
        email.findViewById<View>(R.id.tvBlockEmailBottom).tap()
        // RESULT_OK is set once the save succeeds, and the server is checked only after that.
        waitUntil { shadowOf(email).resultCode == Activity.RESULT_OK }
        assertEquals(listOf("company.example"), serverDomains())

        email.onBackPressed()
        returnResult(member, email)
        // When the result comes back, the button label switches to
        // setting_block_member_item_ban_ing_btn_title.
        waitUntil { member.findViewById<TextView>(R.id.tvBlockMemberEmailBtn).text == member.getString(R.string.setting_block_member_item_ban_ing_btn_title) }
    }

    @Test
    fun domainsAreCheckedAndBlankFieldsClosedUp() {
        val email = openBlockEmail(openBlockMember(newMember("blockmailrules")))

        // Row 1 gets text that is not a domain. The save shows that row's error and stores
        // nothing.
        email.type(1, "not a domain")
        email.findViewById<View>(R.id.tvBlockEmailBottom).tap()
        assertEquals(View.VISIBLE, email.field(1).findViewById<View>(R.id.tvBlockEmailInputError).visibility)
        assertEquals(emptyList<String>(), serverDomains())

        // Rows 0 and 2 are left blank. After the save, the two domains move up to rows 0 and 1,
        // and row 3 is emptied.
        email.type(1, "school.example")
        email.type(3, "work.example")
        email.findViewById<View>(R.id.tvBlockEmailBottom).tap()
        // The server keeps the domains in the order they were typed.
        waitUntil { serverDomains() == listOf("school.example", "work.example") }
        waitUntil { email.field(0).findViewById<EditText>(R.id.etBlockEmailInput).text.toString() == "school.example" }
        assertEquals("work.example", email.field(1).findViewById<EditText>(R.id.etBlockEmailInput).text.toString())
        assertEquals("", email.field(3).findViewById<EditText>(R.id.etBlockEmailInput).text.toString())
    }
}
