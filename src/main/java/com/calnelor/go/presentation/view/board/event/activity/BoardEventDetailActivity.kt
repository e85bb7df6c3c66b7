/*
 * Shows one event's detail screen from data handed in through the launching intent. onCreate reads
 * the parcelable DTO under the companion key, closing the screen if it is absent, then sets the
 * toolbar and fills the views. setContent relies on that DTO already being assigned. The action
 * button appears only when the visibility flag passes isBoolean and a target view code is present,
 * and tapping it passes that code and its optional number to goViewCode. The description text is
 * hidden when empty.
 */
package com.calnelor.go.presentation.view.board.event.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.calnelor.go.R
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.extension.load
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.board.event.activity.dto.BoardEventDetailActivityDTO

class BoardEventDetailActivity : BaseActivity() {

    /**
     * Assigned only in onCreate before reConnectedWidget runs, so reading it earlier throws.
     */
    private lateinit var boardEventDetailActivityDTO : BoardEventDetailActivityDTO

    companion object {
        /**
         * Callers must put the DTO under this key, or the screen closes at once.
         */
        const val DEF_INTENT_DATA_KEY_BOARD_EVENT_DETAIL_DATA = "board_event_detail_data"

    }

    override fun layoutId(): Int {
        return R.layout.activity_board_event_detail
    }

    override fun currentViewCodeName(): String {
        return ViewCodeState.이벤트_상세.viewCode
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent.getParcelableExtra<BoardEventDetailActivityDTO>(DEF_INTENT_DATA_KEY_BOARD_EVENT_DETAIL_DATA)?.let {
            boardEventDetailActivityDTO = it
        } ?: run {
            // The return keeps reConnectedWidget from reading the still-unassigned DTO after
            // finish.
            finish()
            return
        }

        reConnectedWidget()

    }

    private fun reConnectedWidget(){
        setToolbar(getString(R.string.view_code_title_uuel))
        setContent()
    }

    private fun setContent() {
        val ivBoardEventDetailContent: ImageView = findViewById(R.id.ivBoardEventDetailContent)
        ivBoardEventDetailContent.load(boardEventDetailActivityDTO.eventContentImageUrl)

        if (boardEventDetailActivityDTO.buttonVisibleYn.isBoolean()) {
            if (boardEventDetailActivityDTO.moveViewCode.isNotEmpty()) {
                findViewById<TextView>(R.id.tvBoardEventDetailBtn).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tvBoardEventDetailBtn).setOnClickListener {
                    goViewCode(boardEventDetailActivityDTO.moveViewCode, boardEventDetailActivityDTO.moveViewCodeRno)
                }
            } else {
                findViewById<TextView>(R.id.tvBoardEventDetailBtn).visibility = View.GONE
            }
        } else {
            findViewById<TextView>(R.id.tvBoardEventDetailBtn).visibility = View.GONE
        }

        if (boardEventDetailActivityDTO.eventContent.isEmpty()) {
            findViewById<TextView>(R.id.tvBoardEventDetail).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvBoardEventDetail).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvBoardEventDetail).text = boardEventDetailActivityDTO.eventContent
        }
    }
}
