/*
 * Stand-in for the brokerage's MQTT push service (the mqtt.* hosts, port 8883, TLS), part of the back-end stand-in
 * (see Backend.kt), on Netty's MQTT codec: accepts CONNECT, SUBSCRIBE, UNSUBSCRIBE and PINGREQ, sends the quotes
 * of the subscribed quote topics about every second, and the trade pushes that Backend hands it.
 */
package com.quaroza.backend

import io.netty.bootstrap.ServerBootstrap
import io.netty.buffer.Unpooled
import io.netty.channel.Channel
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInitializer
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.SocketChannel
import io.netty.channel.socket.nio.NioServerSocketChannel
import io.netty.handler.codec.mqtt.MqttConnectReturnCode
import io.netty.handler.codec.mqtt.MqttDecoder
import io.netty.handler.codec.mqtt.MqttEncoder
import io.netty.handler.codec.mqtt.MqttFixedHeader
import io.netty.handler.codec.mqtt.MqttMessage
import io.netty.handler.codec.mqtt.MqttMessageBuilders
import io.netty.handler.codec.mqtt.MqttMessageType
import io.netty.handler.codec.mqtt.MqttQoS
import io.netty.handler.codec.mqtt.MqttSubscribeMessage
import io.netty.handler.codec.mqtt.MqttUnsubscribeMessage
import io.netty.handler.ssl.SslContext
import io.netty.util.AttributeKey
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

class Mqtt(private val host: String, private val port: Int, private val ssl: SslContext, private val json: (Any?) -> String) {
    private val group = NioEventLoopGroup(1)
    private val clients = ConcurrentHashMap.newKeySet<Channel>()
    private val topics = AttributeKey.valueOf<MutableSet<String>>("topics")
    private var server: Channel? = null

    fun start() {
        server = ServerBootstrap().group(group).channel(NioServerSocketChannel::class.java)
            .childHandler(object : ChannelInitializer<SocketChannel>() {
                override fun initChannel(ch: SocketChannel) {
                    ch.attr(topics).set(ConcurrentHashMap.newKeySet())
                    // No idle-state handler is added here, so a client that stops sending packets
                    // stays connected indefinitely, whereas an MQTT server closes a connection
                    // that has been silent for one and a half times the keep-alive period the
                    // client asked for in CONNECT.
                    ch.pipeline().addLast(ssl.newHandler(ch.alloc()), MqttDecoder(), MqttEncoder.INSTANCE, Session())
                }
            }).bind(host, port).sync().channel()
        group.scheduleAtFixedRate({ sendQuotes() }, 1, 1, TimeUnit.SECONDS)
    }

    fun stop() {
        server?.close()?.sync()
        group.shutdownGracefully(0, 1, TimeUnit.SECONDS).sync()
    }

    /** Sends [payload] on [topic] to every client whose subscriptions match it. */
    fun publish(topic: String, payload: Any?) {
        val text = json(payload)
        clients.filter { c -> c.attr(topics).get().any { matches(it, topic) } }.forEach { send(it, topic, text) }
    }

    private fun send(c: Channel, topic: String, text: String) {
        c.writeAndFlush(MqttMessageBuilders.publish().topicName(topic).qos(MqttQoS.AT_MOST_ONCE)
            .payload(Unpooled.copiedBuffer(text, Charsets.UTF_8)).build())
    }

    /** The quote topics: quote/<symbol>/simple|detail carry a tick, quote-arca and quote-total-view the depth. */
    private fun sendQuotes() {
        val now = Market.now()
        for (c in clients) for (topic in c.attr(topics).get()) {
            val parts = topic.split("/")
            if (parts.size != 3 || parts[0] != "quote") continue
            val i = Market.of(parts[1])
            send(c, topic, json(if (parts[2] == "simple" || parts[2] == "detail") tick(i, now) else depth(i, now, parts[2])))
        }
    }

    /** The JSON form TCPConnectionModel reads for a quote ("ty": "quote"). */
    private fun tick(i: Instrument, now: Long): Map<String, Any> {
        val q = Market.quote(i, now)
        val (asks, bids) = Market.depth(i, now, 1)
        val minute = q.time / 60_000 * 60_000
        return mapOf("ty" to "quote", "sy" to i.symbol, "lp" to q.latest, "lt" to Market.latestTime(q), "pc" to q.preClose,
            "op" to q.open, "hi" to q.high, "lo" to q.low, "vo" to q.volume, "ti" to q.time,
            "ap" to asks[0][0], "as" to asks[0][1].toInt(), "bp" to bids[0][0], "bs" to bids[0][1].toInt(),
            "mi" to mapOf("t" to minute, "p" to q.latest, "a" to round(q.amount / maxOf(1L, q.volume), 3), "v" to Market.volume(i, minute)))
    }

    /** The level-2 form (AskBidPushData): each side as the JSON text of [[prices], [sizes]]. */
    private fun depth(i: Instrument, now: Long, type: String): Map<String, Any> {
        val (asks, bids) = Market.depth(i, now, 10)
        fun side(l: List<List<Double>>) = json(listOf(l.map { it[0] }, l.map { it[1] }))
        return mapOf("ty" to type, "symbol" to i.symbol, "askDepth" to side(asks), "bidDepth" to side(bids))
    }

    private fun matches(filter: String, topic: String): Boolean {
        val f = filter.split("/")
        val t = topic.split("/")
        for (k in f.indices) {
            if (f[k] == "#") return true
            if (k >= t.size || (f[k] != "+" && f[k] != t[k])) return false
        }
        return f.size == t.size
    }

    private inner class Session : SimpleChannelInboundHandler<MqttMessage>() {
        override fun channelRead0(ctx: ChannelHandlerContext, msg: MqttMessage) {
            val c = ctx.channel()
            if (msg.decoderResult().isFailure) return exceptionCaught(ctx, msg.decoderResult().cause())
            // A PUBLISH from a client falls to the else branch. It is not forwarded to any
            // subscriber and not acknowledged, whereas an MQTT broker routes it to matching
            // subscriptions and answers a QoS 1 publish with PUBACK.
            when (msg.fixedHeader().messageType()) {
                MqttMessageType.CONNECT -> {
                    clients.add(c)
                    c.writeAndFlush(MqttMessageBuilders.connAck().returnCode(MqttConnectReturnCode.CONNECTION_ACCEPTED)
                        .sessionPresent(false).build())
                }
                MqttMessageType.SUBSCRIBE -> {
                    val m = msg as MqttSubscribeMessage
                    val requested = m.payload().topicSubscriptions()
                    c.attr(topics).get().addAll(requested.map { it.topicFilter() })
                    c.writeAndFlush(MqttMessageBuilders.subAck().packetId(m.variableHeader().messageId())
                        .addGrantedQoses(*requested.map { MqttQoS.AT_MOST_ONCE }.toTypedArray()).build())
                }
                MqttMessageType.UNSUBSCRIBE -> {
                    val m = msg as MqttUnsubscribeMessage
                    c.attr(topics).get().removeAll(m.payload().topics().toSet())
                    c.writeAndFlush(MqttMessageBuilders.unsubAck().packetId(m.variableHeader().messageId()).build())
                }
                MqttMessageType.PINGREQ -> c.writeAndFlush(
                    MqttMessage(MqttFixedHeader(MqttMessageType.PINGRESP, false, MqttQoS.AT_MOST_ONCE, false, 0)))
                MqttMessageType.DISCONNECT -> c.close()
                else -> Unit
            }
        }

        override fun channelInactive(ctx: ChannelHandlerContext) {
            clients.remove(ctx.channel())
        }

        override fun exceptionCaught(ctx: ChannelHandlerContext, cause: Throwable) {
            System.err.println("mqtt stand-in: $cause")
            ctx.close()
        }
    }
}
