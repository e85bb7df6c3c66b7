/*
 * Pairs each FCM subscribe type with its string value.
 */
package com.calnelor.go.fcm

enum class FcmSubscribeType(val value: String) {
    NORMAL("android_normal")
}
