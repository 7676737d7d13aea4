/*
 * Callback that is given a View through onGetSize.
 */
package com.quaroza.tigertradeintl.app.utils

import android.view.View

interface OnGetSizeListener {
    fun onGetSize(view: View)
}
