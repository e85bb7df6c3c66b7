/*
 * Robolectric tests for the profile photo flows: the main photo from the gallery, the selfie from
 * the camera, album photos under a tag, deleting and restoring an approved main photo, stepping
 * back inside the photo screen, and mapping replies that omit a photo group. A test opens the
 * management screen on a tab, taps a photo slot and builds the PhotoActivity it started. It then
 * feeds in gallery or camera results through the shadow, crops with pickAndCrop, and returns the
 * photo screen's result to the management screen. Server state is read back through serverPhotos,
 * which takes each category's "<category>PhotoList" array.
 */
package com.calnelor.go.profile

import com.calnelor.go.testing.findText
import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import com.calnelor.go.R
import com.calnelor.go.common.enum_.PhotoType
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.ProfilePhotoApi
import com.calnelor.go.data.remote.model.profile.ProfilePhotoModel
import com.calnelor.go.data.remote.model.profile.selectUserProfilePhoto.SelectUserProfilePhoto
import com.calnelor.go.data.repository.ProfilePhotoRepositoryImpl
import com.calnelor.go.presentation.view.camera.CameraViewActivity
import com.calnelor.go.presentation.view.photo.PhotoActivity
import com.calnelor.go.presentation.view.photo.PhotoItemView
import com.calnelor.go.presentation.view.photo.appeal.AppealPhotoFragment
import com.calnelor.go.presentation.view.photo.crop.CropImageFragment
import com.calnelor.go.presentation.view.photo.guide.MainGuideFragment
import com.calnelor.go.presentation.view.profile.ProfileManagementActivity
import com.calnelor.go.testing.startMain
import com.calnelor.go.testing.waitUntil
import com.google.gson.Gson
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class ProfilePhotoTest {

    /** The management screen on the tab with this title. */
    private fun openManagementAt(tab: String): ProfileManagementActivity {
        // The code lists are loaded before the main screen starts, as in ProfileManageTest.
        loadProfileCodes()
        val main = startMain()
        main.findViewById<TextView>(R.id.tvManageProfile).performClick()
        val manage = startNext(main, ProfileManagementActivity::class.java)
        // The tab is chosen by tapping its shown title.
        tap(manage, tab)
        // The photos page takes taps once it has loaded my photos, and with them whether I may edit them.
        if (tab == "Profile photos") waitUntil { manage.findViewById<PhotoItemView>(R.id.viewItemMain).stateItem.isEdit }
        return manage
    }

    /** A picture file as the gallery or the camera leaves it. */
    private fun picture(dir: File, name: String) = File(dir, name).also { ImageIO.write(BufferedImage(600, 800, BufferedImage.TYPE_INT_RGB), "png", it) }

    /** My photos of one category on the server. */
    private fun serverPhotos(category: String) = JSONObject(RetrofitUtils.provideRetrofit().create(ProfilePhotoApi::class.java)
        .selectUserProfilePhoto(category).execute().body()!!.string()).getJSONObject("data").getJSONArray(category + "PhotoList")

    /** Picks the file in the gallery the photo screen opened, then crops it and confirms the crop. */
    private fun pickAndCrop(photo: PhotoActivity, file: File) {
        // nextStartedActivityForResult takes the gallery request off the queue. It must be a pick
        // over external images.
        val gallery = shadowOf(photo).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, gallery.intent.action)
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.intent.data)
        // The file's URI is delivered as the picked image.
        shadowOf(photo).receiveResult(gallery.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        // The right button reads "Crop" once the picked image is shown. The first click crops and
        // relabels it "Done", and the second click confirms.
        waitUntil { photo.findViewById<TextView>(R.id.tvBtnRight).text.toString() == "Crop" }
        photo.findViewById<View>(R.id.btnRight).performClick()
        waitUntil { photo.findViewById<TextView>(R.id.tvBtnRight).text.toString() == "Done" }
        photo.findViewById<View>(R.id.btnRight).performClick()
        idle()
    }

    @Test
    fun mainPhotoFromTheGalleryIsCroppedAndUploaded() {
        joinAndSignIn()
        val manage = openManagementAt("Profile photos")
        // The click goes to layoutContent inside the photo slot, not to the slot view itself.
        manage.findViewById<PhotoItemView>(R.id.viewItemMain).findViewById<View>(R.id.layoutContent).performClick()
        idle()
        val (intent, photo) = startNextForResult(manage, PhotoActivity::class.java)
        // The photo screen learns which kind of photo it handles from the category string extra.
        assertEquals(PhotoType.MAIN.category, intent.getStringExtra(PhotoActivity.DEF_INTENT_DATA_KEY_IMAGE_CATEGORY))

        // "Upload" first asks for READ_MEDIA_IMAGES. Robolectric only records the request, so the
        // grant is set on the application and the result callback is called by hand.
        tap(photo, "Upload")
        // The system asks for the photo permission; the user allows it.
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadowOf(photo).lastRequestedPermission.requestedPermissions[0])
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        photo.onRequestPermissionsResult(shadowOf(photo).lastRequestedPermission.requestCode,
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES), intArrayOf(PackageManager.PERMISSION_GRANTED))
        pickAndCrop(photo, picture(photo.cacheDir, "pick.png"))
        // After the confirmed crop, the photo screen finishes itself.
        assertTrue(photo.isFinishing)
        // The result code is -1111, not RESULT_OK.
        assertEquals(-1111, shadowOf(photo).resultCode)

        returnResult(manage, intent, photo)
        // The upload has finished once the server lists one main photo.
        waitUntil { serverPhotos("main").length() == 1 }
        // The main-photo advice stops showing once a main photo exists.
        waitUntil { manage.findViewById<View>(R.id.gpPhotoMainAdvice).visibility != View.VISIBLE }
    }

    @Test
    fun selfieGoesStraightToTheCameraAndItsShotIsUploaded() {
        joinAndSignIn()
        val manage = openManagementAt("Profile photos")
        manage.findViewById<PhotoItemView>(R.id.viewItemSelfie).findViewById<View>(R.id.layoutContent).performClick()
        idle()
        val (intent, photo) = startNextForResult(manage, PhotoActivity::class.java)
        assertEquals(PhotoType.SELFIE.category, intent.getStringExtra(PhotoActivity.DEF_INTENT_DATA_KEY_IMAGE_CATEGORY))
        // The in-app camera is the device's: it hands back the file it saved.
        val camera = shadowOf(photo).nextStartedActivityForResult
        // For a selfie, the photo screen starts CameraViewActivity with its own request code at
        // once, with no guide step in between.
        assertEquals(CameraViewActivity::class.java.name, camera.intent.component!!.className)
        assertEquals(CameraViewActivity.DEF_INTENT_REQUEST_CODE_CAMERA_VIEW, camera.requestCode)
        val shot = picture(photo.cacheDir, "shot.png")
        // The camera's result is a ResultData holding the saved file's path, under
        // DEF_INTENT_DATA_KEY_TAKE_PHOTO_RESULT.
        shadowOf(photo).receiveResult(camera.intent, Activity.RESULT_OK,
            Intent().putExtra(CameraViewActivity.DEF_INTENT_DATA_KEY_TAKE_PHOTO_RESULT, CameraViewActivity.ResultData(shot.path)))
        // The result is set straight from the shot, without a crop step.
        assertEquals(-1111, shadowOf(photo).resultCode)
        returnResult(manage, intent, photo)
        // The management screen sets its own result once the upload is handled, so the server is
        // checked after that.
        waitUntil { shadowOf(manage).resultIntent != null }
        assertEquals(1, serverPhotos("selfie").length())
        assertTrue(shadowOf(manage).resultIntent.getParcelableExtra<ProfileManagementActivity.ChangeState>("profile_change_photo_state")!!.changeSelfPhoto)

        // A shot the user backs out of closes the photo screen without a result.
        val again = Robolectric.buildActivity(PhotoActivity::class.java, PhotoActivity.getIntent(manage, PhotoType.SELFIE)).setup().get()
        // Built directly, the selfie screen has already started the camera during setup, so the
        // queued request is the camera's, answered here with RESULT_CANCELED.
        shadowOf(again).receiveResult(shadowOf(again).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertTrue(again.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).resultCode)
    }

    @Test
    fun appealPhotoIsAddedUnderTheTagItWasPickedFor() {
        joinAndSignIn()
        // The album holds one photo already, under another tag.
        val first = picture(RuntimeEnvironment.getApplication().cacheDir, "first.png")
        // The existing album photo is uploaded under tag "2", so a photo added under "#Travel" is
        // the second in the list.
        ProfilePhotoRepositoryImpl().uploadProfileImage(PhotoType.APPEAL.category, "2", first).blockingGet()
        // With the permission granted beforehand, "Upload" goes straight to the gallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val manage = openManagementAt("Photo album")
        tap(manage, "#Travel")
        val (intent, photo) = startNextForResult(manage, PhotoActivity::class.java)
        // The "#Travel" tag reaches the photo screen as appeal code "1".
        assertEquals("1", intent.getStringExtra(PhotoActivity.DEF_INTENT_DATA_KEY_APPEAL_CODE))
        assertTrue(findText(photo.window.decorView, "#Travel") != null)
        tap(photo, "Upload")
        pickAndCrop(photo, picture(photo.cacheDir, "trip.png"))
        // The same code comes back under PHOTO_TAG_CODE in the photo screen's result.
        assertEquals("1", shadowOf(photo).resultIntent.getStringExtra(PhotoActivity.PHOTO_TAG_CODE))

        returnResult(manage, intent, photo)
        waitUntil { serverPhotos("appeal").length() == 2 }
        // The new photo is at index 1 and carries appealTagId "1".
        assertEquals("1", serverPhotos("appeal").getJSONObject(1).getString("appealTagId"))
        // The tag's count view sits beside the tag text, under the same parent.
        val travel = findText(manage.window.decorView, "#Travel")!!.parent as View
        waitUntil { travel.findViewById<TextView>(R.id.tvTagCount).text.toString() == "1" }
        // The album holds the new photo under its own key, the one a reorder sends.
        val keys = (0 until 2).map { serverPhotos("appeal").getJSONObject(it).getString("photoItemKey") }
        // The keys are read from the photo adapter of the single AppealPhotoFragment.
        val album = manage.supportFragmentManager.fragments.filterIsInstance<AppealPhotoFragment>().single().adapter!!.photoAdapter
        waitUntil { album.getPhotoKeys().size == 2 }
        // The keys are compared sorted, since only the set of keys is checked, not their order.
        assertEquals(keys.sorted(), album.getPhotoKeys().sorted())
    }

    @Test
    fun deletedApprovedMainPhotoIsKeptToRestore() {
        joinAndSignIn()
        val file = picture(RuntimeEnvironment.getApplication().cacheDir, "main.png")
        // The main photo is stored before the screen opens, so the slot shows its delete icon once
        // loaded.
        ProfilePhotoRepositoryImpl().uploadProfileImage(PhotoType.MAIN.category, null, file).blockingGet()
        val manage = openManagementAt("Profile photos")
        val main = manage.findViewById<PhotoItemView>(R.id.viewItemMain)
        waitUntil { main.findViewById<View>(R.id.ivDelete).visibility == View.VISIBLE }

        // Deleting the main photo keeps it on the server with mainPhotoBackup "1" and shows the
        // restore layout.
        main.findViewById<View>(R.id.ivDelete).performClick()
        waitUntil { manage.findViewById<View>(R.id.layoutBackup).visibility == View.VISIBLE }
        assertEquals("1", serverPhotos("main").getJSONObject(0).getString("mainPhotoBackup"))
        // The change is reported in the management screen's result under changeMainPhoto.
        assertTrue(shadowOf(manage).resultIntent.getParcelableExtra<ProfileManagementActivity.ChangeState>("profile_change_photo_state")!!.changeMainPhoto)

        // Tapping the restore layout brings the photo back. mainPhotoBackup becomes "", and the
        // layout is hidden.
        manage.findViewById<View>(R.id.layoutBackup).performClick()
        waitUntil { org.robolectric.shadows.ShadowToast.getTextOfLatestToast() == "The main photo has been changed." }
        assertEquals("", serverPhotos("main").getJSONObject(0).getString("mainPhotoBackup"))
        assertEquals(View.GONE, manage.findViewById<View>(R.id.layoutBackup).visibility)
    }

    @Test
    fun photoScreenStepsBackFromTheGalleryAndTheCrop() {
        joinAndSignIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        val app = RuntimeEnvironment.getApplication()
        // Without a photo kind the screen closes at once.
        assertTrue(Robolectric.buildActivity(PhotoActivity::class.java, Intent(app, PhotoActivity::class.java)).setup().get().isFinishing)

        val photo = Robolectric.buildActivity(PhotoActivity::class.java, PhotoActivity.getIntent(app, PhotoType.MAIN)).setup().get()
        tap(photo, "Upload")
        // Cancelling the gallery keeps the screen open on its guide fragment.
        shadowOf(photo).receiveResult(shadowOf(photo).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertTrue(photo.supportFragmentManager.findFragmentById(R.id.layoutContent) is MainGuideFragment)
        assertTrue(!photo.isFinishing)

        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // the button takes one tap a second
        tap(photo, "Upload")
        // A picked file moves the screen on to the crop fragment after idle.
        shadowOf(photo).receiveResult(shadowOf(photo).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(Uri.fromFile(picture(photo.cacheDir, "pick.png"))))
        idle()
        assertTrue(photo.supportFragmentManager.findFragmentById(R.id.layoutContent) is CropImageFragment)
        // Back from the crop steps back by starting a fresh gallery pick, not by closing the
        // screen.
        photo.onBackPressed()
        assertEquals(Intent.ACTION_PICK, shadowOf(photo).nextStartedActivityForResult.intent.action)
    }

    /** A photo reply may leave out a group that was not asked for, as the appeal tab asks for its own alone. */
    @Test
    fun aPhotoReplyWithoutAGroupMapsThatGroupAsEmpty() {
        // The reply holds only appealPhotoList. Both reply classes must map the absent main and
        // selfie groups to empty lists.
        val reply = """{"photoEditState":"y","appealPhotoList":[]}"""
        val photos = Gson().fromJson(reply, SelectUserProfilePhoto::class.java).mapperToProfilePhotoInfoVo()
        assertTrue(photos.mainPhotoList.isEmpty() && photos.selfiePhotoList.isEmpty())
        val profile = Gson().fromJson(reply, ProfilePhotoModel.ProfileResponse::class.java).mapperToProfilePhotoInfoVo()
        assertTrue(profile.mainPhotoList.isEmpty() && profile.selfiePhotoList.isEmpty())
    }
}
