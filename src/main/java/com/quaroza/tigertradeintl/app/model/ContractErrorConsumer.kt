/*
 * Handles an error from a contract-status request by reporting the contract as closed, then
 * logging the throwable.
 */
package com.quaroza.tigertradeintl.app.model

import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * 合约状态获取异常
 */
internal class ContractErrorConsumer(private val callback: (isClose: Boolean) -> Unit): Consumer<Throwable> {
    override fun accept(t: Throwable) {
        callback(true)
        Timber.e(t)
    }
}
