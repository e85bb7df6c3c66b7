/*
 * Runs a one-shot selfie capture screen: it obtains the CAMERA permission through the dispatcher
 * extension functions, binds a CameraX preview and ImageCapture to this activity, saves one photo
 * to a file, and returns that file's content Uri to the caller. Control runs from onCreate to
 * requestPermissionCameraWithPermissionCheck, then to requestPermissionCamera and startCamera; the
 * capture button calls takePhoto, whose saved-file callback rewrites front-camera shots as
 * mirrored JPEGs before calling setResult and finish. cameraSelector, imageCapture and
 * isClickTakePhoto are shared between the button handlers and the CameraX callbacks, all of which
 * run on the main thread.
 */
package com.calnelor.go.presentation.view.camera

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.widget.ImageButton
import androidx.camera.core.CameraSelector
import androidx.camera.core.CameraSelector.DEFAULT_BACK_CAMERA
import androidx.camera.core.CameraSelector.DEFAULT_FRONT_CAMERA
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import com.calnelor.go.R
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.utils.Dlog
import com.calnelor.go.common.utils.ImageUtil
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.widget.WaltzDialog
import com.calnelor.go.presentation.widget.WaltzToast
import java.io.FileOutputStream
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.parcelize.Parcelize
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions

/**
 * The annotated permission methods below are not called directly; the extension functions in
 * BackUpCameraViewActivityPermissionsDispatcher check the permission state and call them.
 */
@RuntimePermissions
class BackUpCameraViewActivity : BaseActivity() {

    companion object {
        /**
         * Intent extra key under which a ResultData is put when the photo is saved successfully.
         */
        const val DEF_INTENT_DATA_KEY_TAKE_PHOTO_RESULT = "take_photo_result"
        const val DEF_INTENT_REQUEST_CODE_CAMERA_VIEW = 10001
    }

    /**
     * Result payload; takePhotoUri is the FileProvider content Uri of the saved JPEG, not a file
     * path.
     */
    @Parcelize
    data class ResultData(
        val takePhotoUri: Uri
    ) : Parcelable

    /**
     * Created at the end of onCreate and shut down in onDestroy.
     */
    private lateinit var cameraExecutor: ExecutorService
    /**
     * Stays null until the listener in startCamera runs, and is replaced with a fresh instance on
     * every camera switch.
     */
    private var imageCapture: ImageCapture? = null // 카메라 캡처 관련 클래스

    // 카메라 촬영을 연속으로 클릭 되지 않게.
    private var isClickTakePhoto: Boolean = false
    //카메라방향 (전면/후면)
    private var cameraSelector: CameraSelector = DEFAULT_FRONT_CAMERA


    override fun currentViewCodeName(): String {
        return ViewCodeState.인증_셀카_촬영.viewCode
    }

    /**
     * 카메라 권한 허용 시 카메라 시작
     */
    @NeedsPermission(android.Manifest.permission.CAMERA)
    fun requestPermissionCamera() {
        // Reached both when the permission is already held and after the user grants it, so the
        // camera starts with the current selector, which is the front camera by default.
        startCamera(cameraSelector)
    }

    /**
     * 권한 요청을 다시 진행한다.
     */
    @OnShowRationale(android.Manifest.permission.CAMERA)
    fun requestPermissionCameraRationale(request: PermissionRequest) {
        // No rationale is shown to the user; the system permission dialog is requested again at
        // once.
        request.proceed()
    }

    /**
     * 사용자가 권한 요청을 거부했을 때
     */
    @OnPermissionDenied(android.Manifest.permission.CAMERA)
    fun requestPermissionCameraDenied() {
        // After a denial, the dialog's emission asks again, so the user cycles between this dialog
        // and the system prompt until they grant or choose never to be asked.
        WaltzDialog.Builder(this)
            .setMessage(R.string.photo_camera_request_permission_dec)
            .show()
            .subscribe {
                requestPermissionCameraWithPermissionCheck()
            }
    }

    /**
     * 권한 요청 재요청 허용하지 않을 때
     */
    @OnNeverAskAgain(android.Manifest.permission.CAMERA)
    fun requestPermissionCameraNeverAskAgain() {
        showCameraPermissionNeverAskAgainDialog()
    }

    /**
     * 권한 설정 화면으로 이동할지 묻는 다이얼로그
     */
    private fun showCameraPermissionNeverAskAgainDialog() {

        // The flag keeps repeated never-ask-again results from stacking dialogs; it is set after
        // show() and cleared by either button.
        if (isAskPermissionShowDialog) {
            return
        }

        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder
            .setPositiveButton(R.string.ok) { _, _ ->
                isAskPermissionShowDialog = false
                // Sends the user to system settings; the camera only starts once the permission
                // check runs again and succeeds.
                openActivitySystemPermissionSetting()
            }
            .setNegativeButton(R.string.cancel) { _, _ ->
                isAskPermissionShowDialog = false
                // Without the permission the screen has nothing to do, so it closes without
                // setting a result.
                finish()
            }
            .setCancelable(false)
            .setMessage(R.string.photo_camera_ask_again_request_permission)
            .show()

        isAskPermissionShowDialog = true
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Routes the result to the dispatcher extension, which acts only on its own request code.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 카메라 권한 요청
        requestPermissionCameraWithPermissionCheck()

        // Toggles between the two default selectors and rebinds; startCamera unbinds every use
        // case first, so the switch replaces the previous binding.
        findViewById<ImageButton>(R.id.btnSwitchCamera).setOnClickListener {
            if (cameraSelector == DEFAULT_FRONT_CAMERA) {
                cameraSelector = DEFAULT_BACK_CAMERA
            } else if (cameraSelector == DEFAULT_BACK_CAMERA) {
                cameraSelector = DEFAULT_FRONT_CAMERA
            }
            startCamera(cameraSelector)
        }

        findViewById<ImageButton>(R.id.camera_capture_button).setOnClickListener { takePhoto() }
        // Created after the listeners are set, and before any capture callback could run.
        cameraExecutor = Executors.newSingleThreadExecutor()
    }

    /** 사진 촬영 시작 */
    private fun takePhoto() {
        // A second tap is ignored while a capture is in flight; every path that does not finish
        // the screen clears the flag again.
        if (this.isClickTakePhoto) {
            return
        }
        this.isClickTakePhoto = true
        startLoading()
        // imageCapture stays null until the provider listener in startCamera has run, so a tap
        // before that captures nothing and leaves the button free again.
        val imageCapture = imageCapture ?: run {
            stopLoading()
            isClickTakePhoto = false
            return
        }
        // 아웃풋 파일
        val photoFile = ImageUtil.createImageFile(this)
        // 아웃풋 파일 옵션
        val outputOptions = ImageCapture.OutputFileOptions.Builder(photoFile).apply {
            // Both mirror flags are left off for the saved file; front-camera mirroring is done
            // below on the decoded bitmap.
            val metadata = ImageCapture.Metadata().apply {
                isReversedHorizontal = false
                isReversedVertical = false
            }
            setMetadata(metadata)
        }.build()
        // 사진 촬영 콜백 설정
        imageCapture.takePicture(
            outputOptions,
            ContextCompat.getMainExecutor(this),
            object : ImageCapture.OnImageSavedCallback {

                // 에러 발생 시 콜백
                override fun onError(exc: ImageCaptureException) {
                    // Finishes without calling setResult, so the caller receives Android's default
                    // cancelled result.
                    stopLoading()
                    WaltzToast.show(getString(R.string.photo_take_picture_auth_self_error_save_self_camera))
                    finish()
                    isClickTakePhoto = false
                }

                // 파일이 저장 됐을 때 콜백
                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    stopLoading()
                    // 만들어진 파일이 존재하는지 검사
                    if (photoFile.length() > 0) {
                        // 지정된 파일 경로의 이미지파일을 찾습니다.
                        val bitmap = BitmapFactory.decodeFile(photoFile.path)

                        // Stays null unless the front-camera rewrite happens, so the close below
                        // does nothing for back-camera shots.
                        var fos: FileOutputStream? = null
                        // If the file can't be decoded, it is returned exactly as CameraX wrote
                        // it.
                        if (bitmap != null) {
                            // 전면카메라시 반전
                            if (cameraSelector == DEFAULT_FRONT_CAMERA) {
                                // 전면 셀프 카메라 영상은 거울 반전이 되어야 한다.
                                // EXIF 회전 보정에 실패하면 원본 비트맵을 사용한다.
                                val resultBitmap = this@BackUpCameraViewActivity.createFlippedBitmap(
                                    source = rotateImageIfRequired(
                                        bitmap,
                                        photoFile.path
                                    ) ?: bitmap,
                                    xFlip = true,
                                    yFlip = false
                                )
                                // Bitmap.compress writes no EXIF orientation, which is why the
                                // rotation is first applied to the pixels; for example, a
                                // 4000x3000 shot tagged ROTATE_90 becomes 3000x4000, is then
                                // mirrored, and overwrites the same file at quality 100.
                                resultBitmap?.let {
                                    fos = FileOutputStream(photoFile)
                                    // Write the bitmap to the output stream
                                    it.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                                }
                            }
                        }


                        // The authority passed here is the package name, so the FileProvider must
                        // be declared under that exact authority or this call throws.
                        val photoUri = FileProvider.getUriForFile(
                            this@BackUpCameraViewActivity, packageName, photoFile
                        )


                        val intent = Intent().apply {
                            this.putExtra(
                                DEF_INTENT_DATA_KEY_TAKE_PHOTO_RESULT,
                                ResultData(takePhotoUri = photoUri)
                            )
                        }

                        // The result is set only when the saved file is non-empty.
                        setResult(RESULT_OK, intent)
                        this@BackUpCameraViewActivity.isClickTakePhoto = false

                        // The stream is closed only after the result is set, so a failed close
                        // still leaves the caller with the Uri.
                        try {
                            fos?.close()
                        } catch (e: Exception) {
                            finish()
                        }
                    }
                    // Runs on every path, including an empty file, in which case no result was
                    // set.
                    finish()
                }
            })
    }

    /** 카메라 초기화 */
    // 카메라 초기화할 때 카메라 방향 가져오기
    private fun startCamera(cameraSelector: CameraSelector) {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(this)

        // The listener runs on the main executor, so imageCapture is assigned and bound on the
        // main thread, the same thread that handles button taps.
        cameraProviderFuture.addListener({
            // Used to bind the lifecycle of cameras to the lifecycle owner
            val cameraProvider = cameraProviderFuture.get()
            // Preview
            val preview =
                Preview.Builder()
                    .build()
                    .also {
                        // Looks up the PreviewView each time and attaches the new Preview's
                        // surface to it.
                        it.setSurfaceProvider(findViewById<PreviewView>(R.id.viewFinder).surfaceProvider)
                    }

            // A fresh ImageCapture is assigned before binding, so takePhoto always uses the use
            // case from the latest bind.
            imageCapture = ImageCapture.Builder()
                .build()

            // If binding throws, the error is only logged; the preview stays blank, and
            // imageCapture still holds the new instance even though it is not bound.
            try {
                // Unbind use cases before rebinding
                cameraProvider.unbindAll()

                // Bind use cases to camera
                cameraProvider.bindToLifecycle(
                    this, cameraSelector, preview, imageCapture
                )

            } catch (exc: Exception) {
                Dlog.e("exc : $exc")
            }

        }, ContextCompat.getMainExecutor(this))
    }


    //check the exif interface of the file and rotate the bitmap accordingly
    @SuppressLint("NewApi")
    private fun rotateImageIfRequired(img: Bitmap, selectedImagePath: String): Bitmap? {

        // Any exception, such as an unreadable file, yields null, and the caller then falls back
        // to the unrotated bitmap.
        return try {
            val ei = ExifInterface(selectedImagePath)
            val orientation: Int = ei.getAttributeInt(
                ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL
            )
            Dlog.e("orientation : $orientation")
            // Only the three pure rotations are handled; the flip and transpose orientations fall
            // to the else branch and return img unchanged.
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> rotateImage(img, 90)
                ExifInterface.ORIENTATION_ROTATE_180 -> rotateImage(img, 180)
                ExifInterface.ORIENTATION_ROTATE_270 -> rotateImage(img, 270)
                else -> img
            }
        } catch (e: Exception) {
            null
        }
    }

    // Rotate the image by the required angle
    private fun rotateImage(img: Bitmap, degree: Int): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(degree.toFloat())
        // With a 90-degree matrix, a 4000x3000 source becomes 3000x4000, because createBitmap
        // sizes the result to the transformed bounds.
        val rotatedImg = Bitmap.createBitmap(img, 0, 0, img.width, img.height, matrix, true)
        // The input is recycled, so callers must use only the returned bitmap; the else branch
        // above returns the same instance and recycles nothing.
        img.recycle()
        return rotatedImg
    }

    // 앱 폐기 시
    override fun onDestroy() {
        super.onDestroy()
        cameraExecutor.shutdown()
    }

    /**
     * @param xFlip if true, flip horizontally
     * @param yFlip if true, flip vertically
     */
    fun createFlippedBitmap(source: Bitmap, xFlip: Boolean, yFlip: Boolean): Bitmap {
        val matrix = Matrix()
        // When xFlip is true, scale(-1, 1) mirrors around x = 0, and createBitmap shifts the
        // mirrored bounds back to the origin, so the width and height stay the same.
        matrix.postScale(if (xFlip) -1f else 1f, if (yFlip) -1f else 1f)
        // Always returns a new bitmap; the source is not recycled here.
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
    }

    /**
     * Layout resource that BaseActivity inflates for this screen.
     */
    override fun layoutId(): Int {
        return R.layout.activity_self_camera_view_back
    }
}
