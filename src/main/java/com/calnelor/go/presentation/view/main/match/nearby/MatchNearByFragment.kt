/*
 * Nearby page of the match tab: newInstance stores the view code in the arguments, onCreate
 * restores it, and onCreateView inflates the nearby layout; clicks are ignored.
 */
package com.calnelor.go.presentation.view.main.match.nearby

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calnelor.go.R
import com.calnelor.go.presentation.view.main.match.BaseMatchFragment
import com.calnelor.go.presentation.view.main.match.nearby.data.MatchNearByFragmentBundleData

/**
 * Nearby page of the matching tab. The checkout declares no API for it, so it only carries its
 * view code and the error container shared by all fragments.
 */
class MatchNearByFragment : BaseMatchFragment() {

    companion object {
        private const val DEF_FRAGMENT_BUNDLE_ARG_KEY_MATCH_NEAR_BY_FRAGMENT = "match_near_by_fragment_bundle"

        fun newInstance(viewCode: String) = MatchNearByFragment().apply {
            arguments = Bundle().apply {
                putParcelable(DEF_FRAGMENT_BUNDLE_ARG_KEY_MATCH_NEAR_BY_FRAGMENT, MatchNearByFragmentBundleData(viewCode))
            }
        }
    }

    /**
     * The view code serves as the fragment name, so the name is only set once onCreate has read
     * the arguments.
     */
    override fun currentFragmentName(): String = viewCode

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments, viewCode keeps whatever value the base class holds.
        arguments?.getParcelable<MatchNearByFragmentBundleData>(DEF_FRAGMENT_BUNDLE_ARG_KEY_MATCH_NEAR_BY_FRAGMENT)?.let {
            viewCode = it.viewCode
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        fragmentRootView = inflater.inflate(R.layout.fragment_match_nearby, container, false)
        return fragmentRootView!!
    }

    override fun onClick(v: View?) {
    }
}
