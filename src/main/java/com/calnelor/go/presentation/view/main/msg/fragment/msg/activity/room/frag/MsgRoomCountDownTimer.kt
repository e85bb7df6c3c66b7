/*
 * Counts down a chat room's remaining time and refreshes the fragment's timer text every second.
 * When the time runs out, a UCCR_3 room moves to UCCR_5 and a UCCR_4 room moves to UCCR_7. It then
 * marks the room closed on the hosting MsgRoomActivity, with the finish message and the current
 * time, and asks the fragment to rebuild its UI.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.msg.activity.room.frag

import android.os.CountDownTimer
import android.widget.TextView

import com.calnelor.go.R
import com.calnelor.go.common.enum_.MsgRoomViewStatus
import com.calnelor.go.presentation.view.main.msg.fragment.msg.activity.room.MsgRoomActivity

class MsgRoomCountDownTimer(
    private val time: Long,
    private val fragment: MsgRoomFragment
) : CountDownTimer(time, 1000)
{
    /*** 인터벌 마다 남은 시간 갱신 ***/
    override fun onTick(millisUntilFinished: Long) {
        // view!! throws if the fragment has no view when a tick arrives; the ?.let only covers a
        // missing TextView.
        val textViewTimer = fragment.view!!.findViewById<TextView>(R.id.tvMsgRoomNoticeTimer)
        textViewTimer?.let {
            fragment.setTimerText(millisUntilFinished, it)
        }
    }

    override fun onFinish() {

        // Only rooms in UCCR_3 or UCCR_4 are closed when the time runs out; any other view code
        // leaves both state and UI unchanged.
        if (fragment.msgRoomData.selectChatRoom.moveViewCode == MsgRoomViewStatus.UCCR_3.viewCode) {
            fragment.msgRoomData.selectChatRoom.moveViewCode = MsgRoomViewStatus.UCCR_5.viewCode

            /*** 방 Activity 데이터 갱신 ***/
            (fragment.activity as MsgRoomActivity).roomStatus.isCloseRoom = true
            (fragment.activity as MsgRoomActivity).roomStatus.lastMessageDateMs = System.currentTimeMillis()
            (fragment.activity as MsgRoomActivity).roomStatus.lastMessage = fragment.getString(R.string.message_exit_default_msg_finish)

            fragment.setUiByViewCode(true)
        }

        if (fragment.msgRoomData.selectChatRoom.moveViewCode == MsgRoomViewStatus.UCCR_4.viewCode) {
            fragment.msgRoomData.selectChatRoom.moveViewCode = MsgRoomViewStatus.UCCR_7.viewCode

            /*** 방 Activity 데이터 갱신 ***/
            (fragment.activity as MsgRoomActivity).roomStatus.isCloseRoom = true
            (fragment.activity as MsgRoomActivity).roomStatus.lastMessageDateMs = System.currentTimeMillis()
            (fragment.activity as MsgRoomActivity).roomStatus.lastMessage = fragment.getString(R.string.message_exit_default_msg_finish)
            fragment.setUiByViewCode(true)
        }
    }
}
