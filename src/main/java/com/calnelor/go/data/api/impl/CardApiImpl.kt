/*
 * Wraps the card-matching, event-banner and open-profile endpoints in suspend calls that return
 * the parsed CommResponseData, or null when the call fails. Each method builds its service from
 * RetrofitUtils.myProvideRetrofit(), calls one endpoint, and returns null when checkResponseError
 * returns true or when an exception is caught and passed to checkException. Only the two list
 * methods take a retry callback. After a success they remove the retry view registered under
 * viewCode, and after an exception they ask BusCallError to show one that runs the callback.
 */
package com.calnelor.go.data.api.impl

import com.calnelor.go.common.bus.BusCallError
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.api.CardApi
import com.calnelor.go.data.api.CommonApi
import com.calnelor.go.data.api.gson.card.selectMatchTodayCardList.SelectMatchCardList
import com.calnelor.go.data.api.gson.card.updateAddMatchTodayCard.UpdateAddMatchCard
import com.calnelor.go.data.api.gson.card.updateOpenProfileCheck.UpdateOpenProfileCheck
import com.calnelor.go.data.remote.CommBaseApi
import com.calnelor.go.data.remote.model.CommResponseData
import com.calnelor.go.data.remote.model.userusing.selectEventHeaderBanner.SelectEventHeaderBanner

class CardApiImpl(viewCode: String): CommBaseApi(viewCode) {
    /**
     * listCnt and lastIndexId go to the endpoint unchanged as strings. retryFunc is passed to
     * checkResponseError and to the retry view shown after an exception.
     */
    suspend fun selectMatchTodayCardList(
        listCnt: String,
        lastIndexId: String,
        retryFunc: () -> Unit
    ): CommResponseData<SelectMatchCardList>? {
        try {
            val data = RetrofitUtils.myProvideRetrofit()
                .create(CardApi::class.java)
                .selectMatchTodayCardList(listCnt, lastIndexId)

            if (checkResponseError(data, retryFunc)) return null

            // This runs only when checkResponseError returned false, so a retry view left under
            // this viewCode by an earlier failure is cleared once a request succeeds.
            BusCallError.removeRetryView(viewCode)
            return data

        } catch (e : Exception) {
            checkException(e)
            // The catch shows the retry view and then falls through to the null return below.
            BusCallError.callRetryView(viewCode, retryFunc)
        }

        return null

    }

    /**
     * There is no retry callback here, so a failure returns null without touching any retry view,
     * and the caller must handle the null.
     */
    suspend fun updateAddMatchTodayCard(): CommResponseData<UpdateAddMatchCard>? {
        try {
            val data = RetrofitUtils.myProvideRetrofit()
                .create(CardApi::class.java)
                .updateAddMatchTodayCard()

            if (checkResponseError(data)) return null

            return data

        } catch (e : Exception) {
            checkException(e)
        }

        return null

    }

    /**
     * Same flow as selectMatchTodayCardList, with the same retry-view handling on success and on
     * an exception, but against the best-card endpoint.
     */
    suspend fun selectMatchBestCardList(
        listCnt: String,
        lastIndexId: String,
        retryFunc: () -> Unit
    ): CommResponseData<SelectMatchCardList>? {
        try {
            val data = RetrofitUtils.myProvideRetrofit()
                .create(CardApi::class.java)
                .selectMatchBestCardList(listCnt, lastIndexId)

            if (checkResponseError(data, retryFunc)) return null

            BusCallError.removeRetryView(viewCode)
            return data

        } catch (e : Exception) {
            checkException(e)
            BusCallError.callRetryView(viewCode, retryFunc)

        }

        return null

    }

    suspend fun updateAddMatchBestCard(): CommResponseData<UpdateAddMatchCard>? {
        try {
            val data = RetrofitUtils.myProvideRetrofit()
                .create(CardApi::class.java)
                .updateAddMatchBestCard()

            if (checkResponseError(data)) return null

            return data

        } catch (e : Exception) {
            checkException(e)
        }

        return null

    }

    /**
     * Uses CommonApi instead of CardApi and sends viewCode as the request argument, so the banner
     * returned depends on the viewCode this instance was built with.
     */
    suspend fun selectEventHeaderBanner(): CommResponseData<SelectEventHeaderBanner>? {
        try {
            val data = RetrofitUtils.myProvideRetrofit()
                .create(CommonApi::class.java)
                .selectEventHeaderBanner(viewCode)

            if (checkResponseError(data)) return null

            return data

        } catch (e : Exception) {
            checkException(e)
        }

        return null

    }

    /**
     * The three identifiers are forwarded as given, and the result is null when the error check or
     * an exception stops the call.
     */
    suspend fun updateOpenProfileCheck(otherUserId: String, serviceId: String, serviceRno: String): CommResponseData<UpdateOpenProfileCheck>? {
        try {
            val data = RetrofitUtils.myProvideRetrofit()
                .create(CardApi::class.java)
                .updateOpenProfileCheck(otherUserId, serviceId, serviceRno)

            if (checkResponseError(data)) return null

            return data

        } catch (e : Exception) {
            checkException(e)
        }

        return null

    }

}
