/*
 * Base for click-handling fragments nested in EvalGradeFragment.
 */
package com.calnelor.go.presentation.view.main.eval.fragment

import android.view.View
import com.calnelor.go.presentation.view._base.BaseFragment

abstract class BaseEvalGradeFragment : BaseFragment(), View.OnClickListener {

    /**
     * The parent fragment must be an EvalGradeFragment, or this cast throws.
     */
    fun openProfile() {
        (parentFragment as EvalGradeFragment).openProfile()
    }
}
