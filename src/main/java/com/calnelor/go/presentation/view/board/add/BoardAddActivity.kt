/*
 * Lets the user write and submit a post (a private inquiry, a public email inquiry or an idea)
 * with up to five attached photos. onCreate reads a BoardAddActivityDTO from the launching intent,
 * and its type sets the toolbar title, the hints, which photo slots and fields show, and which
 * upload call the submit button makes. imagePathList is the shared state: photos returned from
 * PhotoActivity are appended to it, delete dialogs remove entries and redraw every slot, and
 * submit turns it into multipart file parts. Submit checks the text, asks for confirmation, then
 * sends one of two multipart requests through ResponseUtil, each guarded by its own in-flight
 * flag.
 */
package com.calnelor.go.presentation.view.board.add

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.BoardAddType
import com.calnelor.go.common.enum_.PhotoType
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.extension.isEmail
import com.calnelor.go.common.extension.localLoadRadius
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.DeviceUtil
import com.calnelor.go.common.utils.Dlog
import com.calnelor.go.common.utils.KeyboardUtil
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.BoardApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.cs.insertCustomerEmailQuestion.InsertCustomerEmailQuestion
import com.calnelor.go.data.remote.model.cs.insertReqComplainProfile.InsertReqComplainProfile
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.board.add.dto.BoardAddActivityDTO
import com.calnelor.go.presentation.view.photo.PhotoActivity
import com.calnelor.go.presentation.widget.WaltzDialog
import com.calnelor.go.presentation.widget.WaltzToast

import java.io.File

import kotlinx.android.synthetic.main.activity_board_add.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call

class BoardAddActivity : BaseActivity(), View.OnClickListener {

    companion object{
        /**
         * Request code a caller can pass when it starts this screen for a result; the success
         * paths below report back with RESULT_OK.
         */
        const val DEF_INTENT_REQUEST_CODE_BOARD_ADD_ACTIVITY = 1211

        /**
         * Intent extra key under which the caller must put the BoardAddActivityDTO; getData reads
         * it with a non-null assertion.
         */
        const val DEF_INTENT_DATA_KEY_BOARD_ADD_ACTIVITY_DTO = "board_add_activity_dto"

        /**
         * Number of photo slots in the layout; askCloseDialog clears exactly this many slots
         * before redrawing the remaining photos.
         */
        const val DEF_BOARD_ADD_PHOTO_LIMIT_SIZE = 5

        /**
         * Request code for PhotoActivity, matched in onActivityResult to pick out the returned
         * image path.
         */
        const val DEF_REQUEST_CODE_PHOTO = 6001
    }

    /**
     * View code reported through currentViewCodeName and passed to ResponseUtil with every
     * request; initBoardAddType overwrites it for the two inquire types, and IDEA keeps this
     * default.
     */
    var changeCurrentViewCode = (ViewCodeState.문의하기.viewCode)

    override fun currentViewCodeName(): String {
        return changeCurrentViewCode
    }


    override fun layoutId(): Int {
        return R.layout.activity_board_add
    }

    /**
     * A photo slot that already holds an image opens the photo list at that slot's index; an empty
     * slot starts the picker. For example, with one photo and a tap on slot 3, the picker opens
     * and the new photo lands at index 1, which is slot 2, because results are always appended.
     */
    override fun onClick(v: View?) {

        when(v?.id){
            R.id.ivBoardAddPhoto01 -> {
                if( imagePathList.size >= 1 ) {
                    openActivityPhotoList(imagePathList, 0 )
                } else {
                    callPhotoActivity()
                }
            }

            R.id.ivBoardAddPhoto02 -> {
                if( imagePathList.size >= 2 ) {
                    openActivityPhotoList(imagePathList, 1 )
                } else {
                    callPhotoActivity()
                }
            }

            R.id.ivBoardAddPhoto03 -> {
                if( imagePathList.size >= 3 ) {
                    openActivityPhotoList(imagePathList, 2 )
                } else {
                    callPhotoActivity()
                }
            }

            R.id.ivBoardAddPhoto04 -> {
                if( imagePathList.size >= 4 ) {
                    openActivityPhotoList(imagePathList, 3 )
                } else {
                    callPhotoActivity()
                }
            }

            R.id.ivBoardAddPhoto05 -> {
                if( imagePathList.size >= 5 ) {
                    openActivityPhotoList(imagePathList, 4 )
                } else {
                    callPhotoActivity()
                }
            }

            // Close buttons map to zero-based list indices 0 to 4; they are only visible over
            // filled slots, so the index is in range when tapped.
            R.id.ivBoardAddPhotoClose01 -> {
                askCloseDialog(0)
            }

            R.id.ivBoardAddPhotoClose02 -> {
                askCloseDialog(1)
            }

            R.id.ivBoardAddPhotoClose03 -> {
                askCloseDialog(2)
            }

            R.id.ivBoardAddPhotoClose04 -> {
                askCloseDialog(3)
            }

            R.id.ivBoardAddPhotoClose05 -> {
                askCloseDialog(4)
            }
        }

    }

    /**
     * Set in getData before anything else reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var boardAddActivityDTO: BoardAddActivityDTO

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        reConnectedWidget()
    }

    private fun getData() {
        // Throws NullPointerException and ends onCreate if the caller did not supply the DTO
        // extra.
        boardAddActivityDTO = intent.getParcelableExtra(DEF_INTENT_DATA_KEY_BOARD_ADD_ACTIVITY_DTO)!!
    }

    private fun reConnectedWidget() {

        // getData must run first because initBoardAddType and initToolbar both read
        // boardAddActivityDTO.
        getData()

        initBoardAddType()

        initToolbar()

        setComplainBtns()

        setKeyBoardVisible()

    }

    private fun setKeyBoardVisible() {
        // Hides the whole photo group while the soft keyboard is showing and shows it again once
        // the keyboard closes.
        KeyboardUtil.setKeyboardVisibilityListener(this,
            object: KeyboardUtil.KeyboardVisibilityListener {
                override fun onKeyboardVisibilityChanged(keyboardVisible: Boolean) {

                    if( keyboardVisible ) {
                        clBoardAddPhotoGroupRoot.visibility = View.GONE
                    } else {
                        clBoardAddPhotoGroupRoot.visibility = View.VISIBLE
                    }

                }
        })
    }

    /**
     * Private-inquiry option toggled by the switch in initBoardAddType; submit sends it as "1"
     * when on and "0" when off.
     */
    private var isOnInquireOption = false

    private fun initBoardAddType() {

        // Types not listed here, such as NONE, fall into the empty else branch and keep the
        // layout's default visibility, hint and toolbar text.
        when(boardAddActivityDTO.boardAddType){

            BoardAddType.PRIVATE_INQUIRE -> {

                changeCurrentViewCode = (ViewCodeState.문의하기.viewCode)

                setToolbar( getString( ViewCodeState.문의하기.titleResId ) )

                tvBtnRight.text = resources.getString(R.string.board_add_toolbar_btn_title )

                liBoardAddInquireOptionRoot.visibility = View.VISIBLE

                etBoardAdd.hint = getString( R.string.board_add_edit_text_hint_type_inquire )

                // Each tap flips the flag and swaps the switch drawable to match; the listener is
                // only attached for PRIVATE_INQUIRE.
                ivBoardAddInquireOptionSwitch.setOnClickListener {
                    isOnInquireOption = !isOnInquireOption

                    if( isOnInquireOption ) {
                        ivBoardAddInquireOptionSwitch.setImageResource( R.drawable.switch_on )
                    } else {
                        ivBoardAddInquireOptionSwitch.setImageResource( R.drawable.switch_off )
                    }

                }

                // Slots 4 and 5 are made INVISIBLE, not GONE, so they keep their space and the
                // first three slots stay in place; invisible views also receive no taps.
                clBoardAddPhotoRoot04.visibility = View.INVISIBLE
                clBoardAddPhotoRoot05.visibility = View.INVISIBLE
                clBoardAddEmailRoot.visibility = View.GONE

            }

            BoardAddType.PUBLIC_INQUIRE -> {

                changeCurrentViewCode = (ViewCodeState.공개_고객센터_문의.viewCode)

                setToolbar( getString( R.string.view_code_title_uucel ) )

                tvBtnRight.text = resources.getString(R.string.board_add_toolbar_btn_title_public_inquire )

                liBoardAddInquireOptionRoot.visibility = View.GONE

                etBoardAdd.hint = getString( R.string.board_add_edit_text_hint_type_public_inquire )

                clBoardAddPhotoRoot04.visibility = View.INVISIBLE
                clBoardAddPhotoRoot05.visibility = View.INVISIBLE
                clBoardAddEmailRoot.visibility = View.VISIBLE

                // Shows the help-desk address followed by its label in parentheses, both read from
                // AppPreferences.
                tvBoardAddEmailTo.text = AppPreferences.getCustomerHelpEmail() + " (" + AppPreferences.getCustomerHelpDeskText() +")"
            }

            BoardAddType.IDEA -> {

                setToolbar( getString( R.string.board_add_title_idea ) )

                liBoardAddInquireOptionRoot.visibility = View.GONE

                etBoardAdd.hint = getString( R.string.board_add_edit_text_hint_type_idea )

                // Only IDEA shows all five slots; the two inquire types show three.
                clBoardAddPhotoRoot04.visibility = View.VISIBLE
                clBoardAddPhotoRoot05.visibility = View.VISIBLE
                clBoardAddEmailRoot.visibility = View.GONE

            }

            else -> {}


        }

    }

    private fun callPhotoActivity() {
        // The result comes back through onActivityResult under DEF_REQUEST_CODE_PHOTO.
        startActivityForResult( PhotoActivity.getIntent(this, PhotoType.REPORT_USER), DEF_REQUEST_CODE_PHOTO)
    }

    /**
     * imagePathTarget is a zero-based index into imagePathList; on confirmation the file on disk
     * is deleted, its path is removed, and all slots are redrawn so later photos shift left.
     */
    private fun askCloseDialog( imagePathTarget: Int ) {

        WaltzDialog.Builder(this)
                .setMessage( R.string.photo_delete_alert_confirm )
                .setRightButton( R.string.delete )
                .setLeftButton( R.string.cancel )
                .show()
                .subscribe{ isOk ->
                    if( isOk ) {
                        val fDelete = File(imagePathList[imagePathTarget])

                        if (fDelete.delete()) {
                            // The path is removed from the list even when deleting the file fails;
                            // only the success case is logged.
                            Dlog.e("file Delete success")
                        }

                        imagePathList.removeAt(imagePathTarget)

                        // Every slot is cleared first, so the slot that used to hold the last
                        // photo ends up empty after the list shrinks.
                        for( index in 0 until DEF_BOARD_ADD_PHOTO_LIMIT_SIZE ) {
                            setComplainBtns( false, index )
                        }

                        // Redraw each remaining photo at its new index. Example: with photos a, b,
                        // c and index 1 deleted, the list becomes a, c, slots 0 and 1 show a and
                        // c, and slot 2 stays cleared.
                        for( (index, imagePath) in imagePathList.withIndex() ) {
                            setComplainBtns( true, index )
                        }

                    }
                }
    }

    /**
     * Ordered paths of the attached photos; the index of each path is its slot number, kept in
     * step by onActivityResult and askCloseDialog.
     */
    private val imagePathList = ArrayList<String>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == DEF_REQUEST_CODE_PHOTO) {
            when (resultCode) {
                // 사진 화면에서 이미지 경로를 돌려줄 때의 결과 코드
                -1111 -> {
                    // Appends the returned path and draws it in the next free slot: with two
                    // photos already attached, the new one gets index 2 and shows in
                    // ivBoardAddPhoto03.
                    data?.extras?.getString("PHOTO_IMAGE_PATH")?.let {
                        imagePathList.add(it)
                        setComplainBtns( true, imagePathList.size-1  )
                    }
                }
                else -> {
                }
            }
        }

    }

    /**
     * Draws or clears one slot: shows or hides its close button and loads either the stored path
     * or an empty path into its ImageView. Indices outside 0 to 4 match no branch, so nothing is
     * loaded. When isAddComplainPhoto is true the index must be below imagePathList.size, since
     * the path is read from the list.
     */
    private fun setComplainBtns(isAddComplainPhoto: Boolean, imagePathTarget: Int) {

        var imageView: ImageView? = null

        when (imagePathTarget) {
            0-> {
                if( isAddComplainPhoto ) {
                    ivBoardAddPhotoClose01.visibility = View.VISIBLE
                } else  {
                    ivBoardAddPhotoClose01.visibility = View.INVISIBLE
                }

                imageView = ivBoardAddPhoto01
            }

            1-> {
                if( isAddComplainPhoto ) {
                    ivBoardAddPhotoClose02.visibility = View.VISIBLE
                } else  {
                    ivBoardAddPhotoClose02.visibility = View.INVISIBLE
                }

                imageView = ivBoardAddPhoto02
            }

            2-> {
                if( isAddComplainPhoto ) {
                    ivBoardAddPhotoClose03.visibility = View.VISIBLE
                } else  {
                    ivBoardAddPhotoClose03.visibility = View.INVISIBLE
                }

                imageView = ivBoardAddPhoto03
            }

            3-> {
                if( isAddComplainPhoto ) {
                    ivBoardAddPhotoClose04.visibility = View.VISIBLE
                } else  {
                    ivBoardAddPhotoClose04.visibility = View.INVISIBLE
                }

                imageView = ivBoardAddPhoto04
            }

            4-> {
                if( isAddComplainPhoto ) {
                    ivBoardAddPhotoClose05.visibility = View.VISIBLE
                } else  {
                    ivBoardAddPhotoClose05.visibility = View.INVISIBLE
                }

                imageView = ivBoardAddPhoto05
            }
        }

        imageView?.localLoadRadius(if (isAddComplainPhoto) { imagePathList[imagePathTarget] } else { "" })

    }

    /**
     * Routes all five photo slots and their close buttons to onClick, which tells them apart by
     * view id.
     */
    private fun setComplainBtns() {
        ivBoardAddPhoto01.setOnClickListener(this)
        ivBoardAddPhoto02.setOnClickListener(this)
        ivBoardAddPhoto03.setOnClickListener(this)
        ivBoardAddPhoto04.setOnClickListener(this)
        ivBoardAddPhoto05.setOnClickListener(this)
        ivBoardAddPhotoClose01.setOnClickListener(this)
        ivBoardAddPhotoClose02.setOnClickListener(this)
        ivBoardAddPhotoClose03.setOnClickListener(this)
        ivBoardAddPhotoClose04.setOnClickListener(this)
        ivBoardAddPhotoClose05.setOnClickListener(this)
    }

    private fun initToolbar() {

        tvBtnRight.setTextColor( ContextCompat.getColor(this, R.color.font_blue) )
        // Submit flow: reject empty text, require an email for PUBLIC_INQUIRE, ask for
        // confirmation, then send the request that matches the board type.
        btnRight.setOnClickListener {

            val question = etBoardAdd.text.toString()

            // Only a fully empty string is rejected here; text made only of spaces passes.
            if( question.isEmpty() ) {
                WaltzDialog.Builder(this)
                    .setMessage( getString( R.string.board_add_dialog_msg_please_input_text ) )
                    .show()

                return@setOnClickListener
            }

            when( BoardAddType.getItem( boardAddActivityDTO.boardAddType.value ) ) {
                BoardAddType.PUBLIC_INQUIRE -> {
                    // An empty email is stopped here, so the format check in
                    // insertCustomerEmailQuestion only ever sees a non-empty value.
                    if( etBoardAddEmail.text.toString().isEmpty() ) {
                        WaltzDialog.Builder(this)
                            .setMessage( getString( R.string.board_add_edit_text_hint_type_inquire_email ) )
                            .show()
                        return@setOnClickListener
                    }
                }
                else -> {}
            }

            // Used as an expression, so this when must cover every BoardAddType; the four
            // constants listed are that full set, which is why there is no else branch.
            val dialogMessage = when( BoardAddType.getItem( boardAddActivityDTO.boardAddType.value ) ){
                BoardAddType.NONE, BoardAddType.PRIVATE_INQUIRE, BoardAddType.IDEA -> {
                    getString( R.string.board_add_dialog_msg_upload )
                }

                BoardAddType.PUBLIC_INQUIRE -> {
                    getString( R.string.board_add_dialog_msg_upload_public_inquire )
                }
            }


            WaltzDialog.Builder(this)
                    .setMessage( dialogMessage )
                    .setLeftButton( R.string.cancel )
                    .show()
                    .subscribe{ isOk ->
                        if( isOk ) {

                            when( BoardAddType.getItem( boardAddActivityDTO.boardAddType.value ) ){
                                BoardAddType.NONE, BoardAddType.PRIVATE_INQUIRE, BoardAddType.IDEA -> {
                                    // NONE, PRIVATE_INQUIRE and IDEA all go to the same complaint
                                    // upload, and the option switch is sent for each of them.
                                    insertReqComplainProfile(question, if( isOnInquireOption ) { "1" } else { "0" } ,makeMultipartFiles(imagePathList) )
                                }

                                BoardAddType.PUBLIC_INQUIRE -> {
                                    // The device details come from DeviceUtil and are sent as
                                    // separate text parts next to the question and email.
                                    insertCustomerEmailQuestion(question, etBoardAddEmail.text.toString(), DeviceUtil.appVersion, DeviceUtil.osVersion, DeviceUtil.phoneName, DeviceUtil.phoneCompany, makeMultipartFiles(imagePathList) )
                                }
                            }



                        }
                    }
        }

    }

    /**
     *  이미지 경로 목록을 업로드용 multipart 파일 파트 목록으로 변환
     * */
    private fun makeMultipartFiles(imagePathList: ArrayList<String>): ArrayList<MultipartBody.Part> {
        val retList = ArrayList<MultipartBody.Part>()
        for (imagePath in imagePathList) {
            val file = File(imagePath)
            retList.add(
                MultipartBody.Part.createFormData(
                    "files",
                    file.name,
                    RequestBody.create(MediaType.parse("image/*"), file)
                )
            )
        }

        return retList
    }

    /**
     * True from startRequest to finishRequest, so a second submit while the upload is in flight
     * returns early instead of sending a duplicate.
     */
    private var isRequestInsertBoardContent = false
    private fun insertReqComplainProfile(
        question: String,
        questionType: String,
        pictureFiles: ArrayList<MultipartBody.Part>) {

        if (isRequestInsertBoardContent) {
            return
        }

        // The question and the option flag go as text/plain parts, and the photos as the file
        // parts built by makeMultipartFiles.
        ResponseUtil(
            this,
            currentViewCodeName(),
            RetrofitUtils.provideRetrofit().create(BoardApi::class.java)
                    .insertCustomerQuestion(
                            RequestBody.create(MediaType.parse("text/plain"), question),
                            RequestBody.create(MediaType.parse("text/plain"), questionType),
                            pictureFiles),
            InsertReqComplainProfile::class.java,
            object : ResponseUtil.Result<InsertReqComplainProfile>{
                override fun success(data: InsertReqComplainProfile) {

                    // The screen closes with RESULT_OK only when updateYn passes isBoolean;
                    // otherwise it stays open with the text kept.
                    if( data.updateYn.isBoolean() ) {
                        setResult(RESULT_OK)
                        finish()
                    }
                }

                // error and failure do nothing here; the loading indicator and the in-flight flag
                // are reset only in finishRequest.
                override fun error(commResponse: CommResponse) {}
                override fun failure(call: Call<ResponseBody>, t: Throwable) {}
                override fun startRequest() {
                    isRequestInsertBoardContent = true
                    startLoading()
                }

                override fun finishRequest() {
                    isRequestInsertBoardContent = false
                    stopLoading()
                }
            },
            null
        )
    }

    /**
     * Guard for the public inquiry upload, set and cleared like isRequestInsertBoardContent but
     * tracked separately.
     */
    private var isRequestInsertCustomerEmailQuestion = false
    private fun insertCustomerEmailQuestion(
        question: String,
        email: String,
        appVersion: String,
        osVersion: String,
        phoneName: String,
        phoneCompany: String,
        pictureFiles: ArrayList<MultipartBody.Part>) {

        if (isRequestInsertCustomerEmailQuestion) {
            return
        }

        // Rejects a non-empty address that fails isEmail with a toast and sends nothing; because
        // initToolbar already blocks an empty email, this check runs on every public inquiry
        // submit.
        if( email.isNotEmpty() && !email.isEmail() ) {
            WaltzToast.show( getString( R.string.email_format_not_correct ) )
            return
        }

        ResponseUtil(
            this,
            currentViewCodeName(),
            RetrofitUtils.provideRetrofit().create(BoardApi::class.java)
                    .insertCustomerEmailQuestion(
                            RequestBody.create(MediaType.parse("text/plain"), question),
                            RequestBody.create(MediaType.parse("text/plain"), email),
                            RequestBody.create(MediaType.parse("text/plain"), appVersion),
                            RequestBody.create(MediaType.parse("text/plain"), osVersion),
                            RequestBody.create(MediaType.parse("text/plain"), phoneName),
                            RequestBody.create(MediaType.parse("text/plain"), phoneCompany),
                            pictureFiles),
            InsertCustomerEmailQuestion::class.java,
            object : ResponseUtil.Result<InsertCustomerEmailQuestion>{
                override fun success(data: InsertCustomerEmailQuestion) {

                    // On success the confirmation dialog is shown first, and the result is only
                    // set and the screen closed once that dialog emits.
                    if( data.updateYn.isBoolean() ) {
                        WaltzDialog.Builder(this@BoardAddActivity)
                                .setMessage(getString(R.string.board_add_title_public_inquire_content))
                                .show()
                                .subscribe {
                                    // Hands the launching intent back as the result data.
                                    setResult(RESULT_OK, intent)
                                    finish()
                                }
                    } else {
                        // When updateYn fails isBoolean the screen still closes, but with no
                        // result set, so the caller gets Android's default RESULT_CANCELED.
                        finish()
                    }
                }

                override fun error(commResponse: CommResponse) {}
                override fun failure(call: Call<ResponseBody>, t: Throwable) {}
                override fun startRequest() {
                    isRequestInsertCustomerEmailQuestion = true
                    startLoading()
                }

                // Always runs at the end of the request to clear the guard, so the user can submit
                // again after an error or failure.
                override fun finishRequest() {
                    isRequestInsertCustomerEmailQuestion = false
                    stopLoading()
                }
            },
            null
        )
    }

}
