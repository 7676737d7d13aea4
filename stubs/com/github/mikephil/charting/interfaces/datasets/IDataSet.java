/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves: a series of entries and how it is drawn.
 */
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.Typeface;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.List;

public interface IDataSet<T extends Entry> {

    float getYMin();

    float getYMax();

    float getXMin();

    float getXMax();

    void calcMinMax();

    int getEntryCount();

    T getEntryForIndex(int index);

    /** The entry nearest to xValue; of several at that x, the one nearest to closestToY (unless it is NaN). */
    T getEntryForXValue(float xValue, float closestToY);

    /** Index of the entry at xValue, or of the nearest one before (DOWN), after (UP) or either side (CLOSEST); -1 if empty. */
    int getEntryIndex(float xValue, float closestToY, DataSet.Rounding rounding);

    int getEntryIndex(T e);

    String getLabel();

    YAxis.AxisDependency getAxisDependency();

    int getColor();

    int getColor(int index);

    List<Integer> getColors();

    IValueFormatter getValueFormatter();

    boolean isDrawValuesEnabled();

    void setDrawValues(boolean enabled);

    int getValueTextColor();

    int getValueTextColor(int index);

    float getValueTextSize();

    Typeface getValueTypeface();

    boolean isHighlightEnabled();

    boolean isVisible();

    MPPointF getIconsOffset();
}
