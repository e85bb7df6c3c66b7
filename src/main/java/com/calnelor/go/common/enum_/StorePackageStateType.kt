package com.calnelor.go.common.enum_

/**
 * Codes are digit strings with gaps: "5", "6" and any other unlisted code resolve to NONE.
 */
enum class StorePackageStateType(val code: String) {
    NONE(""),
    UN_APPLY("0"),//Item 미적용
    APPLY("1"),//Item 적용
    USER_CANCEL("2"),//사용자 구독 해지 신청
    PACKAGE_END("3"),//패키지 구독 완전 만료
    FINISH_CONFIRM("4"),//구매 확정
    CANCEL_PURCHASE("7"),//구매 취소
    ;
    companion object {
        fun getItem(packageState: String): StorePackageStateType {
            StorePackageStateType.values().forEach {
                if(it.code == packageState) {
                    return it
                }
            }
            return StorePackageStateType.NONE
        }
    }
}
