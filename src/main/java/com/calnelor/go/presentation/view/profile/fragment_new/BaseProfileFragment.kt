/*
 * Base class for profile editing screens that read and save one profile attribute group through
 * the profile inspection API. A subclass supplies profileType(), and its code is sent as the type
 * with every request. selectUserInspInfo loads the current values and hands them, or null on
 * failure, to selectUserInspInfoListener, so the listener must be set before the call to receive
 * anything. updateReqUserInsp and updateReqUserInspSub send edited values as multipart text parts,
 * flag the change on a hosting EditActivity, then either reload through the listener or finish the
 * activity, depending on useBottomBtn. Only the fetch call is kept in request, and it is cancelled
 * when the view or the fragment is destroyed.
 */
package com.calnelor.go.presentation.view.profile.fragment_new

import android.app.Activity
import android.view.ViewGroup
import android.widget.LinearLayout
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.DeviceUtil
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.ProfileApi
import com.calnelor.go.data.remote.api.ProfileInspApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.profile.selectUserInspInfo.SelectUserInspInfo
import com.calnelor.go.data.remote.model.profile.updateReqUserInsp.UpdateReqUserInsp
import com.calnelor.go.data.remote.model.profile.updateUserProfilePublicYn.UpdateUserProfilePublicYn
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view.profile.activity.add.InitActivity
import com.calnelor.go.presentation.view.profile.activity.edit.EditActivity
import com.calnelor.go.presentation.view.profile.fragment_new.hobby.HobbyFragment
import com.calnelor.go.presentation.view.profile.fragment_new.interest.InterestFragment
import com.calnelor.go.presentation.view.profile.fragment_new.introduce.IntroduceFragment
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import java.io.File

abstract class BaseProfileFragment : BaseFragment() {

    /**
     * Gives the code sent as the type in every request in this class, and chooses which
     * EditActivity change flag a successful save sets.
     */
    abstract fun profileType(): ProfileType

    abstract fun mode(): ProfileEditMode

    /**
     * Holds only the call made by selectUserInspInfo; the update calls are local to their methods
     * and are not cancelled by the lifecycle overrides below.
     */
    var request: Call<ResponseBody>? = null

    abstract fun callOnBackPress()

    open fun onClickRightBtn() {
    }

    /**
     * When true, a successful save reloads the screen through the listener and keeps the activity
     * open; when false, finishRequest finishes the host activity after the save (IntroduceFragment
     * excepted).
     */
    var useBottomBtn: Boolean = false

    /**
     * Receives the loaded data, or null when the fetch fails or returns an error, and is asked to
     * reload after saves when useBottomBtn is set.
     */
    var selectUserInspInfoListener: SelectUserInspInfoListener? = null

    // 뒤로가기 시 수정했는지 물어 보기 위해;
    var isCheckBackPressChangeValue: Boolean = false

    override fun reloadFragment() {
        super.reloadFragment()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling here makes the failure callback see isCanceled and return, so a destroyed
        // view does not get getData(null).
        request?.cancel()
    }

    override fun onDestroy() {
        super.onDestroy()
        request?.cancel()
    }

    /**
     * 프로필 정보를 가져 온다.
     */
    fun selectUserInspInfo() {
        // The call is stored before ResponseUtil is built, which is why request!! below cannot be
        // null.
        request = RetrofitUtils.provideRetrofit().create(ProfileInspApi::class.java)
            .selectUserInspInfo(profileType().code)

        ResponseUtil<SelectUserInspInfo>(
            activity = activity,
            callViewName = currentFragmentName(),
            callResponseBody = request!!,
            resultGsonClass = SelectUserInspInfo::class.java,
            responseResult = object : ResponseUtil.Result<SelectUserInspInfo> {
                override fun startRequest() {
                    startLoading()
                }

                override fun success(data: SelectUserInspInfo) {
                    // Only the hobby and interest screens clear the host's right button text once
                    // data arrives.
                    if (this@BaseProfileFragment is HobbyFragment || this@BaseProfileFragment is InterestFragment) {
                        setRightBtnText(null)
                    }
                    selectUserInspInfoListener?.getData(data)
                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {
                    // A cancelled fetch ends quietly instead of reporting null to the listener.
                    if (call.isCanceled) return
                    selectUserInspInfoListener?.getData(null)
                }

                override fun error(commResponse: CommResponse) {
                    selectUserInspInfoListener?.getData(null)
                }

                override fun finishRequest() {
                    stopLoading()
                }
            },
            callCurrentFun = {
                selectUserInspInfoListener?.reload()
            })
    }

    /**
     * 사용자 정의 데이터를 백엔드 서버로 전송하기 위한 클래스
     */
    data class InspRequestItemVo(
        var inspTypeCode: String,
        val values: ArrayList<InputItemVo>, // 속성 별로 정보 수집을 가변으로 할 수 있음
        var authMethod: String = "1",
        var identityTxSeq: String = "",
        var userMessage: String = "",
        val image: ArrayList<String>? = null, // 이미지 업로드
        val delPhotoItemKey: ArrayList<String>? = null, // 이미지 삭제
    )

    /**
     * One attribute id with its values; value builds a fresh JsonArray on each read, e.g.
     * profileValues ["x","y"] gives ["x","y"].
     */
    data class InputItemVo(
        val id: String,
        val profileValues: ArrayList<String>
    ) {
        // JSON Array 로 변환한다.
        val value: JsonArray
            get() {
                val array = JsonArray()
                for (item in profileValues) {
                    array.add(item)
                }
                return array
            }
    }

    /**
     * The type code sent and the change flag recorded both come from this fragment's
     * profileType().
     */
    fun updateReqUserInsp(
        inspRequestItemVo: InspRequestItemVo,
        profileType: ProfileType? = null
    ) {
        //// INPUT
        val inputs = JsonObject()
        // Builds one JSON object keyed by attribute id, e.g. {"a":["x","y"]}; with duplicate ids,
        // JsonObject.add keeps the later array.
        for (input in inspRequestItemVo.values) {
            inputs.add(input.id, input.value)
        }

        // IMAGE
        val files: MutableList<MultipartBody.Part> = mutableListOf()
        inspRequestItemVo.image?.forEach { path ->
            files.add(
                MultipartBody.Part.createFormData(
                    "files", path,
                    RequestBody.create(MediaType.parse("image/*"), File(path))
                )
            )
        }

        // IMAGE DEL KEY
        val delPhotoValue = inspRequestItemVo.delPhotoItemKey?.joinToString(",") ?: ""

        // Every field except files goes as a text/plain body, with profileValues carrying the JSON
        // text of inputs.
        val call = RetrofitUtils.provideRetrofit().create(ProfileInspApi::class.java).updateReqUserInsp(
            inspTypeCode = RequestBody.create(MediaType.parse("text/plain"), profileType().code),
            authMethod = RequestBody.create(MediaType.parse("text/plain"), inspRequestItemVo.authMethod),
            profileValues = RequestBody.create(MediaType.parse("text/plain"), inputs.toString()),
            identityTxSeqNo = RequestBody.create(MediaType.parse("text/plain"), inspRequestItemVo.identityTxSeq),
            userMessage = RequestBody.create(MediaType.parse("text/plain"), inspRequestItemVo.userMessage),
            files = files,
            delPhotoItemKey = RequestBody.create(MediaType.parse("text/plain"), delPhotoValue)
        )
        ResponseUtil<UpdateReqUserInsp>(
            activity = activity,
            callViewName = currentFragmentName(),
            callResponseBody = call,
            resultGsonClass = UpdateReqUserInsp::class.java,
            responseResult = object : ResponseUtil.Result<UpdateReqUserInsp> {
                override fun startRequest() {
                    // Loading is shown without dimming, and back press is blocked while the save
                    // is running.
                    startLoading(dimAmount = 0F, isDisableBackPress = true)
                    useBottomBtn
                }

                override fun success(data: UpdateReqUserInsp) {
                    // 수정된 상태로 만들고
                    if (data.updateYn.isBoolean()) {
                        // updateYn is read as a boolean; only a true value records the change on
                        // the host activity.
                        checkChangeProfile(profileType())
                    }

                    // The introduce screen recolors the save button and reloads only when hosted
                    // by EditActivity, whatever useBottomBtn holds.
                    if (this@BaseProfileFragment is IntroduceFragment) {
                        // Introduce 편집 화면의 경우 상단의 저장 버튼을 색 변경 해준다.
                        if (data.updateYn.isBoolean() && this@BaseProfileFragment.activity is EditActivity) {
                            (this@BaseProfileFragment.activity as EditActivity).setChangeRightBtnColor(false)
                            selectUserInspInfoListener?.reload()
                        }
                    } else if (useBottomBtn) {
                        if (data.updateYn.isBoolean()) {
                            // 화면 현행화
                            selectUserInspInfoListener?.reload()
                        }
                    }
                }

                // Neither failure nor a server error is handled here.
                override fun failure(call: Call<ResponseBody>, t: Throwable) {}

                override fun error(commResponse: CommResponse) {}

                // Loading is stopped before the activity may be finished, so the indicator is
                // dismissed first.
                override fun finishRequest() {
                    stopLoading()

                    // The introduce screen stays open after saving so editing can continue.
                    if (this@BaseProfileFragment is IntroduceFragment) {
                        // Introduce 편집 화면의 경우 화면을 종료하지 않는다.
                        // DO NOTHING
                    } else {
                        // 3. 버튼을 눌러서 업데이트가 호출된 경우
                        if (!useBottomBtn) {
                            // 수정 최종완료= 액티비티 종료
                            activity?.let { activity ->
                                if (!activity.isFinishing) {
                                    // The isFinishing check avoids calling finish on an activity
                                    // that is already closing.
                                    activity.finish()
                                }
                            }
                        }
                    }
                }
            },
            callCurrentFun = null)

    }

    /**
     * Lighter save that sends only the type code and the JSON values, with no images, auth method,
     * message or photo delete keys; its success and finish handling match updateReqUserInsp
     * without the introduce case.
     */
    fun updateReqUserInspSub(
        inspRequestItemVo: InspRequestItemVo,
        profileType: ProfileType? = null
    ) {
        //// INPUT
        val inputs = JsonObject()
        for (input in inspRequestItemVo.values) {
            inputs.add(input.id, input.value)
        }

        val call = RetrofitUtils.provideRetrofit().create(ProfileInspApi::class.java)
            .updateReqUserInspSub(
                inspTypeCode = RequestBody.create(MediaType.parse("text/plain"), profileType().code),
                profileValues = RequestBody.create(MediaType.parse("text/plain"), inputs.toString())
            )
        ResponseUtil<UpdateReqUserInsp>(
            activity = activity,
            callViewName = currentFragmentName(),
            callResponseBody = call,
            resultGsonClass = UpdateReqUserInsp::class.java,
            responseResult = object : ResponseUtil.Result<UpdateReqUserInsp> {
                override fun startRequest() {
                    startLoading(dimAmount = 0F, isDisableBackPress = true)
                }

                override fun success(data: UpdateReqUserInsp) {
                    // 수정된 상태로 만들고
                    if (data.updateYn.isBoolean()) {
                        // Same change marking as the full save.
                        checkChangeProfile(profileType())
                    }

                    if (useBottomBtn) {
                        if (data.updateYn.isBoolean()) {
                            // 화면 현행화
                            selectUserInspInfoListener?.reload()
                        }
                    }
                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {}

                override fun error(commResponse: CommResponse) {}

                override fun finishRequest() {
                    // Unlike the full save, there is no introduce exception here, so without a
                    // bottom button every screen closes.
                    stopLoading()

                    // 3. 버튼을 눌러서 업데이트가 호출된 경우
                    if (!useBottomBtn) {
                        // 수정 최종완료= 액티비티 종료
                        activity?.let { activity ->
                            if (!activity.isFinishing) {
                                activity.finish()
                            }
                        }
                    }
                }
            },
            callCurrentFun = null)
    }

    /**
     * Acts only when the host is EditActivity; records which group was edited so the caller
     * receives it in the activity result.
     */
    private fun checkChangeProfile(profileType: ProfileType?) {
        if (activity == null) return

        // 수정된 상태로 만들고
        if (activity is EditActivity) {
            // RESULT_OK is set before the null check, so a save counts as an edit even without a
            // type.
            activity?.setResult(Activity.RESULT_OK)

            // Both callers in this class pass profileType(), which is declared non-null.
            profileType ?: return
            val editActivity = activity as EditActivity

            // Each listed type sets its own flag; types not listed fall to else and leave
            // editState unchanged, but the result is still sent.
            when (profileType) {
                ProfileType.NIC -> {
                    editActivity.editState.changeNic = true
                }

                ProfileType.LOCATION -> {
                    editActivity.editState.changeLocation = true
                }

                ProfileType.INTEREST_LOCATION -> {
                    editActivity.editState.changeInterestLocation = true
                }

                ProfileType.BODY -> {
                    editActivity.editState.changeBody = true
                }

                ProfileType.FAVOURITE_FOOD_TYPE -> {
                    editActivity.editState.changeFavouriteFoodType = true
                }

                ProfileType.RACE_TYPE -> {
                    editActivity.editState.changeRaceType = true
                }

                ProfileType.CHARACTER_TYPE -> {
                    editActivity.editState.changeCharacterType = true
                }

                ProfileType.RELIGION_TYPE -> {
                    editActivity.editState.changeReligionType = true
                }

                ProfileType.LANGUAGE_CODE -> {
                    editActivity.editState.changeLanguageCode = true
                }

                ProfileType.HOBBY -> {
                    editActivity.editState.changeHobby = true
                }

                ProfileType.INTEREST -> {
                    editActivity.editState.changeInterest = true
                }

                ProfileType.WELL -> {
                    editActivity.editState.changeWell = true
                }

                ProfileType.CHARM -> {
                    editActivity.editState.changeCharm = true
                }

                ProfileType.TENDENCY -> {
                    editActivity.editState.changeTendency = true
                }

                ProfileType.INTRODUCE -> {
                    editActivity.editState.changeIntroduce = true
                }

                ProfileType.PHOTO -> {
                    editActivity.editState.changePhoto = true
                }

                ProfileType.IDENTITY -> {
                    editActivity.editState.changeIdentity = true
                }

                ProfileType.JOB -> {
                    editActivity.editState.changeJob = true
                }

                ProfileType.EDUCATION -> {
                    editActivity.editState.changeEducation = true
                }

                ProfileType.MARRIAGE -> {
                    editActivity.editState.changeMarriage = true
                }

                ProfileType.ANNUAL_INCOME -> {
                    editActivity.editState.changeAnnualIncome = true
                }

                ProfileType.PROPERTY -> {
                    editActivity.editState.changeProperty = true
                }

                ProfileType.CAR -> {
                    editActivity.editState.changeCar = true
                }

                ProfileType.PARENTS_PROPERTY -> {
                    editActivity.editState.changeParentsProperty = true
                }

                else -> {}
            }

            // The state is put into the activity's own intent and returned as the result; because
            // editState lives on the activity, flags from earlier saves stay set.
            activity?.let { activity ->
                activity.setResult(
                    Activity.RESULT_OK, activity.intent.putExtra(
                        "profile_edit_activity_STATE",
                        editActivity.editState
                    )
                )
            }
        }

    }

    /**
     * Link from this base class to the screen that draws the data: getData gets null on failure,
     * and reload asks the screen to fetch again.
     */
    interface SelectUserInspInfoListener {
        fun reload()
        fun getData(selectUserInspInfo: SelectUserInspInfo?)
    }

    /**
     * Sends the public flag for a group and ignores the outcome: there is no loading indicator, no
     * result handling and no listener call.
     */
    fun updateUserProfilePublicYn(
        groupCode: String, // 회원 프로필속성 그룹코드( 필수입력 )
        publicYn: String, // 그룹 별 공개여부 ( Y:공개 / N:비공개 )
    ) {

        ResponseUtil<UpdateUserProfilePublicYn>(
            activity = activity,
            callViewName = currentFragmentName(),
            callResponseBody = RetrofitUtils.provideRetrofit().create(ProfileApi::class.java)
                .updateUserProfilePublicYn(groupCode, publicYn),
            resultGsonClass = UpdateUserProfilePublicYn::class.java,
            responseResult = object : ResponseUtil.Result<UpdateUserProfilePublicYn> {
                override fun startRequest() {
                }

                override fun success(data: UpdateUserProfilePublicYn) {
                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {}

                override fun error(commResponse: CommResponse) {}

                override fun finishRequest() {
                }
            },
            callCurrentFun = null)
    }

    /**
     * return LinearLayout.LayoutParams
     */
    fun setMarginParam(
        left: Int = 0,
        top: Int = 0,
        right: Int = 0,
        bottom: Int = 0
    ): LinearLayout.LayoutParams {
        return LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
            .apply {
                // requireActivity throws if the fragment is not attached, so this must be called
                // while the fragment has an activity.
                setMargins(
                    DeviceUtil.dpToPx(requireActivity(), left),
                    DeviceUtil.dpToPx(requireActivity(), top),
                    DeviceUtil.dpToPx(requireActivity(), right),
                    DeviceUtil.dpToPx(requireActivity(), bottom)
                )
            }
    }

    /**
     * Forwards the text, null included, to the host when it is InitActivity or EditActivity; any
     * other host is ignored.
     */
    fun setRightBtnText(text: String?) {
        activity?.let { activity ->
            if (activity is InitActivity) {
                activity.setRightBtnText(text)
            }
            if (activity is EditActivity) {
                activity.setRightBtnText(text)
            }
        }
    }
}
