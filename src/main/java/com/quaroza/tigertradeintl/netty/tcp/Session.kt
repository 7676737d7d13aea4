/*
 * Wraps a Netty channel with an id, a random UUID by default, plus a map of attributes; send
 * writes and flushes at once.
 */
package com.quaroza.tigertradeintl.netty.tcp

import io.netty.channel.Channel

import java.util.UUID

data class Session(private val channel: Channel, private val sessionId: String = UUID.randomUUID().toString()) {

    /**
     * This map lies outside the primary constructor, so the data-class equals and copy ignore it.
     */
    private val attributes = HashMap<String, Any>()

    fun send(message: Any) {
        channel.writeAndFlush(message)
    }

    fun disconnect() {
        if (isConnected()) {
            channel.close()
        }
    }

    fun isConnected(): Boolean {
        return channel.isOpen
    }

    fun getAttribute(key: String): Any? {
        return attributes[key]
    }

    fun setAttribute(key: String, value: Any) {
        attributes[key] = value
    }
}
