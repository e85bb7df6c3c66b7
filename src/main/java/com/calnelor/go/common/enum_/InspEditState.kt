/*
 * Names edit steps by three-digit string codes, with no reverse lookup from a code.
 */
package com.calnelor.go.common.enum_

enum class InspEditState(val code: String) {
    NONE("999"),
    AUTH_TELECOM("989"),
    EDIT_INFO("998"),
    ADD_FILE("997"),
    DELETE_FILE_ITEM("996"),
    DELETE_FILE_ALL("995");
}
