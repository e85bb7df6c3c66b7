/*
 * Drives a fixed four-row list whose view type equals its position: header, tag-button row, tip
 * and photo row. It owns the inner photo adapter and the tag list. Whenever photos are added or
 * replaced, it recounts successful uploads per tag code and rebinds the tag row. Tag button clicks
 * are forwarded through a LiveData that callers observe via clickTagButton.
 */
package com.calnelor.go.presentation.view.photo.appeal.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

import com.calnelor.go.R
import com.calnelor.go.common.enum_.PhotoUploadState
import com.calnelor.go.presentation.view.photo.PhotoItem
import com.calnelor.go.presentation.view.photo.appeal.AppealTagInfoItem

class AppealUIAdapter(val context: Context, val activity: Activity?) : RecyclerView.Adapter<AppealPhotoViewHolder>() {
    var isEditable: Boolean = true
    var tagItems = ArrayList<AppealTagInfoItem>()
    val photoAdapter: AppealPhotoAdapter = AppealPhotoAdapter(context, activity)
    /**
     * addTagClick is declared below but only read when a click arrives, after construction has
     * finished; postValue hands the value to the main thread, so rapid clicks may reach observers
     * as only the latest one.
     */
    private val tagListener = object : AppealPhotoViewHolder.TagViewHolder.ItemClickListener {
        override fun onClick(item: AppealTagInfoItem) {
            addTagClick.postValue(item)
        }
    }

    private val addTagClick = MutableLiveData<AppealTagInfoItem>()

    fun addPhotoItem(item: PhotoItem) {
        photoAdapter.photoItems.add(item)
        updateTagInfo()
    }

    fun setPhotoItem(items: ArrayList<PhotoItem>) {
        // clear empties the previous list object itself before the reference is swapped, so any
        // other holder of that list sees it emptied.
        photoAdapter.photoItems.clear()
        photoAdapter.photoItems = items
        updateTagInfo()
    }

    /**
     * Returns true while any photo is not UPLOAD_SUCCESS, otherwise while there are fewer than 9;
     * e.g. 9 successful photos give false, 8 give true, an empty list gives true.
     */
    fun isUpdateAvailble(): Boolean {
        photoAdapter.photoItems.run {
            if (firstOrNull { it.imgState != PhotoUploadState.UPLOAD_SUCCESS } != null) {
                return true
            }

            return size < 9
        }
    }

    fun updateTagInfo() {
        // Only successful uploads with a non-null tagCode are counted; e.g. successes tagged A, A,
        // B plus a pending A give A=2, B=1 and 0 for every other tag.
        val tagCountMap = HashMap<String, Int>()
        photoAdapter.photoItems.forEach { item ->
            if (item.imgState == PhotoUploadState.UPLOAD_SUCCESS) {
                item.tagCode?.let {
                    val count = tagCountMap[it]
                    if (count == null) {
                        tagCountMap[it] = 1
                    } else {
                        tagCountMap[it] = count + 1
                    }
                }
            }
        }
        tagItems.forEach { item ->
            item.count = tagCountMap[item.code] ?: 0
        }
        // Row 1 is the tag row, so this rebinds TagViewHolder with the new counts.
        notifyItemChanged(1)
    }

    fun clickTagButton(): LiveData<AppealTagInfoItem> {
        return addTagClick
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppealPhotoViewHolder {
        val inflater = LayoutInflater.from(context)
        // All five layouts are inflated on every call, though only one is used.
        val viewHolders = arrayOf(
            inflater.inflate(R.layout.layout_vh_appeal_photo_header, parent, false),
            inflater.inflate(R.layout.layout_vh_tag_btn, parent, false),
            inflater.inflate(R.layout.layout_vh_appeal_photo_tip, parent, false),
            inflater.inflate(R.layout.layout_vh_appeal_photo_items, parent, false),
            inflater.inflate(R.layout.layout_vh_empty, parent, false)
        )
        return  when (viewType) {
            0 -> {
                AppealPhotoViewHolder.SimpleViewHolder(viewHolders[viewType])
            }
            1 -> {
                AppealPhotoViewHolder.TagViewHolder(viewHolders[viewType], tagItems, tagListener)
            }
            2 -> {
                AppealPhotoViewHolder.SimpleViewHolder(viewHolders[viewType])
            }
            3 -> {
                AppealPhotoViewHolder.PhotoViewHolder(viewHolders[viewType])
            }
            else -> {
                // getItemViewType returns 0 to 3 while getItemCount is 4, so this fallback to the
                // empty layout covers any other type.
                AppealPhotoViewHolder.SimpleViewHolder(viewHolders[4])
            }
        }
    }

    override fun onBindViewHolder(holder: AppealPhotoViewHolder, position: Int) {
        // Rows 0 and 2 need no binding because their content is set when the holder is created.
        if (holder is AppealPhotoViewHolder.TagViewHolder) {
            holder.bind(tagItems)
        } else if (holder is AppealPhotoViewHolder.PhotoViewHolder) {
            holder.bind(photoAdapter, isEditable)
        }
    }

    override fun getItemCount(): Int {
        return 4
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }
}
