/*
 * Runs a card-by-card grading screen. initLoad fetches a list of match cards, keeps the first
 * card's ids and publishes guide, timer, message and service-stop signals through LiveData.
 * updateMatchEvalCard sends a grade for the front card, and removeAndSetNext then drops that card
 * and moves the ids to the next one. When no cards are left, it asks the left menu to reload
 * instead. A single CountDownTimer counts down to the server's next match time. initLoad must run
 * first: until then the ids are empty strings and the card list is null.
 */
package com.calnelor.go.data.viewmodel.http

import android.os.CountDownTimer
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.data.api.gson.eval_grade.selectMatchEvalCardList.SelectMatchEvalCardList
import com.calnelor.go.data.api.impl.EvalGradeApiImpl
import com.calnelor.go.data.viewmodel.MainViewModelFactory
import com.calnelor.go.presentation.view._base.BaseViewModel
import com.calnelor.go.presentation.view.main.msg.fragment.interest.InterestUserFragment
import kotlinx.coroutines.launch

/**
 * The API object comes from commViewModelParamData.commBaseApi through a safe cast, so it is null
 * when that object is not an EvalGradeApiImpl, and every API call below is then skipped.
 */
class EvalGradeViewModel(private val commViewModelParamData: MainViewModelFactory.CommViewModelParamData): BaseViewModel() {

    companion object {
        /**
         * Extra time added to every countdown. For example, a nextMatchTime of "30" gives 30000 +
         * 2000 = 32000 ms.
         */
        private const val DEF_FINISH_RELOAD_SERVER_CAP_TIME_MILLI = 2000
    }

    // input interface start ------------------------------------------------------------------------------------------
    interface Input {
        fun initLoad()

        fun updateMatchEvalCard(gradeValue: Int)

        fun updateOpenProfileCheck(otherUserId: String, serviceId: String, serviceRno: String)
    }
    // input interface end --------------------------------------------------------------------------------------------


    // output start ---------------------------------------------------------------------------------------------------
    interface Output {
        fun callReload(): LiveData<Any?>

        fun isLoading(): LiveData<Boolean>

        fun showFirstEvalGradeGuide(): LiveData<Any?>

        fun setReloadTimer(): LiveData<Long?>

        fun callReloadLeftMenu(): LiveData<Any?>

        fun showSelectEvalPoint(): LiveData<Int>

        fun setEvalGradeSubFragment(): LiveData<String>

        fun callUserServiceStop(): LiveData<Any?>
    }
    // output end -----------------------------------------------------------------------------------------------------


    // input start ----------------------------------------------------------------------------------------------------
    val input: Input = object : Input {
        // Only starts the fetch; all results arrive later through the output LiveData.
        override fun initLoad() {
            getSelectMatchEvalCardList()
        }

        override fun updateMatchEvalCard(gradeValue: Int) {
            // Drops a second grade while a request is still running, so a double tap neither shows
            // nor sends a grade.
            if(isLoadingRequestMatchEval) return

            viewModelScope.launch {
                // The chosen point is posted before the request, so the UI shows it even when the
                // request returns nothing.
                _showSelectEvalPoint.postValue(gradeValue)

                isLoadingRequestMatchEval = true

                // Grades the card whose ids are currently held. If the API object or its result is
                // null, the card does not advance and only the flag is reset.
                evalGradeApiImpl?.updateMatchEvalCard(
                    serviceRno = serviceRno,
                    otherUserId = matchUserId,
                    choice = gradeValue.toString()
                )?.let {
                    it.data?.let {
                        // The interest list reloads only for grades of 6 or more, and only when
                        // updateYn passes isBoolean().
                        if(it.updateYn.isBoolean() && gradeValue >= 6) {
                            InterestUserFragment.callReload?.postValue(true)
                        }

                        it.rewardHeartQty?.let {
                            currentSelectMatchEvalCardList?.rewardHeartQty = it
                        }

                        // Advances to the next card; a missing message is passed on as an empty
                        // string.
                        removeAndSetNext(it.messageInfo?.message ?: "")
                    }
                }

                isLoadingRequestMatchEval = false
            }
        }

        override fun updateOpenProfileCheck(otherUserId: String, serviceId: String, serviceRno: String) {
            viewModelScope.launch {
                // The API is called only when the loaded list's openProfileCheckApiYn passes
                // isBoolean(); before initLoad the value checked is null.
                if((currentSelectMatchEvalCardList?.openProfileCheckApiYn).isBoolean()) {
                    evalGradeApiImpl?.updateOpenProfileCheck(otherUserId, serviceId, serviceRno)
                }
            }
        }

    }
    // input end ------------------------------------------------------------------------------------------------------


    // properties start -----------------------------------------------------------------------------------------------
    private var evalGradeApiImpl: EvalGradeApiImpl? = commViewModelParamData.commBaseApi as? EvalGradeApiImpl

    /**
     * Together with serviceId and serviceRno, this holds the front card of matchList. It is set by
     * the load and by removeAndSetNext.
     */
    var matchUserId: String = ""

    var currentSelectMatchEvalCardList: SelectMatchEvalCardList? = null

    var serviceId: String = ""
    var serviceRno: String = ""

    var profileCompleteYn: String = ""
    var mainPhotoInspState: String = ""
    var selfPhotoInspState: String = ""

    /**
     * At most one timer is held: each load replaces it and onCleared cancels it.
     */
    private var itemNextEvalGradeCountDownTimer: CountDownTimer? = null

    /**
     * True only while the grade request in updateMatchEvalCard is in progress.
     */
    private var isLoadingRequestMatchEval = false
    // properties end -------------------------------------------------------------------------------------------------


    // live data start ------------------------------------------------------------------------------------------------
    private val _callReload = MutableLiveData<Any?>()
    /**
     * The output object exposes these backing fields as read-only LiveData. Values are set with
     * postValue because they come from coroutines and timer callbacks.
     */
    private val _isLoading = MutableLiveData<Boolean>()
    private val _showFirstEvalGradeGuide = MutableLiveData<Any?>()
    private val _setReloadTimer = MutableLiveData<Long?>()
    private val _callReloadLeftMenu = MutableLiveData<Any?>()
    private val _showSelectEvalPoint = MutableLiveData<Int>()
    private val _setEvalGradeSubFragment = MutableLiveData<String>()
    private val _callUserServiceStop = MutableLiveData<Any?>()
    // live data end --------------------------------------------------------------------------------------------------


    override fun onCleared() {
        super.onCleared()

        // Stops the timer so it no longer posts ticks after the ViewModel is gone.
        itemNextEvalGradeCountDownTimer?.apply {
            cancel()
            itemNextEvalGradeCountDownTimer = null
        }
    }

    // output start ---------------------------------------------------------------------------------------------------
    val output: Output = object : Output {
        override fun callReload(): LiveData<Any?> {
            return _callReload
        }

        override fun isLoading(): LiveData<Boolean> {
            return _isLoading
        }

        override fun showFirstEvalGradeGuide(): LiveData<Any?> {
            return _showFirstEvalGradeGuide
        }

        override fun setReloadTimer(): LiveData<Long?> {
            return _setReloadTimer
        }

        override fun callReloadLeftMenu(): LiveData<Any?> {
            return _callReloadLeftMenu
        }

        override fun showSelectEvalPoint(): LiveData<Int> {
            return _showSelectEvalPoint
        }

        override fun setEvalGradeSubFragment(): LiveData<String> {
            return _setEvalGradeSubFragment
        }

        override fun callUserServiceStop(): LiveData<Any?> {
            return _callUserServiceStop
        }
    }
    // output end -----------------------------------------------------------------------------------------------------


    // functions start ------------------------------------------------------------------------------------------------
    private fun getSelectMatchEvalCardList() {
        viewModelScope.launch {
            _isLoading.postValue(true)

            // The trailing lambda posts a null reload signal; the API implementation decides when
            // it runs.
            evalGradeApiImpl?.selectMatchEvalCardList {
                _callReload.postValue(null)
            }?.let {
                // data is stored even when it is null, but the block after it runs only for a
                // non-null list.
                it.data.let {
                    currentSelectMatchEvalCardList = it
                    currentSelectMatchEvalCardList

                }?.also {
                    profileCompleteYn = it.profileCompleteYn ?: ""
                    mainPhotoInspState = it.mainPhotoInspState ?: ""
                    selfPhotoInspState = it.selfPhotoInspState ?: ""

                    // the first guide is shown only when neither photo state is "0" or "3"
                    it.matchList?.takeIf { it.isNotEmpty() }?.also {
                        // The ids are taken from the first card only when matchList is non-empty;
                        // otherwise they keep their earlier values.
                        matchUserId = it[0].matchUserId ?: ""
                        serviceId = it[0].serviceId ?: ""
                        serviceRno = it[0].serviceRno ?: ""

                        if(mainPhotoInspState == "0" || mainPhotoInspState == "3" || selfPhotoInspState == "0" || selfPhotoInspState == "3") {

                        } else {
                            _showFirstEvalGradeGuide.postValue(null)
                        }
                    }

                    // Null, empty or "0" clears the timer with null. Any other value is read as
                    // seconds. For example, "15" becomes 15000 ms, and the timer runs for 17000
                    // ms. A value that is not numeric becomes 0, which still gives a 2000 ms
                    // timer.
                    when(val nextMatchTime = it.nextMatchTime) {
                        null, "" -> {
                            _setReloadTimer.postValue(null)
                        }
                        "0" -> {
                            _setReloadTimer.postValue(null)
                        }
                        else -> {
                            evalItemResetCountDown((nextMatchTime.toLongOrNull() ?: 0L) * 1000)
                        }
                    }

                    // Read from the stored list rather than it; both refer to the same object
                    // here.
                    _setEvalGradeSubFragment.postValue(currentSelectMatchEvalCardList?.messageInfo?.message ?: "")

                    // Posted last, after the card state and timer have been set.
                    if(it.userPartServiceStop.isBoolean()) {
                        _callUserServiceStop.postValue(null)
                    }
                }
            } ?: run {
                // With no API object or no response, the timer display is cleared, and no other
                // signal is posted.
                _setReloadTimer.postValue(null)
            }

            // Loading ends after every other value of this load has been posted.
            _isLoading.postValue(false)
        }
    }

    private fun evalItemResetCountDown(time: Long) {
        // The previous timer is cancelled first so that two timers never post to _setReloadTimer
        // at the same time.
        itemNextEvalGradeCountDownTimer?.apply {
            cancel()
            itemNextEvalGradeCountDownTimer = null
        }

        // Ticks every 1000 ms. The remaining time it posts includes the extra 2000 ms.
        itemNextEvalGradeCountDownTimer = object : CountDownTimer(time + DEF_FINISH_RELOAD_SERVER_CAP_TIME_MILLI, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                _setReloadTimer.postValue(millisUntilFinished)
            }

            override fun onFinish() {
                // 0 marks that the countdown has ended, unlike null, which means no countdown.
                _setReloadTimer.postValue(0)
            }
        }.start()
    }

    /**
     * Removes the card that was just graded. For example, with three cards, two remain and the ids
     * move to the new front. When none remain, the ids keep the graded card's values and the left
     * menu is asked to reload. If the list is null or already empty, nothing is posted, not even
     * the message.
     */
    internal fun removeAndSetNext(message: String) {
        currentSelectMatchEvalCardList?.apply {
            this.matchList.takeIf { it?.isNotEmpty() == true }?.also {
                it.removeAt(0)

                // The ids are copied from the new front card before the message is posted.
                it.takeIf { it.isNotEmpty() == true }?.also {
                    matchUserId = it[0].matchUserId ?: ""
                    serviceId = it[0].serviceId ?: ""
                    serviceRno = it[0].serviceRno ?: ""
                } ?: run {
                    _callReloadLeftMenu.postValue(null)
                }

                // Posted in both cases, after the ids have been updated.
                _setEvalGradeSubFragment.postValue(message)
            }
        }
    }
    // functions end --------------------------------------------------------------------------------------------------
}
