/*
 * Shows a lounge fragment whose social type and view code travel in its arguments Bundle.
 * newInstance packs them into a SelfFragmentBundleData under one key, and onCreate unpacks them
 * into the inherited fields before any view is built. onCreateView then inflates a single layout.
 */
package com.calnelor.go.presentation.view.main.lounge.fragment.self

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calnelor.go.R
import com.calnelor.go.common.enum_.ServiceSocialType
import com.calnelor.go.presentation.view.main.lounge.fragment.BaseLoungeFragment
import com.calnelor.go.presentation.view.main.lounge.fragment.self.data.SelfFragmentBundleData

class SelfFragment : BaseLoungeFragment() {

    companion object {

        /**
         * newInstance writes and onCreate reads under this one key; if the two ever differ,
         * onCreate finds nothing.
         */
        private const val DEF_FRAGMENT_BUNDLE_ARG_KEY_SELF_FRAGMENT = "self_fragment_data"

        fun newInstance(socialType: ServiceSocialType, viewCode: String): SelfFragment {

            val result = SelfFragment()

            val arguments = Bundle().apply {
                putParcelable(
                    DEF_FRAGMENT_BUNDLE_ARG_KEY_SELF_FRAGMENT,
                    SelfFragmentBundleData(
                        socialType,
                        viewCode
                    )
                )
            }

            result.arguments = arguments

            return result
        }

    }

    override fun currentFragmentName(): String = javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments, or no entry under the key, the chain yields null, the block is
        // skipped and the inherited fields keep their prior values.
        arguments?.getParcelable<SelfFragmentBundleData>(DEF_FRAGMENT_BUNDLE_ARG_KEY_SELF_FRAGMENT)
            ?.apply {
                // Inside apply, the bare names mean the bundle data's properties, so the qualifier
                // is needed to reach the fragment's own fields.
                this@SelfFragment.socialType = this.socialType
                this@SelfFragment.viewCode = this.viewCode
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The view is stored in fragmentRootView, and the same view is returned to the caller.
        fragmentRootView =
            inflater.inflate(R.layout.fragment_social_self, container, false)

        return fragmentRootView!!
    }

    override fun reloadFragment() {
    }
}
