/*
 * Fetches app reference data from AppDataApi through a Retrofit instance obtained on each call,
 * and converts each response into a list of domain values. Both fetch methods throw any error that
 * ErrorUtils finds in the response, so subscribers get onError rather than a partial list.
 */
package com.calnelor.go.data.repository

import com.calnelor.go.common.ErrorUtils
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.AppDataApi
import com.calnelor.go.domain.model.entity.NationEntity
import com.calnelor.go.domain.model.vo.MetadataVo
import com.calnelor.go.domain.repository.AppDataRepository

import io.reactivex.Single

class AppDataRepositoryImpl : AppDataRepository {

    override fun checkVersion() {
    }

    override fun getMetaData(groupCode: String): Single<ArrayList<MetadataVo>> =
        RetrofitUtils.provideRetrofit().create(AppDataApi::class.java).getMetaData(groupCode)
            .map { t ->
                ErrorUtils.getErrorInfo(t)?.let { throw it }
                // Each entry becomes a MetadataVo of id and value, gathered into an ArrayList to
                // match the declared return type; an empty server list gives an empty ArrayList.
                t.data.list.map { MetadataVo(it.id, it.value) }
                    .toCollection(ArrayList())
            }

    override fun getNationCode(): Single<ArrayList<NationEntity>> {
        return RetrofitUtils.provideRetrofit().create(AppDataApi::class.java).getNationList()
            .map { t ->
                ErrorUtils.getErrorInfo(t)?.let { throw it }
                t.data.list.map {
                    // The arguments are positional in the order code, English name, native name,
                    // number, so reordering them would silently mis-assign fields.
                    NationEntity(it.nationCode, it.nationNameEn, it.nativeNationName, it.nationNo)
                }
                    .toCollection(ArrayList<NationEntity>())
            }
    }

}
