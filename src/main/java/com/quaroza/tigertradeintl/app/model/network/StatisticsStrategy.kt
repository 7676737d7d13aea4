/*
 * Keeps a bounded, time-limited log of request outcomes and derives a weighted error rate from it.
 * Each onIntercept or onException appends a UrlVisitLog, drops entries older than one minute and
 * calls the trigger. NetworkStatusManager then reads isStable, lastSuccess and calcErrorRate.
 */
package com.quaroza.tigertradeintl.app.model.network

import android.text.TextUtils
import base.stock.chart.tools.CollectionUtil
import java.io.IOException
import java.util.concurrent.ArrayBlockingQueue
import okhttp3.HttpUrl
import okhttp3.Response
import timber.log.Timber

class StatisticsStrategy(val trigger: StrategyTrigger): Strategy  {

    private val CAPACITY = 100
    private val STABLE_THRESHOLD = 5

    private val queue = ArrayBlockingQueue<UrlVisitLog>(CAPACITY)

    var lastSuccess = false

    override fun onIntercept(url: HttpUrl, response: Response) {
        record(url, true, response.code())
    }

    override fun onException(url: HttpUrl, e: IOException) {
        record(url, false, 0, e)
    }

    fun record(url: HttpUrl, successful: Boolean, httpCode: Int = 0, e: IOException? = null) {
        updateVisitLog(url, successful, httpCode, e)
        trigger.onTrigger()
    }

    private fun updateVisitLog(url: HttpUrl, successful: Boolean, httpCode: Int, httpException: Exception?) {

        Timber.w("updateVisitLog $url $successful $httpCode")
        val exception = httpException?.toString() ?: ""
        val urlLog = UrlVisitLog(url.toString(), System.currentTimeMillis(), successful, httpCode, exception)
        // Once 100 entries are held, the oldest is dropped first so add has room.
        if (queue.remainingCapacity() < 1) queue.poll()

        try {
            queue.add(urlLog)
        } catch (e: IllegalStateException) {
            Timber.e(e)
        }

        updateQueue()

        lastSuccess = successful
    }

    /**
     * Each log weighs the larger of 10 and the milliseconds left in its one-minute window, doubled
     * on success. A success 10 s old weighs 100000 and a failure made now weighs 60000, giving 1 -
     * 100000/160000 = 0.375. An empty queue gives 0.0, and a non-empty url counts only logs whose
     * URL contains it.
     */
    fun calcErrorRate(url: String? = null): Double {
        updateQueue()
        if (CollectionUtil.isEmpty(queue)) return 0.0

        val t = System.currentTimeMillis()
        var failed = 0.0
        var successful = 0.0

        queue.forEach { log ->
            if (TextUtils.isEmpty(url) || log.url.contains(url!!)) {
                if (log.successful) successful += log.weight(t) else failed += log.weight(t)
            }
        }

        return 1 - successful / (failed + successful)
    }

    private fun updateQueue() {
        var head: UrlVisitLog? = queue.peek()
        // Entries are appended as they are recorded, so the head is the oldest and expiry stops at
        // the first entry younger than one minute.
        while (head != null && System.currentTimeMillis() - head.visitTimestamp > UrlVisitLog.MAXIMUM_TIME_INTERVAL) {
            queue.remove(head)
            head = queue.peek()
        }
    }

    fun isStable(): Boolean = queue.size >= STABLE_THRESHOLD
}
