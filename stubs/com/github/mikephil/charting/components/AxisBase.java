/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves: what the x and y axes
 * share: their range (from the data or fixed by the caller), the label values an AxisRenderer works out, and what
 * is drawn.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.Locale;

public abstract class AxisBase extends ComponentBase {

    protected IAxisValueFormatter mAxisValueFormatter;

    protected int mGridColor = Color.GRAY;
    protected int mAxisLineColor = Color.GRAY;

    /** The label values, set by the axis renderer. */
    public float[] mEntries = new float[0];
    public int mEntryCount = 0;
    public int mDecimals = 0;

    /** Formats labels with as many decimals as the label interval needs. */
    private final IAxisValueFormatter mDefaultFormatter =
            (value, axis) -> String.format(Locale.getDefault(), "%." + mDecimals + "f", value);

    private int mLabelCount = 6;
    protected boolean mForceLabels = false;

    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawLabels = true;

    protected boolean mCustomAxisMin = false;
    protected boolean mCustomAxisMax = false;

    public float mAxisMaximum = 0f;
    public float mAxisMinimum = 0f;
    public float mAxisRange = 0f;

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public int getAxisLineColor() {
        return mAxisLineColor;
    }

    /** About this many labels, at round values. */
    public void setLabelCount(int count) {
        mLabelCount = count;
        mForceLabels = false;
    }

    /** With force, exactly count labels spread evenly from the axis minimum to its maximum. */
    public void setLabelCount(int count, boolean force) {
        mLabelCount = count;
        mForceLabels = force;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public boolean isForceLabelsEnabled() {
        return mForceLabels;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mAxisValueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return mAxisValueFormatter != null ? mAxisValueFormatter : mDefaultFormatter;
    }

    public String getFormattedLabel(int index) {
        return getValueFormatter().getFormattedValue(mEntries[index], this);
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    /** Fixes the low end of the axis instead of taking it from the data. */
    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
        mAxisRange = Math.abs(mAxisMaximum - min);
    }

    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - mAxisMinimum);
    }

    public void resetAxisMinimum() {
        mCustomAxisMin = false;
    }

    public void resetAxisMaximum() {
        mCustomAxisMax = false;
    }

    /** Sets the axis range from the data's range; fixed ends stay, and an empty range is widened by 1 each way. */
    public void calculate(float dataMin, float dataMax) {
        float min = mCustomAxisMin ? mAxisMinimum : dataMin;
        float max = mCustomAxisMax ? mAxisMaximum : dataMax;
        if (max - min == 0f) {
            max += 1f;
            min -= 1f;
        }
        setRange(min, max);
    }

    protected void setRange(float min, float max) {
        mAxisMinimum = min;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - min);
    }
}
