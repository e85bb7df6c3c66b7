/*
 * Shows one page of a real-time match card: the match's nickname and the photo of one page of its
 * page list. newInstance packs the match item, the DTO and the page index into the arguments, and
 * onCreate unpacks them. onCreateView inflates the layout, then onViewCreated fills in the
 * nickname and photo. The photo loads through Glide, blurred when the DTO marks a sample match,
 * and falls back to a default drawable. A single tap on the photo opens the profile only when the
 * profile-update check returns false.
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
import com.calnelor.go.R
import com.calnelor.go.common.extension.GlideUrlWithCacheKey
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.data.remote.model.match.selectMatchRealtimeCardList.MatchListItem
import com.calnelor.go.presentation._util.CheckRequestProfileUpdate
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.main.match.real.fragment.data.SubMatchRealFragmentBundleData
import com.calnelor.go.presentation.view.main.match.real.fragment.dto.SubMatchRealTimeFragmentDTO

import java.net.URL

import jp.wasabeef.glide.transformations.BlurTransformation

class SubMatchRealTimeFragment03 : BaseMatchRealTimeFragment(), View.OnClickListener {
    override fun currentFragmentName(): String = javaClass.simpleName

    private lateinit var matchListItem: MatchListItem
    private lateinit var subMatchRealTimeFragmentDTO: SubMatchRealTimeFragmentDTO
    /**
     * Index into matchListItem.pageList for the photo, e.g. 2 selects the third page; it stays 2
     * when the arguments carry no bundle data.
     */
    private var position = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The two lateinit fields are only set here, so the fragment must be built through
        // newInstance before onViewCreated reads them.
        arguments?.getParcelable<SubMatchRealFragmentBundleData>(DEF_FRAGMENT_BUNDLE_ARG_KEY_SUB_MATCH_REAL_FRAGMENT_03)
            ?.let {
                matchListItem = it.matchListItem
                subMatchRealTimeFragmentDTO = it.subMatchRealTimeFragmentDTO
                position = it.position
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentRootView = inflater.inflate(R.layout.fragment_match_realtime_sub_03, container, false)

        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has returned the root view, which the view!! lookups in the
        // setters depend on.
        reConnectedWidget()
    }

    override fun reloadFragment() {

    }

    // region reConnectedWidget
    private fun reConnectedWidget() {
        setNickName()
        setPhotoUrl()
    }

    private fun setNickName() {
        view!!.findViewById<TextView>(R.id.tvMatchRealtimeSub03NickName).text =
            matchListItem.nic
    }

    private fun setPhotoUrl() {
        // Skips the Glide load when there is no activity or it is finishing, but the tap listener
        // below is still attached.
        activity?.also { activity ->
            if (!activity.isFinishing) {
                Glide.with(activity).load(
                    when (matchListItem.pageList[position].photoUrl.isEmpty()) {

                        // default photo
                        true -> R.drawable.img_default_main
                        else -> GlideUrlWithCacheKey(
                            matchListItem.pageList[position].photoUrl,
                            URL(matchListItem.pageList[position].photoUrl).path
                        )
                    }
                ).apply(RequestOptions().apply {
                    // sample matches are shown blurred
                    if (subMatchRealTimeFragmentDTO.sampleMatchYn.isBoolean()) transform(
                        BlurTransformation(
                            resources.getDimensionPixelSize(R.dimen.match_real_profile_round),
                            5
                        )
                    )

                    // Shows the default drawable when a non-empty URL fails to load.
                    error(R.drawable.img_default_main)
                }).into(view!!.findViewById<ImageView>(R.id.ivMatchRealtimeSub03ProfilePhoto))
            }
        }

        // Attaches the tap handler to the same ImageView after the photo request is set up.
        setOnlyClickOpenProfile()
    }

    private fun setOnlyClickOpenProfile() {
        // Only onSingleTapUp acts; the other callbacks do nothing or just return true.
        val gestureDetector = GestureDetector(context, object : GestureDetector.OnGestureListener {
            override fun onShowPress(e: MotionEvent) {}
            // Returning true from onDown keeps the detector tracking the gesture, so onSingleTapUp
            // is later reported.
            override fun onDown(e: MotionEvent): Boolean = true
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                // The check returning true means the profile must be updated first, so the profile
                // is not opened.
                if (checkRequestProfileUpdate().not()) {
                    openProfile()
                }
                return true
            }

            override fun onScroll(
                e1: MotionEvent,
                e2: MotionEvent,
                distanceX: Float,
                distanceY: Float
            ): Boolean = true

            override fun onLongPress(e: MotionEvent) {}
            override fun onFling(
                e1: MotionEvent,
                e2: MotionEvent,
                velocityX: Float,
                velocityY: Float
            ): Boolean = true

        })
        view!!.findViewById<ImageView>(R.id.ivMatchRealtimeSub03ProfilePhoto)
            .setOnTouchListener { _, event ->
                gestureDetector.onTouchEvent(event)
                // Consumes every touch, so the ImageView's own click handling never runs and only
                // the detector reacts.
                true
            }
    }


    /**
     * Requires the host activity to be a BaseActivity; it passes the DTO's completion and photo
     * inspection fields to the shared check.
     */
    private fun checkRequestProfileUpdate(): Boolean {
        return CheckRequestProfileUpdate.check(
            activity = (activity as BaseActivity),
            profileCompleteYn = subMatchRealTimeFragmentDTO.profileCompleteYn,
            mainPhotoInspState = subMatchRealTimeFragmentDTO.mainPhotoInspState,
            selfPhotoInspState = subMatchRealTimeFragmentDTO.selfPhotoInspState
        )
    }

    // endregion

    override fun onClick(v: View?) {}

    companion object {
        /**
         * The same key is used for writing in newInstance and reading in onCreate.
         */
        private const val DEF_FRAGMENT_BUNDLE_ARG_KEY_SUB_MATCH_REAL_FRAGMENT_03 = "sub_match_real_fragment_03_bundle"

        /**
         * Builds the fragment with its arguments already set, which onCreate needs.
         */
        fun newInstance(
            matchListItem: MatchListItem,
            subMatchRealTimeFragmentDTO: SubMatchRealTimeFragmentDTO,
            position: Int
        ): SubMatchRealTimeFragment03 {
            val fragment = SubMatchRealTimeFragment03()
            val bundle = Bundle()
            bundle.putParcelable(
                DEF_FRAGMENT_BUNDLE_ARG_KEY_SUB_MATCH_REAL_FRAGMENT_03,
                SubMatchRealFragmentBundleData(
                    matchListItem = matchListItem,
                    subMatchRealTimeFragmentDTO = subMatchRealTimeFragmentDTO,
                    position = position
                )
            )
            fragment.arguments = bundle
            return fragment
        }
    }
}
