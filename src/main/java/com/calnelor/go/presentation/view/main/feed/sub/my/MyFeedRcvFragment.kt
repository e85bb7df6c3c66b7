/*
 * Builds a fragment that inflates fragment_my_feed_rcv and reports the viewCode passed to
 * newInstance as its name. newInstance wraps viewCode in MyFeedRcvFragmentBundleData and puts it
 * in the arguments bundle. onCreateView reads it back into the inherited viewCode before returning
 * the root view, so currentFragmentName reflects it only after the view has been created.
 */
package com.calnelor.go.presentation.view.main.feed.sub.my

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.calnelor.go.R
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view.main.feed.sub.my.data.MyFeedRcvFragmentBundleData

// 받은 피드 프래그먼트
class MyFeedRcvFragment : BaseFragment(), View.OnClickListener {

    companion object {
        //region statement : static field
        private const val DEF_FRAGMENT_BUNDLE_ARG_KEY_MY_FEED_FRAGMENT = "my_feed_fragment_bundle"

        /**
         * Create instances through this factory, because onCreateView leaves viewCode unchanged
         * when the arguments lack this parcel.
         */
        fun newInstance(viewCode: String): MyFeedRcvFragment {
            val fragObj = MyFeedRcvFragment()
            val bundle = Bundle()
            bundle.putParcelable(
                DEF_FRAGMENT_BUNDLE_ARG_KEY_MY_FEED_FRAGMENT,
                MyFeedRcvFragmentBundleData(viewCode)
            )
            fragObj.arguments = bundle
            return fragObj
        }
        //endregion statement : static field
    }

    override fun currentFragmentName(): String = viewCode

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root view is kept in the inherited fragmentRootView, and the non-null assertion on
        // return relies on this assignment.
        fragmentRootView = inflater.inflate(R.layout.fragment_my_feed_rcv, container, false)

        this.arguments?.getParcelable<MyFeedRcvFragmentBundleData>(
            DEF_FRAGMENT_BUNDLE_ARG_KEY_MY_FEED_FRAGMENT
        )?.let {
            viewCode = it.viewCode
        }

        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs after onCreateView, so both the view hierarchy and viewCode are in place when
        // widgets are wired up.
        reConnectedWidget()
    }

    override fun reloadFragment() {
        super.reloadFragment()
    }

    private fun reConnectedWidget() {
    }

    override fun onClick(v: View?) {
    }
}
