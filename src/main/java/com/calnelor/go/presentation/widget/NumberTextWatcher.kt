/*
 * Rewrites an EditText's number with grouping separators after every edit and keeps the cursor in
 * the same place relative to the end of the text. If the text cannot be parsed, it is left as
 * typed.
 */
package com.calnelor.go.presentation.widget

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import java.text.DecimalFormat

@SuppressLint("SetTextI18n")
class NumberTextWatcher(val editText: EditText) : TextWatcher {
    val decimalFormat = DecimalFormat("#,###")

    override fun afterTextChanged(s: Editable?) {
        // setText below would fire afterTextChanged again, so the watcher detaches itself during
        // the rewrite and reattaches at the end.
        editText.removeTextChangedListener(this)

        try {
            val inilen = editText.text.length
            val v = s.toString().replace("" + decimalFormat.decimalFormatSymbols.groupingSeparator, "")
            val n = decimalFormat.parse(v)
            val cp = editText.selectionStart
            editText.setText(decimalFormat.format(n))
            val endlen = editText.text.length
            // Moves the cursor by the change in length; for example, "1234" with the cursor at 4
            // becomes "1,234", so the cursor moves to 4 + 1 = 5.
            val sel = (cp + (endlen - inilen)).coerceAtLeast(0)
            if (sel >= 0 && sel <= editText.text.length) {
                editText.setSelection(sel)
            } else {
                editText.setSelection(editText.text.length - 1)
            }
        } catch (e: Exception) {
            // do nothing
        }
        editText.addTextChangedListener(this)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
