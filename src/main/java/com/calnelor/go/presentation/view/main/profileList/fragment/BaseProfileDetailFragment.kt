package com.calnelor.go.presentation.view.main.profileList.fragment

import android.view.View

import com.calnelor.go.presentation.view._base.BaseFragment

/**
 * Detail fragments extend this to be both a BaseFragment and a View.OnClickListener.
 */
abstract class BaseProfileDetailFragment:
    BaseFragment(),
    View.OnClickListener
{

}
