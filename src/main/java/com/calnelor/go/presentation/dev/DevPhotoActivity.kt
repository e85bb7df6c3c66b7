/*
 * A test screen that lists photo types and opens PhotoActivity for the row tapped. The list starts
 * with the main and selfie entries. One appeal entry is then added for each tag fetched for the
 * stored gender. The RecyclerView is set up only after that data arrives, and each row reads items
 * by its position. detailView turns a row's category string back into a PhotoType and passes along
 * its metadata.
 */
package com.calnelor.go.presentation.dev

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.common.enum_.GenderType
import com.calnelor.go.common.enum_.PhotoType
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.ProfileDataUtil
import com.calnelor.go.domain.model.vo.MetadataVo
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.photo.PhotoActivity

class DevPhotoActivity : BaseActivity() {
    /**
     * Each pair holds a PhotoType category string and optional metadata; main and selfie carry
     * null, while appeal entries carry a MetadataVo built from a tag's code and name.
     */
    val items: ArrayList<Pair<String, MetadataVo?>> = ArrayList()

    override fun currentViewCodeName(): String {
        return javaClass.simpleName
    }

    override fun layoutId(): Int {
        return R.layout.activity_dev_photo
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        items.add(PhotoType.MAIN.category to null)
        items.add(PhotoType.SELFIE.category to null)

        // Stored gender picks the tag set: MAN selects the "_m" key, and any other value selects
        // the "_f" key.
        val dataKey = if (AppPreferences.getGender() == GenderType.MAN) "appeal_photo_tag_m" else "appeal_photo_tag_f"
        observe(ProfileDataUtil.create(this).getData(dataKey)) {
            // map is used only to append to items; a null list adds nothing, but initViews still
            // runs and shows just the two fixed rows.
            it.list?.map { vo -> items.add(PhotoType.APPEAL.category to MetadataVo(vo.code, vo.name)) }
            // The adapter is created only after the tags are appended, so getItemCount sees the
            // full list; each time the observer fires, it appends again and attaches a fresh
            // adapter.
            initViews()
        }
    }

    private fun initViews() {
        findViewById<RecyclerView>(R.id.rvPhotoGuide).adapter = Adapter()
        findViewById<RecyclerView>(R.id.rvPhotoGuide).layoutManager = LinearLayoutManager(this)
    }

    fun detailView(index: Int) {
        val item = items[index]
        // PhotoType.getItem maps the stored category back to a type; for example, an appeal row
        // opens PhotoActivity with APPEAL and that tag's MetadataVo.
        startActivity(PhotoActivity.getIntent(this, PhotoType.getItem(item.first), item.second))
    }

    inner class Adapter : RecyclerView.Adapter<ViewHolder>() {
        override fun getItemCount(): Int {
            return items.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // The platform one-line layout has a TextView as its root, which bind relies on when
            // it casts itemView.
            return ViewHolder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(position)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(position: Int) {
            when (PhotoType.getItem(items[position].first)) {
                PhotoType.MAIN -> (itemView as TextView).text = "메인"
                PhotoType.SELFIE -> (itemView as TextView).text = "셀카"
                // Shows the MetadataVo's value, falling back to a fixed label when the metadata or
                // its value is null.
                PhotoType.APPEAL -> (itemView as TextView).text = items[position].second?.value ?: "어필사진테스트"
                else -> {}
            }
            // A new click subscription is made on each bind, capturing the position as it was at
            // bind time.
            itemView.clicks().subscribe { detailView(position) }
        }
    }
}
