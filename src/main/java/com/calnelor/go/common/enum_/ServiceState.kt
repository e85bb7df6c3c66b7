package com.calnelor.go.common.enum_

/**
 * Shares "lounge", "self" and "story" with ServiceSocialType; each enum resolves only through its
 * own getItem.
 */
enum class ServiceState(val value: String) {
    NONE(""),
    MATCH_TODAY("match_today"),//오늘의 이성카드
    MATCH_BEST("match_best"),//베스트 이성 프로필
    MATCH_AFTER("match_after"),//나중에 이성 프로필
    MATCH_REALTIME("match_realtime"),//실시간 접속 이성
    MATCH_NEARBY("match_nearby"),//내주변 이성 프로필
    LOUNGE("lounge"),//라운지
    SELF("self"),//셀프소개
    STORY("story"),//프로필스토리

    EVAL_GRADE("eval_grade"),//매력평가 Grade 내 프로필에 표시 여부
    CHAT("chat"),//채팅 설정 - 쪽지올때 채팅으로 오기

    RECEIVE_LIKE("receive_like"),//받은 좋아요
    INTEREST_USER("interest_user"),//관심있는 이성
    MATCH_OPEN_PROFILE("match_open_profile")//누구에게나 프로필 공개
    ;
    companion object {
        /**
         * Linear scan with exact, case-sensitive match; unmatched input gives NONE instead of
         * throwing.
         */
        fun getItem(value: String): ServiceState {
            ServiceState.values().forEach {
                if(it.value == value) {
                    return it
                }
            }
            return ServiceState.NONE
        }
    }
}
