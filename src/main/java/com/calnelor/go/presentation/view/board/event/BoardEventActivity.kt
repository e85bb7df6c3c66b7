/*
 * Shows events in two sections, current and ended, filled from a single list request, and opens a
 * detail screen for a tapped event after a second request for that event's data. onCreate calls
 * reConnectedWidget, which sets the toolbar, wires the ended-section toggle and requests the list,
 * and reloadActivity requests the list again. Both requests go through ResponseUtil, whose
 * callback object runs startRequest and finishRequest around the call and hands the parsed body to
 * success. A tapped row in either section calls selectEvent, which uses isLoadDetail so that only
 * one detail request runs at a time.
 */
package com.calnelor.go.presentation.view.board.event

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.BoardApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.board.event.selectEvent.SelectEvent
import com.calnelor.go.data.remote.model.board.event.selectEventList.SelectEventList
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.board.event.activity.BoardEventDetailActivity
import com.calnelor.go.presentation.view.board.event.activity.dto.BoardEventDetailActivityDTO
import com.calnelor.go.presentation.view.board.event.view.BoardEventEmptyItemView
import com.calnelor.go.presentation.view.board.event.view.BoardEventItemView

import okhttp3.ResponseBody

import retrofit2.Call

class BoardEventActivity : BaseActivity() {

    /**
     * The view code of the 이벤트 entry; it is passed to both ResponseUtil requests in this class.
     */
    override fun currentViewCodeName(): String {
        return ViewCodeState.이벤트.viewCode
    }

    /**
     * Starts false, so the first tap on the ended-section header takes the else branch, which
     * rotates the arrow to 270 and makes the section visible.
     */
    var isOpenEndEventList: Boolean = false

    /**
     * True only between startRequest and finishRequest of a detail request; selectEvent returns
     * early while it is set.
     */
    private var isLoadDetail: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Loads the list once at creation; reloadActivity repeats only the list request, not the
        // toolbar or button setup.
        reConnectedWidget()
    }

    override fun reloadActivity() {
        super.reloadActivity()

        // Safe to call repeatedly because success clears each section before refilling it, so rows
        // are not duplicated.
        selectEventList()
    }

    private fun reConnectedWidget() {
        setToolbar(getString(R.string.view_code_title_uuel))
        setBtn()

        selectEventList()
    }

    private fun setBtn() {
        // Toggles the ended-event list and rotates its arrow
        findViewById<ConstraintLayout>(R.id.clEventTitleEndRoot)
            .setOnClickListener {
                // The flag is read before it is flipped on the last line, so the branch taken
                // matches the state before the tap: open means rotate to 90 and hide, closed means
                // rotate to 270 and show.
                if (isOpenEndEventList) {
                    findViewById<ImageView>(R.id.ivEventTitleEndRotationArrow).rotation = 90f
                    findViewById<LinearLayout>(R.id.liEventEndItemRoot).visibility = View.GONE
                } else {
                    findViewById<ImageView>(R.id.ivEventTitleEndRotationArrow).rotation = 270f
                    findViewById<LinearLayout>(R.id.liEventEndItemRoot).visibility = View.VISIBLE
                }
                isOpenEndEventList = !isOpenEndEventList
            }
    }

    private fun selectEventList() {
        // Arguments in order: the activity, its view code, the Retrofit call, the class the body
        // is parsed into, the callback object, and a lambda that calls reloadActivity.
        ResponseUtil(
            this,
            currentViewCodeName(),
            RetrofitUtils.provideRetrofit().create(BoardApi::class.java).selectEventList(),
            SelectEventList::class.java,
            object : ResponseUtil.Result<SelectEventList> {
                override fun startRequest() {
                    startLoading()
                }

                override fun finishRequest() {
                    stopLoading()
                }

                override fun success(data: SelectEventList) {
                    // Each section is cleared, then refilled from its list when present. An empty
                    // list shows a placeholder row with a no-op click in place of items.
                    data.eventList?.let { eventList ->

                        findViewById<LinearLayout>(R.id.liEventStartItemRoot).removeAllViews()
                        // Rows are appended in list order after the section has been cleared, so
                        // three events give three rows and an empty list gives none before the
                        // placeholder check below.
                        eventList.forEach {
                            findViewById<LinearLayout>(R.id.liEventStartItemRoot)
                                ?.addView(BoardEventItemView(
                                    this@BoardEventActivity,
                                    it.eventRno, it.eventBannerImageUrl, it.eventTitle,
                                    it.startDate, it.startDateMs, it.endDate, it.endDateMs,
                                    object : BoardEventItemView.BoardEventItemClickListener {
                                        override fun onClick(
                                            eventRno: String
                                        ) {
                                            // Rows in both sections route their tap to selectEvent
                                            // with the row's eventRno, so current and ended events
                                            // open the same detail flow.
                                            selectEvent(eventRno)
                                        }
                                    }
                                ))
                        }

                        // A null eventList and an empty one end the same way, with one placeholder
                        // row. The null case is handled by the run block below, which clears the
                        // section itself.
                        if (eventList.isEmpty()) {
                            findViewById<LinearLayout>(R.id.liEventStartItemRoot)
                                ?.addView(BoardEventEmptyItemView(
                                    this@BoardEventActivity,
                                    getString(R.string.board_event_list_empty_start),
                                    object : BoardEventEmptyItemView.BoardEventEmptyItemClickListener {
                                        override fun onClick() {
                                        }
                                    }
                            ))
                        }
                    } ?: run {
                        findViewById<LinearLayout>(R.id.liEventStartItemRoot).removeAllViews()
                        findViewById<LinearLayout>(R.id.liEventStartItemRoot)
                            ?.addView(BoardEventEmptyItemView(
                                this@BoardEventActivity,
                                getString(R.string.board_event_list_empty_start),
                                object : BoardEventEmptyItemView.BoardEventEmptyItemClickListener {
                                    override fun onClick() {
                                    }
                                }
                            ))
                    }

                    // Same handling as the current section, using endedEventList,
                    // liEventEndItemRoot and the ended placeholder text.
                    data.endedEventList?.let { endedEventList ->

                        findViewById<LinearLayout>(R.id.liEventEndItemRoot).removeAllViews()
                        endedEventList.forEach {
                            findViewById<LinearLayout>(R.id.liEventEndItemRoot)
                                ?.addView(BoardEventItemView(
                                    this@BoardEventActivity,
                                    it.eventRno, it.eventBannerImageUrl, it.eventTitle,
                                    it.startDate, it.startDateMs, it.endDate, it.endDateMs,
                                    object : BoardEventItemView.BoardEventItemClickListener {
                                        override fun onClick(
                                            eventRno: String
                                        ) {
                                            selectEvent(eventRno)
                                        }
                                    }
                                ))
                        }

                        // Zero ended events leave exactly one placeholder row in the ended
                        // section.
                        if (endedEventList.isEmpty()) {
                            findViewById<LinearLayout>(R.id.liEventEndItemRoot)
                                ?.addView(BoardEventEmptyItemView(
                                    this@BoardEventActivity,
                                    getString(R.string.board_event_list_empty_end),
                                    object : BoardEventEmptyItemView.BoardEventEmptyItemClickListener {
                                        override fun onClick() {
                                        }
                                    }
                            ))
                        }
                    } ?: run {
                        findViewById<LinearLayout>(R.id.liEventEndItemRoot).removeAllViews()
                        findViewById<LinearLayout>(R.id.liEventEndItemRoot)
                            ?.addView(BoardEventEmptyItemView(
                                this@BoardEventActivity,
                                getString(R.string.board_event_list_empty_end),
                                object : BoardEventEmptyItemView.BoardEventEmptyItemClickListener {
                                    override fun onClick() {
                                    }
                                }
                            ))
                    }
                }

                // The body is empty, so on an error response both sections keep the rows from the
                // previous load.
                override fun error(commResponse: CommResponse) {
                }

                // Also empty: after a transport failure the screen keeps whatever was shown
                // before.
                override fun failure(
                    call: Call<ResponseBody>,
                    t: Throwable
                ) {
                }

            },
            {
                // This lambda requests the list again through reloadActivity.
                reloadActivity()
            }
        )
    }


    fun selectEvent(eventRno: String) {
        //이벤트 상세 정보 화면으로 이동
        if (isLoadDetail) {
            // A second tap while a detail request is in flight is dropped. For example, a double
            // tap on one row starts only one request and opens only one detail screen.
            return
        }

        ResponseUtil(
            this,
            this.currentViewCodeName(),
            RetrofitUtils.provideRetrofit().create(BoardApi::class.java).selectEvent(eventRno),
            SelectEvent::class.java,
            object : ResponseUtil.Result<SelectEvent> {
                override fun startRequest() {
                    startLoading(0f)
                    // Set here, not in selectEvent itself, so the guard is raised when
                    // ResponseUtil starts the request.
                    isLoadDetail = true
                }

                override fun finishRequest() {
                    stopLoading()
                    // Cleared when the request finishes, so rows can be tapped again after a
                    // success.
                    isLoadDetail = false
                }

                override fun success(data: SelectEvent) {
                    // The detail screen receives the six fields copied from the response as one
                    // BoardEventDetailActivityDTO under the extra key board_event_detail_data. The
                    // receiving activity must read the same key.
                    Intent(this@BoardEventActivity, BoardEventDetailActivity::class.java).run {
                        putExtra(
                            "board_event_detail_data",
                            BoardEventDetailActivityDTO(
                                eventRno = data.eventRno,
                                eventContentImageUrl = data.eventContentImageUrl,
                                eventContent = data.eventContent,
                                moveViewCode = data.moveViewCode,
                                moveViewCodeRno = data.moveViewCodeRno,
                                buttonVisibleYn = data.buttonVisibleYn
                            )
                        )

                        this@BoardEventActivity.startActivity(this)
                    }
                }

                // Empty on an error response: no screen is opened, and because finishRequest
                // clears isLoadDetail, the user can tap again.
                override fun error(commResponse: CommResponse) {
                }

                // Empty on failure: the user stays on the list.
                override fun failure(
                    call: Call<ResponseBody>,
                    t: Throwable
                ) {
                }

            },
            null
        )
    }

    /**
     * Supplies activity_board_event to BaseActivity through this override. The id lookups in this
     * class expect their views in this layout.
     */
    override fun layoutId(): Int {
        return R.layout.activity_board_event
    }
}
