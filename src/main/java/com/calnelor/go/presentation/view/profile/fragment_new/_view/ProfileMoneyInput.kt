/*
 * A compound amount-entry row that inflates its own layout and feeds the typed amount to an
 * ActionListener. Its one TextWatcher rewrites the field with thousands separators and reports
 * only the digits through inputValue. Touches on the field report the current editable flag
 * through checkIsEnable. isEditable updates that flag and switches the field's edit mode, while
 * setValue and getValue go through the field's message rather than the watcher's cached string.
 */
package com.calnelor.go.presentation.view.profile.fragment_new._view

import android.app.Activity
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.calnelor.go.R
import com.calnelor.go.presentation.widget.WaltzEditText
import java.text.DecimalFormat

class ProfileMoneyInput(private val activity: Activity, private val actionListener: ActionListener) :
    ConstraintLayout(activity) {

    /**
     * makeView runs here, before the property initializers below, so it only registers callbacks
     * and must not read strAmount or isEditable directly.
     */
    init {
        LayoutInflater.from(activity).inflate(R.layout.layout_vh_profile_money_input_new, this, true)
        makeView()
    }

    /**
     * Last formatted text written back into the field; onTextChanged compares against it to tell
     * user edits from its own setText call.
     */
    private var strAmount = ""
    /**
     * Read by the touch callback on every touch; set through isEditable(Boolean).
     */
    private var isEditable:Boolean = true

    private fun makeView() {
        findViewById<WaltzEditText>(R.id.etInput).touchCallback
            .subscribe{actionListener.checkIsEnable(isEditable)}


        findViewById<WaltzEditText>(R.id.etInput).isNumber = true
        findViewById<WaltzEditText>(R.id.etInput).maxLength(15)
        val etAmount = findViewById<WaltzEditText>(R.id.etInput).editText
        etAmount.gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL

        findViewById<WaltzEditText>(R.id.etInput).setHint(activity.getString(R.string.profile_insp_input_money_hint))


        // On focus, move the cursor to the end of the entered amount
        etAmount.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // Posted so the caret move runs after the focus change has finished, otherwise the
                // selection could be reset again.
                etAmount.post {
                    etAmount.setSelection(etAmount.text.length)
                }
            }
        }

        etAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // setText below re-enters this method; on that nested call the text equals
                // strAmount, so only then is the value reported. Typing "1234" gives "1,234" in
                // the field and inputValue("1234").
                if (s.toString() != strAmount) {
                    strAmount = makeStringComma(s.toString().replace(",", ""))
                    etAmount.setText(strAmount)
                    // Keeps the caret at the end, since the inserted commas shift positions.
                    Selection.setSelection(etAmount.text, strAmount.length)
                    return
                }
                if (s == null) {
                    actionListener.inputValue("")
                } else {
                    actionListener.inputValue(s.toString().replace(",", ""))
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

    }

    private fun makeStringComma(str: String): String {
        if (str.isEmpty()) return ""
        // Non-numeric text or a value outside Long range becomes "0"; "1234567" becomes
        // "1,234,567".
        return DecimalFormat("###,###").format(str.toLongOrNull() ?: 0L)
    }

    fun setCurrencySymbol(currencySymbol: String){
        findViewById<TextView>(R.id.tvCurrencySymbol).text = currencySymbol
    }

    fun setValue(value: String){
        if (value.isEmpty()) {
            findViewById<WaltzEditText>(R.id.etInput).message = ""
        } else {
            findViewById<WaltzEditText>(R.id.etInput).message = value
        }
        // The listener is told about the raw argument, not a reformatted version.
        actionListener.inputValue(value)
    }

    fun isEditable(isEditable: Boolean){
        this.isEditable = isEditable
        findViewById<WaltzEditText>(R.id.etInput).updateEditMode(isEditable)

        // The lock icon is hidden and the description shown whatever flag is passed.
        findViewById<WaltzEditText>(R.id.etInput).findViewById<ImageView>(R.id.ivLock).visibility = View.GONE
        findViewById<WaltzEditText>(R.id.etInput).findViewById<TextView>(R.id.tvDesc).visibility = View.VISIBLE


        findViewById<WaltzEditText>(R.id.etInput).findViewById<WaltzEditText>(R.id.etInput).setDescFontColor( findViewById<TextView>(R.id.tvCurrencySymbol).textColors)
        // The description takes the currency symbol's colour and text size so both read as one
        // label.
        findViewById<WaltzEditText>(R.id.etInput).setDescFontColor( findViewById<TextView>(R.id.tvCurrencySymbol).textColors)
        findViewById<WaltzEditText>(R.id.etInput).setDescFontSize( findViewById<TextView>(R.id.tvCurrencySymbol).textSize)

    }

    fun setDesc(desc: String){
        findViewById<WaltzEditText>(R.id.etInput).desc = desc
    }


    fun getValue(): String{
        return findViewById<WaltzEditText>(R.id.etInput).message
    }

    interface ActionListener {
        fun inputValue(inputString:String)
        fun checkIsEnable(isEditable: Boolean)
    }
}
