/*
 * Shows the user's interview profile: one introduction text and five tag groups (hobby, interest,
 * well, tendency, charm). The data comes from ProfileApi.selectUserInterviewEdit through
 * ResponseUtil. The first load runs on the first onResume, and later loads come from
 * reloadFragment or a returning profile-edit result. Each successful response sets
 * isProfileEditState, clears the five FlexboxLayout containers and rebuilds them from
 * interviewList. Taps on the six section rows first check isProfileEditState and only then ask the
 * host BaseActivity to open the editor for the matching ProfileType. A guide banner can be
 * dismissed, and that choice is saved in AppPreferences.
 */
package com.calnelor.go.presentation.view.profile.interview

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.google.android.flexbox.FlexboxLayout
import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.ProfileApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.profile.selectUserInterviewEdit.SelectUserInterviewEdit
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view.profile.ProfileBaseInfoViewPagerRefresh
import com.calnelor.go.presentation.view.profile.interview.custom.InterviewTagButton
import com.calnelor.go.presentation.widget.WaltzDialog

import okhttp3.ResponseBody

import retrofit2.Call

/**
 * Acts as its own click listener for the six section rows and implements
 * ProfileBaseInfoViewPagerRefresh, so a parent pager can call refreshUI or reloadFragment on it.
 */
class InterviewFragment : BaseFragment(), ProfileBaseInfoViewPagerRefresh, View.OnClickListener {
    /**
     * This code identifies the screen to ResponseUtil when a request is made, and it is taken from
     * ViewCodeState.인터뷰 as it stands.
     */
    override fun currentFragmentName(): String {
        return ViewCodeState.인터뷰.viewCode
    }

    /**
     * Makes sure onResume fetches only once for this fragment instance; any refresh after that has
     * to go through reloadFragment or onActivityResult.
     */
    private var initLoad: Boolean = false
    /**
     * Stays false until the first successful response, so a tap that arrives before the data has
     * loaded gets the not-editable dialog. Each success overwrites it with the server's
     * profileEditState.
     */
    var isProfileEditState: Boolean = false


    /**
     * Left empty because every refresh on this screen goes through getSelectUserInterviewEdit,
     * which rebuilds the whole view from a new response.
     */
    override fun refreshUI() {
    }

    /**
     * Also passed to ResponseUtil as the reload action, so it has to keep doing a full refetch.
     */
    override fun reloadFragment() {
        super.reloadFragment()
        getSelectUserInterviewEdit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Refetches only when the result carries the profile-edit request code and RESULT_OK, so a
        // cancelled or unrelated result leaves the current tags in place.
        if (requestCode == BaseActivity.DEF_INTENT_REQUEST_CODE_PROFILE_EDIT && resultCode == Activity.RESULT_OK) {
            // 프로필 새로고침
            getSelectUserInterviewEdit()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root is stored in BaseFragment's fragmentRootView; the non-null assertion holds
        // because the field was assigned on the line above.
        fragmentRootView = inflater.inflate(R.layout.fragment_interview, container, false)
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Wiring happens here, not in onCreateView, because reConnectedWidget uses requireView(),
        // which only works once onCreateView has returned the view.
        reConnectedWidget()

    }

    /**
     * Registers the row click listeners and applies the saved guide-banner state.
     */
    private fun reConnectedWidget() {
        setClickRootItem()
        // The preference is written only by the close button below, so once the banner is
        // dismissed it stays hidden each time this view is created.
        if (AppPreferences.isCloseProfileInterviewGuide()) {
            requireView().findViewById<RelativeLayout>(R.id.liInterviewGuideRoot).visibility = View.GONE
        }
        // Hides the banner at once and saves the choice, so the check above hides it the next time
        // the view is created.
        requireView().findViewById<ImageView>(R.id.btnCloseInterviewGuide).setOnClickListener {
            requireView().findViewById<RelativeLayout>(R.id.liInterviewGuideRoot).visibility = View.GONE
            AppPreferences.setCloseProfileInterviewGuide(true)
        }
    }

    /**
     * Two passes over the id: the first is a gate that shows a dialog and returns when editing is
     * not allowed, and the second dispatches to the editor. Ids not listed in either pass do
     * nothing.
     */
    override fun onClick(v: View?) {
        v ?: return

        // 프로필 수정 불가 상태면 안내만 표시합니다.
        when(v.id){
            // This list has to contain the same six ids as the dispatch below, or a row could open
            // the editor while editing is disabled.
            R.id.liInterviewRootWell , R.id.liInterviewRootHobby, R.id.liInterviewRootInterest, R.id.liInterviewRootCharm
            , R.id.liInterviewRootTendency, R.id.liInterviewRootIntroduce -> {
                if (!isProfileEditState) {
                    WaltzDialog.Builder(requireContext())
                        .setMessage(R.string.profile_not_editable)
                        .show()
                    return
                }
            }
        }

        // Each row maps to one ProfileType. The host activity must be a BaseActivity, because the
        // cast throws otherwise.
        when (v.id) {
            R.id.liInterviewRootWell ->{
                (activity as BaseActivity).openActivityEditActivity(ProfileType.WELL)
            }
            R.id.liInterviewRootHobby ->{
                (activity as BaseActivity).openActivityEditActivity(ProfileType.HOBBY)
            }
            R.id.liInterviewRootInterest ->{
                (activity as BaseActivity).openActivityEditActivity(ProfileType.INTEREST)
            }
            R.id.liInterviewRootCharm -> {
                (activity as BaseActivity).openActivityEditActivity(ProfileType.CHARM)
            }
            R.id.liInterviewRootTendency -> {
                (activity as BaseActivity).openActivityEditActivity(ProfileType.TENDENCY)
            }
            R.id.liInterviewRootIntroduce ->{
                (activity as BaseActivity).openActivityEditActivity(ProfileType.INTRODUCE)
            }
            else ->{

            }
        }
    }

    /**
     * These six ids are the same ones onClick handles, and any row added here also needs a case in
     * both passes of onClick.
     */
    private fun setClickRootItem() {
        requireView().findViewById<LinearLayout>(R.id.liInterviewRootIntroduce).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.liInterviewRootHobby).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.liInterviewRootInterest).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.liInterviewRootWell).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.liInterviewRootTendency).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.liInterviewRootCharm).setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Later resumes, for example coming back from another screen, do not refetch on their own.
        if (initLoad) return
        getSelectUserInterviewEdit()
        // The flag is set after the request is made, so a detached fragment, where activity is
        // null and no request runs, still counts as loaded.
        initLoad = true
    }

    /**
     * Builds a ResponseUtil with the host activity, the screen code, the Retrofit call, the
     * response class, the callbacks and a reload action. Nothing happens when the fragment has no
     * activity.
     */
    private fun getSelectUserInterviewEdit() {
        activity?.let { act ->
            ResponseUtil(
                act,
                currentFragmentName(),
                RetrofitUtils.provideRetrofit().create(ProfileApi::class.java).selectUserInterviewEdit(),
                SelectUserInterviewEdit::class.java,
                object : ResponseUtil.Result<SelectUserInterviewEdit> {
                    override fun success(data: SelectUserInterviewEdit) {
                        // profileEditState is asserted non-null, so a response without it throws
                        // before any view is updated. Its value is converted by isBoolean.
                        isProfileEditState = data.profileEditState!!.isBoolean()

                        // When interviewList is null, nothing is cleared or rebuilt and the tags
                        // from the previous load stay on screen.
                        data.interviewList?.let { interviewList ->
                            view?.findViewById<FlexboxLayout>(R.id.fb_hobby)?.removeAllViews()
                            view?.findViewById<FlexboxLayout>(R.id.fb_interest)?.removeAllViews()
                            view?.findViewById<FlexboxLayout>(R.id.fb_well)?.removeAllViews()
                            view?.findViewById<FlexboxLayout>(R.id.fb_tendency)?.removeAllViews()
                            view?.findViewById<FlexboxLayout>(R.id.fb_charm)?.removeAllViews()

                            for (item in interviewList) {
                                // Items are asserted non-null, and codes outside the six listed
                                // are skipped. An add button or text is updated only when its code
                                // appears in the list.
                                when (item!!.interviewCode) {
                                    "introduce" -> {
                                        // The hint is set first, so a null or empty value list
                                        // leaves the introduction showing the grey hint.
                                        view?.findViewById<TextView>(R.id.tvIntroduceContent)
                                                ?.setTextColor(ContextCompat.getColor(act, R.color.font_grey_2))
                                        view?.findViewById<TextView>(R.id.tvIntroduceContent)
                                                ?.text = getString(R.string.profile_interview_introduce_hint)
                                        item.interviewValues?.let { interviewValues ->
                                            for (itemValue in interviewValues) {
                                                if (itemValue.isNullOrEmpty()) {
                                                    view?.findViewById<TextView>(R.id.tvIntroduceContent)
                                                            ?.setTextColor(ContextCompat.getColor(act, R.color.font_grey_2))
                                                    view?.findViewById<TextView>(R.id.tvIntroduceContent)
                                                            ?.text = getString(R.string.profile_interview_introduce_hint)
                                                } else {
                                                    view?.findViewById<TextView>(R.id.tvIntroduceContent)
                                                            ?.setTextColor(ContextCompat.getColor(act, R.color.font_black))
                                                    view?.findViewById<TextView>(R.id.tvIntroduceContent)
                                                            ?.text = itemValue
                                                }
                                            }
                                        }
                                        // interviewValues == null or Empty
                                    }
                                    "hobby" -> {
                                        // Plain let (not ?.let) runs even when the list is null,
                                        // so the null check inside can show the add button.
                                        item.interviewValues.let { interviewValues ->
                                            if (interviewValues == null || interviewValues.isEmpty()) {
                                                // With no values, only the add prompt is shown.
                                                // Otherwise the prompt is hidden and one
                                                // InterviewTagButton is added per value.
                                                view?.findViewById<TextView>(R.id.tvAddBtnHobby)?.visibility =
                                                    View.VISIBLE
                                            } else {
                                                view?.findViewById<TextView>(R.id.tvAddBtnHobby)?.visibility =
                                                    View.GONE

                                                for (itemValue in interviewValues) {
                                                    val childView = InterviewTagButton(requireContext())
                                                    // Null entries inside the list throw at the non-null
                                                    // assertion. The second argument is passed as an
                                                    // empty string for every group.
                                                    childView.setTagInfo(itemValue!!, "")
                                                    view?.findViewById<FlexboxLayout>(R.id.fb_hobby)?.addView(
                                                        childView
                                                    )
                                                }
                                            }
                                        }
                                    }
                                    "interest" -> {
                                        // Same pattern as hobby, using tvAddBtnInterest and
                                        // fb_interest.
                                        item.interviewValues.let { interviewValues ->
                                            if (interviewValues == null || interviewValues.isEmpty()) {
                                                view?.findViewById<TextView>(R.id.tvAddBtnInterest)?.visibility =
                                                    View.VISIBLE
                                            } else {
                                                view?.findViewById<TextView>(R.id.tvAddBtnInterest)?.visibility =
                                                    View.GONE
                                                for (itemValue in interviewValues) {
                                                    val childView = InterviewTagButton(requireContext())
                                                    childView.setTagInfo(itemValue!!, "")
                                                    view?.findViewById<FlexboxLayout>(R.id.fb_interest)?.addView(
                                                        childView
                                                    )
                                                }
                                            }
                                        }
                                    }
                                    "well" -> {
                                        // Same pattern as hobby, using tvAddBtnWell and fb_well.
                                        item.interviewValues.let { interviewValues ->
                                            if (interviewValues == null || interviewValues.isEmpty()) {
                                                view?.findViewById<TextView>(R.id.tvAddBtnWell)?.visibility =
                                                    View.VISIBLE
                                            } else {
                                                view?.findViewById<TextView>(R.id.tvAddBtnWell)?.visibility =
                                                    View.GONE
                                                for (itemValue in interviewValues) {
                                                    val childView = InterviewTagButton(requireContext())
                                                    childView.setTagInfo(itemValue!!, "")
                                                    view?.findViewById<FlexboxLayout>(R.id.fb_well)?.addView(
                                                        childView
                                                    )
                                                }
                                            }
                                        }
                                    }
                                    "tendency" -> {
                                        // Same pattern as hobby, using tvAddBtnTendency and
                                        // fb_tendency.
                                        item.interviewValues.let { interviewValues ->
                                            if (interviewValues == null || interviewValues.isEmpty()) {
                                                view?.findViewById<TextView>(R.id.tvAddBtnTendency)?.visibility =
                                                    View.VISIBLE
                                            } else {
                                                view?.findViewById<TextView>(R.id.tvAddBtnTendency)?.visibility =
                                                    View.GONE
                                                for (itemValue in interviewValues) {
                                                    val childView = InterviewTagButton(requireContext())
                                                    childView.setTagInfo(itemValue!!, "")
                                                    view?.findViewById<FlexboxLayout>(R.id.fb_tendency)?.addView(
                                                        childView
                                                    )
                                                }
                                            }
                                        }
                                    }
                                    "charm" -> {
                                        // Same pattern as hobby, using tvAddBtnCharm and fb_charm.
                                        item.interviewValues.let { interviewValues ->
                                            if (interviewValues == null || interviewValues.isEmpty()) {
                                                view?.findViewById<TextView>(R.id.tvAddBtnCharm)?.visibility =
                                                    View.VISIBLE
                                            } else {
                                                view?.findViewById<TextView>(R.id.tvAddBtnCharm)?.visibility =
                                                    View.GONE
                                                for (itemValue in interviewValues) {
                                                    val childView = InterviewTagButton(requireContext())
                                                    childView.setTagInfo(itemValue!!, "")
                                                    view?.findViewById<FlexboxLayout>(R.id.fb_charm)?.addView(
                                                        childView
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The whole interview content is hidden while the request is running, so
                    // half-cleared containers are never visible.
                    override fun startRequest() {
                        view?.findViewById<LinearLayout>(R.id.liProfileManageInterviewRoot)?.visibility = View.GONE
                        startLoading()
                    }

                    override fun finishRequest() {
                        // Shows the content again and ends the loading indicator started in
                        // startRequest, which makes the two callbacks a matched pair.
                        view?.findViewById<LinearLayout>(R.id.liProfileManageInterviewRoot)?.visibility = View.VISIBLE
                        stopLoading()
                    }

                    // A server error leaves the current content unchanged here, because this
                    // fragment does nothing screen-specific with it.
                    override fun error(commResponse: CommResponse) {

                    }

                    // A transport failure is likewise not handled in this fragment.
                    override fun failure(call: Call<ResponseBody>, t: Throwable) {

                    }

                },
                { reloadFragment() })
        }
    }
}
