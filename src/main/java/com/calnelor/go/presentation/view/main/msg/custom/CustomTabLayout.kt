/*
 * TabLayout that swaps each tab's default view for a CustomTabItem and restyles it on selection:
 * bold blue when selected, and the saved typeface in black when unselected. setupWithViewPager
 * builds the tabs and then addViews replaces their views, so titles and new-item markers can only
 * be applied after that call. setTitlesAtTabs fills mTitles, which serves as the lookup table for
 * setOnNewPoint and getIsOnNewPoint. Until it has run, those two find no tab.
 */
package com.calnelor.go.presentation.view.main.msg.custom

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.calnelor.go.R

class CustomTabLayout : TabLayout {
    /**
     * Holds the first tab's typeface as captured before it is made bold, and is used to undo bold
     * on unselect. It stays null until addViews runs.
     */
    private var mUnselectedTypeFace: Typeface? = null
    private val mTitles: MutableList<String> = ArrayList()

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        addOnTabSelectedListener()
    }

    private fun addOnTabSelectedListener() {
        addOnTabSelectedListener(object : OnTabSelectedListener {

            override fun onTabUnselected(tab: Tab?) {
                // A null tab, or a view that is not a CustomTabItem, fails the type check and is
                // ignored.
                tab?.customView.let { tabView ->
                    if (tabView is CustomTabItem) {
                        tabView.tvCustomTabTitle.typeface = mUnselectedTypeFace
                        tabView.tvCustomTabTitle.setTextColor(ContextCompat.getColor(context, R.color.font_black))
                    }
                }
            }

            override fun onTabSelected(tab: Tab?) {
                tab?.customView.let { tabView ->
                    if (tabView is CustomTabItem) {
                        // Bold is derived from the current typeface, so the font family is kept.
                        tabView.tvCustomTabTitle.setTypeface(tabView.tvCustomTabTitle.typeface, Typeface.BOLD)
                        tabView.tvCustomTabTitle.setTextColor(ContextCompat.getColor(context, R.color.font_blue))
                    }
                }
            }

            override fun onTabReselected(tab: Tab?) {
            }
        })
    }

    override fun setupWithViewPager(viewPager: ViewPager?, autoRefresh: Boolean) {
        super.setupWithViewPager(viewPager, autoRefresh)
        addViews()
    }

    private fun addViews() {
        for (i in 0 until tabCount) {
            val tab = getTabAt(i) ?: continue
            val tabTextView = createCustomFontTextViewForTab(tab)
            tabTextView.tvCustomTabTitle.textSize = 14f
            // Tab 0 is styled as selected by hand, because the listener only reacts to later
            // selection changes. Its typeface is saved first so that unselect can restore it.
            if (i == 0) {
                if (mUnselectedTypeFace == null) {
                    mUnselectedTypeFace = tabTextView.tvCustomTabTitle.typeface
                }
                tabTextView.tvCustomTabTitle.setTypeface(tabTextView.tvCustomTabTitle.typeface, Typeface.BOLD)
                tabTextView.tvCustomTabTitle.setTextColor(ContextCompat.getColor(context, R.color.font_blue))
            } else {
                tabTextView.tvCustomTabTitle.setTextColor(ContextCompat.getColor(context, R.color.font_black))
            }
            // The new view's title stays as the layout set it; setTitlesAtTabs supplies the actual
            // text.
            tab.customView = tabTextView
        }
    }

    private fun createCustomFontTextViewForTab(tab: Tab): CustomTabItem {
        return CustomTabItem(context, tab)
    }

    ///////////////////////////////////////////////////////////////////////////
    // public
    ///////////////////////////////////////////////////////////////////////////
    fun setTitlesAtTabs(titles: List<String>?) {
        // Titles are matched to tabs by index and must cover every tab. For example, three titles
        // for four tabs changes nothing and keeps the previous mTitles. Extra titles are stored
        // but appear on no tab.
        if (titles != null && titles.size >= tabCount) {
            if (mTitles.size > 0) {
                mTitles.clear()
            }
            mTitles.addAll(titles)
            for (idx in 0 until tabCount) {
                val tab = getTabAt(idx)
                tab?.customView.let { tabView ->
                    if (tabView is CustomTabItem) {
                        tabView.title = mTitles[idx]
                    }
                }
            }
        }
    }

    fun setOnNewPoint(title: String, isOnNewPoint: Boolean) {
        // Needs more than one stored title. The first tab whose stored title equals the argument
        // is updated and the search stops there, so with duplicate titles only the first one is
        // reached.
        if (mTitles.size > 1) {
            for ((index, tabTitle) in mTitles.withIndex()) {
                if (tabTitle == title) {
                    val tabView = getTabAt(index)?.customView
                    if (tabView is CustomTabItem) {
                        tabView.isOnNewPoint = isOnNewPoint
                    }
                    break
                }
            }
        }
    }

    fun getIsOnNewPoint(title: String): Boolean? {
        if (mTitles.size > 1) {
            for ((index, tabTitle) in mTitles.withIndex()) {
                if (tabTitle == title) {
                    val tabView = getTabAt(index)?.customView
                    if (tabView is CustomTabItem) {
                        return tabView.isOnNewPoint
                    }
                    break
                }
            }
        }
        // Null is returned when there are not more than one stored title, when no title matches,
        // or when the matching tab has no CustomTabItem view.
        return null
    }
}
