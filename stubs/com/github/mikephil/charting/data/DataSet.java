/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves: a series of entries
 * sorted by x, their range, lookup by x, and how they are coloured and labelled. Text sizes are given in dp.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class DataSet<T extends Entry> implements IDataSet<T> {

    public enum Rounding {
        UP, DOWN, CLOSEST
    }

    private static final IValueFormatter DEFAULT_VALUE_FORMATTER =
            (value, entry, dataSetIndex, viewPortHandler) -> String.format(Locale.getDefault(), "%.1f", value);

    protected List<T> mValues;
    protected float mYMax;
    protected float mYMin;
    protected float mXMax;
    protected float mXMin;

    private final String mLabel;
    protected List<Integer> mColors = new ArrayList<>();
    protected List<Integer> mValueColors = new ArrayList<>();
    protected YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    protected IValueFormatter mValueFormatter;
    protected Typeface mValueTypeface;
    protected float mValueTextSize = Utils.convertDpToPixel(9f);
    protected boolean mDrawValues = true;
    protected boolean mHighlightEnabled = true;
    protected final MPPointF mIconsOffset = new MPPointF(0f, 0f);

    public DataSet(List<T> values, String label) {
        mValues = values != null ? values : new ArrayList<>();
        mLabel = label;
        mColors.add(Color.rgb(64, 137, 230));
        mValueColors.add(Color.BLACK);
        calcMinMax();
    }

    @Override
    public void calcMinMax() {
        mYMax = -Float.MAX_VALUE;
        mYMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        mXMin = Float.MAX_VALUE;
        for (T e : mValues) {
            mXMin = Math.min(mXMin, e.getX());
            mXMax = Math.max(mXMax, e.getX());
            calcMinMaxY(e);
        }
    }

    protected void calcMinMaxY(T e) {
        mYMin = Math.min(mYMin, e.getY());
        mYMax = Math.max(mYMax, e.getY());
    }

    @Override
    public float getYMin() {
        return mYMin;
    }

    @Override
    public float getYMax() {
        return mYMax;
    }

    @Override
    public float getXMin() {
        return mXMin;
    }

    @Override
    public float getXMax() {
        return mXMax;
    }

    @Override
    public int getEntryCount() {
        return mValues.size();
    }

    @Override
    public T getEntryForIndex(int index) {
        return mValues.get(index);
    }

    @Override
    public T getEntryForXValue(float xValue, float closestToY) {
        int index = getEntryIndex(xValue, closestToY, Rounding.CLOSEST);
        return index < 0 ? null : mValues.get(index);
    }

    @Override
    public int getEntryIndex(float xValue, float closestToY, Rounding rounding) {
        if (mValues.isEmpty()) {
            return -1;
        }
        // Binary search for the first entry at or after xValue (the last entry when all lie before it).
        int low = 0;
        int high = mValues.size() - 1;
        while (low < high) {
            int mid = (low + high) >>> 1;
            if (mValues.get(mid).getX() < xValue) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        int up = low;
        int down = mValues.get(up).getX() <= xValue ? up : Math.max(0, up - 1);
        int index;
        if (rounding == Rounding.UP) {
            index = up;
        } else if (rounding == Rounding.DOWN) {
            index = down;
        } else {
            index = xValue - mValues.get(down).getX() <= mValues.get(up).getX() - xValue ? down : up;
        }
        if (!Float.isNaN(closestToY)) {
            float x = mValues.get(index).getX();
            while (index > 0 && mValues.get(index - 1).getX() == x) {
                index--;
            }
            for (int j = index + 1; j < mValues.size() && mValues.get(j).getX() == x; j++) {
                if (Math.abs(mValues.get(j).getY() - closestToY) < Math.abs(mValues.get(index).getY() - closestToY)) {
                    index = j;
                }
            }
        }
        return index;
    }

    @Override
    public int getEntryIndex(T e) {
        return mValues.indexOf(e);
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    @Override
    public YAxis.AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    @Override
    public int getColor() {
        return mColors.get(0);
    }

    /** The colour of entry index; the colours repeat when there are fewer colours than entries. */
    @Override
    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    @Override
    public List<Integer> getColors() {
        return mColors;
    }

    public void setColors(List<Integer> colors) {
        mColors = colors;
    }

    public void setColor(int color) {
        mColors = new ArrayList<>();
        mColors.add(color);
    }

    @Override
    public IValueFormatter getValueFormatter() {
        // When no formatter is set, this stub writes each value with one fixed decimal place in
        // the default locale. The library instead falls back to its own default value formatter.
        return mValueFormatter != null ? mValueFormatter : DEFAULT_VALUE_FORMATTER;
    }

    public void setValueFormatter(IValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    @Override
    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    @Override
    public int getValueTextColor() {
        return mValueColors.get(0);
    }

    @Override
    public int getValueTextColor(int index) {
        return mValueColors.get(index % mValueColors.size());
    }

    public void setValueTextColor(int color) {
        mValueColors = new ArrayList<>();
        mValueColors.add(color);
    }

    public void setValueTextColors(List<Integer> colors) {
        mValueColors = colors;
    }

    @Override
    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setValueTextSize(float sizeDp) {
        mValueTextSize = Utils.convertDpToPixel(sizeDp);
    }

    @Override
    public Typeface getValueTypeface() {
        return mValueTypeface;
    }

    public void setValueTypeface(Typeface typeface) {
        mValueTypeface = typeface;
    }

    @Override
    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    /** Nothing hides a data set here, so every one is drawn. */
    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public MPPointF getIconsOffset() {
        return mIconsOffset;
    }
}
