/*
 * Checks the string helpers of common/ in a Robolectric run, so that toasts and
 * android.util.Base64 work without a device. The tests cover the input rules and the toasts they
 * raise, and the AES round trips for passwords, chat text, request bodies and JWT ids. They also
 * cover the mapping of server response codes to WaltzError values and date formatting in the
 * device's default time zone. The tests share no state except the default time zone set in the
 * date test.
 */
package com.calnelor.go.common

import android.util.Base64
import com.calnelor.go.common.enum_.MessageType
import com.calnelor.go.common.extension.SHA256
import com.calnelor.go.common.extension.checkHasNotNameChar
import com.calnelor.go.common.extension.decryptChatMsg
import com.calnelor.go.common.extension.decryptPassword
import com.calnelor.go.common.extension.encryptAES256
import com.calnelor.go.common.extension.encryptChatJwtId
import com.calnelor.go.common.extension.encryptChatMsg
import com.calnelor.go.common.extension.encryptPassword
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.extension.isEmail
import com.calnelor.go.common.extension.isNickName
import com.calnelor.go.common.extension.isPassword
import com.calnelor.go.common.utils.DateUtil
import com.calnelor.go.data.remote.model.WaltzResponseModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.util.TimeZone
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/** The input rules, the AES helpers and the response-code table of common/. */
@RunWith(RobolectricTestRunner::class)
class StringRulesTest {

    @Test
    fun passwordNeedsLettersDigitsAndLength() {
        assertTrue("abcdefgh12".isPassword())
        // Special characters such as ! and # are allowed, as long as letters and digits are both
        // present.
        assertTrue("Abc!def#123".isPassword(showToast = false))
        assertFalse("abcdefghij".isPassword(showToast = false))
        assertFalse("1234567890".isPassword(showToast = false))
        // Five characters is below the accepted length, while the ten characters of "abcdefgh12"
        // pass.
        assertFalse("abc12".isPassword(showToast = false))
        // Fifteen "a1" pairs plus "x" make 31 characters, which is over the accepted length even
        // though letters and digits are both present.
        assertFalse(("a1".repeat(15) + "x").isPassword(showToast = false))
    }

    @Test
    fun rejectedPasswordToastsTheReason() {
        // A Hangul character fails the character check first, so its message is the one toasted,
        // not the pattern message.
        assertFalse("abcdefgh12가".isPassword(checkSpecialCharactersMsg = "bad char", checkPasswordMsg = "bad pattern"))
        assertEquals("bad char", ShadowToast.getTextOfLatestToast())
        assertFalse("abcdefghij".isPassword(checkSpecialCharactersMsg = "bad char", checkPasswordMsg = "bad pattern"))
        assertEquals("bad pattern", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun emailNickNameAndNameRules() {
        assertTrue("someone@example.com".isEmail())
        assertFalse("someone@".isEmail())
        // Hangul, Latin letters and digits may be mixed in a nick name; the underscore on the next
        // line is rejected.
        assertTrue("민호Kim7".isNickName())
        assertFalse("kim_7".isNickName())
        assertTrue("Kim3".checkHasNotNameChar())
        // A space makes the check return false, while letters and digits alone return true.
        assertFalse("김 민호".checkHasNotNameChar())
        // "Y" and "true" are accepted, "n" is not, and a null receiver is false rather than an
        // error.
        assertTrue("Y".isBoolean())
        assertTrue("true".isBoolean())
        assertFalse(null.isBoolean())
        assertFalse("n".isBoolean())
    }

    @Test
    fun passwordAndChatMessageRoundTrip() {
        val secret = "password1234"
        val encrypted = secret.encryptPassword()
        assertNotEquals(secret, encrypted)
        assertEquals(secret, encrypted.decryptPassword())

        // The IV is 16 characters, matching the 16-byte AES block size that CBC needs.
        val iv = "0123456789abcdef"
        val message = "안녕하세요 hello"
        val sent = message.encryptChatMsg(iv)
        assertNotEquals(message, sent)
        assertEquals(message, sent.decryptChatMsg(iv))
        // An empty IV means the room is not encrypted, and text that isn't cipher text is shown as is.
        assertEquals(message, message.encryptChatMsg(""))
        assertEquals("plain text", "plain text".decryptChatMsg(iv))
    }

    @Test
    fun requestKeyAndJwtIdUseTheirOwnKeys() {
        val body = "1700000000"
        // The local decrypt reverses the request body with the key and IV from WaltzConst, so this
        // shows that encryptAES256 is AES/CBC/PKCS5 with Base64 output.
        assertEquals(body, decrypt(body.encryptAES256(), WaltzConst.getEncKey(), WaltzConst.getIV()))
        // JWT ids use their own key and IV pair, so decrypting with the request-body pair would
        // not give the text back.
        assertEquals("jwt-1", decrypt("jwt-1".encryptChatJwtId(), WaltzConst.getJwtEncKey(), WaltzConst.getJwtIV()))
        assertEquals("5e8d4429dcf0d91fefd5339ec971b1781d339b12122d5eebe1fdfa6b2e1a61e7", "password".SHA256())
    }

    @Test
    fun responseCodesMapToErrors() {
        assertNull(ErrorUtils.getErrorInfo(response("000000")))
        assertEquals(WaltzError.SystemError, ErrorUtils.getErrorInfo(response("000101")))
        assertEquals(WaltzError.LoginMustError, ErrorUtils.getErrorInfo(response("000202")))
        assertEquals(WaltzError.ParamsError, ErrorUtils.getErrorInfo(response("000309")))
        assertEquals(WaltzError.NotFoundUser, ErrorUtils.getErrorInfo(response("001205")))
        assertEquals(WaltzError.OverSmsAuthCount, ErrorUtils.getErrorInfo(response("001261")))
        // A server message wins over the table, and an unknown code keeps its code.
        assertEquals(WaltzError.ResponseError("000202", MessageType.TOAST, "log in again"),
            ErrorUtils.getErrorInfo(response("000202", "t", "log in again")))
        // A code missing from the table, with no message, still yields a ResponseError that keeps
        // the code, uses MessageType.NONE and the text "error!".
        assertEquals(WaltzError.ResponseError("009999", MessageType.NONE, "error!"),
            ErrorUtils.getErrorInfo(response("009999")))
    }

    @Test
    fun dateFormatsMillisecondsInTheDeviceZone() {
        // Setting UTC as the JVM default pins the expected strings on any machine. The 123 ms
        // remainder never shows, because both patterns stop at minutes or seconds.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        assertEquals("2023-11-14 22:13", DateUtil.getTimeToCustomPattern(1700000000123L))
        assertEquals("22:13:20", DateUtil.getTimeToCustomPattern(1700000000123L, "HH:mm:ss"))
    }

    /**
     * The model's constructor takes the type before the code, so the arguments are reordered here.
     */
    private fun response(code: String, type: String? = null, msg: String? = null) =
        WaltzResponseModel(type, code, msg, "", "", Any())

    /**
     * Decodes Base64 with NO_WRAP and uses the raw bytes of the key and IV strings. The key must
     * therefore be 16, 24 or 32 bytes and the IV 16 bytes, or init throws.
     */
    private fun decrypt(text: String, key: String, iv: String): String {
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(iv.toByteArray()))
        return String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)))
    }
}
