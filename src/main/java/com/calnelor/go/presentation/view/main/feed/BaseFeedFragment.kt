/*
 * Abstract fragment base that also listens for view clicks, adding no members itself.
 */
package com.calnelor.go.presentation.view.main.feed

import android.view.View
import com.calnelor.go.presentation.view._base.BaseFragment

abstract class BaseFeedFragment : BaseFragment(), View.OnClickListener
