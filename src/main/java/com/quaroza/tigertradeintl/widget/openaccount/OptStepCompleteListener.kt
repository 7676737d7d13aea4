package com.quaroza.tigertradeintl.widget.openaccount

/**
 * The last step of the option-level upgrade finished.
 */
interface OptStepCompleteListener {
    fun onStepComplete()
}
