/*
 * Exposes a JavaScript bridge for a notice web page. When the page calls
 * onWaltzNoticeMoveViewCode, a notice that has a number gets a FOREVER close record stamped with
 * the current time in the local database. The activity then navigates to the given view code.
 */
package com.calnelor.go.presentation.view.webview

import android.webkit.JavascriptInterface

import com.calnelor.go.data.db.room.service.WaltzServiceDatabase
import com.calnelor.go.data.db.room.service.entity.PopupCloseType
import com.calnelor.go.data.db.room.service.entity.PopupManageEntity
import com.calnelor.go.data.db.room.service.entity.PopupType
import com.calnelor.go.presentation.view._base.BaseActivity

class BoardNoticeJavascript(
    val activity: BaseActivity,
    val noticeRno: String? = null){

    companion object {
        const val DEF_BRIDGE_NAME = "waltz"
        const val DEF_USER_AGENT_SPLIT = "waltzUserAgentData"
        const val DEF_USER_AGENT_SHOW_TYPE_PARAM = "showType"
        const val DEF_USER_AGENT_SHOW_TYPE_VALUE_BOARD = "board"
        const val DEF_USER_AGENT_SHOW_TYPE_VALUE_DIALOG = "dialog"
    }

    /**
     * Called from the page's script, not the main thread. The database write runs on a new Thread
     * and navigation does not wait for it. With a null noticeRno nothing is saved, but navigation
     * still happens.
     */
    @JavascriptInterface
    fun onWaltzNoticeMoveViewCode(moveViewCode: String) {
        noticeRno?.let { rno ->
            Thread{
                with(WaltzServiceDatabase.getInstance()?.noticeManageDao()){
                    this?.replaceInsert(PopupManageEntity(
                        PopupNo = rno,
                        popupType = PopupType.NOTICE.getType(),
                        closeType = PopupCloseType.FOREVER.getType(),
                        closeMileSecond = System.currentTimeMillis()
                    ))
                }
            }.start()
        }

        activity.goViewCode(moveViewCode)
    }

}
