/*
 * Fetches the changed terms list from the server, shows one ReTermItemView per policy, and sends
 * the user's re-agreement back. getReTermList adds each item view to the layout and to
 * reTermItemList. Item check taps call checkRequireAgree and checkAllAgree, which read that list
 * to enable the confirm button and redraw the all-agree button. The all-agree toggle flips
 * isCheckAll and pushes the new value to every item. Confirm posts the agreeId of every listed
 * item and then finishes with RESULT_OK or RESULT_CANCELED, depending on the server's reAgreeYn.
 */
package com.calnelor.go.presentation.view.terms.re

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.TermsApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.terms.TermsModel
import com.calnelor.go.data.remote.model.terms.UpdateUserServicePolicyReAgree
import com.calnelor.go.data.serializeToMap
import com.calnelor.go.domain.model.entity.TermsEntity
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.terms.TermsDetailActivity
import com.calnelor.go.presentation.view.terms.re.data.ReTermGson
import com.calnelor.go.presentation.view.terms.re.data.ReTermItemDTO
import com.calnelor.go.presentation.view.terms.re.view.ReTermItemView
import okhttp3.ResponseBody
import retrofit2.Call
import java.io.Serializable

class ReTermActivity : BaseActivity() {
    override fun layoutId(): Int = R.layout.activity_re_term

    override fun currentViewCodeName(): String = this::class.java.simpleName

    /**
     * Holds item views in the order they were added to liReTermList. The check methods and
     * sendRequestIdList iterate over it.
     */
    val reTermItemList = ArrayList<ReTermItemView>()

    /**
     * Tracks what the all-agree button shows. The toggle inverts it, and setAllAgreeBtn overwrites
     * it, so the next tap always flips the state currently drawn.
     */
    var isCheckAll: Boolean = false

    // Back press is ignored on this screen.
    override fun onBackPressed() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        reConnectedWidget()
    }

    private fun reConnectedWidget() {
        getReTermList()

        setTitle(getString(R.string.terms_service))

        // Confirm posts the re-agreement. Its enabled state is maintained by checkRequireAgree.
        findViewById<TextView>(R.id.tvAgreeOk).setOnClickListener {
            sendRequestIdList()
        }

        // Applies the flipped flag to every item. For example, false becomes true, so all items
        // are checked, the button turns on, and confirm is re-evaluated.
        findViewById<LinearLayout>(R.id.tvBtnLayout).setOnClickListener {
            isCheckAll = !isCheckAll
            doCheckAllAgree(isCheckAll)
        }
    }

    /**
     * After the base reload, fetches the terms list again.
     */
    override fun reloadActivity() {
        super.reloadActivity()

        getReTermList()
    }

    /**
     * Chooses the on or off background, check icon and text colour, and also writes isCheckAll. If
     * checkAllAgree turns the button off after one item is unchecked, the next toggle tap sets
     * true and checks everything again.
     */
    private fun setAllAgreeBtn(isAllAgree: Boolean) {
        var layoutRoot: Int
        var layoutChild: Int
        if (isAllAgree) {
            layoutRoot = R.drawable.btn_agree_all_type1
            layoutChild = R.drawable.ic_check_on_1
            findViewById<TextView>(R.id.tvBtnTitle)?.setTextColor(
                ContextCompat.getColor(
                    this@ReTermActivity,
                    R.color.font_white
                )
            )
            isCheckAll = true
        } else {
            layoutRoot = R.drawable.btn_agree_all_type2
            layoutChild = R.drawable.ic_check_off_1
            findViewById<TextView>(R.id.tvBtnTitle)?.setTextColor(
                ContextCompat.getColor(
                    this@ReTermActivity,
                    R.color.font_black
                )
            )
            isCheckAll = false
        }

        findViewById<LinearLayout>(R.id.tvBtnLayout)?.setBackgroundResource(layoutRoot)
        findViewById<ImageView>(R.id.ivTvBtnLayoutCheck)?.setBackgroundResource(layoutChild)
    }

    /**
     * Items are updated first, so that checkRequireAgree reads their new checked state when it
     * decides whether confirm is enabled.
     */
    private fun doCheckAllAgree(isAgree: Boolean) {
        reTermItemList.forEach {
            it.isCheck(isAgree)
        }
        setAllAgreeBtn(isAgree)
        checkRequireAgree()
    }

    /**
     * Confirm is disabled at the first item whose requiredFlag is true but is unchecked. Optional
     * items never affect it. With no items, or with all required items checked, the loop finishes
     * and confirm is enabled.
     */
    fun checkRequireAgree() {
        reTermItemList.forEach {
            if (it.reTermItemDTO.requiredFlag.isBoolean()) {
                if (!it.isTermCheck) {
                    findViewById<TextView>(R.id.tvAgreeOk)?.isEnabled = false
                    return
                }
            }
        }
        findViewById<TextView>(R.id.tvAgreeOk).isEnabled = true
    }

    /**
     * The all-agree button is on only when every item, required or optional, is checked. An empty
     * list also turns it on.
     */
    fun checkAllAgree() {
        reTermItemList.forEach {
            if (!it.isTermCheck) {
                setAllAgreeBtn(false)
                return
            }
        }
        setAllAgreeBtn(true)
    }

    /**
     * Builds one AgreeRequest per item in list order, whether the item is checked or not.
     */
    private fun sendRequestIdList() {
        val list = arrayListOf<TermsModel.AgreeRequest>()
        reTermItemList.forEach {
            list.add(
                TermsModel.AgreeRequest(
                    agreeId = it.reTermItemDTO.agreeId,
                )
            )
        }

        // The body is ReAgreeRequest serialized to a map, sent together with the nation code.
        ResponseUtil(
            this,
            currentViewCodeName(),
            RetrofitUtils.provideRetrofit().create(TermsApi::class.java)
                .updateUserServicePolicyReAgree(
                    TermsModel.ReAgreeRequest(
                        policyList = list
                    ).serializeToMap(),
                    RetrofitUtils.provideNationCode()
                ),
            UpdateUserServicePolicyReAgree::class.java,
            object : ResponseUtil.Result<UpdateUserServicePolicyReAgree> {
                override fun success(data: UpdateUserServicePolicyReAgree) {
                    // reAgreeYn is forced non-null and read through isBoolean. Both branches
                    // finish the screen; only the result code differs.
                    if (data.reAgreeYn!!.isBoolean()) {
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        setResult(Activity.RESULT_CANCELED)
                        finish()
                    }
                }

                override fun error(commResponse: CommResponse) {
                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {
                }

                override fun startRequest() {
                }

                override fun finishRequest() {
                }
            },
            null
        )
    }

    /**
     * Requests the changed terms for the nation code. On success it builds a TermsEntity list for
     * the detail screen and one item view per policy.
     */
    private fun getReTermList() {
        ResponseUtil(
            this,
            currentViewCodeName(),
            RetrofitUtils.provideRetrofit().create(TermsApi::class.java).getChangeTermsList(
                RetrofitUtils.provideNationCode()
            ),
            ReTermGson::class.java,
            object : ResponseUtil.Result<ReTermGson> {
                override fun success(data: ReTermGson) {
                    // A null or empty policyList adds no views.
                    if (!data.policyList.isNullOrEmpty()) {
                        // Null items or fields become empty strings here, and isRequired comes
                        // from requiredFlag through isBoolean.
                        val list = data.policyList.map {
                            TermsEntity(
                                id = it?.agreeId ?: "",
                                title = it?.agreeContentPoint ?: "",
                                desc = it?.agreeContentSimple ?: "",
                                detailUrl = it?.agreeContentUrl ?: "",
                                isRequired = it?.requiredFlag.isBoolean()
                            )
                        }
                        // Each view's position is its index in policyList, and every listener
                        // shares the same entity list, so the tapped index matches an entry in it.
                        data.policyList.forEachIndexed { index, policyListItem ->
                            val listener = object : ReTermItemView.ClickListener {
                                override fun onClickCheck(position: Int) {
                                    checkRequireAgree()
                                    checkAllAgree()
                                }

                                override fun onClickDetail(position: Int) {
                                    startActivity(
                                        Intent(
                                            this@ReTermActivity,
                                            TermsDetailActivity::class.java
                                        ).apply {
                                            putExtra("index", position)
                                            // The detail screen receives the full mapped list plus
                                            // the tapped position as "index".
                                            putExtra("list", list as Serializable)
                                        }
                                    )
                                }
                            }
                            // Every field is forced non-null, so a null item or null field throws
                            // here, unlike the entity mapping above, which defaults to "".
                            ReTermItemView(
                                index,
                                activity = this@ReTermActivity,
                                clickListener = listener,
                                reTermItemDTO = ReTermItemDTO(
                                    existsAgreeId = policyListItem?.existsAgreeId!!,
                                    agreeType = policyListItem?.agreeType!!,
                                    agreeId = policyListItem?.agreeId!!,
                                    agreeContentPoint = policyListItem?.agreeContentPoint!!,
                                    agreeContentSimple = policyListItem?.agreeContentSimple!!,
                                    agreeContentUrl = policyListItem?.agreeContentUrl!!,
                                    requiredFlag = policyListItem?.requiredFlag!!
                                )
                            ).apply {
                                // The view goes into the layout and into reTermItemList in the
                                // same step, so both keep the same order.
                                this@ReTermActivity.findViewById<LinearLayout>(R.id.liReTermList).addView(this)
                                reTermItemList.add(this)
                            }
                        }
                    }
                }

                override fun error(commResponse: CommResponse) {
                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {
                }

                override fun startRequest() {
                }

                override fun finishRequest() {
                }
            },
            {
                // This last argument calls reloadActivity, which reruns getReTermList.
                reloadActivity()
            }
        )
    }
}
