/*
 * Runs a selfie capture screen: once CAMERA permission is granted, a 4:3 CameraX preview and an
 * image capture use case are bound to the front camera. A shutter tap saves a JPEG, shows a
 * rotated, mirrored copy of it, and swaps the shutter for a retake/upload button group. Upload
 * waits 1000 ms, screen-captures the camera area, pads or crops it onto a black 4:5 canvas, and
 * overwrites the same file. That file's path is then returned through ResultData and the activity
 * finishes. The isClickTakePhoto flag and changeBtn keep the buttons in step with each stage, and
 * takePhotoCount advances the guide text after each shot.
 */
package com.calnelor.go.presentation.view.camera

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.view.PixelCopy
import android.view.View
import android.view.Window
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.camera.core.AspectRatio
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.exifinterface.media.ExifInterface

import com.calnelor.go.R
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.utils.Dlog
import com.calnelor.go.common.utils.ImageUtil
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.widget.WaltzDialog
import com.calnelor.go.presentation.widget.WaltzToast

import java.io.File
import java.io.FileOutputStream
import java.util.Calendar
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlinx.parcelize.Parcelize

import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

@RuntimePermissions
class CameraViewActivity : BaseActivity() {

    /**
     * Result payload stored under DEF_INTENT_DATA_KEY_TAKE_PHOTO_RESULT; it carries only the path
     * of the JPEG written by createTakePhotoFile, not the image data.
     */
    @Parcelize
    data class ResultData(val takePhotoUrl: String) : Parcelable

    companion object {

        const val DEF_INTENT_REQUEST_CODE_CAMERA_VIEW = 10001
        const val DEF_INTENT_DATA_KEY_TAKE_PHOTO_RESULT = "take_photo_result"
    }

    /**
     * Replaced on every takePhoto call and later passed to createTakePhotoFile as its output
     * target, so the CameraX JPEG saved here is overwritten by the screen capture before its path
     * is returned.
     */
    var photoFile: File? = null

    private var imageCapture: ImageCapture? = null

    private lateinit var cameraExecutor: ExecutorService

    /**
     * Set from a shutter tap until a retake, a missing capture use case or a capture error.
     * changeBtn reads it to pick which buttons show, and takePhoto returns early while it is set.
     */
    private var isClickTakePhoto = false

    /**
     * Counts successful front-camera shots and selects the guide string; retake does not reset it,
     * so a second shot shows the second string.
     */
    private var takePhotoCount = 0

    //카메라 셀렉터
    private var cameraSelector: CameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA

    override fun currentViewCodeName(): String = ViewCodeState.인증_셀카_촬영.viewCode

    override fun layoutId(): Int = R.layout.activity_self_camera_view

    @NeedsPermission(Manifest.permission.CAMERA)
    open fun requestPermissionCamera() {
        // Only runs once CAMERA is granted; the actual binding finishes later, in startCamera's
        // listener.
        startCamera(cameraSelector)
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    open fun requestPermissionCameraRationale(request: PermissionRequest) {
        // Continues the system prompt immediately, so no custom rationale is shown first.
        request.proceed()
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    open fun requestPermissionCameraDenied() {
        // Once the dialog emits, the permission check runs again, so each denial re-prompts until
        // the user grants or permanently blocks it.
        WaltzDialog.Builder(this).setMessage(R.string.photo_camera_request_permission_dec).show()
            .subscribe {
                requestPermissionCameraWithPermissionCheck()
            }
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    open fun requestPermissionCameraNeverAskAgain() {
        showCameraPermissionNeverAskAgainDialog()
    }

    private fun showCameraPermissionNeverAskAgainDialog() {
        // Guard against stacking dialogs when the callback repeats: the flag is raised after
        // show() and cleared by either button; Cancel closes the screen, OK opens settings and
        // leaves the screen open.
        if (isAskPermissionShowDialog == true) return
        AlertDialog.Builder(this).setPositiveButton(R.string.ok) { _, _ ->
            isAskPermissionShowDialog = false
            openActivitySystemPermissionSetting()
        }.setNegativeButton(R.string.cancel) { _, _ ->
            isAskPermissionShowDialog = false
            finish()
        }.setCancelable(false)
            .setMessage(R.string.photo_camera_ask_again_request_permission).show()
        isAskPermissionShowDialog = true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards to the generated PermissionsDispatcher helper; without this call a grant would
        // never reach requestPermissionCamera and the camera would not start.
        onRequestPermissionsResult(requestCode, grantResults
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 시스템 권한 설정 화면에서 돌아온 경우
        if (requestCode == 11000) {
            // Re-checking starts the camera if permission was granted in settings, otherwise the
            // denied or never-ask handler runs again.
            requestPermissionCameraWithPermissionCheck()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // imageCapture stays null until startCamera's provider listener runs on the main executor;
        // a shutter tap before then is undone inside takePhoto.
        requestPermissionCameraWithPermissionCheck()


        findViewById<ImageButton>(R.id.camera_capture_button).setOnClickListener{
            takePhoto()
        }

        findViewById<ImageView>(R.id.ivSelfCameraBtnRefresh).setOnClickListener {
            // Retake: restores the time-based guide text, hides the shot preview and shows the
            // shutter again; photoFile and takePhotoCount are left as they are.
            setSettingInitGuideText()
            startOnAnimationGuide()
            findViewById<ImageView>(R.id.ivBtnSelfCameraTakePhoto).visibility = View.GONE
            isClickTakePhoto = false
            changeBtn()
        }

        findViewById<ImageView>(R.id.ivSelfCameraBtnUpload).setOnClickListener {
            // The returned photo comes from a screen capture of the camera area, not from the raw
            // CameraX file.
            captureEye()
        }

        findViewById<ImageView>(R.id.ivBtnSelfCameraClose).setOnClickListener {
            // Closing returns RESULT_CANCELED with no result data.
            setResult(RESULT_CANCELED)
            finish()
        }

        cameraExecutor = Executors.newSingleThreadExecutor()

        setDecText()


        setInitGuide()

    }

    /**
     * Initial guide state; the text depends on the clock at the moment of the call.
     */
    private fun setInitGuide() {
        setSettingInitGuideText()

        findViewById<TextView>(R.id.tvSelfCameraGuide).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivSelfCameraGuideIcon).visibility = View.VISIBLE

    }

    private fun setSettingInitGuideText() {
        // Night and day texts are chosen by isCurrentTimeNight, evaluated anew on every call,
        // including each retake.
        if (isCurrentTimeNight()){
            findViewById<TextView>(R.id.tvSelfCameraGuide).text =
                getString(R.string.camera_photo_self_guide_text_night)
        } else {
            findViewById<TextView>(R.id.tvSelfCameraGuide).text =
                getString(R.string.camera_photo_self_guide_text_light)
        }
    }

    // 21:30 ~ 05:59 (00시대 제외) 를 야간으로 본다
    private fun isCurrentTimeNight(): Boolean {
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        val minute = Calendar.getInstance().get(Calendar.MINUTE)

        // Traces: 03:00 matches hour 1..5, so night; 21:45 passes the 21-and-minute>=30 branch, so
        // night; 21:10 and 06:00–21:29 are day; 00:30 fails every branch, so day. HOUR_OF_DAY is
        // 0..23, so the 24 in 22..24 never occurs.
        val isNight =
            if ( (hour in 1..5) || (hour !in 6..20 && ((hour in 22..24) || (hour == 21 && minute >= 30))) ) {
             true
            } else {
                false
            }

        return isNight
    }

    private fun setDecText() {
        val desc = getString(R.string.photo_take_picture_auth_self_desc)
        val subText1 = getString(R.string.photo_take_picture_auth_self_desc_span_text_01)

        val spannableString = SpannableString(desc)
        // The description must contain the span text: if indexOf returns -1, the span range is
        // negative and setSpan throws.
        val firstTextAndroidStartIndex = desc.indexOf(subText1)
        val firstTextAndroidEndIndex = firstTextAndroidStartIndex + subText1.length
        spannableString.setSpan(
            TextAppearanceSpan(
                this,
                R.style.additionCTextBlueBold
            ),
            firstTextAndroidStartIndex,
            firstTextAndroidEndIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        findViewById<TextView>(R.id.tvSelfCameraBottomText02).text = spannableString

    }

    private fun takePhotoUpCount() {
        // Counts 0..6 map to sub_01..sub_07, and any higher count keeps sub_07. The increment
        // comes after, so the first shot shows sub_01 and leaves the count at 1.
        when (takePhotoCount) {
            0 -> findViewById<TextView>(R.id.tvSelfCameraGuide).text =
                getString(R.string.camera_photo_self_guide_text_sub_01)

            1 -> findViewById<TextView>(R.id.tvSelfCameraGuide).text =
                getString(R.string.camera_photo_self_guide_text_sub_02)

            2 -> findViewById<TextView>(R.id.tvSelfCameraGuide).text =
                getString(R.string.camera_photo_self_guide_text_sub_03)

            3 -> findViewById<TextView>(R.id.tvSelfCameraGuide).text =
                getString(R.string.camera_photo_self_guide_text_sub_04)

            4 -> findViewById<TextView>(R.id.tvSelfCameraGuide).text =
                getString(R.string.camera_photo_self_guide_text_sub_05)

            5 -> findViewById<TextView>(R.id.tvSelfCameraGuide).text =
                getString(R.string.camera_photo_self_guide_text_sub_06)

            6 -> findViewById<TextView>(R.id.tvSelfCameraGuide).text =
                getString(R.string.camera_photo_self_guide_text_sub_07)

            else -> findViewById<TextView>(R.id.tvSelfCameraGuide).text =
                getString(R.string.camera_photo_self_guide_text_sub_07)
        }

        // Replays the bounce so the changed text draws attention.
        startOnAnimationGuide()

        takePhotoCount++
    }

    /**
     * Uses system display density, not activity resources; at density 3.0, dpToPx(5) = 15f.
     */
    private fun dpToPx(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density



    private fun startOnAnimationGuide() {
        // Both views spring from +5 dp down to translationY 0 (-dpToPx(0) is 0). The start
        // velocity of 1500 px/s pushes them further down first, and high-bouncy damping makes them
        // overshoot before settling.
        val bounceFinalY = -dpToPx(0)
        val bounceInitialY = dpToPx(5)

        // If the view is not in the layout, findViewById gives null and the safe calls skip its
        // animation.
        val bounce01 = findViewById<ImageView>(R.id.ivSelfCameraGuideIcon)?.let { SpringAnimation(it, SpringAnimation.TRANSLATION_Y, bounceFinalY).apply {
            spring?.dampingRatio = SpringForce.DAMPING_RATIO_HIGH_BOUNCY
            spring?.stiffness = SpringForce.STIFFNESS_MEDIUM
        } }
        bounce01?.setStartValue(bounceInitialY)
        bounce01?.setStartVelocity(1500f)
        bounce01?.start()


        val bounce02 = findViewById<TextView>(R.id.tvSelfCameraGuide)?.let { SpringAnimation(it, SpringAnimation.TRANSLATION_Y, bounceFinalY).apply {
            spring?.dampingRatio = SpringForce.DAMPING_RATIO_HIGH_BOUNCY
            spring?.stiffness = SpringForce.STIFFNESS_MEDIUM
        } }

        bounce02?.setStartValue(bounceInitialY)
        bounce02?.setStartVelocity(1500f)
        bounce02?.start()
    }

    private fun takePhoto() {
        if (isClickTakePhoto) {
            return
        }

        isClickTakePhoto = true
        // The button swap happens before the capture starts, so the shutter is already hidden
        // during the save.
        changeBtn()

        startLoading()
        // Get a stable reference of the modifiable image capture use case

        val localImageCapture = imageCapture ?: run {
            stopLoading()
            isClickTakePhoto = false
            changeBtn()
            return
        }
        val localContext = this

        // Each shot gets a fresh file from ImageUtil; the previous File reference is dropped.
        photoFile = ImageUtil.createImageFile(localContext)

        val newPhotoFile = photoFile

        newPhotoFile?.let { localFile ->
            // Create output options object which contains file + metadata
            val outputOptions = ImageCapture.OutputFileOptions.Builder(localFile).apply {

                // 셀카 좌/우, 상/하 반전 상태값을 정의 한다.
                val meta: ImageCapture.Metadata = ImageCapture.Metadata()

                // The saved JPEG is not mirrored; mirroring is applied only to the bitmap shown on
                // screen below.
                meta.isReversedHorizontal = false
                meta.isReversedVertical = false

                // 위에 정의된 메타데이터로 셀카 반전 상태값을 넣어준다.
                setMetadata(meta)

            }.build()
            // Set up image capture listener, which is triggered after photo has
            // been taken
            localImageCapture.takePicture(
                outputOptions, ContextCompat.getMainExecutor(localContext),
                object : ImageCapture.OnImageSavedCallback {
                    override fun onError(exc: ImageCaptureException) {
                        stopLoading()
                        WaltzToast.show(getString(R.string.photo_take_picture_auth_self_error_save_self_camera))
                        isClickTakePhoto = false
                        changeBtn()

                    }

                    override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                        // For an empty file or an undecodable bitmap, the preview stays hidden and
                        // the count does not advance, but loading still stops.
                        if (localFile.length() > 0) {
                            val bitmap: Bitmap? = BitmapFactory.decodeFile(localFile.path)

                            bitmap?.let {
                                // cameraSelector is never reassigned in this class, so this branch
                                // is the one taken.
                                if (cameraSelector == CameraSelector.DEFAULT_FRONT_CAMERA) {
                                    // A null result means the EXIF read failed, so the unrotated
                                    // decode is used. When it does rotate, the input bitmap is
                                    // recycled, so only localBitmap is valid afterwards.
                                    val localBitmap = rotateImageIfRequired(it, localFile.path) ?: bitmap
                                    // xFlip=true mirrors left to right; together with the
                                    // unmirrored save above, this makes only the on-screen copy a
                                    // mirror image.
                                    val flippedBitmap = createFlippedBitmap(localBitmap,true,false)
                                    flippedBitmap?. let {localFilippedBitmap->
                                        takePhotoUpCount()
                                        findViewById<ImageView>(R.id.ivBtnSelfCameraTakePhoto).setImageBitmap(localFilippedBitmap)
                                        findViewById<ImageView>(R.id.ivBtnSelfCameraTakePhoto).visibility = View.VISIBLE
                                    }
                                }
                            }
                        }

                        // Runs whether or not a preview bitmap was produced.
                        stopLoading()
                    }
                })
        }

    }

    private fun changeBtn() {
        // Flag set: show the retake/upload group and hide the shutter; flag cleared: the reverse.
        if (isClickTakePhoto) {
            findViewById<LinearLayout>(R.id.liSelfCameraBtnGroup).visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.camera_capture_button).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.liSelfCameraBtnGroup).visibility = View.GONE
            findViewById<ImageButton>(R.id.camera_capture_button).visibility = View.VISIBLE
        }
    }

    private fun captureEye() {
        startLoading()
        // The view is captured 1000 ms after loading starts. If photoFile is null or the copy
        // fails, loading stops, an error is shown and the activity stays open.
        Handler(Looper.getMainLooper()).postDelayed({
            // Only liSelfCameraArea's on-screen pixels are captured, so the result is whatever
            // that area shows at that moment.
            captureView(findViewById<LinearLayout>(R.id.liSelfCameraArea), window) { bitmap ->
                val photoFileTemp = photoFile
                // photoFile is null when no shot has been started in this activity instance.
                if (photoFileTemp != null) {
                    createTakePhotoFile(bitmap, photoFileTemp)
                } else {
                    stopLoading()
                    WaltzToast.show(getString(R.string.photo_take_picture_auth_self_error_save_self_camera))
                }
            }
        }, 1000)

    }

    /**
     * Puts the capture on a black canvas of width × 1.25 height, centred vertically, writes it as
     * JPEG into photoFile and always finishes. Example: a 1080×1080 capture gives a 1080×1350
     * canvas with 135 px black bands above and below.
     */
    fun createTakePhotoFile(bitmap: Bitmap, photoFile: File) {
        val orgHeight = bitmap.height
        val orgWidth = bitmap.width
        val expendHeight = (bitmap.width * 1.25f).toInt()

        val originalImage: Bitmap = Bitmap.createBitmap(orgWidth, expendHeight, Bitmap.Config.ARGB_8888)
        val canvas: Canvas = Canvas(originalImage)

        canvas.drawColor(Color.BLACK)
        // Integer offset (expendHeight/2 − orgHeight/2): 1080×1080 gives 675 − 540 = 135. A taller
        // capture such as 1080×1440 gives 675 − 720 = −45, cropping 45 px from the top and bottom.
        canvas.drawBitmap(bitmap, 0f, ((expendHeight/2) - (orgHeight/2)).toFloat(), Paint())

        // Truncates the file CameraX wrote, so the original shot is replaced.
        val out = FileOutputStream(photoFile)
        // Quality 100 is the maximum JPEG quality; compress returns false if encoding fails.
        val isCompressed = originalImage.compress(Bitmap.CompressFormat.JPEG, 100, out)

        val resultIntent = Intent()
        resultIntent.putExtra(
            DEF_INTENT_DATA_KEY_TAKE_PHOTO_RESULT,
            ResultData(photoFile.path)
        )
        // The result is set only after the stream has been written and closed.
        try {
            out.close()
            if (isCompressed) {
                // Only this path sets a result; on every other path the activity finishes with its
                // default RESULT_CANCELED and no data.
                setResult(RESULT_OK, resultIntent)
            } else {
                WaltzToast.show(getString(R.string.photo_take_picture_auth_self_error_save_self_camera))
            }
        } catch (e: Exception) {
            // close 실패 시 결과를 넘기지 않는다
            WaltzToast.show(getString(R.string.photo_take_picture_auth_self_error_save_self_camera))
        } finally {
            stopLoading()
            // The activity finishes on success and on failure alike.
            finish()
        }

    }

    private fun startCamera(cameraSelector: CameraSelector) {
        // The provider is fetched asynchronously; the listener runs on the main thread, where the
        // views and lifecycle binding are used.
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)
        cameraProviderFuture.addListener(Runnable {
            // Used to bind the lifecycle of cameras to the lifecycle owner
            val cameraProvider: ProcessCameraProvider = cameraProviderFuture.get()

            // Preview
            val preview = Preview.Builder().setTargetAspectRatio(AspectRatio.RATIO_4_3)
                .build()
                .also {
                    it.setSurfaceProvider(findViewById<PreviewView>(R.id.viewFinder).surfaceProvider)
                }
            // Assigned before binding, so takePhoto's null check sees it as soon as this listener
            // has run.
            imageCapture = ImageCapture.Builder().setTargetAspectRatio(AspectRatio.RATIO_4_3).build()


            try {
                // Unbind use cases before rebinding
                cameraProvider.unbindAll()

                // Bind use cases to camera
                cameraProvider.bindToLifecycle(
                    this, cameraSelector, preview, imageCapture
                )

            } catch (e: Exception) {
                Dlog.e("exc : $e")
            }
        }, ContextCompat.getMainExecutor(this))
    }

    private fun rotateImageIfRequired(img: Bitmap, selectedImagePath: String): Bitmap? {
        try {

            // Orientation defaults to ORIENTATION_NORMAL when the tag is absent, which falls
            // through to returning img unchanged.
            val ei = ExifInterface(selectedImagePath)
            val orientation: Int = ei.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )

            Dlog.e("orientation : $orientation")
            return when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> rotateImage(img, 90)
                ExifInterface.ORIENTATION_ROTATE_180 -> rotateImage(img, 180)
                ExifInterface.ORIENTATION_ROTATE_270 -> rotateImage(img, 270)
                else -> img
            }
        } catch (e: Exception) {
            // Any read failure yields null; the caller falls back to the unrotated bitmap.
            return null
        }
    }

    private fun rotateImage(img: Bitmap, degree: Int): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degree.toFloat())
        // With filtering on, a 90° or 270° matrix gives a bitmap with width and height swapped,
        // e.g. 1440×1080 becomes 1080×1440.
        val rotatedImg =
            Bitmap.createBitmap(img, 0, 0, img.width, img.height, matrix, true)
        // The input is recycled, so callers must use only the returned bitmap.
        img.recycle()
        return rotatedImg
    }

    fun createFlippedBitmap(source: Bitmap, xFlip: Boolean, yFlip: Boolean): Bitmap? {
        val matrix = Matrix()
        // A −1 scale on an axis mirrors that axis; xFlip=true, yFlip=false gives a left-right
        // mirror.
        matrix.postScale(
            if (xFlip) -1f else 1f,
            if (yFlip) -1f else 1f
        )
        return Bitmap.createBitmap(
            source,
            0,
            0,
            source.width,
            source.height,
            matrix,
            true
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the single-thread executor created in onCreate.
        cameraExecutor.shutdown()
    }

    private fun captureView(view: View, window: Window, bitmapCallback: (Bitmap) -> Unit) {
        // API 26+ copies window pixels with PixelCopy; older versions read the root view's drawing
        // cache and crop it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val bitmap: Bitmap = Bitmap.createBitmap(
                view.width, view.height,
                Bitmap.Config.ARGB_8888
            );
            val locationOfViewInWindow = IntArray(2)
            // The copy rectangle is the view's window position plus its size: a 1080×1350 view at
            // (0, 200) gives Rect(0, 200, 1080, 1550).
            view.getLocationInWindow(locationOfViewInWindow)
            PixelCopy.request(
                window, Rect(
                    locationOfViewInWindow[0],
                    locationOfViewInWindow[1],
                    locationOfViewInWindow[0] + view.width,
                    locationOfViewInWindow[1] + view.height
                ), bitmap,

                { copyResult ->
                    if (copyResult == PixelCopy.SUCCESS) {
                        // The callback runs on the main looper. On failure, createTakePhotoFile is
                        // never called and the activity stays open with an error toast.
                        bitmapCallback(bitmap)
                    } else {
                        stopLoading()
                        WaltzToast.show(getString(R.string.photo_take_picture_auth_self_error_save_self_camera))
                    }
                }, Handler(Looper.getMainLooper())
            )
        } else {

            val view: View = view.rootView
            view.isDrawingCacheEnabled = true
            val localBitmap: Bitmap = Bitmap.createBitmap(view.getDrawingCache())
            view.isDrawingCacheEnabled = false

            localBitmap?.let {
                // Crop top = top bar height + status bar height; with a 150 px bar and a 63 px
                // status bar, the crop starts at y = 213, x = 0, with the capture area's width and
                // height.
                var extraHeight = findViewById<ConstraintLayout>(R.id.liSelfCameraTop).height +  getStatusBarHeightDP(this)
                val newBitMap = Bitmap.createBitmap(localBitmap,0, extraHeight,findViewById<LinearLayout>(R.id.liSelfCameraArea).width, findViewById<LinearLayout>(R.id.liSelfCameraArea).height)

                newBitMap?.let {
                    bitmapCallback(it)
                }
            }

        }
    }

    private fun getStatusBarHeightDP(context: Context): Int {
        // 70 is kept only when the platform status_bar_height resource id is not found (0);
        // otherwise getDimensionPixelSize returns that dimension in pixels.
        var result = 70
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        Dlog.e("getStatusBarHeightDP result : $result")

        return result
    }
}
