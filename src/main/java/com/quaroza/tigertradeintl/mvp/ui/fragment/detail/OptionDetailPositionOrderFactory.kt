/*
 * Each invocation builds a new OptionDetailPositionOrderFragment instance.
 */
package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

internal val OptionDetailPositionOrderFactory = {
    OptionDetailPositionOrderFragment()
}
