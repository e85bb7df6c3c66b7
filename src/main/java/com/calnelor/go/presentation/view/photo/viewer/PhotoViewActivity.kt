/*
 * Shows a swipeable pager of images whose string sources arrive through an intent built by
 * getIntent, opening at the requested index. initViews reads the list into photoList before
 * creating the adapter, which reads it for its page count and for each page. A dot indicator sized
 * to the photo count appears only when there is more than one photo. The back area finishes the
 * activity.
 */
package com.calnelor.go.presentation.view.photo.viewer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.viewpager.widget.PagerAdapter

import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding3.view.clicks
import com.calnelor.go.R
import com.calnelor.go.common.utils.DeviceUtil
import com.calnelor.go.common.utils.ImageUtil
import com.calnelor.go.presentation.view._base.BaseActivity

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class PhotoViewActivity : BaseActivity() {

    override fun layoutId(): Int = R.layout.activity_photo_view
    override fun currentViewCodeName(): String = this.javaClass.simpleName

    /**
     * The list starts empty and is replaced in initViews before the adapter exists.
     */
    var photoList : ArrayList<String> = arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViews()
    }

    private fun initViews() {
        findViewById<RelativeLayout>(R.id.layoutBack).clicks()
            .throttleFirst(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe {
                finish()
            }

        findViewById<PhotoViewerPager>(R.id.vpPhoto).apply {
            clipToPadding = false
            pageMargin = 0
            // The list must be assigned before Adapter() is set, so getCount sees it. If the extra
            // is missing, casting null to a non-null ArrayList throws.
            photoList = intent.extras?.getStringArrayList(KEY_PHOTO_ARRAY) as ArrayList<String>
            adapter = Adapter()
            adapter?.notifyDataSetChanged()
            // The index falls back to 0 when the extras or the key are absent.
            currentItem = intent.extras?.getInt(KEY_FOCUS_INDEX, 0) ?: 0
        }

        if(photoList.size > 1){
            val dotsCount = photoList.size

            findViewById<TabLayout>(R.id.tabLayout).apply {
                // The width is dotsCount * 12 plus (dotsCount - 1) * 3 dp. For example, 4 photos
                // give 48 + 9 = 57 dp, which is then converted to pixels.
                layoutParams.width = DeviceUtil.dpToPx(
                    this@PhotoViewActivity,
                    (dotsCount * DOTS_WIDTH) + ((dotsCount - 1) * DOTS_DIVIDE)
                )
            }

            // Passing true asks TabLayout to rebuild its tabs whenever the pager's adapter data
            // changes.
            findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(findViewById<PhotoViewerPager>(R.id.vpPhoto), true)
        }
    }

    inner class Adapter : PagerAdapter(){
        override fun getCount(): Int {
            return photoList.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // Each page's key object is the View itself returned by instantiateItem, so pages are
            // matched by equality with that view.
            return if(`object` is View){
                `object` == view
            }else{
                false
            }
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return LayoutInflater.from(this@PhotoViewActivity).inflate(R.layout.layout_photo_view_item, container, false).apply {
                // If loader returns null, the safe calls skip loading and the ImageView stays
                // empty.
                ImageUtil.loader(container.context)?.load(photoList[position])?.into(findViewById<ImageView>(R.id.ivPhotoItem))
                // The view was inflated with attachToRoot false, so it has to be added to the
                // container here.
                container.addView(this)
            }

        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // This removes the same View that instantiateItem returned for the page.
            container.removeView(obj as View)
        }
    }

    companion object {
        private const val KEY_PHOTO_ARRAY = "photos"
        private const val KEY_FOCUS_INDEX = "focusIndex"

        private const val DOTS_DIVIDE = 3
        private const val DOTS_WIDTH = 12

        /**
         * The keys are private, so callers use this method to build an intent that initViews can
         * read.
         */
        fun getIntent(context: Context, photoItems: ArrayList<String>, index : Int = 0): Intent {
            return Intent(context, PhotoViewActivity::class.java).apply {
                putExtra(KEY_PHOTO_ARRAY, photoItems)
                putExtra(KEY_FOCUS_INDEX, index)
            }
        }
    }
}
