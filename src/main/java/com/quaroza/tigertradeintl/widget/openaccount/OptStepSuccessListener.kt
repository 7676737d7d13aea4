package com.quaroza.tigertradeintl.widget.openaccount

/**
 * A step of the option-level upgrade finished; nextStep is the fragment class of the next one.
 */
interface OptStepSuccessListener {
    fun onStepSuccess(nextStep: Class<*>)
}
