/*
 * Receives connection lifecycle events and inbound messages from ClientChannelInboundHandler.
 */
package com.quaroza.tigertradeintl.netty.tcp.client

import com.quaroza.tigertradeintl.netty.tcp.Session

interface MessageHandler {

    fun onConnected(session: Session)

    fun onDisconnected(session: Session)

    fun onMessage(message: Any?)

}
