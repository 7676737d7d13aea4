/*
 * Bridges channel events to a MessageHandler, creating a Session when the channel becomes active
 * and storing it on the channel so the disconnect callback gets the same instance.
 */
package com.quaroza.tigertradeintl.netty.tcp.client

import com.quaroza.tigertradeintl.netty.tcp.Session
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInboundHandlerAdapter
import io.netty.util.AttributeKey

class ClientChannelInboundHandler(val messageHandler: MessageHandler) : ChannelInboundHandlerAdapter() {

    companion object {
        /**
         * Per-channel attribute key; valueOf returns the same key for the same name.
         */
        private val SESSION_ATTRIBUTE_KEY = AttributeKey.valueOf<Session>("SESSION")
    }

    override fun channelActive(ctx: ChannelHandlerContext) {
        val channel = ctx.channel()
        val session = Session(channel)
        setSession(ctx, session)
        messageHandler.onConnected(session)
    }

    override fun channelInactive(ctx: ChannelHandlerContext) {
        messageHandler.onDisconnected(getSession(ctx))
    }

    /**
     * Hands every inbound object to the handler and does not forward it to later handlers in the
     * pipeline.
     */
    override fun channelRead(ctx: ChannelHandlerContext?, msg: Any?) {
        messageHandler.onMessage(msg)
    }

    private fun getSession(ctx: ChannelHandlerContext): Session {
        return ctx.channel().attr(SESSION_ATTRIBUTE_KEY).get()
    }

    private fun setSession(ctx: ChannelHandlerContext, session: Session) {
        ctx.channel().attr(SESSION_ATTRIBUTE_KEY).set(session)
    }
}
