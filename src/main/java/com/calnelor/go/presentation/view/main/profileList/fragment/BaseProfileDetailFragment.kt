/*
 * Abstract fragment type that is both a BaseProfileListFragment and a View.OnClickListener, and
 * declares no members of its own.
 */
package com.calnelor.go.presentation.view.main.profileList.fragment

import android.view.View

import com.calnelor.go.presentation.view.main.profileList.BaseProfileListFragment

abstract class BaseProfileDetailFragment:
    BaseProfileListFragment(),
    View.OnClickListener
{

}
