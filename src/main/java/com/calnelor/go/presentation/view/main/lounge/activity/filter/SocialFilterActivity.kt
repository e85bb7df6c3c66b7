/*
 * Loads, shows and saves one social filter: an age range, a distance range and, when the server
 * enables it, a job group. The filter type comes from the intent, and reloadActivity fetches that
 * filter's settings. On success, reConnectedWidget copies them into fields and builds both range
 * seek bars and the job buttons. Listeners then change those fields and the fetched model in
 * place. On back press the selection is compared with the snapshot taken at load time; a
 * difference or a location change sends an update, whose outcome decides whether the activity
 * finishes with RESULT_OK or with no result.
 */
package com.calnelor.go.presentation.view.main.lounge.activity.filter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.LoungeFeedApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.party.selectUserCfgFilter.SelectUserCfgFilter
import com.calnelor.go.data.remote.model.party.updateUserCfgFilter.UpdateUserCfgFilter
import com.calnelor.go.presentation.view._custom.seekbar.widget.OnRangeChangedListener
import com.calnelor.go.presentation.view._custom.seekbar.widget.RangeSeekBar
import com.calnelor.go.presentation.view.main.lounge.BaseSocialActivity
import com.calnelor.go.presentation.view.main.lounge.activity.filter.dto.SocialFilterDTO
import com.calnelor.go.presentation.view.main.lounge.fragment.dto.FilterResultDTO
import com.calnelor.go.presentation.view.setting.match.view.SelectThreeBtnGroupView
import okhttp3.ResponseBody
import retrofit2.Call
import kotlin.math.roundToInt

class SocialFilterActivity : BaseSocialActivity() {

    companion object {
        /**
         * Extra key for the SocialFilterDTO that callers must supply; without it onCreate finishes
         * at once.
         */
        const val DEF_INTENT_PUT_EXTRA_KEY_PARTY_FILTER_DATA = "filter_data"

        /**
         * Also compared with the server's distanceUnit: only an exact "km" selects kilometres, and
         * any other value, including null, selects miles.
         */
        const val DEF_UNIT_TEXT_KM = "km"
        const val DEF_UNIT_TEXT_MILE = "mile"
    }

    override fun layoutId(): Int {
        return R.layout.activity_social_party_filter
    }

    /**
     * Model from the last successful load; the job button listener writes jobGroup into it
     * directly and the update request reads jobGroup back from it.
     */
    private var selectUserCfgFilter: SelectUserCfgFilter? = null
    /**
     * Set from the intent before the first reloadActivity call, then used as the filter type for
     * the load, the update and the returned FilterResultDTO.
     */
    private lateinit var currentUserCfgFilter: String

    /**
     * Slider positions index this table; stepMile is parallel with the same ten entries, so index
     * 3 shows 20 km or 12 mile, but the update request always sends the km string, here "20".
     */
    private val stepKm = arrayOf(
        "0",
        "8",
        "14",
        "20",
        "30",
        "40",
        "60",
        "120",
        "180",
        "300",
    )
    private val stepMile = arrayOf(
        "0",
        "5",
        "9",
        "12",
        "19",
        "25",
        "37",
        "75",
        "112",
        "186",
    )
    lateinit var unitText: String
    private var isKm = true


    private var ageMinValue: Float = 18.0F
    private var ageMaxValue: Float = 70.0F

    /**
     * Allowed age span is minDiffAge - 1 to maxDiffAge - 1 whole years, 4 to 9 with these
     * defaults, enforced in the age listener.
     */
    private var minDiffAge: Float = 5.0F
    private var maxDiffAge: Float = 10.0F

    private var kmMinValue: String = "0"
    /**
     * Only kmMaxValue is read, to add "+" when the selected upper distance step is "300", the last
     * step.
     */
    private var kmMaxValue: String = "300"

    private var ageSelectMinValue: Float = 18.0F
    private var ageSelectMaxValue: Float = 18.0F

    /**
     * These hold step indexes, not distances; the defaults 0 and 1 stay when the server's distance
     * strings match no step.
     */
    private var distanceSelectMinValue: Float = 0F
    private var distanceSelectMaxValue: Float = 1F


    /**
     * Snapshot of the loaded selection; onBackPressed compares the live values against these to
     * decide whether to send an update.
     */
    private var initMinAge: Float = 0.0F
    private var initMaxAge: Float = 0.0F

    private var initMinDistance: Float = 0.0F
    private var initMaxDistance: Float = 0.0F

    private var initJobGroupCode: String = "0"

    /**
     * Guards against starting a second load or update while one is in flight.
     */
    private var isLoadingUserFilterCfg = false
    private var isUpdateUserCfg = false

    /**
     * Once set, back press always sends an update, even when no slider or button changed.
     */
    private var isChangeLocation = false

    private var isKoreaAge = false

    /**
     * Which thumb the current drag started on, set at touch start; the age listener uses it to
     * choose which thumb to move when correcting the span.
     */
    var isLeftMove = false



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setToolbar(getString(R.string.social_party_setting_filter))

        // Without the DTO there is no filter type to load, so the activity closes instead of
        // showing empty controls.
        intent.getParcelableExtra<SocialFilterDTO>(DEF_INTENT_PUT_EXTRA_KEY_PARTY_FILTER_DATA)?.also { data ->

            currentUserCfgFilter = data.filterType
            reloadActivity()
        } ?: run {
            finish()
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // After the profile edit screen returns OK, settings are fetched again, since the server
        // values may now differ.
        if (requestCode == DEF_INTENT_REQUEST_CODE_PROFILE_EDIT &&
            resultCode == Activity.RESULT_OK
        ) {
            isChangeLocation = true // 위치 변경된 후 다시 로드 되는 값
            reloadActivity()

        }
    }

    override fun currentViewCodeName(): String {
        return ViewCodeState.소셜_설정.viewCode
    }

    override fun reloadActivity() {
        super.reloadActivity()

        // Every reload reruns the whole fetch and rebuild path, so the widget setup methods must
        // tolerate being called repeatedly.
        getUserCfg(currentUserCfgFilter)
    }


    private fun setOptionGroupBtn() {

        // When the isBoolean extension reports false for jobGroupVisibleYn, the job section is
        // hidden and jobGroup stays unchanged.
        if (!selectUserCfgFilter?.jobGroupVisibleYn.isBoolean()) {
            findViewById<LinearLayout>(R.id.li_party_filter_job_root).visibility =
                View.GONE
            return
        }

        findViewById<LinearLayout>(R.id.li_party_filter_job_root).visibility =
            View.VISIBLE
        // Cleared first because a reload calls this again and would otherwise stack a second
        // button group.
        findViewById<LinearLayout>(R.id.li_party_filter_job_root).removeAllViews()

        // Same snapshot as setSeekBarData takes; onBackPressed compares it with the live jobGroup.
        initJobGroupCode = selectUserCfgFilter?.jobGroup ?: "0"

        // The initial selection is jobGroup parsed as an integer, with 0 when it is missing or not
        // numeric.
        findViewById<LinearLayout>(R.id.li_party_filter_job_root).addView(
            SelectThreeBtnGroupView(
                this,
                selectUserCfgFilter?.jobGroup?.toIntOrNull() ?: 0,
                getString(R.string.social_party_setting_option_job_group_title),
                getString(R.string.social_party_setting_option_job_group_btn_title_01),
                getString(R.string.social_party_setting_option_job_group_btn_title_02),
                getString(R.string.social_party_setting_option_job_group_btn_title_03),
                object : SelectThreeBtnGroupView.SelectThreeBtnGroupClickListener {
                    override fun clickPosition(position: Int) {
                        // The position is stored as a string straight into the model, which is
                        // what both onBackPressed and updateUserCfg read.
                        selectUserCfgFilter?.jobGroup = "$position"
                    }
                }
            )
        )

    }

    private fun setSeekBarData() {

        // The age floor defaults to 20 for nation code "KR" and 18 otherwise, but a parseable
        // server minAge replaces it.
        ageMinValue = if (selectUserCfgFilter?.locationLiveNationCode == "KR") 20.0F else 18.0F
        selectUserCfgFilter?.minAge?.toFloatOrNull()?.also {
            ageMinValue = it
        }
        selectUserCfgFilter?.maxAge?.toFloatOrNull()?.also {
            ageMaxValue = it
        }

        selectUserCfgFilter?.minDiffAge?.toFloatOrNull()?.also {
            minDiffAge = it
        }
        selectUserCfgFilter?.maxDiffAge?.toFloatOrNull()?.also {
            maxDiffAge = it
        }

        // A null model gives a null unit, which is not "km", so the display falls back to miles.
        isKm =
            if (selectUserCfgFilter?.distanceUnit == DEF_UNIT_TEXT_KM) true
            else false

        unitText =
            if (isKm) DEF_UNIT_TEXT_KM
            else DEF_UNIT_TEXT_MILE


        // Clamps the stored selection into the allowed range. A missing age1 parses as 0 and
        // becomes ageMinValue as a float string such as "18.0". A missing age2 also parses as 0,
        // is not above the maximum, stays null, and the next lines fall back to ageMaxValue.
        selectUserCfgFilter?.let {
            if ((it.age1?.toFloatOrNull() ?: 0.0F) < ageMinValue) {
                it.age1 = ageMinValue.toString()
            }
            if ((it.age2?.toFloatOrNull() ?: 0.0F) > ageMaxValue) {
                it.age2 = ageMaxValue.toString()
            }
        }
        ageSelectMinValue = selectUserCfgFilter?.age1?.toFloatOrNull() ?: ageMinValue
        ageSelectMaxValue = selectUserCfgFilter?.age2?.toFloatOrNull() ?: ageMaxValue

        initMinAge = ageSelectMinValue
        initMaxAge = ageSelectMaxValue

        val groupCode = selectUserCfgFilter?.jobGroup
        initJobGroupCode = groupCode ?: "0"

        // Server distances are matched against the km table even in mile mode. For example,
        // distance1 "8" and distance2 "120" give indexes 1 and 7.
        stepKm.forEachIndexed { index, s ->
            if (s == selectUserCfgFilter?.distance1)
                distanceSelectMinValue = index * 1F

            if (s == selectUserCfgFilter?.distance2)
                distanceSelectMaxValue = index * 1F
        }

        initMinDistance = distanceSelectMinValue
        initMaxDistance = distanceSelectMaxValue
    }

    override fun onBackPressed() {

        // Both the job group and the location flag count as changes. Without any change the
        // activity finishes with no result set.
        if (initMinAge == ageSelectMinValue &&
            initMaxAge == ageSelectMaxValue &&
            initMinDistance == distanceSelectMinValue &&
            initMaxDistance == distanceSelectMaxValue &&
            initJobGroupCode == (selectUserCfgFilter?.jobGroup ?: "0") &&
            !isChangeLocation
        ) {
            isUpdateUserCfg = false
            callBackPress(false)
        } else {
            updateUserCfg()
        }
    }


    private fun callBackPress(isChangeFilter: Boolean) {

        if (isChangeFilter) {
            // The caller receives FilterResultDTO(true, filter type) under "filter_setting_result"
            // only after a successful update.
            setResult(
                Activity.RESULT_OK,
                Intent().apply {
                    putExtra(
                        "filter_setting_result",
                        FilterResultDTO(
                            true,
                            currentUserCfgFilter
                        )
                    )
                }
            )
        }
        finish()
    }


    private fun updateUserCfg() {

        if (isUpdateUserCfg) {
            return
        }
        // Sends the ages truncated to whole numbers (18.0 becomes "18") and the distances as km
        // step strings. Failure, server error and success all finish the activity; only success
        // reports a changed filter. The with block is empty, so all work happens in ResponseUtil
        // and these callbacks.
        with(
            ResponseUtil(
                this,
                currentViewCodeName(),
                RetrofitUtils.provideRetrofit().create(LoungeFeedApi::class.java)
                    .updateUserCfgFilter(
                        currentUserCfgFilter,
                        ageSelectMinValue.toInt().toString(),
                        ageSelectMaxValue.toInt().toString(),
                        stepKm[distanceSelectMinValue.toInt()],
                        stepKm[distanceSelectMaxValue.toInt()],
                        selectUserCfgFilter?.jobGroup ?: "0",
                    ),
                UpdateUserCfgFilter::class.java,
                object : ResponseUtil.Result<UpdateUserCfgFilter> {
                    override fun failure(call: Call<ResponseBody>, t: Throwable) {
                        callBackPress(false)
                    }

                    override fun error(commResponse: CommResponse) {
                        callBackPress(false)
                    }

                    override fun success(data: UpdateUserCfgFilter) {
                        callBackPress(true)
                    }

                    // The flag is raised here and cleared in finishRequest, so repeated back
                    // presses during the request are ignored by the guard above.
                    override fun startRequest() {

                        startLoading()
                        isUpdateUserCfg = true
                    }

                    override fun finishRequest() {
                        stopLoading()
                        isUpdateUserCfg = false
                    }

                }, null,
            )
        ) {}
    }

    private fun setUiAgeSeekBar() {

        // The range must be set before the progress, and the selection is clamped again because
        // the server bounds may have narrowed since the values were read.
        findViewById<RangeSeekBar>(R.id.sb_party_filter_age)
            .setRange(ageMinValue, ageMaxValue)

        if (ageMinValue > ageSelectMinValue) {
            ageSelectMinValue = ageMinValue
        }

        if (ageMaxValue < ageSelectMaxValue) {
            ageSelectMaxValue = ageMaxValue
        }

        findViewById<RangeSeekBar>(R.id.sb_party_filter_age)
            .setProgress(ageSelectMinValue, ageSelectMaxValue)

        findViewById<TextView>(R.id.tv_party_filter_age_value)
            .text =
            "${ageSelectMinValue.toInt()} ~ ${ageSelectMaxValue.toInt()}${checkSelectMaxAge()}"


        // There is one step per whole age. For example, 18 to 70 gives 52 steps.
        findViewById<RangeSeekBar>(R.id.sb_party_filter_age)
            .setSteps((ageMaxValue - ageMinValue).toInt())
        findViewById<RangeSeekBar>(R.id.sb_party_filter_age)
            .setOnRangeChangedListener(object : OnRangeChangedListener {
                override fun onRangeChanged(
                    view: RangeSeekBar,
                    leftValue: Float,
                    rightValue: Float,
                    isFromUser: Boolean,
                ) {
                    // Thumb positions are rounded to whole years before any span check.
                    ageSelectMinValue = leftValue.roundToInt().toFloat()
                    ageSelectMaxValue = rightValue.roundToInt().toFloat()


                    // Too wide: with maxDiffAge 10, dragging the left thumb to 20 while the right
                    // sits at 35 pulls the right thumb to 29. Dragging the right thumb instead
                    // pulls the left thumb up.
                    if (ageSelectMaxValue - ageSelectMinValue > maxDiffAge - 1) {
                        // 차이 값을 넘어갔을 경우
                        if (isLeftMove) {
                            findViewById<RangeSeekBar>(R.id.sb_party_filter_age)
                                .setProgress(
                                    leftValue,
                                    ageSelectMinValue + (maxDiffAge - 1)
                                )
                        } else {
                            findViewById<RangeSeekBar>(R.id.sb_party_filter_age)
                                .setProgress(
                                    ageSelectMaxValue - (maxDiffAge - 1),
                                    rightValue
                                )
                        }
                    } else if (ageSelectMaxValue - ageSelectMinValue < minDiffAge - 1) {
                        // Too narrow: moving the left thumb pushes the right thumb one year above
                        // its current value. If the right thumb is already at the ceiling, the
                        // left thumb is pushed back to ceiling - (minDiffAge - 1) instead.
                        if (isLeftMove) {
                            if (ageMaxValue < ageSelectMaxValue + 1) {
                                findViewById<RangeSeekBar>(R.id.sb_party_filter_age)
                                    .setProgress(
                                        ageSelectMaxValue - (minDiffAge - 1),
                                        ageSelectMaxValue
                                    )
                                // Returning here skips the label update below, so the label keeps
                                // its previous text on this path.
                                return
                            }
                            findViewById<RangeSeekBar>(R.id.sb_party_filter_age)
                                .setProgress(
                                    leftValue,
                                    ageSelectMaxValue + 1
                                )
                        } else {
                            // When the right thumb is dragged too close and the left thumb is at
                            // the floor, the right thumb is pushed out instead: floor 18,
                            // minDiffAge 5 gives 18 to 22.
                            if (ageMinValue > ageSelectMinValue - 1) {
                                findViewById<RangeSeekBar>(R.id.sb_party_filter_age)
                                    .setProgress(
                                        ageSelectMinValue,
                                        ageSelectMinValue + (minDiffAge - 1)
                                    )
                                return
                            }


                            // Otherwise the left thumb steps down one year.
                            findViewById<RangeSeekBar>(R.id.sb_party_filter_age)
                                .setProgress(
                                    ageSelectMinValue - 1,
                                    rightValue
                                )
                        }
                    }

                    // Shows the rounded values, e.g. "20 ~ 70+" when the top of the range is
                    // selected.
                    findViewById<TextView>(R.id.tv_party_filter_age_value)
                        .text =
                        "${ageSelectMinValue.toInt()} ~ ${ageSelectMaxValue.toInt()}${checkSelectMaxAge()}"
                }

                override fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {
                    isLeftMove = isLeft
                }

                override fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {

                }

            })
    }


    /**
     * Exact float comparison; this works because the selected values are whole numbers and are
     * clamped to ageMaxValue.
     */
    private fun checkSelectMaxAge(): String {
        return if (ageMaxValue == ageSelectMaxValue) "+" else ""
    }

    /**
     * Reads the field rather than a parameter, so the field must be updated before any label that
     * uses this is built.
     */
    private fun checkSelectMaxDistance(): String {
        return if (kmMaxValue == stepKm[distanceSelectMaxValue.toInt()]) "+" else ""
    }

    private fun setUiDistanceSeekBar() {

        // Both tables have ten entries, so both values are 9 in either unit: positions 0 to 9 with
        // one step each.
        val endKm: Int = if (isKm) (stepKm.size - 1) else (stepMile.size - 1)
        val endMile: Int = if (isKm) (stepKm.size - 1) else (stepMile.size - 1)

        // 미터 -> 10인 상태, 마일 -> 10 상태..


        findViewById<RangeSeekBar>(R.id.sb_party_filter_distance)
            .setRange(0F, endKm.toFloat())
        findViewById<RangeSeekBar>(R.id.sb_party_filter_distance)
            .setSteps(endMile)
        findViewById<RangeSeekBar>(R.id.sb_party_filter_distance)
            .setProgress(distanceSelectMinValue, distanceSelectMaxValue)

        findViewById<TextView>(R.id.tv_party_filter_distance_value)
            .text =
            "${if (isKm) stepKm[distanceSelectMinValue.toInt()] else stepMile[distanceSelectMinValue.toInt()]}${unitText} ~ ${if (isKm) stepKm[distanceSelectMaxValue.toInt()] else stepMile[distanceSelectMaxValue.toInt()]}${unitText}${checkSelectMaxDistance()}"

        findViewById<RangeSeekBar>(R.id.sb_party_filter_distance)
            .setOnRangeChangedListener(object : OnRangeChangedListener {
                override fun onRangeChanged(
                    view: RangeSeekBar,
                    leftValue: Float,
                    rightValue: Float,
                    isFromUser: Boolean,
                ) {

                    // Rounded to whole step indexes so the table lookups below stay in range 0 to
                    // 9.
                    distanceSelectMinValue = leftValue.roundToInt().toFloat()
                    distanceSelectMaxValue = rightValue.roundToInt().toFloat()


                    setDistanceTextView(
                        findViewById(R.id.tv_party_filter_distance_value),
                        distanceSelectMinValue.toInt(),
                        distanceSelectMaxValue.toInt()
                    )
                }

                override fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {

                }

                override fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {

                }

            })
    }

    /**
     * Converts step indexes into labels for the current unit, e.g. indexes 0 and 9 in km give "0km
     * ~ 300km+".
     */
    private fun setDistanceTextView(
        textView: TextView,
        minDistanceStep: Int,
        maxDistanceStep: Int,
    ) {
        val startUnitText: String =
            if (isKm) stepKm[minDistanceStep] else stepMile[minDistanceStep]
        val endUnitText: String =
            if (isKm) stepKm[maxDistanceStep] else stepMile[maxDistanceStep]

        textView.text =
            "${startUnitText}${unitText} ~ ${endUnitText}$unitText${checkSelectMaxDistance()}"
    }

    /**
     * setSeekBarData must run first because the UI setup reads the fields it fills; the age setup
     * may clamp the selection again afterwards.
     */
    private fun reConnectedWidget() {

        setSeekBarData()

        setUiAgeSeekBar()
        setUiDistanceSeekBar()

        setOptionGroupBtn()
    }

    private fun getUserCfg(
        currentUserCfgFilter: String,
    ) {

        // Returns without loading while an earlier load is still pending.
        if (isLoadingUserFilterCfg) {
            return
        }

        isLoadingUserFilterCfg = true

        // Any failure or server error closes the screen, because the controls need loaded
        // settings.
        with(
            ResponseUtil(
                this,
                currentViewCodeName(),
                RetrofitUtils.provideRetrofit().create(LoungeFeedApi::class.java)
                    .selectUserCfgFilter(currentUserCfgFilter),
                SelectUserCfgFilter::class.java,
                object : ResponseUtil.Result<SelectUserCfgFilter> {
                    override fun failure(call: Call<ResponseBody>, t: Throwable) {
                        isLoadingUserFilterCfg = false
                        finish()
                    }

                    override fun error(commResponse: CommResponse) {
                        isLoadingUserFilterCfg = false
                        finish()
                    }

                    // The controls appear only after the data is stored and the widgets are
                    // rebuilt; startRequest hid them while loading.
                    override fun success(data: SelectUserCfgFilter) {
                        findViewById<Group>(R.id.gpSocialPartyFilterRoot).visibility = View.VISIBLE

                        selectUserCfgFilter = data
                        reConnectedWidget()

                        isLoadingUserFilterCfg = false
                    }

                    override fun startRequest() {

                        findViewById<Group>(R.id.gpSocialPartyFilterRoot).visibility = View.GONE
                    }

                    override fun finishRequest() {

                    }

                }
            ) {
            // The trailing lambda given to ResponseUtil calls reloadActivity, which restarts this
            // load when ResponseUtil invokes it.
            reloadActivity()
        }
        )
        {}
    }
}
