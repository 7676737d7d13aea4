/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves: the chart's size and
 * its content rectangle (the area inside the axis labels and offsets where data is drawn). There is no zoom.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    /** Rounding slack, so that a point on the edge of the content still counts as inside. */
    private static final float EDGE = 0.5f;

    protected final RectF mContentRect = new RectF();
    protected float mChartWidth = 0f;
    protected float mChartHeight = 0f;

    public void setChartDimens(float width, float height) {
        mChartWidth = width;
        mChartHeight = height;
    }

    /** Places the content rectangle the given distances (pixels) inside the chart's edges. */
    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mContentRect.set(offsetLeft, offsetTop, Math.max(offsetLeft, mChartWidth - offsetRight),
                Math.max(offsetTop, mChartHeight - offsetBottom));
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public MPPointF getContentCenter() {
        return new MPPointF(mContentRect.centerX(), mContentRect.centerY());
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float contentWidth() {
        return mContentRect.width();
    }

    public float contentHeight() {
        return mContentRect.height();
    }

    public boolean isInBoundsLeft(float x) {
        return x >= mContentRect.left - EDGE;
    }

    public boolean isInBoundsRight(float x) {
        return x <= mContentRect.right + EDGE;
    }

    public boolean isInBoundsX(float x) {
        return isInBoundsLeft(x) && isInBoundsRight(x);
    }

    public boolean isInBoundsY(float y) {
        return y >= mContentRect.top - EDGE && y <= mContentRect.bottom + EDGE;
    }
}
