/*
 * Bus event that carries a ConnectSocketState value to its subscribers.
 */
package com.calnelor.go.common.bus.socket

data class BusCallConnectSocketState(val connectSocketState: ConnectSocketState)
