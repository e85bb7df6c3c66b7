/*
 * Abstract fragment base that combines BaseFragment with View.OnClickListener and adds nothing
 * itself.
 */
package com.calnelor.go.presentation.view.main.card

import android.view.View
import com.calnelor.go.presentation.view._base.BaseFragment

abstract class BaseCardFragment : BaseFragment(), View.OnClickListener {

}
