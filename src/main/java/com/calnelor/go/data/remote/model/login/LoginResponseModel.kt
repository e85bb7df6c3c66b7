/*
 * Receives the server's login response and reshapes it into a MyUserVo for the domain layer. The
 * flat JSON fields are split three ways: nation code and gender stay on the user, the user ID, JWT
 * ID and private key form the LoginKeyVo, and the dormant, stop and withdraw states form the
 * UserStateVo.
 */
package com.calnelor.go.data.remote.model.login

import com.google.gson.annotations.SerializedName
import com.calnelor.go.common.enum_.DormantState
import com.calnelor.go.common.enum_.GenderType
import com.calnelor.go.common.enum_.UseStopState
import com.calnelor.go.common.enum_.WithdrawState
import com.calnelor.go.domain.model.vo.LoginKeyVo
import com.calnelor.go.domain.model.vo.MyUserVo
import com.calnelor.go.domain.model.vo.UserStateVo

data class LoginResponseModel(
    @SerializedName("nationCode")
    val nationCode: String,
    @SerializedName("userId")
    val userId: String,
    @SerializedName("gender")
    val gender: String,
    @SerializedName("jwtId")
    val jwtId: String,
    @SerializedName("privateKey")
    val privateKey: String,
    @SerializedName("dormantState")
    val dormantState: String,
    // The server sends the use-stop state under the "punishState" key.
    @SerializedName("punishState")
    val stopState: String,
    @SerializedName("withdrawState")
    val withdrawState: String,
) {
    /**
     * The gender and the three state strings each go through their enum's getItem, while the ID
     * and key strings are copied as given.
     */
    fun mapperMyUserVo(): MyUserVo =
        MyUserVo(
            nationCode = nationCode,
            gender = GenderType.getItem(gender),
            loginKey = LoginKeyVo(
                userId = userId,
                jwtId = jwtId,
                privateKey = privateKey
            ),
            userState = UserStateVo(
                dormantState = DormantState.getItem(dormantState),
                stopState = UseStopState.getItem(stopState),
                withdrawState = WithdrawState.getItem(withdrawState)
            )
        )
}
