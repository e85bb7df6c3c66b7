/*
 * A ConstraintLayout that shows up to three package products in fixed slots and keeps one slot
 * selected. setPackageListData stores the list and the default product id, wires the click
 * listeners and fills the slots. The selected item then drives the highlighted subtitle, the list
 * of detail rows and the detail-link button. Tapping a price selects that slot and reports its
 * position to the registered OnClickPackageBuyBtn. Listeners are attached only inside
 * setPackageListData, so taps do nothing until it has run once.
 */
package com.calnelor.go.presentation.view._custom.store

import android.app.Activity
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import com.calnelor.go.R
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.data.remote.model.store.selectStoreProductList.PackageListItem
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.store.StoreActivity
import javax.inject.Inject

/**
 * The injected Activity supplies colors and strings, and it is the target of the casts to
 * BaseActivity and StoreActivity in the click handlers.
 */
class StoreSpecialPackageRoot @Inject constructor(
    private val activity: Activity
) : ConstraintLayout(activity) {

    /**
     * These six lists run in parallel: index i in each of them belongs to slot i, and valid
     * indices are 0 to 2.
     */
    private val btnItemRootList: ArrayList<ConstraintLayout>
    /**
     * A slot's division image is hidden while that slot is selected and shown while it is not.
     */
    private val btnItemDivisionList: ArrayList<ImageView>
    private val tvStoreListSpecialProductTagList: ArrayList<TextView>
    private val tvItemStoreListSpecialProductTitleList: ArrayList<TextView>
    private val tvItemStoreListSpecialProductDescList: ArrayList<TextView>
    private val tvItemStoreListSpecialProductPriceList: ArrayList<TextView>

    init {
        // The layout is inflated with attachToRoot set to true, so the findViewById calls below
        // search this view's children; the lookups must come after it.
        LayoutInflater.from(activity).inflate(R.layout.layout_store_special_product, this, true)
        btnItemRootList = arrayListOf(
            findViewById(R.id.clStoreListSpecialProduct01Btn),
            findViewById(R.id.clStoreListSpecialProduct02Btn),
            findViewById(R.id.clStoreListSpecialProduct03Btn)
        )
        btnItemDivisionList = arrayListOf(
            findViewById(R.id.ivItemStoreListSpecialProduct01division),
            findViewById(R.id.ivItemStoreListSpecialProduct02division),
            findViewById(R.id.ivItemStoreListSpecialProduct03division)
        )
        tvStoreListSpecialProductTagList = arrayListOf(
            findViewById(R.id.tvStoreListSpecialProduct01Tag),
            findViewById(R.id.tvStoreListSpecialProduct02Tag),
            findViewById(R.id.tvStoreListSpecialProduct03Tag)
        )
        tvItemStoreListSpecialProductTitleList = arrayListOf(
            findViewById(R.id.tvItemStoreListSpecialProduct01Title),
            findViewById(R.id.tvItemStoreListSpecialProduct02Title),
            findViewById(R.id.tvItemStoreListSpecialProduct03Title)
        )
        tvItemStoreListSpecialProductDescList = arrayListOf(
            findViewById(R.id.tvItemStoreListSpecialProduct01Desc),
            findViewById(R.id.tvItemStoreListSpecialProduct02Desc),
            findViewById(R.id.tvItemStoreListSpecialProduct03Desc)
        )
        tvItemStoreListSpecialProductPriceList = arrayListOf(
            findViewById(R.id.tvItemStoreListSpecialProduct01Price),
            findViewById(R.id.tvItemStoreListSpecialProduct02Price),
            findViewById(R.id.tvItemStoreListSpecialProduct03Price)
        )
    }

    /**
     * This replaces all data and redraws the slots. With a null list every slot is hidden and
     * setItemClickLayout leaves the panel unchanged.
     */
    fun setPackageListData(
        itemList: List<PackageListItem>?,
        defaultProductId: String? = null
    ) {
        this.packageList = itemList
        this.defaultProductId = defaultProductId
        // Each call attaches click listeners again, and each new listener replaces the one already
        // on that view.
        makeView()
    }

    fun checkEnableSpecialProduct(
        packageEnabledYn: String?,
        userPackageProductYn: String?
    ) {
        // When the check fails the explanation is made INVISIBLE rather than GONE, so it still
        // takes up its space in the layout.
        if (packageEnabledYn.isBoolean()) {
            findViewById<Group>(R.id.gpPackageEnabledYn).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvStoreListSpecialProductExplanation).visibility =
                View.VISIBLE
        } else {
            findViewById<Group>(R.id.gpPackageEnabledYn).visibility = View.GONE
            findViewById<TextView>(R.id.tvStoreListSpecialProductExplanation).visibility =
                View.INVISIBLE
        }

        if (userPackageProductYn.isBoolean()) {
            findViewById<LinearLayout>(R.id.liStoreListSpecialProductHistoryBtn).visibility =
                View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.liStoreListSpecialProductHistoryBtn).visibility =
                View.INVISIBLE
        }
    }

    /**
     * This drives the same history button as checkEnableSpecialProduct, so whichever of the two
     * runs last sets its visibility.
     */
    fun showUserPackageProductYn(isShow: Boolean) {
        if (isShow) {
            findViewById<LinearLayout>(R.id.liStoreListSpecialProductHistoryBtn).visibility =
                View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.liStoreListSpecialProductHistoryBtn).visibility =
                View.INVISIBLE
        }
    }

    /**
     * The listener is read when a price is tapped, so it can be registered before or after the
     * data is set.
     */
    fun addPackageClickListener(onClickPackageBuyBtn: OnClickPackageBuyBtn) {
        this.onClickPackageBuyBtn = onClickPackageBuyBtn
    }

    private fun makeView() {
        setBtn()
        setItemList()
    }

    private fun setItemList() {
        // Hiding every slot first means a shorter list drawn after a longer one leaves no old
        // slots visible.
        btnItemRootList.forEach { it.visibility = View.GONE }
        // Selection defaults to the first slot when no item matches defaultProductId.
        var clickIndex = 0
        // One item shows no vertical divider, two items show the first and three show both. A size
        // outside 1 to 3 matches no branch, so every slot stays hidden.
        if (packageList?.size == 1) {
            findViewById<ConstraintLayout>(R.id.clStoreListSpecialProduct01Btn).visibility =
                View.VISIBLE
            findViewById<ImageView>(R.id.ivItemStoreListSpecialProduct01divisionVertical).visibility =
                View.GONE
            findViewById<ImageView>(R.id.ivItemStoreListSpecialProduct02divisionVertical).visibility =
                View.GONE
        } else if (packageList?.size == 2) {
            findViewById<ConstraintLayout>(R.id.clStoreListSpecialProduct01Btn).visibility =
                View.VISIBLE
            findViewById<ConstraintLayout>(R.id.clStoreListSpecialProduct02Btn).visibility =
                View.VISIBLE
            findViewById<ImageView>(R.id.ivItemStoreListSpecialProduct01divisionVertical).visibility =
                View.VISIBLE
            findViewById<ImageView>(R.id.ivItemStoreListSpecialProduct02divisionVertical).visibility =
                View.GONE
        } else if (packageList?.size == 3) {
            findViewById<ConstraintLayout>(R.id.clStoreListSpecialProduct01Btn).visibility =
                View.VISIBLE
            findViewById<ConstraintLayout>(R.id.clStoreListSpecialProduct02Btn).visibility =
                View.VISIBLE
            findViewById<ConstraintLayout>(R.id.clStoreListSpecialProduct03Btn).visibility =
                View.VISIBLE
            findViewById<ImageView>(R.id.ivItemStoreListSpecialProduct01divisionVertical).visibility =
                View.VISIBLE
            findViewById<ImageView>(R.id.ivItemStoreListSpecialProduct02divisionVertical).visibility =
                View.VISIBLE
        }
        // Items map to slots by position. The slot lists have only indices 0 to 2, so items past
        // the third have no slot and are skipped.
        this.packageList?.take(btnItemRootList.size)?.forEachIndexed { index, packageListItem ->
            if (defaultProductId == packageListItem.productId)
                // The last match wins. With ids a, b, c and a default of "b", clickIndex is 1. A
                // null defaultProductId also matches an item whose productId is null.
                clickIndex = index
            setItem(index, packageListItem)
        }
        // Selection runs after the slots are filled, so the detail panel shows the chosen item.
        setItemClickLayout(clickIndex)
    }

    /**
     * index must be 0 to 2 because every slot list holds three views.
     */
    private fun setItem(index: Int, packageListItem: PackageListItem) {
        tvStoreListSpecialProductTagList[index].let {
            if (packageListItem.productTagName.isNullOrEmpty()) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                it.text = packageListItem.productTagName
            }
        }
        tvItemStoreListSpecialProductTitleList[index].text = packageListItem.productName
        tvItemStoreListSpecialProductDescList[index].let {
            if (packageListItem.productDesc.isNullOrEmpty()) {
                it.visibility = View.GONE
            } else {
                it.visibility = View.VISIBLE
                it.text = packageListItem.productDesc
            }
        }
        tvItemStoreListSpecialProductPriceList[index].let {
            // A null price leaves the previous text in place, and the price view stays visible.
            if (packageListItem.productPrice != null) {
                it.text = packageListItem.productPrice
            }
        }
    }

    // Shows descContent01 + descContent02 with the second part highlighted
    private fun setProductTitle(descContent01: String, descContent02: String) {
        val spannable: Spannable = SpannableStringBuilder(descContent01 + descContent02)
        // The span runs from the length of the first part to the sum of both lengths. For "Save "
        // and "30%" it covers 5 to 8, which colors "30%". An empty second part gives a zero-length
        // span.
        spannable.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    activity,
                    R.color.main_blue
                )
            ),
            descContent01.lastIndex + 1,
            descContent01.lastIndex + 1 + descContent02.lastIndex + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        findViewById<TextView>(R.id.tvStoreListSpecialProductSubTitle).text = spannable
    }

    /**
     * setPackageListData writes packageList and defaultProductId. setItemClickLayout updates
     * targetUrl for the selected item.
     */
    private var packageList: List<PackageListItem>? = null
    private var defaultProductId: String? = null
    /**
     * This holds the detail URL of the current selection and is read by the detail button.
     */
    private var targetUrl: String? = null
    private var onClickPackageBuyBtn: OnClickPackageBuyBtn? = null

    /**
     * Tapping a slot only selects it. Tapping a price selects the slot and also notifies the
     * listener with the slot position.
     */
    private fun setBtn() {
        findViewById<ConstraintLayout>(R.id.clStoreListSpecialProduct01Btn).setOnClickListener {
            setItemClickLayout(0)
        }
        findViewById<ConstraintLayout>(R.id.clStoreListSpecialProduct02Btn).setOnClickListener {
            setItemClickLayout(1)
        }
        findViewById<ConstraintLayout>(R.id.clStoreListSpecialProduct03Btn).setOnClickListener {
            setItemClickLayout(2)
        }

        findViewById<TextView>(R.id.tvItemStoreListSpecialProduct01Price).setOnClickListener {
            setItemClickLayout(0)
            onClickPackageBuyBtn?.onClick(0)
        }
        findViewById<TextView>(R.id.tvItemStoreListSpecialProduct02Price).setOnClickListener {
            setItemClickLayout(1)
            onClickPackageBuyBtn?.onClick(1)
        }
        findViewById<TextView>(R.id.tvItemStoreListSpecialProduct03Price).setOnClickListener {
            setItemClickLayout(2)
            onClickPackageBuyBtn?.onClick(2)
        }
        findViewById<TextView>(R.id.tvStoreListSpecialProductDetailBtn).setOnClickListener {
            // When a URL is present, activity must be a BaseActivity for the cast to succeed.
            if (!targetUrl.isNullOrEmpty()) {
                (activity as BaseActivity).openActivityWaltzWebView(
                    activity.getString(R.string.store_list_special_product_detail_web_view_title),
                    targetUrl!!
                )
            }
        }
        findViewById<LinearLayout>(R.id.liStoreListSpecialProductHistoryBtn).setOnClickListener {
            // The history button acts only inside StoreActivity, and nothing happens when its
            // storeListFragment is null.
            if (activity is StoreActivity)
                activity.storeListFragment?.callProductDetailActivity()
        }
    }

    /**
     * While packageList is null this does nothing. Otherwise the selected slot gets a white
     * background and a hidden division, and the other slots get the store background and a visible
     * division.
     */
    private fun setItemClickLayout(clickIndex: Int) {
        packageList?.let {
            btnItemRootList.forEachIndexed { index, constraintLayout ->
                constraintLayout.setBackgroundColor(
                    ContextCompat.getColor(activity, if (index == clickIndex) {
                        btnItemDivisionList[index].visibility = INVISIBLE
                        R.color.bg_white
                    } else {
                        btnItemDivisionList[index].visibility = VISIBLE
                        R.color.store_special_item_background
                    })
                )
            }
            // An index past the end of the list stops here, after the backgrounds are updated, and
            // leaves the URL, subtitle and detail rows as they were.
            val packageListItem = it.getOrNull(clickIndex) ?: return@let
            targetUrl = packageListItem.productDescDetailUrl
            // When there is no URL the detail button is made INVISIBLE, so it keeps its place in
            // the layout.
            if (targetUrl.isNullOrEmpty())
                findViewById<TextView>(R.id.tvStoreListSpecialProductDetailBtn).visibility =
                    View.INVISIBLE
            else
                findViewById<TextView>(R.id.tvStoreListSpecialProductDetailBtn).visibility =
                    View.VISIBLE
            // Null title parts become empty strings, so setProductTitle always receives two
            // non-null parts.
            setProductTitle(
                packageListItem.productTitle1 ?: "",
                packageListItem.productTitle2 ?: ""
            )
            val linearLayoutDetail =
                findViewById<LinearLayout>(R.id.liStoreListSpecialProductDetail)
            // The old rows are cleared first; without this, each new selection would add its rows
            // below the previous ones.
            linearLayoutDetail.removeAllViews()
            packageListItem.productDescDetailList?.forEach { detailListItem ->
                var content = ""
                // Each entry is followed by a newline, so ["a", "b"] becomes "a\nb\n". A null
                // contentList gives an empty string.
                detailListItem.contentList?.forEach {
                    content += "$it\n"
                }
                linearLayoutDetail.addView(
                    StoreSpecialPackageDetailView(
                        activity,
                        detailListItem.title,
                        content
                    )
                )
            }
        }
    }

    /**
     * position is the slot index from 0 to 2, which is also the index into the list passed to
     * setPackageListData.
     */
    interface OnClickPackageBuyBtn {
        fun onClick(position: Int)
    }
}
