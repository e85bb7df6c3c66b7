package com.calnelor.go.data.api

import com.calnelor.go.data.remote.model.CommResponseData
import com.calnelor.go.data.remote.model.board.notice.selectNotice.SelectNotice
import com.calnelor.go.data.remote.model.board.notice.selectNoticeList.SelectNoticeList
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * 공지 리스트 API
 */
interface BoardNoticeApi {
    /**
     * 공지사항 리스트
     *
     *
     * @return CommResponseData<SelectNoticeList> Model<공지사항 리스트 Response>
     */
    @POST("user/privateApi/v1/selectNoticeList")
    suspend fun selectNoticeList(): CommResponseData<SelectNoticeList>

    /**
     * 공지사항 상세
     *
     * @param noticeRno   공지사항 번호
     * @return CommResponseData<SelectNotice> Model<공지사항 상세 Response>
     */
    @FormUrlEncoded
    @POST("user/privateApi/v1/selectNotice")
    suspend fun selectNotice(
            @Field("noticeRno") noticeRno: String
    ): CommResponseData<SelectNotice>
}
