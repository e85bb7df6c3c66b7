/*
 * Base for the my-lounge pager pages, plus the three kinds a page can be.
 */
package com.calnelor.go.presentation.view.main.lounge.activity._my

import com.calnelor.go.presentation.view._base.BaseFragment

abstract class BaseSocialMyFragment : BaseFragment() {
    enum class MyFragmentType {
        MY, BOOKMARK, REQ_PROFILE
    }
}
