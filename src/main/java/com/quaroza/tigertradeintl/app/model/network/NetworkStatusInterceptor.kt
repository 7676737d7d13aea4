/*
 * Times each OkHttp call in the chain and passes its outcome to the statistics strategy held by
 * NetworkStatusManager. Any received response, whatever its HTTP code, is recorded as a success.
 * An IOException is recorded as a failure and rethrown, so callers still see it. Successful calls
 * also log an analytics event bucketed by duration.
 */
package com.quaroza.tigertradeintl.app.model.network

import android.os.Bundle
import com.quaroza.tigertradeintl.app.model.FirebaseAnalyticsModel
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

/**
 * The [NetworkStatusInterceptor] should only be responsible for collecting request results, while the results
 * of actually reporting the network link status should be done by the [NetworkStatusManager].
 */
object NetworkStatusInterceptor: Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url()
        val t1 = System.nanoTime()

        try {
            val response = chain.proceed(request)
            val t2 = System.nanoTime()
            // Elapsed time comes from the monotonic nano clock, so wall-clock changes cannot skew
            // it.
            val tookMs = TimeUnit.NANOSECONDS.toMillis(t2 - t1)
            Timber.w("NetworkStatusInterceptor $url ${tookMs}")
            NetworkStatusManager.getStatisticsStrategy().onIntercept(url, response)
            slowNetworkLogEvent(tookMs, url.host())
            return response

        } catch (e: IOException) {
            Timber.w("NetworkStatusInterceptor $url ${e.message}")
            NetworkStatusManager.getStatisticsStrategy().onException(url, e)
            throw e
        }

    }

    /**
     * Buckets by duration: below 1000 ms is good, 1000 to 2999 ms is slow, and 3000 ms or more is
     * high slow; a 1500 ms call logs network_normal_slow with its host.
     */
    private fun slowNetworkLogEvent(tookMs: Long, host: String) {
        when {
            tookMs < 1000L -> FirebaseAnalyticsModel.logEvent("network_normal_good", Bundle().apply { this.putString("host", host) })
            tookMs < 3000L -> FirebaseAnalyticsModel.logEvent("network_normal_slow", Bundle().apply { this.putString("host", host) })
            else -> FirebaseAnalyticsModel.logEvent("network_high_slow", Bundle().apply { this.putString("host", host) })
        }
    }
}
