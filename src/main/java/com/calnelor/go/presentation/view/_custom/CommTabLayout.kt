/*
 * Provides a tab bar that replaces each tab's view with a centered text view. The selected tab is
 * shown in bold blue text, and the other tabs in black text using the typeface captured before
 * bolding. Attaching a ViewPager first builds the tabs and then swaps in the text views. Titles
 * are filled separately by setTitlesAtTabs, which only updates tabs whose custom view is such a
 * text view.
 */
package com.calnelor.go.presentation.view._custom

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.calnelor.go.R

class CommTabLayout : TabLayout {
    /**
     * Holds the typeface of a freshly created tab text view, taken before bolding in addViews;
     * unselected tabs are reset to it. It stays null until addViews runs.
     */
    private var mUnselectedTypeFace: Typeface? = null
    /**
     * Holds a copy of the last titles accepted by setTitlesAtTabs, replaced on each accepted call.
     */
    private val mTitles: MutableList<String> = ArrayList()

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    /**
     * All three constructors end here, so the selection listener is registered once per instance
     * whichever constructor creates the view.
     */
    private fun init(context: Context, attrs: AttributeSet?) {
        addOnTabSelectedListener()
    }

    private fun addOnTabSelectedListener() {
        addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab?) {
                val tabView: View? = tab?.customView
                // Only custom views of this type are restyled; tabs without one keep their default
                // look.
                if (tabView is AppCompatTextView) {
                    // 글씨 굵게
                    tabView.setTypeface(tabView.typeface, Typeface.BOLD)
                    tabView.setTextColor(ContextCompat.getColor(context, R.color.font_blue))
                }
            }

            override fun onTabUnselected(tab: Tab?) {
                val tabView: View? = tab?.customView
                if (tabView is AppCompatTextView) {
                    // 선택 해제했을때 원래 글씨체로.
                    tabView.setTypeface(mUnselectedTypeFace)
                    tabView.setTextColor(ContextCompat.getColor(context, R.color.font_black))
                }
            }

            override fun onTabReselected(tab: Tab?) {}
        })
    }

    override fun setupWithViewPager(viewPager: ViewPager?, autoRefresh: Boolean) {
        // The super call creates the tabs, so addViews must run after it to find them and give
        // each a custom view.
        super.setupWithViewPager(viewPager, autoRefresh)
        addViews()
    }

    private fun addViews() {
        var tabsCount = tabCount
        for (j in 0 until tabsCount) {
            val tabView = getTabAt(j)
            if (tabView != null) {
                val textView: AppCompatTextView = createCustomFontTextViewForTab()
                // This size is set after the text appearance is applied, so it overrides any text
                // size from the style.
                textView.textSize = 14f
                // The first tab is styled as selected here because the listener only reacts to
                // later selection changes. This assumes tab 0 is the selected tab after setup.
                if (j == 0) {
                    if (mUnselectedTypeFace == null) {
                        mUnselectedTypeFace = textView.typeface
                    }
                    textView.setTypeface(textView.typeface, Typeface.BOLD)
                    textView.setTextColor(ContextCompat.getColor(context, R.color.font_blue))
                } else {
                    textView.setTextColor(ContextCompat.getColor(context, R.color.font_black))
                }
                tabView.customView = textView
            }
        }
    }

    private fun createCustomFontTextViewForTab(): AppCompatTextView {
        val textView = AppCompatTextView(context)
        textView.gravity = Gravity.CENTER
        TextViewCompat.setTextAppearance(textView, R.style.AppTheme)
        return textView
    }

    fun setTitlesAtTabs(titles: List<String>?) {
        if (titles == null) return
        // A null list, or one shorter than the tab count, is ignored and leaves the titles
        // unchanged. For 3 tabs, a list of 2 is rejected, while a list of 4 is stored but shows
        // only the first 3.
        if (titles.size < tabCount) return
        if (mTitles.size > 0) {
            mTitles.clear()
        }
        mTitles.addAll(titles)

        getChildAt(0) as ViewGroup
        val tabsCount: Int = tabCount
        for (i in 0 until tabsCount) {
            val tabView = getTabAt(i)
            if (tabView != null) {
                val tabTextView: View? = tabView.customView
                if (tabTextView is AppCompatTextView) {
                    // Titles are matched to tabs by index, so they must be given in tab order.
                    tabTextView.text = mTitles[i]
                }
            }
        }
    }
}
