/*
 * Like the amount callback, this scales step / 40 by holdingPosition, then rounds down to a whole
 * number of lots before passing the result on.
 */
package com.quaroza.tigertradeintl.widget.trade

internal class ShortMarginRuleSellLotSizeCallback(
        private val callback: (Int) -> Unit,
        private val holdingPosition: Int,
        private val lotSize: Int
) : (Int) -> Unit {

    override fun invoke(step: Int) {
        val progress = step / 40.0 * holdingPosition

        // 按每手股数向下取整
        val realProgress: Int = progress.div(lotSize).toInt().times(lotSize)
        callback(realProgress)
    }
}
