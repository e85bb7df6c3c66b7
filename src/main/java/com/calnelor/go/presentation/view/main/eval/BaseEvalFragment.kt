/*
 * Common type for pages shown inside the evaluation screen's tabs.
 */
package com.calnelor.go.presentation.view.main.eval

import android.view.View

import com.calnelor.go.presentation.view._base.BaseFragment

abstract class BaseEvalFragment: BaseFragment(), View.OnClickListener
