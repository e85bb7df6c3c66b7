/*
 * Base for real-time match pages that also handle clicks.
 */
package com.calnelor.go.presentation.view.main.match.real.fragment

import android.view.View
import com.calnelor.go.presentation.view._base.BaseFragment
import com.calnelor.go.presentation.view.main.match.real.MatchRealTimeFragment

abstract class BaseMatchRealTimeFragment : BaseFragment(), View.OnClickListener {
    /**
     * Hands profile opening to the parent; any parent other than MatchRealTimeFragment throws.
     */
    fun openProfile() {
        (getParentFragment() as MatchRealTimeFragment).openProfile()
    }
}
