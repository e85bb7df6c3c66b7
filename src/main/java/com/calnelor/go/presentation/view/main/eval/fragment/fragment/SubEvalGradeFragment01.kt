/*
 * Shows one match card's evaluation page from a MatchListItem: its nickname, first-page photo,
 * badge row, profile items and interview tags. newInstance packs the item and a
 * SubEvalGradeFragmentDTO into the arguments, and onCreate unpacks them into lateinit fields.
 * onViewCreated then creates the Glide RequestManager and calls reConnectedWidget, which fills
 * each widget in turn. The DTO decides whether the photo is blurred and supplies the
 * profile-completion fields that are checked before a tap on the photo opens the profile.
 */
package com.calnelor.go.presentation.view.main.eval.fragment.fragment

import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.google.android.flexbox.FlexboxLayout
import com.calnelor.go.R
import com.calnelor.go.common.extension.GlideUrlWithCacheKey
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.data.api.gson.eval_grade.selectMatchEvalCardList.MatchListItem
import com.calnelor.go.presentation._util.CheckRequestProfileUpdate
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.main.eval.fragment.BaseEvalGradeFragment
import com.calnelor.go.presentation.view.main.eval.fragment.fragment.data.SubEvalGradeFragmentBundleData
import com.calnelor.go.presentation.view.main.eval.fragment.fragment.dto.SubEvalGradeFragmentDTO
import com.calnelor.go.presentation.view.main.eval.fragment.view.EvalGradeBadgeItemView
import com.calnelor.go.presentation.view.main.eval.fragment.view.EvalGradeInterViewTagView
import com.calnelor.go.presentation.view.main.eval.fragment.view.EvalGradeProfileItemView
import java.net.URL
import jp.wasabeef.glide.transformations.BlurTransformation

class SubEvalGradeFragment01: BaseEvalGradeFragment(), View.OnClickListener {
    companion object {
        private const val DEF_FRAGMENT_BUNDLE_ARG_KEY_SUB_EVAL_GRADE_FRAGMENT_01 = "sub_eval_grade_fragment_01_bundle"

        /**
         * Both objects travel as one SubEvalGradeFragmentBundleData parcelable under the companion
         * key. Fragment arguments are kept when the fragment is recreated, so onCreate can read
         * them again then.
         */
        fun newInstance(matchListItem: MatchListItem, subEvalGradeFragmentDTO: SubEvalGradeFragmentDTO) =
            SubEvalGradeFragment01()
                .apply {

                    arguments = Bundle().apply {
                        putParcelable(DEF_FRAGMENT_BUNDLE_ARG_KEY_SUB_EVAL_GRADE_FRAGMENT_01, SubEvalGradeFragmentBundleData(matchListItem, subEvalGradeFragmentDTO))
                    }
                }
    }

    override fun currentFragmentName(): String = javaClass.simpleName

    private lateinit var matchListItem: MatchListItem
    /**
     * Set by setRealTimeMatchBadgeItem to whether the badge row is shown; isShowProfileItem is set
     * the same way by setRealTimeMatchProfileItem.
     */
    private var isShowBadgeItem = false
    private var isShowProfileItem = false
    private lateinit var requestManager: RequestManager
    private lateinit var subEvalGradeFragmentDTO: SubEvalGradeFragmentDTO

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fragment must be created through newInstance. Without this bundle entry neither
        // lateinit field is assigned, and the first read in onViewCreated throws
        // UninitializedPropertyAccessException.
        arguments?.let { bundle ->
            bundle.getParcelable<SubEvalGradeFragmentBundleData>(DEF_FRAGMENT_BUNDLE_ARG_KEY_SUB_EVAL_GRADE_FRAGMENT_01)?.let {
                matchListItem = it.matchListItem
                subEvalGradeFragmentDTO = it.subEvalGradeFragmentDTO
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        fragmentRootView = inflater.inflate(R.layout.fragment_eval_grade_sub_01, container, false)
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Glide.with(this) ties image loads to this fragment's lifecycle. It must be assigned
        // before reConnectedWidget, because setPhotoUrl reads requestManager.
        requestManager = Glide.with(this)
        reConnectedWidget()
    }


    override fun onClick(v: View?) {
    }

    /**
     * Each setter looks views up with requireView() and appends children without clearing the
     * container, so this runs once per inflated view.
     */
    private fun reConnectedWidget() {
        setNickName()
        setPhotoUrl()
        setRealTimeMatchBadgeItem()
        setRealTimeMatchProfileItem()
        setInterviewTag()
    }

    private fun setNickName() {
        requireView().findViewById<TextView>(R.id.tvEvalGradeSub01NickName).also {
            it.text = matchListItem.nic
        }
    }

    private fun setPhotoUrl() {
        activity?.let {
            if (!it.isFinishing) {
                // Only the first page is used, so pageList must hold at least one entry.
                matchListItem.pageList[0].photoUrl.let {
                    val res = if(it.isNullOrEmpty()) R.drawable.img_default_main else GlideUrlWithCacheKey(it, URL(it).path)
                    val requestBuilder = requestManager
                        .load(res)

                    val requestOptions = RequestOptions()

                    // When sampleMatchYn converts to true, the photo is blurred, using the
                    // match_real_profile_round dimension as the radius and 5 as the second
                    // argument.
                    val isSampleProfileImage = subEvalGradeFragmentDTO.sampleMatchYn.isBoolean()

                    if (isSampleProfileImage) {
                        val profilePhotoRound = resources.getDimensionPixelSize(R.dimen.match_real_profile_round)
                        val blurTransformation = BlurTransformation(profilePhotoRound, 5)
                        requestOptions.transform(blurTransformation)
                    }

                    // A failed load also falls back to the default drawable, so the image view is
                    // never left empty on error.
                    requestOptions.error(R.drawable.img_default_main)

                    requestBuilder.apply(requestOptions).into(requireView().findViewById<ImageView>(R.id.ivEvalGradeSub01ProfilePhoto))
                }
            }
        }

        // Runs even when the activity is null or finishing, so the tap handling is attached
        // whenever the view exists.
        setOnlyClickOpenProfile()
    }

    private fun setOnlyClickOpenProfile() {
        // longClick 제외한 클릭 리스너 정의
        val gestureDetector = GestureDetector(context, object : GestureDetector.OnGestureListener {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                // If the profile-update check returns true, the tap is consumed here and
                // openProfile is skipped.
                if (checkRequestProfileUpdate()) return true
                openProfile()
                return true // true로 이벤트 consumption
            }

            override fun onDown(e: MotionEvent): Boolean {
                return true // 단일 탭 감지를 위해 true 반환
            }

            override fun onShowPress(e: MotionEvent) {
            }

            // Scroll and fling report the event as handled but take no action.
            override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                return true
            }

            override fun onLongPress(e: MotionEvent) {
                // longClick에서는 아무 것도 하지 않음
            }

            override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                return true
            }
        })

        // 프로필 사진에 터치 리스너 설정
        requireView().findViewById<ImageView>(R.id.ivEvalGradeSub01ProfilePhoto).setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            // The listener returns true whatever the detector decides, so the ImageView never runs
            // its own click or long-click handling.
            true // 이벤트 처리 완료
        }
    }

    /**
     * Casts activity to BaseActivity, so the host must be a BaseActivity. The DTO's completion and
     * inspection-state fields are passed through unchanged.
     */
    private fun checkRequestProfileUpdate() = CheckRequestProfileUpdate.check(activity as BaseActivity, subEvalGradeFragmentDTO.profileCompleteYn, subEvalGradeFragmentDTO.mainPhotoInspState, subEvalGradeFragmentDTO.selfPhotoInspState)

    /**
     * An empty or null badgeList hides the row. Otherwise each badge is appended, with a weighted
     * spacer between neighbours.
     */
    private fun setRealTimeMatchBadgeItem() {
        val badgeList = matchListItem.badgeList
        if (badgeList.isNullOrEmpty()) {
            isShowBadgeItem = false
            requireView().findViewById<LinearLayout>(R.id.liEvalGradeBadgeList).also {
                it.visibility = GONE
            }
        } else {
            isShowBadgeItem = true
            requireView().findViewById<LinearLayout>(R.id.liEvalGradeBadgeList).also {
                it.visibility = VISIBLE
            }
            matchListItem.badgeList?.let { list ->
                list.forEachIndexed { index, item ->
                    if (index != 0) requireView().findViewById<LinearLayout>(R.id.liEvalGradeBadgeList).addView(makeWeightView())
                    requireView().findViewById<LinearLayout>(R.id.liEvalGradeBadgeList).addView(EvalGradeBadgeItemView(requireActivity(), item).makeView())
                }

                // Lists of 2 or 3 badges are padded with empty badge views up to four slots. For
                // example, size 2 gives 4-2 = 2 passes, and each pass adds a spacer and a
                // placeholder. Lists of 1 badge, or 4 or more, are not padded.
                if (2 <= list.size && list.size < 4) {
                    for (i in 4-list.size downTo 1) {
                        requireView().findViewById<LinearLayout>(R.id.liEvalGradeBadgeList).addView(makeWeightView())
                        requireView().findViewById<LinearLayout>(R.id.liEvalGradeBadgeList).addView(EvalGradeBadgeItemView(requireActivity(), null).makeView())
                    }
                }
            }
        }
    }

    /**
     * Zero width with weight 1 makes every spacer take an equal share of the row's leftover width.
     */
    private fun makeWeightView() = LinearLayout(activity).apply {
        layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
    }

    private fun setRealTimeMatchProfileItem() {
        // The profile section is shown only if the first page has at least one profile entry.
        if (matchListItem.pageList[0].profileList.isNullOrEmpty()) {
            isShowProfileItem = false
            requireView().findViewById<LinearLayout>(R.id.liEvalGradeProfileItemRoot).also {
                it.visibility = GONE
            }
        } else {
            isShowProfileItem = true
            requireView().findViewById<LinearLayout>(R.id.liEvalGradeProfileItemRoot).also {
                it.visibility = VISIBLE
            }
            matchListItem.pageList[0].profileList?.forEach {
                // Entries whose view builder returns null are skipped rather than added.
                requireView().findViewById<LinearLayout>(R.id.liEvalGradeProfileItemRoot).addView(EvalGradeProfileItemView(requireActivity(), it).makeView() ?: return@forEach)
            }
        }
    }

    private fun setInterviewTag() {
        // The tag container is hidden when the first page has no interview entries. Otherwise it
        // is shown, and one tag view is appended per entry.
        if (matchListItem.pageList[0].interviewList.isNullOrEmpty()) {
            // emptyPage info
            requireView().findViewById<FlexboxLayout>(R.id.fblEvalGradeInterviewTagWhenEmptyPage01Info).also {
                it.visibility = GONE
            }
        } else {
            // emptyPage info
            requireView().findViewById<FlexboxLayout>(R.id.fblEvalGradeInterviewTagWhenEmptyPage01Info).also {
                it.visibility = VISIBLE
            }
            matchListItem.pageList[0].interviewList?.forEach {
                requireView().findViewById<FlexboxLayout>(R.id.fblEvalGradeInterviewTagWhenEmptyPage01Info).addView(EvalGradeInterViewTagView(requireActivity(), it))
            }
        }
    }

    override fun reloadFragment() {

    }
}
