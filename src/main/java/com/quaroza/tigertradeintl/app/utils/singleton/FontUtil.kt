/*
 * Loads three Barlow font weights from resources lazily, so each Typeface is read once on first
 * access and then cached; getFont may return null, so callers must handle a missing typeface.
 */
package com.quaroza.tigertradeintl.app.utils.singleton

import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import com.quaroza.tigertradeintl.R

object FontUtil {

    /**
     * Resolved against the application context, not an Activity, so the cached Typeface outlives
     * any screen.
     */
    val regularTypeface: Typeface? by lazy {
        ResourcesCompat.getFont(Utils.app, R.font.barlow_regular)
    }

    val mediumTypeface: Typeface? by lazy {
        ResourcesCompat.getFont(Utils.app, R.font.barlow_medium)
    }
    val semiboldTypeface: Typeface? by lazy {
        ResourcesCompat.getFont(Utils.app, R.font.barlow_semibold)
    }

    // The getX() form most Kotlin callers use (JVM names differ from the property getters').
    @JvmName("regularTypefaceOf") fun getRegularTypeface() = regularTypeface
    @JvmName("mediumTypefaceOf") fun getMediumTypeface() = mediumTypeface
    @JvmName("semiboldTypefaceOf") fun getSemiboldTypeface() = semiboldTypeface
}
