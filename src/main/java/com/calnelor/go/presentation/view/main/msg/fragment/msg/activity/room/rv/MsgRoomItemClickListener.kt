package com.calnelor.go.presentation.view.main.msg.fragment.msg.activity.room.rv

/**
 * Each position is the adapter position read at click time and may be RecyclerView.NO_POSITION.
 */
interface MsgRoomItemClickListener {
    /**
     * 메시지 아이템 클릭
     * @param position 대상 position
     */
    fun onItemClick(position: Int)

    /**
     * 메시지 재전송 버튼 클릭
     * @param position 대상 position
     */
    fun onRetryClick(position: Int)

    /**
     * 메시지 나가기 클릭
     * @param position 대상 position
     */
    fun onClickExit(position: Int)
}
