package com.quaroza.easyfloat.interfaces

import android.view.View

/**
 * Receives a float window's inflated layout, to fill it before it shows.
 */
fun interface OnInvokeView {
    fun invoke(view: View)
}
