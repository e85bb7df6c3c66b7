/*
 * Implements a screen for composing a post with a title, body text, up to four photos and a set of
 * selected profile tags, then sending it as one multipart request. onCreate reads a parcelable DTO
 * from the intent and finishes at once if it is absent; otherwise it wires listeners, and
 * reloadActivity fetches a form that supplies the tag limit, the reward notice and the switch
 * defaults. Text watchers, the tag result and photo results all update shared flags and
 * imagePathList, and checkInputComplete recomputes the submit label color and isWriting from them.
 * Submitting checks tags, title, body and photos in that order, asks for confirmation, and on
 * success marks the status object so finish() returns it to the caller.
 */
package com.calnelor.go.presentation.view.main.lounge.activity.add

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce

import com.google.gson.GsonBuilder
import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.PhotoType
import com.calnelor.go.common.enum_.RewardItemType
import com.calnelor.go.common.enum_.ServiceSocialType
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.extension.localLoadRadius
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.Dlog
import com.calnelor.go.common.utils.KeyboardUtil
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.LoungeFeedApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.party.insertSocialPart.InsertFeed
import com.calnelor.go.data.remote.model.party.selectSocialPartyForm.SelectFeedForm
import com.calnelor.go.domain.model.vo.ProfileCodeVo
import com.calnelor.go.presentation.view.main.lounge.BaseSocialActivity
import com.calnelor.go.presentation.view.main.lounge.activity.add.custom.SocialTagButton
import com.calnelor.go.presentation.view.main.lounge.activity.add.dto.FeedAddActivityDto
import com.calnelor.go.presentation.view.main.lounge.activity.add.tag.SocialAddTagSelectActivity
import com.calnelor.go.presentation.view.main.lounge.activity.add.tag.TagSelectActivityDTO
import com.calnelor.go.presentation.view.main.lounge.activity.add.tag.TagSelectResultDTO
import com.calnelor.go.presentation.view.photo.PhotoActivity
import com.calnelor.go.presentation.widget.WaltzDialog
import com.calnelor.go.presentation.widget.WaltzToast

import java.io.File

import kotlinx.parcelize.Parcelize

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call

/**
 * 파티 글 등록하기 액티비티
 */
class FeedAddActivity : BaseSocialActivity(), View.OnClickListener {


    /**
     * Status object carried inside the incoming DTO; finish() puts it back into the result intent
     * so the caller can read isAddFeed. It is lateinit and onCreate can finish before assigning
     * it, which is why finish() checks isInitialized first.
     */
    private lateinit var feedAddCheckStatus: FeedAddCheckStatus //전달된 데이터
    private lateinit var feedAddActivityDto: FeedAddActivityDto // 전달된 데이터
    /**
     * These three flags plus a non-empty imagePathList are the four conditions checkInputComplete
     * needs to turn the submit label blue.
     */
    private var isInputTitle = false // 제목 Edit 텍스트 입력 상태
    private var isInputContent = false //내용 Edit 텍스트 입력 상태
    private var isSelectTag = false // 태그 선택 상태
    /**
     * Set in startRequest and cleared in finishRequest of the upload callback, so confirming a
     * second time while a request is in flight returns early from uploadAddSocial.
     */
    private var isRequestUploadAddSocial = false // 파티 등록 요청 상태 체크
    /**
     * True when at least one of title, body, tag or photo is present; onBackPressCheckInput uses
     * it to decide whether to ask before leaving.
     */
    private var isWriting = false //입력된 내용이 있는지 체크

    //전달 받은 파티 관련된 타입이 무엇인지 알기 위한 데이터다.(ServiceSocialType.LOUNGE 기본 값)
    private var currentSocialType: ServiceSocialType = ServiceSocialType.LOUNGE

    //요청 보내는 데이터
    private var profileCodeVoList: ArrayList<ProfileCodeVo>? = null
    /**
     * Filled from the edit texts only at upload time; they are not kept in sync while typing.
     */
    private var contentTitle = ""
    private var content = ""
    /**
     * Local file paths of chosen photos in slot order: index i is shown in slot i (0..3), and
     * removing an entry shifts every later photo down one slot.
     */
    private val imagePathList = ArrayList<String>()

    /**
     * Null until selectSocialPartyForm succeeds, so until then callAddTagSelectActivity does
     * nothing (it needs maxSocialTagCount) and the body watcher skips the reward-notice toggle.
     */
    private var selectFeedForm: SelectFeedForm? = null

    /**
     * Passed to ResponseUtil with every request through currentViewCodeName; reConnectedWidget may
     * overwrite it, and each branch there assigns the same lounge code.
     */
    private var currentViewCode: String = ViewCodeState.라운지_등록.viewCode
    override fun currentViewCodeName(): String {
        return currentViewCode
    }

    /**
     * Display name of the social type, inserted with String.format into the missing-photo toast
     * and into both confirmation messages.
     */
    var socialTypeTitle: String = ServiceSocialType.NONE.value

    /**
     * Body text longer than this is trimmed by the content watcher; for example, pasting 1600
     * characters keeps the first 1500 and shows a toast.
     */
    private var intPutMaxLength = 1500 // 내용 최대 입력 글자 수

    override fun layoutId(): Int {
        return R.layout.activity_social_add
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The DTO is required: without it the lateinit fields would stay unset, so the activity
        // finishes before any widget setup runs.
        val intentFeedActivityDto =
            intent.getParcelableExtra<FeedAddActivityDto>(DEF_INTENT_KEY_FEED_ADD_ACTIVITY_DATA)
        if (intentFeedActivityDto == null) { //전달받은 데이터가 없으면 액티비티 종료
            finish()
            return
        }
        feedAddCheckStatus = intentFeedActivityDto.feedAddCheckStatus
        feedAddActivityDto = intentFeedActivityDto
        // Order matters: initData sets the social type, reConnectedWidget wires views and
        // listeners, and reloadActivity then starts the form request that fills selectFeedForm.
        initData()
        reConnectedWidget()
        reloadActivity()
    }

    private fun initData() {
        currentSocialType = this.feedAddActivityDto.socialType
    }

    private fun reConnectedWidget() {
        socialTypeTitle = getCurrentSocialItemTitle(feedAddActivityDto.socialType)

        // Each listed type maps to the same view code; any other type keeps the value from the
        // field initializer.
        when (this.feedAddActivityDto.socialType) {
            ServiceSocialType.NONE -> currentViewCode = ViewCodeState.라운지_등록.viewCode
            ServiceSocialType.LOUNGE -> currentViewCode = ViewCodeState.라운지_등록.viewCode
            ServiceSocialType.SELF -> currentViewCode = ViewCodeState.라운지_등록.viewCode
            ServiceSocialType.STORY -> currentViewCode = ViewCodeState.라운지_등록.viewCode
            else -> {
            }
        }
        setBtn()
        toolBarRightBtn()
        setEditTextContent()

        // The bottom layout is set to GONE while the soft keyboard is visible and back to VISIBLE
        // when it hides.
        KeyboardUtil.setKeyboardVisibilityListener(
            this,
            object : KeyboardUtil.KeyboardVisibilityListener {
                override fun onKeyboardVisibilityChanged(keyboardVisible: Boolean) {
                    if (keyboardVisible)
                        findViewById<ConstraintLayout>(R.id.clSocialAddBottomLayout).visibility =
                            View.GONE
                    else
                        findViewById<ConstraintLayout>(R.id.clSocialAddBottomLayout).visibility =
                            View.VISIBLE
                }
            })
    }

    /**
     * Must be called after any change to the three input flags or imagePathList, which is why both
     * watchers, setTagData, the photo result and photo deletion all call it.
     */
    private fun checkInputComplete() {
        if (isInputTitle && isInputContent && isSelectTag && imagePathList.isNotEmpty()) {
            findViewById<TextView>(R.id.tvSocialAddToolbarRight).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.font_blue
                )
            )
        } else {
            findViewById<TextView>(R.id.tvSocialAddToolbarRight).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.font_grey_2
                )
            )
        }
        // isWriting is true if any single input exists: with only a photo chosen, all three flags
        // are false but the list is non-empty, so isWriting becomes true while the label stays
        // grey.
        isWriting = !(!isInputTitle && !isInputContent && !isSelectTag && imagePathList.isEmpty())
    }

    /**
     * 제목, 내용 에딧텍스트 입력 상태 체크 하여 버튼활성화
     */
    private fun setEditTextContent() {
        // The title watcher tracks only emptiness, so a title of spaces counts as input here,
        // while the submit handler trims before checking.
        findViewById<EditText>(R.id.et_social_add_title).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    isInputTitle = it.isNotEmpty()
                    checkInputComplete()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        findViewById<EditText>(R.id.et_social_add_content).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    isInputContent = it.isNotEmpty()
                    // The reward notice is toggled only when the form has a policy with all four
                    // fields non-empty: it hides as soon as body text exists and reappears when
                    // the body is cleared.
                    selectFeedForm?.rewardGoodPolicy?.let { policy ->
                        if (policy.rewardItemType.isNullOrEmpty().not()
                            && policy.rewardRequireGoodCount.isNullOrEmpty().not()
                            && policy.rewardQty.isNullOrEmpty().not()
                            && policy.rewardGoodMessage.isNullOrEmpty().not()
                        ) {
                            if (isInputContent) {
                                findViewById<LinearLayout>(R.id.liSocialAddNoticeRoot).visibility =
                                    View.GONE
                            } else {
                                findViewById<LinearLayout>(R.id.liSocialAddNoticeRoot).visibility =
                                    View.VISIBLE
                            }
                        }
                    }
                    checkInputComplete()
                    // Deleting from the Editable fires this watcher again with the shortened text,
                    // which is then within the limit, so it passes through once more without
                    // trimming.
                    if (it.length > intPutMaxLength) {
                        WaltzToast.show(getString(R.string.noMoreInput))
                        findViewById<EditText>(R.id.et_social_add_content).text.delete(
                            intPutMaxLength,
                            findViewById<EditText>(R.id.et_social_add_content).text.length
                        )
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * Called from onCreate and again as the retry action that selectSocialPartyForm hands to
     * ResponseUtil, so each call re-requests the form.
     */
    override fun reloadActivity() {
        super.reloadActivity()
        selectSocialPartyForm()
    }

    /**
     * 비밀 프로필 스위치를 처음 해제했을 때 안내 다이얼로그 표시 함수
     */
    private fun showFirstClickDialogSetProfileSecret() {
        // The notice appears only the first time for each of the three listed types, and that
        // type's preference flag is cleared before showing it; for any other type an empty message
        // is passed to the dialog.
        val dialogMessage = when (currentSocialType) {
            ServiceSocialType.LOUNGE -> {
                if (!AppPreferences.isFirstSwitchSecretProfileParty()) {
                    return
                } else {
                    AppPreferences.setFirstSwitchSecretProfileParty(false)
                    resources.getString(R.string.social_add_dialog_msg_secret_true)
                }
            }
            ServiceSocialType.SELF -> {
                if (!AppPreferences.isFirstSwitchSecretProfileSelf()) {
                    return
                } else {
                    AppPreferences.setFirstSwitchSecretProfileSelf(false)
                    resources.getString(R.string.social_add_dialog_msg_secret_true)
                }
            }
            ServiceSocialType.STORY -> {
                if (!AppPreferences.isFirstSwitchSecretProfileStory()) {
                    return
                } else {
                    AppPreferences.setFirstSwitchSecretProfileStory(false)
                    resources.getString(R.string.social_add_dialog_msg_secret_true)
                }
            }
            else -> {
                ""
            }
        }
        callJustAlertDialog(dialogMessage)
    }

    /**
     * OnClick 리스너 관리하는 함수
     */
    private fun setBtn() {
        // Every click is routed to onClick, with this activity as the listener.
        findViewById<LinearLayout>(R.id.liSocialAddSelectPhotoBtn).setOnClickListener(this)

        findViewById<RelativeLayout>(R.id.btnSocialDetailToolbarBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvSocialAddTagHintTitle).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivSocialAddTagListDropArrowBtn).setOnClickListener(this)

        setAddPhotoDialogBtn()
    }

    /**
     * 사진 추가 이미지 관련 온클릭 처리하는 함수
     */
    private fun setAddPhotoDialogBtn() {
        // Registers the photo panel's close button, its empty background, the four slot images and
        // their delete icons; onClick decides per slot whether to view or add a photo.
        findViewById<ImageView>(R.id.ivSocialAddPhotoClose).setOnClickListener(this)

        findViewById<LinearLayout>(R.id.liSocialAddSelectPhotoBtn).setOnClickListener(this)

        findViewById<ImageView>(R.id.ivSocialAddPhotoItem01).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivSocialAddPhotoItem01Close).setOnClickListener(this)

        findViewById<ImageView>(R.id.ivSocialAddPhotoItem02).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivSocialAddPhotoItem02Close).setOnClickListener(this)

        findViewById<ImageView>(R.id.ivSocialAddPhotoItem03).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivSocialAddPhotoItem03Close).setOnClickListener(this)

        findViewById<ImageView>(R.id.ivSocialAddPhotoItem04).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivSocialAddPhotoItem04Close).setOnClickListener(this)

        findViewById<LinearLayout>(R.id.liSocialAddPhotoDialogEmptyView).setOnClickListener(this)
    }

    /**
     * 비밀 프로필 처리하는 리스너 모음 함수(처음 클릭시 메세지 표시)
     */
    private fun setSwitchBtnListener() {
        // Turning the public profile switch off triggers the one-time secret-profile notice. These
        // listeners are installed from the form request's finishRequest rather than during startup
        // wiring.
        findViewById<SwitchCompat>(R.id.scSocialAddPublicProfile).setOnCheckedChangeListener { _, isChecked ->
            if (!isChecked) {
                showFirstClickDialogSetProfileSecret()
            }
        }

        findViewById<SwitchCompat>(R.id.scSocialAddPublicJob).setOnCheckedChangeListener { _, _ ->
        }

        // The story toast shows only on the first check: the preference is flipped from true to
        // false right before it is shown.
        findViewById<SwitchCompat>(R.id.scSocialAddStory).setOnCheckedChangeListener { _, isChecked ->
            if (AppPreferences.isFirstSwitchAddStory() && isChecked) {
                AppPreferences.setFirstSwitchAddStory(!AppPreferences.isFirstSwitchAddStory())
                WaltzToast.show(R.string.feed_first_click_add_story_check_btn)
            }
        }
    }

    /**
     * 태그된 데이터 처리 하는 함수
     */
    private fun setTagData(profileCodeVoList: ArrayList<ProfileCodeVo>?) {
        // Replaces the stored tag list and rebuilds the tag row from scratch. isSelectTag is reset
        // and rechecked first, so a null or empty list leaves the submit label grey; only a
        // non-empty list sets it true and rechecks again.
        this.profileCodeVoList = profileCodeVoList
        isSelectTag = false
        checkInputComplete()
        findViewById<LinearLayout>(R.id.liSocialAddTagListRoot).removeAllViews()
        profileCodeVoList?.let {
            if (it.isEmpty()) {
                findViewById<TextView>(R.id.tvSocialAddTagHintTitle).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvSocialAddTagHintTitle).visibility = View.GONE
                isSelectTag = true
                checkInputComplete()
                // Each tag becomes a selection-only button whose click reopens the selection
                // screen with the current list, so tags are edited only through that screen.
                it.forEach { dtoData ->
                    val socialTagButton = SocialTagButton(
                        this,
                        dtoData,
                        isOnlySelect = true,
                    ) { callAddTagSelectActivity() }
                    socialTagButton.setMargin(15f)
                    findViewById<LinearLayout>(R.id.liSocialAddTagListRoot).addView(socialTagButton)
                }
            }
        } ?: kotlin.run {
            findViewById<TextView>(R.id.tvSocialAddTagHintTitle).visibility = View.VISIBLE
        }
    }

    /**
     * 액티비티 상단 등록 하기 버튼 글씨 설정 함수
     */
    private fun toolBarRightBtn() {
        // The label starts grey; checkInputComplete turns it blue when all inputs are present, but
        // the click handler runs its own validation whatever the color.
        findViewById<TextView>(R.id.tvSocialAddToolbarRight).text =
            resources.getString(R.string.activity_add_social_toolbar_right_btn_title)
        findViewById<TextView>(R.id.tvSocialAddToolbarRight).setTextColor(
            ContextCompat.getColor(
                this,
                R.color.font_grey_2
            )
        )

        findViewById<RelativeLayout>(R.id.btnSocialAddToolbarRight).setOnClickListener {
            // Checks run in order: tags (null or empty shows an alert dialog), then trimmed title
            // and trimmed body, then at least one photo (each shown as a toast); the first failure
            // ends the handler.
            profileCodeVoList?.let {
                if (it.isEmpty()) {
                    val socialTagValidation: String =
                        resources.getString(R.string.social_add_validation_dialog_msg_tag)
                    callJustAlertDialog(socialTagValidation)
                    return@setOnClickListener
                }
            } ?: kotlin.run {
                val socialTagValidation: String =
                    resources.getString(R.string.social_add_validation_dialog_msg_tag)
                callJustAlertDialog(socialTagValidation)
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.et_social_add_title).text.toString().trim()
                    .isEmpty()
            ) {
                WaltzToast.show(R.string.social_add_validation_dialog_msg_title)
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.et_social_add_content).text.toString().trim()
                    .isEmpty()
            ) {
                WaltzToast.show(R.string.social_add_validation_dialog_msg_content)
                return@setOnClickListener
            }
            if (imagePathList.isEmpty()) {
                val socialImageValidation: String =
                    String.format(
                        getString(R.string.social_add_validation_dialog_msg_image),
                        socialTypeTitle
                    )
                WaltzToast.show(socialImageValidation)
                return@setOnClickListener
            }
            // Confirmation wording depends on the public profile switch; the upload starts only
            // when the dialog reports true from the ok button.
            val message = if (findViewById<SwitchCompat>(R.id.scSocialAddPublicProfile).isChecked) {
                String.format(
                    getString(R.string.feed_add_ask_insert),
                    socialTypeTitle
                )
            } else {
                String.format(
                    getString(R.string.feed_add_ask_insert_secret),
                    socialTypeTitle
                )
            }
            WaltzDialog.Builder(this).setMessage(message).setLeftButton(R.string.cancel)
                .setRightButton(R.string.ok).show().subscribe {
                    if (it) {
                        uploadAddSocial()
                    }
                }
        }
    }

    private fun callPhotoActivity() {
        // Each picker round trip returns at most one photo, which onActivityResult appends to the
        // next free slot.
        startActivityForResult(
            PhotoActivity.getIntent(this, PhotoType.PARTY),
            DEF_REQUEST_CODE_PHOTO
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 태그 선택 화면 결과
        if (requestCode == SocialAddTagSelectActivity.DEF_INTENT_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                data?.let {
                    val socialAddTagDTO =
                        it.getParcelableExtra<TagSelectResultDTO>("social_add_tag")
                    socialAddTagDTO?.let { dto ->
                        setTagData(dto.profileCodeVoList)
                    }
                }
            } else {
                setTagData(null)
            }
        }

        if (requestCode == DEF_REQUEST_CODE_PHOTO) {

            // 사진 선택 완료 결과
            if (resultCode == -1111) {
                data?.extras?.let {
                    val imagePath = it.getString("PHOTO_IMAGE_PATH")
                    if (imagePath != null) {
                        // The new path is appended, so its slot is size - 1: with two photos
                        // already present, the third is shown in slot index 2.
                        imagePathList.add(imagePath)
                        findViewById<TextView>(R.id.tvSocialAddSelectPhotoCount).visibility =
                            View.VISIBLE
                        findViewById<TextView>(R.id.tvSocialAddSelectPhotoCount).text =
                            getPhotoCountText()
                        setAddPhotoBtns(true, imagePathList.size - 1)
                        checkInputComplete()
                    }
                }

            }
        }
    }

    /**
     * 사진 슬롯의 이미지와 삭제 버튼 표시를 처리 하는 함수
     */
    private fun setAddPhotoBtns(isAddComplainPhoto: Boolean, imagePathTarget: Int) {
        // Slot index 0..3 picks the matching image view and delete icon; true shows the icon and
        // loads imagePathList[index], false hides the icon with INVISIBLE, which keeps its layout
        // space, and loads an empty path. Any other index yields null and changes nothing.
        val imageView: ImageView? = when (imagePathTarget) {
            0 -> {
                if (isAddComplainPhoto) {
                    findViewById<ImageView>(R.id.ivSocialAddPhotoItem01Close).visibility =
                        View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.ivSocialAddPhotoItem01Close).visibility =
                        View.INVISIBLE
                }
                findViewById<ImageView>(R.id.ivSocialAddPhotoItem01)
            }
            1 -> {
                if (isAddComplainPhoto) {
                    findViewById<ImageView>(R.id.ivSocialAddPhotoItem02Close).visibility =
                        View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.ivSocialAddPhotoItem02Close).visibility =
                        View.INVISIBLE
                }
                findViewById<ImageView>(R.id.ivSocialAddPhotoItem02)
            }
            2 -> {
                if (isAddComplainPhoto) {
                    findViewById<ImageView>(R.id.ivSocialAddPhotoItem03Close).visibility =
                        View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.ivSocialAddPhotoItem03Close).visibility =
                        View.INVISIBLE
                }
                findViewById<ImageView>(R.id.ivSocialAddPhotoItem03)
            }
            3 -> {
                if (isAddComplainPhoto) {
                    findViewById<ImageView>(R.id.ivSocialAddPhotoItem04Close).visibility =
                        View.VISIBLE
                } else {
                    findViewById<ImageView>(R.id.ivSocialAddPhotoItem04Close).visibility =
                        View.INVISIBLE
                }
                findViewById<ImageView>(R.id.ivSocialAddPhotoItem04)
            }
            else -> null
        }
        imageView?.let {
            val imagePath =
                if (isAddComplainPhoto) imagePathList[imagePathTarget] else ""
            it.localLoadRadius(imagePath)
        }
    }

    override fun onClick(v: View?) {
        // A slot click opens the photo viewer at that index when the slot holds a photo and
        // otherwise launches the picker; with one photo, tapping the third slot launches the
        // picker and the result lands at index 1, not in the slot tapped.
        v ?: return
        when (v.id) {
            R.id.ivSocialAddPhotoItem01 -> {
                if (imagePathList.size >= 1) {
                    openActivityPhotoList(imagePathList, 0)
                } else {
                    callPhotoActivity()
                }
            }
            R.id.ivSocialAddPhotoItem02 -> {
                if (imagePathList.size >= 2) {
                    openActivityPhotoList(imagePathList, 1)
                } else {
                    callPhotoActivity()
                }
            }
            R.id.ivSocialAddPhotoItem03 -> {
                if (imagePathList.size >= 3) {
                    openActivityPhotoList(imagePathList, 2)
                } else {
                    callPhotoActivity()
                }
            }
            R.id.ivSocialAddPhotoItem04 -> {
                if (imagePathList.size >= 4) {
                    openActivityPhotoList(imagePathList, 3)
                } else {
                    callPhotoActivity()
                }
            }
            R.id.ivSocialAddPhotoItem01Close -> {
                askCloseDialog(0)
            }
            R.id.ivSocialAddPhotoItem02Close -> {
                askCloseDialog(1)
            }
            R.id.ivSocialAddPhotoItem03Close -> {
                askCloseDialog(2)
            }
            R.id.ivSocialAddPhotoItem04Close -> {
                askCloseDialog(3)
            }
            // The select button opens the photo panel with a spring animation; the panel's close
            // button and empty background only hide it again.
            R.id.liSocialAddSelectPhotoBtn -> {
                showAnimationLayoutFavour()
            }
            R.id.ivSocialAddPhotoClose -> {
                findViewById<View>(R.id.layoutPhotoAddDialog).visibility = View.INVISIBLE
            }
            // The toolbar back button goes through the overridden onBackPressed, so it gets the
            // same panel-close and unsaved-input checks as the system back.
            R.id.btnSocialDetailToolbarBack -> {
                onBackPressed()
            }
            R.id.liSocialAddPhotoDialogEmptyView -> {
                findViewById<View>(R.id.layoutPhotoAddDialog).visibility = View.INVISIBLE
            }

            R.id.tvSocialAddTagHintTitle, R.id.ivSocialAddTagListDropArrowBtn -> {
                callAddTagSelectActivity()
            }
        }
    }

    /**
     * 태그 선택 액티비티 이동 하는 함수
     */
    private fun callAddTagSelectActivity() {
        // Nothing happens until the form has loaded, since the maximum tag count comes from it;
        // the current list is passed along so the selection screen starts from it.
        selectFeedForm?.maxSocialTagCount?.let {
            val intent = Intent(this, SocialAddTagSelectActivity::class.java)
            val socialAddTagDTO = TagSelectActivityDTO(it, profileCodeVoList)
            intent.putExtra("social_add_activity", socialAddTagDTO)
            startActivityForResult(
                intent,
                SocialAddTagSelectActivity.DEF_INTENT_REQUEST_CODE
            )
        }
    }

    /**
     * 사진 삭제 의사 체크 다이얼로그
     */
    private fun askCloseDialog(imagePathTarget: Int) {
        // On confirm, the file is deleted from disk and its path removed, then all four slots are
        // cleared and redrawn from the shifted list: deleting index 1 of three photos moves the
        // old third photo into the second slot and leaves the last two slots empty.
        WaltzDialog.Builder(this).setMessage(R.string.photo_delete_alert_confirm)
            .setRightButton(R.string.delete).setLeftButton(R.string.cancel).show()
            .subscribe {
                if (it) {
                    imagePathList[imagePathTarget].let { path ->
                        if (File(path).delete()) {
                            Dlog.e("file Delete success")
                        }
                    }
                    imagePathList.removeAt(imagePathTarget)
                    checkInputComplete()
                    // 버튼 처리
                    for (target in 0 until DEF_BOARD_ADD_PHOTO_LIMIT_SIZE) {
                        setAddPhotoBtns(false, target)
                    }
                    imagePathList.forEachIndexed { index, _ ->
                        setAddPhotoBtns(true, index)
                    }

                    // The count badge hides at zero and otherwise shows getPhotoCountText, such as
                    // "+ 2" for two photos.
                    if (imagePathList.size == 0) {
                        findViewById<TextView>(R.id.tvSocialAddSelectPhotoCount).visibility =
                            View.GONE
                    } else {
                        findViewById<TextView>(R.id.tvSocialAddSelectPhotoCount).text =
                            getPhotoCountText()
                    }
                }
            }
    }

    private fun getPhotoCountText(): String {
        return "+ " + imagePathList.size
    }

    /**
     * 사진 추가 다이얼로그 처리 하는 애니메이션 함수
     */
    private fun showAnimationLayoutFavour() {
        // The panel is made visible, then its pop-up slides from one own height below
        // (translationY equal to its height) up to 0, using a non-bouncing spring with stiffness
        // 200 and a starting velocity of 1500 pixels per second.
        findViewById<View>(R.id.layoutPhotoAddDialog).visibility = View.VISIBLE

        // dpToPx(0) is 0 for any display, so the end position is simply no translation.
        val finalPosition = dpToPx(0).toFloat()
        val startingPosition: Float =
            findViewById<ConstraintLayout>(R.id.clSocialAddPhotoDialogPopUp).height.toFloat()
        val finalYAnim: SpringAnimation? = findViewById<ConstraintLayout>(
            R.id.clSocialAddPhotoDialogPopUp
        )?.let { view ->
            SpringAnimation(view, SpringAnimation.TRANSLATION_Y, finalPosition)
        }
        finalYAnim?.run {
            spring?.apply {
                dampingRatio = SpringForce.DAMPING_RATIO_NO_BOUNCY
                stiffness = 200f
            }
            this.setStartValue(startingPosition)
            this.setStartVelocity(1500f)
            this.start()
        }
    }

    /**
     * dp 를 px 로 변환하는 함수
     */
    private fun dpToPx(dp: Int): Int {
        val displayMetrics: DisplayMetrics = resources.displayMetrics
        // Scales dp by xdpi over the default density of 160 and rounds; for example, with xdpi
        // 320, 10 dp gives 20 px.
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT))
    }

    override fun onBackPressed() {
        // All back presses are routed through onBackPressCheckInput; the base implementation is
        // reached only from there.
        onBackPressCheckInput()
    }

    private fun onBackPressCheckInput() {
        // Back first closes an open photo panel and stops; only when the panel is hidden does it
        // leave, asking for confirmation first if isWriting is true.
        if (findViewById<View>(R.id.layoutPhotoAddDialog).visibility == View.VISIBLE) {
            findViewById<View>(R.id.layoutPhotoAddDialog).visibility = View.INVISIBLE
            return
        }
        if (isWriting) {
            val message = getString(R.string.social_add_ask_back_press_check_input)
            WaltzDialog.Builder(this).setMessage(message).setLeftButton(R.string.cancel)
                .setRightButton(R.string.ok).show().subscribe {
                    if (it) {
                        super.onBackPressed()
                    }
                }
        } else {
            super.onBackPressed()
        }
    }

    /**
     * 멀티로 보낼 사진 리스트 생성 함수
     */
    private fun makeMultipartFiles(imagePathList: ArrayList<String>): ArrayList<MultipartBody.Part> {

        val requestFileList = ArrayList<MultipartBody.Part>()

        imagePathList.forEach {
            val file = File(it)

            requestFileList.add(
                MultipartBody.Part.createFormData(
                    "files",  // key
                    file.name,  // file name
                    RequestBody.create(MediaType.parse("image/*"), file)
                )
            )
        }

        return requestFileList
    }

    /**
     * 파티 등록 패킷 처리 하는 함수
     */
    private fun uploadAddSocial() {
        // Prevents a second submission while a request is running; the flag is set by the
        // callback's startRequest and cleared by finishRequest.
        if (isRequestUploadAddSocial) { // 중복처리 방지
            return
        }
        contentTitle =
            findViewById<EditText>(R.id.et_social_add_title).text.toString()
        content =
            findViewById<EditText>(R.id.et_social_add_content).text.toString()
        // Switch states become "y"/"n" strings; the profile value is inverted, so a checked
        // public-profile switch sends "n", matching the inversion used when the form's default
        // sets this switch.
        val isPublicProfile =
            if (findViewById<SwitchCompat>(R.id.scSocialAddPublicProfile).isChecked) "n" else "y"
        val isPublicJob =
            if (findViewById<SwitchCompat>(R.id.scSocialAddPublicJob).isChecked) "y" else "n"
        val isAutoAddStory =
            if (findViewById<SwitchCompat>(R.id.scSocialAddStory).isChecked) "y" else "n"
        val tagList = mutableListOf<String>()
        profileCodeVoList?.forEach {
            tagList.add(it.code)
        }
        // Tag codes are sent as a JSON array string in a text/plain part; two tags, for example,
        // become a pretty-printed array holding both code strings.
        val tagsString =
            GsonBuilder().setPrettyPrinting().create().toJson(tagList)
        // All text parts share one media type, so their order here is what maps each value to its
        // API parameter.
        val call = RetrofitUtils.provideRetrofit().create(LoungeFeedApi::class.java).insertFeed(
            RequestBody.create(MediaType.parse("text/plain"), tagsString),
            RequestBody.create(MediaType.parse("text/plain"), contentTitle),
            RequestBody.create(MediaType.parse("text/plain"), content),
            RequestBody.create(MediaType.parse("text/plain"), isPublicProfile),
            RequestBody.create(MediaType.parse("text/plain"), isPublicJob),
            RequestBody.create(MediaType.parse("text/plain"), isAutoAddStory),
            makeMultipartFiles(imagePathList)
        )
        ResponseUtil(
            this,
            currentViewCodeName(),
            call,
            InsertFeed::class.java,
            object : ResponseUtil.Result<InsertFeed> {
                override fun success(data: InsertFeed) {
                    // Only an updateYn that passes isBoolean marks the status as added and closes
                    // the screen; otherwise the screen stays open with no message.
                    data.updateYn?.let {
                        if (it.isBoolean()) {
                            feedAddCheckStatus.isAddFeed = true
                            finish()
                        }
                    }
                }

                override fun error(commResponse: CommResponse) {
                    // Only these three result codes get a dialog, whose dismissal closes the
                    // screen; any other error code has no handling in this callback.
                    when (commResponse.resultCode) {
                        "001356", "001357", "001358" -> {
                            WaltzDialog.Builder(this@FeedAddActivity)
                                .apply {
                                    if (!commResponse.resultTitle.isNullOrEmpty())
                                        setTitle(commResponse.resultTitle)
                                }
                                .setMessage(commResponse.resultMsg ?: "")
                                .show().subscribe { finish() }
                        }
                    }
                }

                override fun startRequest() {
                    isRequestUploadAddSocial = true
                    startLoading(0f)
                }

                override fun finishRequest() {
                    isRequestUploadAddSocial = false
                    stopLoading()
                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {
                }
            },
            null
        )
    }

    /**
     * ok 만 선택 할 수 있는 알림창 표시 하는 함수
     */
    private fun callJustAlertDialog(alertMessage: String) {
        // Single-button dialog; the empty subscribe only consumes the dismissal.
        WaltzDialog.Builder(this).apply {
            setMessage(alertMessage)
            setRightButton(R.string.ok)
        }.show().subscribe { }
    }

    /**
     * Loads the form before editing: the content group is hidden while the request runs and shown
     * again in finishRequest, which also attaches the switch listeners. The lambda passed last
     * calls reloadActivity, which repeats this request.
     */
    private fun selectSocialPartyForm() {
        ResponseUtil(
            this,
            currentViewCodeName(),
            RetrofitUtils.provideRetrofit().create(LoungeFeedApi::class.java).selectFeedForm(),
            SelectFeedForm::class.java,
            object : ResponseUtil.Result<SelectFeedForm> {
                override fun success(data: SelectFeedForm) {
                    // Stored first so that tag selection and the body watcher can use it from now
                    // on.
                    selectFeedForm = data
                    data.rewardGoodPolicy?.let {
                        if (it.rewardGoodMessage.isNullOrEmpty().not()) {
                            findViewById<LinearLayout>(R.id.liSocialAddNoticeRoot).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.tvSocialAddRewardGoodMessage).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.tvSocialAddRewardGoodMessage).text =
                                it.rewardGoodMessage
                        }
                        // A missing item type is looked up as an empty string; the four heart-like
                        // types show the heart icon, NONE hides the icon row, and any other type
                        // leaves the row as it was.
                        when (RewardItemType.getItem(it.rewardItemType ?: "")) {
                            RewardItemType.NONE -> {
                                findViewById<LinearLayout>(R.id.liSocialAddNoticeHartIconRoot).visibility =
                                    View.GONE
                            }
                            RewardItemType.HEART,
                            RewardItemType.HEART_MANNER,
                            RewardItemType.ITEM_LIKE_NORMAL,
                            RewardItemType.ITEM_LIKE_MANNER -> {
                                findViewById<LinearLayout>(R.id.liSocialAddNoticeHartIconRoot).visibility =
                                    View.VISIBLE
                                findViewById<ImageView>(R.id.ivSocialAddNoticeIcon).setImageResource(
                                    R.drawable.ic_heart_big
                                )
                            }
                            else -> {

                            }
                        }
                        // The quantity is shown with a plus sign, so 3 becomes "+3".
                        it.rewardQty?.let { qty ->
                            findViewById<TextView>(R.id.tvSocialAddNoticeText).text = "+$qty"
                        }
                    } ?: kotlin.run {
                        // Without a reward policy the whole notice is hidden.
                        findViewById<LinearLayout>(R.id.liSocialAddNoticeRoot).visibility =
                            View.GONE
                    }
                    // The three switch defaults are applied with or without a reward policy.
                    findViewById<SwitchCompat>(R.id.scSocialAddPublicProfile).isChecked =
                        !data.defaultSecretProfileYn.isBoolean()
                    findViewById<SwitchCompat>(R.id.scSocialAddPublicJob).isChecked =
                        data.defaultJobPublicYn.isBoolean()
                    findViewById<SwitchCompat>(R.id.scSocialAddStory).isChecked =
                        data.defaultStoryYn.isBoolean()
                }

                override fun error(commResponse: CommResponse) {
                    // Same handling as the upload error callback: only these three codes show a
                    // dialog, and dismissing it closes the screen.
                    when (commResponse.resultCode) {
                        "001356", "001357", "001358" -> {
                            WaltzDialog.Builder(this@FeedAddActivity)
                                .apply {
                                    if (!commResponse.resultTitle.isNullOrEmpty())
                                        setTitle(commResponse.resultTitle)
                                }
                                .setMessage(commResponse.resultMsg ?: "")
                                .show().subscribe { finish() }
                        }
                    }
                }

                override fun startRequest() {
                    findViewById<Group>(R.id.gpSocialAddRootView).visibility = View.GONE
                }

                override fun finishRequest() {
                    findViewById<Group>(R.id.gpSocialAddRootView).visibility = View.VISIBLE
                    setSwitchBtnListener()
                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {
                }
            },
            { reloadActivity() }
        )
    }

    override fun finish() {
        // The result is RESULT_OK on every exit, including back presses and error-dialog closes;
        // callers tell whether a post was added only by isAddFeed in the returned status.
        val intent = intent
        if (this::feedAddCheckStatus.isInitialized) {
            intent.putExtra(DEF_INTENT_DATA_KEY_FEED_ADD_CHECK_STATUS, feedAddCheckStatus)
        }
        setResult(Activity.RESULT_OK, intent)
        super.finish()
    }

    /**
     * Parcelable status passed in and returned; callViewCode is carried through unchanged, and
     * isAddFeed is the only field this activity changes.
     */
    @Parcelize
    data class FeedAddCheckStatus(
        val callViewCode: String,
        var isAddFeed: Boolean = false,
    ) : Parcelable

    /**
     * Request codes and intent keys shared with callers; the photo limit also bounds the
     * slot-reset loop in askCloseDialog.
     */
    companion object {
        /** 파티 글쓰기 (요청 코드) */
        const val DEF_REQUEST_CODE_FEED_ADD_ACTIVITY = 2003

        /** 파티 글쓰기 인텐트 (intent 키) */
        const val DEF_INTENT_KEY_FEED_ADD_ACTIVITY_DATA = "feed_add_activity_data"

        /** 파티 글쓰기 콜백 데이터 키 (파티글 추가 유무 정보를 받기 위한 정보) */
        const val DEF_INTENT_DATA_KEY_FEED_ADD_CHECK_STATUS = "feed_add_check_status"

        /**
         * 사진 추가 최대 개수
         */
        const val DEF_BOARD_ADD_PHOTO_LIMIT_SIZE = 4

        /** 사진 요청 코드 */
        const val DEF_REQUEST_CODE_PHOTO = 5001
    }
}
