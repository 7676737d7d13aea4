package com.quaroza.tigertradeintl.widget.cardswipelayout

/**
 * Shape of the card stack: how many cards show, and how much smaller and lower each one behind
 * the top card is.
 */
internal object CardConfig {
    const val MAX_SHOW_COUNT = 3
    const val SCALE_GAP = 0.05f
    const val TRANSLATE_GAP_DP = 8f
    const val ROTATION_DEGREE = 15f
}
