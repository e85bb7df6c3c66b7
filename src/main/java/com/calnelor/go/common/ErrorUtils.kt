/*
 * Turns server response models into WaltzError values and shows errors to the user. getErrorInfo
 * returns null for the success code and otherwise builds an error. showCommonError chooses a
 * display by error type: a ResponseError goes to showErrorMessage when a Context is available and
 * to a toast when it is not, and any other throwable shows its message, or a generic string, as a
 * toast.
 */
package com.calnelor.go.common

import android.content.Context
import com.calnelor.go.R
import com.calnelor.go.common.enum_.MessageType
import com.calnelor.go.data.remote.model.WaltzResponseModel
import com.calnelor.go.presentation.widget.WaltzDialog
import com.calnelor.go.presentation.widget.WaltzToast

object ErrorUtils {

    fun showCommonError(context: Context?, error: Throwable) {
        if (error is WaltzError.ResponseError) {
            if(context != null){
                showErrorMessage(context, error)
            }else{
                WaltzToast.show(error.errorMessage)
            }
        } else if (error is WaltzError.LoginMustError) {
            WaltzToast.show(R.string.must_login)
        } else {
            error.message?.let { message ->
                WaltzToast.show(message)
            } ?: WaltzToast.show(R.string.error_toast)
        }
    }

    /**
     * The type-and-message check runs before the code table, so a response with code "000200" that
     * also carries both resultType and resultMsg yields a ResponseError, not LoginMustError; the
     * table is reached only when either field is null.
     */
    fun getErrorInfo(info: WaltzResponseModel<*>): WaltzError? {

        // success
        if (info.resultCode == "000000") return null

        // error
        info.resultType?.let { _type ->
            info.resultMsg?.let { _resultMsg ->
                return WaltzError.ResponseError(
                    resultCode = info.resultCode,
                    messageType = MessageType.getItem(_type),
                    errorMessage = _resultMsg
                )
            }
        }

        when (info.resultCode) {
            "000100", "000101" -> { return WaltzError.SystemError }     // 시스템 에러
            "000200", "000201", "000202", "000203" -> { return WaltzError.LoginMustError }   // 로그인 필요
            "000300", "000301", "000302", "000303", "000304",
            "000305", "000306", "000307", "000308", "000309" -> { return WaltzError.ParamsError }  // 파라미터 입력오류

            "001205" -> { return WaltzError.NotFoundUser }   // 존재하는 유저 없음
            "001261" -> { return WaltzError.OverSmsAuthCount }   // SMS 인증 횟수 초과
        }

        // Codes outside the table fall back to a ResponseError, using an empty type string and the
        // text "error!" for missing fields.
        return WaltzError.ResponseError(
            resultCode = info.resultCode,
            messageType = MessageType.getItem(info.resultType ?: ""),
            errorMessage = info.resultMsg ?: "error!"
        )
    }

    /**
     * A messageType other than TOAST or DIALOG shows nothing.
     */
    fun showErrorMessage(context: Context, errorInfo: WaltzError.ResponseError) {
        if (errorInfo.messageType == MessageType.TOAST) {
            WaltzToast.show(errorInfo.errorMessage)
        } else if (errorInfo.messageType == MessageType.DIALOG) {
            WaltzDialog.Builder(context)
                .setMessage(errorInfo.errorMessage)
                .show()
        }
    }
}
