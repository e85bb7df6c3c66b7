/*
 * Shows short toasts through one shared Toast instance, replacing its text on each call. A string
 * resource id of 0 shows a fixed fallback message.
 */
package com.calnelor.go.presentation.widget

import android.widget.Toast

import androidx.annotation.StringRes

import com.calnelor.go.app.WaltzApplication

object WaltzToast {
    private var toast = Toast.makeText(WaltzApplication.instance.context(), "", Toast.LENGTH_SHORT)

    fun show(message:String){
        toast.setText(message)
        toast.show()
    }

    fun show(@StringRes messageRes:Int){
        if(messageRes == 0){
            toast.setText("Error!!")
        } else {
            toast.setText(messageRes)
        }
        toast.show()
    }
}
