/*
 * Drives the store screens under Robolectric against the test servers. It covers listing the
 * server's hearts and products, refusing to sell when billing is unavailable or no login is
 * stored, opening and cancelling a held package, and loading the heart history page by page. Most
 * tests sign in, either as a freshly joined member or a seeded one who holds a package, and build
 * StoreActivity from the intent that main's drawer sends. playAnswers then feeds the list fragment
 * Play's callbacks before anything is tapped. Afterwards, storeData and packageOnServer read the
 * server directly, to show that a tap changed nothing or changed exactly the expected field.
 * Results between activities are handed back by hand with receiveResult.
 */
package com.calnelor.go.store

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetailsResult
import com.calnelor.go.R
import com.calnelor.go.board.dialogOf
import com.calnelor.go.board.joinMember
import com.calnelor.go.board.settle
import com.calnelor.go.board.startedFromMain
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.StoreApi
import com.calnelor.go.presentation.view.start.StartActivity
import com.calnelor.go.presentation.view.store.StoreActivity
import com.calnelor.go.presentation.view.store.activity.history.StoreHistoryActivity
import com.calnelor.go.presentation.view.store.activity.product.ProductDetailActivity
import com.calnelor.go.presentation.view.store.frag.StoreListFragment
import com.calnelor.go.presentation.view.webview.activity.normal.NormalWebViewActivity
import com.calnelor.go.testing.TestServers
import com.calnelor.go.testing.signIn
import com.calnelor.go.testing.waitUntil
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Store. Google Play billing does not run here: where the store needs Play's answers
 * the test gives them (the service connects, it lists none of the products, holds no purchase),
 * so nothing is ever paid.
 */
@RunWith(RobolectricTestRunner::class)
class StoreTest {

    @Test
    fun drawerStoreShowsTheServersHeartsAndProductsButSellsNoneWithoutPlay() {
        // A newly joined member starts with the welcome hearts only, which is 30 as the history
        // test shows.
        signIn(joinMember("store"))
        val store = Robolectric.buildActivity(StoreActivity::class.java, startedFromMain(R.id.liNavItemBtnStore)).setup().get()
        // The fragment exists only after setup(); the !! fails the test if it is not attached.
        playAnswers(store.storeListFragment!!)

        assertEquals("30", store.findViewById<TextView>(R.id.tvStoreListMyHart).text.toString())
        val grid = store.findViewById<RecyclerView>(R.id.rvStoreList)
        // The grid lays out rows only after the server's product list arrives and playAnswers has
        // passed it on, and the server lists three products.
        waitUntil { grid.childCount == 3 }
        assertEquals("10 hearts", grid.getChildAt(0).findViewById<TextView>(R.id.tvItemStoreListHartDesc).text.toString())
        // The third product carries a tag from the server's data; the first shows its heart
        // amount.
        assertEquals("Best value", grid.getChildAt(2).findViewById<TextView>(R.id.tvItemStoreListTag).text.toString())

        grid.getChildAt(0).findViewById<View>(R.id.cvStoreItemRoot).performClick()
        settle()
        // Play returned no product details, so tapping a product starts no purchase, and the heart
        // count on the server stays at 30.
        assertNull(shadowOf(store).nextStartedActivity)
        assertEquals("30", storeData().getString("heartQty"))
    }

    @Test
    fun storeSellsNothingWhenPlayDisconnectsOrTheLoginIsGone() {
        signIn(joinMember("store"))
        val store = Robolectric.buildActivity(StoreActivity::class.java, startedFromMain(R.id.liNavItemBtnStore)).setup().get()
        val list = store.storeListFragment!!
        playAnswers(list)
        val grid = store.findViewById<RecyclerView>(R.id.rvStoreList)
        waitUntil { grid.childCount == 3 }

        // This calls the billing callback directly, as Play would when its service drops. After
        // that, a tap shows the connection-failure toast and closes the store.
        list.onBillingServiceDisconnected()
        grid.getChildAt(1).findViewById<View>(R.id.cvStoreItemRoot).performClick()
        assertEquals(store.getString(R.string.fail_connect_google_store), ShadowToast.getTextOfLatestToast())
        assertTrue(store.isFinishing)

        // Without a stored login the store restarts the app instead of loading.
        TestServers.start()
        // The store is built with no intent, not through main.
        val noLogin = Robolectric.buildActivity(StoreActivity::class.java).setup().get()
        assertEquals(StartActivity::class.java.name, shadowOf(noLogin).nextStartedActivity.component!!.className)
    }

    @Test
    fun heldPackageOpensItsDetailWhichCancelsIt() {
        signIn("daniel@example.com")
        val store = Robolectric.buildActivity(StoreActivity::class.java, startedFromMain(R.id.liNavItemBtnStore)).setup().get()
        val list = store.storeListFragment!!
        playAnswers(list)

        // Buying the package again is refused while it is held: the dialog offers its detail.
        store.findViewById<View>(R.id.tvItemStoreListSpecialProduct01Price).performClick()
        // The right-hand button of the dialog opens the held package's detail for a result, so its
        // answer returns to the store.
        dialogOf(store).findViewById<View>(R.id.tvRight).performClick()
        val forResult = shadowOf(store).nextStartedActivityForResult
        assertEquals(ProductDetailActivity.DEF_INTENT_REQUEST_CODE, forResult.requestCode)

        // The detail is built from the same intent, so its result matches the store's request
        // code.
        val detail = Robolectric.buildActivity(ProductDetailActivity::class.java, forResult.intent).setup().get()
        // The title and status load from the server, so the test waits for the package's name
        // before reading the status.
        waitUntil { detail.findViewById<TextView>(R.id.tvStoreProductDetailTitle01).text.toString() == "Monthly package" }
        assertEquals("Applied", detail.findViewById<TextView>(R.id.tvStoreProductDetailStatus).text.toString())
        // Its "Details" button opens the package's page.
        detail.findViewById<View>(R.id.tvStoreProductDetailBtn).performClick()
        // getParcelableExtra returns null if the extra is missing, and the !! then fails the test.
        val page = shadowOf(detail).nextStartedActivity.getParcelableExtra<NormalWebViewActivity.IntentData>(
            NormalWebViewActivity.DEF_INTENT_DATA_KEY_WALTZ_WEB_VIEW)!!
        // The page URL is built from the REST server's address and the package's productId.
        assertEquals("http://127.0.0.1:${TestServers.servers.restPort()}/app/user/publicApi/v1/selectPackageDetailPage?productId=package_month", page.url)
        val cancel = detail.findViewById<TextView>(R.id.tvStoreProductDetailStatusBtn)
        assertEquals(detail.getString(R.string.store_list_special_has_package_detail_state_01_btn_title), cancel.text.toString())

        cancel.performClick()
        dialogOf(detail).findViewById<View>(R.id.tvRight).performClick()
        // The detail sets RESULT_OK only after the server accepts the cancellation.
        waitUntil { shadowOf(detail).resultCode == Activity.RESULT_OK }
        // The server's own record now carries packageState "2", not just the screen.
        assertEquals("2", packageOnServer().optString("packageState"))
        val result = shadowOf(detail).resultIntent
        assertTrue(result.getBooleanExtra(ProductDetailActivity.DEF_INTENT_DATA_KEY_IS_REQUEST_PACKAGE_CANCEL, false))

        // The result is delivered with the request's own intent, so the store's onActivityResult
        // matches it to the detail request.
        shadowOf(store).receiveResult(forResult.intent, Activity.RESULT_OK, result)
        // The store updates its cached product list from the result, without reloading, and the
        // cancel button is turned off.
        assertEquals("n", list.selectStoreProductList!!.cancelButtonEnableYn)

        // Opened again, the detail says the cancellation was asked for.
        val again = Robolectric.buildActivity(ProductDetailActivity::class.java, forResult.intent).setup().get()
        waitUntil { again.findViewById<TextView>(R.id.tvStoreProductDetailTitle01).text.toString() == "Monthly package" }
        // Opened again, the detail shows the status it reads from the server after the
        // cancellation.
        assertEquals("Cancellation requested", again.findViewById<TextView>(R.id.tvStoreProductDetailStatus).text.toString())
    }

    @Test
    fun heartHistoryFromTheStoreListsTheServersHeartChanges() {
        signIn(joinMember("store"))
        val store = Robolectric.buildActivity(StoreActivity::class.java, startedFromMain(R.id.liNavItemBtnStore)).setup().get()
        // The history button starts StoreHistoryActivity without asking for a result.
        store.findViewById<View>(R.id.liStoreListHistoryBtn).performClick()
        val intent = shadowOf(store).nextStartedActivity
        assertEquals(StoreHistoryActivity::class.java.name, intent.component!!.className)

        val history = Robolectric.buildActivity(StoreHistoryActivity::class.java, intent).setup().get()
        val rows = history.findViewById<RecyclerView>(R.id.rvStoreHistoryList)
        // A newly joined member has exactly one change, the welcome hearts.
        waitUntil { rows.childCount == 1 }
        val row = rows.getChildAt(0)
        assertEquals("Welcome hearts", row.findViewById<TextView>(R.id.tvStoreHistoryItemTitle).text.toString())
        assertEquals("+30", row.findViewById<TextView>(R.id.tvStoreHistoryItemHeartChange).text.toString())
        assertEquals("30", row.findViewById<TextView>(R.id.tvStoreHistoryItemHeartTotal).text.toString())
        // The total in each row and the header's balance both come from the server's figures.
        assertEquals("30", history.findViewById<TextView>(R.id.tvStoreHistoryListMyHart).text.toString())
    }

    @Test
    fun heartHistoryLoadsTheNextPageAtTheEndOfTheList() {
        // A fresh member is used so that the row count starts from the welcome hearts alone.
        signIn(joinMember("pages"))
        // Twenty purchases, as the store reports Play's, make 21 rows with the welcome hearts.
        val storeApi = RetrofitUtils.provideRetrofit().create(StoreApi::class.java)
        // Each purchase uses an order id made from nanoTime, so the server counts twenty separate
        // orders. Closing each body frees its connection.
        repeat(20) {
            storeApi.updatePaymentGoogle("heart_10", "0", "", "order-${System.nanoTime()}", "", "", "", "token", "").execute().body()!!.close()
        }
        // No intent is needed here; the history loads for the stored login.
        val history = Robolectric.buildActivity(StoreHistoryActivity::class.java).setup().get()
        val rows = history.findViewById<RecyclerView>(R.id.rvStoreHistoryList)
        // The first page holds 20 rows, so the twenty-first is still on the server.
        waitUntil { rows.adapter!!.itemCount == 20 }

        // Scrolling far past the end reaches the last row, and that asks the server for the next
        // page.
        rows.scrollBy(0, 100000)
        waitUntil { rows.adapter!!.itemCount == 21 }
    }

    /**
     * Play's billing service connects and answers the store's product query without any of the
     * products, so the store lists the server's products and none can be bought.
     */
    private fun playAnswers(list: StoreListFragment) {
        // OK is the billing response code for a successful setup.
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        // Calling the setup callback by hand starts the fragment's request for the server's
        // product list.
        list.onBillingSetupFinished(ok)
        waitUntil { list.selectStoreProductList != null }
        val products = list.selectStoreProductList!!
        // The server's products are passed with nulls dropped, together with an OK result that
        // holds no details. With no Play prices to match, none of the products can be bought.
        list.getGoogleProductPriceItemStep2(ArrayList(products.productList!!.filterNotNull()), products.packageList, ProductDetailsResult(ok, emptyList()))
    }

    /**
     * This reads the store data straight from the server, bypassing the screen.
     */
    private fun storeData() = JSONObject(RetrofitUtils.provideRetrofit().create(StoreApi::class.java)
        .selectStoreProductList().execute().body()!!.string()).getJSONObject("data")

    /**
     * This reads the signed-in member's package record from the server, where the cancellation
     * shows up.
     */
    private fun packageOnServer() = JSONObject(RetrofitUtils.provideRetrofit().create(StoreApi::class.java)
        .selectUserPackageProduct().execute().body()!!.string()).getJSONObject("data")
}
