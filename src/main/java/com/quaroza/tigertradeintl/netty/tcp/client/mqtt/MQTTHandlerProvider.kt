package com.quaroza.tigertradeintl.netty.tcp.client.mqtt

import com.quaroza.tigertradeintl.netty.tcp.client.ClientChannelInboundHandler
import com.quaroza.tigertradeintl.netty.tcp.client.HandlerProvider
import com.quaroza.tigertradeintl.netty.tcp.client.MessageHandler
import io.netty.channel.ChannelHandler
import io.netty.handler.codec.mqtt.MqttDecoder
import io.netty.handler.codec.mqtt.MqttEncoder

/**
 * MQTT over the TCP client: bytes are decoded to MqttMessages, MqttMessages are encoded to bytes,
 * and decoded messages and connection events go to messageHandler.
 */
class MQTTHandlerProvider(private val messageHandler: MessageHandler) : HandlerProvider {

    // A new set for each channel: the decoder keeps per-channel state.
    override val handlers: List<ChannelHandler>
        get() = listOf(MqttDecoder(), MqttEncoder.INSTANCE, ClientChannelInboundHandler(messageHandler))
}
