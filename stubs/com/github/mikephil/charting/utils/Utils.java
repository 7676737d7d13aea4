/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves: size and text helpers.
 */
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.graphics.Paint;

public final class Utils {

    private Utils() {
    }

    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int calcTextWidth(Paint paint, String text) {
        return (int) paint.measureText(text);
    }

    /** Height of one line of text in the paint's current size and typeface. */
    public static float getLineHeight(Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return metrics.descent - metrics.ascent;
    }

    /** Baseline that centres a line of text vertically on y. */
    public static float centredBaseline(Paint paint, float y) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        return y - (metrics.ascent + metrics.descent) / 2f;
    }
}
