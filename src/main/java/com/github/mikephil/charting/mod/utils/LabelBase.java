package com.github.mikephil.charting.mod.utils;

import android.graphics.Typeface;

/**
 * Base class for all axis labels.
 *
 */
public abstract class LabelBase {

    /**
     * The default of 10dp is converted to pixels when the object is created.
     */
    private float mTextSize = Utils.convertDpToPixel(10f);

    /**
     * Null until setTypeface is called.
     */
    private Typeface mTypeface;

    /**
     * returns the text size that is currently set for the labels, in pixels
     * 
     * @return
     */
    public float getTextSize() {
        return mTextSize;
    }

    /**
     * sets the size of the label text in density pixels, min = 6f, max = 16f
     * 
     * @param sizePx
     */
    public void setTextSize(float sizePx) {

        // The size is clamped in dp to 6..16 before conversion, so 20 becomes 16dp. getTextSize
        // returns pixels.
        if (sizePx > 16f)
            sizePx = 16f;
        if (sizePx < 6f)
            sizePx = 6f;

        sizePx = Utils.convertDpToPixel(sizePx);
        mTextSize = sizePx;
    }

    /**
     * returns the Typeface used for the labels, returns null if none is set
     * 
     * @return
     */
    public Typeface getTypeface() {
        return mTypeface;
    }

    /**
     * sets a specific Typeface for the labels
     * 
     * @param tf
     */
    public void setTypeface(Typeface tf) {
        mTypeface = tf;
    }
}
