/*
 * Loads the service policy list from the server, turns it into two lists of TermsEntity and hands
 * them to TermsViewModel. It also carries out the view model's navigation requests. The
 * goDetailTerms output opens TermsDetailActivity with the tapped index and the whole list. The
 * finishActivity output returns the list to the caller as the activity result and closes the
 * screen. The observers are bound before the request starts, and the request is sent again on
 * every onCreate, including recreation.
 */
package com.calnelor.go.presentation.view.terms

import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.TermsApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.terms.selectCfgServicePolicyList.SelectCfgServicePolicyList
import com.calnelor.go.databinding.ActivityTermsAgreeBinding
import com.calnelor.go.domain.model.entity.TermsEntity
import com.calnelor.go.presentation.view._base.BaseActivity
import okhttp3.ResponseBody
import retrofit2.Call

class TermsAgreeActivity : BaseActivity() {

    /**
     * ViewModelProvider keeps this instance across configuration changes, so the lists already
     * received survive a rotation.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(TermsViewModel::class.java) }

    override fun currentViewCodeName(): String = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = DataBindingUtil.setContentView<ActivityTermsAgreeBinding>(this, layoutId())
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        // Stable ids are set inside apply, before the adapter is assigned, because
        // RecyclerView.Adapter rejects this change once it has observers.
        binding.rvTerms.adapter = TermsAdapter().apply { setHasStableIds(true) }
        setToolbar(R.string.terms_service)

        viewModel.output.run {

            // The Pair is split into the index of the tapped entry and the full list that the
            // detail screen offers in its menu.
            observe(goDetailTerms()) { (selectIndex, termsList) ->
                startActivity(Intent(this@TermsAgreeActivity, TermsDetailActivity::class.java).apply {
                    putExtra(TermsDetailActivity.SELECT_INDEX, selectIndex)
                    putExtra(TermsDetailActivity.TERMS_LIST, termsList)
                })
            }

            observe(finishActivity()) { termsList ->
                setResult(-1111, Intent().putExtra(TERMS_LIST, termsList))
                finish()
            }
        }

        selectCfgServicePolicyList()
    }


    override fun layoutId(): Int = R.layout.activity_terms_agree


    /**
     * Builds the TermsApi call with the current nation code and lets ResponseUtil run it. Only the
     * success callback does anything: it converts the response into entities.
     */
    private fun selectCfgServicePolicyList() {
        RetrofitUtils.provideRetrofit().create(TermsApi::class.java).selectCfgServicePolicyList(RetrofitUtils.provideNationCode()).let {

            ResponseUtil(this@TermsAgreeActivity, currentViewCodeName(), it, SelectCfgServicePolicyList::class.java, object : ResponseUtil.Result<SelectCfgServicePolicyList> {
                override fun success(data: SelectCfgServicePolicyList) {
                    // The nation code reported by the server is stored before the lists are built.
                    AppPreferences.setIpBaseNationCode(data.ipBaseNationCode)

                    val targetItems = arrayListOf<TermsEntity>()
                    val serviceItems = arrayListOf<TermsEntity>()

                    // A null list adds nothing, and null entries are skipped. For example, [a,
                    // null, b] gives two entities, each with requiredFlag converted by isBoolean.
                    data.availablePolicyList?.forEach {
                        if (it == null) return@forEach
                        targetItems.add(TermsEntity(it.agreeId, it.agreeContentPoint, it.agreeContentSimple, it.agreeContentUrl, it.requiredFlag.isBoolean()))
                    }

                    // The list is emitted once per successful response, even when it is empty.
                    viewModel.targetItems.onNext(targetItems)

                    data.servicePolicyList?.forEach {
                        if (it == null) return@forEach
                        serviceItems.add(TermsEntity(it.agreeId, it.agreeContentPoint, it.agreeContentSimple, it.agreeContentUrl, it.requiredFlag.isBoolean()))
                    }

                    viewModel.serviceItems.onNext(serviceItems)
                }

                // Errors, failures and the request start and finish have no handling here, so the
                // lists stay as they were.
                override fun error(commResponse: CommResponse) {}

                override fun failure(call: Call<ResponseBody>, t: Throwable) {}

                override fun finishRequest() {}

                override fun startRequest() {}
            }, null)
        }
    }

    companion object {
        /**
         * This is the result extra key, which differs from TermsDetailActivity.TERMS_LIST
         * ("list").
         */
        const val TERMS_LIST = "terms_list"
    }
}
