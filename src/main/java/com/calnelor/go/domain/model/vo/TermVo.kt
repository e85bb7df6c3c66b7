/*
 * Holds a nation code and latitude and longitude, all as strings.
 */
package com.calnelor.go.domain.model.vo

data class TermVo(val nationCode: String, val liveLat: String, val liveLong: String)
