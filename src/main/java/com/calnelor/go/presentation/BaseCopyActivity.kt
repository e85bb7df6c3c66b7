/*
 * Shows the activity_copy layout and reports its own class name as its view code name; apart from
 * that it adds nothing to BaseActivity's create and reload behavior.
 */
package com.calnelor.go.presentation

import android.os.Bundle

import com.calnelor.go.R
import com.calnelor.go.presentation.view._base.BaseActivity

class BaseCopyActivity : BaseActivity() {
    override fun layoutId(): Int = R.layout.activity_copy

    override fun currentViewCodeName() = this::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        reConnectedWidget()
    }
    override fun reloadActivity() {
        super.reloadActivity()
    }

    private fun reConnectedWidget(){

    }
}
