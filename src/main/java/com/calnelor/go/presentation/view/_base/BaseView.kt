/*
 * Abstract View base that only forwards the three standard View constructors, so subclasses can be
 * built in code or inflated from XML.
 */
package com.calnelor.go.presentation.view._base

import android.content.Context
import android.util.AttributeSet
import android.view.View

abstract class BaseView: View {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
}
