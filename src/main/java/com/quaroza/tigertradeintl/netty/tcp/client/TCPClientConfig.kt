/*
 * Connection settings; the defaults are plain TCP, one event-loop thread, and auto reconnect on,
 * but not in background.
 */
package com.quaroza.tigertradeintl.netty.tcp.client

data class TCPClientConfig
constructor(val host: String,
            val port: Int,
            val ssl: Boolean = false,
            val threadPoolSize: Int = 1,
            val autoReconnect: Boolean = true,
            val autoReconnectInBackground: Boolean = false)
