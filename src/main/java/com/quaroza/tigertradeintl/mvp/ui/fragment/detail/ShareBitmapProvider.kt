package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import android.graphics.Bitmap

/**
 * Each call builds the bitmaps again.
 */
internal val QuoteDetailHkFragment.onGetShareBitmap: () -> Array<Bitmap>
    get() = { getShareBitmap() }
