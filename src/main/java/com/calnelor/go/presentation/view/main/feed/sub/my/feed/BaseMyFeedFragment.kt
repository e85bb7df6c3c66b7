/*
 * An abstract BaseFragment subtype that adds only the three-valued MyFragmentType enum.
 */
package com.calnelor.go.presentation.view.main.feed.sub.my.feed

import com.calnelor.go.presentation.view._base.BaseFragment

abstract class BaseMyFeedFragment : BaseFragment() {

    enum class MyFragmentType {
        MY, BOOKMARK, REQ_PROFILE
    }
}
