/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves: maps chart values to
 * pixels in the content rectangle (x to the right, y upwards) and back.
 */
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class Transformer {

    protected ViewPortHandler mViewPortHandler;

    private float mMinX = 0f;
    private float mDeltaX = 1f;
    private float mMinY = 0f;
    private float mDeltaY = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** Maps x in [xChartMin, xChartMin + deltaX] across the content width and y in [yChartMin, yChartMin + deltaY] up its height. */
    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        mMinX = xChartMin;
        mDeltaX = deltaX == 0f ? 1f : deltaX;
        mMinY = yChartMin;
        mDeltaY = deltaY == 0f ? 1f : deltaY;
    }

    private float pixelX(float x) {
        return mViewPortHandler.contentLeft() + (x - mMinX) / mDeltaX * mViewPortHandler.contentWidth();
    }

    private float pixelY(float y) {
        return mViewPortHandler.contentBottom() - (y - mMinY) / mDeltaY * mViewPortHandler.contentHeight();
    }

    /** Converts x, y value pairs to pixels in place. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = pixelX(pts[i]);
            pts[i + 1] = pixelY(pts[i + 1]);
        }
    }

    public void rectValueToPixel(RectF r) {
        r.set(pixelX(r.left), pixelY(r.top), pixelX(r.right), pixelY(r.bottom));
    }

    public MPPointD getPixelForValues(float x, float y) {
        return new MPPointD(pixelX(x), pixelY(y));
    }

    public MPPointD getValuesByTouchPoint(float x, float y) {
        double valueX = mMinX + (x - mViewPortHandler.contentLeft()) / mViewPortHandler.contentWidth() * mDeltaX;
        double valueY = mMinY + (mViewPortHandler.contentBottom() - y) / mViewPortHandler.contentHeight() * mDeltaY;
        return new MPPointD(valueX, valueY);
    }

    /** Pixel x, y pairs of the entries from..to (the part phaseX lets show), y scaled by phaseY. */
    public float[] generateTransformedValuesLine(ILineDataSet data, float phaseX, float phaseY, int from, int to) {
        int count = ((int) ((to - from) * phaseX) + 1) * 2;
        float[] values = new float[count];
        for (int j = 0; j < count; j += 2) {
            Entry e = data.getEntryForIndex(j / 2 + from);
            values[j] = e.getX();
            values[j + 1] = e.getY() * phaseY;
        }
        pointValuesToPixel(values);
        return values;
    }
}
