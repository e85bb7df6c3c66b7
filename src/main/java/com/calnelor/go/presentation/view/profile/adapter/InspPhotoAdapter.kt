/*
 * Shows five inspection photo slots. Slots with an item in itemList show its thumbnail, open the
 * photo viewer and can be deleted, while the rest act as empty add buttons. Deleting and adding
 * are handed to ProfileInspDocuEventListener, and an inspState of CERTIFICATION hides delete and
 * disables empty slots.
 */
package com.calnelor.go.presentation.view.profile.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.calnelor.go.R
import com.calnelor.go.common.enum_.InspState
import com.calnelor.go.common.extension.load
import com.calnelor.go.domain.model.vo.InspectionPhotoVo
import com.calnelor.go.presentation.view.photo.viewer.PhotoViewActivity
import com.calnelor.go.presentation.view.profile.viewholder.ProfileInspDocuEventListener

class InspPhotoAdapter(
    val inspState: InspState,
    val itemList: ArrayList<InspectionPhotoVo>,
    val eventListener: ProfileInspDocuEventListener
) : RecyclerView.Adapter<InspPhotoAdapter.ViewHolder>() {

    /**
     * Always five slots, whatever the size of itemList; positions past its end bind as empty
     * slots.
     */
    override fun getItemCount(): Int = 5

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.layout_vh_profile_insp_photo_item, parent, false)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            // getOrNull sends any position past the list end to the empty-slot branch instead of
            // throwing.
            itemList.getOrNull(position)?.run {
                itemView.findViewById<ImageView>(R.id.ivDelete).visibility = when (inspState) {
                    InspState.CERTIFICATION -> View.GONE
                    else -> View.VISIBLE
                }

                itemView.findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
                    // removeAt deletes the item from the shared list and passes it to the
                    // listener, using the position captured at bind time.
                    eventListener.deleteInspPhotoItem(itemList.removeAt(position))
                }
                itemView.findViewById<ImageView>(R.id.ivPhoto).load(getThumbUrl())
                itemView.findViewById<ImageView>(R.id.ivPhoto).setOnClickListener {
                    // The viewer receives every item's view URL, with the tapped position as its
                    // start index.
                    itemView.context.startActivity(
                        PhotoViewActivity.getIntent(
                            itemView.context,
                            itemList.map { it.getViewUrl() } as ArrayList<String>,
                            position
                        )
                    )
                }
            } ?: kotlin.run {
                // A recycled holder may still show a delete icon or thumbnail from a filled slot,
                // so both are cleared.
                itemView.findViewById<ImageView>(R.id.ivDelete).visibility = View.GONE
                itemView.findViewById<ImageView>(R.id.ivPhoto).setImageDrawable(null)

                when (inspState) {
                    InspState.CERTIFICATION -> {
                        // Disabling the view keeps a click listener left from an earlier bind from
                        // firing.
                        itemView.findViewById<ImageView>(R.id.ivPhoto).isEnabled = false
                    }
                    else -> {
                        itemView.findViewById<ImageView>(R.id.ivPhoto).isEnabled = true
                        itemView.findViewById<ImageView>(R.id.ivPhoto).setOnClickListener {
                            eventListener.addInspPhotoItem()
                        }
                    }
                }
            }
        }
    }
}
