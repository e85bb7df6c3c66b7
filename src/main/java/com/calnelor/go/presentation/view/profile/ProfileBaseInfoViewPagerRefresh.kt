/*
 * Declares a single hook for asking a page to redraw its UI.
 */
package com.calnelor.go.presentation.view.profile

interface ProfileBaseInfoViewPagerRefresh {
    fun refreshUI()
}
