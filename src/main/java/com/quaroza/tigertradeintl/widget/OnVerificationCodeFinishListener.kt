/*
 * Listener with a required onComplete that takes a string and an optional onChange that does
 * nothing by default.
 */
package com.quaroza.tigertradeintl.widget

interface OnVerificationCodeFinishListener {


    fun onComplete(content: String)

    fun onChange() {}
}
