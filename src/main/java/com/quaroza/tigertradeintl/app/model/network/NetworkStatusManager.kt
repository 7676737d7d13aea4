/*
 * Turns the recorded request history into a NetworkStatus level. Each record in StatisticsStrategy
 * calls onTrigger, which posts checkStatus to a handler. checkStatus waits for at least five
 * queued records and reports Excellent while the TCP connection is up. Otherwise it picks a level
 * from the weighted error rate and from whether the latest request succeeded. Each chosen level is
 * stored and, for a logged-in user, published through NetworkStatusModel.
 */
package com.quaroza.tigertradeintl.app.model.network

import com.quaroza.tigertradeintl.app.enum_.NetworkStatus
import com.quaroza.tigertradeintl.app.model.AuthModel
import com.quaroza.tigertradeintl.app.utils.networkAvailable
import com.quaroza.tigertradeintl.app.utils.singleton.Utils
import com.quaroza.tigertradeintl.netty.tcp.TCPConnectionModel
import timber.log.Timber

/**
 * The [NetworkStatusManager] is responsible for the network link status management. [strategy] is used to trigger
 * the update of the network link status through [onTrigger].
 * Note that the [strategy] is only used to store network request data, while the [NetworkStatusManager] determines
 * the current network link based on the situation.
 */
object NetworkStatusManager: StrategyTrigger {

    /**
     * Passes itself as the trigger, so every recorded request calls back into onTrigger.
     */
    private val strategy = StatisticsStrategy(this)

    private var status = NetworkStatus.Excellent

    private const val PACKAGE_LOSS_RATE_ERROR = 0.5
    private const val PACKAGE_LOSS_RATE_HIGH = 0.6
    private const val PACKAGE_LOSS_RATE_MEDIUM = 0.3
    private const val PACKAGE_LOSS_RATE_LOW = 0.1

    //  reach this level to recover from error
    private const val PACKAGE_LOSS_RATE_RECOVER = 0.4

    fun getStatisticsStrategy() = strategy

    override fun onTrigger() {
        Utils.handler.post {
            checkStatus()
        }
        // The posted check has not run yet, so this logs the status from before it.
        Timber.w("NetworkStatusManager onTrigger ${status.name}")
    }

    fun checkStatus() {
        if (!strategy.isStable()) return

        if (TCPConnectionModel.isConnected) {
            setStatusExcellent()
            return
        }

        val lastVisitSuccessful = strategy.lastSuccess
        val errorRate = strategy.calcErrorRate()

        // After a failure, with the network unavailable a rate of 0.5 or more gives Error;
        // otherwise 0.6 or more gives Bad, 0.3 to 0.6 gives Slow only while the network is
        // available, below 0.1 gives Good, and 0.1 up to 0.3 leaves the status unchanged.
        if (!lastVisitSuccessful) {

            when {
                !networkAvailable() && errorRate >= PACKAGE_LOSS_RATE_ERROR -> {
                    setStatusError()
                }

                errorRate >= PACKAGE_LOSS_RATE_HIGH -> {
                    setStatusBad()
                }

                errorRate >= PACKAGE_LOSS_RATE_MEDIUM && errorRate < PACKAGE_LOSS_RATE_HIGH -> {
                    if (networkAvailable()) {
                        setStatusUnhealthy()
                    }
                }

                errorRate < PACKAGE_LOSS_RATE_LOW -> {
                    setStatusGood()
                }
            }

        } else {
            // After a success only a rate below 0.4 returns to Good; higher rates keep the
            // previous level.
            if (errorRate < PACKAGE_LOSS_RATE_RECOVER) {
                setStatusGood()
            }
        }
    }

    private fun setStatusExcellent() {
        compareAndSet(NetworkStatus.Excellent)
    }

    private fun setStatusGood() {
        compareAndSet(NetworkStatus.Good)
    }

    private fun setStatusUnhealthy() {
        compareAndSet(NetworkStatus.Slow)
    }

    private fun setStatusBad() {
        compareAndSet(NetworkStatus.Bad)
    }

    private fun setStatusError() {
        compareAndSet(NetworkStatus.Error)
    }

    private fun compareAndSet(status: NetworkStatus) {
        if (AuthModel.isUserLogin()) {
            NetworkStatusModel.sendEvent(status)
        }
        this.status = status
    }
}
