/*
 * Opens one TCP connection per connect() call with no retry logic; configure() stores the config
 * and builds a Netty Bootstrap, and must run first, since connect() returns null until then.
 */
package com.quaroza.tigertradeintl.netty.tcp.client

import io.netty.bootstrap.Bootstrap
import io.netty.channel.ChannelFuture
import io.netty.channel.ChannelOption
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.nio.NioSocketChannel
import timber.log.Timber

/**
 * 无重连机制的连接
 * AutoReconnectTCPClient 具有重连机制
 */
open class SimpleTCPClient : TCPClient {

    companion object {
        private const val DEFAULT_TIME_OUT = 8000
    }

    private var bootstrap: Bootstrap? = null

    protected var config: TCPClientConfig? = null

    override fun configure(config: TCPClientConfig, provider: HandlerProvider) {
        this.config = config
        init(config, provider)
    }

    private fun init(config: TCPClientConfig, provider: HandlerProvider) {
        val handler = ChannelHandlerWrapper(config, provider)
        // Each call creates a new event loop group sized by threadPoolSize; TCP_NODELAY,
        // keep-alive and an 8-second connect timeout apply to every channel.
        bootstrap = Bootstrap()
                .group(NioEventLoopGroup(config.threadPoolSize))
                .channel(NioSocketChannel::class.java)
                .option(ChannelOption.TCP_NODELAY, true)
                .option(ChannelOption.SO_KEEPALIVE, true)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, DEFAULT_TIME_OUT)
                .handler(handler)
    }

    override fun connect(): ChannelFuture? {
        Timber.i("Netty TCP: connect {${config?.host}}: {${config?.port}}")
        val self = config ?: return null
        // Asynchronous: the returned future completes once the connection succeeds or fails.
        return bootstrap?.connect(self.host, self.port)
    }
}
