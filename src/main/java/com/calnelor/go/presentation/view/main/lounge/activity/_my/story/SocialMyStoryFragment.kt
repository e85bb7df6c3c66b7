/*
 * Fragment that packs its type and view code into its arguments at creation, unpacks them in
 * onCreate, then inflates the story layout. newInstance stores a SocialMyPartyFragmentBundleData
 * under a private key, and onCreate reads that same type back under that same key, so the two must
 * change together. The restored viewCode is what currentFragmentName returns.
 */
package com.calnelor.go.presentation.view.main.lounge.activity._my.story

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.calnelor.go.R
import com.calnelor.go.presentation.view.main.lounge.activity._my.BaseSocialMyFragment
import com.calnelor.go.presentation.view.main.lounge.activity._my.party.data.SocialMyPartyFragmentBundleData

class SocialMyStoryFragment : BaseSocialMyFragment()
{
    companion object
    {
        private const val DEF_FRAGMENT_BUNDLE_ARG_KEY_SOCIAL_MY_STORY: String = "social_my_story_fragment_bundle"
        fun newInstance(myFragmentType: MyFragmentType, viewCode: String): SocialMyStoryFragment
        {
            // Setting arguments on the new instance lets the framework hand them back when it
            // recreates the fragment.
            return SocialMyStoryFragment().apply {
                val args = Bundle()
                val dataBundle = SocialMyPartyFragmentBundleData(myFragmentType, viewCode)
                args.putParcelable(DEF_FRAGMENT_BUNDLE_ARG_KEY_SOCIAL_MY_STORY, dataBundle)
                arguments = args
            }
        }
    }

    private var myFragmentType: MyFragmentType? = null

    override fun currentFragmentName(): String = viewCode


    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        // If the arguments or the parcelable are absent, myFragmentType and viewCode keep whatever
        // values they already had.
        arguments?.let { args ->
            val fragmentBundle = args.getParcelable<SocialMyPartyFragmentBundleData>(DEF_FRAGMENT_BUNDLE_ARG_KEY_SOCIAL_MY_STORY)
            fragmentBundle?.let {
                myFragmentType = fragmentBundle.myFragmentType
                viewCode = fragmentBundle.viewCode
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        fragmentRootView =  inflater.inflate(R.layout.fragment_social_my_story, container, false)
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?)
    {
        super.onViewCreated(view, savedInstanceState)
        reConnectedWidget()
    }

    override fun reloadFragment()
    {

    }

    private fun reConnectedWidget() {


    }
}
