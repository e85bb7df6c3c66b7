/*
 * Backs a RecyclerView of appeal photos that upload themselves and can be reordered by dragging.
 * Binding an item in UPLOAD_READY state starts an upload through its PhotoItemView. The result
 * replaces the matching entry in photoItems by image path and is posted on event() as
 * UPLOAD_FINISH, alongside forwarded click events. A long press on an editable photo turns on
 * dragMode and records the uploaded key order once. The touch listener then passes the holder to
 * onEventListener to start a drag, onItemMove reorders the list, and onTouchFinish ends the mode.
 */
package com.calnelor.go.presentation.view.photo.appeal.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.calnelor.go.R
import com.calnelor.go.common.enum_.PhotoUploadState
import com.calnelor.go.domain.usecase.profile.photo.AppealPhotoUploadUseCase
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.photo.PhotoItem
import com.calnelor.go.presentation.view.photo.PhotoItemView
import kotlinx.android.synthetic.main.layout_vh_appeal_photo_item.view.*
import java.util.Collections

class AppealPhotoAdapter(val context: Context, val activity: Activity?) : RecyclerView.Adapter<AppealPhotoAdapter.ViewHolder>(), ItemTouchHelperAdapter {

    /* 아이템 클릭 이벤트 */
    private val eventObservable = MutableLiveData<Pair<PhotoItemView.CLICK_EVENT, PhotoItem>>()

    fun event(): LiveData<Pair<PhotoItemView.CLICK_EVENT, PhotoItem>> = eventObservable

    /* Drag 이벤트 (Adapter 이벤트 전달) */
    var onEventListener: OnRecyclerAdapterEventListener? = null

    /**
     * A long press on an editable item sets this and onTouchFinish clears it. While it is true,
     * touching a photo starts a drag.
     */
    var dragMode = false

    /**
     * Comma-joined keys of uploaded photos, captured at the first long press. It is assigned only
     * while null, so later drags compare against that first order.
     */
    private var prePhotoKey:String? = null

    var photoItems = ArrayList<PhotoItem>()

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        init {
            // The holder's context is cast to LifecycleOwner, so the host must be one. RE_UPLOAD
            // retries the item the view currently shows, and every other event is forwarded.
            itemView.photoItemView.clickEvent().observe(itemView.context as LifecycleOwner, Observer {
                if(it == PhotoItemView.CLICK_EVENT.RE_UPLOAD) {
                    uploadImage(itemView.photoItemView.stateItem)
                } else {
                    eventObservable.postValue(Pair(it, itemView.photoItemView.stateItem))
                }
            })
            if(activity != null && activity is BaseActivity) {
                itemView.photoItemView.baseActivity = activity
            }
        }

        @SuppressLint("ClickableViewAccessibility")
        fun bind(item: PhotoItem) {
            itemView.photoItemView.setPhotoItem(item)

            if(item.imgState == PhotoUploadState.UPLOAD_READY) {
                uploadImage(item)
            }
        }

        private fun uploadImage(item: PhotoItem) {
            item.imgPath?.run {
                // Each emitted result replaces every entry with the same image path at its own
                // index, so the list position is kept.
                itemView.photoItemView.uploadImage(AppealPhotoUploadUseCase(item.tagCode, item.tagName), this).observe(itemView.context as LifecycleOwner, Observer { updateItem ->
                    (0 until photoItems.size).forEach { idx ->
                        if(photoItems[idx].imgPath == updateItem.imgPath) {
                            photoItems.removeAt(idx)
                            photoItems.add(idx, updateItem)
                        }
                    }

                    eventObservable.postValue(Pair(PhotoItemView.CLICK_EVENT.UPLOAD_FINISH, updateItem))
                })
            }
        }
    }

    override fun onTouchFinish() {
        dragMode = false
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        // Moving from 1 to 3 swaps (1,2) then (2,3), which carries the item forward one slot at a
        // time. Moving from 3 to 1 swaps (3,2) then (2,1).
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(photoItems, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(photoItems, i, i - 1)
            }
        }
        notifyItemMoved(fromPosition, toPosition)
    }

    fun isResort(): Boolean {
        return if(prePhotoKey == null) {
            false
        } else {
            // This is a substring test on the joined keys. With "a,b" recorded, a current "b,a"
            // gives true and "a,b,c" gives false.
            !getPhotoKeys().joinToString(",").contains(prePhotoKey as String)
        }
    }

    fun getPhotoKeys(): ArrayList<String> {
        // Only items with UPLOAD_SUCCESS and a non-null key are kept, in list order.
        return photoItems.filter { it.imgState == PhotoUploadState.UPLOAD_SUCCESS && it.photoKey != null }.map { it.photoKey!! } as ArrayList<String>
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_vh_appeal_photo_item, parent, false) as View

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return photoItems.size
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        /* bind */
        val isEdit = photoItems[position].isEdit
        holder.bind(photoItems[position])

        /* item long click listener */
        holder.itemView.photoItemView.findViewById<CardView>(R.id.layoutContent).findViewById<ImageView>(R.id.ivPhoto).setOnLongClickListener {
           // isEdit and position are captured at bind time. Returning false leaves the long click
           // unconsumed.
           if(isEdit) {
               dragMode = true
               onEventListener?.onItemLongClicked(position)
               if(prePhotoKey == null) {
                   prePhotoKey = getPhotoKeys().joinToString(",")
               }

               val animation = AnimationUtils.loadAnimation(context, R.anim.scale_longclick)
               holder.itemView.photoItemView.startAnimation(animation)
           }

           false
        }

        /* Item touch listener */
        holder.itemView.photoItemView.findViewById<CardView>(R.id.layoutContent).findViewById<ImageView>(R.id.ivPhoto).setOnTouchListener { view, motionEvent ->
            if (dragMode) {
                // Returning true consumes the touch, so the photo view does not also handle it
                // during a drag.
                onEventListener?.onDragStarted(holder);
                true
            } else false
        }
    }
}
