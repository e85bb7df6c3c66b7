/*
 * Mutable holder for an email and a replaceKey, and both must be assigned before they are read.
 */
package com.calnelor.go.domain.model.vo

class FindUserVo {
    lateinit var replaceKey: String
    lateinit var email: String
}
