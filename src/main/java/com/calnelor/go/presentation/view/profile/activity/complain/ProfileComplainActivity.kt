/*
 * Lets the user report another user, either from a profile or from a chat room, by choosing a
 * reason tag, writing a comment and attaching up to three photos, then sends it all as one
 * multipart request. On create, reConnectedWidget reads the launching DTO, fills the header, loads
 * the reason tags, builds the photo picker and wires the submit button, in that order. Tag taps
 * set selectComplainTvItem, and picker callbacks rebuild imagePathList. The submit button reads
 * both after the user confirms a warning dialog. The ComplainMetaCode in the DTO decides both
 * which tags are loaded and which endpoint is called. A successful submit ends in a completion
 * dialog that returns RESULT_OK to the caller and finishes.
 */
package com.calnelor.go.presentation.view.profile.activity.complain

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.PhotoType
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.extension.load
import com.calnelor.go.common.utils.Dlog
import com.calnelor.go.common.utils.ProfileDataUtil
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.CustomerServiceApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.cs.insertCustomerEmailQuestion.InsertCustomerEmailQuestion
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._custom.addImageFileView.AddImageFileView
import com.calnelor.go.presentation.view.profile.activity.complain.dto.ComplainMetaCode
import com.calnelor.go.presentation.view.profile.activity.complain.dto.ProfileComplainActivityDTO
import com.calnelor.go.presentation.view.profile.activity.complain.rv.ComplainRvAdapter
import com.calnelor.go.presentation.view.profile.activity.complain.rv.ComplainRvItemDTO
import com.calnelor.go.presentation.widget.WaltzDialog
import com.calnelor.go.presentation.widget.WaltzToast

import de.hdodenhof.circleimageview.CircleImageView

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Call

class ProfileComplainActivity : BaseActivity(), View.OnClickListener {

    companion object {
        /**
         * Callers use the request code below to start this screen, and must put a
         * ProfileComplainActivityDTO under the key on the next line or getData throws.
         */
        const val DEF_INTENT_REQUEST_PROFILE_COMPLAIN = 3001
        const val DEF_INTENT_DATA_KEY_PROFILE_COMPLAIN_ACTIVITY_DTO = "profile_complain_activity_dto"

        /**
         * Passed to AddImageFileView as its limit, so no more than three photos can be attached to
         * one report.
         */
        const val DEF_ADD_COMPLAIN_PHOTO_LIMIT_SIZE = 3
        const val DEF_REQUEST_CODE_PHOTO = 6001
    }

    /**
     * Assigned only in getData, so every read must come after reConnectedWidget has called it;
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var profileComplainActivityDTO: ProfileComplainActivityDTO

    /**
     * The adapter is built on this same list, so flipping isSelect on an element shows up after
     * notifyDataSetChanged without copying anything.
     */
    val complainRvItemDTOList: ArrayList<ComplainRvItemDTO> = arrayListOf()
    lateinit var complainRvAdapter: ComplainRvAdapter

    private var addImageFileView: AddImageFileView? = null
    /**
     * Holds the paths that will be uploaded. It is rebuilt from addImageList on every picker
     * change, so it always mirrors the picker's current add list.
     */
    private val imagePathList: ArrayList<String> = arrayListOf()
    private var addImageList: ArrayList<AddImageFileView.ImageInfo> = arrayListOf()
    private var deleteImageList: ArrayList<AddImageFileView.ImageInfo> = arrayListOf()

    override fun currentViewCodeName(): String = ViewCodeState.프로필_신고하기.viewCode

    /**
     * Stays null until a tag is tapped. The submit button checks it and shows a toast instead of
     * sending while it is null.
     */
    var selectComplainTvItem: ComplainRvItemDTO? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        reConnectedWidget()
    }

    override fun layoutId(): Int {
        return R.layout.activity_profile_complain
    }

    /**
     * Results are handed to the picker view built in setComplainPhotoLayout; while it is still
     * null the ?. call skips forwarding.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        addImageFileView?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(view: View) {
    }

    private fun getData() {
        // The !! makes a missing extra fail at start-up with a NullPointerException, rather than
        // later on a half-built screen.
        this.profileComplainActivityDTO = intent.getParcelableExtra(DEF_INTENT_DATA_KEY_PROFILE_COMPLAIN_ACTIVITY_DTO)!!
        Dlog.e("profileComplainActivityDTO : $profileComplainActivityDTO")
    }

    /**
     * getData must run first because each later step reads profileComplainActivityDTO.
     */
    private fun reConnectedWidget() {
        getData()

        initToolbar()

        setComplainTargetUser()
        // The report type's metaCode chooses which set of reason tags setTagItem asks
        // ProfileDataUtil for.
        setTagItem(profileComplainActivityDTO.complainMetaCode.metaCode)

        setComplainPhotoLayout()

        setComplainBtns()
    }

    private fun setComplainTargetUser() {
        findViewById<CircleImageView>(R.id.ivProfileComplainThumbnail).load(profileComplainActivityDTO.reportUserThumbnailUrl)
        findViewById<TextView>(R.id.tvProfileComplainNic).text = profileComplainActivityDTO.nic
    }

    private fun setComplainPhotoLayout() {
        // The picker is created with the three-photo limit and PhotoType.CERTIFICATES, then added
        // as a child of the photo root layout inside apply.
        addImageFileView = AddImageFileView(this, DEF_ADD_COMPLAIN_PHOTO_LIMIT_SIZE, PhotoType.CERTIFICATES).apply {
            this@ProfileComplainActivity.findViewById<LinearLayout>(R.id.liProfileComplainPhotoRoot).addView(this)

            // Both callbacks do the same work: they adopt the picker's current add and delete
            // lists, then rebuild imagePathList from the add list.
            addChangeListener(object: AddImageFileView.ChangeStateListener {
                override fun addImage(addImageList: ArrayList<AddImageFileView.ImageInfo>, deleteImageList: ArrayList<AddImageFileView.ImageInfo>) {
                    this@ProfileComplainActivity.addImageList          = addImageList
                    this@ProfileComplainActivity.deleteImageList       = deleteImageList

                    setImagePathArray()
                }

                override fun deleteImage(addImageList: ArrayList<AddImageFileView.ImageInfo>, deleteImageList: ArrayList<AddImageFileView.ImageInfo>) {
                    this@ProfileComplainActivity.addImageList          = addImageList
                    this@ProfileComplainActivity.deleteImageList       = deleteImageList

                    setImagePathArray()
                }
            })
        }
    }

    /**
     * Clearing first keeps removed photos out of the upload. Example: add two photos, then delete
     * one; the delete callback passes a one-item addImageList, so imagePathList ends with one
     * path, not three.
     */
    private fun setImagePathArray() {
        imagePathList.clear()

        if (addImageList.isNotEmpty()) {
            for (info in addImageList) {
                imagePathList.add(info.pPhotoUrl)
            }
        }
    }

    private fun setComplainBtns() {
        findViewById<TextView>(R.id.tvProfileComplainRequestBtn).run {
            setOnClickListener {
                // With no reason picked, the ?: branch shows the select-a-reason toast and nothing
                // is sent.
                selectComplainTvItem?.run {
                    // Used as a value without else, this when covers every ComplainMetaCode case,
                    // so each report type gets its own warning text.
                    val dialogDesc = when (profileComplainActivityDTO.complainMetaCode) {
                        ComplainMetaCode.COMPLAIN_PROFILE -> getString(R.string.profile_complain_dialog_warning_from_profile_detail)
                        ComplainMetaCode.COMPLAIN_CHAT_ROOM -> getString(R.string.profile_complain_dialog_warning_from_chat_room)
                    }

                    // Only a cancel label is set here. The request starts only when the dialog
                    // emits true, and the comment text and image paths are read at that moment,
                    // not at the button tap.
                    WaltzDialog.Builder(this@ProfileComplainActivity)
                        .setTitle(R.string.profile_complain_dialog_warning_from_profile_title)
                        .setMessage(dialogDesc)
                        .setLeftButton(R.string.cancel)
                        .show()
                        .subscribe { isOk ->
                            if (isOk) {
                                // Profile reports go to the profile endpoint. Chat-room reports
                                // also send chatId, and a null chatId is sent as an empty string.
                                when (profileComplainActivityDTO.complainMetaCode) {
                                    ComplainMetaCode.COMPLAIN_PROFILE -> {
                                        insertReqComplainProfile(
                                            profileComplainActivityDTO.reportUserId,
                                            profileComplainActivityDTO.reportServiceId,
                                            this@run.code,
                                            this@ProfileComplainActivity.findViewById<EditText>(R.id.etProfileComplainComment).text.toString(),
                                            makeMultipartFiles(imagePathList)
                                        )
                                    }
                                    ComplainMetaCode.COMPLAIN_CHAT_ROOM -> {
                                        insertReqComplainProfileChat(
                                            profileComplainActivityDTO.chatId ?: "",
                                            profileComplainActivityDTO.reportUserId,
                                            profileComplainActivityDTO.reportServiceId,
                                            this@run.code,
                                            this@ProfileComplainActivity.findViewById<EditText>(R.id.etProfileComplainComment).text.toString(),
                                            makeMultipartFiles(imagePathList)
                                        )
                                    }
                                }
                            }
                        }
                } ?: run {
                    WaltzToast.show(getString(R.string.profile_complain_title_select_reason))
                }
            }
        }
    }

    private fun setTagItem(metaCode: String) {
        // Each emitted result appends its items unselected to complainRvItemDTOList and then
        // builds the adapter and grid from that list.
        observe(ProfileDataUtil.create(this).getData(metaCode)) { data ->
            data.list?.let { list ->
                for (item in list) {
                    complainRvItemDTOList.add(ComplainRvItemDTO(
                        isSelect  = false,
                        code    = item.code,
                        name    = item.name,
                    ))
                }
            }

            // With no tags, no reason could ever be selected, so the screen closes instead of
            // showing an empty grid.
            if (complainRvItemDTOList.size == 0) {
                finish()
                return@observe
            }

            // The click handler and selectComplainTvItem point at the same objects the adapter
            // draws, so a tap needs no list copy.
            complainRvAdapter = ComplainRvAdapter(this, complainRvItemDTOList, object: ComplainRvAdapter.ComplainTagItemClickListener {
                override fun onClick(position: Int) {
                    // The previous selection is cleared before the tapped item is marked, so
                    // tapping the selected item keeps it selected. selectComplainTvItem always
                    // ends on the last tapped item. notifyDataSetChanged then rebinds every cell,
                    // so both the old and new cells redraw.
                    selectComplainTvItem?.run { isSelect = false }
                    complainRvItemDTOList[position].isSelect = true
                    selectComplainTvItem = complainRvItemDTOList[position]

                    complainRvAdapter.notifyDataSetChanged()
                }
            })

            findViewById<RecyclerView>(R.id.rvProfileComplainTagList).apply {
                // With the item animator removed, the full rebind from notifyDataSetChanged
                // redraws cells without change animations.
                itemAnimator    = null
                adapter         = complainRvAdapter
                // Tags are laid out two per row, so five tags take three rows. Vertical scrolling
                // is turned off, so the grid does not scroll by itself.
                layoutManager   = object: GridLayoutManager(this@ProfileComplainActivity, 2) {
                    override fun canScrollVertically(): Boolean = false
                }
            }
        }
    }

    private fun initToolbar() {
        setToolbar(R.string.profile_complain_btn_title_report)

        // The right toolbar button opens the FAQ for this screen's own view code.
        findViewById<RelativeLayout>(R.id.btnRight).setOnClickListener {
            openActivityFaq(ViewCodeState.프로필_신고하기.viewCode)
        }
    }

    /**
     * 신고하기를 등록합니다. (프로필)
     *
     * @param reportUserId                      신고대상 회원번호
     * @param reportServiceId                   신고상세 코드
     * @param reportReason                      신고사유 코드
     * @param userComment                       신고상세 내용
     * @param files                             신고하기 애플리케이션 이미지 파일 정보
     */
    private fun insertReqComplainProfile(
        reportUserId    : String,
        reportServiceId : String,
        reportReason    : String,
        userComment     : String,
        files: ArrayList<MultipartBody.Part>
    ) {
        // Each text field is wrapped as a text/plain part, and the photo parts come from
        // makeMultipartFiles. ResponseUtil drives the loading indicator through startRequest and
        // finishRequest.
        ResponseUtil(
            activity = this,
            callViewName = currentViewCodeName(),
            callResponseBody = RetrofitUtils.provideRetrofit().create(CustomerServiceApi::class.java).insertReqComplainProfile(
                reportUserId        = RequestBody.create(MediaType.parse("text/plain"), reportUserId),
                reportServiceId     = RequestBody.create(MediaType.parse("text/plain"), reportServiceId),
                reportReason        = RequestBody.create(MediaType.parse("text/plain"), reportReason),
                userComment         = RequestBody.create(MediaType.parse("text/plain"), userComment),
                files               = files
            ),
            resultGsonClass = InsertCustomerEmailQuestion::class.java,
            responseResult = object : ResponseUtil.Result<InsertCustomerEmailQuestion> {
                override fun success(data: InsertCustomerEmailQuestion) {
                    // The completion dialog appears only when updateYn passes isBoolean; otherwise
                    // the screen stays open with the input unchanged.
                    if (data.updateYn.isBoolean()) {
                        reqComplainProfileYn()
                    }
                }

                override fun startRequest() {
                    startLoading()
                }

                override fun finishRequest() {
                    stopLoading()
                }

                override fun error(commResponse: CommResponse) {
                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {
                }
            }
        )
    }

    /**
     * 신고하기를 등록합니다. (채팅)
     *
     * @param chatId                            채팅방번호
     * @param reportUserId                      신고대상 회원번호
     * @param reportServiceId                   신고상세 코드
     * @param reportReasonChatroom              신고사유(채팅방) 코드
     * @param userComment                       신고상세 내용
     * @param files                             신고하기 애플리케이션 이미지 파일 정보
     */
    private fun insertReqComplainProfileChat(
        chatId      : String,
        reportUserId    : String,
        reportServiceId : String,
        reportReasonChatroom    : String,
        userComment     : String,
        files: ArrayList<MultipartBody.Part>
    ) {
        // Same request shape as the profile report plus reportChatId, sent to the chat-room
        // endpoint, with an extra CommResponse listener attached.
        ResponseUtil(
            activity = this,
            callViewName = currentViewCodeName(),
            callResponseBody = RetrofitUtils.provideRetrofit().create(CustomerServiceApi::class.java).insertReqComplainProfileChatRoom(
                reportChatId         = RequestBody.create(MediaType.parse("text/plain"), chatId),
                reportUserId         = RequestBody.create(MediaType.parse("text/plain"), reportUserId),
                reportServiceId      = RequestBody.create(MediaType.parse("text/plain"), reportServiceId),
                reportReason         = RequestBody.create(MediaType.parse("text/plain"), reportReasonChatroom),
                userComment          = RequestBody.create(MediaType.parse("text/plain"), userComment),
                files           = files
            ),
            resultGsonClass = InsertCustomerEmailQuestion::class.java,
            responseResult = object : ResponseUtil.Result<InsertCustomerEmailQuestion> {
                override fun success(data: InsertCustomerEmailQuestion) {
                    if (data.updateYn.isBoolean()) {
                        reqComplainProfileYn()
                    }
                }

                override fun startRequest() {
                    startLoading()
                }

                override fun finishRequest() {
                    stopLoading()
                }

                override fun error(commResponse: CommResponse) {
                }

                override fun failure(call: Call<ResponseBody>, t: Throwable) {
                }
            }
        ).addGetCommResponseListener(object: ResponseUtil.GetCommResponseListener {
            // The loading indicator is stopped here as well. A resultType of "d" shows the
            // server's resultMsg and finishes on dismissal, and does nothing if resultMsg is null.
            // Any other type goes to the completion dialog.
            override fun responseCommResponse(commResponse: CommResponse) {
                stopLoading()

                if (commResponse.resultType.equals("d")) {
                    commResponse.resultMsg?.run {
                        showNormalDialog(this) {
                            finish()
                        }
                    }
                } else {
                    reqComplainProfileYn()
                }
            }
        })
    }

    private fun makeMultipartFiles(imagePathList: ArrayList<String>): ArrayList<MultipartBody.Part> {
        val files: ArrayList<MultipartBody.Part> = arrayListOf()

        for (path in imagePathList) {
            // The path is not checked here; OkHttp reads the File only when the request body is
            // written.
            val file = File(path)
            files.add(
                MultipartBody.Part.createFormData("files", file.name, RequestBody.create(MediaType.parse("image/*"), file))
            )
        }

        return files
    }

    /**
     * Any emission from the completion dialog sets RESULT_OK with the launching intent and closes
     * the screen, so the caller's onActivityResult sees a finished report.
     */
    private fun reqComplainProfileYn() {
        WaltzDialog.Builder(this)
            .setTitle(R.string.profile_complain_dialog_complain_complete_title)
            .setMessage(R.string.profile_complain_dialog_complain_complete_msg)
            .show()
            .subscribe {
                setResult(Activity.RESULT_OK, intent)

                finish()
            }
    }

}
