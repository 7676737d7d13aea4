/*
 * Logs each received throwable as an error through Timber and does not rethrow it.
 */
package com.quaroza.tigertradeintl.widget.detail

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object ContractDetailChartComboHoldingLogConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Timber.e(throwable)
    }
}
