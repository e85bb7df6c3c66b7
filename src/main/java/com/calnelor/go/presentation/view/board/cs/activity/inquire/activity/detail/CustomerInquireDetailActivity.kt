/*
 * Shows one customer-support inquiry with its photos and replies, and lets the user post a reply
 * to it. onCreate calls reConnectedWidget, which reads the DTO from the intent (finishing the
 * screen if it is missing), sets the toolbar, starts the question fetch and wires the reply input.
 * A successful fetch stores the response in selectCustomerQuestion, fills the date and question
 * text, then calls setPhotoImage and setReplyItem, which both read that stored response. Posting
 * goes through insertCustomerQuestionReply; a positive result clears the input and calls
 * reloadActivity, which empties photoList before fetching the question again.
 */
package com.calnelor.go.presentation.view.board.cs.activity.inquire.activity.detail

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.InquireContentReplyType
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.extension.load
import com.calnelor.go.common.utils.DateUtil
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.BoardApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.board.inquire.insertCustomerQuestionReply.InsertCustomerQuestionReply
import com.calnelor.go.data.remote.model.board.inquire.selectCustomerQuestion.SelectCustomerQuestion
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view._custom.photoListView.ProfilePhotoListActivity
import com.calnelor.go.presentation.view._custom.photoListView.data.ProfilePhotoData
import com.calnelor.go.presentation.view.board.cs.activity.inquire.activity.detail.dto.CustomerInquireDetailActivityDTO
import com.calnelor.go.presentation.view.board.cs.activity.inquire.activity.detail.view.CustomerInquireReplyView
import com.calnelor.go.presentation.widget.WaltzToast

import kotlinx.android.synthetic.main.activity_customer_inquire_detail.*

import okhttp3.ResponseBody

import retrofit2.Call

class CustomerInquireDetailActivity : BaseActivity() {

    companion object {
        /**
         * Intent extra key under which the caller must put a parcelable
         * CustomerInquireDetailActivityDTO; getData closes the screen when nothing is stored under
         * it.
         */
        const val DEF_INTENT_DATA_KEY_INQUIRE_DETAIL_INFO: String = "inquire_detail_info"
        const val DEF_EDIT_TEXT_MAX_LINE: Int = 4
    }

    /**
     * Filled by getData before any request runs; both API calls read questionId from it, so it
     * must be set before selectCustomerQuestion or insertCustomerQuestionReply is reached.
     */
    private lateinit var customerInquireDetailActivityDTO: CustomerInquireDetailActivityDTO
    /**
     * Assigned only inside the fetch's success callback, and setPhotoImage and setReplyItem read
     * it, so those two must only run after that assignment.
     */
    private lateinit var selectCustomerQuestion: SelectCustomerQuestion

    /**
     * Set and cleared by the reply request's startRequest and finishRequest callbacks;
     * insertCustomerQuestionReply returns early while it is true, so repeated taps send one
     * request at a time.
     */
    private var isRequestInsertReply: Boolean = false
    /**
     * Photo URLs handed to the full-screen viewer. Every thumbnail click listener passes this same
     * list object together with its own position in it.
     */
    private val photoList: ArrayList<String> = ArrayList<String>()


    override fun layoutId(): Int {
        return R.layout.activity_customer_inquire_detail
    }

    override fun currentViewCodeName(): String {
        return ViewCodeState.고객센터.viewCode
    }

    /**
     * Clearing before the fetch matters because setPhotoImage only appends; without it each reload
     * would add the same URLs again and shift every viewer position.
     */
    override fun reloadActivity() {
        super.reloadActivity()

        photoList.clear()
        selectCustomerQuestion()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Does nothing more here when the intent lacks the DTO, because getData has already called
        // finish.
        reConnectedWidget()
    }


    private fun reConnectedWidget() {

        // Returning here keeps the fetch and listeners from touching the lateinit DTO, which
        // getData leaves unset in this case.
        if (getData() == false) {
            return
        }


        // title Bar
        setToolbar(getString(ViewCodeState.문의하기.titleResId))


        // init data
        selectCustomerQuestion()


        // Wires the send button and the icon that follows the field's empty state.
        setEditText()


        // FAQ
        btnRight.setOnClickListener {
            // The FAQ opens with the inquiry sub-view code, not the code this screen reports from
            // currentViewCodeName.
            openActivityFaq(ViewCodeState.고객센터_문의.viewCode)
        }
    }

    private fun setEditText() {
        // An empty field only shows a toast. Text made only of spaces is not empty, so it is still
        // sent.
        ivCustomerInquireReply.setOnClickListener {

            val inputText = etCustomerInquireReply.text.toString()

            if (inputText.isEmpty()) {
                WaltzToast.show(getString(R.string.inquire_detail_reply_toast_please_input_text))
            }
            else {
                insertCustomerQuestionReply(inputText)
            }
        }
        etCustomerInquireReply.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Reads the field itself rather than the Editable argument, switching the send icon to
            // off when empty and to on once any character exists.
            override fun afterTextChanged(p0: Editable?) {
                if (etCustomerInquireReply.text.isEmpty()) {
                    ivCustomerInquireReply.setImageResource(R.drawable.btn_message_off)
                }
                else {
                    ivCustomerInquireReply.setImageResource(R.drawable.btn_message_on)
                }
            }
        })
    }


    private fun getData() : Boolean {

        // Returns null when the extra is absent, which leads to finish and a false result.
        var intentData = intent.getParcelableExtra<CustomerInquireDetailActivityDTO>(DEF_INTENT_DATA_KEY_INQUIRE_DETAIL_INFO)
        if (intentData == null) {
            finish()
            return false
        }

        customerInquireDetailActivityDTO = intentData
        return true
    }


    // API 처리
    private fun selectCustomerQuestion() {
        // On failure, callCurrentFun reruns reloadActivity, which clears photoList and fetches again.
        ResponseUtil(
            activity = this,
            callViewName = currentViewCodeName(),
            callResponseBody = RetrofitUtils.provideRetrofit().create(BoardApi::class.java).selectCustomerQuestion(questionId = customerInquireDetailActivityDTO.questionId),
            resultGsonClass = SelectCustomerQuestion::class.java,
            responseResult = object : ResponseUtil.Result<SelectCustomerQuestion> {
                override fun startRequest() { }
                override fun finishRequest() { }
                // Runs in order: store the response, fill the date and question text, then build
                // thumbnails and reply views, since the last two read the stored response.
                override fun success(data: SelectCustomerQuestion) {

                    selectCustomerQuestion = data

                    // 질문 날짜
                    selectCustomerQuestion.writeDateMs?.let {
                        // writeDateMs comes as a string. If it parses as a Long it is formatted by
                        // DateUtil; a non-numeric value such as "abc", or a null field, falls back
                        // to the raw writeDate text.
                        var writeDateMsTimeStamp = it.toLongOrNull()
                        if (writeDateMsTimeStamp != null) {
                            tvCustomerInquireReplyQuestionDate?.text = DateUtil.getTimeToCustomPattern(writeDateMsTimeStamp)
                        }
                        else {
                            tvCustomerInquireReplyQuestionDate?.text = selectCustomerQuestion.writeDate
                        }
                    } ?: run {
                        tvCustomerInquireReplyQuestionDate?.text = selectCustomerQuestion.writeDate
                    }

                    // 질문 내용
                    tvCustomerInquireReplyQuestionContent?.text = selectCustomerQuestion.question

                    //답변 상태 (현재 안씀)
                    when (selectCustomerQuestion.answerState) {
                        "1" -> { // 답변 대기중

                        }
                        "2" -> { // 답변

                        }
                    }

                    // 질문 사진
                    setPhotoImage()

                    // 답변 목록
                    setReplyItem()
                }
                // Error and failure callbacks leave the screen unchanged here.
                override fun error(commResponse: CommResponse) { }
                override fun failure(call: Call<ResponseBody>, t: Throwable) { }
            },
            callCurrentFun = {
                reloadActivity()
            }
        )
    }
    /**
     * Sends the typed text as a reply to the current question id.
     */
    private fun insertCustomerQuestionReply(replyContent: String) {

        if (isRequestInsertReply) { // 현재 문의 등록 요청이 진행중이면 막기
            return
        }

        ResponseUtil(
            activity = this,
            callViewName = currentViewCodeName(),
            callResponseBody = RetrofitUtils.provideRetrofit().create(BoardApi::class.java).insertCustomerQuestionReply(
                questionId = customerInquireDetailActivityDTO.questionId,
                reply = replyContent
            ),
            resultGsonClass = InsertCustomerQuestionReply::class.java,
            responseResult = object : ResponseUtil.Result<InsertCustomerQuestionReply> {
                // These two callbacks set and clear the guard flag that the early return above
                // checks.
                override fun startRequest() { isRequestInsertReply = true }
                override fun finishRequest() { isRequestInsertReply = false }
                override fun success(data: InsertCustomerQuestionReply) {
                    // Only when updateYn passes isBoolean does the screen clear the field, hide
                    // the keyboard, drop focus and reload; otherwise the typed text stays in the
                    // field.
                    if (data.updateYn.isBoolean()) {
                        etCustomerInquireReply.setText("")
                        keyboardHide()
                        etCustomerInquireReply.clearFocus()

                        // 새로고침
                        reloadActivity()
                    }
                }
                override fun error(commResponse: CommResponse) { }
                override fun failure(call: Call<ResponseBody>, t: Throwable) { }
            },
            callCurrentFun = {
                reloadActivity()
            }
        )
    }




    // 데이터 처리(공통)
    private fun setReplyItem() {
        // Clearing first stops a reload from stacking a second copy of every reply view.
        liCustomerInquireReplyContentRoot.removeAllViews()

        // A null replyList adds no views at all, while an empty list adds one placeholder below.
        selectCustomerQuestion.replyList?.let { replyList ->

            if (replyList.isEmpty()) { // 답변 없는 경우
                // The placeholder is shown as an admin-type entry with id "0", blank name and
                // dates, and the ready text as its body.
                var item = CustomerInquireReplyView(
                    activity = this,
                    replyId = "0",
                    replyType = InquireContentReplyType.ADMIN.value,
                    userSPhotoUrl = "",
                    nic = "",
                    reply = resources.getString(R.string.inquire_detail_reply_answer_ready_text),
                    writeDate = "",
                    writeDateMs = ""
                )
                liCustomerInquireReplyContentRoot?.addView(item)
            }
            else {
                // Null entries in the list are skipped, so the views match the non-null replies in
                // order.
                replyList.forEach { replyItem ->
                    replyItem?.let {
                        var item = CustomerInquireReplyView(
                            activity = this,
                            replyId = replyItem.replyId,
                            replyType = replyItem.replyType,
                            userSPhotoUrl = replyItem.userSPhotoUrl,
                            nic = replyItem.nic,
                            reply = replyItem.reply,
                            writeDate = replyItem.writeDate,
                            writeDateMs = replyItem.writeDateMs
                        )
                        liCustomerInquireReplyContentRoot?.addView(item)
                    }
                }
            }
        }
    }


    /**
     * List positions 0 to 4 map to five fixed image views. Later items get no thumbnail but can
     * still join the viewer list.
     */
    private fun setPhotoImage() {

        selectCustomerQuestion.photoList?.forEachIndexed { index, photoListItem ->
            // Position this item takes in the viewer list, which skips entries without a URL.
            val viewIndex = photoList.size

            // Only an item with a tPhotoUrl gets a visible thumbnail. For example, if item 1 has
            // no tPhotoUrl but has a photoUrl, the second view stays untouched while its URL is
            // still appended to the viewer list.
            when (index) {
                0 -> {
                    photoListItem?.let {
                        it.tPhotoUrl?.let { tPhotoUrl ->
                            ivCustomerInquireReplyPhoto01?.visibility = View.VISIBLE
                            // The thumbnail loads the tPhotoUrl, while the viewer later gets
                            // photoUrl when present.
                            ivCustomerInquireReplyPhoto01?.load(tPhotoUrl, 20)
                            ivCustomerInquireReplyPhoto01?.setOnClickListener {
                                // viewIndex is taken before this item is appended. With items A
                                // (URL), B (no URLs) and C (URL), A opens at 0 and C at 1, because
                                // B adds nothing.
                                callPhotoListActivity(photoList, viewIndex)
                            }
                        }
                    }
                }
                1 -> {
                    photoListItem?.let {
                        it.tPhotoUrl?.let { tPhotoUrl ->
                            ivCustomerInquireReplyPhoto02?.visibility = View.VISIBLE
                            ivCustomerInquireReplyPhoto02?.load(tPhotoUrl, 20)
                            ivCustomerInquireReplyPhoto02?.setOnClickListener {
                                callPhotoListActivity(photoList, viewIndex)
                            }
                        }
                    }
                }
                2 -> {
                    photoListItem?.let {
                        it.tPhotoUrl?.let { tPhotoUrl ->
                            ivCustomerInquireReplyPhoto03?.visibility = View.VISIBLE
                            ivCustomerInquireReplyPhoto03?.load(tPhotoUrl, 20)
                            ivCustomerInquireReplyPhoto03?.setOnClickListener {
                                callPhotoListActivity(photoList, viewIndex)
                            }
                        }
                    }
                }
                3 -> {
                    photoListItem?.let {
                        it.tPhotoUrl?.let { tPhotoUrl ->
                            ivCustomerInquireReplyPhoto04?.visibility = View.VISIBLE
                            ivCustomerInquireReplyPhoto04?.load(tPhotoUrl, 20)
                            ivCustomerInquireReplyPhoto04?.setOnClickListener {
                                callPhotoListActivity(photoList, viewIndex)
                            }
                        }
                    }
                }
                4 -> {
                    photoListItem?.let {
                        it.tPhotoUrl?.let { tPhotoUrl ->
                            ivCustomerInquireReplyPhoto05?.visibility = View.VISIBLE
                            ivCustomerInquireReplyPhoto05?.load(tPhotoUrl, 20)
                            ivCustomerInquireReplyPhoto05?.setOnClickListener {
                                callPhotoListActivity(photoList, viewIndex)
                            }
                        }
                    }
                }
            }


            (photoListItem?.photoUrl ?: photoListItem?.tPhotoUrl)?.let {
                // Thumbnails use tPhotoUrl, but the viewer list collects photoUrl (or tPhotoUrl when
                // it is missing) for every item, including items past the fifth. This list is only
                // appended to, so reloadActivity must clear it first.
                this.photoList.add(it)
            }
        }
    }

    private fun callPhotoListActivity(imageItemList: ArrayList<String>, viewPosition: Int) {
        // Bundles the full URL list with the starting position so the viewer can page through
        // every photo.
        var profilePhotoData = ProfilePhotoData(
            imageItemList,
            viewPosition
        )
        // ProfilePhotoListActivity reads the data under the "photo_list" key. viewPosition is the
        // tapped photo's position in imageItemList.
        var intent = Intent(this, ProfilePhotoListActivity::class.java)
        intent.putExtra("photo_list", profilePhotoData)
        startActivity(intent)
    }


    private fun keyboardHide() {
        val imm: InputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // When nothing has focus, a new View supplies the token. In the reply success path this
        // runs before clearFocus, so the reply field normally still has focus here.
        imm.hideSoftInputFromWindow((currentFocus ?: View(this)).windowToken, 0)
    }
}
