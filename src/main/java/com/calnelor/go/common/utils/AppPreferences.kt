/*
 * Keeps the app's small persisted state in one private SharedPreferences file: one-time guide and
 * dialog flags, texts and limits saved for later screens, notification times, login credentials, a
 * JSON cache of profile input values and per-chat counters. Each value has a private key constant
 * and a getter and setter pair. The getter reads with a fixed default. The setter writes through
 * its own editor with apply(), so the in-memory value changes at once while the disk write happens
 * later. The store is opened once, through the application singleton, when the object is first
 * touched. A few values span more than one key: loginKey bundles three entries, the profile cache
 * rewrites one JSON map on every insert, and initSharePreference wipes every key at once.
 */
package com.calnelor.go.common.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.calnelor.go.app.WaltzApplication
import com.calnelor.go.common.enum_.GenderType
import com.calnelor.go.common.enum_.LoginType
import com.calnelor.go.common.enum_.SocialConnectionType
import com.calnelor.go.domain.model.vo.LoginKeyVo
import com.calnelor.go.domain.model.vo.ProfileItem
import com.calnelor.go.presentation.view.profile.fragment_new.BaseProfileFragment

/**
 * As a Kotlin object it holds a single SharedPreferences handle that every caller shares; there is
 * no file per account, so after a change of user the earlier values stay readable until they are
 * overwritten or cleared.
 */
object AppPreferences {

    /**
     * Changing this name or the mode below opens a different file, and every getter would then
     * return its default.
     */
    private const val NAME = "com.calnelor.go"
    private const val MODE = Context.MODE_PRIVATE
    /**
     * Resolved during object initialisation, so the application instance has to be available
     * before any member of AppPreferences is first used.
     */
    private val preferences: SharedPreferences =
        WaltzApplication.instance.getSharedPreferences(NAME, MODE)

    /**
     * The key string matches the constant's name; the getter below can reuse that name because one
     * is a property and the other a function.
     */
    private const val isClickSettingActivityAutoMatchItem = "isClickSettingActivityAutoMatchItem"
    /**
     * Like every setter here it returns the Unit from apply(); the next read sees the new value at
     * once, even though the write to disk is deferred.
     */
    fun setClickSettingActivityAutoMatchItem(value: Boolean) = preferences.edit().putBoolean(
        isClickSettingActivityAutoMatchItem, value
    ).apply()

    /**
     * False until set, so a fresh install or a cleared store reads as not clicked yet.
     */
    fun isClickSettingActivityAutoMatchItem() =
        preferences.getBoolean(isClickSettingActivityAutoMatchItem, false)


    private const val currentAddFeedRewardState = "currentAddFeedRewardState"
    /**
     * Passing null removes the key, so the getter then returns its null default again.
     */
    fun setCurrentAddFeedRewardState(value: String?) = preferences.edit().putString(
        currentAddFeedRewardState, value
    ).apply()

    /**
     * Unlike most String getters here it has a null default and no !!, so callers must handle
     * null.
     */
    fun getCurrentAddFeedRewardState() =
        preferences.getString(currentAddFeedRewardState, null)


    private const val REPEAT_AD_VIDEO_COUNT = "repeatAdVideoCount"
    fun setRepeatAdVideoCount(count: Int) = preferences.edit().putInt(REPEAT_AD_VIDEO_COUNT, count).apply()
    /**
     * Returns 1, not 0, when nothing has been stored.
     */
    fun getRepeatAdVideoCount() = preferences.getInt(REPEAT_AD_VIDEO_COUNT, 1)

    private const val APP_AUTH_GUIDE_VIEW_VISIBLE_YN = "appAuthGuideViewVisibleYn"
    /**
     * Default shared by this flag and the intro guide flag; the setters accept any string, and
     * nothing here limits the stored value to y or n.
     */
    private const val APP_AUTH_GUIDE_VIEW_VISIBLE_YN_N = "n"
    fun setAppAuthGuideViewVisibleYn(appAuthGuideViewVisibleYn: String) = preferences.edit().putString(
        APP_AUTH_GUIDE_VIEW_VISIBLE_YN, appAuthGuideViewVisibleYn
    ).apply()

    /**
     * The !! cannot fire for an absent key, because getString returns the non-null default then;
     * the same holds for the other getters below that pass a non-null default.
     */
    fun getAppAuthGuideViewVisibleYn() = preferences.getString(
        APP_AUTH_GUIDE_VIEW_VISIBLE_YN, APP_AUTH_GUIDE_VIEW_VISIBLE_YN_N
    )!!


    private const val APP_INTRO_GUIDE_VIEW_VISIBLE_YN = "appIntroGuideViewVisibleYn"
    // 첫 인트로 가이드 화원인지 여부.
    fun setAppIntroGuideViewVisibleYn(appIntroGuideViewVisibleYn: String) = preferences.edit().putString(
        APP_INTRO_GUIDE_VIEW_VISIBLE_YN, appIntroGuideViewVisibleYn
    ).apply()

    /**
     * Uses the auth guide flag's default constant, so both flags read "n" until they are set.
     */
    fun getAppIntroGuideViewVisibleYn() = preferences.getString(
        APP_INTRO_GUIDE_VIEW_VISIBLE_YN, APP_AUTH_GUIDE_VIEW_VISIBLE_YN_N
    )!!


    private const val LOGO_BOTTOM_MESSAGE = "logoBottomMessage"
    // 메인 노출 로고 데이터
    fun setLogoBottomMessage(content: String) = preferences.edit().putString(
        LOGO_BOTTOM_MESSAGE, content
    ).apply()

    /**
     * Empty string until a message has been stored.
     */
    fun getLogoBottomMessage() = preferences.getString(LOGO_BOTTOM_MESSAGE, "")!!


    private const val IS_SHOW_VIDEO = "isShowInitVideo"
    // 비디오 다시 보지 않기 선택 여부. ( 소개 광고 영상 )
    fun setShowInitVideo(isShow: Boolean) = preferences.edit().putBoolean(
        IS_SHOW_VIDEO, isShow
    ).apply()

    /**
     * False until set.
     */
    fun isShowInitVideo() = preferences.getBoolean(IS_SHOW_VIDEO, false)


    private const val SUCCESS_CONNECTION_SOCKET = "successConnectionSocket"
    // 소켓 연결 이력
    fun setSuccessConnectionSocket(successConnectionSocket: Int) = preferences.edit().putInt(
        SUCCESS_CONNECTION_SOCKET, successConnectionSocket
    ).apply()

    /**
     * Returns -1 when nothing was stored, which lets callers tell an unset history apart from a
     * stored 0.
     */
    fun getSuccessConnectionSocket() = preferences.getInt(SUCCESS_CONNECTION_SOCKET, -1)


    private const val IS_SHOW_GUIDE_SHOW_NOTICE = "isShowGuideShowNotice"
    fun setShowGuideShowNotice(isShow: Boolean) = preferences.edit().putBoolean(
        IS_SHOW_GUIDE_SHOW_NOTICE, isShow
    ).apply()

    /**
     * False until set.
     */
    fun isShowGuideShowNotice() = preferences.getBoolean(IS_SHOW_GUIDE_SHOW_NOTICE, false)

    private const val IS_SHOW_FIRST_LIKE_CLICK = "isShowFirstLikeClick"
    fun setShowFirstLikeClick(isShow: Boolean) = preferences.edit().putBoolean(
        IS_SHOW_FIRST_LIKE_CLICK, isShow
    ).apply()

    /**
     * False until set.
     */
    fun isShowFirstLikeClick() = preferences.getBoolean(IS_SHOW_FIRST_LIKE_CLICK, false)

    private const val PROFILE_CLOSE_NSCORE_BAR_POPUP_YN = "profileCloseNscoreBarPopupYn"

    // 공개는 끌 수 있다는 팝업을 닫았는지 여부
    fun setProfileCloseNscoreBarPopupYn(profileCloseNscoreBarPopupYn: String) = preferences.edit()
        .putString(PROFILE_CLOSE_NSCORE_BAR_POPUP_YN, profileCloseNscoreBarPopupYn).apply()

    /**
     * Returns "n" until a value is stored.
     */
    fun getProfileCloseNscoreBarPopupYn() =
        preferences.getString(PROFILE_CLOSE_NSCORE_BAR_POPUP_YN, "n")!!

    // 본인인증 국가 타입
    private const val CERT_NATION_TYPE = "certNationType"
    fun setCertNationType(type: String) = preferences.edit().putString(CERT_NATION_TYPE, type).apply()
    /**
     * Returns "1" when unset; the string comes back exactly as stored, with no check against a
     * list of known types.
     */
    fun getCertNationType() = preferences.getString(CERT_NATION_TYPE, "1")!!

    // 시작 화면 인트로 메시지
    private const val START_INTRO_MESSAGE = "startIntroMessage"
    fun setStartIntroMessage(content: String) = preferences.edit()
        .putString(START_INTRO_MESSAGE, content).apply()

    /**
     * The explicit String return type is safe to declare because the default is non-null.
     */
    fun getStartIntroMessage(): String = preferences.getString(START_INTRO_MESSAGE, "")!!

    // 메뉴 버전
    private const val MENU_VERSION = "menuVersion"
    fun setMenuVersion(menuVersion: String) = preferences.edit().putString(
        MENU_VERSION, menuVersion).apply()

    /**
     * Empty string until a version has been stored; the value is compared nowhere in this object.
     */
    fun getMenuVersion() = preferences.getString(MENU_VERSION, "")!!

    // 리스트 표시 여부
    private const val RCV_LIST_VISIBLE_YN = "rcvListVisibleYn"
    fun setRcvListVisibleYn(rcvListVisibleYn: String) = preferences.edit()
            .putString(RCV_LIST_VISIBLE_YN, rcvListVisibleYn).apply()

    /**
     * Lists start visible: "y" comes back until a value is stored.
     */
    fun getRcvListVisibleYn() = preferences.getString(RCV_LIST_VISIBLE_YN, "y")!!

    private const val SEND_LIST_VISIBLE_YN = "sendListVisibleYn"
    fun setSendListVisibleYn(sendListVisibleYn: String) = preferences.edit()
            .putString(SEND_LIST_VISIBLE_YN, sendListVisibleYn).apply()
    /**
     * Same rule as the rcv list flag, under its own key.
     */
    fun getSendListVisibleYn() = preferences.getString(SEND_LIST_VISIBLE_YN, "y")!!

    // 공개 리스트 상단 노출 문구
    private const val RCV_TOP_COMMENT = "rcvTopComment"
    fun setRcvTopComment(rcvTopComment: String) = preferences.edit()
            .putString(RCV_TOP_COMMENT, rcvTopComment).apply()
    /**
     * Empty string when no text has been stored.
     */
    fun getRcvTopComment() = preferences.getString(RCV_TOP_COMMENT, "")!!

    private const val SEND_TOP_COMMENT = "sendTopComment"
    fun setSendTopComment(sendTopComment: String) = preferences.edit()
            .putString(SEND_TOP_COMMENT, sendTopComment).apply()
    /**
     * Empty string when no text has been stored.
     */
    fun getSendTopComment() = preferences.getString(SEND_TOP_COMMENT, "")!!

    // 노크 리스트 표시 여부
    private const val KNOCK_RCV_LIST_VISIBLE_YN = "knockRcvListVisibleYn"
    /**
     * The knock list values use keys separate from the rcv and send values above, so changing one
     * pair leaves the other as it was.
     */
    fun setKnockRcvListVisibleYn(rcvListVisibleYn: String) = preferences.edit()
        .putString(KNOCK_RCV_LIST_VISIBLE_YN, rcvListVisibleYn).apply()

    /**
     * Returns "y" until set.
     */
    fun getKnockRcvListVisibleYn() = preferences.getString(KNOCK_RCV_LIST_VISIBLE_YN, "y")!!

    private const val KNOCK_SEND_LIST_VISIBLE_YN = "knockSendListVisibleYn"
    fun setKnockSendListVisibleYn(sendListVisibleYn: String) = preferences.edit()
        .putString(KNOCK_SEND_LIST_VISIBLE_YN, sendListVisibleYn).apply()

    /**
     * Returns "y" until set.
     */
    fun getKnockSendListVisibleYn() = preferences.getString(KNOCK_SEND_LIST_VISIBLE_YN, "y")!!

    // 노크 리스트 상단 노출 문구
    private const val KNOCK_RCV_TOP_COMMENT = "knockRcvTopComment"
    fun setKnockRcvTopComment(rcvTopComment: String) = preferences.edit()
        .putString(KNOCK_RCV_TOP_COMMENT, rcvTopComment).apply()

    /**
     * Empty string until set.
     */
    fun getKnockRcvTopComment() = preferences.getString(KNOCK_RCV_TOP_COMMENT, "")!!

    private const val KNOCK_SEND_TOP_COMMENT = "knockSendTopComment"
    fun setKnockSendTopComment(sendTopComment: String) = preferences.edit()
        .putString(KNOCK_SEND_TOP_COMMENT, sendTopComment).apply()

    /**
     * Empty string until set.
     */
    fun getKnockSendTopComment() = preferences.getString(KNOCK_SEND_TOP_COMMENT, "")!!

    private const val IS_SHOW_DIALOG_SOME_SHOW_NOTICE_EDUCATION = "isShowDialogSomeShowNoticeEducation"
    // 교육사항 정보 일부 공개 다이얼로그 보였는지 여부.
    fun setShowDialogSomeShowNoticeEducation(isShow: Boolean) = preferences.edit().putBoolean(
        IS_SHOW_DIALOG_SOME_SHOW_NOTICE_EDUCATION, isShow).apply()

    /**
     * False until the dialog has been recorded as shown.
     */
    fun isShowDialogSomeShowNoticeEducation() = preferences.getBoolean(IS_SHOW_DIALOG_SOME_SHOW_NOTICE_EDUCATION, false)

    private const val IS_SHOW_DIALOG_SOME_SHOW_NOTICE_JOB = "isShowDialogSomeShowNoticeJob"  // 직업공개
    // 직업 정보 일부 공개 다이얼로그 보였는지 여부.
    fun setShowDialogSomeShowNoticeJob(isShow: Boolean) = preferences.edit().putBoolean(
        IS_SHOW_DIALOG_SOME_SHOW_NOTICE_JOB, isShow).apply()

    /**
     * False until the dialog has been recorded as shown.
     */
    fun isShowDialogSomeShowNoticeJob() = preferences.getBoolean(IS_SHOW_DIALOG_SOME_SHOW_NOTICE_JOB, false)


    private const val SHOW_PROFILE_DETAIL_LIKE_COUNT = "showProfileDetailLikeCount"
    // 프로파일 상세보기 화면에서 화살표 좌측 스와이프한 횟수
    fun setShowProfileDetailLikeCount(count: Int) = preferences.edit().putInt(
        SHOW_PROFILE_DETAIL_LIKE_COUNT, count
    ).apply()

    /**
     * There is no increment method: a caller adds to the value read here and stores the sum with
     * the setter. It starts at 0.
     */
    fun getShowProfileDetailLikeCount() = preferences.getInt(SHOW_PROFILE_DETAIL_LIKE_COUNT, 0)

    private const val SHOW_PROFILE_DETAIL_PASS_COUNT = "showProfileDetailPassCount"
    // 프로파일 상세보기 화면에서 화살표 우측 스와이프한 횟수
    fun setShowProfileDetailPassCount(count: Int) = preferences.edit().putInt(SHOW_PROFILE_DETAIL_PASS_COUNT, count).apply()
    /**
     * Same read-then-store counting as the like count, starting at 0.
     */
    fun getShowProfileDetailPassCount() = preferences.getInt(SHOW_PROFILE_DETAIL_PASS_COUNT, 0)


    private const val SHOW_PROFILE_DETAIL_REJECT_COUNT = "showProfileDetailRejectCount"
    // 프로파일 상세보기 화면에서 거절 한 횟수
    fun setShowProfileDetailRejectCount(count: Int) = preferences.edit().putInt(SHOW_PROFILE_DETAIL_REJECT_COUNT, count).apply()
    /**
     * Same read-then-store counting, starting at 0.
     */
    fun getShowProfileDetailRejectCount() = preferences.getInt(SHOW_PROFILE_DETAIL_REJECT_COUNT, 0)

    // 프로파일 좋아요 가이드 보았는지 여부
    private const val isShowProfileFavourClickGuide = "isShowProfileFavourClickGuide"
    /**
     * The flag passed in is stored as is under the favour guide key; true makes
     * isShowProfileFavourClickGuide return true.
     */
    fun setShowProfileFavourClickGuide(isCloseRequest: Boolean) = preferences.edit()
        .putBoolean(isShowProfileFavourClickGuide, isCloseRequest).apply()

    fun isShowProfileFavourClickGuide() = preferences.getBoolean(isShowProfileFavourClickGuide, false)

    // 평가외적 가이드를 보았는지 여부
    private const val IS_SHOW_DIALOG_EVAL_DEC = "isShowDialogEvalDec"
    fun setShowDialogEvalDec(isShow: Boolean) = preferences.edit().putBoolean(IS_SHOW_DIALOG_EVAL_DEC, isShow).apply()
    /**
     * False until set.
     */
    fun isShowDialogEvalDec() = preferences.getBoolean(IS_SHOW_DIALOG_EVAL_DEC, false)

    // 로그인 - 회원가입 화면 > 광고 영상 url
    private const val LOGIN_JOIN_AD_VIDEO_URL = "loginJoinAdVideoUrl"
    fun setLoginJoinAdVideoUrl(value: String) = preferences.edit().putString(LOGIN_JOIN_AD_VIDEO_URL, value).apply()
    /**
     * Uses ?: "" instead of !!; for an absent key both give the same empty string.
     */
    fun getLoginJoinAdVideoUrl()= preferences.getString(LOGIN_JOIN_AD_VIDEO_URL, "") ?: ""

    // 인스톨 리퍼러
    private const val installReferrer = "installReferrer"
    fun setInstallReferrer(value: String) = preferences.edit().putString(installReferrer, value).apply()
    /**
     * Empty string when no referrer has been stored.
     */
    fun getInstallReferrer() = preferences.getString(installReferrer, "")!!

    // 유저 하트
    private const val USER_HEART_QTY = "userHeartQty"
    /**
     * The heart count is kept as a string with default "0"; callers must parse it to use it as a
     * number.
     */
    fun getUserHeartQty() = preferences.getString(USER_HEART_QTY, "0")!!
    fun setUserHeartQty(value: String) = preferences.edit()
        .putString(USER_HEART_QTY, value).apply()


    // 고객이 받은 좋아요 관련 마지막 수신 노티 유입 시간 (밀리세컨)
    private const val UCCL_NOTI_DATE_MS = "ucclNotifyDateMs"
    /**
     * Times are kept as strings; an empty string means no time was recorded, so callers check for
     * it before parsing.
     */
    fun getUcclNotifyDateMs() = preferences.getString(UCCL_NOTI_DATE_MS, "")!!
    fun setUcclNotifyDateMs(value: String) = preferences.edit().putString(UCCL_NOTI_DATE_MS, value).apply()

    // 고객이 누른 좋아요 관련 마지막 수신 노티 유입 시간 (밀리세컨)
    private const val UCRL_NOTI_DATE_MS = "ucrlNotifyDateMs"
    /**
     * Same string storage as the other notify times, empty when unset.
     */
    fun getUcrlNotifyDateMs() = preferences.getString(UCRL_NOTI_DATE_MS, "")!!
    fun setUcrlNotifyDateMs(value: String) = preferences.edit().putString(UCRL_NOTI_DATE_MS, value).apply()

    // 프로파일 재심사 관련 마지막 수신 노티 유입 시간 (밀리세컨)
    private const val UCIU_NOTI_DATE_MS = "uciuNotifyDateMs"
    /**
     * Same string storage as the other notify times, empty when unset.
     */
    fun getUciuNotifyDateMs() = preferences.getString(UCIU_NOTI_DATE_MS, "")!!
    fun setUciuNotifyDateMs(value: String) = preferences.edit()
        .putString(UCIU_NOTI_DATE_MS, value).apply()

    // 매칭 임박 공지 관련 마지막 수신 노티 유입 시간 (밀리세컨)
    private const val UUNB_NOTI_DATE_MS = "uunbNotifyDateMs"
    /**
     * Same string storage as the other notify times, empty when unset.
     */
    fun getUunbNotifyDateMs() = preferences.getString(UUNB_NOTI_DATE_MS, "")!!
    fun setUunbNotifyDateMs(value: String) = preferences.edit()
        .putString(UUNB_NOTI_DATE_MS, value).apply()

    // 앱 재실행 공지 관련 마지막 수신 노티 유입 시간 (밀리세컨)
    private const val restartNotifyDateMs = "restartNotifyDateMs"
    /**
     * Same string storage as the other notify times, empty when unset.
     */
    fun getRestartNotifyDateMs() = preferences.getString(restartNotifyDateMs, "")!!
    fun setRestartNotifyDateMs(value: String) = preferences.edit()
        .putString(restartNotifyDateMs, value).apply()


    // 서비스 앱이 완전 종료된상태에서 노티 탭했는지 여부
    // 앱이 백그라운드 상태에서 탭했으나, 완전히 종료된상태에서 푸시 탭임을 식별하기 위한 용도로 사용
    private const val isPushRestartBackground = "isPushRestartBackground"
    /**
     * False until set.
     */
    fun isPushRestartBackground() = preferences.getBoolean(isPushRestartBackground, false)
    fun setPushRestartBackground(value: Boolean) = preferences.edit()
        .putBoolean(isPushRestartBackground, value).apply()

    // 앱 처음 입장 여부
    private const val isFirstStartApp = "isFirstStartApp"
    /**
     * Defaults to true, the reverse of most flags here, so a fresh install or a store wiped by
     * initSharePreference reads as a first start until setFirstStartApp(false) is called.
     */
    fun isFirstStartApp() = preferences.getBoolean(isFirstStartApp, true)
    fun setFirstStartApp(value: Boolean) = preferences.edit().putBoolean(isFirstStartApp, value).apply()

    // 알림 권한 허용 여부 묻는 다이얼로그를 최초 노출했는지 여부
    private const val isAskNotifyPermissionShowDialog = "isAskNotifyPermissionShowDialog"
    /**
     * False until the dialog has been recorded as shown.
     */
    fun isAskNotifyPermissionShowDialog() = preferences.getBoolean(isAskNotifyPermissionShowDialog, false)
    fun setAskNotifyPermissionShowDialog(value: Boolean) = preferences.edit()
        .putBoolean(isAskNotifyPermissionShowDialog, value).apply()

    // 언어 설정
    private const val resourceLanguage = "resourceLanguage"
    /**
     * Empty string when no language has been chosen.
     */
    fun getResourceLanguage() = preferences.getString(resourceLanguage, "")!!
    fun setResourceLanguage(value: String) = preferences.edit().putString(resourceLanguage, value).apply()

    // 푸시 수신 메시지 아이디
    private const val pushMessageId = "pushMessageId"
    /**
     * Empty string until an id has been stored.
     */
    fun getPushMessageId() = preferences.getString(pushMessageId, "")!!
    fun setPushMessageId(value: String) = preferences.edit().putString(pushMessageId, value).apply()

    // 로그인 타입
    private const val loginType = "loginType"
    /**
     * An absent key and a stored empty string both give null; any other string is handed to
     * LoginType.getItem.
     */
    fun getLoginType(): LoginType? {
        val value = preferences.getString(loginType, "")!!
        if (value.isEmpty()) return null
        return LoginType.getItem(value)
    }
    /**
     * A null type stores null, which SharedPreferences treats as removing the key, so getLoginType
     * then returns null.
     */
    fun setLoginType(value: LoginType?) = preferences.edit().putString(loginType, value?.value).apply()

    // 읽지 않은 메시지 있는지 여부
    private const val hasNewMsg = "hasNewMsg"
    /**
     * False until set.
     */
    fun getHasNewMsg() = preferences.getBoolean(hasNewMsg, false)
    fun setHasNewMsg(value: Boolean) = preferences.edit().putBoolean(hasNewMsg, value).apply()

    // 애플 리프레쉬 토큰
    private const val appleRefreshToken = "appleRefreshToken"
    /**
     * Empty string when no token has been stored.
     */
    fun getAppleRefreshToken() = preferences.getString(appleRefreshToken, "")!!
    fun setAppleRefreshToken(value: String) = preferences.edit().putString(appleRefreshToken, value).apply()

    // 고객상담 Email
    private const val customerHelpEmail = "customerHelpEmail"
    /**
     * Empty string until set.
     */
    fun getCustomerHelpEmail() = preferences.getString(customerHelpEmail, "")!!
    fun setCustomerHelpEmail(value: String) = preferences.edit().putString(customerHelpEmail, value).apply()

    // 헬프데스크 텍스트
    private const val customerHelpDeskText = "customerHelpDeskText"
    /**
     * Empty string until set.
     */
    fun getCustomerHelpDeskText() = preferences.getString(customerHelpDeskText, "")!!
    fun setCustomerHelpDeskText(value: String) = preferences.edit().putString(customerHelpDeskText, value).apply()

    // 구글 스토어 설치 확인
    private const val googleStore = "googleStore"
    /**
     * Empty string until set.
     */
    fun getGoogleStore() = preferences.getString(googleStore, "")!!
    fun setGoogleStore(value: String) = preferences.edit().putString(googleStore, value).apply()
    
    // 이전 사용자 아이디
    private const val beForeUserId = "beForeUserId"
    /**
     * Empty string until set.
     */
    fun getBeForeUserId() = preferences.getString(beForeUserId, "")!!
    fun setBeForeUserId(value: String) = preferences.edit().putString(beForeUserId, value).apply()

    // 홈 카드 블러 해제 성공한 시간
    private const val refreshCardBlurTime = "refreshCardBlurTime"
    /**
     * Returns -1 when no time was stored, which sets it apart from any non-negative stored time.
     */
    fun getRefreshCardBlurTime() = preferences.getLong(refreshCardBlurTime, -1)
    fun setRefreshCardBlurTime(value: Long) = preferences.edit().putLong(refreshCardBlurTime, value).apply()

    // 광고 성과 수집 동의 알리미 노출 횟수
    private const val showAskShowSystemAlarmDialogCount = "showAskShowSystemAlarmDialogCount"
    /**
     * Starts at 0; callers raise it by reading and storing the new count.
     */
    fun getShowAskShowSystemAlarmDialogCount() = preferences.getInt(showAskShowSystemAlarmDialogCount, 0)
    fun setShowAskShowSystemAlarmDialogCount(value: Int) = preferences.edit().putInt(showAskShowSystemAlarmDialogCount, value).apply()

    // 메인 화면의 스토어 이용권 >
    private const val isCloseRequestClickStoreHistoryBtn = "isCloseRequestClickStoreHistoryBtn"
    fun setCloseRequestClickStoreHistoryBtn(isCloseRequest: Boolean) = preferences.edit().putBoolean(isCloseRequestClickStoreHistoryBtn, isCloseRequest).apply()
    /**
     * False until set, as are the other close flags that follow.
     */
    fun isCloseRequestClickStoreHistoryBtn() = preferences.getBoolean(isCloseRequestClickStoreHistoryBtn, false)

    // 프로파일 공개 요청 현재 카드라면 바텀 다이얼로그의 공개 버튼을 게정 설정 > 프로필이라고 설명하는 블러 화면 보았는지 여부
    private const val isCloseRequestOpenProfileNotice = "isCloseRequestOpenProfileNotice"
    fun setCloseRequestOpenProfileNotice(isCloseRequest: Boolean) = preferences.edit().putBoolean(isCloseRequestOpenProfileNotice, isCloseRequest).apply()
    /**
     * False until set.
     */
    fun isCloseRequestOpenProfileNotice() = preferences.getBoolean(isCloseRequestOpenProfileNotice, false)

    // 평가외적 공개 요청 현재 카드라면 바텀 다이얼로그의 공개 버튼을 게정 설정 > 평가외적이라고 설명하는 블러 화면 보았는지 여부
    private const val isCloseConfirmProfileNotice = "isCloseConfirmProfileNotice"
    fun setCloseConfirmProfileNotice(isCloseRequest: Boolean) = preferences.edit().putBoolean(isCloseConfirmProfileNotice, isCloseRequest).apply()
    /**
     * False until set.
     */
    fun isCloseConfirmProfileNotice() = preferences.getBoolean(isCloseConfirmProfileNotice, false)

    // 관심 목록의 공개블러 처리된 하트를 눌렀을 경우, 내 프로필 공개여부에 따라 노출 한 문구
    private const val isCloseReceiveLikeNotice = "isCloseReceiveLikeNotice"
    fun setCloseReceiveLikeNotice(isCloseRequest: Boolean) = preferences.edit().putBoolean(isCloseReceiveLikeNotice, isCloseRequest).apply()
    /**
     * False until set.
     */
    fun isCloseReceiveLikeNotice() = preferences.getBoolean(isCloseReceiveLikeNotice, false)

    // 내 선택 목록 텍스트 배너 me / 나의 선택 공지 닫았는지 여부
    private const val isCloseTextBannerMyBookmarkNotice = "isCloseTextBannerMyBookmarkNotice"
    fun setCloseTextBannerMyBookmarkNotice(isCloseRequest: Boolean) = preferences.edit().putBoolean(isCloseTextBannerMyBookmarkNotice, isCloseRequest).apply()
    /**
     * False until set.
     */
    fun isCloseTextBannerMyBookmarkNotice() = preferences.getBoolean(isCloseTextBannerMyBookmarkNotice, false)

    // 프로필 공개 요청 현재 카드라면 바텀 다이얼로그의 업그레이드를 게정 설정 > 프로필 이라고 설명하는 블러 화면 보았는지 여부
    private const val isCloseTextBannerMyReqOpenNotice = "isCloseTextBannerMyReqOpenNotice"
    fun setCloseTextBannerMyReqOpenNotice(value: Boolean) = preferences.edit().putBoolean(isCloseTextBannerMyReqOpenNotice, value).apply()
    /**
     * False until set.
     */
    fun isCloseTextBannerMyReqOpenNotice() = preferences.getBoolean(isCloseTextBannerMyReqOpenNotice, false)

    // 받은좋아요 리스트 관심 행동 선택 -> 하트선택 보기 / 랜덤추천으로 바로가기 / 프로필 업그레이드 어드바이스 보았는지 여부.
    private const val isShowReceiveLikeAdvice = "isShowReceiveLikeAdvice"
    fun setShowReceiveLikeAdvice(value: Boolean) = preferences.edit().putBoolean(isShowReceiveLikeAdvice, value).apply()
    /**
     * False until set.
     */
    fun isShowReceiveLikeAdvice() = preferences.getBoolean(isShowReceiveLikeAdvice, false)

    private const val EMAIL = "email"
    fun setEmail(value: String) = preferences.edit().putString(EMAIL, value).apply()
    /**
     * Empty string until set.
     */
    fun getEmail() = preferences.getString(EMAIL, "")!!

    private const val GENDER = "gender"
    /**
     * Stores the enum's value string, which getGender passes back to GenderType.getItem.
     */
    fun setGender(value: GenderType) = preferences.edit().putString(GENDER, value.value).apply()
    /**
     * With the key absent an empty string goes to GenderType.getItem; what comes back in that case
     * is decided by GenderType.
     */
    fun getGender() = GenderType.getItem(preferences.getString(GENDER, "")!!)

    // 국가코드
    private const val nationCode = "nationCode"
    /**
     * Empty string until set.
     */
    fun getNationCode() = preferences.getString(nationCode,"")!!
    fun setNationCode(value: String) = preferences.edit().putString(nationCode, value).apply()

    private const val introduceMinCharNum = "introduceMinCharNum"
    fun setIntroduceMinCharNum(value: String) = preferences.edit().putString(introduceMinCharNum, value).apply()
    /**
     * Returns "50" when nothing is stored; the value stays a string, so callers convert it before
     * comparing it with a length.
     */
    fun getIntroduceMinCharNum() = preferences.getString(introduceMinCharNum, "50")!!

    // 프로필 사진 업데이트시 최소 height px
    private const val profilePhotoMinHeightSize = "profilePhotoMinHeightSize"
    fun setProfilePhotoMinHeightSize(value: String) = preferences.edit().putString(profilePhotoMinHeightSize, value).apply()
    /**
     * Returns "460" when nothing is stored, as a string that callers convert to a number.
     */
    fun getProfilePhotoMinHeightSize() = preferences.getString(profilePhotoMinHeightSize, "460")!!

    // 프로필 사진 업데이트시 최소 width px
    private const val profilePhotoMinWidthSize = "profilePhotoMinWidthSize"
    fun setProfilePhotoMinWidthSize(value: String) = preferences.edit().putString(profilePhotoMinWidthSize, value).apply()
    /**
     * Returns "368" when nothing is stored, as a string that callers convert to a number.
     */
    fun getProfilePhotoMinWidthSize() = preferences.getString(profilePhotoMinWidthSize, "368")!!

    // 프로필 사진 업데이트시 사이즈 확인 메시지
    private const val profilePhotoMinSizeMessage = "profilePhotoMinSizeMessage"
    fun setProfilePhotoMinSizeMessage(value: String) = preferences.edit().putString(profilePhotoMinSizeMessage, value).apply()
    /**
     * Empty string when no message has been stored.
     */
    fun getProfilePhotoMinSizeMessage() = preferences.getString(profilePhotoMinSizeMessage, "")!!

    // 프로필 사진 웹포 변환 기본 사이즈
    private const val profilePhotoWebpConversionBaseSize = "profilePhotoWebpConversionBaseSize"
    fun setProfilePhotoWebpConversionBaseSize(value: String) = preferences.edit().putString(profilePhotoWebpConversionBaseSize, value).apply()
    /**
     * Returns "200" when nothing is stored.
     */
    fun getProfilePhotoWebpConversionBaseSize() = preferences.getString(profilePhotoWebpConversionBaseSize, "200")!!

    // 프로필 사진 웹포 변환 기본 할주율
    private const val profilePhotoWebpQty = "profilePhotoWebpQty"
    fun setProfilePhotoWebpQty(value: String) = preferences.edit().putString(profilePhotoWebpQty, value).apply()
    /**
     * Returns "90" when nothing is stored.
     */
    fun getProfilePhotoWebpQty() = preferences.getString(profilePhotoWebpQty, "90")!!

    // 좋아요 유효기간
    private const val connectionPolicyLikeExpireDay = "connectionPolicyLikeExpireDay"
    fun setConnectionPolicyLikeExpireDay(value: String) = preferences.edit().putString(connectionPolicyLikeExpireDay, value).apply()
    /**
     * Returns "7" when nothing is stored.
     */
    fun getConnectionPolicyLikeExpireDay() = preferences.getString(connectionPolicyLikeExpireDay, "7")!!

    // 아이피 국가접속확인
    private const val tIpYn = "tIpYn"
    fun setTIpYn(value: String) = preferences.edit().putString(tIpYn, value).apply()
    /**
     * Empty string until set.
     */
    fun getTIpYn() = preferences.getString(tIpYn, "")!!

    // 회원가입 인증 타입
    private const val joinAuthType = "joinAuthType"
    fun setJoinAuthType(value: String) = preferences.edit().putString(joinAuthType, value).apply()
    /**
     * Empty string until set.
     */
    fun getJoinAuthType() = preferences.getString(joinAuthType, "")!!

    // IP 접속 국가 코드
    private const val ipBaseNationCode = "ipBaseNationCode"
    fun setIpBaseNationCode(value: String) = preferences.edit().putString(ipBaseNationCode, value).apply()
    /**
     * Empty string until set.
     */
    fun getIpBaseNationCode() = preferences.getString(ipBaseNationCode, "")!!

    // 폰 번호 국가 코드
    private const val phonenoNationCode = "phonenoNationCode"
    fun setPhonenoNationCode(value: String) = preferences.edit().putString(phonenoNationCode, value).apply()
    /**
     * Empty string until set.
     */
    fun getPhonenoNationCode() = preferences.getString(phonenoNationCode, "")!!

    /**
     * These four keys form the credential group: socialType stands alone, while the last three are
     * read and written together through loginKey.
     */
    private const val socialType = "socialType"
    private const val USER_ID = "userId"
    private const val JWT_ID = "jwtId"
    private const val PRIVATE_KEY = "privateKey"

    /**
     * Null removes the key, so getSocialConnectionType then returns null.
     */
    fun setSocialConnectionType(value: SocialConnectionType?) = preferences.edit().putString(socialType, value?.value).apply()
    /**
     * Same mapping as getLoginType: an absent or empty value gives null, and anything else goes to
     * SocialConnectionType.getItem.
     */
    fun getSocialConnectionType(): SocialConnectionType? {
        val value = preferences.getString(socialType, "")!!
        if (value.isEmpty()) return null
        return SocialConnectionType.getItem(value)
    }

    /**
     * The getter returns null unless all three entries exist: each ?: return null leaves the
     * getter at the first missing one, so a partly stored key never yields a LoginKeyVo. With
     * userId and jwtId stored but privateKey absent, the result is null.
     */
    var loginKey: LoginKeyVo?
        get() {
            return LoginKeyVo(userId = userId ?: return null
                , jwtId = jwtId ?: return null
                , privateKey = privateKey ?: return null)
        }
        set(value) {
            // Null clears the three entries one after another, each through its own edit and
            // apply, not in a single edit.
            if (value == null) {
                userId = null
                jwtId = null
                privateKey = null
                return
            } else {
                // Writes privateKey, then jwtId, then userId, each as a separate edit; apply
                // updates memory at once, so a read after this setter returns sees all three.
                privateKey = value.privateKey
                jwtId = value.jwtId
                userId = value.userId
            }
        }


    /**
     * Private, so outside code can change the credentials only through loginKey; a null value
     * removes the entry.
     */
    private var privateKey: String?
        get() = preferences.getString(PRIVATE_KEY, null)
        set(value) = preferences.edit().putString(PRIVATE_KEY, value).apply()

    /**
     * Same JWT_ID entry that getJwtToken reads.
     */
    private var jwtId: String?
        get() = preferences.getString(JWT_ID, null)
        set(value) = preferences.edit().putString(JWT_ID, value).apply()

    /**
     * Private for the same reason as privateKey.
     */
    private var userId: String?
        get() = preferences.getString(USER_ID, null)
        set(value) = preferences.edit().putString(USER_ID, value).apply()

    /**
     * Reads the JWT_ID entry directly, so it can return a value even when loginKey is null because
     * userId or privateKey is missing.
     */
    fun getJwtToken(): String? = preferences.getString(JWT_ID, null)

    private const val isIntro = "isIntro"
    fun setIntroShow(value: Boolean) = preferences.edit().putBoolean(isIntro, value).apply()
    /**
     * False until set.
     */
    fun isIntroShow() = preferences.getBoolean(isIntro, false)

    private const val PROFILE_INIT_PROCESS_INDEX = "profileInitProcessIndex"
    /**
     * Returns -1 when no step has been saved; a stored index comes back as is, with no range
     * check.
     */
    fun getProfileInitIndex() = preferences.getInt(PROFILE_INIT_PROCESS_INDEX, -1)
    fun setProfileInitIndex(index: Int) = preferences.edit().putInt(PROFILE_INIT_PROCESS_INDEX, index).apply()

    /**
     * Holds one JSON object that maps an input id to its list of string values; both
     * insertProfileValues overloads and getProfileValues share it.
     */
    private const val PROFILE_CACHE = "profile_cache"

    // 프로필 입력값 json 캐시 입력
    fun insertProfileValues(item: ProfileItem.InputItemVo) {
        // Rewrites the whole map each time: it loads every cached entry, replaces the one for
        // item.id and writes the full map back, so an existing id is overwritten, not merged. With
        // a cache of {"a":["x"]} and an item with id "b" and values ["y"], the stored JSON becomes
        // {"a":["x"],"b":["y"]}.
        val prevValCaches = getProfileValues()
        prevValCaches[item.id] = item.profileValues

        // A new Gson instance is made on each call; none is kept between calls.
        val profileCache = Gson().toJson(prevValCaches)
        preferences.edit().putString(PROFILE_CACHE, profileCache).apply()
    }

    // 프로필 입력값 json 캐시 입력
    fun insertProfileValues(item: BaseProfileFragment.InputItemVo) {
        // Same steps as the overload above, for the fragment's InputItemVo; both write into the
        // same PROFILE_CACHE map, so the same id from either type maps to one entry.
        val prevValCaches = getProfileValues()
        prevValCaches[item.id] = item.profileValues

        val profileCache = Gson().toJson(prevValCaches)
        preferences.edit().putString(PROFILE_CACHE, profileCache).apply()
    }


    // 프로필 입력값 json 캐시 캐시값 획득.
    fun getProfileValues(): HashMap<String, ArrayList<String>> {
        // Gets an empty string when the key is absent.
        val json = preferences.getString(PROFILE_CACHE, "")

        val profileCache = hashMapOf<String, ArrayList<String>>()
        return try {
            // Only the raw map class is passed, so Gson shapes the values from the JSON itself,
            // and string arrays come back as lists of strings. A parse failure returns a new empty
            // map instead of throwing.
            Gson().fromJson(json, profileCache.javaClass)
        } catch (ex: Exception) {
            hashMapOf<String, ArrayList<String>>()
        }
    }

    // 프로필 입력 캐시 초기화
    fun setInitProfileValues() = preferences.edit().putString(PROFILE_CACHE, "").apply()


    // 프로필 사진 가이드 띄웠는지 여부.
    fun isShowPhotoGuide(type: String, code: String? = null): Boolean {
        // The key is the type, a hyphen, then the code; with no code Kotlin's string concatenation
        // appends the text null, so ("main", null) reads "main-null" and ("main", "A") reads
        // "main-A".
        return preferences.getBoolean("$type-" + code, false)
    }


    // 프로필 사진 가이드 띄웠음.
    fun setPhotoGuide(type: String, code: String? = null) {
        // Only ever writes true: no method here writes false to these keys, and only
        // initSharePreference removes them.
        preferences.edit().putBoolean("$type-" + code, true).apply()
    }

    /**
     * Fixed literal key instead of a constant; false until setPhotoInspGuide runs.
     */
    fun getPhotoInspGuide() = preferences.getBoolean("photoInspGuide__", false)

    /**
     * Like setPhotoGuide, it can only turn the flag on.
     */
    fun setPhotoInspGuide() = preferences.edit().putBoolean("photoInspGuide__", true).apply()


    // 채팅방 id랑 notiCount 값 넣기
    fun setChatIdNotiCount(chatId: String, count: Int) {
        // The chat id itself is the key, with no prefix, so these counts sit in the same key space
        // as every other entry in the file.
        preferences.edit().putInt(chatId, count).apply()
    }

    fun getChatIdNotiCount(chatId: String): Int {
        // Returns 0 for a chat with no stored count.
        return preferences.getInt(chatId, 0)
    }

    // 첫 비공개 프로필 관심목록 얼럿 발송 여부 판단하기
    private const val IS_FIRST_SWITCH_SECRET_PROFILE_PARTY = "isFirstSwitchSecretProfileParty"
    fun setFirstSwitchSecretProfileParty(isFirst: Boolean) =
        preferences.edit().putBoolean(IS_FIRST_SWITCH_SECRET_PROFILE_PARTY, isFirst).apply()
    /**
     * Defaults to true, so the first switch is pending until the setter stores false.
     */
    fun isFirstSwitchSecretProfileParty() =
        preferences.getBoolean(IS_FIRST_SWITCH_SECRET_PROFILE_PARTY, true)

    // 첫 스토리 추가 여부
    private const val IS_FIRST_SWITCH_ADD_STORY = "isFirstSwitchAddStory"
    fun setFirstSwitchAddStory(isFirst: Boolean) =
        preferences.edit().putBoolean(IS_FIRST_SWITCH_ADD_STORY, isFirst).apply()
    /**
     * Defaults to true until set to false.
     */
    fun isFirstSwitchAddStory() =
        preferences.getBoolean(IS_FIRST_SWITCH_ADD_STORY, true)

    // 첫 비공개 프로필 자기소개 뭉뚱 발송 여부 판단하기
    private const val IS_FIRST_SWITCH_SECRET_PROFILE_SELF = "isFirstSwitchSecretProfileSelf"
    fun setFirstSwitchSecretProfileSelf(isFirst: Boolean) =
        preferences.edit().putBoolean(IS_FIRST_SWITCH_SECRET_PROFILE_SELF, isFirst).apply()
    /**
     * Defaults to true until set to false.
     */
    fun isFirstSwitchSecretProfileSelf() =
        preferences.getBoolean(IS_FIRST_SWITCH_SECRET_PROFILE_SELF, true)

    // 첫 비공개 프로필 스토리 여부
    private const val IS_FIRST_SWITCH_SECRET_PROFILE_STORY = "isFirstSwitchSecretProfileStory"
    fun setFirstSwitchSecretProfileStory(isFirst: Boolean) =
        preferences.edit().putBoolean(IS_FIRST_SWITCH_SECRET_PROFILE_STORY, isFirst).apply()
    /**
     * Defaults to true until set to false.
     */
    fun isFirstSwitchSecretProfileStory() =
        preferences.getBoolean(IS_FIRST_SWITCH_SECRET_PROFILE_STORY, true)


    // 프로파일 공개 노크 수신시 공개 유도하는 팝업 참고. 프로필 상세보기.
    private const val IS_FIRST_FIRE_SHOW_OPEN_SECRET_ADVICE = "isFireShowOpenSecretAdvice"
    fun setFireShowOpenSecretAdvice(isShow: Boolean) =
        preferences.edit().putBoolean(IS_FIRST_FIRE_SHOW_OPEN_SECRET_ADVICE, isShow).apply()
    /**
     * Defaults to true, so the advice counts as pending until set to false.
     */
    fun isFireShowOpenSecretAdvice() =
        preferences.getBoolean(IS_FIRST_FIRE_SHOW_OPEN_SECRET_ADVICE, true)

    // 내 프로필 조회수를 올리려면 인터뷰를 작성하기 기능 여부
    private const val IS_CLOSE_PROFILE_INTERVIEW_GUIDE = "isCloseProfileInterviewGuide"
    fun setCloseProfileInterviewGuide(value: Boolean) =
        preferences.edit().putBoolean(IS_CLOSE_PROFILE_INTERVIEW_GUIDE, value).apply()
    /**
     * False until set.
     */
    fun isCloseProfileInterviewGuide() =
        preferences.getBoolean(IS_CLOSE_PROFILE_INTERVIEW_GUIDE, false)


    private const val FG_NOTIBAR_CHATROOM_COUNT = "fgNotibarChatRoomCount"
    /**
     * Returns 3 when no count has been stored.
     */
    fun getFgNotibarChatRoomCount() = preferences.getInt(FG_NOTIBAR_CHATROOM_COUNT, 3)
    fun setFgNotibarChatRoomCount(count: Int) =
        preferences.edit().putInt(FG_NOTIBAR_CHATROOM_COUNT, count).apply()

    // 전체 설정 초기화
    fun initSharePreference() {
        // clear() returns the editor, so run hands it on to apply. This removes every entry in the
        // file: loginKey's three entries, the profile cache, photo guide flags and per-chat counts
        // included. After it each getter returns its default; for example isFirstStartApp gives
        // true and getProfileInitIndex gives -1.
        preferences.edit().run { clear() }.apply()
    }
}
