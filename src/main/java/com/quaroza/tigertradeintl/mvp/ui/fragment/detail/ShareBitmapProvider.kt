package com.quaroza.tigertradeintl.mvp.ui.fragment.detail

import android.graphics.Bitmap

/**
 * Each call builds the bitmaps again. Entries may be null.
 */
private val QuoteDetailHkFragment.onGetShareBitmap: () -> Array<Bitmap?>
    get() = { getShareBitmap() }
