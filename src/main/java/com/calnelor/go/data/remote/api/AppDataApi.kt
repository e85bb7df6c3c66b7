/*
 * Declares the Retrofit calls for reference data. One group fetches metadata code lists by code
 * group, optionally narrowed to one item code, and the other fetches the nation list. Each call
 * returns an RxJava Single of a WaltzResponseModel wrapping a SimpleListDataModel, so callers
 * receive parsed models rather than raw bytes.
 */
package com.calnelor.go.data.remote.api

import com.calnelor.go.data.remote.model.SimpleListDataModel
import com.calnelor.go.data.remote.model.WaltzResponseModel
import com.calnelor.go.data.remote.model.appdata.MetaDataResponseModel
import com.calnelor.go.data.remote.model.appdata.NationResponseModel
import io.reactivex.Single
import retrofit2.http.Field
import retrofit2.http.POST

interface AppDataApi {
    fun getMetaData(@Field("codeGroup") groupCode: String): Single<WaltzResponseModel<SimpleListDataModel<MetaDataResponseModel>>>

    fun getMetaDataDetail(@Field("codeGroup") groupCode: String, @Field("codeId") itemCode: String)
            : Single<WaltzResponseModel<SimpleListDataModel<MetaDataResponseModel>>>

    /**
     * Takes no parameters, so the POST carries no body, and the nation entries arrive in the same
     * list wrapper the metadata calls use.
     */
    @POST("user/publicApi/v1/selectCommNationCodeList")
    fun getNationList(): Single<WaltzResponseModel<SimpleListDataModel<NationResponseModel>>>
}
