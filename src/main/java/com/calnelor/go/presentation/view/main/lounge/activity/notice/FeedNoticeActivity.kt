/*
 * Shows one lounge notice by reading a parcelable from the launching intent, requesting that feed
 * by its service number through ResponseUtil, and filling the title, date, photo pager and body
 * text from the response. The service number is stored in serviceRno so that reloadActivity, which
 * ResponseUtil is also given as its retry callback, repeats the same request. While a request
 * runs, the content scroll view is hidden and loading is shown, and the content becomes visible
 * only on success. The photo pager reads from photoList, which setDetailContents rebuilds before
 * attaching a fresh adapter.
 */
package com.calnelor.go.presentation.view.main.lounge.activity.notice

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.calnelor.go.R
import com.calnelor.go.common.ResponseUtil
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.common.utils.DateUtil
import com.calnelor.go.common.utils.DeviceUtil
import com.calnelor.go.common.utils.ImageUtil
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.LoungeFeedApi
import com.calnelor.go.data.remote.model.CommResponse
import com.calnelor.go.data.remote.model.party.selectSocialParty.SelectFeed
import com.calnelor.go.presentation.view._base.BaseActivity
import com.calnelor.go.presentation.view.main.lounge.activity.notice.dto.FeedNoticeActivityDTO

import okhttp3.ResponseBody

import retrofit2.Call

class FeedNoticeActivity : BaseActivity() {
    override fun layoutId(): Int = R.layout.activity_social_notice

    companion object {
        val DEF_INTENT_DATA_KEY_SOCIAL_NOTICE = "social_notice_data"
    }

    /**
     * Stays empty until reConnectedWidget copies it from the intent.
     */
    var serviceRno = ""

    override fun currentViewCodeName(): String = javaClass.simpleName
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        reConnectedWidget()
    }

    override fun reloadActivity() {
        super.reloadActivity()
        selectSocialParty(serviceRno)
    }
    /**
     * The service number must be stored before the request starts, because a retry through
     * reloadActivity reads the stored value; without the intent extra the screen closes before any
     * request is made.
     */
    private fun reConnectedWidget() {
        val viewData = this.intent.getParcelableExtra<FeedNoticeActivityDTO>(DEF_INTENT_DATA_KEY_SOCIAL_NOTICE)
        if (viewData == null) {
            finish()
            return
        }
        this.serviceRno = viewData.serviceRno
        selectSocialParty(this.serviceRno)
        setSocialNoticeToolbar()
    }


    private fun setSocialNoticeToolbar(){
        findViewById<RelativeLayout>(R.id.btnSocialNoticeToolbarBack).setOnClickListener {
            finish()
        }
        findViewById<RelativeLayout>(R.id.btnRight).setOnClickListener {
            openActivityFaq(ViewCodeState.라운지_공지.viewCode)
        }
    }

    /**
     * The error and failure callbacks do nothing, so after startRequest hides the content it stays
     * hidden unless a later request succeeds.
     */
    private fun selectSocialParty(serviceRno:String){
        ResponseUtil(
            this,
            currentViewCodeName(),
            RetrofitUtils.provideRetrofit().create(LoungeFeedApi::class.java).selectFeed(serviceRno,currentViewCodeName()),
            SelectFeed::class.java,
            object : ResponseUtil.Result<SelectFeed>{
                override fun success (model: SelectFeed) {
                    setDetailContents(model)
                    findViewById<ScrollView>(R.id.sv_content_root).visibility = View.VISIBLE
                }

                override fun error (model: CommResponse){}
                override fun failure(call: Call<ResponseBody>, t: Throwable) {}
                override fun startRequest() {
                    startLoading()
                    findViewById<ScrollView>(R.id.sv_content_root).visibility = View.INVISIBLE
                }
                override fun finishRequest() = stopLoading()
            },
            { reloadActivity() }
        )
    }

    private fun setDetailContents(model: SelectFeed){
        // Null or empty titles hide the title view instead of showing blank space.
        if (model.feedInfo?.title.isNullOrEmpty()) findViewById<TextView>(R.id.tv_social_notice_content_title).visibility = View.GONE
        else {
            findViewById<TextView>(R.id.tv_social_notice_content_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_social_notice_content_title).text = model.feedInfo?.title
        }

        // The date is shown only when writeDateMs parses as a Long, so a value such as "abc" hides
        // it like a missing one and the 0 fallback below is not reached.
        if(model.feedInfo?.writeDateMs.isNullOrEmpty() || model.feedInfo?.writeDateMs?.toLongOrNull() == null) findViewById<TextView>(R.id.tv_social_notice_content_date).visibility = View.GONE
        else {
            findViewById<TextView>(R.id.tv_social_notice_content_date).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_social_notice_content_date).text = DateUtil.getTimeToCustomPattern(model.feedInfo?.writeDateMs?.toLongOrNull() ?: 0, "MM-dd HH:mm")
        }

        // Cleared first so a reload replaces the list rather than adding a second copy of the same
        // photo.
        photoList.clear()
        if(model.feedInfo?.pPhotoUrl == null) findViewById<ViewPager>(R.id.vpSocialNoticePhoto).visibility = View.GONE
        else {
            // The response supplies a single photo URL, so this adds exactly one entry.
            photoList.add(model.feedInfo?.pPhotoUrl!!)
            findViewById<ViewPager>(R.id.vpSocialNoticePhoto).adapter = SocialDetailPhotoAdapter()
            if (photoList.size > 1) {
                // The width is 12 dp per photo plus 3 dp for each gap between neighbours; for 3
                // photos that is (2*3)+(12*3) = 42 dp.
                findViewById<TabLayout>(R.id.tabSocialNoticeIndicatorLayout).layoutParams.width = DeviceUtil.dpToPx(this, ((photoList.size - 1) * 3) + (12 * photoList.size))
                findViewById<TabLayout>(R.id.tabSocialNoticeIndicatorLayout).setupWithViewPager(findViewById<ViewPager>(R.id.vpSocialNoticePhoto), true)
            }
            findViewById<ViewPager>(R.id.vpSocialNoticePhoto).visibility = View.VISIBLE
        }
        // With zero or one photo there is nothing to page between, so the indicator is hidden.
        if(photoList.size < 2) findViewById<TabLayout>(R.id.tabSocialNoticeIndicatorLayout).visibility = View.GONE else findViewById<TabLayout>(R.id.tabSocialNoticeIndicatorLayout).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_social_notice_party_content).text = model.feedInfo?.content
    }
    /**
     * This is initialised when the activity is constructed, before any request, so
     * setDetailContents and the adapter can use it even though it is declared below them.
     */
    private val photoList = ArrayList<String>()
    inner class SocialDetailPhotoAdapter : PagerAdapter() {
        override fun getCount(): Int = photoList.size

        // instantiateItem returns the page view itself as the key, so a page matches a key only
        // when the two are the same view.
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return if (`object` is View) {
                `object` == view
            } else false
        }

        // The page is inflated without attaching and then added explicitly; if ImageUtil.loader
        // returns null, the safe calls skip loading and the page stays empty.
        override fun instantiateItem(container: ViewGroup, position: Int): Any {

            val mInflater = LayoutInflater.from(this@FeedNoticeActivity)
            val view: View = mInflater.inflate(R.layout.layout_photo_view_item, container, false)
            ImageUtil.loader(container.context)?.load(this@FeedNoticeActivity.photoList[position])?.into(view.findViewById<ImageView>(R.id.ivPhotoItem))
            container.addView(view)
            return view

        }

        // Removes the view that instantiateItem added and returned as this page's key.
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

    }
}
