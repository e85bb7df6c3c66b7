/*
 * Tests of BoardCustomerServiceActivity. The hub shows three groups of entries (top, middle and
 * bottom), and these tests check which activity each entry starts. For web entries they check the
 * title and URL given to NormalWebViewActivity, with the URL built on the rest port of the running
 * TestServers.
 */
package com.calnelor.go.board

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.calnelor.go.R
import com.calnelor.go.common.enum_.CustomerServiceItemType
import com.calnelor.go.presentation.view.board.cs.BoardCustomerServiceActivity
import com.calnelor.go.presentation.view.board.cs.activity.inquire.CustomerInquireActivity
import com.calnelor.go.presentation.view.board.faq.BoardFaQActivity
import com.calnelor.go.presentation.view.webview.activity.normal.NormalWebViewActivity
import com.calnelor.go.testing.TestServers
import com.calnelor.go.testing.signIn
import com.calnelor.go.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Customer service hub and the in-app web page it opens. */
@RunWith(RobolectricTestRunner::class)
class CustomerServiceTest {

    @Test
    fun drawerCustomerServiceListsThePoliciesAndOpensEachEntry() {
        signIn("sora@example.com")
        val hub = Robolectric.buildActivity(BoardCustomerServiceActivity::class.java, startedFromMain(R.id.liNavItemBtnService)).setup().get()
        val policies = hub.findViewById<ViewGroup>(R.id.liBoardCustomerServiceListMiddle)
        // The policy entries are added after loading, so the test waits for all five.
        waitUntil { policies.childCount == 5 }
        val privacy = policies.getChildAt(2)
        assertEquals("Privacy policy", privacy.findViewById<TextView>(R.id.tvCustomerServiceItemTitle).text.toString())

        privacy.findViewById<View>(R.id.liCustomerServiceItemRoot).performClick()
        val page = shadowOf(hub).nextStartedActivity.getParcelableExtra<NormalWebViewActivity.IntentData>(
            NormalWebViewActivity.DEF_INTENT_DATA_KEY_WALTZ_WEB_VIEW)!!
        assertEquals("Privacy policy", page.title)
        // The page URL points at the local test server and names the policy by agreeId.
        assertEquals("http://127.0.0.1:${TestServers.servers.restPort()}/app/user/publicApi/v1/selectTermsPage?agreeId=TERM_PRIVACY", page.url)

        val top = hub.findViewById<ViewGroup>(R.id.liBoardCustomerServiceListTop)
        top.getChildAt(0).findViewById<View>(R.id.liCustomerServiceItemRoot).performClick()
        // In the top group, entry 0 opens the inquiry list and entry 1 opens the FAQ.
        assertEquals(CustomerInquireActivity::class.java.name, shadowOf(hub).nextStartedActivity.component!!.className)
        top.getChildAt(1).findViewById<View>(R.id.liCustomerServiceItemRoot).performClick()
        assertEquals(BoardFaQActivity::class.java.name, shadowOf(hub).nextStartedActivity.component!!.className)
    }

    @Test
    fun companyInfoOpensInTheInAppWebPage() {
        signIn("sora@example.com")
        val hub = Robolectric.buildActivity(BoardCustomerServiceActivity::class.java).setup().get()
        hub.findViewById<ViewGroup>(R.id.liBoardCustomerServiceListBottom).getChildAt(0)
            .findViewById<View>(R.id.liCustomerServiceItemRoot).performClick()

        // The web activity is actually built from the hub's intent, so the test checks the URL the
        // WebView loaded, not only the intent's extras.
        val web = Robolectric.buildActivity(NormalWebViewActivity::class.java, shadowOf(hub).nextStartedActivity).setup().get()
        // The expected title comes from the same enum entry's string resource.
        assertEquals(web.getString(CustomerServiceItemType.CUSTOMER_SERVICE_TITLE_06.getTitleResId()),
            web.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertEquals("http://127.0.0.1:${TestServers.servers.restPort()}/app/user/publicApi/v1/selectCompanyInfo?languageCode=ko",
            shadowOf(web.findViewById<WebView>(R.id.wvWaltzWebView)).lastLoadedUrl)
    }
}
