/*
 * Wraps a multi-line WaltzMultiEditText as a free-text profile box capped at maxLength characters,
 * 200 by default. The constructor inflates the layout, applies the cap, attaches the text watcher,
 * fills in either the hint or the starting value, and then subscribes to touches; isEditable turns
 * true only afterwards. Text changes go to inputValue, touches report the editable flag through
 * checkIsEditable, and isEditable also switches the widget's edit mode.
 */
package com.calnelor.go.presentation.view.profile.fragment_new._view

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.calnelor.go.R
import com.calnelor.go.presentation.widget.WaltzMultiEditText
import com.calnelor.go.presentation.widget.WaltzToast

class ProfileInputBox(private val activity: Activity,private val value : String , private val hint: String, private val actionListener: ActionListener, private val minLength : Int = 6, private val maxLength : Int = 200) : ConstraintLayout(activity) {


    private var isEditable = false
    init {
        LayoutInflater.from(activity).inflate(R.layout.layout_vh_profile_inputbox_new, this, true)
        makeView()
        isEditable = true
    }

    private fun makeView() {
        findViewById<WaltzMultiEditText>(R.id.etProfileInputBox).maxLength(maxLength)
        findViewById<WaltzMultiEditText>(R.id.etProfileInputBox).editText.addTextChangedListener(object : TextWatcher{
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(s == null){
                    actionListener.inputValue("")
                    return
                }

                // Text past the cap is not reported: a toast names the limit, afterTextChanged
                // trims it, and the trimmed text comes back through this method and is reported.
                if(s.length > maxLength){
                    val message = String.format(activity.getString(R.string.profile_insp_usermessage_over_max_length) , maxLength)
                    WaltzToast.show(message)
                    return
                }

                actionListener.inputValue(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.length > maxLength) {
                    s.delete(maxLength, s.length)
                }
            }
        })

        // Runs after the watcher is attached, so a non-empty starting value is already sent to
        // inputValue during construction.
        if(value.isEmpty())
            findViewById<WaltzMultiEditText>(R.id.etProfileInputBox).editText.hint = hint
        else
            findViewById<WaltzMultiEditText>(R.id.etProfileInputBox).editText.setText(value)

        findViewById<WaltzMultiEditText>(R.id.etProfileInputBox).touchCallback.subscribe {
            actionListener.checkIsEditable(isEditable)
        }

    }

    fun isEditable(isEditable : Boolean) {
        this.isEditable = isEditable
        findViewById<WaltzMultiEditText>(R.id.etProfileInputBox).updateEditMode(isEditable)
    }

    fun getValue() : String{
        return findViewById<WaltzMultiEditText>(R.id.etProfileInputBox).text
    }

    fun setValue(value : String){
        // The watcher reports during setText, and the next line reports again, so a value within
        // the cap reaches the listener twice.
        findViewById<WaltzMultiEditText>(R.id.etProfileInputBox).editText.setText(value)
        // Reads back what the EditText holds rather than the argument, so with the default cap a
        // 250-character value is reported as its first 200 characters.
        actionListener.inputValue(findViewById<WaltzMultiEditText>(R.id.etProfileInputBox).editText.text.toString())
    }


    interface ActionListener{
        fun checkIsEditable(isEditable: Boolean)
        fun inputValue(inputString : String)
    }
}
