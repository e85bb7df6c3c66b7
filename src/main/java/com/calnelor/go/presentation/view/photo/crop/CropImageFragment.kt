/*
 * Shows an image from a URI in a crop view and, once the user confirms, crops it and hands the
 * bitmap to the host PhotoActivity. initViews reads the size and URI arguments, fixes the aspect
 * ratio when both sizes are given, and loads the image. When loading finishes, the right toolbar
 * button becomes the crop trigger. Pressing it first checks the image read permission
 * (READ_MEDIA_IMAGES from API 33, storage read below), and only a grant reaches goPreviewImage.
 * The crop result comes back through the crop-complete listener, which may scale a free crop down
 * and crop again before completeCropImage stops loading.
 */
package com.calnelor.go.presentation.view.photo.crop

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.jakewharton.rxbinding3.view.clicks
import com.theartofdev.edmodo.cropper.CropImageView
import com.calnelor.go.R
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view.photo.PhotoActivity
import com.calnelor.go.presentation.widget.WaltzDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import permissions.dispatcher.PermissionRequest

class CropImageFragment: BaseFragment() {

    companion object {

        /**
         * Argument keys written by newInstance and read back in initViews.
         */
        private const val DEF_BUNDLE_KEY_WIDTH = "WIDTH"
        private const val DEF_BUNDLE_KEY_HEIGHT = "HEIGHT"
        private const val DEF_BUNDLE_KEY_URI = "URI"
        /**
         * Longest-side limits used only for free crops, where width or height is -1; the height
         * limit applies to portrait bitmaps and the width limit to landscape ones.
         */
        private const val DEF_LIMIT_BITMAP_SIZE_WIDTH = 1280.0f
        private const val DEF_LIMIT_BITMAP_SIZE_HEIGHT = 1600.0f

        /**
         * Pass -1 for width or height to allow a free crop with no fixed ratio and no fixed output
         * size. The URI is stored as a string and parsed again in initViews.
         */
        fun newInstance(width: Int, height: Int, image: Uri): CropImageFragment {

            val fragment = CropImageFragment()

            val args = Bundle()
            args.putInt(DEF_BUNDLE_KEY_WIDTH, width)
            args.putInt(DEF_BUNDLE_KEY_HEIGHT, height)
            args.putString(DEF_BUNDLE_KEY_URI, image.toString())
            fragment.arguments = args

            return fragment
        }
    }

    /**
     * Target crop size in pixels, replaced from the arguments in initViews; 800 is kept when a key
     * is missing, and -1 in either one marks a free crop.
     */
    var width = 800
    var height = 800

    override fun reloadFragment() {
    }

    override fun currentFragmentName(): String {
        return this.javaClass.simpleName
    }

    override fun onResume() {
        super.onResume()

        initToolbar()
    }

    /**
     * Reached once the storage read permission is granted, either at once or after the system
     * dialog, and starts the crop.
     */
    fun requestPermissionReadStorage() {
        goPreviewImage()
    }

    /**
     * Proceeds without showing any explanation, so the system dialog appears again right away.
     */
    fun requestPermissionReadStorageRationale(request: PermissionRequest) {
        request.proceed()
    }

    /**
     * Shown after a plain denial; when the dialog emits, the whole permission check runs again, so
     * the user is asked until they grant or choose never ask again.
     */
    fun requestPermissionReadStorageDenied() {
        this.activity?.let {
            WaltzDialog.Builder(it)
                .setMessage(R.string.photo_read_storage_request_permission_cut_dec)
                .show()
                .subscribe {
                    activity?.let {
                        requestPermissionReadStorageWithPermissionCheck()
                    }
                }
        }
    }

    fun requestPermissionReadStorageNeverAskAgain() {
        showReadStoragePermissionNeverAskAgainDialog()
    }

    /**
     * Same flow as the storage handlers, used on API 33 and above where images need
     * READ_MEDIA_IMAGES.
     */
    fun requestPermissionReadMediaImages() {
        goPreviewImage()
    }

    fun requestPermissionReadMediaImagesRationale(request: PermissionRequest) {
        request.proceed()
    }

    fun requestPermissionReadMediaImagesDenied() {
        this.activity?.let {
            WaltzDialog.Builder(it)
                .setMessage(R.string.photo_read_storage_request_permission_cut_dec)
                .show()
                .subscribe {
                    activity?.let {
                        requestPermissionReadMediaImagesWithPermissionCheck()
                    }
                }
        }
    }

    fun requestPermissionReadMediaImagesNeverAskAgain() {
        showReadStoragePermissionNeverAskAgainDialog()
    }

    /**
     * Used by both permission types when the system will no longer show its own dialog. OK opens
     * the app's system settings with request code 11100, which onActivityResult checks for; Cancel
     * finishes the activity.
     */
    private fun showReadStoragePermissionNeverAskAgainDialog() {
        // 이미 다이얼로그가 표시 중이면 다시 띄우지 않는다.
        this.activity?.let { _activity ->
            if (!(_activity as BaseActivity).isAskPermissionShowDialog) {
                AlertDialog.Builder(_activity)
                    .setPositiveButton(R.string.ok) { _, _ ->
                        activity?.let {
                            (activity as BaseActivity).isAskPermissionShowDialog = false
                            (activity as BaseActivity).openActivitySystemPermissionSetting(11100)
                        }

                    }
                    .setNegativeButton(R.string.cancel) { _, _ ->
                        activity?.let {
                            (activity as BaseActivity).isAskPermissionShowDialog = false
                            it.finish()
                        }
                    }
                    .setCancelable(false)
                    .setMessage(R.string.photo_read_storage_ask_again_request_permission)
                    .show()

                // Set only after show and cleared by either button, so a later never-ask-again
                // result can show the dialog again.
                _activity.isAskPermissionShowDialog = true

            }
        }
    }

    /**
     * The two-argument call resolves to the dispatcher extension, not back to this override, and
     * routes the result to the granted, denied or never-ask-again handler.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.fragment_crop_image, container, false)
        fragmentRootView = rootView
        return fragmentRootView!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
    }

    /**
     * Called from each onResume, so the host toolbar call is repeated whenever this fragment
     * returns to the front.
     */
    private fun initToolbar() {
        if (activity != null) {
            (activity as BaseActivity).setToolbar(null)
        }
    }

    /**
     * Starts the crop; the bitmap arrives later in the crop-complete listener set in initViews. A
     * fixed size is requested as exactly width by height, while a free crop passes no size and the
     * listener limits it. If the crop view is not found or starting throws, the activity is
     * finished.
     */
    private fun goPreviewImage() {
        activity?.let { _activity ->
            requireView().findViewById<CropImageView>(R.id.ivCropContent)?.let {
                startLoading()
                // 비트맵 생성 중 Exception이 발생하면 액티비티를 종료해 준다.
                try {
                    if (width == -1 || height == -1) {
                        it.getCroppedImageAsync()
                    } else {
                        it.getCroppedImageAsync(width, height)
                    }
                } catch (e: Exception) {
                    _activity.finish()
                }
            } ?: _activity.finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 11100 is the code used when opening system settings from the never-ask-again dialog; on
        // return the permission for the current API level is checked again, so a grant made in
        // settings continues straight to the crop.
        if (requestCode == 11100) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestPermissionReadMediaImagesWithPermissionCheck()
            } else {
                requestPermissionReadStorageWithPermissionCheck()
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun initViews() {
        this.activity?.let {
            it.findViewById<RelativeLayout>(R.id.btnRight).clicks()
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe {

                }
        }

        // Everything below runs only when arguments exist; without them the image is never loaded.
        arguments?.let {
            width = it.getInt(DEF_BUNDLE_KEY_WIDTH, 800)
            height = it.getInt(DEF_BUNDLE_KEY_HEIGHT, 800)
            // A fixed ratio is set only when both sizes are given; for example 600 by 400 locks
            // the crop box to 3:2.
            if (width != -1 && height != -1) {
                requireView().findViewById<CropImageView>(R.id.ivCropContent).setAspectRatio(width, height)
                requireView().findViewById<CropImageView>(R.id.ivCropContent).isFixedAspectRatio = true
            }

            val uri = Uri.parse(it.getString(DEF_BUNDLE_KEY_URI))

            // The crop view's own spinner is turned off; the fragment's loading indicator covers
            // image loading and is stopped in the URI-complete listener whether or not loading
            // failed.
            requireView().findViewById<CropImageView>(R.id.ivCropContent).isShowProgressBar = false
            startLoading()
            requireView().findViewById<CropImageView>(R.id.ivCropContent).setOnSetImageUriCompleteListener { _, _, error ->
                activity?.let {
                    stopLoading()

                    // 로딩 완료 됐을 때 수정 버튼 텍스트 변경
                    it.findViewById<TextView>(R.id.tvBtnRight).text = getString(R.string.photo_crop_cutting)
                    it.findViewById<TextView>(R.id.tvBtnRight).setTextColor(ContextCompat.getColor(activity!!, R.color.font_blue))

                    // The button is wired to the crop only after the image has loaded, and
                    // throttleFirst lets one click through per second so repeated taps do not
                    // start several crops.
                    it.findViewById<RelativeLayout>(R.id.btnRight).clicks()
                        .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                        .subscribe {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                requestPermissionReadMediaImagesWithPermissionCheck()
                            } else {
                                requestPermissionReadStorageWithPermissionCheck()
                            }
                        }
                }
            }

            // Fixed-size crops finish at once. Free crops are scaled so the longer side fits its
            // limit and cropped again at that size; the second result then has factor 1 and
            // finishes. For example a 2000 by 3000 bitmap is portrait, factor is 3000 / 1600 =
            // 1.875, and the new crop is 1066 by 1600. A square bitmap takes neither branch and
            // keeps factor 1 whatever its size.
            requireView().findViewById<CropImageView>(R.id.ivCropContent).setOnCropImageCompleteListener { _, result ->

                if (result != null) {
                    result.bitmap?.let { bitmap ->

                        if (height != -1 && width != -1) {
                            completeCropImage(bitmap)
                        } else {
                            var factor = 1f

                            if (bitmap.height > bitmap.width) {
                                if (bitmap.height > DEF_LIMIT_BITMAP_SIZE_HEIGHT)
                                    factor = bitmap.height / DEF_LIMIT_BITMAP_SIZE_HEIGHT
                            }
                            else {
                                if (bitmap.width > bitmap.height) {
                                    if (bitmap.width > DEF_LIMIT_BITMAP_SIZE_WIDTH)
                                        factor = bitmap.width / DEF_LIMIT_BITMAP_SIZE_WIDTH
                                }
                            }

                            if (factor == 1f) {
                                completeCropImage(bitmap)

                            } else {

                                val heightTmp = (bitmap.height / factor)
                                val widthTmp = (bitmap.width / factor)


                                // This crop calls the same listener again, and since width and
                                // height are still -1 it passes through the free-crop branch once
                                // more.
                                requireView().findViewById<CropImageView>(R.id.ivCropContent).getCroppedImageAsync(widthTmp.toInt(), heightTmp.toInt())
                            }
                        }
                    }
                }
            }
            requireView().findViewById<CropImageView>(R.id.ivCropContent).setImageUriAsync(uri)
        }
    }

    /**
     * Stops the loading indicator started before the crop and passes the bitmap on only when the
     * host is a PhotoActivity; any other host receives nothing.
     */
    private fun completeCropImage(bitmap: Bitmap) {
        stopLoading()

        if (activity is PhotoActivity) {
            (activity as PhotoActivity).showCropPreviewImage(bitmap)
        }
    }
}
