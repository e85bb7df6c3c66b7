/*
 * Declares profile access: the full profile as a remote response model, initial and updated values
 * sent as an org.json JSONObject, plus profile codes and a single value by code.
 */
package com.calnelor.go.domain.repository

import com.calnelor.go.data.remote.model.profile.MyProfileResponseModel
import com.calnelor.go.domain.model.vo.ProfileCodeVo
import com.calnelor.go.domain.model.vo.ProfileItem

import io.reactivex.Single

import java.util.ArrayList

import org.json.JSONObject

interface ProfileRepository {
    fun getMyProfile(): Single<MyProfileResponseModel>
    fun initData(profileData: JSONObject): Single<Boolean>
    fun updateProfileValues(profileData: JSONObject): Single<Boolean>
    fun getCode(): Single<ArrayList<ProfileCodeVo>>
    fun getValue(code: String): Single<ProfileItem.SimpleItemVo>
}
