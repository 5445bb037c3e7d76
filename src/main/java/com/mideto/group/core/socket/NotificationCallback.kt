/*
 * Receiver for server notifications; disconnect is the only kind declared.
 */
package com.mideto.group.core.socket

import com.mideto.group.bean.socket.ntf.DisconnectNtf

interface NotificationCallback {

    fun onDisconnect(ntf: DisconnectNtf)
}
