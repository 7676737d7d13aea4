/*
 * Turns a slider step into a share count: step / 40 × holdingPosition, truncated. For example,
 * step 10 with 300 held gives 75.
 */
package com.quaroza.tigertradeintl.widget.trade

internal class ShortMarginRuleSellAmountCallback(private val callback: (Int) -> Unit,
                                        private val holdingPosition: Int) : (Int) -> Unit {
    override fun invoke(step: Int) {
        val progress = step / 40.0 * holdingPosition
        callback.invoke(progress.toInt())
    }
}
