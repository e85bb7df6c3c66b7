/*
 * Runs the profile photo screen, which has one selfie slot, one main-photo slot and an optional
 * backup main photo, during both first-time profile setup and later editing. On the first resume
 * and on each reload it fetches both photo categories from the server. It then fills the two
 * PhotoItemView slots, stores the backup item and the edit permission, picks which review-guide
 * bubble to show, and may play an intro video once. Picking a photo opens PhotoActivity for a
 * result, and the returned path goes to the matching upload use case. Deleting a photo and
 * restoring the backup go through their own use cases, then update the slots, the backup field and
 * the host activity's change flags.
 */
package com.calnelor.go.presentation.view.profile.fragment_new.photo

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import com.bumptech.glide.request.RequestOptions
import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.PhotoInspState
import com.calnelor.go.common.enum_.PhotoType
import com.calnelor.go.common.enum_.PhotoUploadState
import com.calnelor.go.common.enum_.ProfileType
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.ImageUtil
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.ProfilePhotoApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.profile.selectUserProfilePhoto.SelectUserProfilePhoto
import com.calnelor.go.domain.model.vo.ProfileImageVo
import com.calnelor.go.domain.usecase.profile.photo.BackupImageAsMainPhotoUseCase
import com.calnelor.go.domain.usecase.profile.photo.DeleteProfilePhotoUseCase
import com.calnelor.go.domain.usecase.profile.photo.MainPhotoUploadUseCase
import com.calnelor.go.domain.usecase.profile.photo.SelfiePhotoUploadUseCase
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.photo.PhotoActivity
import com.calnelor.go.presentation.view.photo.PhotoItem
import com.calnelor.go.presentation.view.photo.PhotoItemView
import com.calnelor.go.presentation.view.photo.viewer.PhotoViewActivity
import com.calnelor.go.presentation.view.profile.ProfileManagementActivity
import com.calnelor.go.presentation.view.profile.activity.add.InitActivity
import com.calnelor.go.presentation.view.profile.activity.edit.EditActivity
import com.calnelor.go.presentation.view.profile.fragment_new.BaseProfileFragment
import com.calnelor.go.presentation.view.profile.fragment_new.ProfileEditMode
import com.calnelor.go.presentation.widget.WaltzDialog
import com.calnelor.go.presentation.widget.WaltzToast
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.fragment_main_photo.*
import okhttp3.ResponseBody
import retrofit2.Call

class PhotoFragment: BaseProfileFragment() {

    /**
     * Argument key for the PhotoFragmentDTO, plus the two request codes. The request codes are
     * passed to startActivityForResult and matched again in onActivityResult to route the picked
     * path to the selfie upload or the main-photo upload.
     */
    companion object {

        /**
         * DTO
         */
        const val DEF_FRAGMENT_DATA_KEY_PHOTO_FRAGMENT_DATA = "photo_fragment_data"

        /**
         * 셀피 요청
         */
        const val REQUEST_SELFIE_PHOTO = 1010

        /**
         * 메인사진 요청
         */
        const val REQUEST_MAIN_PHOTO = 1011
    }

    /**
     * Edit permission taken from the server's photoEditState on each successful load; false until
     * the first response arrives. regBackupImage refuses to restore while it is false.
     */
    private var isEditable = false

    /**
     * Last server response. It is assigned only in the success callback, so reading it before the
     * first response throws; playVideo's teardown reads it inside a try.
     */
    private lateinit var selectUserProfilePhoto: SelectUserProfilePhoto

    /**
     * Player captured in the video's prepared callback so the mute button can change its volume
     * and teardown can stop it; null when no video is playing.
     */
    private var mediaPlayer: MediaPlayer? = null

    /**
     * Approved main photo kept as a restorable backup. Every assignment, including null, runs
     * refreshBackupLayout so the backup thumbnail row follows the value.
     */
    var mainBackupPhotoItem: PhotoItem? = null
        set(value) {
            // The value is stored before the layout refresh, because refreshBackupLayout reads
            // this field.
            field = value
            refreshBackupLayout()
        }

    /**
     * Set after the first resume so that returning to the screen does not refetch; reloadFragment
     * fetches regardless of this flag.
     */
    private var initLoad = false

    /**
     * Mute toggle state for the intro video. It starts false, so the first tap mutes.
     */
    private var isMute: Boolean = false

    /**
     * 프로필 설정 모드
     *
     */
    override fun mode(): ProfileEditMode {
        // Requires the arguments to hold a PhotoFragmentDTO under the key with a non-null mode;
        // otherwise the !! throws. reConnectedWidget, refreshBackupLayout and isShowNextStep all
        // branch on this value.
        return arguments?.getParcelable<PhotoFragmentDTO>(DEF_FRAGMENT_DATA_KEY_PHOTO_FRAGMENT_DATA)?.profileEditMode!!
    }

    /**
     * 프로필 설정 타입
     *
     */
    override fun profileType(): ProfileType {
        // Same precondition as mode(): the DTO and its profileType must be present.
        return arguments?.getParcelable<PhotoFragmentDTO>(DEF_FRAGMENT_DATA_KEY_PHOTO_FRAGMENT_DATA)?.profileType!!
    }

    override fun callOnBackPress() {
        // Back press closes the whole host activity rather than popping this fragment.
        requireActivity().finish()
    }

    override fun currentFragmentName(): String {
        // Screen code passed to ResponseUtil along with each photo request.
        return ViewCodeState.프로필_사진.viewCode
    }

    /**
     * Any other result code returns before the extras are read, so no upload starts. The path
     * extra must be present, or nothing happens.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        //사진 선택 화면의 결과 코드
        if (resultCode != -1111) return

        // A request code that matches neither constant is ignored even if a path came back.
        data?.extras?.getString("PHOTO_IMAGE_PATH")?.let { imagePath ->
            when (requestCode) {
                // The selfie path goes to the selfie upload and the main path to the main upload;
                // each marks its own slot as uploading.
                REQUEST_SELFIE_PHOTO -> uploadSelfiePhoto(imagePath)
                REQUEST_MAIN_PHOTO -> uploadMainPhoto(imagePath)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root is kept in fragmentRootView, and the non-null assertion returns that same
        // inflated view.
        fragmentRootView = inflater.inflate(R.layout.fragment_main_photo, container, false)
        return fragmentRootView!!
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // While hosted by InitActivity, RESULT_OK is set as soon as the view exists, whether or
        // not a photo gets uploaded.
        super.onViewCreated(view, savedInstanceState)

        (activity as? InitActivity)?.setResult(Activity.RESULT_OK)

        // Wires the buttons and resets both slots to empty items; the server data that fills them
        // arrives later, from onResume.
        reConnectedWidget()
    }

    /**
     * 광고 비디오 보여주기
     */
    private fun showVideo(videoUrl: String) {
        // Plays only for a non-empty, syntactically valid URL, only inside InitActivity, and only
        // while the shown-video preference is false.
        if (videoUrl.isNotEmpty() && URLUtil.isValidUrl(videoUrl)) {
            if (activity is InitActivity && !AppPreferences.isShowInitVideo()) {
                // The flag is set before playback starts, so later loads skip the video even if
                // this playback is stopped early.
                AppPreferences.setShowInitVideo(true)
                playVideo(videoUrl)
            }
        }
    }

    /**
     * 프로필 초기 등록 광고 비디오 보여주기
     */
    private fun playVideo(videoUrl: String?) {
        // A non-null URL starts playback; null is the teardown path. Completion, the stop button
        // and the bottom button all call it with null.
        if (videoUrl != null) {
            // The video overlay becomes visible right away, before the media is prepared.
            clPhotoInitVideoRoot.visibility = View.VISIBLE

            vvPhotoInitVideo.setVideoURI(Uri.parse(videoUrl))
            // When playback finishes, the screen returns to its normal state through the same
            // teardown used by the stop button.
            vvPhotoInitVideo.setOnCompletionListener {
                playVideo(null)
            }
            // The setup below runs only once the media is prepared: the main-photo advice is
            // hidden, playback starts, and the bottom button turns into a stop-video button.
            vvPhotoInitVideo.setOnPreparedListener {
                gpPhotoMainAdvice.visibility = View.INVISIBLE
                // The player is kept so the mute toggle and teardown can reach it after this
                // callback returns.
                mediaPlayer = it
                mediaPlayer?.start()
                setBottomBtn(true)
                // Each tap flips isMute and sets both channel volumes to 0 or 1 together, with the
                // matching button image.
                btnSoundControl.setOnClickListener {
                    if (isMute) {
                        btnSoundControl.setBackgroundResource(R.drawable.btn_sound_on)
                        mediaPlayer?.setVolume(1f, 1f)
                        isMute = false
                    } else {
                        btnSoundControl.setBackgroundResource(R.drawable.btn_sound_off)
                        mediaPlayer?.setVolume(0f, 0f)

                        isMute = true
                    }
                }
            }
        } else {

            // Any exception here is swallowed, which also covers reading the response field before
            // the first load has finished.
            try {
                //메인사진이 없으면 안내 보이기
                if (selectUserProfilePhoto.mainPhotoList?.isEmpty() == true) {
                    gpPhotoMainAdvice.visibility = View.VISIBLE
                }

                // The player is stopped and dropped, the URI is cleared, and the bottom button
                // goes back to the next-step action.
                mediaPlayer?.stop()
                mediaPlayer = null
                vvPhotoInitVideo.setVideoURI(null)
                btnBottom.text = getString(R.string.next)
                clPhotoInitVideoRoot.visibility = View.GONE
                setBottomBtn(false)
            } catch (e: Exception) {
                // nothing...
            }
        }
    }

    /**
     * The first resume fetches the main and selfie photos together; later resumes keep what is
     * already shown.
     */
    override fun onResume() {
        super.onResume()

        // Returning here on later resumes means an upload result from PhotoActivity updates only
        // its own slot and does not trigger a full refetch.
        if (initLoad) return

        selectUserProfilePhoto(arrayListOf(PhotoType.MAIN.category, PhotoType.SELFIE.category))
        initLoad = true
    }

    /**
     * Refetches both categories without the initLoad guard. It is also used as ResponseUtil's
     * trailing callback in selectUserProfilePhoto.
     */
    override fun reloadFragment() {
        super.reloadFragment()

        //사진 다시 불러오기
        selectUserProfilePhoto(arrayListOf(PhotoType.MAIN.category, PhotoType.SELFIE.category))
    }

    /**
     * setBtn runs first so the click observers are in place. The mode then decides whether the
     * setup title and next button or the edit hint are shown. EDIT shows the hint and hides the
     * title and next button. INIT shows the title and next button and hides the hint. Any other
     * mode leaves the layout as inflated.
     */
    private fun reConnectedWidget() {
        //버튼세팅
        setBtn()

        //모드별로 처리
        when (mode()) {

            //초기 프로필 등록
            ProfileEditMode.INIT -> {
                btnBottom.visibility = View.VISIBLE
                tvTitle.visibility = View.VISIBLE
                tvSubMessage1.visibility = View.VISIBLE
                tvSubMessage2.visibility = View.GONE
            }

            //프로필 수정
            ProfileEditMode.EDIT -> {
                btnBottom.visibility = View.GONE
                tvTitle.visibility = View.GONE
                tvSubMessage1.visibility = View.GONE
                tvSubMessage2.visibility = View.VISIBLE
            }

            //처리안함
            else -> {
                //nothing..
            }
        }

        // Each slot starts as an empty item of its type. The server response later replaces these
        // items through setPhotoItem.
        viewItemSelfie.setPhotoItem(PhotoItem(PhotoType.SELFIE))
        // The host must be a BaseActivity; the plain cast throws for any other host.
        viewItemSelfie.baseActivity = (activity as BaseActivity)

        viewItemMain.setPhotoItem(PhotoItem(PhotoType.MAIN))
        viewItemMain.baseActivity = (activity as BaseActivity)
    }

    /**
     * True turns the bottom button into a video-stop control. False makes it a next-step button
     * that moves InitActivity on only after isShowNextStep passes.
     */
    private fun setBottomBtn(isShowVideo: Boolean) {
        if (isShowVideo) {
            btnBottom.text = getString(R.string.init_activity_photo_fragment_stop_video)
            // throttleFirst on the main thread lets through at most one tap per second, so a
            // double tap cannot fire the action twice.
            btnBottom.clicks()
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe {
                    playVideo(null)
                }
        } else {
            btnBottom.text = getString(R.string.next)
            btnBottom.clicks()
                .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe {
                    // isShowNextStep shows its own toast when it refuses. Advancing also needs
                    // INIT mode and an InitActivity host.
                    if (isShowNextStep()) {
                        if (mode() == ProfileEditMode.INIT) {
                            //초기 프로필 등록
                            when (activity) {
                                is InitActivity -> {
                                    (activity as InitActivity).nextStep()
                                }
                            }
                        }
                    }
                }
        }
    }


    /**
     * 사진 업로드 버튼 세팅
     */
    private fun setBtn() {

        // InitActivity gets the next-step handler. In EditActivity the text and enabled state are
        // set, but no click handler is attached here.
        when (activity) {
            is InitActivity -> {
                btnBottom.text = getString(R.string.next)
                btnBottom.isEnabled = true
                setBottomBtn(false)
            }
            is EditActivity -> {
                btnBottom.text = getString(R.string.edit)
                btnBottom.isEnabled = true
            }
        }

        // Selfie slot events. UPLOAD opens the picker, RE_UPLOAD resends the slot's local path,
        // INSP hides the left bubble, and DELETE removes the photo. DETAIL opens the viewer, but
        // only for a rejected selfie.
        viewItemSelfie.clickEvent().observe {
            when (it) {
                PhotoItemView.CLICK_EVENT.UPLOAD -> {
                    // The picked path comes back through onActivityResult under
                    // REQUEST_SELFIE_PHOTO.
                    startActivityForResult(
                        PhotoActivity.getIntent(
                            requireContext(),
                            PhotoType.SELFIE
                        ), REQUEST_SELFIE_PHOTO
                    )
                }

                PhotoItemView.CLICK_EVENT.RE_UPLOAD -> {
                    // RE_UPLOAD resends the slot's own local path; if there is none, an empty path
                    // is passed on.
                    uploadSelfiePhoto(viewItemSelfie.stateItem.imgPath ?: "")
                }

                PhotoItemView.CLICK_EVENT.INSP -> {
                    //거절사유, 심사중 안내 숨기기
                    GroupInspGuideLeft.visibility = View.GONE
                }

                PhotoItemView.CLICK_EVENT.DELETE -> {
                    deletePhoto(viewItemSelfie.stateItem)
                }

                PhotoItemView.CLICK_EVENT.DETAIL -> {

                    //거절된 사진만 상세보기
                    val photoItem = viewItemSelfie.stateItem
                    // Only REJECT opens the viewer. Every other review state ignores the detail
                    // tap.
                    when (photoItem.inspState) {
                        PhotoInspState.REJECT -> {
                            showDetailPhoto(
                                photoItem = viewItemSelfie.stateItem
                            )
                        }

                        else -> {
                            //nothing..
                        }
                    }
                }
                else -> {}
            }
        }

        // Main slot events follow the selfie ones, except that DETAIL opens the viewer in every
        // review state.
        viewItemMain.clickEvent().observe {
            when (it) {
                PhotoItemView.CLICK_EVENT.UPLOAD -> {
                    startActivityForResult(
                        PhotoActivity.getIntent(
                            requireContext(),
                            PhotoType.MAIN
                        ), REQUEST_MAIN_PHOTO
                    )
                }

                PhotoItemView.CLICK_EVENT.RE_UPLOAD -> {
                    uploadMainPhoto(viewItemMain.stateItem.imgPath ?: "")
                }

                PhotoItemView.CLICK_EVENT.INSP -> {
                    //거절사유, 심사중 안내 숨기기
                    GroupInspGuideRight.visibility = View.GONE
                }

                PhotoItemView.CLICK_EVENT.DELETE -> {
                    deletePhoto(viewItemMain.stateItem)
                }

                // This is the main slot's DETAIL case, so no review-state check is made before
                // opening the viewer.
                PhotoItemView.CLICK_EVENT.DETAIL -> {
                    showDetailPhoto(
                        photoItem = viewItemMain.stateItem
                    )
                }
                else -> {}
            }
        }

        //메인사진 복원 업로드
        layoutBackup.clicks()
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                // Taps on the backup row are throttled to one per second before the restore checks
                // run.
                regBackupImage()
            }
    }

    /**
     * 백업이미지 갱신
     */
    private fun refreshBackupLayout() {

        //초기 등록 모드에서는 백업 표시 안함
        if (mode() == ProfileEditMode.INIT) return

        // backupPhoto is the Disposable from the thumbnail click subscription, so it is non-null
        // exactly when a backup item exists. In INIT mode the method returned above, and the row
        // keeps whatever visibility it had.
        val backupPhoto: Disposable? = mainBackupPhotoItem?.let { backupImage ->
            layoutBackup.visibility = View.VISIBLE

            //이미지 로드
            ImageUtil.loader(requireContext())
                ?.load(backupImage.imgUrlThumbnail)
                ?.apply(RequestOptions().circleCrop())
                ?.into(ivBackupPhoto)

            // Tapping the round thumbnail opens the backup image in the full-screen viewer.
            ivBackupPhoto.clicks()
                .subscribe {

                    //사진 상세보기
                    showDetailPhoto(backupImage)
                }
        }

        //백업 제거
        backupPhoto ?: run {
            // With no backup item, the let block is skipped and the row is hidden.
            layoutBackup.visibility = View.GONE
        }
    }

    /**
     * 이미지 상세 보기
     *
     * @param photoItem
     */
    private fun showDetailPhoto(photoItem: PhotoItem) {
        // The viewer gets a one-item list. It prefers imgUrlBase, then the local imgPath, and
        // falls back to an empty string when both are null.
        startActivity(
            PhotoViewActivity.getIntent(
                requireContext(), arrayListOf(photoItem.imgUrlBase ?: photoItem.imgPath ?: "")
            )
        )
    }

    /**
     * 이미지 삭제
     * 서버 삭제 후 Item 삭제
     *
     * @param photoItem
     */
    private fun deletePhoto(photoItem: PhotoItem) {

        // The slot's delete call reports success as a Boolean, and the local state changes only
        // when it is true. A type that is neither MAIN nor SELFIE does nothing.
        if (photoItem.photoType == PhotoType.MAIN) {
            //메인사진
            viewItemMain.deleteImage(DeleteProfilePhotoUseCase()).observe { isDeleted ->
                if (isDeleted) {
                    // This runs before the backup check below, because removePhotoItem may turn an
                    // approved main photo into the backup. Example: delete an APPROVAL main photo
                    // with no backup yet; it becomes the backup, so the advice stays invisible.
                    removePhotoItem(photoItem)

                    //프로필 갱신
                    (activity as? ProfileManagementActivity)?.refreshItem(0)
                    // True flags a main-photo change on the host activity.
                    changePhotoState(true)

                    when (mainBackupPhotoItem) {
                        null -> {

                        }

                        else -> {
                            //안내메시지 제거
                            gpPhotoMainAdvice.visibility = View.INVISIBLE
                        }
                    }

                    //안내 메시지 보이기
                    if (mainBackupPhotoItem == null) {
                        // With no backup to fall back on, the empty-main advice is shown again.
                        gpPhotoMainAdvice.visibility = View.VISIBLE
                    }

                }
            }
        } else if (photoItem.photoType == PhotoType.SELFIE) {
            //셀피
            viewItemSelfie.deleteImage(DeleteProfilePhotoUseCase()).observe { isDeleted ->
                if (isDeleted) {
                    // The selfie slot is reset, the description block is refreshed, and a selfie
                    // change is flagged on the host.
                    removePhotoItem(photoItem)

                    checkSelfPhotoInspShowText(PhotoInspState.NOT_REGISTERED)
                    changePhotoState(false)
                }
            }
        }

    }

    /**
     * Only a ProfileManagementActivity host records changes; any other host, or no host, is left
     * untouched.
     */
    private fun changePhotoState(isMainPhoto: Boolean) {
        when (val parent = activity) {
            null -> {}
            else -> {
                // The flags only ever get set to true, so a main change and then a selfie change
                // leave both flags true in the result.
                if (parent is ProfileManagementActivity) {
                    if (isMainPhoto) {
                        parent.changeState.changeMainPhoto = true
                    } else {
                        parent.changeState.changeSelfPhoto = true
                    }

                    // The change state is put into the host's own intent and then set as its
                    // result, so the caller receives every change made while the screen was open.
                    parent.setResult(
                        Activity.RESULT_OK,
                        parent.intent.putExtra(
                            "profile_change_photo_state",
                            parent.changeState
                        )
                    )
                }
            }
        }
    }

    /**
     * 이미지 제거
     *
     * @param photoItem
     */
    private fun removePhotoItem(photoItem: PhotoItem) {
        // An approved main photo becomes the backup only when no backup exists yet; an existing
        // backup is never replaced here.
        if (photoItem.photoType == PhotoType.MAIN) {
            //백업정보 저장
            if (photoItem.inspState == PhotoInspState.APPROVAL && mainBackupPhotoItem == null) {
                // The stored backup is the slot's current item, not the argument, and it is
                // flagged isBackup so it is told apart from the live main photo.
                mainBackupPhotoItem = viewItemMain.stateItem
                mainBackupPhotoItem?.isBackup = true
            }

            // The slot is reset after the backup is captured, because resetting first would lose
            // the approved item.
            viewItemMain.setPhotoItem(PhotoItem(PhotoType.MAIN))
            GroupInspGuideRight.visibility = View.GONE

        } else if (photoItem.photoType == PhotoType.SELFIE) {
            viewItemSelfie.setPhotoItem(PhotoItem(PhotoType.SELFIE))
            GroupInspGuideLeft.visibility = View.GONE
        }
    }


    /**
     * 메인 사진 업로드
     * @param mainPhotoUrl
     */
    private fun uploadMainPhoto(mainPhotoUrl: String) {

        // The state is set before the async upload so isShowNextStep blocks the next step until a
        // result comes back.
        viewItemMain.stateItem.imgState = PhotoUploadState.UPLOAD_START
        gpPhotoMainAdvice.visibility = View.INVISIBLE

        // Every state other than UPLOAD_SUCCESS counts as a failure and shows a toast.
        viewItemMain.uploadImage(MainPhotoUploadUseCase(), mainPhotoUrl).observe {
            when (it.imgState) {

                PhotoUploadState.UPLOAD_SUCCESS -> {
                    gpPhotoMainAdvice.visibility = View.INVISIBLE
                    changePhotoState(true)

                    //프로필 갱신
                    (activity as? ProfileManagementActivity)?.refreshItem(0)
                }

                else -> {
                    WaltzToast.show(R.string.photo_upload_failed)
                }
            }

            // The right bubble appears only if the left one is hidden, so at most one review
            // bubble is shown through this path.
            val isExistLeftGuide = GroupInspGuideLeft.visibility == View.VISIBLE

            // The bubble check runs after both success and failure, using the review state the
            // upload reported.
            if (!isExistLeftGuide && isShowBubbleGuide(it.inspState)) {
                GroupInspGuideRight.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 셀피 사진 업로드
     * @param selfPhotoUrl
     */
    private fun uploadSelfiePhoto(selfPhotoUrl: String) {
        // Like the main upload, the slot is marked as uploading first so the next-step check
        // blocks while it runs.
        viewItemSelfie.stateItem.imgState = PhotoUploadState.UPLOAD_START

        // On success the selfie is blurred, a selfie change is flagged on the host, and the
        // description block is refreshed.
        viewItemSelfie.uploadImage(SelfiePhotoUploadUseCase(), selfPhotoUrl).observe {
            when (it.imgState) {
                PhotoUploadState.UPLOAD_SUCCESS -> {
                    viewItemSelfie?.setSelfieBlurEffect()
                    changePhotoState(false)
                    checkSelfPhotoInspShowText(it.inspState)
                }

                else -> {
                    WaltzToast.show(R.string.photo_upload_failed)
                }
            }

            // Mirrors the main upload: the left bubble appears only while the right one is hidden.
            val isExistRightGuide = GroupInspGuideRight.visibility == View.VISIBLE

            if (!isExistRightGuide && isShowBubbleGuide(it.inspState)) {
                GroupInspGuideLeft.visibility = View.VISIBLE
            }
        }
    }


    /**
     * 사진등록 다음 단계 이동 가능 여부
     *
     * @return
     */
    private fun isShowNextStep(): Boolean {

        //프로필 수정 모드 처리
        if (mode() == ProfileEditMode.EDIT) {
            // Edit mode never blocks navigation.
            return true

        } else if ((viewItemSelfie.stateItem.imgState == PhotoUploadState.UPLOAD_START) ||
            (viewItemMain.stateItem.imgState == PhotoUploadState.UPLOAD_START)
        ) {
            // An upload still running in either slot blocks the next step, with its own toast.
            WaltzToast.show(R.string.photo_profile_must_completed)
            return false

        } else if (viewItemMain.stateItem.imgState != PhotoUploadState.UPLOAD_SUCCESS) {
            // Only the main photo is required. Example: selfie empty and main UPLOAD_SUCCESS
            // passes; main in a failed state is refused with the must-main toast.
            WaltzToast.show(R.string.photo_profile_must_main)
            return false
        }

        // Reached only when neither slot is uploading and the main slot is UPLOAD_SUCCESS.
        return true
    }

    /**
     * 메인사진 복원 등록
     */
    private fun regBackupImage() {

        // The checks run in order: no backup does nothing silently, then edit permission, then a
        // pending main photo, then a rejected main photo. Each refusal stops the restore before
        // any request is sent.
        if (mainBackupPhotoItem == null) {
            return
        } else {
            // isEditable comes from the last server response, so before the first load this always
            // refuses.
            if (!isEditable) {
                WaltzDialog.Builder(requireContext())
                    .setMessage(R.string.photo_not_editable_dialog_message)
                    .show()
                return
            }

            // An uploaded main photo still in STANDBY review must be deleted before the backup can
            // replace it.
            if (viewItemMain.stateItem.imgState == PhotoUploadState.UPLOAD_SUCCESS && viewItemMain.stateItem.inspState == PhotoInspState.STANDBY) {
                WaltzDialog.Builder(requireContext())
                    .setMessage(R.string.photo_profile_must_main_delete_change_backup)
                    .show()

                return
            }

            // A REJECT main photo also blocks the restore, shown as a toast rather than a dialog.
            if (viewItemMain.stateItem.inspState == PhotoInspState.REJECT) {
                WaltzToast.show(R.string.photo_backup_update_before_main_reject)
                return
            }
        }

        // The use case is called with an empty string; only success or failure of the call is used
        // here.
        BackupImageAsMainPhotoUseCase().get("")
            .subscribe({

                // The current main item is captured before the slot is replaced so it can become
                // the new backup.
                val tempMain = viewItemMain.stateItem

                //백업이미지 복원
                mainBackupPhotoItem?.apply {
                    // The backup is unflagged and placed into the main slot. apply returns its
                    // receiver, so the reload branch runs only if the backup field is null at this
                    // point.
                    isBackup = false
                    viewItemMain.setPhotoItem(this)

                } ?: run {
                    //사진 다시 불러오기
                    selectUserProfilePhoto(
                        arrayListOf(
                            PhotoType.MAIN.category,
                            PhotoType.SELFIE.category
                        )
                    )
                }
                // Each of these two assignments runs the setter, so the backup row is hidden and
                // then shown again if the old main photo becomes the backup.
                mainBackupPhotoItem = null

                //이전 메인사진 백업
                if (tempMain.imgState == PhotoUploadState.UPLOAD_SUCCESS) {
                    // The old main photo becomes the backup only if it was uploaded successfully;
                    // an empty or failed slot leaves no backup.
                    mainBackupPhotoItem = tempMain
                }

                WaltzToast.show(R.string.photo_backup_update_main_success)

                //프로필 갱신
                (activity as? ProfileManagementActivity)?.refreshItem(0)
            }, {
                WaltzToast.show(R.string.photo_backup_update_main_failed)
            })
    }

    /**
     * 이미지 url 가져오기
     *
     * @param requestPhotoList
     */
    private fun selectUserProfilePhoto(requestPhotoList: ArrayList<String>) {
        // The categories are sent as one comma-joined string; for example, the entries "a" and "b"
        // become "a,b".
        val photoCategories = requestPhotoList.joinToString(",")
        // ResponseUtil runs the call and reports back through the Result callbacks; the trailing
        // lambda passed to it reloads this fragment whenever ResponseUtil invokes it.
        ResponseUtil(
            activity,
            currentFragmentName(),
            RetrofitUtils.provideRetrofit()
                .create(ProfilePhotoApi::class.java)
                .selectUserProfilePhoto(photoCategories),
            SelectUserProfilePhoto::class.java,
            object : ResponseUtil.Result<SelectUserProfilePhoto> {
                // The response and edit flag are stored first, so they are kept even if the views
                // are gone and the method returns early.
                override fun success(data: SelectUserProfilePhoto) {
                    selectUserProfilePhoto = data

                    // The parsed flag is also copied onto both slot items below and on each item
                    // built from the response.
                    isEditable = selectUserProfilePhoto.photoEditState.isBoolean()

                    //null 체크
                    viewItemMain ?: return

                    // Both slots' current items get the new permission before any replacement item
                    // is built.
                    viewItemMain?.stateItem?.isEdit = isEditable
                    viewItemSelfie?.stateItem?.isEdit = isEditable


                    // Both review states default to NOT_REGISTERED, which shows no bubble, and the
                    // sort keys to empty, so an empty slot is never a bubble candidate.
                    var selfieInspState = PhotoInspState.NOT_REGISTERED
                    var mainInspState = PhotoInspState.NOT_REGISTERED

                    // The sort keys decide which bubble wins when both photos need one; they hold
                    // each item's photoKey, or "0" when it is null.
                    var selfPhotoSortNumber = ""
                    var mainPhotoSortNumber = ""

                    //셀피 세팅
                    selectUserProfilePhoto.selfiePhotoList?.run {
                        // Only the first selfie entry is used. Its photoCategory must be non-null,
                        // and a category PhotoType does not recognise skips the selfie.
                        if (isNotEmpty()) {
                            // The response fields go into a ProfileImageVo whose backup flag is
                            // true only when mainPhotoBackup equals "1".
                            PhotoType.getItem(this[0].photoCategory!!)?.let { photoType ->
                                PhotoInspState.getItem(this[0].inspState)
                                    .let { photoInspState ->

                                        PhotoItem(
                                            ProfileImageVo(
                                                photoType,
                                                photoInspState,
                                                null,
                                                this[0].photoItemKey,
                                                this[0].pPhotoUrl,
                                                this[0].tPhotoUrl,
                                                this[0].sPhotoUrl,
                                                ("1" == this[0].mainPhotoBackup),
                                                "",
                                                "",
                                                this[0].messageInfo?.mapperMessageInfoVo()
                                            )
                                        ).apply {
                                            // A photo from the server is treated as already
                                            // uploaded, so the next-step check accepts it.
                                            isEdit = isEditable
                                            imgState = PhotoUploadState.UPLOAD_SUCCESS

                                            viewItemSelfie?.setPhotoItem(this)

                                            //심사중, 거절, 인증 처리
                                            if (inspState == PhotoInspState.APPROVAL) {
                                                //인증이면 셀피 인증 표시
                                                isEdit = false
                                                // An APPROVAL selfie is locked from editing,
                                                // blurred, and shows the auth badge; a STANDBY
                                                // selfie is only blurred.
                                                viewItemSelfie?.setSelfieBlurEffect()
                                                layoutSelfiAuth?.run {
                                                    visibility = View.VISIBLE
                                                }

                                            } else if (inspState == PhotoInspState.STANDBY) {
                                                viewItemSelfie?.setSelfieBlurEffect()
                                            }

                                            // The state and key are recorded for the bubble
                                            // decision below.
                                            selfieInspState = inspState
                                            selfPhotoSortNumber = photoKey ?: "0"
                                        }
                                    }
                            }
                        }
                    }


                    //메인 세팅
                    selectUserProfilePhoto.mainPhotoList?.run {
                        // A present but empty list shows the add-main advice. A null list takes
                        // the run branch at the end of this block and hides it.
                        if (isEmpty()) {
                            gpPhotoMainAdvice.visibility = View.VISIBLE
                        } else {
                            gpPhotoMainAdvice.visibility = View.INVISIBLE
                        }

                        // Each entry becomes a PhotoItem. Entries flagged as backup go to
                        // mainBackupPhotoItem and the rest go to the main slot, so with several
                        // non-backup entries the last one shown is the one left in the slot.
                        for (item in this) {
                            PhotoType.getItem(item.photoCategory!!)?.let { photoType ->
                                PhotoInspState.getItem(item.inspState)
                                    .let { photoInspState ->
                                        val photoItem = PhotoItem(
                                            ProfileImageVo(
                                                photoType,
                                                photoInspState,
                                                null,
                                                item.photoItemKey,
                                                item.pPhotoUrl,
                                                item.tPhotoUrl,
                                                item.sPhotoUrl,
                                                ("1" == item.mainPhotoBackup),
                                                "",
                                                "",
                                                item.messageInfo?.mapperMessageInfoVo()
                                            )
                                        ).apply {
                                            isEdit = isEditable
                                            imgState = PhotoUploadState.UPLOAD_SUCCESS
                                        }

                                        // Assigning the backup runs the setter, which refreshes
                                        // the backup row outside INIT mode.
                                        if (photoItem.isBackup) {
                                            //백업이미지
                                            mainBackupPhotoItem = photoItem
                                        } else {
                                            //백업이미지 아닌 사진 매핑
                                            viewItemMain?.setPhotoItem(photoItem)
                                            // The state and key of the item placed in the main
                                            // slot drive the bubble choice.
                                            mainInspState = photoItem.inspState

                                            mainPhotoSortNumber = photoItem.photoKey ?: "0"
                                        }
                                    }
                            }
                        }
                    } ?: run {
                        // A null main list hides the advice, unlike an empty list, which shows it.
                        gpPhotoMainAdvice.visibility = View.INVISIBLE
                    }

                    // The description block is shown on every successful load.
                    checkSelfPhotoInspShowText(selfieInspState)

                    //심사 안내 말풍선 처리
                    val isSelField = isShowBubbleGuide(selfieInspState)
                    val isMainFiled = isShowBubbleGuide(mainInspState)

                    // When both photos need a bubble, only one is shown: the keys are compared as
                    // integers, so both must parse, and the selfie wins ties. Example: selfie "3"
                    // and main "5" shows the left bubble; selfie "7" and main "5" shows the right
                    // one.
                    if (isSelField && isMainFiled) {
                        if (Integer.parseInt(selfPhotoSortNumber) <= Integer.parseInt(mainPhotoSortNumber)) {
                            if (isSelField) {
                                GroupInspGuideLeft?.visibility =
                                    View.VISIBLE
                            }
                        } else {
                            if (isMainFiled) {
                                GroupInspGuideRight?.run {
                                    visibility = View.VISIBLE
                                }
                            }
                        }
                    } else {
                        //각각 처리
                        if (isSelField) {
                            GroupInspGuideLeft?.visibility =
                                View.VISIBLE
                        }

                        if (isMainFiled) {
                            GroupInspGuideRight?.run {
                                visibility = View.VISIBLE
                            }
                        }
                    }


                    //광고영상
                    selectUserProfilePhoto.adVideoUrl?.let { videoUrl ->
                        showVideo(videoUrl)
                    }


                }

                // API errors and transport failures leave the screen as it is, with no message.
                override fun error(comResponse: CommResponse) {
                    // nothing...
                }

                // Loading is shown for the duration of the request and hidden in finishRequest.
                override fun startRequest() {
                    startLoading()
                }

                override fun finishRequest() {
                    stopLoading()
                }

                /**
                 * retrofit 서버 응답 실패시
                 *
                 * @param call
                 * @param t
                 */
                override fun failure(call: Call<ResponseBody>, t: Throwable) {
                    // nothing...
                }
            },
            {
                // This is the trailing callback passed to ResponseUtil, and it refetches through
                // reloadFragment.
                reloadFragment()
            })
    }

    /***
     *
     * 심사중 , 거절 버튼 영역 표시
     */
    private fun checkSelfPhotoInspShowText(photoInspState: PhotoInspState) {

        // The description area is made visible and filled from fixed string resources.
        liMainPhotoDescRoot.visibility = View.VISIBLE
        tvMainPhotoDescTitle.text = getString(R.string.main_photo_desc_not_standby_approval_title)
        tvMainPhotoDescText.text =
            getString(R.string.main_photo_desc_not_standby_approval_text)
    }

    /**
     * The when is an expression without an else, so these four states cover every PhotoInspState.
     * REJECT and STANDBY ask for a bubble; APPROVAL and NOT_REGISTERED do not.
     */
    private fun isShowBubbleGuide(inspState: PhotoInspState): Boolean {

        // When the guide preference is true, every bubble is suppressed, whatever the state.
        return if (AppPreferences.getPhotoInspGuide()) {
            //심사용 표시 강제 세팅 값
            false

        } else
            when (inspState) {
                PhotoInspState.REJECT,
                PhotoInspState.STANDBY -> true

                PhotoInspState.APPROVAL,
                PhotoInspState.NOT_REGISTERED -> false

            }
    }

}
