/*
 * Bus event with an untyped, nullable payload that subscribers match by class.
 */
package com.calnelor.go.common.bus.socket

data class BusCallReConnectEnterRoom(val any: Any?)
