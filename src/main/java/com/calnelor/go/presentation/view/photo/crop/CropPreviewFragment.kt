/*
 * Shows a cropped bitmap passed in through the fragment arguments and warns when the bitmap is too
 * narrow for a MAIN or APPEAL photo. The activity's shared right toolbar button then hands the
 * bitmap to PhotoActivity.completedCropImage. newInstance packs the category and the bitmap into
 * the arguments. initViews, run from onViewCreated, copies them into fields and clears the bundle.
 * The click handler, wired in onResume, reads the bitmap field when a click arrives, and onPause
 * disposes that subscription. onViewCreated runs before onResume, so the fields are filled before
 * any click can reach the handler.
 */
package com.calnelor.go.presentation.view.photo.crop

import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.common.enum_.PhotoType
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.Dlog
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view.photo.PhotoActivity
import com.calnelor.go.presentation.widget.WaltzToast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class CropPreviewFragment : BaseFragment() {
    /**
     * Raw category string from the arguments, or "" when it is absent, later resolved with
     * PhotoType.getItem.
     */
    var category = ""
    /**
     * Null when the arguments carried no bitmap; the completion click then does nothing.
     */
    var bitmap: Bitmap? = null
    /**
     * Holds the subscription to the activity-owned right button so that it can be disposed when
     * this fragment stops being the one in front.
     */
    private var btnRightDisposable: Disposable? = null


    override fun currentFragmentName(): String = javaClass.simpleName

    override fun onResume() {
        super.onResume()

        initToolbar()
    }

    override fun onPause() {
        // The button belongs to the activity and outlives this fragment's resumed state, so the
        // handler is dropped here and clicks no longer reach this fragment.
        btnRightDisposable?.dispose()
        btnRightDisposable = null
        super.onPause()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fragmentRootView = inflater.inflate(R.layout.fragment_crop_preview, container, false)
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    override fun reloadFragment() {}

    /**
     * Runs on every resume because the toolbar views are shared by the activity's fragments and
     * another screen may have changed their label, colour or handler.
     */
    private fun initToolbar() {
        activity?.let {
            (it as BaseActivity).setToolbar(null)
            it.findViewById<TextView>(R.id.tvBtnRight).text = getString(R.string.photo_crop_completed)
            it.findViewById<TextView>(R.id.tvBtnRight).setTextColor(ContextCompat.getColor(it, R.color.font_blue))
            // Disposes any earlier subscription first so that repeated resumes never leave two
            // handlers on one button.
            btnRightDisposable?.dispose()
            // throttleFirst passes only the first click in each one-second window, e.g. taps at
            // 0.0 s, 0.4 s and 1.2 s deliver only the 0.0 s and 1.2 s taps.
            btnRightDisposable = it.findViewById<RelativeLayout>(R.id.btnRight).clicks()
                .throttleFirst(1L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe {
                    bitmap?.let { selectedBitmap ->
                        (activity as? PhotoActivity)?.completedCropImage(selectedBitmap)
                    }
                }
        }
    }

    /**
     * Reads the arguments once into the fields; when the bitmap is null, a failure toast is shown
     * in place of the preview.
     */
    private fun initViews() {
        category = arguments?.getString(DEF_BUNDLE_KEY_CATEGORY) ?: ""
        bitmap = arguments?.getParcelable(DEF_BUNDLE_KEY_BITMAP)
        // After this line the bundle no longer holds the category or the bitmap; only the fields
        // do.
        arguments?.clear()

        bitmap?.let {
            Dlog.e("bitmap width : ${it.width}")
            requireView().findViewById<ImageView>(R.id.ivPreview).setImageBitmap(it)

            val type = PhotoType.getItem(category)
            // Only MAIN and APPEAL photos get the width check; any other category just shows the
            // preview.
            if (type == PhotoType.MAIN || type == PhotoType.APPEAL) {
                // The preference is a string; if it does not parse as an integer, the minimum
                // falls back to 368. For example, "400" gives 400, and a bitmap 380 pixels wide
                // then triggers the dialog.
                val minPixel = AppPreferences.getProfilePhotoMinWidthSize().toIntOrNull() ?: 368

                // The dialog only warns; the bitmap stays shown and can still be completed.
                if (it.width < minPixel) {
                    (activity as? BaseActivity)?.showNormalDialog(AppPreferences.getProfilePhotoMinSizeMessage())
                }
            }
        } ?: WaltzToast.show(getString(R.string.fail_loading_image)).also {
            Handler(Looper.getMainLooper()).postDelayed({
            }, 500L)
        }
    }


    companion object {
        private const val DEF_BUNDLE_KEY_CATEGORY = "category"
        private const val DEF_BUNDLE_KEY_BITMAP = "bitmap"


        /**
         * The bitmap travels as a Parcelable inside the arguments and is read back under the same
         * key in initViews.
         */
        fun newInstance(category: String, bitmap: Bitmap): CropPreviewFragment =
            CropPreviewFragment().apply {
                arguments = Bundle().apply {
                    putString(DEF_BUNDLE_KEY_CATEGORY, category)
                    putParcelable(DEF_BUNDLE_KEY_BITMAP, bitmap)
                }
            }
    }
}
