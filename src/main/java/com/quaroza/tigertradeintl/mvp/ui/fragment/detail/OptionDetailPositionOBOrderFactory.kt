/*
 * Each invocation builds a new StockDetailPositionOBOrderFragment instance.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

internal val OptionDetailPositionOBOrderFactory = {
    StockDetailPositionOBOrderFragment()
}
