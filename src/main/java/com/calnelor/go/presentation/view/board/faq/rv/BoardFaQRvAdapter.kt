/*
 * Shows FAQ groups as a collapsible list. Each row binds one BoardFaQRvDTO. A tap on a group
 * header only reports the adapter position to the supplied listener, because the adapter never
 * flips isOpen itself. Each bind of an open group rebuilds its question rows as
 * BoardFaqItemGroupItemView children. Expanded question ids are kept through OpenSubItemIdListener
 * callbacks, so each question's expansion survives rebinds.
 */
package com.calnelor.go.presentation.view.board.faq.rv

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.go.R
import com.calnelor.go.presentation.view.board.faq.data.BoardFaQRvDTO
import com.calnelor.go.presentation.view.board.faq.view.BoardFaqItemGroupItemView

class BoardFaQRvAdapter(
    private val activity: Activity,
    private val faqList: ArrayList<BoardFaQRvDTO>,
    private val partyRvClickListener: BoardFaQRvClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Shared by all groups, and only closeSubItem removes an id, so a question stays remembered
     * while its group is collapsed.
     */
    private val openSubItemIdList = arrayListOf<String>()

    class FaQItemViewHolder(
        itemView: View, boardFaQRvClickListener: BoardFaQRvClickListener
    ) : RecyclerView.ViewHolder(itemView) {
        private val liBoardFaqGroupRoot: LinearLayout = itemView.findViewById(R.id.liBoardFaqGroupRoot)
        val tvBoardFaqGroupTitle: TextView = itemView.findViewById(R.id.tvBoardFaqGroupTitle)
        val ivBoardFaqGroupArrow: ImageView = itemView.findViewById(R.id.ivBoardFaqGroupArrow)
        val liBoardQaqListRoot: LinearLayout = itemView.findViewById(R.id.liBoardQaqListRoot)

        init {
            liBoardFaqGroupRoot.setOnClickListener {
                // adapterPosition can be NO_POSITION (-1) while the holder is being removed; it is
                // passed on unchanged.
                boardFaQRvClickListener.onClick(adapterPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = FaQItemViewHolder(
        itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_board_faq_group, null, false).apply {
            layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
        },
        boardFaQRvClickListener = partyRvClickListener
    )

    override fun getItemCount(): Int = faqList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val faqData = faqList[position]

        (holder as FaQItemViewHolder).apply {
            tvBoardFaqGroupTitle.text = faqData.listItem.title

            if (faqData.isOpen) {
                ivBoardFaqGroupArrow.setImageResource(R.drawable.arrow_up)

                liBoardQaqListRoot.visibility = View.VISIBLE
                // Recycled holders still carry the previous group's question views, so they are
                // cleared before re-adding.
                liBoardQaqListRoot.removeAllViews()
                faqData.listItem.qnaList?.forEach {
                    // Null questions are skipped and add no row.
                    if (it == null) return@forEach
                    liBoardQaqListRoot.addView(it?.run {
                        // 펼쳐짐을 기억한 아이템이면 펼친 상태로 복원
                        isOpen = openSubItemIdList.filter { id -> id == qnaId }.isNotEmpty()
                        BoardFaqItemGroupItemView(activity, this, object : OpenSubItemIdListener {
                            // 펼쳐짐을 기억한 아이템 리스트에 추가
                            override fun openSubItem(qnaId: String) {
                                openSubItemIdList.add(qnaId)
                            }

                            // 펼쳐짐을 기억한 아이템 리스트에 삭제
                            override fun closeSubItem(qnaId: String) {
                                openSubItemIdList.remove(qnaId)
                            }
                        })
                    })
                }
            } else {
                ivBoardFaqGroupArrow.setImageResource(R.drawable.arrow_dropdown)

                liBoardQaqListRoot.visibility = View.GONE
                // Collapsing drops the question views, but their ids stay in openSubItemIdList for
                // the next expansion.
                liBoardQaqListRoot.removeAllViews()
            }
        }
    }
}
