/*
 * Splash screen that shows either an image logo or a text logo built from the stored start intro
 * message. When the view is created, reConnectedWidget reads AppPreferences.getStartIntroMessage
 * and switches the visibility of the three logo views. Nothing else in this class changes those
 * views, and reloadFragment does nothing.
 */
package com.calnelor.go.presentation.view.start.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.calnelor.go.R
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.presentation.view._base.BaseFragment

class SplashFragment : BaseFragment() {
    override fun currentFragmentName(): String {
        val fragmentName = javaClass.simpleName!!
        return fragmentName
    }

    override fun reloadFragment() {

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentRootView = inflater.inflate(R.layout.fragment_splash, container, false)
        return fragmentRootView!!
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        reConnectedWidget()
    }

    private fun reConnectedWidget() {
        val startIntroMessage = AppPreferences.getStartIntroMessage()
        // An empty message shows only the image logo; GONE takes the other two views out of the
        // layout.
        if (startIntroMessage.isEmpty()) {
            requireView().findViewById<ImageView>(R.id.iv_image_logo).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_text_logo).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.iv_show_text_logo_iv_logo).visibility = View.GONE
        } else {
            // Otherwise the message becomes the text of tv_text_logo, which is shown together with
            // iv_show_text_logo_iv_logo while the image logo is hidden.
            requireView().findViewById<TextView>(R.id.tv_text_logo).text = startIntroMessage
            requireView().findViewById<ImageView>(R.id.iv_image_logo).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_text_logo).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.iv_show_text_logo_iv_logo).visibility = View.VISIBLE
        }
    }
}
