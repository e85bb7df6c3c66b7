/*
 * Builds the navigation action from the notice list to the notice detail screen. The companion
 * factory returns a private data class whose action id names the route. Its argument bundle holds
 * the BoardNoticeItemData under "boardNoticeItemData".
 */
package com.calnelor.go.presentation.view.board.notice.fragment.list

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.calnelor.go.R
import com.calnelor.go.presentation.view.board.notice.fragment.data.BoardNoticeItemData

import java.io.Serializable

/**
 * The private constructor leaves the companion factory as the only way to get directions.
 */
class BoardNoticeListFragmentDirections private constructor() {
  private data class ActionBoardNoticeListFragmentToBoardNoticeDetailFragment(
    val boardNoticeItemData: BoardNoticeItemData
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_boardNoticeListFragment_to_boardNoticeDetailFragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The type is checked at runtime; Parcelable takes priority over Serializable.
        if (Parcelable::class.java.isAssignableFrom(BoardNoticeItemData::class.java)) {
          result.putParcelable("boardNoticeItemData", this.boardNoticeItemData)
        } else if (Serializable::class.java.isAssignableFrom(BoardNoticeItemData::class.java)) {
          result.putSerializable("boardNoticeItemData", this.boardNoticeItemData as
              Serializable)
        } else {
          // A type that is neither Parcelable nor Serializable fails here, when the arguments are
          // built.
          throw UnsupportedOperationException(BoardNoticeItemData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun actionBoardNoticeListFragmentToBoardNoticeDetailFragment(boardNoticeItemData: BoardNoticeItemData):
        NavDirections = ActionBoardNoticeListFragmentToBoardNoticeDetailFragment(boardNoticeItemData)
  }
}
