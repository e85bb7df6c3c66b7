/*
 * Holds one Otto Bus for the process, and every BusMsg helper posts through it.
 */
package com.calnelor.go.common.bus

import com.squareup.otto.Bus

object BusProvider {
    private val instance = Bus()
    fun getInstance() = instance
}
