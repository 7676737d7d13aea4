/*
 * Receives a surface bitmap copied by PixelCopy, or a signal that the copy failed.
 */
package com.quaroza.tigertradeintl.app.utils.pixelshot

import android.graphics.Bitmap

interface PixelCopyListener {
    fun onSurfaceBitmapReady(bitmap: Bitmap)

    fun onSurfaceBitmapError()
}
