/*
 * Shows the user's own lounge lists as three swipeable tabs: their own items, bookmarked items and
 * profile view requests. onCreate reads an optional SocialMyActivityDTO from the intent to pick
 * the starting tab. reConnectedWidget then sets the toolbar and FAQ button, fills the title and
 * fragment lists, and wires both into the ViewPager and TabLayout. The two lists are parallel by
 * index, so their order must stay in step. Activity results are forwarded to every page, and the
 * tab strip is restyled so each indicator hugs its title.
 */
package com.calnelor.go.presentation.view.main.lounge.activity._my

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.calnelor.go.R
import com.calnelor.go.common.enum_.ServiceSocialType
import com.calnelor.go.common.enum_.ViewCodeState
import com.calnelor.go.presentation.view.main.lounge.BaseSocialActivity
import com.calnelor.go.presentation.view.main.lounge.activity._my.dto.SocialMyActivityDTO
import com.calnelor.go.presentation.view.main.lounge.activity._my.party.SocialMyPartyFragment
import kotlinx.android.synthetic.main.activity_social_my.*

class SocialMyActivity : BaseSocialActivity() {
    companion object {
        //  파라메터 정보 내려주기 위한 키 값
        var DEF_INTENT_DATA_KEY_SOCIAL_MY_ACTIVITY_INFO = "social_my_activity_info"
    }

    override fun layoutId() = R.layout.activity_social_my

    // 메뉴 관련
    private var menu: Menu? = null
    // Filled in setFragment; it is lateinit, so setViewPager must run after setFragment or reading
    // it throws.
    lateinit var tabTitleList: ArrayList<String>

    // 라운지 타입
    var socialType = ServiceSocialType.LOUNGE

    // 프래그먼트 관련
    val arrSocialMyFragment = arrayListOf<BaseSocialMyFragment>()
    // Starting tab index taken from the DTO's showPosition; stays 0, the MY tab, when no DTO was
    // passed.
    private var initViewPagerPosition = 0
    private var currentFragmentPosition = 0 //프래그먼트 인덱스

    // With only three pages, a limit of 4 keeps every page attached while swiping instead of
    // tearing it down.
    private val DEF_OPTION_SHOW_FRAGMENT_LIMIT_PAGE = 4

    private var socialMyActivityDTO: SocialMyActivityDTO? = null


    override fun currentViewCodeName(): String = ViewCodeState.나의_라운지.viewCode

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 파라메터 정보 전달 수신부
        socialMyActivityDTO = intent.getParcelableExtra<SocialMyActivityDTO?>(DEF_INTENT_DATA_KEY_SOCIAL_MY_ACTIVITY_INFO)

        // 최초 선택 뷰페이저 위치 정보
        socialMyActivityDTO?.run {
            initViewPagerPosition = this.showPosition
        }

        // Runs after the DTO is read so that setViewPager can jump to initViewPagerPosition.
        reConnectedWidget()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every page gets the result, not just the visible one, so each fragment has to filter by
        // requestCode itself.
        arrSocialMyFragment.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    private fun reConnectedWidget() {
        val title = String.format(
            resources.getString(R.string.social_my_title_format),
            getCurrentSocialItemTitle(socialType)
        )

        setToolbar(title)

        findViewById<RelativeLayout>(R.id.btnRight).setOnClickListener {
            this.openActivityFaq(ViewCodeState.라운지_리스트.viewCode)
        }

        // 세팅
        setFragment()
        // Order matters: the adapter and the tab titles read the lists that setFragment has just
        // filled.
        setViewPager()
    }

    private fun setFragment() {
        // The first two titles put the social item name into format strings and the third is
        // fixed; title index i must match the fragment added at index i below.
        tabTitleList = arrayListOf<String>()

        with(getCurrentSocialItemTitle(socialType)) {
            val title1 = String.format(
                getString(R.string.social_my_title_format),
                this
            )
            tabTitleList.add(title1)

            val title2 = String.format(
                getString(R.string.social_my_title_bookmark_format),
                this
            )
            tabTitleList.add(title2)
            tabTitleList.add(resources.getString(R.string.social_my_title_req_open))
        }

        // All three pages are the same fragment class and differ only by MyFragmentType and view
        // code; the order MY, BOOKMARK, REQ_PROFILE matches the titles above.
        arrSocialMyFragment.add(SocialMyPartyFragment.newInstance(BaseSocialMyFragment.MyFragmentType.MY, ViewCodeState.나의_라운지.viewCode))

        arrSocialMyFragment.add(SocialMyPartyFragment.newInstance(BaseSocialMyFragment.MyFragmentType.BOOKMARK, ViewCodeState.관심_라운지.viewCode))

        arrSocialMyFragment.add(SocialMyPartyFragment.newInstance(BaseSocialMyFragment.MyFragmentType.REQ_PROFILE, ViewCodeState.프로필_열람_신청.viewCode))
    }

    // 현재 보여지는 프래그먼트 ViewCode 값
    private fun getCurrentPageViewCode(): String {
        return if(arrSocialMyFragment.isNullOrEmpty()) {
            ""
        } else {
            // Uses the ViewPager's own current index, which is an index into arrSocialMyFragment
            // because the adapter serves that list directly.
            val currentPageIndex = vp_social_my.currentItem
            arrSocialMyFragment[currentPageIndex].viewCode
        }
    }

    private fun setViewPager() {
        // The adapter holds this same list, so page count and page order follow
        // arrSocialMyFragment.
        vp_social_my.adapter = SocialMyViewPagerAdapter(supportFragmentManager, arrSocialMyFragment)
        vp_social_my.offscreenPageLimit = DEF_OPTION_SHOW_FRAGMENT_LIMIT_PAGE
        vp_social_my.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Tracks the selected tab index as the user swipes or taps a tab.
                currentFragmentPosition = position
            }
        })
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom titles are applied
        // on the next line, after it.
        tl_social_my.setupWithViewPager(vp_social_my)
        tl_social_my.setTitlesAtTabs(tabTitleList)

        // false jumps straight to the starting tab without the swipe animation.
        vp_social_my.setCurrentItem(initViewPagerPosition, false) // 선택 TAB 자동 이동

        // 최하단 indicator 가로 길이 설정
        wrapTabIndicatorToTitle(tl_social_my, (20 / tabTitleList.size), (20 / tabTitleList.size))
    }

    /**
     * TabLayout 의 하단 indicator를 타이틀의 가로길이 만큼 변경
     * externalMarginDp ~ 첫번재 탭의 왼쪽 혹은 마지막 탭의 오른쪽에 줄 간격 여백
     * internalMarginDp ~ 그 외 탭 사이에 줄 간격 여백
     */
    fun wrapTabIndicatorToTitle(tabLayout: TabLayout, externalMarginDp: Int, internalMarginDp: Int) {
        // Takes the TabLayout's first child as the strip holding one view per tab; if it is not a
        // ViewGroup nothing changes. With three tabs the caller passes 20 / 3 = 6 dp by integer
        // division for both margins, so every tab gets 6 dp on each side.
        val tabStrip = tabLayout.getChildAt(0)
        if (tabStrip is ViewGroup) {
            val childCount = tabStrip.childCount
            for (i in 0 until childCount) {
                val tabView = tabStrip.getChildAt(i)
                //set minimum width to 0 for instead for small texts, indicator is not wrapped as expected
                tabView.minimumWidth = 0
                // set padding to 0 for wrapping indicator as title
                tabView.setPadding(0, tabView.paddingTop, 0, tabView.paddingBottom)
                // setting custom margin between tabs
                if (tabView.layoutParams is ViewGroup.MarginLayoutParams) {
                    val layoutParams = tabView.layoutParams as ViewGroup.MarginLayoutParams

                    // Margins are converted from dp to pixels using the screen density and
                    // truncated by toInt, e.g. 6 dp at density 2.0 gives 12 px.
                    val externalMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, externalMarginDp.toFloat(), resources.displayMetrics).toInt()
                    val internalMargin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, internalMarginDp.toFloat(), resources.displayMetrics).toInt()

                    // With a single tab, i is 0 and only the first branch runs, giving an external
                    // left and an internal right margin.
                    when (i) {
                        0 -> { // 첫번째 탭
                            settingMargin(layoutParams, externalMargin, internalMargin)
                        }
                        (childCount - 1) -> { // 마지막 탭
                            settingMargin(layoutParams, internalMargin, externalMargin)
                        }
                        else -> { // 나머지 가운데 탭들
                            settingMargin(layoutParams, internalMargin, internalMargin)
                        }
                    }
                }
            }
            // Requests a new layout pass so the changed padding and margins take effect.
            tabLayout.requestLayout()
        }
    }

    private fun settingMargin(layoutParams: ViewGroup.MarginLayoutParams, left: Int, right: Int) {
        // marginStart and marginEnd exist only from API 17 (JELLY_BEAN_MR1), so older versions get
        // only the left and right margins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            layoutParams.marginStart = left
            layoutParams.marginEnd = right
            layoutParams.leftMargin = left
            layoutParams.rightMargin = right
        } else {
            layoutParams.leftMargin = left
            layoutParams.rightMargin = right
        }
    }
}
