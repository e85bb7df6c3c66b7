/*
 * Base for lounge pages: holds an optional social type and floating-button hooks that do nothing
 * unless a subclass overrides them.
 */
package com.calnelor.go.presentation.view.main.lounge.fragment

import com.calnelor.go.common.enum_.ServiceSocialType
import com.calnelor.go.presentation.view._base.BaseFragment

abstract class BaseLoungeFragment : BaseFragment() {
    var socialType: ServiceSocialType? = null
    open fun checkFabIconClickBefore(clickId: Int): Boolean = false
    open fun onClickFabIconByMy(){ }
    open fun onClickFabIconByFilter(){ }
}
