/*
 * Shows a tap-to-open profile field whose value is pushed in from outside rather than typed. The
 * constructor inflates the layout, wires the row to report taps with the current editable flag,
 * and starts empty by calling setValue(""), which already notifies the listener once. Later
 * setValue calls trim, report and display the value, while isEditable swaps the arrow for a lock
 * icon and dims a real value.
 */
package com.calnelor.go.presentation.view.profile.fragment_new._view

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.calnelor.go.R

class ProfileDialogLayout(private val activity: Activity, private val isNeed: Boolean, private val title: String, private val hint : String, private val actionListener : ActionListener) : ConstraintLayout(activity){

    /**
     * Stays false while makeView runs and turns true once construction ends, so a new row starts
     * editable.
     */
    private var isEditable = false
    init {
        LayoutInflater.from(activity).inflate(R.layout.layout_profile_fragment_dialog, this, true)
        makeView()
        isEditable = true
    }

    private fun makeView() {
        findViewById<TextView>(R.id.tvProfileDialogTitle).text = title
        // An empty title also hides the required marker, leaving only the value line.
        if(title.length == 0){
            findViewById<TextView>(R.id.tvProfileDialogTitle).visibility = View.GONE
            findViewById<ImageView>(R.id.ivProfileDialogNeed).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.ivProfileDialogNeed).isSelected = isNeed

        findViewById<View>(R.id.layoutDialog).setOnClickListener {
            actionListener.onClickLayout(isEditable)
        }

        setValue("")
    }

    fun setValue(value : String){
        val userValue = value.trim()
        actionListener.inputValue(userValue)
        // For example, "  Tokyo " is reported and shown as "Tokyo" in the activated style, while "
        // " trims to empty and brings back the unactivated hint.
        if(userValue.isEmpty()){
            findViewById<TextView>(R.id.tvMessage).text = hint
            findViewById<TextView>(R.id.tvMessage).isActivated = false
        }else{
            findViewById<TextView>(R.id.tvMessage).text = userValue
            findViewById<TextView>(R.id.tvMessage).isActivated = true
        }

    }

    fun isEditable(isEditable : Boolean){
        this.isEditable = isEditable

        // the hint text always stays inactive
        if(findViewById<TextView>(R.id.tvMessage).text != hint){
            findViewById<TextView>(R.id.tvMessage).isActivated = isEditable
        }

        findViewById<ImageView>(R.id.ivArrow).setBackgroundResource(if(!isEditable) R.drawable.ic_lock else R.drawable.arrow_dropdown)

    }

    interface ActionListener{
        fun onClickLayout(isEditable: Boolean)
        fun inputValue(value : String)
    }
}
