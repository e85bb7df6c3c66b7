package com.calnelor.go.common.enum_

enum class LoungeRewardState(val value: String) {
    NONE("0"),
    // 작성전(라운지글 작성하여 리워드를 받을 수 있는 상태)
    WRITE_BEFORE("1"),
    // 작성후(라운지글 작성했으며 리워드 받기전)
    WRITE_WAIT("2"),
    // 리워드(라운지 글 작성해 리워드 셀프로 받은 상태)
    REWARD("3"),
    // 리워드후(라운지글 작성 했으며 리워드 지급 완료된 상태)
    REWARD_AFTER("9");

    companion object {
        fun getItem(value: String): LoungeRewardState {
            return values().firstOrNull { it.value == value } ?: NONE
        }
    }

}
