/*
 * Adds automatic retry to the plain client: when the config enables it, a failed connect or a
 * later channel close schedules another connect on a single-thread scheduler. The scheduled task
 * calls connect() again, which attaches fresh listeners, so the chain renews itself until the
 * scheduler is shut down. The delay grows 1.5 times per failure up to two minutes and resets to
 * five seconds on success.
 */
package com.quaroza.tigertradeintl.netty.tcp.client

import com.quaroza.tigertradeintl.app.utils.singleton.Utils
import io.netty.channel.ChannelFuture
import io.netty.util.concurrent.Future
import io.netty.util.concurrent.GenericFutureListener
import timber.log.Timber
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class AutoReconnectTCPClient : SimpleTCPClient() {

    companion object {
        const val DEFAULT_CONNECT_INTERVAL = 5000L
        private const val MAX_CONNECT_INTERVAL = DEFAULT_CONNECT_INTERVAL * 24L
        private const val SPEED_FACTOR = 1.5
    }

    /**
     * Written from listener callbacks on other threads, hence volatile; true from the start of a
     * connect until its result arrives.
     */
    @Volatile
    var isConnecting = false
        private set

    private var scheduledFuture: ScheduledFuture<*>? = null
    private val schedule = Executors.newScheduledThreadPool(1)

    private var reconnectInterval: Long = DEFAULT_CONNECT_INTERVAL


    override fun connect(): ChannelFuture? {
        isConnecting = true
        val future = super.connect()
        val autoReconnect = config?.autoReconnect
        if (autoReconnect != null && autoReconnect) {
            scheduleReconnect(future)
        }
        return future
    }

    private fun scheduleReconnect(future: ChannelFuture?) {
        future?.addListener(object : GenericFutureListener<Future<in Void?>?> {
            override fun operationComplete(operationFuture: Future<in Void?>?) {
                if (!future.isSuccess) {
                    // connect failed, schedule another attempt
                    Timber.i("Netty TCP: connect fail, will try again")
                    isConnecting = false
                    future.channel().close()
                    reconnect()
                    // Runs after reconnect(), so the attempt just queued keeps the old delay and
                    // the grown value applies to the next one.
                    reconnectIntervalIncrement()
                } else {
                    isConnecting = false
                    scheduledFuture?.cancel(true)
                    reconnectInterval = DEFAULT_CONNECT_INTERVAL
                }
                // Added on success and failure alike, so any close, including the one above,
                // queues a reconnect; reconnect() cancels the pending task first, leaving only one
                // queued.
                future.channel().closeFuture().addListener(object : GenericFutureListener<Future<in Void?>?> {
                    override fun operationComplete(closeFuture: Future<in Void?>?) {
                        Timber.i("Netty TCP: closeFuture callback, will try again")
                        isConnecting = false
                        reconnect()
                    }
                })
            }
        })
    }

    /**
     * Starting from 5000 the delay goes 7500, 11250, 16875, 25312, 37968, 56952, 85428, then
     * 128142 is capped to 120000.
     */
    internal fun reconnectIntervalIncrement() {
        reconnectInterval = when {
            reconnectInterval < DEFAULT_CONNECT_INTERVAL -> {
                DEFAULT_CONNECT_INTERVAL
            }
            reconnectInterval <= MAX_CONNECT_INTERVAL -> {
                minOf((reconnectInterval * SPEED_FACTOR).toLong(), MAX_CONNECT_INTERVAL)
            }
            else -> {
                MAX_CONNECT_INTERVAL
            }
        }
    }

    internal fun reconnect() {
        // Without a config the comparison is false, so reconnecting goes ahead.
        if (!Utils.isForeground && config?.autoReconnectInBackground == false) {
            // currently in background, does not allow reconnect in background
            return
        }
        if (schedule.isShutdown) return
        Timber.i("Netty TCP: reconnect reconnectInterval is: $reconnectInterval")
        scheduledFuture?.cancel(true)
        scheduledFuture = schedule.schedule(Callable { connect() }, reconnectInterval, TimeUnit.MILLISECONDS)
    }

    fun cancelAutoReconnectTask() {
        if (!schedule.isShutdown) {
            scheduledFuture?.cancel(true)
        }
    }

    /**
     * Afterwards reconnect() returns early, so retries cannot resume on this instance.
     */
    fun stopAutoReconnect() {
        if (!schedule.isShutdown) {
            schedule.shutdownNow()
        }
    }
}
