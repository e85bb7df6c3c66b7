/*
 * Holds app-wide settings in one singleton object: mutable chat port values, length and count
 * limits for input checks, string keys for request and response fields, API path segments, and
 * accessors for native key and IV values. Reading a const val does not touch the object, because
 * the compiler inlines the value at each use. Any other access initialises the object, and its
 * init block then tries to load the native library named const. The external functions are bound
 * to that library, so calling them after a failed load throws UnsatisfiedLinkError.
 */
package com.calnelor.go.common

object WaltzConst {

    /**
     * Mutable at runtime and held as an Int, while socketPortList holds its ports as strings, so
     * comparing the two needs a conversion.
     */
    var defaultChatPort = 8080
    var socketPortList = listOf("8080", "443", "9898")
    /**
     * Starts false and is set only by the init block.
     */
    var isLoadConstLib = false
    const val introduceInputLength = 1500
    const val nameMinLength = 2
    const val nameMaxLength = 30
    const val phoneMinLength = 6
    const val phoneMaxLength = 20
    const val emailMaxLength = 50
    const val nicNameMinLength = 2
    const val nicNameMaxLength = 12
    const val passwordMinLength = 10
    const val passwordMaxLength = 30
    const val blockPhoneNumberMinSize = 6
    const val blockPhoneNumberMaxSize = 20
    const val profileDetailDescriptionDialogShowMaxCount = 2
    const val reloadInterestUserListPoint = 6
    const val yearDialogStartMinus = 79
    const val yearDialogEndPlus = 60
    const val tabLayoutFontSize = 14f
    const val dialogDimAmount = 0.2f
    const val jobNameMaxLength = 50
    const val jobNameMinLength = 2
    const val jobDutyMaxLength = 50
    const val jobDutyMinLength = 2
    const val educationNameMaxLength = 50
    const val educationNameMinLength = 3
    const val carNameMaxLength = 50
    const val carNameMinLength = 2
    const val profileInterViewItemMaxCount = 10
    const val inspUserMessageMinLength = 6
    const val inspUserMessageMaxLength = 200
    /**
     * From here on, the string constants are field names and keys. Because they are inlined at
     * every use site, changing a value changes the string at every place it is sent or stored.
     */
    const val PASSWORD = "password"
    const val NAME = "name"
    const val BIRTH_YEAR = "birthYear"
    const val BIRTH_DATE = "birthDate"
    const val GENDER = "gender"
    const val PHONE_NAME = "phoneName"
    const val PHONE_COMPANY = "phoneCompany"
    const val PHONE_NATION_CODE = "phonenoNationCode"
    const val PHONE_NO = "phoneno"
    const val AUTH_CODE = "phoneAuthCode"
    const val EXIT_CHAT_ROOM_REASON_TAG_M = "chat_out_reason_m"
    const val EXIT_CHAT_ROOM_REASON_TAG_F = "chat_out_reason_f"
    const val PROFILE_VALUES = "profileValues"
    const val E_MAIL = "email"
    const val STATE_STOP = "punishState"
    const val STATE_WITHDRAW = "withdrawState"
    const val STATE_DORMANT = "dormantState"
    const val STATE_STOP_RELEASE_DATE = "punishReleaseDate"
    const val INSP_STATE = "inspState"
    const val MESSAGE_TYPE = "messageType"
    const val REJECT_COMMENT = "rejectComment"
    const val DORMANT_DATE = "dormantDate"
    const val USER_ID = "userId"
    const val PHOTO_PRIMARY_KEY = "photoItemKey"
    const val IMAGE_URL_SYMBOL = "sPhotoUrl"
    const val IMAGE_URL_THUMBNAIL = "tPhotoUrl"
    const val IMAGE_URL_BASE = "pPhotoUrl"
    const val PHOTO_CATEGORY = "photoCategory"
    const val FILES = "files"
    const val APPEAL_TAG_ID = "appealTagId"
    const val APPEAL_TAG_NAME = "appealTagIdName"
    const val RE_AUTH_USER_ID = "reAuthUserId"
    const val faqDefaultViewCode = "normal"
    const val POLICY_AGREE = "policyAgree"
    const val AGREE_ID = "agreeId"
    const val APP_VERSION = "appVersion"
    const val OS_VERSION = "osVersion"
    const val REPLACE_KEY = "replaceKey"
    const val SMS_AUTH_TYPE = "authReasonType"
    const val MESSAGE = "message"
    const val TX_SEQ = "identityTxSeqNo"
    const val NATION_INFO = "nationInfo"
    const val INSP_TYPE_CODE = "inspTypeCode"
    const val NATION_CODE = "nationCode"
    const val PRIVATE_KEY = "privateKey"
    const val PHONE_NATION = "phonenoNationNo"
    const val PUSH_MESSAGE_ID = "pushMessageId"
    const val PHONE_REQUEST_KEY = "phoneReqKey"
    const val CODE_LIST = "codeList"
    const val CODE_ID = "codeId"
    const val CODE_NAME = "codeName"
    const val CODE_VALUE = "codeValue"
    /**
     * URL_PUBLIC, URL_PRIVATE and URL_V1 begin with a slash while URL_USER does not, so code that
     * joins them must add the separators itself.
     */
    const val URL_PUBLIC = "/publicApi"
    const val URL_PRIVATE = "/privateApi"
    const val URL_USER = "user"
    const val URL_V1 = "/v1"
    const val SOCIAL = "sns"
    const val ACCESS_TOKEN = "loginSnsAccessToken"
    const val JWT_ID = "jwtId"
    const val SNS_ID = "loginSnsId"
    const val SNS_TYPE = "loginSnsType"
    const val AUTH_TYPE = "authType"
    const val AUTH_METHOD = "authMethod"
    const val LOGIN_TYPE = "loginType"
    const val GROUP_CODE = "groupCodes"
    const val appFolderName = "waltz"
    const val appDbName = "waltz_service.db"

    /**
     * Unlike the const vals, this can be changed at runtime, and reading it goes through the
     * object, which runs the init block on first use.
     */
    var DEV_LOCALE = "KR"

    /**
     * Runs once, on first initialisation. Catching Throwable means any load failure, including
     * UnsatisfiedLinkError, leaves isLoadConstLib false instead of failing object initialisation.
     */
    init {
        try {
            System.loadLibrary("const")
            isLoadConstLib = true
        } catch (ex: Throwable) {
            isLoadConstLib = false
        }
    }

    /**
     * Each external function is implemented in the native const library, and callers can check
     * isLoadConstLib before calling one.
     */
    external fun getChatEncKey(): String

    external fun getChatEncKeyDev(): String

    external fun getEncKey(): String

    external fun getEncKeyDev(): String

    external fun getPasswordEncKey(): String

    external fun getPasswordEncKeyDev(): String

    external fun getIV(): String

    external fun getIVDev(): String

    external fun getPasswordIV(): String

    external fun getPasswordIVDev(): String

    external fun getJwtEncKey(): String

    external fun getJwtEncKeyDev(): String

    external fun getJwtIV(): String

    external fun getJwtIVDev(): String
}
