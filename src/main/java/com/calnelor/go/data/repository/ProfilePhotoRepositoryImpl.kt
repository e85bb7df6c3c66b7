/*
 * Manages the user's profile photos through ProfilePhotoApi: a multipart upload, delete, fetch,
 * and three update calls. Every call passes the response through ErrorUtils.getErrorInfo and
 * throws any WaltzError inside map, so a server error reaches the subscriber as onError. Only
 * after that check is the data converted. The update and delete calls all reduce the response to
 * its updateYn flag through isBoolean, while upload and fetch map the data into ProfileImageVo and
 * ProfilePhotoInfoVo objects.
 */
package com.calnelor.go.data.repository

import com.calnelor.go.common.ErrorUtils
import com.calnelor.go.common.WaltzError
import com.calnelor.go.common.extension.isBoolean
import com.calnelor.go.common.utils.Dlog
import com.calnelor.go.data.RetrofitUtils
import com.calnelor.go.data.remote.api.ProfilePhotoApi
import com.calnelor.go.data.remote.model.SimpleChangeResult
import com.calnelor.go.data.remote.model.profile.ProfilePhotoModel
import com.calnelor.go.domain.model.vo.ProfileImageVo
import com.calnelor.go.domain.model.vo.ProfilePhotoInfoVo
import com.calnelor.go.domain.repository.ProfilePhotoRepository

import io.reactivex.Single

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class ProfilePhotoRepositoryImpl : ProfilePhotoRepository {

    override fun uploadProfileImage(category: String, tagId: String?, file: File): Single<ArrayList<ProfileImageVo>> {
        val formFile = MultipartBody.Part.createFormData("files", file.name, RequestBody.create(MediaType.parse("image/*"), file))
        return RetrofitUtils.provideRetrofit()!!.create(ProfilePhotoApi::class.java)
            .uploadProfileImage(
                RequestBody.create(MediaType.parse("text/plain"), category),
                tagId?.let { RequestBody.create(MediaType.parse("text/plain"), it) },
                formFile
            ).map {
                val errorInfo: WaltzError? = ErrorUtils.getErrorInfo(it)
                if(errorInfo != null) throw errorInfo
                // The response's photoList becomes the emitted list; the same ArrayList cast as
                // elsewhere relies on Kotlin's map returning an ArrayList.
                it.data.photoList.map { item -> item.mapperProfileImageVo() } as ArrayList<ProfileImageVo>
            }
    }

    override fun deleteProfileImage(category: String, tagId: String?, key: String): Single<Boolean> {
        Dlog.d("delete Image Key [$key] tagId[$tagId")
        return RetrofitUtils.provideRetrofit()!!.create(ProfilePhotoApi::class.java)
            .deleteUserProfilePhoto(category, tagId ?: "", key)
            .map {
                val errorInfo: WaltzError? = ErrorUtils.getErrorInfo(it)
                if(errorInfo != null) throw errorInfo
                // updateYn is turned into the emitted Boolean, so false comes from the server's
                // flag, while failures come through onError.
                it.data.updateYn.isBoolean()
            }
    }

    /**
     * categorys is passed through as one string, and any joining of several categories is left to
     * the caller.
     */
    override fun getUserProfileImage(categorys: String): Single<ProfilePhotoInfoVo> {
        return RetrofitUtils.provideRetrofit()!!.create(ProfilePhotoApi::class.java)
            .getProfileImage(categorys)
            .map {
                val errorInfo: WaltzError? = ErrorUtils.getErrorInfo(it)
                if(errorInfo != null) throw errorInfo
                it.data.mapperToProfilePhotoInfoVo()
            }
    }

    /**
     * No argument is sent, so which image becomes the main one depends only on the server side.
     */
    override fun updateMainProfileImage(): Single<Boolean> {
        return RetrofitUtils.provideRetrofit()!!.create(ProfilePhotoApi::class.java)
            .updateMainProfileImage()
            .map {
                val errorInfo: WaltzError? = ErrorUtils.getErrorInfo(it)
                if(errorInfo != null) throw errorInfo
                it.data.updateYn.isBoolean()
            }
    }

    /**
     * keys goes out as a single string, so ordering and separators are entirely up to the caller.
     */
    override fun updateAppealIndex(keys: String): Single<Boolean> {
        return RetrofitUtils.provideRetrofit()!!.create(ProfilePhotoApi::class.java)
            .updateAppealIndex(keys)
            .map {
                val errorInfo: WaltzError? = ErrorUtils.getErrorInfo(it)
                if(errorInfo != null) throw errorInfo
                it.data.updateYn.isBoolean()
            }
    }

    /**
     * Unlike upload and delete, tagId is non-null here and is sent as given.
     */
    override fun updateAppealTag(tagId: String, key: String): Single<Boolean> {
        return RetrofitUtils.provideRetrofit()!!.create(ProfilePhotoApi::class.java)
            .updateAppealTag(tagId, key)
            .map {
                val errorInfo: WaltzError? = ErrorUtils.getErrorInfo(it)
                if(errorInfo != null) throw errorInfo
                it.data.updateYn.isBoolean()
            }
    }
}
