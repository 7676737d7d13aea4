/*
 * Keeps one MQTT 3.1.1 session over a Netty TCP client with the SSL flag set, sending CONNECT as
 * soon as the socket connects, starting a keep-alive ping once a CONNACK accepts, and passing
 * PUBLISH and refusal events to the receiver. The client's handler callbacks set and clear
 * clientSession, and send() checks it, so messages are dropped whenever no session is up. The
 * suspend functions run their work on the IO dispatcher. Subscribing only reaches the broker after
 * onConnected has stored a session. After asyncRelease shuts the ping executor down, a later
 * accepted CONNACK schedules no pings.
 */
package com.quaroza.tigertradeintl.netty.tcp

import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.model.NetworkModel
import com.quaroza.tigertradeintl.app.utils.getDeviceId
import com.quaroza.tigertradeintl.netty.tcp.client.AutoReconnectTCPClient
import com.quaroza.tigertradeintl.netty.tcp.client.MQTTMessageReceiver
import com.quaroza.tigertradeintl.netty.tcp.client.MessageHandler
import com.quaroza.tigertradeintl.netty.tcp.client.TCPClientConfig
import com.quaroza.tigertradeintl.netty.tcp.client.mqtt.MQTTHandlerProvider
import io.netty.handler.codec.mqtt.MqttConnAckMessage
import io.netty.handler.codec.mqtt.MqttConnectMessage
import io.netty.handler.codec.mqtt.MqttConnectPayload
import io.netty.handler.codec.mqtt.MqttConnectReturnCode
import io.netty.handler.codec.mqtt.MqttConnectVariableHeader
import io.netty.handler.codec.mqtt.MqttFixedHeader
import io.netty.handler.codec.mqtt.MqttMessage
import io.netty.handler.codec.mqtt.MqttMessageIdVariableHeader
import io.netty.handler.codec.mqtt.MqttMessageType
import io.netty.handler.codec.mqtt.MqttQoS
import io.netty.handler.codec.mqtt.MqttSubscribeMessage
import io.netty.handler.codec.mqtt.MqttSubscribePayload
import io.netty.handler.codec.mqtt.MqttTopicSubscription
import io.netty.handler.codec.mqtt.MqttUnsubscribeMessage
import io.netty.handler.codec.mqtt.MqttUnsubscribePayload
import io.netty.handler.codec.mqtt.MqttVersion
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class TCPConnector(val mqttMessageReceiver: MQTTMessageReceiver) {

    companion object {

        private val TEST_HOST = "mqtt-qa.example"
        private val ONLINE_HOST = "mqtt.example"
        private val TIGER_HOST = "mqtt-alt.example"


        private val SSL = true
        private val PORT = 8883

        /**
         * Used as both the initial delay and the period of the ping task. 8000 ms stays below the
         * 10-second keep-alive sent in CONNECT.
         */
        private val PINT_INTERVAL: Long = 8000
    }

    private val deviceId = getDeviceId()

    private var tcpClient: AutoReconnectTCPClient = AutoReconnectTCPClient()
    /**
     * Both values are read once, at construction, so every CONNECT this instance sends carries
     * these same credentials.
     */
    private val uuid = AuthModel.UUID
    private val token = AuthModel.getAccessToken()

    /**
     * Non-null from onConnected until onDisconnected; isConnected and send both depend on it.
     */
    private var clientSession: Session? = null

    /**
     * A single thread runs the pings. Once asyncRelease shuts it down it is never recreated, and
     * schedulePing then does nothing.
     */
    private val pingSchedule: ScheduledExecutorService = Executors.newScheduledThreadPool(1)
    private var scheduledFuture: ScheduledFuture<*>? = null

    init {
        // When NetworkModel.isOnline() returns false TEST_HOST is chosen, otherwise ONLINE_HOST.
        val config = TCPClientConfig(if (!NetworkModel.isOnline()) TEST_HOST else ONLINE_HOST, PORT, SSL)
        tcpClient.configure(config, MQTTHandlerProvider(object : MessageHandler {
            override fun onMessage(msg: Any?) {
                if (msg is MqttMessage) {
                    dispatch(msg)
                }
            }

            override fun onConnected(session: Session) {
                Timber.i("Netty TCP: onConnected, session:$session")
                clientSession = session
                // Reconnect attempts stop once a socket is up. CONNECT is then sent first, because
                // MQTT requires it as the first packet on a new connection.
                tcpClient.cancelAutoReconnectTask()
                send(buildMqttConnectMessage())
            }

            override fun onDisconnected(session: Session) {
                Timber.i("Netty TCP: onDisconnected, session:$session")
                // Stops pinging a closed session; pinging is scheduled again on the next accepted
                // CONNACK.
                scheduledFuture?.cancel(true)
                clientSession = null
            }
        }))
    }

    fun isConnected(): Boolean = clientSession?.isConnected() ?: false

    suspend fun asyncConnect() {
        withContext(Dispatchers.IO) {
            // Skips the call while a session is up or a connect is already under way, so a second
            // connection is not opened.
            if (!isConnected() && !tcpClient.isConnecting) {
                tcpClient.connect()
            }
        }
    }

    suspend fun asyncRelease() {
        withContext(Dispatchers.IO) {
            // Pings and automatic reconnect are both stopped before the session is disconnected.
            if (!pingSchedule.isShutdown) {
                pingSchedule.shutdownNow()
            }
            tcpClient.stopAutoReconnect()
            clientSession?.disconnect()
        }
    }

    suspend fun asyncSubscribe(topics: List<String>) {
        withContext(Dispatchers.IO) {
            send(buildMqttSubscribeMessage(topics))
        }
    }

    suspend fun asyncUnsubscribe(topics: List<String>) {
        withContext(Dispatchers.IO) {
            send(buildMqttUnsubscribeMessage(topics))
        }
    }

    /**   dispatch messages        **/
    private fun dispatch(message: MqttMessage) {
        // For CONNACK, only the not-authorized and accepted return codes trigger a callback; other
        // codes, such as a bad username or password, are only logged.
        when (message.fixedHeader().messageType()) {
            MqttMessageType.CONNACK -> {
                Timber.i("Netty TCP: [dispatch][CONNACK], $message")
                if (message is MqttConnAckMessage) {
                    if (message.variableHeader().connectReturnCode() == MqttConnectReturnCode.CONNECTION_REFUSED_NOT_AUTHORIZED) {
                        mqttMessageReceiver.connectionRefusedNotAuthorized()
                    } else if (message.variableHeader().connectReturnCode() == MqttConnectReturnCode.CONNECTION_ACCEPTED) {
                        schedulePing()
                        mqttMessageReceiver.onConnectionAccepted()
                    }
                }
            }
            MqttMessageType.PINGRESP -> {
                Timber.i("Netty TCP: [dispatch][PINGRESP], $message")
            }
            MqttMessageType.PUBLISH -> {
                Timber.i("Netty TCP: [dispatch][PUBLISH], $message")
                mqttMessageReceiver.onPublishMessageArrive(message)
            }
            else -> {
                Timber.i("Netty TCP: [dispatch], $message")
            }
        }
    }

    private fun schedulePing() {
        if (!pingSchedule.isShutdown) {
            // Cancels any earlier task first, so a repeated accepted CONNACK does not leave two
            // ping loops running.
            scheduledFuture?.cancel(true)
            scheduledFuture = pingSchedule.scheduleAtFixedRate(object : Runnable {
                override fun run() {
                    send(buildPingReq())
                }
            }, PINT_INTERVAL, PINT_INTERVAL, TimeUnit.MILLISECONDS)
        }
    }

    private fun buildMqttConnectMessage(): MqttConnectMessage {
        val mqttFixedHeader = MqttFixedHeader(MqttMessageType.CONNECT, false, MqttQoS.AT_MOST_ONCE, false, 0)
        // Arguments in order: protocol name, level 4, user name present, password present, no will
        // retain, will QoS 1, no will flag, clean session, and a keep-alive of 10 seconds.
        val mqttConnectVariableHeader = MqttConnectVariableHeader(
                MqttVersion.MQTT_3_1_1.protocolName(),
                MqttVersion.MQTT_3_1_1.protocolLevel().toInt(),
                true,
                true,
                false,
                MqttQoS.AT_LEAST_ONCE.value(),
                false,
                true,
                10
        )
        // The client id is deviceId, with no will topic or will message; uuid is the user name and
        // the token's bytes are the password.
        val mqttConnectPayload = MqttConnectPayload(deviceId, null, null, uuid, token.toByteArray())
        return MqttConnectMessage(mqttFixedHeader, mqttConnectVariableHeader, mqttConnectPayload)
    }

    private fun buildMqttSubscribeMessage(topics: List<String>): MqttSubscribeMessage {
        // MQTT 3.1.1 requires SUBSCRIBE and UNSUBSCRIBE fixed headers to carry QoS 1 flags.
        val mqttFixedHeader = MqttFixedHeader(MqttMessageType.SUBSCRIBE, false, MqttQoS.AT_LEAST_ONCE, false, 0)
        // Every SUBSCRIBE and UNSUBSCRIBE from this class uses packet id 1.
        val variableHeader = MqttMessageIdVariableHeader.from(1)
        val topicSubscriptions: MutableList<MqttTopicSubscription> = mutableListOf()
        // Each topic is requested at QoS 1. An empty list produces a SUBSCRIBE with no topic
        // entries.
        topics.forEach { topic ->
            topicSubscriptions.add(MqttTopicSubscription(topic, MqttQoS.AT_LEAST_ONCE))
        }
        val mqttSubscribePayload = MqttSubscribePayload(topicSubscriptions)
        return MqttSubscribeMessage(mqttFixedHeader, variableHeader, mqttSubscribePayload)
    }

    private fun buildMqttUnsubscribeMessage(topics: List<String>): MqttUnsubscribeMessage {
        val mqttFixedHeader = MqttFixedHeader(MqttMessageType.UNSUBSCRIBE, false, MqttQoS.AT_LEAST_ONCE, false, 0)
        val variableHeader = MqttMessageIdVariableHeader.from(1)
        val mqttSubUnsubscribePayload = MqttUnsubscribePayload(topics)
        return MqttUnsubscribeMessage(mqttFixedHeader, variableHeader, mqttSubUnsubscribePayload)
    }

    private fun buildPingReq(): MqttMessage {
        // A PINGREQ carries only a fixed header, with no variable header or payload.
        val mqttFixedHeader = MqttFixedHeader(MqttMessageType.PINGREQ, false, MqttQoS.AT_MOST_ONCE, false, 0)
        return MqttMessage(mqttFixedHeader)
    }

    /**
     * When not connected, the message is logged and discarded rather than queued, so calls made
     * before onConnected are lost.
     */
    private fun send(msg: Any) {
        Timber.i("Netty TCP: [send], $msg , isConnected: ${isConnected()}")
        if (isConnected()) {
            clientSession?.send(msg)
        }
    }
}
