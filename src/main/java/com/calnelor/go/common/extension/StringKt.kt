/*
 * String extensions for input checks, AES/CBC/PKCS5 encryption and decryption wrapped in Base64,
 * SHA-256 hex hashing and HTML rendering. Each cipher helper builds a fresh Cipher and takes its
 * key, and usually its IV, from WaltzConst getters. Ciphertext is Base64-encoded with NO_WRAP, so
 * the result is one line with no newlines. The chat helpers pair up on the chat key and a
 * caller-supplied IV, and the password helpers pair up on the password key and IV. No state is
 * kept between calls.
 */
package com.calnelor.go.common.extension

import android.os.Build
import android.text.Html
import android.text.Spanned
import android.util.Base64
import android.util.Patterns
import com.calnelor.go.R
import com.calnelor.go.app.WaltzApplication
import com.calnelor.go.common.WaltzConst
import com.calnelor.go.presentation.widget.WaltzToast
import java.security.MessageDigest
import java.util.regex.Pattern
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * The comparison ignores case, so "Y" and "TRUE" give true, while null and any other text give
 * false.
 */
fun String?.isBoolean(): Boolean {
    return this.equals("y", true) || this.equals("true", true)
}

/**
 * Returns the parsed number rather than a yes/no answer, with 0 for anything unparsable: "12"
 * gives 12, while "1.5" and values past the Int range give 0.
 */
fun String.isInt(): Int {
    return this.toIntOrNull() ?: 0
}

fun String.isEmail(): Boolean {
    return this.matches(Patterns.EMAIL_ADDRESS.toRegex())
}

fun String.isPassword(
    showToast : Boolean=true,
    checkPasswordMsg: String? = null,
    checkSpecialCharactersMsg: String? = null): Boolean {
    var output = false
    // 특수문자: ` ~ ! @ # $ % ^ & * ( ) - _ = + [ ] { } ; : ' " / ? . > < , |\\
    // 위의 특수문자만 입력가능하며, 비밀번호에는 영문과 숫자가 각각 한 개 이상 포함돼야 함
    val passwordPattern = "^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d`~!@#$%^&*()\\-_=+\\[\\]{};:'\\\"\\|,.<>/?]{10,30}\$"
    // The whole string must be 10 to 30 characters from the allowed set and contain at least one
    // letter and one digit; "abcdefghi1" passes, but "abcdefghij" fails for lack of a digit.
    output = Pattern.matches(passwordPattern, this)
    if (!output && showToast) {
        val patternSpecialCharacters = "[A-Za-z\\d`~!@#$%^&*()\\-_=+\\[\\]{};:'\\\"\\|,.<>/?]"
        var isAllowedChar = true
        // On failure, scans each character to decide which toast to show, stopping at the first
        // character outside the allowed set.
        for (c in this) {
            isAllowedChar = Pattern.matches(patternSpecialCharacters, c.toString())
            if (!isAllowedChar) break
        }

        // Messages passed in by the caller take precedence over the default string resources.
        if (!isAllowedChar) {
            if (checkSpecialCharactersMsg != null) {
                WaltzToast.show(checkSpecialCharactersMsg!!)
            } else {
                WaltzToast.show(
                    WaltzApplication.instance
                        .getString(R.string.toast_check_password_pattern_input_impossible_text)
                )
            }

        } else {
            if (checkPasswordMsg != null) {
                WaltzToast.show(checkPasswordMsg)
            } else {
                WaltzToast.show(
                    WaltzApplication.instance
                        .getString(R.string.toast_check_password_pattern)
                )
            }

        }

    }
    return output

}

fun String.isNickName(): Boolean {
    // Accepts only ASCII letters, digits and code points from U+3131 to U+D7A3; because of the *,
    // an empty string also matches.
    return Pattern.matches("^[a-zA-Z\u3131-\uD7A30-9]*$", this)
}

fun String.checkHasNotNameChar(): Boolean {
    val patternSpecialCharacters = "[!@#\$%^&*(),.?\\\":{}|<>0-9]"
    // Returns true at the first character from the listed punctuation or a digit, so "Kim3" gives
    // true; empty input gives false.
    this.forEach {
        when (Pattern.matches(patternSpecialCharacters, it.toString())) {
            true -> return true
            false -> {}
        }
    }
    return false
}

internal fun String.encryptChatJwtId(): String {
    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
    // Key and IV are the UTF-8 bytes of the WaltzConst strings; AES needs a key of 16, 24 or 32
    // bytes and CBC an IV of 16 bytes, otherwise init throws.
    val accessKey = SecretKeySpec(WaltzConst.getJwtEncKey().toByteArray(), "AES")
    val accessIv = IvParameterSpec(WaltzConst.getJwtIV().toByteArray())
    cipher.init(Cipher.ENCRYPT_MODE, accessKey, accessIv)

    return String(Base64.encode(cipher.doFinal(this.toByteArray()), Base64.NO_WRAP))
}

// - 채팅 메세지 암호화
internal fun String.encryptChatMsg(chatIV: String): String {
    // An empty IV skips encryption and returns the text as it is, matching the passthrough in
    // decryptChatMsg.
    if (chatIV.isEmpty()) {
        return this
    }

    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
    val accessKey = SecretKeySpec(WaltzConst.getChatEncKey().toByteArray(), "AES")
    val accessIv = IvParameterSpec(chatIV.toByteArray())
    cipher.init(Cipher.ENCRYPT_MODE, accessKey, accessIv)

    return String(Base64.encode(cipher.doFinal(this.toByteArray()), Base64.NO_WRAP))
}

// - 채팅 메세지 복호화
internal fun String.decryptChatMsg(chatIV: String): String {
    if (chatIV.isEmpty()) {
        return this
    }

    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
    val accessKey = SecretKeySpec(WaltzConst.getChatEncKey().toByteArray(), "AES")
    val accessIv = IvParameterSpec(chatIV.toByteArray())
    cipher.init(Cipher.DECRYPT_MODE, accessKey, accessIv)

    // Bad Base64, bad padding or a wrong key or IV makes this return the input unchanged instead
    // of throwing, so text that was never encrypted passes through as is; an empty result is
    // handled the same way below.
    val decrypted: String = try {
        String(cipher.doFinal(Base64.decode(this.toByteArray(), Base64.NO_WRAP)))
    } catch (e: Exception) {
        return this
    }

    if (decrypted.isEmpty()) {
        return this
    }

    return decrypted
}

internal fun String.encryptPassword(): String {
    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
    val accessKey = SecretKeySpec(WaltzConst.getPasswordEncKey().toByteArray(), "AES")
    val accessIv = IvParameterSpec(WaltzConst.getPasswordIV().toByteArray())
    cipher.init(Cipher.ENCRYPT_MODE, accessKey, accessIv)

    return String(Base64.encode(cipher.doFinal(this.toByteArray()), Base64.NO_WRAP))
}

internal fun String.decryptPassword(): String {
    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
    val accessKey = SecretKeySpec(WaltzConst.getPasswordEncKey().toByteArray(), "AES")
    val accessIv = IvParameterSpec(WaltzConst.getPasswordIV().toByteArray())
    cipher.init(Cipher.DECRYPT_MODE, accessKey, accessIv)

    // Unlike decryptChatMsg, any Base64 or cipher failure here throws to the caller.
    return String(cipher.doFinal(Base64.decode(this.toByteArray(), Base64.NO_WRAP)))
}

internal fun String.SHA256(): String {
    val bytes = MessageDigest.getInstance("SHA-256").digest(this.toByteArray())

    // Each byte becomes two lowercase hex digits, so the result is always 64 characters; a byte of
    // -1 formats as "ff".
    return bytes.joinToString("") {
        "%02x".format(it)
    }
}

internal fun String.encryptAES256(): String {

    val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
    val accessKey = SecretKeySpec(WaltzConst.getEncKey().toByteArray(), "AES")
    val accessIv = IvParameterSpec(WaltzConst.getIV().toByteArray())
    cipher.init(Cipher.ENCRYPT_MODE, accessKey, accessIv)

    return String(Base64.encode(cipher.doFinal(this.toByteArray()), Base64.NO_WRAP))
}

fun String.makeHtml(): Spanned {
    // FROM_HTML_MODE_LEGACY needs API 24; older versions fall back to the one-argument call.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else {
        Html.fromHtml(this)
    }
}
