/*
 * Delayed step: opens the contract detail for the chosen symbol, then finishes the current
 * activity so the new screen replaces this one.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import com.quaroza.tigertradeintl.mvp.ui.openContractDetailActivity

internal class InitUiContractRunnable(private val f: InitUiContractLambda,
                                      private val symbol: String) : Runnable {
    override fun run() {
        openContractDetailActivity(f.fragment.context, symbol)
        f.fragment.activity?.finish()
    }
}
