package com.github.mikephil.charting.mod.dataprovider;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;

import com.github.mikephil.charting.mod.data.ChartData;
import com.github.mikephil.charting.mod.data.Entry;
import com.github.mikephil.charting.mod.utils.Highlight;

/**
 * What the renderers read from the chart they draw: its size and content area, its data, its
 * paints and the transformation of values to pixels.
 */
public interface DataProvider {

    Context getContext();

    int getWidth();

    int getHeight();

    float getOffsetLeft();

    float getOffsetTop();

    float getOffsetRight();

    float getOffsetBottom();

    Rect getContentRect();

    ChartData getData();

    Entry getEntry(int xIndex);

    String getXValue(int xIndex);

    float getDeltaX();

    float getYChartMin();

    float getYChartMax();

    /**
     * Turns chart values (x, y pairs) into pixels, in place.
     */
    void transformPointArray(float[] pts);

    Paint getXLabelPaint();

    Paint getYLabelPaint();

    Paint getHighlightPaint();

    float getLabelXMarginTop();

    float getYLabelXPosOnLeft();

    float getYLabelXPosOnRight();

    float getYLabelXOffset();

    float getYLabelYOffset();

    boolean isLimitMinDecimal();

    boolean hasHighlight();

    Highlight[] getIndicesToHighlight();

    String formatValue(float value);
}
