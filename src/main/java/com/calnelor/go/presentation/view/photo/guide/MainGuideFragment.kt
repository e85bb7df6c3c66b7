/*
 * Shows the main-photo guide and starts photo capture from its upload button. On each resume it
 * sets the guide title and blanks the activity's shared right button with a handler that does
 * nothing. In onViewCreated it binds the upload button, throttled to the first tap per second, to
 * PhotoActivity.takePhoto. Unlike the appeal guide, it reads no arguments and stores no
 * preference.
 */
package com.calnelor.go.presentation.view.photo.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view.photo.PhotoActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class MainGuideFragment: BaseFragment() {

    override fun currentFragmentName(): String = javaClass.simpleName

    override fun onResume() {
        super.onResume()

        initToolbar()
    }

    /**
     * Runs on every resume because the toolbar is shared with other photo fragments that relabel
     * the same button.
     */
    private fun initToolbar() {
        activity?.let {
            (it as BaseActivity).setToolbar(R.string.photo_add_guide_title)
            it.findViewById<TextView>(R.id.tvBtnRight).text = ""
            it.findViewById<TextView>(R.id.tvBtnRight).setTextColor(ContextCompat.getColor(it, R.color.font_black))
            it.findViewById<RelativeLayout>(R.id.btnRight).clicks()
                .throttleFirst(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe {  }
        }
    }

    /**
     * The root is kept in BaseFragment's fragmentRootView; the non-null assertion holds because
     * inflate returns the inflated view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentRootView = inflater.inflate(R.layout.fragment_photo_main_guide, container, false)
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    override fun reloadFragment() {}

    private fun initViews() {
        // The hard cast means this fragment must be hosted by PhotoActivity; any other host throws
        // a ClassCastException when the button is tapped.
        requireView().findViewById<TextView>(R.id.btnUpload).clicks()
            .throttleFirst(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                (activity as PhotoActivity).takePhoto()
            }
    }
}
