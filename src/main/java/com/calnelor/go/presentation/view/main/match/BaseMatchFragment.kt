/*
 * Base for match-screen fragments that also handle view clicks themselves.
 */
package com.calnelor.go.presentation.view.main.match

import android.view.View
import com.calnelor.go.presentation.view._base.BaseFragment

abstract class BaseMatchFragment : BaseFragment(), View.OnClickListener {
}
