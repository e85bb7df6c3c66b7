/*
 * Common supertype letting the adapter and host hold sub-pages uniformly.
 */
package com.calnelor.go.presentation.view.main.profileList

import com.calnelor.go.presentation.view._base.BaseFragment

abstract class BaseProfileListFragment : BaseFragment()
