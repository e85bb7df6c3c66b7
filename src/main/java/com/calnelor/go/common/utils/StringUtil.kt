/*
 * Formatting helpers for timer text, country labels with flag emoji, and colored text spans.
 */
package com.calnelor.go.common.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.calnelor.go.domain.model.entity.NationEntity

object StringUtil {

    fun isNullOrEmpty(str: String?) :Boolean {
        when {
            str == null -> return true
            str.isEmpty() -> return true
            str == "" -> return true
            else -> return false
        }
    }

    /**
     * Milliseconds become whole minutes and seconds with sub-second parts dropped; for example,
     * 65000 gives 1 : 05, and minutes never roll over into hours, so 3700000 gives 61 : 40.
     */
    fun getTimeDisplay(value: Long): String {
        val total = (value / 1000)
        val min: Long = total / 60
        val sec: Long = total - 60 * min
        var display: String = ""

        if(sec >= 10) {
            display =  "$min" + " : " + "$sec"
        }
        else {
            display =  "$min" + " : 0" + "$sec"
        }

        return display
    }

    fun getNationDisplayTitle(nationEntity: NationEntity): String {
        return getNationFlag(nationEntity.countryCode)
        .plus("  ")
        .plus(nationEntity.engName)
        .plus(
            if(nationEntity.name.isNotEmpty() && nationEntity.engName != nationEntity.name) { " (${nationEntity.name})" }
            else {""}
        )
    }

    fun getDisplayNation(nationEntity: NationEntity): String {
        return "(" + "+" + nationEntity.nationNo + ")" + " " + nationEntity.engName +
                (if (nationEntity.name.isNotEmpty() && nationEntity.engName != nationEntity.name) {
                    " (${nationEntity.name})"
                } else {
                    ""
                })
    }

    fun getNationDisplaySmsAuth(nationEntity: NationEntity): String {
        return getNationFlag(nationEntity.countryCode)
            .plus("   ")
            .plus(getDisplayNation(nationEntity))

    }

    /**
     * Maps each letter to a Unicode regional indicator symbol so the pair shows as a flag; for
     * example, K is 0x4B, minus 0x41 plus 0x1F1E6 gives 0x1F1F0. The code must have at least two
     * characters, and if either character is not a letter, the input is returned unchanged.
     */
    fun getNationFlag(nationCode: String): String {
        val countryCode = nationCode.toUpperCase()
        val firstLetter = Character.codePointAt(countryCode, 0) - 0x41 + 0x1F1E6
        val secondLetter = Character.codePointAt(countryCode, 1) - 0x41 + 0x1F1E6

        var result: String = nationCode

        if(Character.isLetter(countryCode[0]) && Character.isLetter(countryCode[1])) {
            result = (String(Character.toChars(firstLetter)) + String(Character.toChars(secondLetter)))
        }

        return result
    }

    fun convertMessageColor(message: String, color: Int, startIdx: Int, endIdx: Int): SpannableString {
        val spanString = SpannableString(message)
        val colorSpan = ForegroundColorSpan(color)
        // The color covers startIdx up to endIdx exclusive, and both must lie within message or
        // setSpan throws.
        spanString.setSpan(colorSpan, startIdx, endIdx, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return spanString
    }
}
