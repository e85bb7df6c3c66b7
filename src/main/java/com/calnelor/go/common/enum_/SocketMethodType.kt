/*
 * Lists the socket method names for echo, login and chat room requests, and getItem maps a
 * received method string back to its constant.
 */
package com.calnelor.go.common.enum_

enum class SocketMethodType(val value: String) {
    NONE(""),
    ECHO("echo"),
    LOGIN("login"),
    LOGOUT("logout"),

    ENTER_ROOM("enterRoom"), //room접속요청
    ADD_ROOM("addRoom"),
    PAID_ROOM("paidRoom"),
    EXIT_ROOM("exitRoom"), //room 종료요청

    SEND_MESSAGE("sendMessage"),//메시지전송요청
    GET_MESSAGE_LIST("getMessageList"),//채팅안 메시지리스트 받기

    CLOSE_ROOM("closeRoom")//채팅방 룸 삭제
    ;
    companion object {
        fun getItem(value: String): SocketMethodType {
            SocketMethodType.values().forEach {
                if(it.value == value) {
                    return it
                }
            }
            // Matching is exact and case-sensitive, so "enterroom" would not find ENTER_ROOM and
            // yields NONE.
            return SocketMethodType.NONE
        }
    }
}
