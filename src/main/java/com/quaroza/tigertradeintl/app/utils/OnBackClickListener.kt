/*
 * Callback for back presses that returns a Boolean result to its caller.
 */
package com.quaroza.tigertradeintl.app.utils

interface OnBackClickListener {
    fun onBackClick(): Boolean
}
