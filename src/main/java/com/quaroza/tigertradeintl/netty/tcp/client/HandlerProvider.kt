/*
 * Supplies the handlers that ChannelHandlerWrapper appends, in list order, to each channel.
 */
package com.quaroza.tigertradeintl.netty.tcp.client

import io.netty.channel.ChannelHandler

interface HandlerProvider {

    val handlers: List<ChannelHandler>

}
