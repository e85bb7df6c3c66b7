/*
 * Shows one page of a realtime match card: the second entry of the match item's page list.
 * newInstance packs a MatchListItem and a SubMatchRealTimeFragmentDTO into the arguments, and
 * onCreate unpacks them into the lateinit fields. onViewCreated then fills in the nickname, the
 * profile photo and the interview tags from that data. The photo is blurred for sample matches. A
 * tap on it either runs the profile-update check or calls openProfile. The fields must be set in
 * onCreate before onViewCreated reads them.
 */
package com.calnelor.go.presentation.view.main.match.real.fragment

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
import com.calnelor.go.data.remote.model.match.selectMatchRealtimeCardList.MatchListItem
import com.calnelor.go.presentation._util.CheckRequestProfileUpdate
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.main.match.real.fragment.data.SubMatchRealFragmentBundleData
import com.calnelor.go.presentation.view.main.match.real.fragment.dto.SubMatchRealTimeFragmentDTO
import com.calnelor.go.presentation.view.main.match.real.view.MatchRealTimeInterViewTagView
import java.net.URL
import jp.wasabeef.glide.transformations.BlurTransformation

class SubMatchRealTimeFragment02 : BaseMatchRealTimeFragment(), View.OnClickListener {

    companion object {

        private const val DEF_FRAGMENT_BUNDLE_ARG_KEY_SUB_MATCH_REAL_FRAGMENT_02 = "sub_match_real_fragment_02_bundle"

        /**
         * Both values travel as a single parcelable under one key, so onCreate reads them back
         * with that same key.
         */
        fun newInstance(matchListItem: MatchListItem,
                        subMatchRealTimeFragmentDTO: SubMatchRealTimeFragmentDTO): SubMatchRealTimeFragment02 =
            SubMatchRealTimeFragment02().apply {
                arguments = Bundle().apply {
                    putParcelable(DEF_FRAGMENT_BUNDLE_ARG_KEY_SUB_MATCH_REAL_FRAGMENT_02, SubMatchRealFragmentBundleData(matchListItem, subMatchRealTimeFragmentDTO))
                }
            }
    }

    //////////////////////////////////////////////////
    //  Field
    //////////////////////////////////////////////////
    lateinit var matchListItem: MatchListItem
    /**
     * Set only in onCreate. If the arguments or the parcelable are absent, both fields stay
     * uninitialized, and the first read in the setters throws
     * UninitializedPropertyAccessException.
     */
    lateinit var subMatchRealTimeFragmentDTO: SubMatchRealTimeFragmentDTO

    //////////////////////////////////////////////////
    //  Abstract Method
    //////////////////////////////////////////////////
    override fun currentFragmentName(): String = javaClass.simpleName
    override fun reloadFragment() {
    }

    //////////////////////////////////////////////////
    //  System Override
    //////////////////////////////////////////////////
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            getParcelable<SubMatchRealFragmentBundleData>(DEF_FRAGMENT_BUNDLE_ARG_KEY_SUB_MATCH_REAL_FRAGMENT_02)?.run {
                this@SubMatchRealTimeFragment02.matchListItem = this.matchListItem
                this@SubMatchRealTimeFragment02.subMatchRealTimeFragmentDTO = this.subMatchRealTimeFragmentDTO
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The inflated view is kept in fragmentRootView from the base class, so the non-null
        // assertion below cannot fail right after this assignment.
        fragmentRootView = inflater.inflate(R.layout.fragment_match_realtime_sub_02, container, false)

        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after super so that view is already attached; every setter below reads widgets
        // through view!!.
        reConnectedWidget()
    }

    override fun onClick(v: View?) {
    }

    ///////////////////////////////////////////////////
    //   Private Method
    ///////////////////////////////////////////////////
    private fun reConnectedWidget() {
        // Order matters only in that setPhotoUrl also installs the touch handling on the photo.
        setNickName()
        setPhotoUrl()
        setInterviewTag()
    }

    // 닉네임
    private fun setNickName() {
        // Requires the fragment's view to exist; calling this before onCreateView or after the
        // view is destroyed throws.
        view!!.findViewById<TextView>(R.id.tvMatchRealtimeSub02NickName).text = matchListItem.nic
    }

    private fun setPhotoUrl() {
        activity?.let {
            // Skips the Glide load while the host activity is finishing, but the touch listener is
            // still set up below.
            if (!it.isFinishing) {
                Glide.with(it)
                    .load(
                        if (matchListItem.pageList[1].photoUrl.isEmpty()) R.drawable.img_default_main
                        else GlideUrlWithCacheKey(matchListItem.pageList[1].photoUrl, URL(matchListItem.pageList[1].photoUrl).path)
                    )
                    .apply(RequestOptions().run {
                        // Blur applies only when sampleMatchYn reads as true. The radius comes
                        // from a dimension resource and the sampling factor is 5.
                        if (subMatchRealTimeFragmentDTO.sampleMatchYn.isBoolean()) {
                            transform(BlurTransformation(resources.getDimensionPixelSize(R.dimen.match_real_profile_round), 5))
                        }
                        // The same default drawable is shown if loading the remote image fails.
                        error(R.drawable.img_default_main)
                    })
                    .into(view!!.findViewById<ImageView>(R.id.ivMatchRealtimeSub02ProfilePhoto))
            }
        }

        // 프로파일 사진 터치 이벤트
        setOnlyClickOpenProfile()
    }

    /**
     * Routes raw touches on the photo through a GestureDetector, so only a single tap acts;
     * scrolls, flings and long presses do nothing.
     */
    private fun setOnlyClickOpenProfile() {
        val detector = GestureDetector(context, object : GestureDetector.OnGestureListener {
            override fun onSingleTapUp(motionEvent: MotionEvent): Boolean {
                return when {
                    // When the update check returns true, the tap is consumed and no profile is
                    // opened.
                    checkRequestProfileUpdate() -> {
                        true
                    }
                    else -> {
                        openProfile()
                        true
                    }
                }
            }

            override fun onShowPress(motionEvent: MotionEvent) {
            }

            override fun onDown(motionEvent: MotionEvent): Boolean {
                return true
            }

            override fun onScroll(motionEvent: MotionEvent, motionEvent1: MotionEvent, v: Float, v1: Float): Boolean {
                return true
            }

            override fun onLongPress(motionEvent: MotionEvent) {
            }

            override fun onFling(motionEvent: MotionEvent, motionEvent1: MotionEvent, v: Float, v1: Float): Boolean {
                return true
            }
        })
        // The listener returns true for every event, so the ImageView's own click handling never
        // receives them.
        view!!.findViewById<ImageView>(R.id.ivMatchRealtimeSub02ProfilePhoto).setOnTouchListener { _, event ->
            detector.onTouchEvent(event)
            true
        }
    }

    private fun checkRequestProfileUpdate(): Boolean {
        // Requires the host activity to be a BaseActivity. The profile-complete flag and both
        // photo inspection states from the DTO decide the result.
        return CheckRequestProfileUpdate.check(activity as BaseActivity, subMatchRealTimeFragmentDTO.profileCompleteYn, subMatchRealTimeFragmentDTO.mainPhotoInspState, subMatchRealTimeFragmentDTO.selfPhotoInspState)
    }

    private fun setInterviewTag() {
        // A null or empty interview list hides the tag container entirely.
        if (matchListItem.pageList[1].interviewList == null
                || matchListItem.pageList[1].interviewList!!.isEmpty()) {
            view!!.findViewById<FlexboxLayout>(R.id.fblMatchRealtimeInterviewTag).visibility = View.GONE
        } else {
            // Each interview entry becomes one tag view added to the flexbox, and the container is
            // made visible as the entries are added.
            matchListItem.pageList[1].interviewList?.forEach {
                view!!.findViewById<FlexboxLayout>(R.id.fblMatchRealtimeInterviewTag).visibility = View.VISIBLE
                view!!.findViewById<FlexboxLayout>(R.id.fblMatchRealtimeInterviewTag).addView(MatchRealTimeInterViewTagView(activity!!, it))
            }
        }
    }
}
