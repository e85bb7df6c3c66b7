/*
 * Builds the Retrofit stack for the data layer: provideRetrofit combines provideOkHttpClient and
 * provideGson. The client runs one interceptor that adds headers to every outgoing request,
 * reading their values from AppPreferences, DeviceUtil, LocationUtil, DateUtil and secure settings
 * each time a request is made. CustomInterceptor is a separate logging interceptor that reads the
 * response body from a cloned buffer and logs request and response details under a tag built from
 * the last path segment.
 */
package com.calnelor.go.data

import com.calnelor.go.common.ServerAddress
import android.provider.Settings
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.orhanobut.logger.Logger
import com.calnelor.go.app.WaltzApplication
import com.calnelor.go.common.extension.encryptAES256
import com.calnelor.go.common.utils.AppPreferences
import com.calnelor.go.common.utils.DateUtil
import com.calnelor.go.common.utils.DeviceUtil
import com.calnelor.go.common.utils.Dlog
import com.calnelor.go.common.utils.LocationUtil
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.internal.Util
import okio.Buffer
import okio.GzipSource
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.nio.charset.Charset

object RetrofitUtils {
    private val tagName = "OKHTTP_TAG"

    /**
     * createAsync makes the RxJava2 observables enqueue the call on OkHttp's dispatcher instead of
     * blocking the subscribing thread.
     */
    fun provideRetrofit(): Retrofit {

        val builder = Retrofit.Builder().apply {
            baseUrl(ServerAddress.url("https://api.dating.example/app/"))
            client(provideOkHttpClient())
            addConverterFactory(GsonConverterFactory.create(provideGson()))
        }

        return builder.addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync()).build()
    }

    /**
     * Unlike provideRetrofit, this uses a default Gson and registers no RxJava2 call adapter; the
     * header interceptor still applies through provideOkHttpClient.
     */
    fun myProvideRetrofit(): Retrofit {
        return Retrofit.Builder()
                .baseUrl(ServerAddress.url("https://api.dating.example/app/"))
                .client(provideOkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }

    fun provideGson(): Gson {
        val builder = GsonBuilder()
        return builder.create()
    }

    fun provideOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder().apply {
            // OkHttp will not silently retry after a connection failure, so the failure reaches
            // the caller.
            retryOnConnectionFailure(false)
            addInterceptor(provideInterceptor())
        }

        return builder.build()
    }

    private fun provideLanguageCode(): String {
        return AppPreferences.getResourceLanguage()
    }

    fun provideNationCode(): String {
        return LocationUtil.getUserCountry()
    }

    fun provideTelecomInfo(): String {
        return DeviceUtil.getTelOperatorName(WaltzApplication.instance)
    }

    private fun provideJwtToken(): String? {
        return AppPreferences.getJwtToken()
    }

    private fun provideInterceptor(): Interceptor {
        return Interceptor {
            val original = it.request()

            val builder = original.newBuilder().apply {
                val jwtToken = provideJwtToken()
                // Authorization and Cache-control are added only when a JWT is stored, and a null
                // token sends neither; addHeader appends, so an existing header of the same name
                // would be sent twice.
                jwtToken?.let { jwt ->
                    Dlog.e("authorization Jwt Token attached")
                    addHeader("Authorization",  "Bearer $jwt")
                    addHeader("Cache-control",  "no-cache")
                }

                // header() replaces any value of the same name already on the request, so each of
                // these headers ends up with a single value.
                header("appVersion", DeviceUtil.appVersion)
                header("osVersion", DeviceUtil.osVersion)
                header("deviceType", "aos")
                header("languageCode", provideLanguageCode())
                header("nationCode", provideNationCode())

                header("reqcheckkey", DateUtil.getTimeStamp().encryptAES256())
                val deviceInfo = Settings.Secure.getString(WaltzApplication.instance.contentResolver, Settings.Secure.ANDROID_ID)
                header("deviceInfo", deviceInfo)
            }
            it.proceed(builder.build())
        }
    }

    class CustomInterceptor: Interceptor {
        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {

            val response = chain.proceed(chain.request())

            val rawJson = responseBody(response)

            var path = response.request().url().encodedPath()
            // Keeps only the last segment; for example, user/privateApi/v1/selectNoticeList
            // becomes /selectNoticeList, which gives the tag OKHTTP_TAG_/selectNoticeList/json.
            path = "/" + path.split("/").last()

            Logger.t("${tagName}_${path}/json").i(response.request().url().toString())
            Logger.t("${tagName}_${path}/json").i(response.request().method())
            Logger.t("${tagName}_${path}/json").i(response.request().headers().newBuilder().removeAll("Authorization").build().toString())
            response.request().body()?.let { body ->
                val buffer = Buffer()
                body.writeTo(buffer)
                // Form bodies join fields with &, so the replacement puts one field per line; for
                // example, listCnt=50&lastIndexId= prints as two lines.
                Logger.t("${tagName}_${path}/json").i(buffer.readString(Util.UTF_8).replace("&", "\n"))
            }

            // Only successful responses have their body logged; if JSON formatting throws, the raw
            // text goes to the plain tag, and a null body is printed as null.
            if (response.isSuccessful) {
                try {
                    Logger.t("${tagName}_${path}/json").json(rawJson)
                } catch (e: Exception) {
                    Logger.t("${tagName}_${path}").i(rawJson ?: "null")
                }
            }

            return response
        }

        /**
         * OkHttp response body 내용 반환
         *
         * @param response [Response]
         * @return Response body content
         */
        private fun responseBody(response: okhttp3.Response): String? {
            // A declared length of zero returns null; an unknown length of -1 still reads the
            // body.
            response.body()?.let { responseBody ->
                if (responseBody.contentLength() == 0L) {
                    return null
                }

                val source = responseBody.source().apply {
                    // Buffers the whole body so a clone can be read while the original buffer
                    // stays unread for the converter further down the chain.
                    request(Long.MAX_VALUE)
                }

                var buffer = source.buffer()
                if ("gzip".equals(response.headers().get("Content-Encoding"), ignoreCase = true)) {
                    var gzippedResponseBody: GzipSource? = null
                    try {
                        // Decompresses a clone into a new Buffer and leaves the compressed bytes
                        // intact; the finally block closes the GzipSource even if decompression
                        // fails.
                        gzippedResponseBody = GzipSource(buffer.clone())
                        buffer = Buffer().apply {
                            writeAll(gzippedResponseBody)
                        }
                    } finally {
                        gzippedResponseBody?.close()
                    }
                }

                // Falls back to UTF-8 when the content type is missing or names no charset.
                var charset: Charset = Util.UTF_8
                responseBody.contentType()?.charset(charset)?.let {
                    charset = it
                }

                return buffer.clone().readString(charset)
            }

            return null
        }
    }
}
