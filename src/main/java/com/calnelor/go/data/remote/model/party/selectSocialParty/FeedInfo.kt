package com.calnelor.go.data.remote.model.party.selectSocialParty

import com.google.gson.annotations.SerializedName

/**
 * Numbers arrive as strings, so replyCount, hitCount and writeDateMs must be parsed before
 * arithmetic and may be null or empty. Some parameters lack defaults, so Gson has no no-arg
 * constructor. Unless an instance creator is registered, it builds the object without running
 * defaults, and absent fields come back null even where typed non-null. storyYn, storyVisibleYn,
 * replyCount and replyYn can change after parsing.
 */
data class FeedInfo(

    /**
     * feedType
     * MUSIC : 음악 피드
     * STORY : 둘러보기
     * USER : 내가 쓴 피드
     * MATCH : 매칭 채팅방 (대화나누기)
     * USER_01 : 유저 피드
     * USER_02 : 유저 피드
     * USER_03 : 유저 피드
     */
    @SerializedName("feedType")
    val feedType: String,

    @SerializedName("storyYn")
    var storyYn: String = "",

    @SerializedName("storyVisibleYn")
    var storyVisibleYn: String = "",

    @SerializedName("tagId")
    val tagId: String,

    @SerializedName("writeDate") // 시간 (ex. 13:02)
    val writeDate: String? = null,

    @SerializedName("writeDateMs") // 시간값 (ms)
    val writeDateMs: String? = null,

    @SerializedName("content") // 피드본문
    val content: String,

    @SerializedName("pPhotoUrl") // 포토카드에 넣을 사진
    val pPhotoUrl: String? = null,

    @SerializedName("serviceRno") // 피드 리스트위해 서비스 rno
    val serviceRno: String,

    @SerializedName("photoList") // 포토 이미지 리스트 (사진 4장 이내)
    val photoList: ArrayList<String>? = null,

    @SerializedName("tagNameList") // 태그 리스트
    val tagNameList: ArrayList<String>? = null,

    @SerializedName("title") // 임시
    val title: String? = null,

    /**
     * feedType = MUSIC: 내가 작성한 피드
     * feedType = USER: '예'만 내려옴. 다른 유저 피드 리스트
     * feedType = STORY: 나의 스토리 => '예'
     *                   다른 유저 스토리 => '아니오'
     */
    @SerializedName("myContentYn") // 내 피드 여부
    val myContentYn: String? = null,

    @SerializedName("replyCount") // 댓글 수
    var replyCount: String? = null,

    @SerializedName("replyYn") // 댓글 달 권한 체크
    var replyYn: String? = null,

    @SerializedName("hitCount")
    val hitCount: String = "",

    @SerializedName("badContentYn")
    val badContentYn: String = "",

    @SerializedName("manyComplainContentYn")
    val manyComplainContentYn: String = "",

    @SerializedName("myComplainContentYn")
    val myComplainContentYn: String = "",

    @SerializedName("unvisibleType")
    val unvisibleType: Int,

    // 검수여부 표시용 값 - APPROVE, WRONG_REQUEST
    @SerializedName("inspState")
    val inspState: String? = null,

    // 검수 거절 메시지 정보
    @SerializedName("messageInfo")
    val messageInfo: MessageInfo? = null,

    /**
     * 다른 유저 피드 컨텐츠의 피드뱃지 노출 여부를 설정한다.
     * 본인 피드 컨텐츠는 미사용
     * 값: Y
     */
    @SerializedName("myFeedBadgeVisibleYn")
    val myFeedBadgeVisibleYn: String? = null


)
