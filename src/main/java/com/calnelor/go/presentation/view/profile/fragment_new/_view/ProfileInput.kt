/*
 * Wraps a single-line WaltzEditText as a titled profile field that reports its text to an
 * ActionListener as it changes. The constructor inflates the layout, sets the title, required
 * marker, hint and optional length limit, and attaches a touch subscriber and a text watcher; the
 * editable flag turns true only after that. Touches report the current flag through checkIsEnable,
 * and isEditable stores the flag and switches the widget's edit mode. setValue and getValue both
 * go through the widget's message property.
 */
package com.calnelor.go.presentation.view.profile.fragment_new._view

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.calnelor.go.R
import com.calnelor.go.presentation.widget.WaltzEditText
import com.calnelor.go.presentation.widget.WaltzToast

class ProfileInput (private val activity: Activity, private val isNeed : Boolean, private val title : String, private val hint : String, private val actionListener : ActionListener, private val maxLength : Int ?= null) : ConstraintLayout(activity) {

    private var isEditable = false
    init {
        LayoutInflater.from(activity).inflate(R.layout.layout_vh_profile_input_new, this, true)
        makeView()
        isEditable = true
    }

    private fun makeView() {
        findViewById<TextView>(R.id.tvTitle).text = title
        // An empty title hides the required marker as well.
        if (title.length == 0) {
            findViewById<TextView>(R.id.tvTitle).visibility = View.GONE
            findViewById<ImageView>(R.id.ivNeed).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.ivNeed).isSelected = isNeed

        findViewById<WaltzEditText>(R.id.etInput).touchCallback.subscribe {
            actionListener.checkIsEnable(isEditable)
        }
        findViewById<WaltzEditText>(R.id.etInput).setHint(hint)

        if (maxLength != null) {
            findViewById<WaltzEditText>(R.id.etInput).maxLength(maxLength)
        }

        findViewById<WaltzEditText>(R.id.etInput).editText.addTextChangedListener(object:
            TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null) {
                    actionListener.inputValue("")
                    return
                }

                // Text over the limit only raises a toast here and is not reported.
                // afterTextChanged then cuts it back, and that edit runs this method again with
                // the shorter text. With maxLength 10 and 12 characters pasted, the listener gets
                // the first 10 after the toast.
                maxLength?.let {
                    if(s.length > maxLength){
                        val message = String.format(activity.getString(R.string.profile_insp_usermessage_over_max_length) , maxLength)
                        WaltzToast.show(message)
                        return
                     }
                }
                actionListener.inputValue(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                // Deletes from index maxLength to the end, keeping the first maxLength characters.
                if (maxLength != null && s != null && s.length > maxLength) {
                    s.delete(maxLength, s.length)
                }
            }

        })
    }
    
    fun setValue(value : String){
        // An empty value clears the message and re-applies the hint. In both branches the listener
        // gets the value as passed, without trimming.
        if(value.isEmpty()) {
            findViewById<WaltzEditText>(R.id.etInput).message = ""
            findViewById<WaltzEditText>(R.id.etInput).setHint(hint)
        }
        else
            findViewById<WaltzEditText>(R.id.etInput).message = value

        actionListener.inputValue(value)
    }
    fun isEditable(isEditable : Boolean) {
        this.isEditable = isEditable
        findViewById<WaltzEditText>(R.id.etInput).updateEditMode(isEditable)
    }

    fun setDesc(desc : String){
        findViewById<WaltzEditText>(R.id.etInput).desc = desc
    }

    fun getValue() : String{
       return findViewById<WaltzEditText>(R.id.etInput).message
    }

    interface ActionListener{
        fun checkIsEnable(isEditable: Boolean)
        fun inputValue(inputString : String)
    }
}
