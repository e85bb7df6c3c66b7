/*
 * Fetches profile code data from ProfileApi as Singles: a language code and version pair, the
 * category list, and the full metadata list. In each call a server error found by
 * ErrorUtils.getErrorInfo is thrown inside map, so it reaches subscribers as onError. The list
 * calls convert every item with mapperProfileCodeVo.
 */
package com.calnelor.go.data.repository

import com.calnelor.go.common.ErrorUtils
import com.calnelor.go.common.WaltzError
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.ProfileApi
import com.calnelor.go.domain.model.vo.ProfileCodeVo
import com.calnelor.go.domain.repository.ProfileCodeRepository

import io.reactivex.Single

class ProfileCodeRepositoryImpl : ProfileCodeRepository {

    override fun getVersion(): Single<Pair<String, Double>> {
        return RetrofitUtils.provideRetrofit()!!.create(ProfileApi::class.java)
            .getProfileDataVersion()
            .map {
                val errorInfo: WaltzError? = ErrorUtils.getErrorInfo(it)
                if(errorInfo != null) throw errorInfo
                // The pair holds languageCode first and the Double version second.
                Pair(it.data.languageCode,
                    it.data.version)
            }
    }

    override fun getCategory(): Single<ArrayList<ProfileCodeVo>> {
        return RetrofitUtils.provideRetrofit()!!.create(ProfileApi::class.java)
            .getProfileCategory()
            .map {
                val errorInfo: WaltzError? = ErrorUtils.getErrorInfo(it)
                if(errorInfo != null) throw errorInfo
                // The cast works because Kotlin's map builds an ArrayList, and an empty server
                // list gives an empty ArrayList rather than an error.
                it.data.list.map { item -> item.mapperProfileCodeVo() } as ArrayList<ProfileCodeVo>
            }
    }

    override fun getAllData(): Single<ArrayList<ProfileCodeVo>> {
        return RetrofitUtils.provideRetrofit()!!.create(ProfileApi::class.java)
            .getProfileMetaData("", "")
            .map {
                val errorInfo: WaltzError? = ErrorUtils.getErrorInfo(it)
                if(errorInfo != null) throw errorInfo
                // Same conversion as getCategory, applied to the metadata response list.
                it.data.list.map { item -> item.mapperProfileCodeVo() } as ArrayList<ProfileCodeVo>
            }
    }
}
