/*
 * Runs one photo-picking session for a caller. It reads a PhotoType category and optional appeal
 * code and value from the launching Intent, then shows a one-time guide fragment or goes straight
 * to capture, and ends by returning a saved image file path. takePhoto picks the camera,
 * media-images or storage permission; PermissionsDispatcher then routes granted requests into the
 * @NeedsPermission methods, which open CameraViewActivity, an outside camera app or the gallery.
 * onActivityResult stores the picked Uri and swaps CropImageFragment into layoutContent. The uri
 * field is shared across these steps and survives recreation through onSaveInstanceState.
 */
package com.calnelor.go.presentation.view.photo

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.widget.FrameLayout
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.calnelor.go.R
import com.calnelor.go.common.enum_.PhotoType
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.Dlog
import com.calnelor.go.common.utils.ImageUtil
import com.calnelor.go.domain.model.vo.MetadataVo
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.camera.CameraViewActivity
import com.calnelor.go.presentation.view.photo.crop.CropImageFragment
import com.calnelor.go.presentation.view.photo.crop.CropPreviewFragment
import com.calnelor.go.presentation.view.photo.guide.AppealGuideFragment
import com.calnelor.go.presentation.view.photo.guide.MainGuideFragment
import com.calnelor.go.presentation.widget.WaltzDialog
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.OnNeverAskAgain
import permissions.dispatcher.OnPermissionDenied
import permissions.dispatcher.OnShowRationale
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.RuntimePermissions
import java.io.File
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

@RuntimePermissions
class PhotoActivity : BaseActivity() {

    override fun currentViewCodeName(): String {
        return this::class.java.simpleName
    }

    override fun layoutId(): Int {
        return R.layout.activity_photo
    }

    /**
     * Source image for cropping. It is set by ImageUtil.showCamera before an outside camera writes
     * to it, or from the gallery result. showBackScreen clears it and showCropImage reads it.
     */
    private var uri: Uri? = null

    /**
     * Kept only so onActivityResult can forward every result to the crop fragment. It is not
     * cleared when another fragment replaces the crop screen.
     */
    private var cropImageFragment: CropImageFragment? = null

    // 이 액티비티에서 다루는 사진 타입
    lateinit var imageType: PhotoType
    // 메타 데이터
    private var metaData: MetadataVo? = null

    // 셀프 인증용 카메라 타입
    var selfCameraType: Int? = null

    /**
     * Reached only after CAMERA is granted. Type 1 opens the in-app CameraViewActivity. Any other
     * non-null value launches an outside camera app and keeps the Uri returned by
     * ImageUtil.showCamera, which the 9091 result branch later crops.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    fun requestPermissionCamera() {
        // 카메라 타입이 지정되지 않았다면 아무것도 하지 않는다.
        selfCameraType?.let {
            if (it == DEF_CAMERA_TYPE_MY_CAMERA) {
                startCameraView()
            } else {
                this.uri = ImageUtil.showCamera(this)
            }
        }
    }

    private fun startCameraView() {
        val intent = Intent(this, CameraViewActivity::class.java)
        startActivityForResult(intent, CameraViewActivity.DEF_INTENT_REQUEST_CODE_CAMERA_VIEW)
    }

    /**
     * Proceeds at once, so the system prompt appears again with no extra explanation screen in
     * between.
     */
    @OnShowRationale(Manifest.permission.CAMERA)
    fun requestPermissionCameraRationale(request: PermissionRequest) {
        // 권한을 다시 물어볼 경우 실행되는 callback
        request.proceed()
    }

    /**
     * Each time the explanation dialog emits, CAMERA is requested again. This repeats until the
     * user grants it or chooses never ask again.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    fun requestPermissionCameraDenied() {
        WaltzDialog.Builder(this)
            .setMessage(R.string.photo_camera_request_permission_dec)
            .show()
            .subscribe {
                requestPermissionCameraWithPermissionCheck()
            }
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    fun requestPermissionCameraNeverAskAgain() {
        showCameraPermissionNeverAskAgainDialog()
    }

    /**
     * The dialog cannot be cancelled by tapping outside. The flag is therefore reset only through
     * OK, which opens the system permission settings, or Cancel, which finishes this activity.
     */
    private fun showCameraPermissionNeverAskAgainDialog() {
        // 다이얼로그가 이미 표시되었다면 중복으로 다이얼로그를 표현하지 않는다.
        if (isAskPermissionShowDialog) {
            return
        }

        val builder = AlertDialog.Builder(this)
            .setPositiveButton(R.string.ok) { _, _ ->
                isAskPermissionShowDialog = false
                openActivitySystemPermissionSetting()
            }
            .setNegativeButton(R.string.cancel) { _, _ ->
                isAskPermissionShowDialog = false
                finish()
            }
            .setCancelable(false)
            .setMessage(R.string.photo_camera_ask_again_request_permission)

        builder.show()
        // Set after show() so a second never-ask-again callback, arriving while the dialog is up,
        // returns early.
        isAskPermissionShowDialog = true
    }

    /**
     * Used below TIRAMISU. It opens the same gallery picker as requestPermissionReadMediaImages.
     */
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun requestPermissionReadStorage() {
        ImageUtil.showGallery(this)
    }

    @OnShowRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun requestPermissionReadStorageRationale(request: PermissionRequest) {
        // 권한을 다시 물어볼 경우 실행되는 callback
        request.proceed()
    }

    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun requestPermissionReadStorageDenied() {
        WaltzDialog.Builder(this)
            .setMessage(R.string.photo_read_storage_request_permission_cut_dec)
            .show()
            .subscribe {
                requestPermissionReadStorageWithPermissionCheck()
            }
    }

    @OnNeverAskAgain(Manifest.permission.READ_EXTERNAL_STORAGE)
    fun requestPermissionReadStorageNeverAskAgain() {
        showReadStoragePermissionNeverAskAgainDialog()
    }

    /**
     * On Android 13 (TIRAMISU) and above, takePhoto routes here instead of the storage permission.
     */
    @NeedsPermission(Manifest.permission.READ_MEDIA_IMAGES)
    fun requestPermissionReadMediaImages() {
        ImageUtil.showGallery(this)
    }

    @OnShowRationale(Manifest.permission.READ_MEDIA_IMAGES)
    fun requestPermissionReadMediaImagesRationale(request: PermissionRequest) {
        // 권한을 다시 물어볼 경우 실행되는 callback
        request.proceed()
    }

    @OnPermissionDenied(Manifest.permission.READ_MEDIA_IMAGES)
    fun requestPermissionReadMediaImagesDenied() {
        WaltzDialog.Builder(this)
            .setMessage(R.string.photo_read_storage_request_permission_cut_dec)
            .show()
            .subscribe {
                requestPermissionReadMediaImagesWithPermissionCheck()
            }
    }

    @OnNeverAskAgain(Manifest.permission.READ_MEDIA_IMAGES)
    fun requestPermissionReadMediaImagesNeverAskAgain() {
        showReadStoragePermissionNeverAskAgainDialog()
    }

    /**
     * Shares isAskPermissionShowDialog with the camera variant, so only one never-ask-again dialog
     * of either kind is on screen at a time.
     */
    private fun showReadStoragePermissionNeverAskAgainDialog() {
        // 다이얼로그가 이미 표시되었다면 중복으로 다이얼로그를 표현하지 않는다.
        if (isAskPermissionShowDialog) {
            return
        }

        val builder = AlertDialog.Builder(this)
            .setPositiveButton(R.string.ok) { _, _ ->
                isAskPermissionShowDialog = false
                openActivitySystemPermissionSetting()
            }
            .setNegativeButton(R.string.cancel) { _, _ ->
                isAskPermissionShowDialog = false
                finish()
            }
            .setCancelable(false)
            .setMessage(R.string.photo_read_storage_ask_again_request_permission)

        builder.show()
        isAskPermissionShowDialog = true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands the result to the PermissionsDispatcher-generated dispatcher, which calls the
        // matching @NeedsPermission, @OnPermissionDenied or @OnNeverAskAgain method. Without this
        // call, no granted request would ever proceed.
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // An outside camera app can run long enough for this activity to be destroyed. Saving the
        // Uri lets the 9091 branch still find the file that app wrote.
        uri?.let { outState.putParcelable(STATE_KEY_PHOTO_URI, it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restored first so a recreated activity still has its capture target.
        savedInstanceState?.getParcelable<Uri>(STATE_KEY_PHOTO_URI)?.let { uri = it }

        val type = intent.getStringExtra(DEF_INTENT_DATA_KEY_IMAGE_CATEGORY)
        // Without a category there is no PhotoType to work with, so the session ends with no
        // result set.
        if (type == null) {
            finish()
            return
        }

        imageType = PhotoType.getItem(type)

        // 메타 데이터가 있다면 생성해서 보관한다.
        val appealCode = intent?.extras?.getString(DEF_INTENT_DATA_KEY_APPEAL_CODE)
        val appealValue = intent?.extras?.getString(DEF_INTENT_DATA_KEY_APPEAL_VALUE)
        // Metadata exists only when both code and value are present; one alone is dropped.
        if (appealCode != null && appealValue != null) {
            metaData = MetadataVo(code = appealCode, value = appealValue)
        }

        // Runs only on a fresh start. After recreation, the fragment manager restores the current
        // fragment and any pending camera or gallery result is still delivered, so starting again
        // would open a second picker.
        if (savedInstanceState == null) {
            if (isShowGuide()) {
                showGuide()
            } else {
                takePhoto()
            }
        }
    }

    /**
     * 이 타입은 가이드를 보여줘야하는 타입인가?
     */
    private fun isShowGuide(): Boolean {
        // 해당 타입의 가이드를 한번이라도 표시했는가?
        return !AppPreferences.isShowPhotoGuide(imageType.category, metaData?.code)
    }

    /**
     * MAIN and APPEAL show a guide fragment; APPEAL needs metaData, and without it nothing is
     * shown. REPORT_USER, PARTY and CERTIFICATES mark their guide as seen before capturing, so
     * isShowGuide is false for them afterwards. SELFIE goes straight to CameraViewActivity without
     * a permission check and without marking anything.
     */
    private fun showGuide() {
        when (imageType) {
            PhotoType.MAIN -> {
                replaceFragment(findViewById<FrameLayout>(R.id.layoutContent).id, MainGuideFragment())
            }
            PhotoType.APPEAL -> {
                metaData?.let {
                    replaceFragment(findViewById<FrameLayout>(R.id.layoutContent).id, AppealGuideFragment.newFragment(it))
                }
            }
            PhotoType.SELFIE -> {
                // 셀피는 가이드 과정 없이 준비한다.
                startCameraView()
            }
            PhotoType.REPORT_USER -> {
                AppPreferences.setPhotoGuide(PhotoType.REPORT_USER.category, metaData?.code)
                takePhoto()
            }
            PhotoType.PARTY -> {
                AppPreferences.setPhotoGuide(PhotoType.PARTY.category, metaData?.code)
                takePhoto()
            }
            PhotoType.CERTIFICATES -> {
                AppPreferences.setPhotoGuide(PhotoType.CERTIFICATES.category, metaData?.code)
                takePhoto()
            }

            else -> {
                takePhoto()
            }
        }
    }

    /**
     * 카메라 및 갤러리를 활성화해서 사진을 준비한다.
     */
    fun takePhoto(selfCameraType: Int? = null) {
        // 셀피 인증일 경우 카메라 타입을 지정할 수 있다.
        if (imageType == PhotoType.SELFIE) {
            // Stored for requestPermissionCamera, which does nothing while this is null. The
            // selfie path therefore only captures when a camera type is passed in.
            this.selfCameraType = selfCameraType
            requestPermissionCameraWithPermissionCheck()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPermissionReadMediaImagesWithPermissionCheck()
        } else {
            requestPermissionReadStorageWithPermissionCheck()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Forwarded before the switch for every request code, so the crop fragment also sees
        // results that are handled here.
        cropImageFragment?.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // 갤러리
            9090 -> {
                if (resultCode == RESULT_OK) {
                    // The gallery returns the picked content Uri in the result Intent. A null data
                    // leaves uri null, and showCropImage then does nothing.
                    this.uri = data?.data
                    showCropImage()
                } else {
                    showBackScreen()
                }
            }
            // 다른 카메라 앱
            9091 -> {
                if (resultCode == RESULT_OK) {
                    // No Uri comes back here. The file was written to the uri saved when the
                    // outside camera was launched.
                    showCropImage()
                } else {
                    showBackScreen()
                }
            }
            // 내 카메라
            CameraViewActivity.DEF_INTENT_REQUEST_CODE_CAMERA_VIEW -> {
                if (resultCode == RESULT_OK) {
                    data?.let {
                        // CameraViewActivity returns a file path, which is decoded straight into a
                        // full bitmap and skips the crop step. If the extra or the decode is null,
                        // nothing happens and the activity stays open.
                        val resultData = it.getParcelableExtra<CameraViewActivity.ResultData>("take_photo_result")
                        resultData?.let {
                            val oriBitmap = BitmapFactory.decodeFile(it.takePhotoUrl)
                            oriBitmap?.let {
                                completedCropImage(it)
                            }
                        }
                    }
                } else {
                    showBackScreen()
                }
            }
            // Returning with this request code restarts photo selection, which checks permissions
            // again.
            11000 -> {
                takePhoto()
            }
        }
    }

    private fun getBitmap(strImageUrl: String): Bitmap? {
        var bitmap: Bitmap?

        // 이미지 로드
        try {
            val url = URL(strImageUrl)
            val conn: HttpURLConnection =
                FirebasePerfUrlConnection.instrument(url.openConnection()) as HttpURLConnection
            conn.setDoInput(true)
            conn.connect()
            val ips: InputStream = conn.getInputStream()
            bitmap = BitmapFactory.decodeStream(ips)
        } catch (e: java.lang.Exception) {
            Dlog.e("get Bitmap Exception : $e")
            bitmap = null
        }
        return bitmap
    }

    /**
     * Handles a cancelled pick. From the crop screen it falls back to the guide if that guide
     * still counts as unseen, and otherwise finishes. With no fragment at all it finishes. With
     * any other fragment, such as a guide, it stays where it is.
     */
    private fun showBackScreen() {
        uri = null

        supportFragmentManager.findFragmentById(findViewById<FrameLayout>(R.id.layoutContent).id)?.let {
            if (it is CropImageFragment) {
                if (isShowGuide()) {
                    showGuide()
                } else {
                    finish()
                }
            }
        } ?: run {
            finish()
        }
    }

    /**
     * Width and height come from the PhotoType. The fragment reference is kept so activity results
     * can be forwarded to it, and it is only placed when newInstance returns non-null.
     */
    fun showCropImage() {
        uri?.let {
            val fragment =
                CropImageFragment.newInstance(imageType.width, imageType.hegiht, it)
            cropImageFragment = fragment
            fragment?.let { replaceFragment(findViewById<FrameLayout>(R.id.layoutContent).id, it) }
        }
    }

    /**
     * Replaces whatever is in layoutContent with a preview of bitmap. Pressing back from the
     * preview rebuilds the crop screen from uri, so uri must still be set then.
     */
    fun showCropPreviewImage(bitmap: Bitmap) {
        replaceFragment(
            findViewById<FrameLayout>(R.id.layoutContent).id, CropPreviewFragment.newInstance(
                imageType.category,
                bitmap
            )
        )
    }

    fun completedCropImage(bitmap: Bitmap) {

        // Stored as a string; a missing or non-numeric value falls back to 90.
        val quantity = AppPreferences.getProfilePhotoWebpQty().toIntOrNull() ?: 90

        val strImgUrl = when (PhotoType.getItem(imageType.category)) {
            PhotoType.MAIN, PhotoType.APPEAL -> {
                // Example: the default 200 gives 200 * 1024 = 204800 bytes.
                val baseSize = (AppPreferences.getProfilePhotoWebpConversionBaseSize().toIntOrNull() ?: 200) * 1024 // 해당 변환 기준의 100%를 byte로 변환
                // MAIN and APPEAL first write a quality-100 JPEG. A 250 KB file exceeds 204800
                // bytes, so it is deleted and replaced by a WEBP at the stored quality. A 150 KB
                // file is kept as JPEG.
                val jpegFilePath = ImageUtil.convertBitmapToWebp(this, bitmap, 100, ImageUtil.ImageType.JPEG)
                // jpeg은 해당 변환 기준의 100%를 넘길 시 webp로 변환. (이하일 경우 jpeg 파일 사용)
                with(File(jpegFilePath)) {
                    if (length() > baseSize) {
                        delete() // 기존 jpeg 파일 제거
                        ImageUtil.convertBitmapToWebp(this@PhotoActivity, bitmap, quantity, ImageUtil.ImageType.WEBP)
                    } else {
                        jpegFilePath
                    }
                }
            }
            else -> {
                // Other types are converted once with the stored quality and the helper's default
                // format.
                ImageUtil.convertBitmapToWebp(this, bitmap, quantity)
            }
        }

        val intent = Intent()
        // The caller reads the saved file path under PHOTO_IMAGE_PATH, plus the appeal tags when
        // metadata exists.
        intent.putExtra(PHOTO_IMAGE_PATH, strImgUrl)
        metaData?.let {
            intent.putExtra(PHOTO_TAG_CODE, it.code)
            intent.putExtra(PHOTO_TAG_VALUE, it.value)
        }
        // 리턴 전 파라미터 중 strImgUrl을 다시 보내 준다.
        setResult(-1111, intent)
        // The result code set just above is -1111, not RESULT_OK (-1), so callers have to match on
        // that value to receive this data.
        finish()
    }

    /**
     * Steps back one screen. From crop it reopens the picker; from preview it rebuilds the crop
     * from uri; from a guide or an empty container it finishes.
     */
    override fun onBackPressed() {
        supportFragmentManager.findFragmentById(findViewById<FrameLayout>(R.id.layoutContent).id)?.let {
            if (it is CropImageFragment) {
                takePhoto()
            } else if (it is CropPreviewFragment) {
                showCropImage()
            } else {
                finish()
            }
        } ?: run {
            finish()
        }
    }

    companion object {
        // intent extras key
        const val DEF_INTENT_DATA_KEY_IMAGE_CATEGORY: String = "imageTypeCode"
        const val DEF_INTENT_DATA_KEY_APPEAL_CODE: String = "appealCode"
        const val DEF_INTENT_DATA_KEY_APPEAL_VALUE: String = "appealValue"
        const val DEF_INTENT_DATA_KEY_CAMERA_TYPE: String = "cameraType"

        // request code
        const val DEF_INTENT_REQUEST_CODE_PHOTO_ACTIVITY = 10002

        // camera type
        const val DEF_CAMERA_TYPE_OTHER_APP: Int = 0 // 다른 카메라 앱 사용
        const val DEF_CAMERA_TYPE_MY_CAMERA: Int = 1 // 내 카메라 사용

        const val PHOTO_IMAGE_PATH: String = "PHOTO_IMAGE_PATH"
        const val PHOTO_TAG_CODE: String = "PHOTO_TAG_CODE"
        const val PHOTO_TAG_VALUE: String = "PHOTO_TAG_VALUE"

        /**
         * Bundle key that carries uri across recreation.
         */
        private const val STATE_KEY_PHOTO_URI: String = "state_photo_uri"

        /**
         * 사진 타입을 통해서 지정된 값으로 사진을 선택할 수 있다.
         * @param imageType 사진 관련 타입.
         * @param metadataVo - 어필 정보 meta값 이다. meta값이 널값이면 intent에 추가하지 않는다.
         */
        fun getIntent(context: Context, imageType: PhotoType, metadataVo: MetadataVo? = null) : Intent {
            // The category string is the only extra onCreate requires. onCreate keeps the metadata
            // only when both of its fields are non-null.
            val intent = Intent(context, PhotoActivity::class.java)
            intent.putExtra(DEF_INTENT_DATA_KEY_IMAGE_CATEGORY, imageType.category)
            metadataVo?.let {
                intent.putExtra(DEF_INTENT_DATA_KEY_APPEAL_CODE, it.code)
                intent.putExtra(DEF_INTENT_DATA_KEY_APPEAL_VALUE, it.value)
            }
            return intent
        }
    }
}
