/*
 * Defines the row holders that AppealUIAdapter creates. A static holder fills the tip TextView
 * with styled text once, if its layout has that view. A tag holder builds one button per tag item
 * into a FlexboxLayout and reports clicks to a listener. A photo holder plugs the shared photo
 * adapter into an inner RecyclerView with drag reordering. The tag holder's bind updates existing
 * buttons by index and never adds new ones, so it relies on the list given to its constructor.
 */
package com.calnelor.go.presentation.view.photo.appeal.adapter

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexboxLayout
import com.calnelor.go.R
import com.calnelor.go.presentation.view.photo.appeal.AppealTagButtonItemView
import com.calnelor.go.presentation.view.photo.appeal.AppealTagInfoItem

sealed class AppealPhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    class SimpleViewHolder(itemView: View) : AppealPhotoViewHolder(itemView) {
        init {
            // Runs once per holder, so the tip text is styled at creation and not on rebinds;
            // layouts without the tip TextView are left untouched because the lookup returns null.
            processAppealPictureTipUiIfNeed(itemView)
        }

        // Builds the tip text from four messages, alternating bold and normal, all in grey
        fun processAppealPictureTipUiIfNeed(itemView: View) {
            itemView.findViewById<TextView>(R.id.photo_appeal_picture_tip_message_1)?.let { _view ->
                _view.text = ""
                // Clearing the view's text first makes the builder start empty, so any text from
                // the layout is replaced rather than extended.
                val builder = SpannableStringBuilder(_view.text)

                val message1 = _view.context.getString(R.string.photo_appeal_picture_tip_message_1)
                builder.append(message1)
                // Each span range is found by searching the builder for the message's first
                // occurrence; with EXCLUSIVE_EXCLUSIVE, text inserted later at either edge does
                // not take on the style.
                val start1 = builder.indexOf(message1)
                val end1 = message1.length + start1
                builder.setSpan(StyleSpan(Typeface.BOLD), start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(_view.context, R.color.font_grey_3)),
                    start1, end1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                val message2 = _view.context.getString(R.string.photo_appeal_picture_tip_message_2)
                builder.append(message2)
                val start2 = builder.indexOf(message2)
                val end2 = message2.length + start2
                builder.setSpan(StyleSpan(Typeface.NORMAL), start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(_view.context, R.color.font_grey_3)),
                    start2, end2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                val message3 = _view.context.getString(R.string.photo_appeal_picture_tip_message_3)
                builder.append(message3)
                val start3 = builder.indexOf(message3)
                val end3 = message3.length + start3
                builder.setSpan(StyleSpan(Typeface.BOLD), start3, end3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(_view.context, R.color.font_grey_3)),
                    start3, end3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                val message4 = _view.context.getString(R.string.photo_appeal_picture_tip_message_4)
                builder.append(message4)
                val start4 = builder.indexOf(message4)
                val end4 = message4.length + start4
                builder.setSpan(StyleSpan(Typeface.NORMAL), start4, end4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(_view.context, R.color.font_grey_3)),
                    start4, end4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                _view.text = builder
            }
        }
    }

    class TagViewHolder(itemView: View, items: ArrayList<AppealTagInfoItem>, val listener: TagViewHolder.ItemClickListener) : AppealPhotoViewHolder(itemView) {

        init {
            // One AppealTagButtonItemView is added per item in list order, so child index i
            // matches items[i].
            for (i in 0 until items.size) {
                val flexboxLayout = itemView.findViewById<FlexboxLayout>(R.id.rvTagButton)
                val childView = AppealTagButtonItemView(itemView.context)
                childView.setItem(items[i])
                childView.setClickListener(object: View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The item is read from the list at click time, not when the button is
                        // made, so it is whatever sits at index i then.
                        listener.onClick(items[i])
                    }
                })
                flexboxLayout.addView(childView)
            }
        }

        fun bind(items: ArrayList<AppealTagInfoItem>) {
            for (i in 0 until items.size) {
                val flexboxLayout = itemView.findViewById<FlexboxLayout>(R.id.rvTagButton)
                // flexboxLayout[i] throws IndexOutOfBoundsException once i reaches the child
                // count, so items must not hold more entries than were passed at construction;
                // children of other types are skipped.
                when (val childView = flexboxLayout[i]) {
                    is AppealTagButtonItemView -> {
                        childView.setItem(items[i])
                    }
                }
            }
        }

        interface ItemClickListener {
            fun onClick(item: AppealTagInfoItem)
        }
    }

    class PhotoViewHolder(itemView: View) : AppealPhotoViewHolder(itemView) {

        /**
         * Keeps the helper from the previous bind so it can be detached before a new one is
         * attached.
         */
        private var touchHelper: ItemTouchHelper? = null

        fun bind(adapter: AppealPhotoAdapter, isEditable: Boolean) {
            with(itemView.findViewById<RecyclerView>(R.id.rvPhoto)) {
                this.adapter = adapter
            }

            val callback: ItemTouchHelper.Callback = SimpleItemTouchHelperCallback(adapter)
            val helper = ItemTouchHelper(callback)
            // Detaching first keeps a rebind from leaving two helpers reacting to touches on the
            // same RecyclerView.
            touchHelper?.attachToRecyclerView(null)
            helper.attachToRecyclerView(itemView.findViewById<RecyclerView>(R.id.rvPhoto))
            touchHelper = helper

            // isEditable is captured at bind time, so a change only takes effect after this row is
            // bound again; long clicks are ignored.
            adapter.onEventListener = object: OnRecyclerAdapterEventListener {
                override fun onItemLongClicked(position: Int) { }

                override fun onDragStarted(viewHolder: RecyclerView.ViewHolder) {
                    if (isEditable) {
                        helper.startDrag(viewHolder)
                    }
                }
            }
        }
    }
}
