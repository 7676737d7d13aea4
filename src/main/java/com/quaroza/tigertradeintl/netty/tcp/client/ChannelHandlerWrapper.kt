/*
 * Builds each new channel's pipeline: an optional TLS handler first, then the provider's handlers
 * in list order.
 */
package com.quaroza.tigertradeintl.netty.tcp.client

import io.netty.channel.Channel
import io.netty.channel.ChannelInitializer
import io.netty.handler.ssl.SslContextBuilder
import javax.net.ssl.SSLException

class ChannelHandlerWrapper(val config: TCPClientConfig,
                            val handlerProvider: HandlerProvider) : ChannelInitializer<Channel>() {

    @Throws(SSLException::class)
    override fun initChannel(channel: Channel) {
        val pipeline = channel.pipeline()
        if (config.ssl) {
            // First in the pipeline so the provider's handlers see decrypted bytes; a new client
            // context is built for each channel.
            pipeline.addLast(SslContextBuilder
                .forClient()
                .build()
                .newHandler(channel.alloc(), config.host, config.port))
        }
        //order is important
        for (handler in handlerProvider.handlers) {
            pipeline.addLast(handler)
        }
    }
}
