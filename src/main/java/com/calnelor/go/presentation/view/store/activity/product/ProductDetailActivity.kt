/*
 * Shows the owned-products detail screen: after the base activity's creation it puts a
 * ProductDetailFragment into the content frame. It then links the right toolbar button to the
 * store FAQ and sets the toolbar title. The fragment reference stays in a public field for later
 * access.
 */
package com.calnelor.go.presentation.view.store.activity.product

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.calnelor.go.R
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.store.activity.product.frag.ProductDetailFragment

class ProductDetailActivity : BaseActivity() {

    companion object {
        const val DEF_INTENT_DATA_KEY_IS_REQUEST_PACKAGE_CANCEL = "is_request_package_cancel"

        const val DEF_INTENT_REQUEST_CODE = 44001
    }

    override fun layoutId(): Int = R.layout.activity_store_product_detail

    override fun currentViewCodeName(): String = ViewCodeState.보유_중인_상품.viewCode

    var productDetailFragment: ProductDetailFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        reConnectedWidget()
    }

    override fun reloadActivity() {
        super.reloadActivity()
    }

    private fun reConnectedWidget() {
        // 컨텐츠 fragment (fl_content)
        productDetailFragment = ProductDetailFragment.newInstance()?.also {
            // When newInstance() returns null, no fragment is added and productDetailFragment
            // stays null.
            addFragment(findViewById<FrameLayout>(R.id.fl_content).id, it)
        }

        findViewById<RelativeLayout>(R.id.btnRight).setOnClickListener {
            openActivityFaq(ViewCodeState.스토어.viewCode)
        }

        // The title comes from the same ViewCodeState entry as currentViewCodeName, so the screen
        // code and the title always match.
        setToolbar(ViewCodeState.보유_중인_상품.titleResId)
    }
}
