package com.calnelor.go.data.api.gson.match_other_profile_list.selectMatchOtherProfileList

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so Gson can build this through the no-arg constructor and a missing
 * key keeps its default: empty string, 0 or null. age arrives as text, so parse it before
 * comparing.
 */
data class BasicInfo(
    @SerializedName("jobName")
    val jobName: String = "",                                         // (필수) 직업명
    @SerializedName("nic")
    val nic: String = "",                                             // (필수) 닉네임
    @SerializedName("selfPhotoInspState")
    val selfPhotoInspState: String = "",                              // (필수) 자신의 사진 인증 상태
    @SerializedName("mainPhotoUrl")
    val mainPhotoUrl: String = "",                                    // (필수) 이상형 최적화 이미지(380)
    @SerializedName("mainTPhotoUrl")
    val mainTPhotoUrl: String = "",                                   // (필수) 리스트 썸네일 이미지
    @SerializedName("morePhotoCount")
    val morePhotoCount: Int = 0,                                      // (필수) 자신의 사진 갯수
    @SerializedName("age")
    val age: String = "",                                             // (필수) 나이
    @SerializedName("gender")
    val gender: String? = null,                                       // (필수) 성별
    @SerializedName("appealPhotoTagGroupCode")
    val appealPhotoTagGroupCode: String? = null,                      // (필수) 어필 사진 인입
)
