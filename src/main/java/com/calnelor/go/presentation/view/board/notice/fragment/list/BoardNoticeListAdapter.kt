/*
 * Shows notice list items in a RecyclerView, and ListAdapter diffs each submitted list using
 * REPO_COMPARATOR. Each row shows a title, a new-marker icon and a date. A tap on a row's root is
 * turned into an adapter position and passed to the BoardNoticeItemClickListener given to the
 * constructor. It is up to the caller to map that position back to an item.
 */
package com.calnelor.go.presentation.view.board.notice.fragment.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.go.R
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.DateUtil
import com.calnelor.go.data.remote.model.board.notice.selectNoticeList.NoticeListItem

class BoardNoticeListAdapter(
    private val boardNoticeItemClickListener: BoardNoticeItemClickListener
) : ListAdapter<NoticeListItem, RecyclerView.ViewHolder>(REPO_COMPARATOR) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Because the view is inflated with a null parent, the layout params from the XML root are
        // dropped, so the next line sets full width explicitly.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_board_notice_list, null, false)
        itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
        return BoardNoticeListAdapterViewHolder(itemView, boardNoticeItemClickListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The unchecked cast holds because onCreateViewHolder ignores viewType and only ever
        // creates this holder type.
        with(holder as BoardNoticeListAdapterViewHolder) {
            currentList[position].run {
                tvBoardNoticeItemMsgContent.text = noticeTitle
                if (newYn.isBoolean()) {
                    ivBoardNoticeItemNew.visibility = View.VISIBLE
                } else {
                    ivBoardNoticeItemNew.visibility = View.GONE
                }

                // The date shown is noticeDateMs formatted when it parses as a Long. For example,
                // a non-numeric or empty value gives null, and the raw noticeDate string is shown
                // instead.
                tvBoardNoticeItemDate.text = noticeDateMs.toLongOrNull()?.let { DateUtil.getTimeToCustomPattern(it, "yyyy-MM-dd") } ?: noticeDate
            }
        }
    }


    class BoardNoticeListAdapterViewHolder(
        itemView: View,
        boardNoticeItemClickListener: BoardNoticeItemClickListener
    ) : RecyclerView.ViewHolder(itemView) {
        private val liBoardNoticeItemRoot = itemView.findViewById<LinearLayout>(R.id.liBoardNoticeItemRoot)
        val tvBoardNoticeItemMsgContent = itemView.findViewById<TextView>(R.id.tvBoardNoticeItemMsgContent)
        val ivBoardNoticeItemNew = itemView.findViewById<ImageView>(R.id.ivBoardNoticeItemNew)
        val tvBoardNoticeItemDate = itemView.findViewById<TextView>(R.id.tvBoardNoticeItemDate)

        init {
            liBoardNoticeItemRoot.setOnClickListener {
                // adapterPosition can be RecyclerView.NO_POSITION (-1) while a layout is pending,
                // and that value is passed on unchanged.
                boardNoticeItemClickListener.onClick(adapterPosition)
            }
        }
    }

    interface BoardNoticeItemClickListener{
        fun onClick(position: Int)
    }


    companion object {
        private val REPO_COMPARATOR = object : DiffUtil.ItemCallback<NoticeListItem>() {
            override fun areItemsTheSame(oldItem: NoticeListItem, newItem: NoticeListItem): Boolean {
                // Row identity is noticeRno alone, so two items with the same noticeRno are
                // treated as one row even if every other field differs.
                return oldItem.noticeRno == newItem.noticeRno
            }

            override fun areContentsTheSame(oldItem: NoticeListItem, newItem: NoticeListItem): Boolean {
                // Only the four displayed fields are compared, so changes to any other field of
                // NoticeListItem do not trigger a rebind.
                return oldItem.noticeTitle == newItem.noticeTitle
                        && oldItem.noticeDate == newItem.noticeDate
                        && oldItem.noticeDateMs == newItem.noticeDateMs
                        && oldItem.newYn == newItem.newYn
            }

            override fun getChangePayload(oldItem: NoticeListItem, newItem: NoticeListItem): Any? {
                // Delegates to the base class, which returns null, so a changed row is rebound in
                // full rather than partially.
                return super.getChangePayload(oldItem, newItem)
            }
        }
    }
}
