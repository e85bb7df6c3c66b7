/*
 * Displays notification items in a RecyclerView through ListAdapter, which diffs each submitted
 * list against the previous one using REPO_COMPARATOR. Rows are BoardAlarmListAdapterViewHolder
 * instances that get the click listener passed in here and report taps by position, and
 * onBindViewHolder fills their views from the item at that position.
 */
package com.calnelor.go.presentation.view.board.alram.rv

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.go.R
import com.calnelor.go.common.utils.DateUtil
import com.calnelor.go.data.api.gson.board_alarm.selectUserNotifyList.NotifyListItem

class BoardAlarmListAdapter(private val boardAlarmNewItemClickListener: BoardAlarmNewItemClickListener) :
    ListAdapter<NotifyListItem, RecyclerView.ViewHolder>(REPO_COMPARATOR) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BoardAlarmListAdapterViewHolder {
        // Inflating with a null parent drops the root's layout params, so
        // RecyclerView.LayoutParams are set here to make each row span the full width.
        return BoardAlarmListAdapterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_board_alarm_list, null, false).apply {
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }, boardAlarmNewItemClickListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BoardAlarmListAdapterViewHolder).apply {
            getItem(position).apply {
                tvBoardAlarmItemMsgTitle.text = this.notifyTitle
                tvBoardAlarmItemMsgContent.text = this.notifyContent

                // A null or empty check date counts as unread and shows the new marker.
                if(this.userCheckDateMs.isNullOrEmpty()) {
                    ivBoardAlarmItemNew.visibility = View.VISIBLE
                } else {
                    ivBoardAlarmItemNew.visibility = View.GONE
                }

                // A numeric millisecond string is formatted by DateUtil, while an unparsable one
                // such as "abc" falls back to the raw notifyDate text.
                tvBoardAlarmItemDate.text = this.notifyDateMs.toLongOrNull()?.let { DateUtil.getTimeToCustomPattern(it) } ?: run { this.notifyDate }
                if(this.moveViewCode.isEmpty()) {
                    // INVISIBLE keeps the icon's space in the row, unlike the GONE used for the
                    // new marker.
                    ivBoardAlarmItemHasViewCode.visibility = View.INVISIBLE
                } else {
                    ivBoardAlarmItemHasViewCode.visibility = View.VISIBLE
                }
            }
        }
    }

    companion object {
        private val REPO_COMPARATOR = object : DiffUtil.ItemCallback<NotifyListItem>() {
            override fun areItemsTheSame(oldItem: NotifyListItem, newItem: NotifyListItem): Boolean {
                return oldItem.indexId == newItem.indexId
            }

            override fun areContentsTheSame(oldItem: NotifyListItem, newItem: NotifyListItem): Boolean {
                // Only the title and check date are compared, so a change to content, date or
                // moveViewCode alone does not rebind the row.
                return oldItem.notifyTitle == newItem.notifyTitle && oldItem.userCheckDateMs == newItem.userCheckDateMs
            }

            override fun getChangePayload(oldItem: NotifyListItem, newItem: NotifyListItem): Any? {
                return super.getChangePayload(oldItem, newItem)
            }
        }
    }
}
