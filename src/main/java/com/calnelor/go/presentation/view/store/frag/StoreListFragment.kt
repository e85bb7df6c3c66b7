/*
 * Runs the store screen: it loads the server's product and package list, fills in prices from
 * Google Play Billing, launches purchases and reports each purchase result to the server, whose
 * answer decides whether hearts or a package are granted and whether the purchase is consumed. A
 * BillingClient is created and its connection started when the fragment object is constructed, and
 * the product list is fetched only after onBillingSetupFinished reports OK or when the view is
 * built while already connected. After prices load, getNotConsumeList sends every still-owned
 * purchase to the server one at a time, with updatePaymentGoogle's finishRequest and
 * checkDoneConsumeList moving on to the next one, and the history and inquiry buttons run the same
 * pass first. The selected product id and price, the billing-ready flag and the pass counters are
 * fragment fields shared by all these callbacks.
 */
package com.calnelor.go.presentation.view.store.frag

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.ProductDetailsResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.queryProductDetails
import com.calnelor.go.R
import com.calnelor.go.app.WaltzApplication
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.StorePackageStateType
import com.calnelor.go.common.enum_.StoreProductType
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.extension.encryptAES256
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.DeviceUtil
import com.calnelor.go.common.utils.Dlog
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.StoreApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.store.selectStoreProductList.PackageListItem
import com.calnelor.go.data.remote.model.store.selectStoreProductList.ProductListItem
import com.calnelor.go.data.remote.model.store.selectStoreProductList.SelectStoreProductList
import com.calnelor.go.data.remote.model.store.updateConsumePaymentGoogle.UpdateConsumePaymentGoogle
import com.calnelor.go.data.remote.model.store.updatePaymentGoogle.UpdatePaymentGoogle
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._custom.GridBtnView
import com.calnelor.go.presentation.view._custom.store.StoreSpecialPackageRoot
import com.calnelor.go.presentation.view.store.activity.history.StoreHistoryActivity
import com.calnelor.go.presentation.view.store.activity.product.ProductDetailActivity
import com.calnelor.go.presentation.view.store.frag.rv.ClickListener
import com.calnelor.go.presentation.view.store.frag.rv.StoreListRvAdapter
import com.calnelor.go.presentation.widget.WaltzDialog
import com.calnelor.go.presentation.widget.WaltzToast

import dagger.hilt.android.AndroidEntryPoint

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import okhttp3.ResponseBody

import retrofit2.Call

/**
 * Implements the billing setup and purchase-update listeners itself, so every BillingClient
 * callback arrives on this fragment.
 */
@AndroidEntryPoint(com.calnelor.go.presentation.view._base.BaseFragment::class)
class StoreListFragment : Hilt_StoreListFragment(), View.OnClickListener, BillingClientStateListener,
    PurchasesUpdatedListener {

    /**
     * Records which entry point started a pass over unconsumed purchases; checkDoneConsumeList
     * reads it when the pass ends to decide which screen, if any, to open.
     */
    enum class GetNotConsumeListState {
        STORE_START,
        CALL_INQUIRE,
        CALL_HISTORY,
    }

    /**
     * Injected view that shows the package offers; setSpecialProduct fills it with packageList and
     * places it into the package container each time it runs.
     */
    @Inject
    lateinit var storeSpecialPackageRoot: StoreSpecialPackageRoot

    /**
     * Created in the init block with this fragment as purchase listener; every product query,
     * purchase flow, purchase query and consume call goes through it.
     */
    lateinit var billingClient: BillingClient
    /**
     * Filled in onCreate from the host activity and sent with every updatePaymentGoogle request;
     * stays empty if no activity is attached at that point.
     */
    private var deviceEmail = ""

    /**
     * The same list instance is handed to StoreListRvAdapter, so adding to or clearing it here
     * changes what the grid shows after notifyDataSetChanged.
     */
    private val storeItemDtoList = ArrayList<ProductListItem>()
    /**
     * Ids of normal products and packages, appended in getProductPriceItem and sent together as
     * one INAPP product details query.
     */
    private val productIdList = ArrayList<String>()

    /**
     * Set true only by an OK onBillingSetupFinished and false by onBillingServiceDisconnected;
     * while false, product loading waits and buy clicks close the activity with a toast.
     */
    private var isConnectBillingService = false

    /**
     * Last server product list; besides being read for display, its package flags are changed
     * locally after a package purchase and after ProductDetailActivity returns a cancel request.
     */
    var selectStoreProductList: SelectStoreProductList? = null


    /**
     * Play product details from the last OK query; showProductPurchaseDialog looks up the clicked
     * id here, so a product missing from it cannot be bought.
     */
    private var getProductDetailsList: List<ProductDetails>? = null

    /**
     * Set when a product or package is clicked; the price becomes priceLocal in
     * onPurchasesUpdated, and the id is sent to the server when a purchase flow ends without OK.
     */
    private var currentSelectProductId: String? = null
    private var currentSelectProductPrice: String? = null
    /**
     * Pass counters: total is the number of PURCHASED items found when a pass starts, current is
     * how many have finished their server round trip; the pass ends when they are equal.
     */
    private var currentCheckConsumeListCount = 0
    private var totalCheckConsumeListCount = 0
    /**
     * True while a pass over unconsumed purchases runs; it suppresses the per-purchase heart
     * dialog in updatePaymentGoogle and stops a second pass from starting at position 0.
     */
    var isDoCheckConsumeList = false
    /**
     * One entry per finished purchase in the pass, true when the server reported hearts were given
     * for it; checkDoneConsumeList uses the mix of values to choose the closing action.
     */
    private var checkConsumeList = ArrayList<Boolean>()
    /**
     * Entry point of the running pass, kept so the chained calls for later positions and the final
     * routing use the same state.
     */
    private var getNotConsumeListState: GetNotConsumeListState? = null

    /**
     * Snapshot of PURCHASED items taken when a pass starts at position 0; later positions index
     * into it rather than into the fresh query result.
     */
    private val isPurchasedList = ArrayList<Purchase>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.let {
            this.deviceEmail = DeviceUtil.getDeviceEmail(it)
        }

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        reConnectedWidget()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        fragmentRootView = inflater.inflate(R.layout.fragment_store_list, container, false)

        return fragmentRootView!!
    }

    /**
     * Runs when the fragment object is constructed, before onCreate, so it uses the application
     * instance instead of an activity; the connection outcome arrives in onBillingSetupFinished or
     * onBillingServiceDisconnected.
     */
    init {

        //빌링을 사용하려면 구글의 BillingClient 객체를 생성해야한다.
        this.billingClient = BillingClient.newBuilder(WaltzApplication.instance!!)
            .setListener(this)
            .enablePendingPurchases().build()

        if (!this.billingClient.isReady) {
            this.billingClient.startConnection(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Ends the billing connection together with the view; the client is not rebuilt here,
        // because the init block runs only once per fragment object.
        billingClient.endConnection()
    }


    override fun reloadFragment() {
        super.reloadFragment()

        // success in selectStoreProductList appends to storeItemDtoList, so the list is cleared
        // and the grid refreshed first, which keeps the old items from showing twice after the
        // refetch.
        storeItemDtoList.clear()
        view?.findViewById<RecyclerView?>(R.id.rvStoreList)?.adapter?.notifyDataSetChanged()


        setStoreProductList()
    }

    /**
     * Opens ProductDetailActivity through the host activity for a result, using the request code
     * that onActivityResult checks for a package cancel request.
     */
    fun callProductDetailActivity() {
        activity?.startActivityForResult(
            Intent(activity, ProductDetailActivity::class.java),
            ProductDetailActivity.DEF_INTENT_REQUEST_CODE
        )
    }

    /**
     * Wires the view after inflation: buttons and toolbar first, then the grid, whose adapter must
     * exist before selectStoreProductList fills storeItemDtoList.
     */
    private fun reConnectedWidget() {

        setBtn()
        setToolbar(ViewCodeState.스토어.titleResId)
        setRv()

        setStoreProductList()

        showTouchIcon()
    }

    /**
     * The hint icon and text next to the history button stay visible until that button has been
     * clicked once, because the click stores the preference read here.
     */
    private fun showTouchIcon() {
        val iconVisibility = if (AppPreferences.isCloseRequestClickStoreHistoryBtn()) {
            View.GONE
        } else {
            View.VISIBLE
        }

        view?.findViewById<TextView?>(R.id.tvReceiveLikeAdviceClickIconText)
            ?.setVisibility(iconVisibility)
        view?.findViewById<ImageView?>(R.id.ivReceiveLikeAdviceClickIcon)
            ?.setVisibility(iconVisibility)
    }

    /**
     * Loads the product list only when a user id is logged in and billing is connected; if billing
     * is not yet connected, onBillingSetupFinished performs the load instead. With no login key or
     * user id the app is restarted.
     */
    private fun setStoreProductList() {
        AppPreferences.loginKey?.userId?.let {
            view?.findViewById<RecyclerView?>(R.id.rvStoreList)?.visibility = View.VISIBLE
            activity?.let {


                if (isConnectBillingService) {
                    selectStoreProductList()
                }

            }
        } ?: activity?.let {
            (it as BaseActivity).restartApp()
        }
    }


    private fun setBtn() {
        // The history screen opens directly only when getNotConsumeList returns false; otherwise
        // checkDoneConsumeList opens it when the pass ends without hearts given, or offers it from
        // the success dialog.
        view?.findViewById<LinearLayout>(R.id.liStoreListHistoryBtn)?.setOnClickListener {
            if (!getNotConsumeList(GetNotConsumeListState.CALL_HISTORY)) {
                callStoreHistory()
            }

            AppPreferences.setCloseRequestClickStoreHistoryBtn(true)

            showTouchIcon()
        }

        // Same gate as the history button, with CALL_INQUIRE, so the pass ends by opening customer
        // inquiry when no purchase gave hearts.
        view?.findViewById<LinearLayout?>(R.id.liStoreInquireBtn)?.setOnClickListener {
            if (!getNotConsumeList(GetNotConsumeListState.CALL_INQUIRE)) {
                activity?.let {
                    (it as BaseActivity).openActivityCustomerInquire()
                }
            }
        }
    }

    private fun callStoreHistory() {
        activity?.let {
            startActivity(Intent(it, StoreHistoryActivity::class.java))
        }
    }


    private fun setRv() {
        val rv = view?.findViewById<RecyclerView>(R.id.rvStoreList)
        val storeListRvAdapter =
            StoreListRvAdapter(
                requireActivity() as Activity,
                storeItemDtoList,
                object : ClickListener {
                    override fun onClick(position: Int) {
                        // Id and price are stored before the billing check so onPurchasesUpdated
                        // can use them after the Play purchase screen closes.
                        currentSelectProductId = storeItemDtoList[position].productId
                        currentSelectProductPrice = storeItemDtoList[position].productPrice

                        currentSelectProductId?.let {
                            if (isConnectBillingService) {
                                AppPreferences.loginKey?.let {
                                    it.userId?.let {

                                        currentSelectProductId?.let { productId ->
                                            showProductPurchaseDialog(
                                                productId,
                                                it.encryptAES256()
                                            )
                                        }
                                    }

                                } ?: activity?.let {
                                    (it as BaseActivity).restartApp()
                                }
                            } else {
                                // Without a billing connection nothing can be sold, so the toast
                                // is shown and the host activity is finished.
                                activity?.let {
                                    WaltzToast.show(getString(R.string.fail_connect_google_store))
                                    it.finish()
                                }
                            }
                        }
                    }

                })
        rv?.adapter = storeListRvAdapter

        // Three columns; the same span count and two 10 dp values converted with dpToPx configure
        // the spacing decoration.
        var layoutManager = GridLayoutManager(activity, DEF_SPAN_COUNT)
        view?.findViewById<RecyclerView>(R.id.rvStoreList)?.layoutManager = layoutManager
        view?.findViewById<RecyclerView>(R.id.rvStoreList)!!
            .addItemDecoration(
                GridBtnView.GridSpacingItemDecoration(
                    DEF_SPAN_COUNT,
                    dpToPx(10),
                    dpToPx(10),
                    true
                )
            )
    }

    /**
     * Fetches the store list through ResponseUtil; the trailing lambda given to ResponseUtil is a
     * reload action that calls reloadFragment, which clears the grid and sends this request again.
     */
    private fun selectStoreProductList() {
        ResponseUtil(
            activity as Activity?,
            currentFragmentName(),
            RetrofitUtils.provideRetrofit().create(StoreApi::class.java).selectStoreProductList(),
            SelectStoreProductList::class.java,
            object : ResponseUtil.Result<SelectStoreProductList> {
                override fun startRequest() {
                    startLoading()
                }

                // Keeps the whole response, shows the root and the heart count, appends the
                // non-null products to the adapter list, then passes products and packages to
                // getProductPriceItem, which also starts the unconsumed-purchase pass.
                override fun success(data: SelectStoreProductList) {

                    selectStoreProductList = data

                    view?.findViewById<ConstraintLayout>(R.id.clStoreListRoot)?.visibility =
                        View.VISIBLE

                    view?.findViewById<TextView?>(R.id.tvStoreListMyHart)?.text =
                        selectStoreProductList?.heartQty

                    selectStoreProductList?.productList?.let { it ->
                        it.forEach {
                            it?.let {
                                storeItemDtoList.add(it)
                            }
                        }
                    }


                    getProductPriceItem(
                        storeItemDtoList,
                        selectStoreProductList?.packageList
                    )

                }

                // A server error or network failure leaves the list and prices untouched; only
                // finishRequest's stopLoading runs.
                override fun error(commResponse: CommResponse) {
                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {
                }

                override fun finishRequest() {
                    stopLoading()
                }
            }) {
            //reload

            reloadFragment()

        }
    }

    /**
     * Sets up the package area only when packages are enabled or the user already holds a package;
     * otherwise the container is left as it is.
     */
    private fun setSpecialProduct() {


        if (!(selectStoreProductList?.packageEnabledYn.isBoolean() || selectStoreProductList?.userPackageProductYn.isBoolean())
        ) {
            return
        }


        storeSpecialPackageRoot.setPackageListData(
            selectStoreProductList?.packageList,
            selectStoreProductList?.defaultProductId
        )

        // All children are removed before the injected view is added, so repeated calls after
        // reloads leave a single copy in the container.
        view?.findViewById<LinearLayout?>(R.id.rvStorePackageListRoot)?.let { rvStorePackageListRoot ->

            rvStorePackageListRoot.removeAllViews()
            rvStorePackageListRoot.addView(storeSpecialPackageRoot)

            storeSpecialPackageRoot.addPackageClickListener(object : StoreSpecialPackageRoot.OnClickPackageBuyBtn {
                override fun onClick(position: Int) {

                    // The flags are checked in this order: cancelButtonEnableYn shows the first
                    // message, otherwise closeConfirmButtonEnableYn shows the third; either dialog
                    // can lead to ProductDetailActivity, and no purchase starts.
                    if (selectStoreProductList?.cancelButtonEnableYn.isBoolean()) {
                        val specialProductStateMsg =
                            getString(R.string.store_list_special_dialog_show_has_package_msg_state_01)
                        showHasPackageDialog(specialProductStateMsg)
                        return
                    }

                    if (selectStoreProductList?.closeConfirmButtonEnableYn.isBoolean()) {
                        val specialProductStateMsg =
                            getString(R.string.store_list_special_dialog_show_has_package_msg_state_03)
                        showHasPackageDialog(specialProductStateMsg)
                        return
                    }


                    if (isConnectBillingService) {
                        AppPreferences.loginKey?.let {

                            // The clicked position is used directly as an index into packageList
                            // to take the id and price of the package to buy.
                            it.userId?.let { userId ->
                                currentSelectProductId =
                                    selectStoreProductList?.packageList!![position].productId
                                currentSelectProductPrice =
                                    selectStoreProductList?.packageList!![position].productPrice

                                currentSelectProductId?.let {
                                    showProductPurchaseDialog(
                                        it,
                                        userId.encryptAES256()
                                    )
                                }
                            }
                        } ?: activity?.let {
                            (it as BaseActivity).restartApp()
                        }
                    } else {
                        activity?.let {
                            WaltzToast.show(getString(R.string.fail_connect_google_store))
                            it.finish()
                        }
                    }

                }

            })


            // Called after the click listener is attached, with the same two flags that gated this
            // method.
            storeSpecialPackageRoot.checkEnableSpecialProduct(
                selectStoreProductList?.packageEnabledYn,
                selectStoreProductList?.userPackageProductYn
            )
        }
    }

    /**
     * When the dialog's subscription emits true, ProductDetailActivity is opened; any other value
     * does nothing.
     */
    private fun showHasPackageDialog(hasPackageDialogMsg: String) {
        WaltzDialog.Builder(requireActivity())
            .setTitle(R.string.store_list_special_dialog_show_has_package_title)
            .setMessage(hasPackageDialogMsg)
            .setLeftButton(R.string.cancel)
            .setRightButton(R.string.store_list_special_dialog_show_has_package_btn_title)
            .show()
            .subscribe {

                if (it) {
                    callProductDetailActivity()
                }
            }
    }

    /**
     * Reports a purchase or a purchase outcome to the server. purchase is null when
     * onPurchasesUpdated reports a non-OK result, so no consume can follow from such a call.
     */
    private fun updatePaymentGoogle(
        productId: String,
        storeResultCode: String,
        storeObfuscatedAccountid: String?,
        storePaymentOrderId: String?,
        storeInappDataSignature: String,
        storePaymentPriceLocal: String,
        storeOriginalJson: String,
        storePurchaseToken: String, purchase: Purchase? = null
    ) {
        // Captured by the callback object: success sets it only for Heart or NONE results with
        // heartGiveYn, and finishRequest passes it to checkDoneConsumeList, so package purchases
        // always count as false in a pass.
        var isProcessGiveHart = false
        ResponseUtil(
            activity as Activity?,
            currentFragmentName(),
            RetrofitUtils.provideRetrofit().create(StoreApi::class.java).updatePaymentGoogle(
                productId,
                storeResultCode,
                storeObfuscatedAccountid ?: "",
                storePaymentOrderId ?: "",
                storeInappDataSignature,
                storePaymentPriceLocal,
                storeOriginalJson,
                storePurchaseToken,
                deviceEmail
            ),
            UpdatePaymentGoogle::class.java,
            object : ResponseUtil.Result<UpdatePaymentGoogle> {
                override fun startRequest() {
                    startLoading(isCancelable = true)
                }

                override fun success(data: UpdatePaymentGoogle) {


                    // A null productType is looked up as an empty string; NONE is handled the same
                    // way as Heart.
                    when (StoreProductType.getItem(data.productType ?: "")) {
                        StoreProductType.NONE, StoreProductType.Heart -> {
                            // newHeartGiveYn updates the stored heart count and the label; the
                            // confirmation dialog appears only outside a pass, since
                            // checkDoneConsumeList shows one dialog for the whole pass.
                            if (data.newHeartGiveYn.isBoolean()) {
                                AppPreferences.setUserHeartQty(data.heartQty)
                                view?.findViewById<TextView?>(R.id.tvStoreListMyHart)?.text =
                                    AppPreferences.getUserHeartQty()
                                if (!isDoCheckConsumeList) {
                                    WaltzDialog.Builder(activity!!)
                                        .setTitle(getString(R.string.store_list_special_dialog_show_has_package_title))
                                        .setMessage(getString(R.string.store_list_give_hart_success))
                                        .show()
                                }
                            }

                            // The purchase is consumed only when the server confirms hearts were
                            // given; consumeProduct then notifies the server again once Play
                            // reports the consume.
                            if (data.heartGiveYn.isBoolean()) {
                                isProcessGiveHart = true
                                if (purchase != null) {
                                    consumeProduct(purchase)
                                }
                            }


                        }

                        StoreProductType.Package -> {

                            if (data.newHeartGiveYn.isBoolean()) {
                                AppPreferences.setUserHeartQty(data.heartQty)

                                view?.findViewById<TextView?>(R.id.tvStoreListMyHart)?.text =
                                    AppPreferences.getUserHeartQty()


                            }

                            // For a package, paymentState "2" with a purchase present consumes it
                            // and rewrites the cached flags; with cancelButtonEnableYn now "y",
                            // the next buy click in setSpecialProduct shows the first dialog
                            // instead of buying.
                            if (data.paymentState == "2") {
                                if (purchase != null) {
                                    consumeProduct(purchase)

                                    storeSpecialPackageRoot.showUserPackageProductYn(true)
                                    selectStoreProductList?.userPackageProductYn = "y"
                                    selectStoreProductList?.cancelButtonEnableYn = "y"
                                    selectStoreProductList?.closeConfirmButtonEnableYn = "n"
                                    selectStoreProductList?.packageState = StorePackageStateType.APPLY.code
                                    (activity as BaseActivity).showNormalDialog(
                                        getString(R.string.store_list_speacial_dialog_msg_buy),
                                        getString(R.string.store_list_special_dialog_show_has_package_title)
                                    ) {
                                        callProductDetailActivity()
                                    }

                                }
                            }
                        }

                        else -> {
                        }
                    }
                }

                override fun error(commResponse: CommResponse) {

                    // For this one server result code the purchase, when present, is still
                    // consumed; other errors leave it unconsumed, so the next pass finds it again
                    // in the owned purchases.
                    if (commResponse.resultCode == "002202") {
                        purchase?.let {
                            consumeProduct(it)
                        }

                    }

                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {
                }

                // A running pass moves on from here after each request; outside a pass
                // checkDoneConsumeList does nothing.
                override fun finishRequest() {
                    stopLoading()

                    checkDoneConsumeList(isProcessGiveHart)
                }

            }
        )
    }

    /**
     * Called once per finished payment update. With three purchases: the first finish makes
     * current 1, below 3, so getNotConsumeList fetches position 1; the second makes it 2 and
     * fetches position 2; the third makes it 3, skips the fetch and enters the closing branch.
     */
    internal fun checkDoneConsumeList(isProcessGiveHart: Boolean) {
        if (isDoCheckConsumeList) {
            checkConsumeList.add(isProcessGiveHart)

            if (totalCheckConsumeListCount > ++currentCheckConsumeListCount) {
                // continue with the next unconsumed purchase
                if (getNotConsumeListState?.let {
                        getNotConsumeList(it, currentCheckConsumeListCount)
                    } == null) {
                    (activity as BaseActivity).stopLoading()

                    isDoCheckConsumeList = false
                }
            }

            // Closing branch: loading stops and the pass flag clears before any dialog, so actions
            // taken from the dialog can start a new pass.
            if (totalCheckConsumeListCount == currentCheckConsumeListCount) {
                (activity as BaseActivity).stopLoading()

                isDoCheckConsumeList = false

                getNotConsumeListState?.let {

                    when (it) {
                        GetNotConsumeListState.STORE_START, GetNotConsumeListState.CALL_INQUIRE, GetNotConsumeListState.CALL_HISTORY -> {

                            // When every entry is true, and also when true and false entries are
                            // mixed, the success dialog is shown and confirming it opens the store
                            // history; routing to the entry point's screen is skipped in both
                            // cases.
                            if (checkConsumeList.none { it == false }) {
                                WaltzDialog.Builder(requireContext())
                                    .setTitle(R.string.store_list_special_dialog_show_has_package_title)
                                    .setMessage(R.string.store_list_give_hart_success)
                                    .show()
                                    .subscribe {
                                        if (it) {
                                            activity?.let {
                                                if (it is BaseActivity) {
                                                    callStoreHistory()
                                                }
                                            }
                                        }
                                    }
                                return
                            } else if (checkConsumeList.any { it == false }) {
                                if (checkConsumeList.any { it == true }) {
                                    WaltzDialog.Builder(requireContext())
                                        .setTitle(R.string.store_list_special_dialog_show_has_package_title)
                                        .setMessage(R.string.store_list_give_hart_success)
                                        .show()
                                        .subscribe {
                                            if (it) {
                                                activity?.let {
                                                    if (it is BaseActivity) {
                                                        callStoreHistory()
                                                    }
                                                }
                                            }
                                        }
                                    return
                                }
                            }

                            // Reached only when every entry is false, meaning no purchase in the
                            // pass gave hearts; the entry point then decides: inquiry opens
                            // customer inquiry, history opens the history screen, store start
                            // stays on the store.
                            if (checkConsumeList.any { it == false }) {
                                when (it) {
                                    GetNotConsumeListState.CALL_INQUIRE -> {
                                        activity?.let {
                                            (it as BaseActivity).openActivityCustomerInquire()
                                        }
                                    }

                                    GetNotConsumeListState.CALL_HISTORY -> {
                                        callStoreHistory()
                                    }

                                    GetNotConsumeListState.STORE_START -> {

                                    }

                                }
                            }
                        }

                    }


                }

            }

        }
    }

    internal fun consumeProduct(purchase: Purchase) {
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()

        billingClient.consumeAsync(
            consumeParams
        ) { billingResult: BillingResult, purchaseToken: String ->
            Dlog.e("billingResult : ${billingResult.responseCode}")
            Dlog.e("purchaseToken : $purchaseToken")
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                purchase.accountIdentifiers?.obfuscatedAccountId?.let {
                    updateConsumePaymentGoogle(
                        purchase.orderId,
                        it,
                        purchase
                    )
                }
            }

        }
    }

    /**
     * One-way server notice: no loading indicator is shown and every callback ignores the
     * response.
     */
    private fun updateConsumePaymentGoogle(
        storePaymentOrderId: String?,
        storeObfuscatedAccountid: String?,
        purchase: Purchase
    ) {


        ResponseUtil(
            activity as Activity?,
            currentFragmentName(),
            RetrofitUtils.provideRetrofit().create(StoreApi::class.java)
                .updateConsumePaymentGoogle(storePaymentOrderId ?: "", storeObfuscatedAccountid ?: ""),
            UpdateConsumePaymentGoogle::class.java,
            object : ResponseUtil.Result<UpdateConsumePaymentGoogle> {
                override fun startRequest() {
                }

                override fun success(data: UpdateConsumePaymentGoogle) {


                }

                override fun error(commResponse: CommResponse) {

                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {
                }

                override fun finishRequest() {
                }

            }
        )

    }

    // converts dp to px using the horizontal screen density
    private fun dpToPx(dp: Int): Int {
        // Example: with xdpi 320, 10 dp gives round(10 × 2.0) = 20 px.
        return Math.round(dp * (resources.displayMetrics.xdpi / 160))
    }


    /**
     * Collects the ids of products and packages, then on the main thread queries Play for their
     * details and writes prices in; the STORE_START pass begins after that query whether or not it
     * returned details.
     */
    fun getProductPriceItem(
        productListItemList: ArrayList<ProductListItem>,
        packageListItemList: List<PackageListItem>?
    ) {
        // Items without a product id are skipped, so they never receive a price.
        productListItemList.forEach {
            it.productId?.let { productId ->
                productIdList.add(productId)
            }

        }

        packageListItemList?.forEach {
            it.productId?.let { productId ->
                productIdList.add(productId)
            }
        }

        // Runs on Dispatchers.Main because step 2 touches views and the adapter; the query itself
        // is moved to IO inside step 1.
        CoroutineScope(Dispatchers.Main).launch {

            val step1Result =
                getGoogleProductPriceItemStep1(productIdList)

            if (step1Result != null) {

                getGoogleProductPriceItemStep2(
                    productListItemList,
                    packageListItemList,
                    step1Result
                )
            }

            getNotConsumeList(GetNotConsumeListState.STORE_START)
        }

    }

    /**
     * Builds one INAPP product entry per id and awaits queryProductDetails, the suspending billing
     * extension, on Dispatchers.IO.
     */
    suspend fun getGoogleProductPriceItemStep1(productIdList: ArrayList<String>): ProductDetailsResult? {
        return CoroutineScope(Dispatchers.IO).async {
            val productList = arrayListOf<QueryProductDetailsParams.Product>()

            productIdList.forEach {
                productList.add(
                    QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(it)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build()
                )
            }

            val queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                    .setProductList(
                        productList
                    )
                    .build()

            /**
             * 인앱결제 상품 정보 얻기
             */
            billingClient.queryProductDetails(queryProductDetailsParams)
        }.await()
    }

    /**
     * Only an OK result is used; any other response code leaves prices, details and the grid
     * unchanged.
     */
    fun getGoogleProductPriceItemStep2(
        productListItemList: ArrayList<ProductListItem>,
        packageListItemList: List<PackageListItem>?,
        productDetailsResult: ProductDetailsResult
    ) {

        if (productDetailsResult.billingResult?.responseCode == BillingClient.BillingResponseCode.OK) {
            getProductDetailsList = productDetailsResult.productDetailsList

            // Each returned product writes its formatted one-time price into every product and
            // package item with the same id; these are the objects held by storeItemDtoList and
            // selectStoreProductList, so the adapter and package view see the new prices.
            productDetailsResult.productDetailsList?.forEach { productDetailsItem ->
                val productId = productDetailsItem.productId
                val productPrice =
                    productDetailsItem.oneTimePurchaseOfferDetails?.formattedPrice

                productListItemList.filter {
                    it.productId == productId
                }.forEach {
                    it.productPrice = productPrice
                }

                packageListItemList?.filter {
                    it.productId == productId
                }?.forEach {
                    it.productPrice = productPrice
                }
            }

            // The package area is set up only after prices are filled in, so the package view gets
            // priced items; a null details list hides the grid instead.
            if (getProductDetailsList != null) {

                view?.findViewById<RecyclerView?>(R.id.rvStoreList)?.adapter?.notifyDataSetChanged()
                view?.findViewById<RecyclerView?>(R.id.rvStoreList)?.visibility = View.VISIBLE


                setSpecialProduct()
            } else {
                view?.findViewById<RecyclerView?>(R.id.rvStoreList)?.visibility = View.GONE
            }


        }
    }

    private fun showProductPurchaseDialog(
        productId: String,
        storeObfuscatedAccountid: String?
    ) {
        if (getProductDetailsList != null) {

            if (getProductDetailsList!!.isNotEmpty()) {
                getProductDetailsList?.forEach {
                    if (it.productId == productId) {
                        val productDetailsParamsList = listOf(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(it)
                                .build()
                        )

                        val billingFlowParams = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(productDetailsParamsList)
                            .setObfuscatedAccountId(
                                storeObfuscatedAccountid ?: ""
                            )
                            .build()

                        // The launch response code is read and discarded; the purchase outcome
                        // arrives through onPurchasesUpdated.
                        activity?.let { activity ->
                            billingClient.launchBillingFlow(activity as Activity, billingFlowParams)
                                .responseCode
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends one owned purchase to the server per call. Position 0 starts a pass: it snapshots
     * PURCHASED items, stores the entry state, resets counters and results, then sends the first
     * item; checkDoneConsumeList calls again with the next position. Returns false at once when
     * billing is not connected or a pass is running and position 0 is asked for.
     */
    private fun getNotConsumeList(
        getNotConsumeListState: GetNotConsumeListState,
        purchasePosition: Int = 0
    ): Boolean {
        var isReturnType = false
        if (isConnectBillingService) {
            if (isDoCheckConsumeList && purchasePosition == 0) {
                return false
            }

            // Each call queries the owned in-app purchases again, but the item sent is taken from
            // the snapshot made at position 0.
            billingClient.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.INAPP).build()
            ) { billingResult: BillingResult, purchaseList: MutableList<Purchase> ->

                if (purchaseList.isNotEmpty()) {

                    if (purchasePosition == 0) {
                        startLoading(isCancelable = true)

                        isDoCheckConsumeList = true

                        checkConsumeList.clear()

                        isPurchasedList.clear()

                        this.getNotConsumeListState = getNotConsumeListState

                        totalCheckConsumeListCount = 0
                        currentCheckConsumeListCount = 0

                        purchaseList.forEach {
                            if (it.purchaseState == Purchase.PurchaseState.PURCHASED) {
                                isPurchasedList.add(it)
                            }
                        }

                        totalCheckConsumeListCount = isPurchasedList.count()

                        // With purchases owned but none in PURCHASED state, loading stops and no
                        // server call is made.
                        if (totalCheckConsumeListCount == 0) {
                            stopLoading()
                        }
                    }

                    if (isPurchasedList.isNotEmpty()) {

                        val purchased = isPurchasedList[purchasePosition]

                        // Only the first product of a purchase is reported.
                        val productId = purchased.products[0]

                        val storeObfuscatedAccountid = AppPreferences.loginKey?.userId?.encryptAES256() ?: ""


                        val orderId = purchased.orderId
                        val signature = purchased.signature
                        val originalJson = purchased.originalJson
                        val purchaseToken = purchased.purchaseToken

                        // These resent purchases carry "0" as result code and an empty local
                        // price, unlike onPurchasesUpdated, which sends the response code and the
                        // remembered price.
                        updatePaymentGoogle(
                            productId,
                            "0",
                            storeObfuscatedAccountid,
                            orderId,
                            signature,
                            "",
                            originalJson,
                            purchaseToken,
                            purchased
                        )
                    } else {
                        stopLoading()
                    }
                    isReturnType = true
                }
            }
        }
        return isReturnType
    }

    /**
     * Once billing is ready the product list is loaded from here, covering the case where
     * setStoreProductList ran before the connection finished.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            // The BillingClient is ready.
            isConnectBillingService = true

            selectStoreProductList()
        }
    }

    /**
     * Only the flag is cleared; no reconnect is attempted here.
     */
    override fun onBillingServiceDisconnected() {
        isConnectBillingService = false
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: MutableList<Purchase>?
    ) {

        // On OK each PURCHASED item is reported together with its purchase, so the server's answer
        // can lead to consuming it, and the method returns; items in other states are skipped.
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {


                purchases?.forEach {
                    if (it.purchaseState == Purchase.PurchaseState.PURCHASED) {
                        val productId = it.products[0]
                        val resultCode = billingResult.responseCode.toString()
                        val storeObfuscatedAccountid =
                            AppPreferences.loginKey?.userId?.encryptAES256() ?: ""
                        val inappDataSignature = it.signature
                        val priceLocal = currentSelectProductPrice ?: ""
                        val originalJson = it.originalJson
                        val purchaseToken = it.purchaseToken

                        updatePaymentGoogle(
                            productId,
                            resultCode,
                            storeObfuscatedAccountid,
                            it.orderId,
                            inappDataSignature,
                            priceLocal,
                            originalJson,
                            purchaseToken, purchase = it
                        )
                    }
                }
                return
            }

            // Every other response code, a cancel included, is only logged and then falls through
            // to the report below.
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                Dlog.e("call USER_CANCELED")
                // Handle an error caused by a user cancelling the purchase flow.
            }

            BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> {
                Dlog.e("call SERVICE_TIMEOUT")
            }
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                Dlog.e("call BILLING_UNAVAILABLE")
            }
            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> {
                Dlog.e("call ITEM_UNAVAILABLE")
            }

            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> {
                Dlog.e("call FEATURE_NOT_SUPPORTED")
            }

            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                Dlog.e("call ITEM_ALREADY_OWNED")
            }

            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                Dlog.e("call SERVICE_DISCONNECTED")
            }

            BillingClient.BillingResponseCode.ERROR -> {
                Dlog.e("call ERROR")
            }

            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                Dlog.e("call DEVELOPER_ERROR")
            }

            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> {
                Dlog.e("call SERVICE_UNAVAILABLE")
            }

            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {
                Dlog.e("call ITEM_NOT_OWNED")
            }
        }

        // Outcome report without purchase data: the product id falls back to a fixed string when
        // nothing was selected, and order id, signature, JSON and token are empty; with no
        // purchase passed, no consume can follow.
        val productId = currentSelectProductId?: "onPurchasesUpdated_dummy_value"
        val resultCode = billingResult.responseCode.toString()
        val storeObfuscatedAccountid =
            AppPreferences.loginKey?.userId?.encryptAES256() ?: ""
        val priceLocal = currentSelectProductPrice ?: ""

        updatePaymentGoogle(
            productId,
            resultCode,
            storeObfuscatedAccountid,
            "",
            "",
            priceLocal,
            "",
            ""
        )
    }

    override fun currentFragmentName(): String {
        return ViewCodeState.스토어.viewCode
    }

    override fun onClick(v: View?) {

    }

    /**
     * A result from ProductDetailActivity carrying is_request_package_cancel clears both package
     * flags, so the next package buy click skips both dialogs in setSpecialProduct and starts a
     * purchase.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            ProductDetailActivity.DEF_INTENT_REQUEST_CODE -> {
                if (resultCode == Activity.RESULT_OK) {
                    data?.let { intent ->
                        if (intent.getBooleanExtra(
                                "is_request_package_cancel",
                                false
                            )
                        ) {
                            selectStoreProductList?.cancelButtonEnableYn = "n"
                            selectStoreProductList?.closeConfirmButtonEnableYn = "n"
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Column count of the store grid, also passed to its spacing decoration.
         */
        const val DEF_SPAN_COUNT = 3
    }

}
