/*
 * Runs the handlers from MQTTHandlerProvider in a Netty EmbeddedChannel, feeding raw broker bytes
 * inbound and checking what reaches the MessageHandler: a connect event, then each decoded message
 * in order, then a disconnect on close. Outbound messages are checked as encoded bytes. A second
 * test builds two channels from one provider in turn, checking that the second still decodes.
 */
package com.quaroza.tigertradeintl.netty.tcp.client.mqtt

import com.quaroza.tigertradeintl.netty.tcp.Session
import com.quaroza.tigertradeintl.netty.tcp.client.MessageHandler
import io.netty.buffer.ByteBuf
import io.netty.buffer.ByteBufUtil
import io.netty.buffer.Unpooled
import io.netty.channel.embedded.EmbeddedChannel
import io.netty.handler.codec.mqtt.MqttConnAckMessage
import io.netty.handler.codec.mqtt.MqttConnectReturnCode
import io.netty.handler.codec.mqtt.MqttFixedHeader
import io.netty.handler.codec.mqtt.MqttMessage
import io.netty.handler.codec.mqtt.MqttMessageType
import io.netty.handler.codec.mqtt.MqttPublishMessage
import io.netty.handler.codec.mqtt.MqttQoS
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import java.nio.charset.StandardCharsets

class MQTTHandlerProviderTest {

    /**
     * Connect and disconnect markers and decoded messages land here in arrival order; JUnit makes
     * a new instance per test, so each test starts with an empty list.
     */
    private val events = mutableListOf<Any?>()
    private val provider = MQTTHandlerProvider(object : MessageHandler {
        override fun onConnected(session: Session) { events.add("connected") }
        override fun onDisconnected(session: Session) { events.add("disconnected") }
        override fun onMessage(message: Any?) { events.add(message) }
    })

    @Test
    fun brokerBytesReachTheClientAsMessagesAndRequestsLeaveAsBytes() {
        // EmbeddedChannel registers and activates the channel as it is built, which is why
        // "connected" comes before any decoded message.
        val channel = EmbeddedChannel(*provider.handlers.toTypedArray())
        // CONNACK, accepted; then a PUBLISH on "quote" with a JSON payload
        channel.writeInbound(Unpooled.wrappedBuffer(byteArrayOf(0x20, 0x02, 0x00, 0x00)))
        val topic = "quote".toByteArray()
        val payload = "{\"sy\":\"AAPL\"}".toByteArray()
        // Remaining length is 2 + 5 + 13 = 20 (topic length prefix, "quote", the JSON), followed
        // by the two-byte topic length 0, 5.
        channel.writeInbound(Unpooled.wrappedBuffer(byteArrayOf(0x30, (2 + topic.size + payload.size).toByte(), 0, topic.size.toByte()) + topic + payload))

        // Indexes 0 to 2 pin the order: the connect event, then the CONNACK, then the PUBLISH.
        assertEquals("connected", events[0])
        assertEquals(MqttConnectReturnCode.CONNECTION_ACCEPTED, (events[1] as MqttConnAckMessage).variableHeader().connectReturnCode())
        val publish = events[2] as MqttPublishMessage
        assertEquals("quote", publish.variableHeader().topicName())
        assertEquals("{\"sy\":\"AAPL\"}", publish.payload().toString(StandardCharsets.UTF_8))

        channel.writeOutbound(MqttMessage(MqttFixedHeader(MqttMessageType.PINGREQ, false, MqttQoS.AT_MOST_ONCE, false, 0)))
        // readOutbound returns what the handlers encoded, so the PINGREQ must leave as exactly
        // these two bytes.
        assertArrayEquals(byteArrayOf(0xC0.toByte(), 0x00), ByteBufUtil.getBytes(channel.readOutbound<ByteBuf>()))

        channel.close()
        // last() is used because closing may follow other events; only the final one must be the
        // disconnect.
        assertEquals("disconnected", events.last())
    }

    @Test
    fun aReconnectGetsAFreshPipeline() {
        // The decoder keeps per-channel state and can't be shared: a second channel (a reconnect)
        // must get its own, or adding it fails.
        EmbeddedChannel(*provider.handlers.toTypedArray()).close()
        // Built after the first channel is closed; events still holds that channel's connect and
        // disconnect, so the check below reads only the last entry.
        val second = EmbeddedChannel(*provider.handlers.toTypedArray())
        second.writeInbound(Unpooled.wrappedBuffer(byteArrayOf(0x20, 0x02, 0x00, 0x05)))
        assertEquals(MqttConnectReturnCode.CONNECTION_REFUSED_NOT_AUTHORIZED, (events.last() as MqttConnAckMessage).variableHeader().connectReturnCode())
    }
}
