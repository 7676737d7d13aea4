/*
 * Client contract: configure with host settings and handlers, then connect asynchronously.
 */
package com.quaroza.tigertradeintl.netty.tcp.client

import io.netty.channel.ChannelFuture

interface TCPClient {

    fun configure(config: TCPClientConfig, provider: HandlerProvider)

    fun connect(): ChannelFuture?

}
