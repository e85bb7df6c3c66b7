/*
 * Shows one page of a match card: the nickname, the profile photo and the interview tags, all
 * taken from a MatchListItem and a SubEvalGradeFragmentDTO. newInstance packs both into one
 * parcelable in the arguments bundle, and onCreate unpacks them into lateinit fields.
 * onViewCreated then fills the widgets through reConnectedWidget, so the fields must be set by
 * then or the first read throws. The photo and the tags read pageList[1], so the item needs at
 * least two pages. A tap on the photo opens the profile unless CheckRequestProfileUpdate says the
 * profile must be updated first.
 */
package com.calnelor.go.presentation.view.main.eval.fragment.fragment

import android.content.Intent
import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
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
import com.calnelor.go.presentation.view.main.eval.fragment.view.EvalGradeInterViewTagView
import java.net.URL
import jp.wasabeef.glide.transformations.BlurTransformation

class SubEvalGradeFragment02 : BaseEvalGradeFragment(), View.OnClickListener {

    /**
     * Set only in onCreate from the arguments bundle; if the bundle or its parcelable is missing,
     * this and the DTO stay uninitialized and setNickName throws.
     */
    private lateinit var matchListItem: MatchListItem
    private lateinit var subEvalGradeFragmentDTO: SubEvalGradeFragmentDTO

    override fun currentFragmentName(): String {
        return javaClass.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The bundle is the one built by newInstance, under the shared companion key.
        arguments?.let { bundle ->
            bundle.getParcelable<SubEvalGradeFragmentBundleData>(DEF_FRAGMENT_BUNDLE_ARG_KEY_SUB_EVAL_GRADE_FRAGMENT_02)?.let { data ->
                this.matchListItem = data.matchListItem
                this.subEvalGradeFragmentDTO = data.subEvalGradeFragmentDTO
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Kept in fragmentRootView as well as returned, so the base class can reach the root view.
        this.fragmentRootView = inflater.inflate(R.layout.fragment_eval_grade_sub_02, container, false)
        return this.fragmentRootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after inflation, so the setters below can use requireView().
        reConnectedWidget()
    }

    /**
     * setPhotoUrl also attaches the photo's tap handler, so the photo view must exist before this
     * runs.
     */
    private fun reConnectedWidget() {
        this.setNickName()
        this.setPhotoUrl()
        this.setInterviewTag()
    }

    private fun setNickName() {
        this.requireView().findViewById<TextView>(R.id.tvEvalGradeSub02NickName).text = this.matchListItem.nic
    }

    private fun setPhotoUrl() {
        this.activity?.let { activity ->
            if (!activity.isFinishing) {

                // A null photoUrl becomes an empty string, which picks the default drawable below;
                // fewer than two pages throws IndexOutOfBoundsException.
                val photoUrl: String = this.matchListItem.pageList[1].photoUrl ?: ""

                Glide.with(activity)
                    .load(if (photoUrl.isNullOrEmpty()) R.drawable.img_default_main else GlideUrlWithCacheKey(photoUrl, URL(photoUrl).path))
                    .apply(
                        RequestOptions()
                            .let { requestOptions ->
                                if (subEvalGradeFragmentDTO.sampleMatchYn.isBoolean()) {
                                    // Sample matches get a blur whose radius comes from the
                                    // match_real_profile_round dimen, with a sampling factor of 5.
                                    requestOptions.transform(
                                        BlurTransformation(
                                            this.resources.getDimensionPixelSize(R.dimen.match_real_profile_round),
                                            5
                                        )
                                    )
                                } else {
                                    // Both branches still get error(), so a failed load shows
                                    // img_default_main.
                                    requestOptions
                                }
                            }.error(
                                R.drawable.img_default_main
                            )
                    )
                    .into(this.requireView().findViewById<ImageView>(R.id.ivEvalGradeSub02ProfilePhoto))
                // 샘플 매칭이 아닌 회원의 대표사진은 블러를 적용하지 않음
            }
        }

        // Called even when the activity is null or finishing, so the tap handler is attached
        // whether or not a photo load was started.
        this.setOnlyClickOpenProfile()
    }

    private fun setOnlyClickOpenProfile() {
        // Only onSingleTapUp acts; scrolls, flings and long presses are consumed and ignored.
        val gestureDetector = GestureDetector(this.context, object : GestureDetector.OnGestureListener {
            override fun onShowPress(event: MotionEvent) {
                // do nothing
            }

            override fun onSingleTapUp(event: MotionEvent): Boolean {

                // 프로필 업데이트 요청 대상이면 프로필을 열지 않음
                if (checkRequestProfileUpdate()) {
                    // Returning true consumes the tap without opening the profile when an update
                    // is required.
                    return true
                }

                openProfile()

                return true
            }

            override fun onDown(event: MotionEvent): Boolean {
                return true
            }

            override fun onScroll(event1: MotionEvent, event2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
                return true
            }

            override fun onLongPress(event: MotionEvent) {
                // do nothing
            }

            override fun onFling(event1: MotionEvent, event2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                return true
            }
        })

        // The listener returns true for every event, so the photo consumes the whole touch stream,
        // the detector sees each event, and no other touch or click handling on this view runs.
        this.requireView().findViewById<ImageView>(R.id.ivEvalGradeSub02ProfilePhoto).setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            true
        }
    }

    private fun checkRequestProfileUpdate(): Boolean {
        // The cast throws if the host is not a BaseActivity or the fragment is detached; the
        // completion flag and the two photo inspection states decide the result.
        return CheckRequestProfileUpdate.check(
            this.activity as BaseActivity,
            this.subEvalGradeFragmentDTO.profileCompleteYn,
            this.subEvalGradeFragmentDTO.mainPhotoInspState,
            this.subEvalGradeFragmentDTO.selfPhotoInspState
        )
    }

    private fun setInterviewTag() {
        // A null or empty interview list hides the tag layout.
        if (this.matchListItem.pageList[1].interviewList.isNullOrEmpty()) {
            this.requireView().findViewById<FlexboxLayout>(R.id.fblEvalGradeInterviewTag).visibility = View.GONE
        } else {
            this.requireView().findViewById<FlexboxLayout>(R.id.fblEvalGradeInterviewTag).visibility = View.VISIBLE

            // Adds one tag view per entry to the layout's existing children; activity!! throws if
            // the fragment is detached.
            this.matchListItem.pageList[1].interviewList?.forEach { evalGradeInterViewTagViewDTO ->
                this.requireView().findViewById<FlexboxLayout>(R.id.fblEvalGradeInterviewTag).addView(
                    EvalGradeInterViewTagView(
                        this.activity!!,
                        evalGradeInterViewTagViewDTO
                    )
                )
            }
        }
    }

    override fun onClick(v: View?) {
        // do nothing
    }

    /**
     * No-op here; the page content is built only once, in onViewCreated.
     */
    override fun reloadFragment() {
        // do nothing
    }

    companion object {

        /**
         * The same key must be used by newInstance to write the data and by onCreate to read it.
         */
        private const val DEF_FRAGMENT_BUNDLE_ARG_KEY_SUB_EVAL_GRADE_FRAGMENT_02 = "sub_eval_grade_fragment_02_bundle"

        /**
         * Use this instead of the constructor, since onCreate expects its data in the arguments.
         */
        fun newInstance(matchListItem: MatchListItem, subEvalGradeFragmentDTO: SubEvalGradeFragmentDTO): SubEvalGradeFragment02 {
            val fragment = SubEvalGradeFragment02()
            val bundle = Bundle()

            bundle.putParcelable(
                DEF_FRAGMENT_BUNDLE_ARG_KEY_SUB_EVAL_GRADE_FRAGMENT_02, SubEvalGradeFragmentBundleData(
                    matchListItem,
                    subEvalGradeFragmentDTO
                )
            )

            fragment.arguments = bundle

            return fragment
        }
    }
}
