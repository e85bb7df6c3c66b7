/*
 * Three socket connection stages, delivered to subscribers inside BusCallConnectSocketState.
 */
package com.calnelor.go.common.bus.socket

enum class ConnectSocketState {
    LOADING, FAIL, COMPLETE
}
