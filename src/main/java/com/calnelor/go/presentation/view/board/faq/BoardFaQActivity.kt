/*
 * Shows the FAQ list as expandable rows. onCreate reads an optional DTO from the intent, binds the
 * RecyclerView to an adapter built over faqList and requests the list from the board API through
 * ResponseUtil. On success, each non-null entry is appended closed. If the DTO's viewCode matches
 * an entry, the first match is opened and scrolled to. A reload clears the list, refreshes the
 * adapter and requests again. ResponseUtil also receives a lambda that runs this same reload.
 */
package com.calnelor.go.presentation.view.board.faq

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.BoardApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.board.faq.SelectFaqList
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.board.faq.data.BoardFaQActivityDTO
import com.calnelor.go.presentation.view.board.faq.data.BoardFaQRvDTO
import com.calnelor.go.presentation.view.board.faq.rv.BoardFaQRvAdapter
import com.calnelor.go.presentation.view.board.faq.rv.BoardFaQRvClickListener
import okhttp3.ResponseBody
import retrofit2.Call

class BoardFaQActivity : BaseActivity() {

  companion object {
    const val DEF_INTENT_DATA_KEY_BOARD_FAQ = "board_faq"
  }

  /**
   * This is null when the intent has no parcelable under the key, and then no entry is opened
   * automatically.
   */
  private var boardFaQActivityDTO: BoardFaQActivityDTO? = null

  private var boardFaQRvAdapter: BoardFaQRvAdapter? = null
  /**
   * The list is handed to the adapter once and is only changed in place, never reassigned. Every
   * change is followed by a notify call.
   */
  private val faqList = arrayListOf<BoardFaQRvDTO>()

  override fun currentViewCodeName() = ViewCodeState.자주하는_질문.viewCode

  override fun layoutId() = R.layout.activity_board_faq

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setData()
    reConnectedWidget()
  }

  override fun reloadActivity() {
    super.reloadActivity()

    // Clearing before the new request stops a reload from appending the fetched entries after the
    // old ones.
    faqList.clear()
    boardFaQRvAdapter?.notifyDataSetChanged()

    updateUserNotifyCheck()
  }

  private fun setData() {
    boardFaQActivityDTO = intent.getParcelableExtra(DEF_INTENT_DATA_KEY_BOARD_FAQ)
  }

  private fun reConnectedWidget() {
    setToolbar(getString(R.string.faq_title))

    setFaqList()

    updateUserNotifyCheck()
  }

  private fun setFaqList() {
    boardFaQRvAdapter = BoardFaQRvAdapter(this, faqList, object : BoardFaQRvClickListener {
      override fun onClick(position: Int) {
        // Each tap flips one entry's open state and redraws only that row; a row no longer bound
        // (-1) is ignored.
        val item = faqList.getOrNull(position) ?: return
        item.isOpen = !item.isOpen
        boardFaQRvAdapter?.notifyItemChanged(position)
      }
    })
    // With no item animator, a toggled row is redrawn without a change animation.
    findViewById<RecyclerView>(R.id.rvBoardFaqList).itemAnimator = null
    findViewById<RecyclerView>(R.id.rvBoardFaqList).adapter = boardFaQRvAdapter
    findViewById<RecyclerView>(R.id.rvBoardFaqList).layoutManager = LinearLayoutManager(this)
  }

  private fun updateUserNotifyCheck() {
    val service = RetrofitUtils.provideRetrofit().create(BoardApi::class.java)

    ResponseUtil(this,
      currentViewCodeName(),
      service.selectFaqList(),
      SelectFaqList::class.java,
      object : ResponseUtil.Result<SelectFaqList> {
        override fun startRequest() {
          startLoading()
        }

        override fun finishRequest() {
          stopLoading()
        }

        override fun success(data: SelectFaqList) {
          // A null list adds nothing and leaves faqList as it was.
          data.list?.filterNotNull()
            ?.forEach { faqList.add(BoardFaQRvDTO(false, it)) }

          // Open and scroll to the entry requested through the intent, if any
          boardFaQActivityDTO?.let { dto ->
            faqList.forEachIndexed { index, boardFaQRvDTO ->
              if (boardFaQRvDTO.listItem.viewCode == dto.viewCode) {
                boardFaQRvDTO.isOpen = true
                boardFaQRvAdapter?.notifyDataSetChanged()

                findViewById<RecyclerView>(R.id.rvBoardFaqList)?.scrollToPosition(index)

                // Returning here skips the final notify, because a full refresh has already run.
                // Only the first matching viewCode is opened.
                return@success
              }
            }
          }

          boardFaQRvAdapter?.notifyDataSetChanged()
        }

        // Error and failure responses leave faqList and the adapter unchanged.
        override fun error(commResponse: CommResponse) {}

        override fun failure(call: Call<ResponseBody>, t: Throwable) {}
      },
      {
        reloadActivity()
      })
  }
}
