/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves: one bar, or a stack of
 * bar segments whose y is their sum (positive segments stack upwards from 0, negative ones downwards).
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    private float[] mYVals;
    private float mPositiveSum;
    private float mNegativeSum;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float y, Object data) {
        super(x, y, data);
    }

    public BarEntry(float x, float[] vals) {
        super(x, 0f);
        mYVals = vals;
        for (float v : vals) {
            if (v >= 0f) {
                mPositiveSum += v;
            } else {
                mNegativeSum += v;
            }
        }
        setY(mPositiveSum + mNegativeSum);
    }

    /** The stacked segments, or null for a plain bar. */
    public float[] getYVals() {
        return mYVals;
    }

    public boolean isStacked() {
        return mYVals != null;
    }

    /** Top of the stack (or of the bar, if it is not below 0). */
    public float getTop() {
        return isStacked() ? mPositiveSum : Math.max(getY(), 0f);
    }

    /** Bottom of the stack (or of the bar, if it is not above 0). */
    public float getBottom() {
        return isStacked() ? mNegativeSum : Math.min(getY(), 0f);
    }
}
