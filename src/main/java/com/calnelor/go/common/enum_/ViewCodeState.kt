package com.calnelor.go.common.enum_

import androidx.annotation.StringRes
import com.calnelor.go.R

/**
 * Maps screen codes to title string resources. Some codes appear on more than one entry, and
 * getItem returns the first one declared, so later duplicates are never produced by lookup.
 */
enum class ViewCodeState(val viewCode: String, @StringRes val viewCodeTitle: Int) {
    NONE("", R.string.view_code_title_none),
    공지팝업_앱_업데이트("APPUP", R.string.view_code_title_appup),
    /* UI : Main(스플레쉬), 로그인 페이지*/
    StartActivity("UI", R.string.view_code_title_ui),
    /**
     * Uses the same title resource as 접근_권한_허용 even though the codes differ.
     */
    시작_화면("UIIA", R.string.view_code_title_uipp),
    접근_권한_허용("UIPP", R.string.view_code_title_uipp),
    비밀번호_찾기("ULFE", R.string.none),

    /* UJ : 회원가입*/
    서비스_정책_동의("UJSPA", R.string.view_code_title_ujspa),
    회원가입("UJJA", R.string.join_title),
    회원가입_본인인증("UJGAP", R.string.join_title),//W3C 본인 인증
    회원가입_본인인증_SMS("UUAS", R.string.sms_auth_title),//SMS 본인 인증
    회원가입_본인인증_CI("UUAPT", R.string.none),//CI 본인 인증

    /* UP : 프로필, (상세정보, 매력평가제외) */
    인증_셀카_촬영("UPPC", R.string.view_code_title_upp_1),//얼굴인증

    /* UM (1Depth) : 매칭 */
    오늘의_카드("UMTC", R.string.view_code_title_umtc),//오늘의카드
    이성_프로필_리스트("UMTG", R.string.view_code_title_umtc),//오늘의카드 이성 프로필 리스트 화면
    베스트_카드("UMBC", R.string.view_code_title_umbc),//베스트카드
    실시간_접속자("UMRT", R.string.view_code_title_umrtl),//실시간이성
    내주변_매치("UMNB", R.string.view_code_title_umnb),//내주변매치

    /* US : 라운지 (피드포함) */
    //USR : 라운지 리스트
    라운지_리스트("USRL", R.string.view_code_title_uspl),
    //USF : 라운지 피드 (좋아요, 댓글)
    피드_리스트("USFL", R.string.view_code_title_uspl),//라운지 피드 프로필 -> 라운지 리스트
    피드_상세("USFV", R.string.view_code_title_usmfv),//라운지 피드 프로필 -> 피드  1개
    /**
     * Suffixes such as "-8" or "_H" are part of the code; the whole string must match.
     */
    라운지_공지("USPV-8", R.string.view_code_title_uspv_8),
    //USP : 라운지 등록
    라운지_등록("USPW", R.string.none),//라운지 피드 등록페이지
    라운지_태그_선택화면("USPW-3", R.string.view_code_title_uspw_3),
    //USM : 피드
    피드("USFL", R.string.view_code_title_usmrl),
    내_피드_홈("USMRL_H", R.string.view_code_title_usmrl_h),
    내_피드_리스트("USMRL", R.string.view_code_title_usmrl),//내피드
    관심_피드_리스트("USMRI", R.string.view_code_title_usmri),//관심피드
    내_피드_상세("USMFV", R.string.view_code_title_usmfv),//내피드 상세
    //댓글 (게시판)
    받은_댓글("UFRR", R.string.view_code_title_ufrr),
    내_댓글("UFSR", R.string.view_code_title_ufsr),
    //USPM : 나의 라운지
    나의_라운지("USPM", R.string.view_code_title_uspm),
    관심_라운지("USPMB", R.string.view_code_title_uspmb),
    프로필_열람_신청("USPMO", R.string.view_code_title_uspmo),
    프로필_열람_신청자("USPOA", R.string.view_code_title_uspoa),
    셀프소개("USSL", R.string.view_code_title_ussl),
    셀프소개_상세("USSV", R.string.view_code_title_ussv),
    소셜_설정("USPF", R.string.social_party_setting_filter),
    /* UC : 채팅관련 */
    스토리("USTL", R.string.view_code_title_ustl),
    메시지("UCCL", R.string.view_code_title_uccl),
    메시지_상세("UCCR", R.string.view_code_title_uccr),
    받은_좋아요("UCRL", R.string.view_code_title_ucrl),
    노크("UCKC", R.string.view_code_title_uckc),
    나를_본_이성("UCPO", R.string.view_code_title_ucpo),
    관심있는_이성("UCIU", R.string.view_code_title_uciu),
    지나간_이성("UCAF", R.string.view_code_title_ucaf),

    /* UE : 매력평가 */
    매력평가("UEEG", R.string.view_code_title_ueeg),

    /* UP : 프로필 기본정보 (매력평가 제외) */
    //상세보기에서 내 프로필을 내가 본다.
    내_프로필_보기("UPPVM", R.string.view_code_title_uppvm),
    //타인 프로필 보기
    상대방_프로필_보기("UCPVU", R.string.view_code_title_ucpvu),
    //UPMPI : 프로필 기본정보
    프로필_기본정보("UPMPI", R.string.view_code_title_upmpi),
    인터뷰("UPIIE", R.string.view_code_title_upiie),

    /* UT : 스토어(하트충전, 내정보-하트충전, 하트이용내역, 패키지적용하기 관련)*/
    //스토어
    스토어("UTSI", R.string.view_code_title_utsh),
    //하트이용내역
    하트_이용내역("UTHHT", R.string.view_code_title_uthht),
    //UTGP : 보유중인 상품,  패키지 적용하기 관련
    보유_중인_상품("UTGPP", R.string.view_code_title_utgpp),

    /* UC : 이성취향, 설정 (상단 내이름 아래 아이콘 설정 임시등록), 공지사항(친구초대, 고객센터 등등)*/
    //이성 취향
    이상형_설정("UCMC", R.string.view_code_title_ucmc),
    //친구초대
    친구초대("UCIF", R.string.view_code_title_ucif),
    //차단하기
    지인_차단하기("UCBF", R.string.view_code_title_ucbf),
    휴대폰_전화번호_차단("UCBFP", R.string.view_code_title_ucbfp),
    직장_학교_지인_차단("UCBFE", R.string.setting_block_member_item_email_title),
    //신고하기
    프로필_신고하기("URRP", R.string.view_code_title_urrp),
    
    //계정관리
    설정("UCCM", R.string.view_code_title_uccm),
    계정_삭제("UCAD", R.string.setting_remove_account_title),
    //서비스 일시정지
    서비스_일시정지("UCSH", R.string.view_code_title_ucsh),
    //서비스 알람 설정
    서비스_알림_설정("UCNC", R.string.view_code_title_ucnc),
    //UU : 공용페이지, 공지사항, 이벤트, 고객센터 1:1문의

    이벤트_상세("UUEV", R.string.view_code_title_uuel),
    이벤트("UUEL", R.string.view_code_title_uuel),
    왈츠_가이드("UUNL", R.string.view_code_title_uunl),
    공지사항_상세("UUNV", R.string.view_code_title_uunl),
    자주하는_질문("UUFAQ", R.string.view_code_title_uufaq),
    고객센터("UUCM", R.string.view_code_title_uucm),
    고객센터_문의("UUCQL", R.string.view_code_title_uucql),
    공개_고객센터_문의("UUCEL", R.string.view_code_title_uucql),
    문의하기("UUCQV", R.string.view_code_title_uucqv),
    알림("UUNB", R.string.view_code_title_uunb),
    /**
     * Same code "UPNR" as 닉네임_등록 below; getItem("UPNR") returns this entry because it comes first.
     */
    프로필_등록("UPNR", R.string.view_code_title_upnc),
    
    /*상세페이지*/
    //닉네임
    닉네임_등록("UPNR", R.string.view_code_title_upnc),
    닉네임_수정("UPNC", R.string.none),
    //자기소개
    자기소개("UPISC", R.string.view_code_title_upisc),
    프로필_사진("UPPMC", R.string.view_code_title_uppmc),
    어필_앨범("UPPAC", R.string.view_code_title_uppac),
    이름("UPIC", R.string.view_code_title_upic),
    직업("UPJC", R.string.view_code_title_upjc),
    학력("UPEC", R.string.view_code_title_upec),
    결혼_이력("UPMHC", R.string.view_code_title_upmhc),
    연소득("UPAIC", R.string.view_code_title_upaic),
    /**
     * Shares "UPPC" with 인증_셀카_촬영, which is declared earlier, so getItem("UPPC") never returns
     * this entry.
     */
    보유자산("UPPC", R.string.view_code_title_uppc),
    성격("UPCC", R.string.view_code_title_upcc),
    집안자산("UPPPC", R.string.view_code_title_upppc),
    ;

    /**
     * Read-only alias; it returns exactly the viewCodeTitle resource id.
     */
    val titleResId: Int
        get() = viewCodeTitle

    companion object {
        /**
         * Exact, case-sensitive scan in declaration order where the first match wins and unknown
         * codes give NONE. Moving an entry above another with the same code changes what lookup
         * returns.
         */
        fun getItem(value: String): ViewCodeState {
            ViewCodeState.values().forEach {
                if(it.viewCode == value) {
                    return it
                }
            }
            return NONE
        }
    }
}
