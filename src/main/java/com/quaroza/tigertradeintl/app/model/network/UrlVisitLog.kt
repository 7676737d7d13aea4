package com.quaroza.tigertradeintl.app.model.network

data class UrlVisitLog(val url: String, val visitTimestamp: Long, val successful: Boolean, val httpCode: Int, val exception: String) {

    /**
     * Calculate weights according to the time interval so that the newer records have greater weight.
     */
    fun weight(currentTime: Long): Double {
        // Weight is the time left in the 60 s window, floored at 10, with successes counted
        // double. E.g. a success 20 s old weighs (60000 - 20000) * 2 = 80000.
        val t = visitTimestamp + MAXIMUM_TIME_INTERVAL - currentTime
        val timeInterval = if (t <= MINIMUM_WEIGHT) MINIMUM_WEIGHT else t
        return (timeInterval * if (successful) 2 else 1).toDouble()
    }

    companion object {
        const val MINIMUM_WEIGHT = 10L
        const val MAXIMUM_TIME_INTERVAL = 1000 * 60L
    }
}
