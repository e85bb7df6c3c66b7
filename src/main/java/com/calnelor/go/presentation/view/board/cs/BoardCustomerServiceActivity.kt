/*
 * Builds the customer service screen from fixed menu rows that open inquiry, FAQ or a web page,
 * plus policy rows loaded from the server. onCreate sets up the toolbar, the menu and the LiveData
 * observers, then asks the view model for the policy list, and the list observer rebuilds the
 * middle section and shows the button area. A callReload signal from the view model runs
 * reloadActivity, which requests the list again, and isLoading drives the loading indicator.
 */
package com.calnelor.go.presentation.view.board.cs

import com.calnelor.go.common.ServerAddress
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import com.calnelor.go.R
import com.calnelor.go.common.enum_.CustomerServiceItemType
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.data.api.impl.CustomerApiImpl
import com.calnelor.go.data.viewmodel.MainViewModelFactory
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.board.cs.view.BoardCustomerServiceItemView
import com.calnelor.go.presentation.view.board.cs.viewModel.BoardCustomerServiceViewModel

class BoardCustomerServiceActivity : BaseActivity() {

    /**
     * Created on first access with this activity's view code and an API client for it, and scoped
     * to this activity by ViewModelProvider.
     */
    private val boardCustomerServiceViewModel by lazy {
        ViewModelProvider(
            this, MainViewModelFactory(
                MainViewModelFactory.CommViewModelParamData(currentViewCodeName(), CustomerApiImpl(currentViewCodeName()))
            )
        ).get(BoardCustomerServiceViewModel::class.java)
    }

    override fun currentViewCodeName(): String {
        return ViewCodeState.고객센터.viewCode
    }

    override fun layoutId(): Int {
        return R.layout.activity_board_cs
    }

    /**
     * Reruns the base reload, then fetches the policy list again, and the observer clears the old
     * rows before adding new ones.
     */
    override fun reloadActivity() {
        super.reloadActivity()
        boardCustomerServiceViewModel.input.getPolicyList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        reConnectedWidget()
    }

    private fun reConnectedWidget() {
        setToolbar(getString(R.string.view_code_title_uucm))
        setCreateMenu()
        // Observers are attached before the first request so its results reach the screen.
        setObserver()

        boardCustomerServiceViewModel.input.getPolicyList()
    }

    private fun setObserver() {
        boardCustomerServiceViewModel.output.apply {
            loadCompletePolicyList().observe(this@BoardCustomerServiceActivity, {
                var hasPolicyData = false
                it?.let {
                    // Old policy rows are removed first so a reload does not stack duplicates.
                    findViewById<LinearLayout>(R.id.liBoardCustomerServiceListMiddle).removeAllViews()
                    it.policyList?.let { policyList ->
                        policyList.forEachIndexed { _, policyListItem ->
                            if (null != policyListItem) {
                                findViewById<LinearLayout>(R.id.liBoardCustomerServiceListMiddle).addView(
                                    BoardCustomerServiceItemView(this@BoardCustomerServiceActivity, policyListItem.agreeContentPoint) {
                                        openActivityWaltzWebView(policyListItem.agreeContentPoint, policyListItem.agreeContentUrl)
                                    }
                                )
                            }
                            findViewById<LinearLayout>(R.id.liBoardCustomerButtonRoot).visibility = View.VISIBLE
                        }
                        hasPolicyData = true
                    }
                }
                // When the response or its policy list is null, the button area is still shown.
                if (!hasPolicyData) {
                    findViewById<LinearLayout>(R.id.liBoardCustomerButtonRoot).visibility = View.VISIBLE
                }
            })
            isLoading().observe(this@BoardCustomerServiceActivity, {
                // Both false and null stop the loading indicator.
                if (it == true) {
                    startLoading()
                } else {
                    stopLoading()
                }
            })
            callReload().observe(this@BoardCustomerServiceActivity, {
                reloadActivity()
            })
        }
    }

    /**
     * Two menu rows go into the top section and one into the bottom, in this order.
     */
    private fun setCreateMenu() {
        findViewById<LinearLayout>(R.id.liBoardCustomerServiceListTop).addView(
            createMenuItem(CustomerServiceItemType.CUSTOMER_SERVICE_TITLE_01)
        )
        findViewById<LinearLayout>(R.id.liBoardCustomerServiceListTop).addView(
            createMenuItem(CustomerServiceItemType.CUSTOMER_SERVICE_TITLE_02)
        )
        findViewById<LinearLayout>(R.id.liBoardCustomerServiceListBottom).addView(
            createMenuItem(CustomerServiceItemType.CUSTOMER_SERVICE_TITLE_06)
        )
    }

    private fun createMenuItem(customerServiceItemType: CustomerServiceItemType): BoardCustomerServiceItemView {
        return BoardCustomerServiceItemView(this, getString(customerServiceItemType.title)) {
            // Each menu type maps to its screen, and any other type gives a row that does nothing
            // when tapped.
            when (customerServiceItemType) {
                CustomerServiceItemType.CUSTOMER_SERVICE_TITLE_01 -> {
                    openActivityCustomerInquire()
                }
                CustomerServiceItemType.CUSTOMER_SERVICE_TITLE_02 -> {
                    openActivityFaq()
                }
                CustomerServiceItemType.CUSTOMER_SERVICE_TITLE_06 -> {
                    // The web view title comes from getTitleResId, while the row label uses the
                    // type's title resource.
                    openActivityWaltzWebView(getString(customerServiceItemType.getTitleResId()), ServerAddress.url("https://api.service.example/app/user/publicApi/v1/selectCompanyInfo?languageCode=ko"))
                }
                else -> {}
            }
        }
    }
}
