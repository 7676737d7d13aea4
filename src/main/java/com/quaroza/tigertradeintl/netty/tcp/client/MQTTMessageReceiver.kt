/*
 * Callbacks for MQTT connection outcomes: refused as not authorized, accepted, and arriving
 * publish messages.
 */
package com.quaroza.tigertradeintl.netty.tcp.client

import io.netty.handler.codec.mqtt.MqttMessage

interface MQTTMessageReceiver {

    fun connectionRefusedNotAuthorized()

    fun onConnectionAccepted()

    fun onPublishMessageArrive(message: MqttMessage)


}
