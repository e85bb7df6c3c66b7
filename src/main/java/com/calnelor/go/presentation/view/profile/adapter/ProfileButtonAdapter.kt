package com.calnelor.go.presentation.view.profile.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.calnelor.go.R
import com.calnelor.go.presentation.view.profile.viewholder.ButtonItemViewHolder
import com.calnelor.go.presentation.view.profile.viewholder.ProfileButtonEventListener
import com.calnelor.go.presentation.view.profile.viewholder.ProfileItemViewDataAtCell
import com.calnelor.go.presentation.widget.WaltzToast

class ProfileButtonAdapter(
    val listener: ProfileButtonEventListener,
    val isEditLock: Boolean,
    val toastMessage: Int
) : RecyclerView.Adapter<ButtonItemViewHolder>() {

    /**
     * Assigning a new list rebuilds selectIndex from each cell's isSelected flag, so the two start
     * in step. Changing the list in place does not rebuild it.
     */
    var itemList = arrayListOf<ProfileItemViewDataAtCell>() // cell item info list
        set(itemList) {
            selectIndex.clear()
            field = itemList
            itemList.forEachIndexed { index, cell ->
                if(cell.isSelected) selectIndex.add(index)
            }
        }
    var parentIndex: Int = 0 // index of the parent item

    /**
     * -1 : single select
     * n  : multi select (at most n items)
     */
    var maxSelectedCount = -1

    /**
     * Is a selection required
     * true : the selected item can't be deselected (single select)
     * false : the selected item can be deselected
     */
    var isRequired = false

    /**
     * Is click possible
     * true : possible
     * false : Impossible
     */
    var isClickable = true

    /**
     * Store selected item index
     */
    var selectIndex = arrayListOf<Int>()

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonItemViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.layout_vh_profile_button_item, parent, false)
        val viewHolder = ButtonItemViewHolder(view)
        // adapterPosition is read at click time because the holder gets reused for other rows.
        // When isEditLock is set, only the toast shows and the selection never changes.
        viewHolder.itemView.setOnClickListener {
            if (isEditLock) {
                WaltzToast.show(toastMessage)
            } else if (this.maxSelectedCount == -1) {
                singleItemClick(viewHolder.adapterPosition)
            } else {
                multiItemClick(viewHolder.adapterPosition)
            }
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: ButtonItemViewHolder, position: Int) {
        holder.bind(itemList[position])
    }

    /**
     * Single item select
     */
    private fun singleItemClick(index: Int) {
        // Single select keeps at most one entry in selectIndex. Clicking the selected cell clears
        // it, unless isRequired is set. Clicking another cell deselects the old one first, so the
        // listener gets remove before add.
        val disSelectedCell = itemList[index]
        if (disSelectedCell.isSelected) {
            if (isRequired) return

            disSelectedCell.isSelected = false
            selectIndex.clear()

            listener.removeButtonItem(index = this.parentIndex, item = disSelectedCell)
        } else {
            if (selectIndex.size > 0) {
                // Deselect the previously selected item
                itemList[selectIndex[0]].let { cell ->
                    cell.isSelected = false

                    listener.removeButtonItem(index = this.parentIndex, item = cell)
                }
                selectIndex.clear()
            }

            // Select new item
            selectIndex.add(index)
            disSelectedCell.isSelected = true

            listener.addButtonItem(index = this.parentIndex, item = disSelectedCell)
        }
        // Two cells can change in one click, so the whole list is rebound.
        notifyDataSetChanged()
    }

    /**
     * Multi item select
     */
    private fun multiItemClick(index: Int) {
        val disSelectedCell = itemList[index]
        if (disSelectedCell.isSelected) { // If it is a selected button, deselect it.
            disSelectedCell.isSelected = false
            // On an Int list Kotlin's remove takes the element, so this drops the value index, not
            // the entry at that position.
            selectIndex.remove(index)

            listener.removeButtonItem(index = this.parentIndex, item = disSelectedCell)
        } else {

            // The limit is checked before isClickable, and both give the same toast. Deselecting
            // above is always allowed. Example: maxSelectedCount 3 with 3 selected means a fourth
            // click only toasts. With 0, nothing can be selected.
            if (maxSelectedCount <= selectIndex.size) {
                // If the maximum number is exceeded, it cannot be selected
                WaltzToast.show(R.string.profile_item_choice_max)
                return
            } else if (!isClickable) {
                // If not clickable
                WaltzToast.show(R.string.profile_item_choice_max)
                return
            } else {
                disSelectedCell.isSelected = true
                selectIndex.add(index)

                listener.addButtonItem(index = this.parentIndex, item = disSelectedCell)
            }
        }
        notifyDataSetChanged()
    }
}
