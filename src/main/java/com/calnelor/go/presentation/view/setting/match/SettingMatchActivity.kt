/*
 * Edits a user's ideal-match filter: location basis, age range, distance range, marriage history,
 * religion, nation, race, one best-card option and the free-like switch. onCreate reads a
 * MatchSettingActivityDTO from the intent and keeps a copy as the starting snapshot. It then
 * derives the distance slider indices and wires every widget, so each tap or slider move writes
 * straight into the working DTO. Nothing is sent while editing. On back press the working DTO is
 * compared with the snapshot; only if something differs are all fields posted through
 * updateUserCfgMatch, and the screen finishes with RESULT_OK on success or RESULT_CANCELED
 * otherwise. Returning from the address editor triggers selectUserCfgMatch, which reloads just the
 * two addresses and redraws their labels.
 */
package com.calnelor.go.presentation.view.setting.match

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.TabMenuUtil
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.UserSetting
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.usersetting.selectUserCfgMatch.SelectUserCfgMatch
import com.calnelor.go.data.remote.model.usersetting.updateUserCfgMatch.UpdateUserCfgMatch
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._custom.seekbar.widget.OnRangeChangedListener
import com.calnelor.go.presentation.view._custom.seekbar.widget.RangeSeekBar
import com.calnelor.go.presentation.view.profile.activity.edit.EditActivity
import com.calnelor.go.presentation.view.profile.activity.edit.dto.ProfileEditActivityDTO
import com.calnelor.go.presentation.view.setting.match.dto.MatchSettingActivityDTO
import com.calnelor.go.presentation.view.setting.match.view.SelectThreeBtnGroupView
import com.calnelor.go.presentation.view.setting.match.view.SelectTwoBtnGroupView

import kotlinx.android.synthetic.main.activity_setting_match.*

import kotlin.math.roundToInt

import okhttp3.ResponseBody

import retrofit2.Call

class SettingMatchActivity : BaseActivity() {
    /**
     * The view code returned here is also passed as callViewName on both network requests and to
     * openActivityFaq from the toolbar button.
     */
    override fun currentViewCodeName(): String {
        return ViewCodeState.이상형_설정.viewCode
    }

    companion object {
        //파라미터 셋 키
        const val DEF_INTENT_DATA_KEY_MATCH_SETTING_OPTION = "match_setting_option"

        const val DEF_INTENT_REQUEST_CODE_SETTING_MATCH_ACTIVITY = 1102

        /**
         * Stored in matchSettingActivityDTO.matchLocation when the residence row is tapped;
         * checkIntroduceLocationStatus and updateUserCfgMatch compare against it and the interest
         * value below.
         */
        const val DEF_INTRODUCE_OPTION_LIVE = "live"

        const val DEF_INTRODUCE_OPTION_INTEREST = "interest"

        /**
         * setSeekBarData compares distanceUnit with this; any other unit value, including an empty
         * one, falls back to miles. Both strings are also appended to every distance label.
         */
        const val DEF_UNIT_TEXT_KM = "km"

        const val DEF_UNIT_TEXT_MILE = "mile"
    }

    //주소값을 등록 너머오면 동기화 필요
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any returning result triggers the reload, whatever its request code or result code.
        super.onActivityResult(requestCode, resultCode, data)
        // Only the addresses are refreshed, so the user's unsaved edits in the working DTO survive
        // the trip to the address editor.
        selectUserCfgMatch(ChangeTarget.IntroduceLocation)
    }

    /**
     * Selects which part of the server response selectUserCfgMatch copies back; the address pair
     * is its only entry.
     */
    enum class ChangeTarget {
        IntroduceLocation
    }

    override fun layoutId() = R.layout.activity_setting_match

    //사용자가 수정한 데이터 객체
    lateinit var matchSettingActivityDTO: MatchSettingActivityDTO

    //처음 들어왔을때 설정값을 저장해 놓는다.
    private lateinit var initMatchSettingActivityDTO: MatchSettingActivityDTO

    /**
     * Back does not call super: the screen closes only through callBackPress, either right away or
     * after the save request ends.
     */
    override fun onBackPressed() {
        checkChangeDataOnBackPress()
    }

    //변경된 이력이 있는지 확인
    private fun checkChangeDataOnBackPress() {
        // Distances are compared through the current slider indices mapped via stepKm rather than
        // the DTO fields, because the DTO distances are only written once the slider moves.
        // Example: a snapshot distance1 of "14" with min index 2 gives stepKm[2] == "14", so no
        // change. liveAddr and interestAddr are not part of this comparison.
        if ((initMatchSettingActivityDTO.matchLocation != matchSettingActivityDTO.matchLocation) ||
            (initMatchSettingActivityDTO.age1 != matchSettingActivityDTO.age1) ||
            (initMatchSettingActivityDTO.age2 != matchSettingActivityDTO.age2) ||
            (initMatchSettingActivityDTO.distance1 != stepKm[distanceSelectMinStepValue.toInt()]) ||
            (initMatchSettingActivityDTO.distance2 != stepKm[distanceSelectMaxStepValue.toInt()]) ||
            (initMatchSettingActivityDTO.marriageHistory != matchSettingActivityDTO.marriageHistory) ||
            (initMatchSettingActivityDTO.religion != matchSettingActivityDTO.religion) ||
            (initMatchSettingActivityDTO.nation != matchSettingActivityDTO.nation) ||
            (initMatchSettingActivityDTO.race != matchSettingActivityDTO.race) ||
            (initMatchSettingActivityDTO.bestCardBeauty != matchSettingActivityDTO.bestCardBeauty) ||
            (initMatchSettingActivityDTO.bestCardAbility != matchSettingActivityDTO.bestCardAbility) ||
            (initMatchSettingActivityDTO.bestCardInterest != matchSettingActivityDTO.bestCardInterest) ||
            (initMatchSettingActivityDTO.receiveItemLikeNormal != matchSettingActivityDTO.receiveItemLikeNormal)
        ) {
            // Any difference starts one save; the activity finishes from the request callbacks,
            // not here.
            updateUserCfgMatch()
        } else {
            // Clears the in-flight flag, then closes with RESULT_CANCELED so the caller knows
            // nothing changed.
            isUpdateUserCfgMatch = false
            callBackPress(false)
        }
    }

    /**
     * Blocks a second save while one is running; set true in startRequest and false in
     * finishRequest of the update callbacks.
     */
    private var isUpdateUserCfgMatch = false
    /**
     * RESULT_OK tells the caller the match filter was saved; RESULT_CANCELED covers both no change
     * and a failed save.
     */
    private fun callBackPress(isChangeFilter: Boolean) {
        if (isChangeFilter) {
            setResult(Activity.RESULT_OK)
        } else {
            setResult(Activity.RESULT_CANCELED)
        }
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The !! makes the option extra mandatory: a missing parcelable throws
        // NullPointerException before any widget is bound.
        intent.getParcelableExtra<MatchSettingActivityDTO>(DEF_INTENT_DATA_KEY_MATCH_SETTING_OPTION)!!.let {
            matchSettingActivityDTO = it
        }

        // Snapshot for checkChangeDataOnBackPress. It is taken before setUiAgeSeekBar clamps age1
        // and age2 into minAge..maxAge, so a clamped age already differs from the snapshot and is
        // saved on back press.
        initMatchSettingActivityDTO = matchSettingActivityDTO.copy()

        // Must run before reConnectedWidget: it assigns the lateinit unitText and the distance
        // indices that setUiDistanceSeekBar and its label read.
        setSeekBarData()

        reConnectedWidget()
    }

    //위젯을 다시 연결해준다.
    private fun reConnectedWidget() {
        setToolbar(getString(R.string.main_nav_menu_item_title_set_matching))

        btnRight.setOnClickListener {
            openActivityFaq(ViewCodeState.이상형_설정.viewCode)
        }

        // Visibility comes from DTO flags; hidden sections are still bound below, and their values
        // are still sent on save.
        setIsVisibleYn()

        initIntroduceLocation()
        setUiAgeSeekBar()
        setUiDistanceSeekBar()
        setMatchMarryHistoryRoot()
        setBestCardOption()
        setReceiveFreeLike()
    }

    //이상형 설정 필수 조건
    private fun setIsVisibleYn() {
        //이상형 - 베스트 카드 조건
        liMatchSettingBestCardOptionRoot.visibility =
            if (matchSettingActivityDTO.preferVisibleYn) View.VISIBLE else View.GONE

        //나이 조건 선택
        li_party_filter_age_root.visibility =
            if (matchSettingActivityDTO.ageVisibleYn) View.VISIBLE else View.GONE

        //거리 조건 선택
        li_party_filter_distance_root.visibility =
            if (matchSettingActivityDTO.distanceVisibleYn) View.VISIBLE else View.GONE
    }

    /**
     * Builds the location subtitle from TabMenuUtil menu names: only TodayCard's name when
     * BestCard is not visible, otherwise both names joined by ", ". The result is inserted into a
     * format string resource.
     */
    private fun makeTextMatchLocationSubTitle(): String {
        //노출 중인 카드 메뉴 이름으로 부제목을 만든다.
        return String.format(
            getString(R.string.setting_match_sub_title_location_sub_title), when (TabMenuUtil.Main.Home.BestCard.visible) {
                false -> {
                    TabMenuUtil.Main.Home.TodayCard.menuName
                }
                true -> {
                    TabMenuUtil.Main.Home.TodayCard.menuName + ", " + TabMenuUtil.Main.Home.BestCard.menuName
                }
            }
        )
    }

    /**
     * Draws the free-like switch: switch_off is shown for values where isBoolean() holds and
     * switch_on otherwise, using the same test before and after each tap.
     */
    private fun setReceiveFreeLike() {
        val switchResource =
            if (matchSettingActivityDTO.receiveItemLikeNormal.isBoolean()) R.drawable.switch_off else R.drawable.switch_on
        ivMatchSettingReceiveNormalLike.setImageResource(switchResource)

        liMatchSettingReceiveNormalLikeRoot.setOnClickListener {
            // A tap writes "n" when isBoolean() holds and "y" otherwise, then repaints with the
            // new value.
            matchSettingActivityDTO.receiveItemLikeNormal =
                if (matchSettingActivityDTO.receiveItemLikeNormal.isBoolean()) "n" else "y"

            val switchResourceInner =
                if (matchSettingActivityDTO.receiveItemLikeNormal.isBoolean()) R.drawable.switch_off else R.drawable.switch_on
            ivMatchSettingReceiveNormalLike.setImageResource(switchResourceInner)
        }
    }

    //베스트카드 설정
    private fun setBestCardOption() {
        //이상형 베스트 카드 조건

        liMatchSettingBestCardBeautyRoot.setOnClickListener {
            // Tapping a selected option sets it to "n". If checkBestCardOption then reports all
            // three off, it goes back to "y". Example: beauty "y", ability "n", interest "n";
            // tapping beauty writes "n", all three are "n", so beauty is restored to "y" and stays
            // selected. Tapping an unselected option simply sets "y".
            matchSettingActivityDTO.bestCardBeauty = if (matchSettingActivityDTO.bestCardBeauty.isBoolean()) {
                //켜져 있는 상태 => 끄고, 모두 꺼지게 되면 다시 켠다

                matchSettingActivityDTO.bestCardBeauty = "n"
                if (checkBestCardOption()) {
                    matchSettingActivityDTO.bestCardBeauty = "y"
                }

                matchSettingActivityDTO.bestCardBeauty
            } else {
                //꺼져 있는 상태 => 하나가 켜지면 다른것들은.. 해제 해야한다.(단 하나만 선택할 수 있도록)
                "y"
            }

            // Only the tapped field is passed and the others default to "n", so a "y" clears the
            // other two and an "n" changes nothing.
            onlyOneItemCheck(bestCardBeauty = matchSettingActivityDTO.bestCardBeauty)

            // Repaints all three radio images after the DTO update.
            checkBestCardStatus()
        }

        // Same rule as the beauty row, applied to bestCardAbility.
        liMatchSettingBestCardAbilityRoot.setOnClickListener {
            matchSettingActivityDTO.bestCardAbility = if (matchSettingActivityDTO.bestCardAbility.isBoolean()) {
                //켜져 있는 상태 => 끄고, 모두 꺼지게 되면 다시 켠다

                matchSettingActivityDTO.bestCardAbility = "n"
                if (checkBestCardOption()) {
                    matchSettingActivityDTO.bestCardAbility = "y"
                }

                matchSettingActivityDTO.bestCardAbility
            } else {
                //꺼져 있는 상태 => 하나가 켜지면 다른것들은.. 해제 해야한다.(단 하나만 선택할 수 있도록)
                "y"
            }

            onlyOneItemCheck(bestCardAbility = matchSettingActivityDTO.bestCardAbility)

            checkBestCardStatus()
        }

        // Same rule again, applied to bestCardInterest.
        liMatchSettingBestCardInterestRoot.setOnClickListener {
            matchSettingActivityDTO.bestCardInterest = if (matchSettingActivityDTO.bestCardInterest.isBoolean()) {
                //켜져 있는 상태 => 끄고, 모두 꺼지게 되면 다시 켠다

                matchSettingActivityDTO.bestCardInterest = "n"
                if (checkBestCardOption()) {
                    matchSettingActivityDTO.bestCardInterest = "y"
                }

                matchSettingActivityDTO.bestCardInterest
            } else {
                //꺼져 있는 상태 => 하나가 켜지면 다른것들은.. 해제 해야한다.(단 하나만 선택할 수 있도록)
                "y"
            }

            onlyOneItemCheck(bestCardInterest = matchSettingActivityDTO.bestCardInterest)

            checkBestCardStatus()
        }

        // First paint of the radios from the values received in the intent.
        checkBestCardStatus()
    }

    //베스트 카드 옵션은 하나만 선택되도록 나머지를 해제한다.
    private fun onlyOneItemCheck(
        bestCardBeauty: String = "n",
        bestCardAbility: String = "n",
        bestCardInterest: String = "n"
    ) {
        // Each argument clears the other two only when its own value passes isBoolean(). If the
        // DTO arrived with several options on, tapping an unselected one reduces them to that
        // single option.
        if (bestCardBeauty.isBoolean()) {
            matchSettingActivityDTO.bestCardAbility = "n"
            matchSettingActivityDTO.bestCardInterest = "n"
        }

        if (bestCardAbility.isBoolean()) {
            matchSettingActivityDTO.bestCardBeauty = "n"
            matchSettingActivityDTO.bestCardInterest = "n"
        }

        if (bestCardInterest.isBoolean()) {
            matchSettingActivityDTO.bestCardBeauty = "n"
            matchSettingActivityDTO.bestCardAbility = "n"
        }
    }

    //모든 옵션이 꺼져 있는지 확인한다.
    private fun checkBestCardOption(): Boolean {
        // True only when all three are exactly "n"; any other string, including an empty one,
        // counts as not off.
        return if (matchSettingActivityDTO.bestCardBeauty == "n" && matchSettingActivityDTO.bestCardAbility == "n" && matchSettingActivityDTO.bestCardInterest == "n") {
            true
        } else {
            false
        }
    }

    //버튼 상태 확인
    private fun checkBestCardStatus() {
        // Images follow isBoolean(), while checkBestCardOption compares with the literal "n".
        if (matchSettingActivityDTO.bestCardBeauty.isBoolean()) {
            ivMatchSettingBestCardBeauty.setBackgroundResource(R.drawable.btn_radio_on)
        } else {
            ivMatchSettingBestCardBeauty.setBackgroundResource(R.drawable.btn_radio_off)
        }

        if (matchSettingActivityDTO.bestCardAbility.isBoolean()) {
            ivMatchSettingBestCardAbility.setBackgroundResource(R.drawable.btn_radio_on)
        } else {
            ivMatchSettingBestCardAbility.setBackgroundResource(R.drawable.btn_radio_off)
        }

        if (matchSettingActivityDTO.bestCardInterest.isBoolean()) {
            ivMatchSettingBestCardInterest.setBackgroundResource(R.drawable.btn_radio_on)
        } else {
            ivMatchSettingBestCardInterest.setBackgroundResource(R.drawable.btn_radio_off)
        }
    }

    /**
     * Adds each group view to its container at runtime. Marriage history and religion are stored
     * 1-based while the views are 0-based, so the initial position is value - 1 and a click stores
     * position + 1. Example: marriageHistory 2 selects button index 1, and tapping index 2 stores
     * 3.
     */
    private fun setMatchMarryHistoryRoot() {
        liMatchMarryHistoryRoot.addView(SelectThreeBtnGroupView(this,
            selectPosition = matchSettingActivityDTO.marriageHistory - 1,
            groupTitle = getString(R.string.setting_match_item_title_marry),
            btn00Title = getString(R.string.setting_match_item_title_marry_option_00),
            btn01Title = getString(R.string.setting_match_item_title_marry_option_01),
            btn02Title = getString(R.string.setting_match_item_title_marry_option_02),
            selectThreeBtnGroupClickListener = object : SelectThreeBtnGroupView.SelectThreeBtnGroupClickListener {
                override fun clickPosition(selectedPosition: Int) {
                    matchSettingActivityDTO.marriageHistory = selectedPosition + 1
                }
            })
        )

        liMatchReligionRoot.addView(SelectThreeBtnGroupView(this,
            selectPosition = matchSettingActivityDTO.religion - 1,
            groupTitle = getString(R.string.setting_match_item_title_religion),
            btn00Title = getString(R.string.setting_match_item_title_religion_option_00),
            btn01Title = getString(R.string.setting_match_item_title_religion_option_01),
            btn02Title = getString(R.string.setting_match_item_title_religion_option_02),
            selectThreeBtnGroupClickListener = object : SelectThreeBtnGroupView.SelectThreeBtnGroupClickListener {
                override fun clickPosition(selectedPosition: Int) {
                    matchSettingActivityDTO.religion = selectedPosition + 1
                }
            })
        )

        // Nation and race pass their stored value as the initial position unchanged, while a click
        // stores selectedPosition + 1 like the three-button groups.
        liMatchNationRoot.addView(SelectTwoBtnGroupView(this,
            selectPosition = matchSettingActivityDTO.nation,
            groupTitle = getString(R.string.setting_match_item_title_nation),
            btn00Title = getString(R.string.setting_match_item_title_nation_option_00),
            btn01Title = getString(R.string.setting_match_item_title_nation_option_01),
            selectTwoBtnGroupClickListener = object : SelectTwoBtnGroupView.SelectTwoBtnGroupClickListener {
                override fun clickPosition(selectedPosition: Int) {
                    matchSettingActivityDTO.nation = selectedPosition + 1
                }
            })
        )

        liMatchRaceRoot.addView(SelectTwoBtnGroupView(this,
            selectPosition = matchSettingActivityDTO.race,
            groupTitle = getString(R.string.setting_match_item_title_race),
            btn00Title = getString(R.string.setting_match_item_title_race_option_00),
            btn01Title = getString(R.string.setting_match_item_title_race_option_01),
            selectTwoBtnGroupClickListener = object : SelectTwoBtnGroupView.SelectTwoBtnGroupClickListener {
                override fun clickPosition(selectedPosition: Int) {
                    matchSettingActivityDTO.race = selectedPosition + 1
                }
            })
        )
    }

    //주소 관련 상태 값
    private var isNotLiveAddr = false
    /**
     * Both flags are refreshed by setIntroduceLocationAddr, where true means the matching address
     * string is empty. They are passed to the address editor and read by updateUserCfgMatch.
     */
    private var isNotInterestAddr = false
    private fun initIntroduceLocation() {
        // Opens EditActivity for the residence address. The boolean extra tells the editor whether
        // no address exists yet, and the result comes back through onActivityResult.
        ivResidenceSelectMapBtn.setOnClickListener {
            val intent = Intent(this, EditActivity::class.java)
            intent.putExtra(
                "profile_edit_activity_data",
                ProfileEditActivityDTO(ProfileType.LOCATION)
            )
            intent.putExtra(
                "profile_edit_location_init_add_boolean",
                isNotLiveAddr
            )
            startActivityForResult(
                intent,
                DEF_INTENT_REQUEST_CODE_PROFILE_EDIT
            )
        }

        // Same as the residence button, but keyed by ProfileType.INTEREST_LOCATION and
        // isNotInterestAddr.
        ivInterestSelectMapBtn.setOnClickListener {
            val intent = Intent(this, EditActivity::class.java)
            intent.putExtra(
                "profile_edit_activity_data",
                ProfileEditActivityDTO(ProfileType.INTEREST_LOCATION)
            )
            intent.putExtra(
                "profile_edit_location_init_add_boolean",
                isNotInterestAddr
            )
            startActivityForResult(
                intent,
                DEF_INTENT_REQUEST_CODE_PROFILE_EDIT
            )

        }

        // Tapping a row only selects it as the match basis; an empty address is still accepted
        // here and handled at save time.
        liResidenceRoot.setOnClickListener {
            matchSettingActivityDTO.matchLocation = DEF_INTRODUCE_OPTION_LIVE
            checkIntroduceLocationStatus()
        }

        liInterestLocationRoot.setOnClickListener {
            matchSettingActivityDTO.matchLocation = DEF_INTRODUCE_OPTION_INTEREST
            checkIntroduceLocationStatus()
        }

        // First paint of the radios and the address labels.
        checkIntroduceLocationStatus()
    }

    /**
     * Refreshes the address labels first so the empty-address flags are current, then draws the
     * radio pair. The assignments inside the branches write back the value just matched. Any other
     * matchLocation string leaves both radios as they were.
     */
    private fun checkIntroduceLocationStatus() {
        setIntroduceLocationAddr()
        when (matchSettingActivityDTO.matchLocation) {
            DEF_INTRODUCE_OPTION_LIVE -> {
                ivResidenceSelectStatus.setBackgroundResource(R.drawable.btn_radio_on)
                ivInterestSelectStatus.setBackgroundResource(R.drawable.btn_radio_off)
                matchSettingActivityDTO.matchLocation = DEF_INTRODUCE_OPTION_LIVE
            }
            DEF_INTRODUCE_OPTION_INTEREST -> {
                ivResidenceSelectStatus.setBackgroundResource(R.drawable.btn_radio_off)
                ivInterestSelectStatus.setBackgroundResource(R.drawable.btn_radio_on)
                matchSettingActivityDTO.matchLocation = DEF_INTRODUCE_OPTION_INTEREST
            }
            else -> {
                //아무것도 하지 않음
            }
        }
    }

    //이상형 설정 주소창 입력
    fun setIntroduceLocationAddr() {
        // An empty address shows the placeholder string in grey and sets the flag; otherwise the
        // address is shown in blue. The safe calls skip the update when the view is null.
        if (matchSettingActivityDTO.liveAddr.isEmpty()) {
            isNotLiveAddr = true
            tvResidenceValue?.text = getString(R.string.setting_match_item_title_location_item_option)
            tvResidenceValue?.setTextColor(ContextCompat.getColor(this, R.color.font_grey_2))
        } else {
            isNotLiveAddr = false
            tvResidenceValue?.text = matchSettingActivityDTO.liveAddr
            tvResidenceValue?.setTextColor(ContextCompat.getColor(this, R.color.font_blue))
        }

        if (matchSettingActivityDTO.interestAddr.isEmpty()) {
            isNotInterestAddr = true
            tvInterestLocationValue?.text = getString(R.string.setting_match_item_title_location_item_option)
            tvInterestLocationValue?.setTextColor(ContextCompat.getColor(this, R.color.font_grey_2))
        } else {
            isNotInterestAddr = false
            tvInterestLocationValue?.text = matchSettingActivityDTO.interestAddr
            tvInterestLocationValue?.setTextColor(ContextCompat.getColor(this, R.color.font_blue))
        }
    }

    /**
     * Float indices into stepKm and stepMile for the two distance thumbs. When setSeekBarData
     * finds no matching string, they keep 0 and 1.
     */
    private var distanceSelectMinStepValue = 0f
    private var distanceSelectMaxStepValue = 1.0f

    /**
     * Suffix for the distance labels, assigned in setSeekBarData; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var unitText: String
    private var isKm = true

    /**
     * Parallel step tables of ten entries each: one index picks both a km and a mile label, and
     * the slider moves only between indices 0 and 9.
     */
    private val stepKm = arrayOf("0", "8", "14", "20", "30", "40", "60", "120", "180", "300")
    private val stepMile = arrayOf("0", "5", "9", "12", "19", "25", "37", "75", "112", "186")

    private var kmMinValue = "0"
    /**
     * Compared in checkSelectMaxDistance; it equals stepKm's last entry, so only index 9 earns the
     * "+" suffix.
     */
    private var kmMaxValue = "300"

    /**
     * Resolves the unit, then finds the indices whose stepKm entries equal distance1 and
     * distance2. Example: distance1 "14" and distance2 "120" give indices 2 and 7, labelled 14km ~
     * 120km, or 9mile ~ 75mile in mile mode.
     */
    private fun setSeekBarData() {
        if (matchSettingActivityDTO.distanceUnit == DEF_UNIT_TEXT_KM) {
            unitText = DEF_UNIT_TEXT_KM
            isKm = true
        } else {
            unitText = DEF_UNIT_TEXT_MILE
            isKm = false
        }


        // Matching is by exact string, so a value not in stepKm leaves the default index in place.
        stepKm.forEachIndexed { index, value ->
            if (value == matchSettingActivityDTO.distance1) {
                distanceSelectMinStepValue = index.toFloat()
            }

            if (value == matchSettingActivityDTO.distance2) {
                distanceSelectMaxStepValue = index.toFloat()
            }
        }
    }

    //좌.우 선택 유무 확인
    private var isLeftMove = false

    //이상형 설정 - 나이
    private fun setUiAgeSeekBar() {
        // The range is the DTO's allowed minAge..maxAge, and age1 and age2 are then pulled inside
        // it; for example, minAge 20 with age1 18 makes age1 20.
        sbSettingMatchFilterAge.setRange(matchSettingActivityDTO.minAge, matchSettingActivityDTO.maxAge)
        if (matchSettingActivityDTO.minAge > matchSettingActivityDTO.age1) {
            matchSettingActivityDTO.age1 = matchSettingActivityDTO.minAge
        }

        if (matchSettingActivityDTO.maxAge < matchSettingActivityDTO.age2) {
            matchSettingActivityDTO.age2 = matchSettingActivityDTO.maxAge
        }

        // checkSelectMaxAge appends "+" when the upper value sits at maxAge.
        sbSettingMatchFilterAge.setProgress(matchSettingActivityDTO.age1, matchSettingActivityDTO.age2)
        tvSettingMatchFilterAgeValue.text = "${matchSettingActivityDTO.age1.toInt()} ~ ${matchSettingActivityDTO.age2.toInt()}${checkSelectMaxAge()}"

        // One step per year: 20..60 gives 40 steps.
        sbSettingMatchFilterAge.setSteps((matchSettingActivityDTO.maxAge - matchSettingActivityDTO.minAge).toInt())
        sbSettingMatchFilterAge.setOnRangeChangedListener(object : OnRangeChangedListener {
            // Records which thumb the touch started on; onRangeChanged uses it to decide which
            // side to move when the span breaks a limit.
            override fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {
                isLeftMove = isLeft
            }

            override fun onRangeChanged(view: RangeSeekBar, leftValue: Float, rightValue: Float, isFromUser: Boolean) {
                // Values are rounded to whole years before the limits are checked.
                matchSettingActivityDTO.age1 = leftValue.roundToInt().toFloat()
                matchSettingActivityDTO.age2 = rightValue.roundToInt().toFloat()

                // Span too wide: with maxDiffAge 10 the span may be at most 9 years. Example: age1
                // 25 and age2 36 give 11 > 9. Dragging the left thumb moves the right one to 34;
                // dragging the right thumb moves the left one to 27.
                if (matchSettingActivityDTO.age2 - matchSettingActivityDTO.age1 > matchSettingActivityDTO.maxDiffAge - 1) {
                    if (isLeftMove) {
                        sbSettingMatchFilterAge.setProgress(
                            leftValue,
                            matchSettingActivityDTO.age1 + (matchSettingActivityDTO.maxDiffAge - 1)
                        )
                    } else {
                        sbSettingMatchFilterAge.setProgress(
                            matchSettingActivityDTO.age2 - (matchSettingActivityDTO.maxDiffAge - 1),
                            rightValue
                        )
                    }
                } else if (matchSettingActivityDTO.age2 - matchSettingActivityDTO.age1 < matchSettingActivityDTO.minDiffAge - 1) {
                    // Span below minDiffAge - 1 while dragging the left thumb. If the right thumb
                    // is already at maxAge, the left is placed minDiffAge - 1 below it and the
                    // handler returns without updating the label. Otherwise the right thumb is
                    // pushed to age2 + 1. Example: minDiffAge 3, age1 30, age2 31 and maxAge 60
                    // give span 1 < 2, so the right thumb goes to 32.
                    if (isLeftMove) {
                        if (matchSettingActivityDTO.maxAge < matchSettingActivityDTO.age2 + 1) {
                            val distance = matchSettingActivityDTO.age2 - (matchSettingActivityDTO.minDiffAge - 1)
                            sbSettingMatchFilterAge.setProgress(distance, matchSettingActivityDTO.age2)
                            return
                        }

                        sbSettingMatchFilterAge.setProgress(
                            leftValue,
                            matchSettingActivityDTO.age2 + 1
                        )
                    } else {
                        // Mirror case for the right thumb. If the left thumb is at minAge, the
                        // right is placed minDiffAge - 1 above it and the handler returns.
                        // Otherwise the left thumb is pushed to age1 - 1.
                        if (matchSettingActivityDTO.minAge > matchSettingActivityDTO.age1 - 1) {
                            sbSettingMatchFilterAge.setProgress(
                                matchSettingActivityDTO.age1,
                                matchSettingActivityDTO.age1 + (matchSettingActivityDTO.minDiffAge - 1)
                            )
                            return
                        }

                        sbSettingMatchFilterAge.setProgress(
                            matchSettingActivityDTO.age1 - 1,
                            rightValue
                        )
                    }
                }

                // The label shows age1 and age2 as rounded at the top of this call.
                tvSettingMatchFilterAgeValue.text =
                    "${matchSettingActivityDTO.age1.toInt()} ~ ${matchSettingActivityDTO.age2.toInt()}${checkSelectMaxAge()}"
            }

            override fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {}

        })
    }

    /**
     * Returns "+" only when age2 equals maxAge exactly.
     */
    private fun checkSelectMaxAge(): String {
        return if (matchSettingActivityDTO.maxAge == matchSettingActivityDTO.age2) {
            "+"
        } else {
            ""
        }
    }

    /**
     * Reads the current max index, so it must run after distanceSelectMaxStepValue is updated.
     */
    private fun checkSelectMaxDistance(): String {
        return if (kmMaxValue == stepKm[distanceSelectMaxStepValue.toInt()]) {
            "+"
        } else {
            ""
        }
    }

    //이상형 설정 - 거리
    private fun setUiDistanceSeekBar() {
        // Range and step count are both the last index, 9, so each step lands on a whole index
        // into the tables.
        val distanceMaxRangeValue = if (isKm) {
            stepKm.lastIndex
        } else {
            stepMile.lastIndex
        }

        sbSettingMatchFilterDistance.setRange(0f, distanceMaxRangeValue.toFloat())
        val stepValue = if (isKm) {
            stepKm.lastIndex
        } else {
            stepMile.lastIndex
        }
        sbSettingMatchFilterDistance.setSteps(stepValue)
        // Thumbs start at the indices found in setSeekBarData, and the label uses the same table
        // choice as setDistanceTextView.
        sbSettingMatchFilterDistance.setProgress(distanceSelectMinStepValue, distanceSelectMaxStepValue)
        tvSettingMatchFilterDistanceValue.text =
            "${if (isKm) {
                stepKm[distanceSelectMinStepValue.toInt()] + unitText
            } else {
                stepMile[distanceSelectMinStepValue.toInt()] + unitText
            }} ~ ${if (isKm) {
                stepKm[distanceSelectMaxStepValue.toInt()] + unitText
            } else {
                stepMile[distanceSelectMaxStepValue.toInt()] + unitText
            }}${checkSelectMaxDistance()}"

        sbSettingMatchFilterDistance.setOnRangeChangedListener(object : OnRangeChangedListener {
            override fun onStartTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {}

            override fun onRangeChanged(view: RangeSeekBar, leftValue: Float, rightValue: Float, isFromUser: Boolean) {
                // Rounding snaps the float thumb positions to table indices before they are
                // stored.
                distanceSelectMinStepValue = leftValue.roundToInt().toFloat()
                distanceSelectMaxStepValue = rightValue.roundToInt().toFloat()

                setDistanceTextView(
                    tvSettingMatchFilterDistanceValue,
                    distanceSelectMinStepValue.toInt(),
                    distanceSelectMaxStepValue.toInt()
                )
            }

            override fun onStopTrackingTouch(view: RangeSeekBar, isLeft: Boolean) {}
        })
    }

    private fun setDistanceTextView(textView: TextView, minDistanceStep: Int, maxDistanceStep: Int) {
        // The DTO distances are always written from stepKm, so the saved value is a km string
        // whatever unit is shown; only the label switches to stepMile.
        matchSettingActivityDTO.distance1 = stepKm[minDistanceStep]
        val distanceMinText = if (isKm) {
            stepKm[minDistanceStep]
        } else {
            stepMile[minDistanceStep]
        }

        matchSettingActivityDTO.distance2 = stepKm[maxDistanceStep]
        val distanceMaxText = if (isKm) {
            stepKm[maxDistanceStep]
        } else {
            stepMile[maxDistanceStep]
        }

        // Example: indices 0 and 9 in km mode give "0km ~ 300km+".
        textView.text =
            distanceMinText + unitText + " ~ " + distanceMaxText + unitText + checkSelectMaxDistance()

    }

    /**
     * Returns early while a save is running, so repeated back presses send one request.
     */
    private fun updateUserCfgMatch() {
        if (isUpdateUserCfgMatch) {
            return
        }

        //관심 지역 주소가 없으면 거주지 기준으로 저장한다.
        if (matchSettingActivityDTO.matchLocation == DEF_INTRODUCE_OPTION_INTEREST && isNotInterestAddr) {
            // An interest basis without an interest address is saved as the residence basis
            // instead.
            matchSettingActivityDTO.matchLocation = DEF_INTRODUCE_OPTION_LIVE
        }

        // All editable fields are sent together; ages go as Int and distances as stepKm strings.
        ResponseUtil(
            this@SettingMatchActivity,
            callViewName = currentViewCodeName(),
            callResponseBody = RetrofitUtils.provideRetrofit().create(UserSetting::class.java).updateUserCfgMatch(
                bestCardBeauty = matchSettingActivityDTO.bestCardBeauty,
                bestCardAbility = matchSettingActivityDTO.bestCardAbility,
                bestCardInterest = matchSettingActivityDTO.bestCardInterest,
                matchLocation = matchSettingActivityDTO.matchLocation,
                age1 = matchSettingActivityDTO.age1.toInt(),
                age2 = matchSettingActivityDTO.age2.toInt(),
                distance1 = matchSettingActivityDTO.distance1,
                distance2 = matchSettingActivityDTO.distance2,
                marriageHistory = matchSettingActivityDTO.marriageHistory,
                religion = matchSettingActivityDTO.religion,
                nation = matchSettingActivityDTO.nation,
                race = matchSettingActivityDTO.race,
                receiveItemLikeNormal = matchSettingActivityDTO.receiveItemLikeNormal
            ),
            resultGsonClass = UpdateUserCfgMatch::class.java,
            responseResult = object : ResponseUtil.Result<UpdateUserCfgMatch> {
                override fun success(data: UpdateUserCfgMatch) {
                    // Only a successful response closes the screen with RESULT_OK.
                    callBackPress(true)
                }

                override fun startRequest() {
                    isUpdateUserCfgMatch = true
                }

                override fun finishRequest() {
                    isUpdateUserCfgMatch = false
                }

                override fun error(commResponse: CommResponse) {
                    // A server error and a network failure both close the screen with
                    // RESULT_CANCELED, dropping the edits.
                    callBackPress(false)
                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {
                    callBackPress(false)
                }
            }
        )
    }

    //변경사항을 설정과 동기화 시켜준다.
    private fun selectUserCfgMatch(changeTarget: ChangeTarget) {
        // Fetches the whole match setting but copies back only the fields chosen by changeTarget.
        ResponseUtil(this@SettingMatchActivity,
            callViewName = currentViewCodeName(),
            callResponseBody = RetrofitUtils.provideRetrofit().create(UserSetting::class.java).selectUserCfgMatch(),
            resultGsonClass = SelectUserCfgMatch::class.java,
            responseResult = object : ResponseUtil.Result<SelectUserCfgMatch> {
                override fun success(data: SelectUserCfgMatch) {
                    when (changeTarget) {
                        ChangeTarget.IntroduceLocation -> {
                            // Only the two address strings are overwritten before the labels and
                            // empty-address flags are redrawn.
                            matchSettingActivityDTO.liveAddr = data.liveAddr
                            matchSettingActivityDTO.interestAddr = data.interestAddr
                            setIntroduceLocationAddr()
                        }
                    }
                }

                // Errors and failures are ignored, leaving the previous address labels on screen.
                override fun startRequest() {}

                override fun finishRequest() {}

                override fun error(commResponse: CommResponse) {}

                override fun failure(call: Call<ResponseBody>, t: Throwable) {}
            }
        )
    }
}
