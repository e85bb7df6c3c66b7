/*
 * Shows a lounge fragment for stories, configured the same way as its sibling. newInstance stores
 * the social type and view code as a StoryFragmentBundleData in the arguments, and onCreate copies
 * them into the inherited fields. That copy happens before onCreateView inflates the story layout.
 */
package com.calnelor.go.presentation.view.main.lounge.fragment.story

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calnelor.go.R
import com.calnelor.go.common.enum_.ServiceSocialType
import com.calnelor.go.presentation.view.main.lounge.fragment.BaseLoungeFragment
import com.calnelor.go.presentation.view.main.lounge.fragment.story.data.StoryFragmentBundleData

class StoryFragment: BaseLoungeFragment() {

    companion object {

        /**
         * newInstance and onCreate must both use this key for the data to round-trip.
         */
        private const val DEF_FRAGMENT_BUNDLE_ARG_KEY_STORY_FRAGMENT = "story_fragment_data"

        fun newInstance(socialType: ServiceSocialType, viewCode: String): StoryFragment {

            val result = StoryFragment()

            val arguments = Bundle().apply {
                putParcelable(DEF_FRAGMENT_BUNDLE_ARG_KEY_STORY_FRAGMENT, StoryFragmentBundleData(socialType, viewCode))
            }

            // Arguments set here are kept with the fragment, so they are available again in
            // onCreate when the system recreates it.
            result.arguments = arguments

            return result
        }

    }

    override fun currentFragmentName(): String = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the arguments or the entry are missing, nothing is copied and socialType and viewCode
        // stay as the base class left them.
        arguments?.getParcelable<StoryFragmentBundleData>(DEF_FRAGMENT_BUNDLE_ARG_KEY_STORY_FRAGMENT)?.apply {
            this@StoryFragment.socialType = this.socialType
            this@StoryFragment.viewCode = this.viewCode
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Passing false leaves attaching the view to the container; the inflated view is kept in
        // fragmentRootView and also returned.
        fragmentRootView =
            inflater.inflate(R.layout.fragment_social_story, container, false)

        return fragmentRootView!!
    }

    override fun reloadFragment() {
    }
}
