/*
 * Drives the invite screen by loading the user's invite status through an optional InviteApiImpl,
 * exposing it as LiveData, and checking a typed recommender code before sending it.
 * requestSelectUserInviteStatus fills the code, count, heart and enable fields and caches the
 * share message and the already-used flag. setRequestUpdateUserInvite validates locally and posts
 * any failure to inputResultInviteCode; only a passing code reaches the server, and a successful
 * update triggers a fresh status load. The share button turns the cached message into text on
 * callShareLinkNormal, and isLoading brackets each request. A binding adapter colours the
 * heart-count part of an explanation text.
 */
package com.calnelor.go.data.viewmodel

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.calnelor.go.R
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.data.api.impl.InviteApiImpl
import com.calnelor.go.data.remote.model.usersetting.selectUserInviteStatus.SelectUserInviteStatus
import com.calnelor.go.data.remote.model.usersetting.selectUserInviteStatus.ShareMessageInfo
import com.calnelor.go.data.remote.model.usersetting.updateUserInvite.UpdateUserInvite
import com.calnelor.go.presentation.view._base.BaseViewModel
import com.calnelor.go.presentation.widget.WaltzEditText

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.launch

/**
 * The API comes from the shared factory data; init keeps it only when it is an InviteApiImpl.
 */
class InviteViewModel(private val commViewModelParamData: MainViewModelFactory.CommViewModelParamData) : BaseViewModel() {

    /**
     * NONE means the code passed every local check and may be sent; every other value is posted to
     * inputResultInviteCode instead of calling the server.
     */
    enum class InPutInviteResultType {
        NONE,
        IS_NOT_INVITE_CODE_EMPTY,
        IS_NOT_INVITE_CODE_MIN_LENGTH,
        IS_NOT_INVITE_CODE_MAX_LENGTH,
        IS_MY_CODE,
        IS_INVITE_CODE_USE,
        NOT_SUCCESS_INIT
    }

    private val _myInviteCode = MutableLiveData<String>()
    val myInviteCode: LiveData<String>
        get() = _myInviteCode

    private val _reCommendCount = MutableLiveData<String>()
    val reCommendCount: LiveData<String>
        get() = _reCommendCount

    private val _getReCommendHeartCount = MutableLiveData<String>()
    val getReCommendHeartCount: LiveData<String>
        get() = _getReCommendHeartCount

    private val _getReCommendRewardHeartCount = MutableLiveData<String>()
    val getReCommendRewardHeartCount: LiveData<String>
        get() = _getReCommendRewardHeartCount

    private val _inviteCodeEnableYn = MutableLiveData<Boolean>()
    val inviteCodeEnableYn: LiveData<Boolean>
        get() = _inviteCodeEnableYn

    /**
     * Stays null unless init matched, and every call on it is a safe call, so with null the
     * requests only toggle the loading flag.
     */
    private var inviteApiImpl: InviteApiImpl? = null

    /**
     * Set only by a status load; until then the share button posts null.
     */
    private var shareMessageInfo: ShareMessageInfo? = null

    /**
     * Filled from the status response; when true, checkInviteCode rejects any well-formed code as
     * IS_INVITE_CODE_USE.
     */
    private var isInviteCodeUseYn: Boolean = false

    var selectUserInviteStatus: SelectUserInviteStatus? = null

    interface Input {
        fun reload()
    }

    interface Output {
        fun isLoading(): LiveData<Boolean>

        fun callShareLinkNormal(): LiveData<String>

        fun inputResultInviteCode(): LiveData<InPutInviteResultType>
    }

    val input = object : Input {
        override fun reload() {
        }
    }

    private val _isLoading = MutableLiveData<Boolean>()
    private val _callShareLinkNormal = MutableLiveData<String>()
    private val _inputResultInviteCode = MutableLiveData<InPutInviteResultType>()



    val output = object : Output {
        override fun isLoading(): LiveData<Boolean> {
            return _isLoading
        }

        override fun callShareLinkNormal(): LiveData<String> {
            return _callShareLinkNormal
        }

        override fun inputResultInviteCode(): LiveData<InPutInviteResultType> {
            return _inputResultInviteCode
        }
    }

    /**
     * Resets the shown values before a re-query; the empty invite code makes
     * setRequestUpdateUserInvite report NOT_SUCCESS_INIT until the next load posts a real one.
     */
    private fun initData() {
        apply {
            _myInviteCode.postValue("")
            _reCommendCount.postValue("")
            _getReCommendHeartCount.postValue("")
            _getReCommendRewardHeartCount.postValue("")
            _inviteCodeEnableYn.postValue(true)
        }
    }

    /*
     * function name : requestSelectUserInviteStatus
     * params        : none
     * role          : 추천 받은 호출이 활성화 되어있는지 아닌지 API 조회
     * */
    fun requestSelectUserInviteStatus() {
        viewModelScope.launch {
            isRequestLoading(true)

            // The trailing lambda passed to the API is callReload, which clears the fields and
            // repeats this request whenever the implementation invokes it.
            inviteApiImpl?.selectUserInviteStatus {
                callReload()
            }?.run data@ {
                (this.data as? SelectUserInviteStatus)?.run {
                    selectUserInviteStatus = this
                    _getReCommendRewardHeartCount.postValue(rewardHeartQty)
                    _getReCommendHeartCount.postValue(inviteRewardHeartCnt)
                    _reCommendCount.postValue(inviteRewardPeopleCnt)
                    _myInviteCode.postValue(inviteCode)
                    this@InviteViewModel.shareMessageInfo = this.shareMessageInfo
                    _inviteCodeEnableYn.postValue(inviteCodeEnableYn.isBoolean())
                    isInviteCodeUseYn = inviteCodeUseYn.isBoolean()
                }
            }

            isRequestLoading(false)
        }
    }

    /*
     * function name : requestUpdateUserInvite
     * params        : inputInviteCode
     * role          : 추천인 코드를 입력할 수 있도록 처리
     * */
    private fun requestUpdateUserInvite(inputInviteCode: String) {
        viewModelScope.launch {
            isRequestLoading(true)

            // Nothing is posted to inputResultInviteCode from here; success shows up only as the
            // refreshed status, and a false or missing updateYn changes nothing.
            inviteApiImpl?.updateUserInvite(inputInviteCode)?.run data@ {
                if ((this.data as? UpdateUserInvite)?.updateYn.isBoolean()) {
                    requestSelectUserInviteStatus()
                }
            }

            isRequestLoading(false)
        }
     }

    fun clickShareTextBtn(view: View) {
        makeShareText(shareMessageInfo)
    }

    fun clickInputRecommendCode(waltzEditText: WaltzEditText) {

        setRequestUpdateUserInvite(waltzEditText.text)
    }

    fun setRequestUpdateUserInvite(inputCode: String) {
        // Own code not loaded yet means the local checks cannot compare against it, so the request
        // is refused up front.
        if(_myInviteCode.value.isNullOrEmpty()) {
            _inputResultInviteCode.postValue(InPutInviteResultType.NOT_SUCCESS_INIT)
            return
        }

        // For example "abc" yields IS_NOT_INVITE_CODE_MIN_LENGTH and is posted, while a valid
        // 8-character code goes to the server.
        checkInviteCode(inputCode).run result@ {
            when (this) {
                InPutInviteResultType.NONE -> {
                    requestUpdateUserInvite(inputCode)
                }
                else -> {
                    _inputResultInviteCode.postValue(this)
                }
            }
        }
    }

    /**
     * Checks run in order on the trimmed text, so the code must be exactly 8 characters; "
     * ab12cd34 " passes length, and if it equals the user's own code ignoring case, e.g.
     * "AB12CD34" against "ab12cd34", the result is IS_MY_CODE unless a code was already used.
     */
    fun checkInviteCode(inputCode: String) : InPutInviteResultType {
        return when {
            inputCode.trim().isEmpty() -> {
                InPutInviteResultType.IS_NOT_INVITE_CODE_EMPTY
            }

            inputCode.trim().length < 8 -> {
                InPutInviteResultType.IS_NOT_INVITE_CODE_MIN_LENGTH
            }
            inputCode.trim().length > 8 -> {
                InPutInviteResultType.IS_NOT_INVITE_CODE_MAX_LENGTH
            }
            isInviteCodeUseYn -> {
                InPutInviteResultType.IS_INVITE_CODE_USE
            }
            inputCode.trim().equals(myInviteCode.value, ignoreCase = true) -> {
                InPutInviteResultType.IS_MY_CODE
            }
            else -> {
                InPutInviteResultType.NONE
            }
        }
    }

    /**
     * Each present part is appended with its own line breaks; with title "T" and link "L" but no
     * description the text is "T\nL\n", and with all parts null an empty string is posted.
     */
    private fun makeShareText(shareMsg: ShareMessageInfo?) {
        if(shareMsg == null) {
            _callShareLinkNormal.postValue(null)
            return
        }

        var shareText = ""

        shareMsg.title?.run {
            shareText += "${this}\n"
        }

        shareMsg.description?.run {
            shareText += "${this}\n\n"
        }

        shareMsg.link?.run {
            shareText += "${this}\n"
        }

        _callShareLinkNormal.postValue(shareText)
     }

    private fun isRequestLoading(isRequest: Boolean = true) {
        _isLoading.postValue(isRequest)
    }

    /*
     * function name : callReload
     * role          : 데이터 초기화 후 초대 현황 재조회
     * */
    internal fun callReload() {
        initData()
        requestSelectUserInviteStatus()
    }

    companion object {
        /**
         * Builds "label + space + formatted count" and colours everything after the space; for a
         * 6-character label wordPosition becomes 6, so an 8-character count is coloured over
         * indices 7 to 15.
         */
        @BindingAdapter("setInviteExplain")
        @JvmStatic
        fun setInviteExplainHart(view: View, hartCount: String?) {
            val sb = StringBuilder("")
            var wordPosition = 0


            sb.append("${view.context.getString(R.string.setting_invite_text)} ").apply {
                wordPosition = lastIndex
            }

            // The count string resource is used as the format pattern with hartCount as its
            // argument; with a null count nothing is appended and the span covers no characters.
            sb.append(hartCount?.let {
                String.format(
                    view.context.getString(R.string.setting_invite_text_hart_count),
                    hartCount)
            } ?: "")

            var spannableStringBuilder = SpannableStringBuilder(sb)
            spannableStringBuilder.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(view.context, R.color.main_blue)),
                wordPosition + 1,
                sb.lastIndex + 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // Views that are not TextViews are left unchanged.
            if (view is TextView) {
                view.text = spannableStringBuilder
            }
        }
    }


    override fun onCleared() {
        super.onCleared()
    }

    init {
        // Any other API type leaves inviteApiImpl null.
        when (commViewModelParamData.commBaseApi) {
            is InviteApiImpl -> {
                inviteApiImpl = commViewModelParamData.commBaseApi
            }
        }
    }
}
