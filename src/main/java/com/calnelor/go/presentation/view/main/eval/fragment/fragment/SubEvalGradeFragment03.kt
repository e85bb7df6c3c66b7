/*
 * Shows one photo page of a matched profile inside the evaluation flow: newInstance packs the
 * match item, the display DTO and a page index into the arguments, onCreate unpacks them into
 * fields, and onViewCreated fills the nickname and loads the photo at that index. Loading the
 * photo also attaches a touch handler, so a single tap on the image opens the profile unless the
 * profile-update check intercepts it first. The fields must be set in onCreate before any view
 * code runs, because every widget method reads them.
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
import com.calnelor.go.R
import com.calnelor.go.common.extension.GlideUrlWithCacheKey
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.data.api.gson.eval_grade.selectMatchEvalCardList.MatchListItem
import com.calnelor.go.data.api.gson.eval_grade.selectMatchEvalCardList.PageListItem
import com.calnelor.go.presentation._util.CheckRequestProfileUpdate
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.main.eval.fragment.BaseEvalGradeFragment
import com.calnelor.go.presentation.view.main.eval.fragment.fragment.data.SubEvalGradeFragmentBundleData
import com.calnelor.go.presentation.view.main.eval.fragment.fragment.dto.SubEvalGradeFragmentDTO

import java.net.URL

import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * 평가 - 서브 Fragment
 */
class SubEvalGradeFragment03 : BaseEvalGradeFragment(), View.OnClickListener {

    companion object {
        private const val DEF_FRAGMENT_BUNDLE_ARG_KEY_SUB_EVAL_GRADE_FRAGMENT_03 = "sub_eval_grade_fragment_03_bundle"

        fun newInstance(
            matchListItem: MatchListItem,
            subEvalGradeFragmentDTO: SubEvalGradeFragmentDTO,
            position: Int
        ) = SubEvalGradeFragment03().apply {
            // All three values travel as one Parcelable under a single key, so onCreate can
            // restore them together, including after the fragment is recreated.
            arguments = Bundle().apply {
                putParcelable(DEF_FRAGMENT_BUNDLE_ARG_KEY_SUB_EVAL_GRADE_FRAGMENT_03,
                    SubEvalGradeFragmentBundleData(
                        matchListItem = matchListItem,
                        subEvalGradeFragmentDTO = subEvalGradeFragmentDTO,
                        position = position
                    ))
            }
        }

    }

    override fun currentFragmentName(): String {
        return SubEvalGradeFragment03::class.java.simpleName
    }

    override fun reloadFragment() {

    }

    /**
     * -1 means no index was supplied; only a non-negative value supplied through the arguments
     * makes the pageList lookup in setPhotoUrl valid.
     */
    private var position = -1
    private lateinit var matchListItem: MatchListItem
    private lateinit var subEvalGradeFragmentDTO: SubEvalGradeFragmentDTO

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the arguments or the parcel are missing, the run block is skipped and both lateinit
        // fields stay unset, so the first read of them in setNickName throws.
        arguments?.getParcelable<SubEvalGradeFragmentBundleData>(DEF_FRAGMENT_BUNDLE_ARG_KEY_SUB_EVAL_GRADE_FRAGMENT_03)?.run {
            this@SubEvalGradeFragment03.matchListItem = this.matchListItem
            this@SubEvalGradeFragment03.subEvalGradeFragmentDTO = this.subEvalGradeFragmentDTO
            this@SubEvalGradeFragment03.position = this.position
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentRootView = inflater.inflate(R.layout.fragment_eval_grade_sub_03, container, false)
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs here rather than in onCreateView because both setters reach the widgets through
        // view!!, which is only non-null once onCreateView has returned.
        reConnectedWidget()
    }

    private fun reConnectedWidget() {
        setNickName()
        setPhotoUrl()
    }

    private fun setNickName() {
        val tvEvalGradeSub03NickName = view!!.findViewById<TextView>(R.id.tvEvalGradeSub03NickName)
        tvEvalGradeSub03NickName.text = matchListItem.nic
    }

    private fun setPhotoUrl() {
        this.activity?.run {
            // Skips starting a Glide load on an activity that is already finishing.
            if(isFinishing.not()) {
                // Indexes the page list with the stored position, so position must lie in 0 until
                // pageList.size or this throws.
                val photoUrl = matchListItem.pageList[position].photoUrl

                val glideRequestBuilder = Glide.with(this)
                    .load(if(photoUrl.isNullOrEmpty()) { R.drawable.img_default_main }
                    else { GlideUrlWithCacheKey(photoUrl, URL(photoUrl).path) })

                val getOptions = RequestOptions()
                // For sample matches the photo is blurred, using a radius taken from a dimension
                // resource in pixels and a sampling factor of 5.
                if(subEvalGradeFragmentDTO.sampleMatchYn.isBoolean()) {
                    val blurValue = this@SubEvalGradeFragment03.resources.getDimensionPixelSize(R.dimen.match_real_profile_round)
                    getOptions.transform(BlurTransformation(blurValue, 5))
                }

                // A failed load shows the same default image that is used for an empty URL.
                getOptions.error(R.drawable.img_default_main)
                glideRequestBuilder.apply(getOptions)

                glideRequestBuilder.into(this@SubEvalGradeFragment03.view!!.findViewById<ImageView>(R.id.ivEvalGradeSub03ProfilePhoto))
            }
        }

        // Called outside the activity block, so the tap handler is attached even when the photo
        // load was skipped.
        setOnlyClickOpenProfile()
    }

    /**
     * 클릭시 프로필 표시
     */
    private fun setOnlyClickOpenProfile() {
        val gestureDetector = GestureDetector(this.context, object : GestureDetector.OnGestureListener {
            override fun onShowPress(e: MotionEvent) {

            }

            // Both branches report the tap as handled; the only difference is whether openProfile
            // runs after the check.
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                // A true result from the check means the profile-update flow took over, so the
                // profile is not opened.
                if(this@SubEvalGradeFragment03.checkRequestProfileUpdate()) {
                    return true
                }

                this@SubEvalGradeFragment03.openProfile()

                return true
            }

            // Returning true from onDown lets the detector keep tracking the gesture, so
            // onSingleTapUp can fire.
            override fun onDown(e: MotionEvent): Boolean {
                return true
            }

            override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                return true
            }

            override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float)
                    : Boolean {
                return true
            }

            override fun onLongPress(e: MotionEvent) {

            }

        })

        // The listener always returns true, so the image consumes every touch and only the
        // detector decides what a tap does.
        view!!.findViewById<ImageView>(R.id.ivEvalGradeSub03ProfilePhoto).setOnTouchListener { v, event ->
            gestureDetector.onTouchEvent(event)
            true
        }
    }

    /**
     * 프로필 업데이트 요청
     */
    private fun checkRequestProfileUpdate(): Boolean {
        // Throws ClassCastException if the host activity is not a BaseActivity.
        val baseActivity = activity as BaseActivity

        return CheckRequestProfileUpdate.check(baseActivity,
            subEvalGradeFragmentDTO.profileCompleteYn,
            subEvalGradeFragmentDTO.mainPhotoInspState,
            subEvalGradeFragmentDTO.selfPhotoInspState)
    }

    override fun onClick(v: View?) {

    }
}
