/*
 * Shows the user's held package product: the fragment is built with a product id in its arguments,
 * and once its view exists it requests the user's package product from StoreApi through
 * ResponseUtil. The success callback fills the title, product id, detail link, status text, action
 * button, date range, connection state, price and description sections. It switches between the
 * content group and the empty layout via isShowStoreProductDetail. The status button, when
 * enabled, calls updateUserPackageProductApi, which sends either the cancel or the close-confirm
 * request and then updates the status views and the host activity's result in place. Every request
 * shows the loading indicator from startRequest until finishRequest.
 */
package com.calnelor.go.presentation.view.store.activity.product.frag

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.ExtendPeriodType
import com.calnelor.go.common.enum_.StorePackageStateType
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.DateUtil
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.StoreApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.store.selectUserPackageProduct.SelectUserPackageProduct
import com.calnelor.go.data.remote.model.store.updateUserPackageProductApi.UpdateUserPackageProductApi
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view._custom.store.StoreSpecialPackageDetailView
import com.calnelor.go.presentation.view.store.activity.product.frag.data.ProductDetailFragmentDTO
import com.calnelor.go.presentation.widget.WaltzDialog
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * Implements View.OnClickListener, but onClick is empty; every button in this screen gets its own
 * lambda inside the request callbacks instead.
 */
class ProductDetailFragment : BaseFragment(), View.OnClickListener {

    companion object {
        /**
         * Bundle key under which newInstance stores the ProductDetailFragmentDTO and onCreate
         * reads it back; both sides must use this same constant.
         */
        private const val DEF_FRAGMENT_BUNDLE_ARG_KEY_PRODUCT_DETAIL_FRAGMENT = "BUNDLE_ARG_KEY_PRODUCT_DETAIL"


        /**
         * With no argument the DTO carries an empty id, so the fragment still gets arguments and
         * onCreate does not finish the host activity.
         */
        fun newInstance(productDetailId: String = "") =
            ProductDetailFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(DEF_FRAGMENT_BUNDLE_ARG_KEY_PRODUCT_DETAIL_FRAGMENT,
                        ProductDetailFragmentDTO(productDetailId)
                    )
                }
            }
    }

    /**
     * Returned on every ResponseUtil call in this fragment as the screen identifier.
     */
    override fun currentFragmentName(): String = ViewCodeState.보유_중인_상품.viewCode


    /**
     * Filled from the arguments in onCreate; stays "" if the DTO's id is null.
     */
    var productDetailId = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the arguments or the DTO are missing, the elvis branch finishes the host activity.
        // A present DTO with a null id yields Unit from let, so the activity is not finished in
        // that case.
        arguments?.getParcelable<ProductDetailFragmentDTO>(DEF_FRAGMENT_BUNDLE_ARG_KEY_PRODUCT_DETAIL_FRAGMENT)?.let {
            it.productDetailId?.let { orderProductId ->
                productDetailId = orderProductId
            }
        } ?: requireActivity().finish()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root is stored in fragmentRootView, and the same view is returned here.
        fragmentRootView = inflater.inflate(R.layout.fragment_store_product_detail, container, false)
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The product request runs on every view creation, so a recreated view is filled again
        // from the server.
        reConnectedWidget()
    }

    override fun reloadFragment() {
        super.reloadFragment()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Intentionally empty: no view registers this fragment as its listener.
     */
    override fun onClick(v: View?) {}


    // method
    private fun reConnectedWidget() {
        // Kept as a single entry point so that view creation only needs to trigger the fetch.
        selectUserPackageProduct()
    }

    private fun selectUserPackageProduct() {
        // The last argument hands ResponseUtil a lambda that calls reloadFragment, where the
        // update request passes null instead.
        ResponseUtil(
            activity,
            currentFragmentName(),
            RetrofitUtils.provideRetrofit().create(StoreApi::class.java).selectUserPackageProduct(),
            SelectUserPackageProduct::class.java, object : ResponseUtil.Result<SelectUserPackageProduct> {
                @SuppressLint("SetTextI18n")
                override fun success(data: SelectUserPackageProduct) {

                    // 신청 내역 없을때
                    if (data.packageState == null) {
                        // A null packageState means there is no package for this user, so only the
                        // empty layout is shown and none of the fields below are touched.
                        isShowStoreProductDetail(false)
                        return
                    }

                    requireView().findViewById<TextView>(R.id.tvStoreProductDetailTitle01).run {
                        text = data.productName
                    }

                    // The product id line is hidden for null or empty ids rather than showing a
                    // blank row.
                    if (data.productId.isNullOrEmpty()) {
                        requireView().findViewById<TextView>(R.id.tvStoreProductDetailTitle02).run {
                            visibility = View.GONE
                        }
                    } else {
                        requireView().findViewById<TextView>(R.id.tvStoreProductDetailTitle02).run {
                            text = data.productId
                            visibility = View.VISIBLE
                        }
                    }

                    /**
                     * 패키지 상세 버튼
                     */
                    data.productDescDetailUrl?.let { productDescDetailUrl ->
                        requireView().findViewById<TextView>(R.id.tvStoreProductDetailBtn).run {
                            // The detail button appears whenever the URL field is non-null, but
                            // the click only opens the web view when the URL is also non-empty.
                            visibility = View.VISIBLE
                            setOnClickListener {
                                if (productDescDetailUrl.isNotEmpty()) {
                                    (activity as BaseActivity).openActivityWaltzWebView(
                                        getString(R.string.store_list_special_product_detail_web_view_title),
                                        productDescDetailUrl
                                    )
                                }
                            }
                        }
                    } ?: requireView().findViewById<TextView>(R.id.tvStoreProductDetailBtn).run {
                        // A null productDescDetailUrl hides the detail button entirely.
                        visibility = View.GONE
                    }

                    // packageState is already non-null here because of the early return above, so
                    // the "" fallback is never reached. Each branch decides the visibility of the
                    // content group and sets the status text.
                    when(StorePackageStateType.getItem(data.packageState ?: "")) {
                        StorePackageStateType.APPLY -> { // 신청완료
                            isShowStoreProductDetail(true)

                            requireView().findViewById<TextView>(R.id.tvStoreProductDetailStatus).run {
                                text = getString(R.string.store_list_special_has_package_detail_state_01_title)
                            }
                        }

                        // After a user cancel the status button is hidden. It can still become
                        // visible again below if cancelButtonEnableYn or
                        // closeConfirmButtonEnableYn passes isBoolean().
                        StorePackageStateType.USER_CANCEL -> {
                            isShowStoreProductDetail(true)

                            requireView().findViewById<TextView>(R.id.tvStoreProductDetailStatus).run {
                                text = getString(R.string.store_list_special_has_package_detail_state_02_title)
                            }

                            requireView().findViewById<TextView>(R.id.tvStoreProductDetailStatusBtn).run {
                                visibility = View.INVISIBLE
                            }
                        }

                        StorePackageStateType.PACKAGE_END -> {
                            isShowStoreProductDetail(true)

                            requireView().findViewById<TextView>(R.id.tvStoreProductDetailStatus).run {
                                text = getString(R.string.store_list_special_has_package_detail_state_03_title)

                            }
                        }

                        StorePackageStateType.UN_APPLY -> { // 신청 전
                            isShowStoreProductDetail(false)

                            requireView().findViewById<Group>(R.id.gpStoreProductDetailContent).run {
                                visibility = View.GONE
                            }

                            requireView().findViewById<LinearLayout>(R.id.liStoreProductDetailEmptyRoot).run {
                                visibility = View.VISIBLE
                            }
                        }

                        else -> { // 기타
                            isShowStoreProductDetail(true)

                            requireView().findViewById<TextView>(R.id.tvStoreProductDetailStatus).run {
                                visibility = View.INVISIBLE
                            }

                            requireView().findViewById<TextView>(R.id.tvStoreProductDetailStatusBtn).run {
                                visibility = View.INVISIBLE
                            }
                        }
                    }

                    // 패키지신청 취소 버튼
                    if (data.cancelButtonEnableYn.isBoolean()) {
                        // The status button is reused as the cancel button. Only a true value from
                        // the dialog's subscription sends the request, and APPLY selects the
                        // cancel endpoint in updateUserPackageProductApi.
                        requireView().findViewById<TextView>(R.id.tvStoreProductDetailStatusBtn).run {
                            text = getString(R.string.store_list_special_has_package_detail_state_01_btn_title)
                            visibility = View.VISIBLE

                            setOnClickListener {
                                WaltzDialog
                                    .Builder(requireActivity() as Context)
                                    .setTitle(R.string.store_list_special_has_package_detail_dialog_title_package_cancel)
                                    .setMessage(R.string.store_list_special_has_package_detail_dialog_msg_package_cancel)
                                    .setLeftButton(R.string.cancel)
                                    .setRightButton(R.string.store_list_special_has_package_detail_state_01_btn_title)
                                    .show()
                                    .subscribe {
                                        if (it) {
                                            updateUserPackageProductApi(StorePackageStateType.APPLY)
                                        }
                                    }
                            }
                        }
                    }

                    // 패키지신청 종료확인 버튼
                    if (data.closeConfirmButtonEnableYn.isBoolean()) {
                        // This runs after the cancel block. If both flags pass, the close-confirm
                        // text and listener overwrite the cancel ones on the same button.
                        requireView().findViewById<TextView>(R.id.tvStoreProductDetailStatusBtn).run {
                            text = getString(R.string.store_list_special_has_package_detail_state_03_btn_title)
                            visibility = View.VISIBLE

                            setOnClickListener {
                                updateUserPackageProductApi(StorePackageStateType.PACKAGE_END)
                            }
                        }
                    }

                    // Millisecond fields arrive as strings. A null or non-numeric value becomes 0
                    // before being formatted, instead of throwing. beginMsg is kept separately
                    // because the extend-period branches below reuse it.
                    val beginMsg = "${DateUtil.getTimeToCustomPattern(data.beginDateMs?.toLongOrNull() ?: 0 )} ~ "
                    val viewMsg = beginMsg + DateUtil.getTimeToCustomPattern(data.expireDateMs?.toLongOrNull() ?: 0)

                    requireView().findViewById<TextView>(R.id.tvStoreProductDetailDate).run {
                        this.text = viewMsg
                    }

                    // 연장 기간이면 종료일 대신 연장 안내 문구를 강조해서 표시
                    if (data.extendPeriodType.equals(ExtendPeriodType.FREE.code)) {
                        // Under the FREE extend type, the formatted expiry date is replaced by the
                        // notice text, and the date view's plain text is overwritten.
                        val targetMsg = getString(R.string.store_list_special_has_package_detail_extend_period_type_1)
                        val spannableText = SpannableStringBuilder(beginMsg+targetMsg)
                        // The span runs from beginMsg.length to the combined length, so only the
                        // notice is coloured. For example, a 13-character beginMsg and a
                        // 6-character notice colour indices 13 to 19. EXCLUSIVE_EXCLUSIVE keeps
                        // text later inserted at either edge uncoloured.
                        spannableText.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.dark_sky_blue)),
                            beginMsg.lastIndex+1, beginMsg.plus(targetMsg).lastIndex+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                        requireView().findViewById<TextView>(R.id.tvStoreProductDetailDate).run {
                            this.text = spannableText
                        }
                    }
                    else if (data.extendPeriodType.equals(ExtendPeriodType.FREE_FINISH.code)) {
                        // Same layout as the FREE case, but with the FREE_FINISH notice. Any other
                        // extendPeriodType keeps the plain begin ~ expire text set above.
                        val targetMsg = getString(R.string.store_list_special_has_package_detail_extend_period_type_2)
                        val spannableText = SpannableStringBuilder(beginMsg+targetMsg)
                        spannableText.setSpan(ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.dark_sky_blue)),
                            beginMsg.lastIndex+1, beginMsg.plus(targetMsg).lastIndex+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                        requireView().findViewById<TextView>(R.id.tvStoreProductDetailDate).run {
                            this.text = spannableText
                        }
                    }

                    requireView().findViewById<TextView>(R.id.tvStoreProductDetailConnection).run {
                        // Any connectSuccessYn that fails isBoolean(), null included, shows the
                        // "not connected" string.
                        this.text = if (data.connectSuccessYn.isBoolean()) {
                            getString(R.string.store_list_special_has_package_detail_connection_state_y)
                        } else {
                            getString(R.string.store_list_special_has_package_detail_connection_state_n)
                        }
                    }

                    requireView().findViewById<TextView>(R.id.tvStoreProductDetailPrice).run {
                        // The payment date is shown in parentheses after priceInfo, with the same
                        // 0 fallback for a missing or non-numeric timestamp.
                        this.text = "${data.priceInfo}     (${DateUtil.getTimeToCustomPattern(data.paymentDateMs?.toLongOrNull() ?: 0)})"
                    }

                    // The container is cleared first so that a repeated success, such as after a
                    // reload, does not stack duplicate description views.
                    requireView().findViewById<LinearLayout>(R.id.tvStoreProductDetailContent).removeAllViews()
                    data.productDescDetailList?.let {
                        it.forEach {
                            // Each line of contentList is followed by a newline, so ["a", "b"]
                            // becomes "a\nb\n". A null entry or a null contentList gives an empty
                            // body, and a null title is passed on as is.
                            var msg = ""
                            it?.contentList?.forEach {
                                msg += "${it}\n"
                            }

                            requireView().findViewById<LinearLayout>(R.id.tvStoreProductDetailContent).run {
                                addView(
                                    StoreSpecialPackageDetailView(
                                        requireActivity() as Activity,
                                        it?.title,
                                        msg
                                    )
                                )
                            }
                        }
                    }
                }

                // Error responses get no handling in this fragment, so the views keep whatever
                // they showed before.
                override fun error(commResponse: CommResponse) {}

                // The loading indicator is bracketed by these two callbacks, so every start must
                // be matched by finishRequest.
                override fun startRequest() {
                    startLoading()
                }

                override fun finishRequest() {
                    stopLoading()
                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {}

            }, { reloadFragment() })
    }


    /**
     * 상품이 있을때
     */
    private fun isShowStoreProductDetail(isShow: Boolean) {
        // The content group and the empty layout are always set to opposite visibilities, so
        // exactly one of them is on screen.
        if (isShow) {
            requireView().findViewById<Group>(R.id.gpStoreProductDetailContent).run {
                visibility = View.VISIBLE
            }

            requireView().findViewById<LinearLayout>(R.id.liStoreProductDetailEmptyRoot).run {
                visibility = View.GONE
            }
        }
        else {
            requireView().findViewById<Group>(R.id.gpStoreProductDetailContent).run {
                visibility = View.GONE
            }

            requireView().findViewById<LinearLayout>(R.id.liStoreProductDetailEmptyRoot).run {
                visibility = View.VISIBLE
            }
        }
    }


    /**
     * 패키지 신청 상태 갱신 api
     */
    private fun updateUserPackageProductApi(storePackageStateType: StorePackageStateType) {
        // Only APPLY (meaning cancel the applied package) and PACKAGE_END (meaning confirm the
        // end) have endpoints. Any other type returns before any request is made.
        val updateUserPackageProductTask = when(storePackageStateType) {
            StorePackageStateType.APPLY -> RetrofitUtils.provideRetrofit().create(StoreApi::class.java).updateUserPackageProductCancel()
            StorePackageStateType.PACKAGE_END -> RetrofitUtils.provideRetrofit().create(StoreApi::class.java).updateUserPackageProductCloseConfirm()
            else -> return
        }

        // Passing null as the last argument means no reload lambda is given to ResponseUtil for
        // this call.
        ResponseUtil(
            activity,
            currentFragmentName(),
            updateUserPackageProductTask,
            UpdateUserPackageProductApi::class.java, object : ResponseUtil.Result<UpdateUserPackageProductApi> {
                override fun success(data: UpdateUserPackageProductApi) {
                    // Nothing changes unless updateYn passes isBoolean(); a response that fails it
                    // leaves the screen untouched.
                    if (data.updateYn.isBoolean()) {
                        // This shows the content group before the status views inside it are
                        // updated.
                        isShowStoreProductDetail(true)
                        // Both the cancel and the close-confirm outcomes put
                        // is_request_package_cancel=true on the host activity's own intent and
                        // return it as RESULT_OK, so the caller sees the same flag for either
                        // action.
                        activity?.intent?.putExtra("is_request_package_cancel", true)
                        activity?.setResult(Activity.RESULT_OK, activity?.intent)

                        // The status text is updated locally from the type that was sent
                        // (PACKAGE_END gives the end title, and otherwise the cancel title) rather
                        // than by fetching the product again.
                        requireView().findViewById<TextView>(R.id.tvStoreProductDetailStatus).run {
                            text = if (storePackageStateType == StorePackageStateType.PACKAGE_END) {
                                getString(R.string.store_list_special_has_package_detail_state_03_title)
                            } else {
                                getString(R.string.store_list_special_has_package_detail_state_02_title)
                            }
                        }

                        // The button is made INVISIBLE rather than GONE, so it keeps its layout
                        // space and cannot be pressed again after a successful update.
                        requireView().findViewById<TextView>(R.id.tvStoreProductDetailStatusBtn).run {
                            visibility = View.INVISIBLE
                        }
                    }
                }

                override fun error(commResponse: CommResponse) {}

                override fun startRequest() {
                    startLoading()
                }

                override fun finishRequest() {
                    stopLoading()
                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {}

            }, null)
    }
}
