/*
 * A page fragment of the real-time card pager, built from the card and the shared DTO that
 * newInstance packs into its arguments. onCreate restores both, and onViewCreated fills in the
 * nickname, photo, badges, profile rows and interview tags; each section is hidden when its list
 * is null or empty. A tap on the photo calls openProfile unless CheckRequestProfileUpdate returns
 * true first. The page always reads pageList[0], and MatchRealTimeFragment creates it only for
 * position 0.
 */
package com.calnelor.go.presentation.view.main.match.real.fragment

import android.os.Bundle
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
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
import com.calnelor.go.presentation.view.main.match.real.view.MatchRealTimeBadgeItemView
import com.calnelor.go.presentation.view.main.match.real.view.MatchRealTimeInterViewTagView
import com.calnelor.go.presentation.view.main.match.real.view.MatchRealTimeProfileItemView
import java.net.URL
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * First page of a real-time card: photo of pageList[0], nickname, badges, profile rows and
 * interview tags.
 */
class SubMatchRealTimeFragment01 : BaseMatchRealTimeFragment(), View.OnClickListener {

    companion object {
        private const val DEF_FRAGMENT_BUNDLE_ARG_KEY_SUB_MATCH_REAL_FRAGMENT_01 = "sub_match_real_fragment_01_bundle"

        fun newInstance(matchListItem: MatchListItem, subMatchRealTimeFragmentDTO: SubMatchRealTimeFragmentDTO) =
            SubMatchRealTimeFragment01().apply {
                arguments = Bundle().apply {
                    putParcelable(DEF_FRAGMENT_BUNDLE_ARG_KEY_SUB_MATCH_REAL_FRAGMENT_01, SubMatchRealFragmentBundleData(matchListItem, subMatchRealTimeFragmentDTO))
                }
            }
    }

    /**
     * Set only in onCreate, and only when the arguments carry the bundle data; otherwise the first
     * read in reConnectedWidget throws.
     */
    private lateinit var matchListItem: MatchListItem
    private lateinit var subMatchRealTimeFragmentDTO: SubMatchRealTimeFragmentDTO

    override fun currentFragmentName(): String = javaClass.simpleName

    /**
     * Left empty: this page draws only from its arguments, so there is nothing to reload.
     */
    override fun reloadFragment() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.getParcelable<SubMatchRealFragmentBundleData>(DEF_FRAGMENT_BUNDLE_ARG_KEY_SUB_MATCH_REAL_FRAGMENT_01)?.let {
            matchListItem = it.matchListItem
            subMatchRealTimeFragmentDTO = it.subMatchRealTimeFragmentDTO
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentRootView = inflater.inflate(R.layout.fragment_match_realtime_sub_01, container, false)
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        reConnectedWidget()
    }

    override fun onClick(v: View?) {
    }

    /**
     * All sections read the lateinit fields that onCreate set. Badge, profile and tag views are
     * added without clearing first, so this runs once per created view.
     */
    private fun reConnectedWidget() {
        requireView().findViewById<TextView>(R.id.tvMatchRealtimeSub01NickName).text = matchListItem.nic
        setPhotoUrl()
        setBadgeItem()
        setProfileItem()
        setInterviewTag()
    }

    private fun setPhotoUrl() {
        activity?.let {
            // The photo load is skipped when there is no activity or it is finishing; the touch
            // handling below is still set up.
            if (!it.isFinishing) {
                // An empty URL loads the default drawable. Otherwise the URL goes to
                // GlideUrlWithCacheKey together with the path taken from URL(photoUrl).
                val photoUrl = matchListItem.pageList[0].photoUrl
                Glide.with(this)
                    .load(if (photoUrl.isEmpty()) R.drawable.img_default_main else GlideUrlWithCacheKey(photoUrl, URL(photoUrl).path))
                    .apply(RequestOptions().apply {
                        // sample matches are shown blurred
                        if (subMatchRealTimeFragmentDTO.sampleMatchYn.isBoolean()) {
                            transform(BlurTransformation(resources.getDimensionPixelSize(R.dimen.match_real_profile_round), 5))
                        }
                        // A failed load also shows the default image.
                        error(R.drawable.img_default_main)
                    })
                    .into(requireView().findViewById<ImageView>(R.id.ivMatchRealtimeSub01ProfilePhoto))
            }
        }

        // onDown returns true so the detector keeps receiving the gesture; only a single tap
        // triggers an action.
        val gestureDetector = GestureDetector(context, object : GestureDetector.OnGestureListener {
            override fun onDown(e: MotionEvent): Boolean = true
            override fun onShowPress(e: MotionEvent) {}
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                // The profile opens only when CheckRequestProfileUpdate returns false.
                if (!checkRequestProfileUpdate()) {
                    openProfile()
                }
                return true
            }

            override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean = true
            override fun onLongPress(e: MotionEvent) {}
            override fun onFling(e1: MotionEvent, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean = true
        })
        // The listener returns true for every event, so the image consumes all touches it
        // receives.
        requireView().findViewById<ImageView>(R.id.ivMatchRealtimeSub01ProfilePhoto).setOnTouchListener { _, event ->
            gestureDetector.onTouchEvent(event)
            true
        }
    }

    /**
     * Unlike the lounge check, no viewCode is passed here.
     */
    private fun checkRequestProfileUpdate() = CheckRequestProfileUpdate.check(
        activity as BaseActivity,
        subMatchRealTimeFragmentDTO.profileCompleteYn,
        subMatchRealTimeFragmentDTO.mainPhotoInspState,
        subMatchRealTimeFragmentDTO.selfPhotoInspState
    )

    private fun setBadgeItem() {
        val liMatchRealtimeBadgeList = requireView().findViewById<LinearLayout>(R.id.liMatchRealtimeBadgeList)
        val badgeList = matchListItem.badgeList
        // A null or empty badge list hides the row entirely.
        if (badgeList.isNullOrEmpty()) {
            liMatchRealtimeBadgeList.visibility = View.GONE
            return
        }

        liMatchRealtimeBadgeList.visibility = View.VISIBLE
        badgeList.forEach {
            // makeView can return null, and those badges are skipped.
            MatchRealTimeBadgeItemView(requireActivity(), it).makeView()?.let { badgeView ->
                liMatchRealtimeBadgeList.addView(badgeView)
            }
        }
    }

    private fun setProfileItem() {
        val liMatchRealtimeProfileItemRoot = requireView().findViewById<LinearLayout>(R.id.liMatchRealtimeProfileItemRoot)
        val profileList = matchListItem.pageList[0].profileList
        if (profileList.isNullOrEmpty()) {
            liMatchRealtimeProfileItemRoot.visibility = View.GONE
            return
        }

        liMatchRealtimeProfileItemRoot.visibility = View.VISIBLE
        // Rows are added in list order, so the server's order is kept.
        profileList.forEach {
            // rows without a known category or value are left out
            MatchRealTimeProfileItemView(requireActivity(), it).makeView()?.let { profileView ->
                liMatchRealtimeProfileItemRoot.addView(profileView)
            }
        }
    }

    private fun setInterviewTag() {
        val fblMatchRealtimeSub01InterviewTag = requireView().findViewById<FlexboxLayout>(R.id.fblMatchRealtimeSub01InterviewTag)
        val interviewList = matchListItem.pageList[0].interviewList
        // A null or empty interview list hides the tag box.
        if (interviewList.isNullOrEmpty()) {
            fblMatchRealtimeSub01InterviewTag.visibility = View.GONE
            return
        }

        fblMatchRealtimeSub01InterviewTag.visibility = View.VISIBLE
        interviewList.forEach {
            // One tag view is added per interview entry, in list order.
            fblMatchRealtimeSub01InterviewTag.addView(MatchRealTimeInterViewTagView(requireActivity(), it))
        }
    }
}
