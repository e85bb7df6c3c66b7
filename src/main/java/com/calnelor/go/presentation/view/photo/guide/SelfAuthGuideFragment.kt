/*
 * Shows a guide screen before the user takes a photo of themselves. onCreateView inflates the
 * layout. onViewCreated then wires the buttons, fills the title, subtitle and point message
 * according to the stored gender, and styles one phrase of the description. The host's toolbar is
 * hidden on every resume. The close button finishes the host activity, and the two photo buttons
 * call takePhoto on a host that must be a PhotoActivity.
 */
package com.calnelor.go.presentation.view.photo.guide

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.common.enum_.GenderType
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view.photo.PhotoActivity

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class SelfAuthGuideFragment : BaseFragment() {

    override fun reloadFragment() {}

    override fun currentFragmentName(): String = javaClass.simpleName

    override fun onResume() {
        super.onResume()
        // This runs on each resume rather than once, so the toolbar stays hidden when the user
        // returns to this screen from another one.
        initToolbar()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root is kept in the BaseFragment field fragmentRootView and also returned, so the
        // `!!` cannot fail here.
        fragmentRootView = inflater.inflate(R.layout.fragment_photo_self_guide, container, false)
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // These calls run here and not in onCreateView because each one uses requireView(), which
        // throws until onCreateView has returned a view.
        initViews()
        setGenderDecText()
        setDecText()
    }

    private fun setGenderDecText() {
        // The _m strings are the defaults. If the gender matches none of the three cases, the male
        // texts are shown and the subtitle keeps its layout colour.
        var pointMessage = getString(R.string.photo_take_picture_auth_self_point_msg_m)
        var title = getString(R.string.photo_take_picture_auth_self_title_m)
        var subTitle = getString(R.string.photo_take_picture_auth_self_sub_title_m)

        // Each branch sets the subtitle colour only while an activity is attached. The three texts
        // below are set in every case.
        when (GenderType.getItem(AppPreferences.getGender().value)) {
            GenderType.MAN -> {
                pointMessage = getString(R.string.photo_take_picture_auth_self_point_msg_m)
                title = getString(R.string.photo_take_picture_auth_self_title_m)
                subTitle = getString(R.string.photo_take_picture_auth_self_sub_title_m)
                this.activity?.let {
                    requireView().findViewById<TextView>(R.id.tvSubTitle).setTextColor(
                        ContextCompat.getColor(
                            it,
                            R.color.dark_sky_blue
                        )
                    )
                }
            }
            GenderType.WOMAN -> {
                pointMessage = getString(R.string.photo_take_picture_auth_self_point_msg_f)
                title = getString(R.string.photo_take_picture_auth_self_title_f)
                subTitle = getString(R.string.photo_take_picture_auth_self_sub_title_f)
                this.activity?.let {
                    requireView().findViewById<TextView>(R.id.tvSubTitle).setTextColor(
                        ContextCompat.getColor(
                            it,
                            R.color.point_color_1
                        )
                    )
                }
            }
            // NONE gets exactly the same strings and colour as MAN.
            GenderType.NONE -> {
                pointMessage = getString(R.string.photo_take_picture_auth_self_point_msg_m)
                title = getString(R.string.photo_take_picture_auth_self_title_m)
                subTitle = getString(R.string.photo_take_picture_auth_self_sub_title_m)
                this.activity?.let {
                    requireView().findViewById<TextView>(R.id.tvSubTitle).setTextColor(
                        ContextCompat.getColor(
                            it,
                            R.color.dark_sky_blue
                        )
                    )
                }
            }
            else -> {}
        }

        requireView().findViewById<TextView>(R.id.tvPointMessage).apply {
            text = pointMessage
        }

        requireView().findViewById<TextView>(R.id.tvTitle).apply {
            text = title
        }

        requireView().findViewById<TextView>(R.id.tvSubTitle).apply {
            text = subTitle
        }
    }

    private fun setDecText() {
        // The span text must occur inside the description, because indexOf gives -1 otherwise and
        // setSpan rejects a negative start. For example, with text "Take a clear photo" and span
        // text "clear photo", startIdx is 7 and endIdx is 7 + 11 = 18. Only the first occurrence
        // is styled.
        val text = getString(R.string.photo_take_picture_auth_self_desc)
        val spanText1 = getString(R.string.photo_take_picture_auth_self_desc_span_text_01)
        val spannable = SpannableString(text)
        var startIdx = text.indexOf(spanText1)
        var endIdx = startIdx + spanText1.length
        spannable.setSpan(
            TextAppearanceSpan(
                this.activity,
                R.style.additionCTextBlueBold
            ), startIdx, endIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        requireView().findViewById<TextView>(R.id.tvPhotoSelfGuideDec).apply {
            setText(spannable)
        }
    }

    private fun initToolbar() {
        // The cast requires the host to be a BaseActivity. When no activity is attached, nothing
        // happens.
        this.activity?.let {
            (it as BaseActivity).showToolbar(false)
        }
    }

    private fun initViews() {
        // throttleFirst passes the first click and drops any further clicks within one second,
        // timed on the main thread. A double tap therefore finishes the activity or starts the
        // camera only once.
        requireView().findViewById<RelativeLayout>(R.id.btnClose).clicks()
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                this.activity?.finish()
        }
        // The main button passes 0 and the sub-camera button passes 1. The unchecked cast throws
        // if the host is not a PhotoActivity.
        requireView().findViewById<TextView>(R.id.btnTakePicture).clicks()
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                (this.activity as PhotoActivity).takePhoto(0)
            }
        requireView().findViewById<ImageButton>(R.id.btnPhotoSubCamera).clicks()
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                (this.activity as PhotoActivity).takePhoto(1)
            }
    }
}
