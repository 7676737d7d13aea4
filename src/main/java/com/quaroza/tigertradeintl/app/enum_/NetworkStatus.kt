/*
 * Ranks connection quality in five levels from best to worst, gives each a localized message, and
 * tells whether two readings are close.
 */
package com.quaroza.tigertradeintl.app.enum_

import base.stock.chart.tools.ResourceUtil

import com.quaroza.tigertradeintl.R

enum class NetworkStatus {
    Excellent, Good, Slow, Bad, Error;

    companion object {

        /**
         * Equal levels are near, as are Excellent/Good and Bad/Error in either order; Slow is near
         * only itself, and a null first argument is never near.
         */
        fun near(status1: NetworkStatus?, status2: NetworkStatus): Boolean
                = (status1 == status2) || (status1 == Good && status2 == Excellent) || (status1 == Excellent && status2 == Good)
                || (status1 == Bad && status2 == Error) || (status1 == Error && status2 == Bad)

    }

    val msg: String get() = when(this) {
        Excellent -> ResourceUtil.getString(R.string.network_status_excellent)
        Good -> ResourceUtil.getString(R.string.network_status_good)
        Slow -> ResourceUtil.getString(R.string.network_status_slow)
        Bad -> ResourceUtil.getString(R.string.network_status_bad)
        Error -> ResourceUtil.getString(R.string.network_status_error)
    }


    /**
     * Only the top two levels count as usable.
     */
    val isAvailable: Boolean get() = this == Excellent || this == Good
}
