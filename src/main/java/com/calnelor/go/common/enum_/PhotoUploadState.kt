package com.calnelor.go.common.enum_

enum class PhotoUploadState(val value: String) {
    NONE("0"),
    // 업로드 준비
    UPLOAD_READY("11"),
    // 업로드 시작
    UPLOAD_START("12"),
    // 업로드 실패
    UPLOAD_FAILED("13"),
    // 삭제 실패
    DELETE_FAILED("21"),
    // 업로드 완료
    UPLOAD_SUCCESS("3");

    companion object {
        fun getItem(value: String): PhotoUploadState {
            return values().firstOrNull { it.value == value } ?: NONE
        }
    }

}
