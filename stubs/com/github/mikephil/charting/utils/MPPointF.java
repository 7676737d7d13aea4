/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves: a point in pixels
 * (also used as a text anchor, 0..1 of the text's width and height).
 */
package com.github.mikephil.charting.utils;

public class MPPointF {

    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointF getInstance(MPPointF copy) {
        return new MPPointF(copy.x, copy.y);
    }

    /** Points are not pooled here, so there is nothing to give back. */
    public static void recycleInstance(MPPointF instance) {
    }
}
