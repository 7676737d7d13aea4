/*
 * Callback that receives a new soft input height as an Int.
 */
package com.quaroza.tigertradeintl.app.utils

interface OnSoftInputChangedListener {
    fun onSoftInputChanged(height: Int)
}
