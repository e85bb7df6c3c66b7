/*
 * Turns a join-check response into two domain value objects, one for the join state and one for
 * the verified identity. Neither mapper changes the model, and each reads its own part,
 * existUserInfo or ciUserInfo, so they can be called in any order.
 */
package com.calnelor.go.data.remote.model.userjoin

import com.calnelor.go.common.enum_.GenderType
import com.calnelor.go.common.enum_.LoginType
import com.calnelor.go.common.enum_.SocialConnectionType
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.domain.model.vo.JoinCiInfoVo
import com.calnelor.go.domain.model.vo.JoinStateResultVo
import com.calnelor.go.domain.model.vo.PhoneNumberVo

data class ExistsUserResponseModel (
     val moveViewCode: String,
     val existUserYn: String,
     val existUserInfo: UserInfo,
     val ciUserInfo: CiInfo,
) {
     /**
      * existUserYn becomes a Boolean through isBoolean. loginType is looked up only when non-null,
      * and a null or empty loginSnsType gives a null social connection type instead of a lookup.
      */
     fun mapperToJoinStateResultVo() : JoinStateResultVo {
          return JoinStateResultVo(
               viewCode = moveViewCode,
               isExistUser = existUserYn.isBoolean(),
               stopReleaseDate = existUserInfo.stopReleaseDate,
               loginType = existUserInfo.loginType?.let { LoginType.getItem(it) },
               email = existUserInfo.email,
               socialConnectionType = if(existUserInfo.loginSnsType.isNullOrEmpty()) null else SocialConnectionType.getItem(existUserInfo.loginSnsType),
          )
     }

     /**
      * The phone region is always set to KR, whatever nationNo holds, and nationInfo goes through
      * its own mapper.
      */
     fun mapperToJoinCiInfoVo() : JoinCiInfoVo {
          return JoinCiInfoVo(
               gender = GenderType.getItem(ciUserInfo.gender),
               name = ciUserInfo.name,
               phoneNumberInfo = PhoneNumberVo(nationNo = ciUserInfo.nationNo, phoneNo = ciUserInfo.phoneno, "KR"),
               birthYear = ciUserInfo.birthYear,
               birthDate = ciUserInfo.birthDate,
               nationInfo = ciUserInfo.nationInfo.mapperNationEntity(),
          )
     }
}
