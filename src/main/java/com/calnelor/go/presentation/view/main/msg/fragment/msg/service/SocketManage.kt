/*
 * Holds the chat port, taken from the saved value or a default when that is -1, and rotates it
 * through a port list, saving each step.
 */
package com.calnelor.go.presentation.view.main.msg.fragment.msg.service

import com.calnelor.go.common.WaltzConst
import com.calnelor.go.common.utils.AppPreferences

object SocketManage {
    var currentPort = if (AppPreferences.getSuccessConnectionSocket() == -1) WaltzConst.defaultChatPort else AppPreferences.getSuccessConnectionSocket()
    private var portList: List<String> = WaltzConst.socketPortList

    fun changePort() {
        var index = 0
        for ((i, o) in portList.withIndex()) {
            if (o == currentPort.toString()) index = i
        }
        // A port absent from the list leaves index 0, so the second entry is picked; the last
        // entry wraps to the first.
        if (index < portList.size - 1) AppPreferences.setSuccessConnectionSocket(Integer.parseInt(portList[index + 1]))
        else AppPreferences.setSuccessConnectionSocket(Integer.parseInt(portList[0]))
        currentPort = AppPreferences.getSuccessConnectionSocket()
    }
}
