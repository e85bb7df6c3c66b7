/*
 * Hosts the notice board screen by setting the toolbar title and placing a NavHostFragment for the
 * nav_notice graph in the fvBoardNotice container. When the launching intent carries a
 * BoardNoticeActivityData under the companion key, its notice number is wrapped in a
 * BoardNoticeItemData and passed as the graph's start arguments. Otherwise the graph starts with
 * no arguments.
 */
package com.calnelor.go.presentation.view.board.notice

import android.os.Bundle

import androidx.navigation.fragment.NavHostFragment

import com.calnelor.go.R
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.presentation.view.board.notice.data.BoardNoticeActivityData
import com.calnelor.go.presentation.view.board.notice.fragment.data.BoardNoticeItemData

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(com.calnelor.go.presentation.view._base.BaseActivity::class)
class BoardNoticeActivity : Hilt_BoardNoticeActivity() {
    companion object {
        // intent key value
        const val DEF_INTENT_DATA_KEY_BOARD_NOTICE_ACTIVITY = "BoardNoticeActivity_DATA"
    }

    override fun currentViewCodeName(): String = ViewCodeState.왈츠_가이드.viewCode

    override fun layoutId() = R.layout.activity_board_notice

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        reConnectedWidget()
    }

    override fun reloadActivity() {
        super.reloadActivity()
    }

    private fun reConnectedWidget() {
        setToolbar(getString(R.string.view_code_title_uunl))

        callNoticeDetail()
    }

    private fun callNoticeDetail() {
        val intentData = intent.getParcelableExtra<BoardNoticeActivityData>(
            DEF_INTENT_DATA_KEY_BOARD_NOTICE_ACTIVITY
        )

        // With intentData present, create returns a fragment, so the elvis fallback is used only
        // when the activity is started without the extra.
        val navHostFragment = if (intentData == null) {
            null
        } else {
            NavHostFragment.create(
                R.navigation.nav_notice,
                Bundle().apply { putParcelable("board_notice_list_data", BoardNoticeItemData(intentData.noticeRno)) }
            )
        } ?: NavHostFragment.create(R.navigation.nav_notice)

        supportFragmentManager.beginTransaction().let { fragmentTransaction ->
            fragmentTransaction.replace(R.id.fvBoardNotice, navHostFragment)
            // Making the host the primary navigation fragment gives it first chance at back
            // presses.
            fragmentTransaction.setPrimaryNavigationFragment(navHostFragment)
            fragmentTransaction.commit()
        }
    }
}
