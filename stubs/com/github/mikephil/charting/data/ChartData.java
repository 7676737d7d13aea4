/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves: the data sets a chart
 * shows and their combined range, overall and per y axis.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends IDataSet<? extends Entry>> {

    protected float mYMax;
    protected float mYMin;
    protected float mXMax;
    protected float mXMin;
    protected float mLeftAxisMax;
    protected float mLeftAxisMin;
    protected float mRightAxisMax;
    protected float mRightAxisMin;

    protected List<T> mDataSets;

    public ChartData() {
        mDataSets = new ArrayList<>();
    }

    public ChartData(List<T> dataSets) {
        mDataSets = dataSets;
        notifyDataChanged();
    }

    /** Works the ranges out again, after entries were added or moved. */
    public void notifyDataChanged() {
        calcMinMax();
    }

    protected void calcMinMax() {
        float[] all = emptyRange();
        float[] left = emptyRange();
        float[] right = emptyRange();
        for (T set : mDataSets) {
            set.calcMinMax();
            if (set.getEntryCount() == 0) {
                continue;
            }
            include(all, set);
            include(set.getAxisDependency() == YAxis.AxisDependency.LEFT ? left : right, set);
        }
        if (all[0] > all[1]) {
            all = new float[]{0f, 0f, 0f, 0f};
        }
        // An axis with no data of its own takes the range of the other one.
        if (left[2] > left[3]) {
            left = all;
        }
        if (right[2] > right[3]) {
            right = all;
        }
        mXMin = all[0];
        mXMax = all[1];
        mYMin = all[2];
        mYMax = all[3];
        mLeftAxisMin = left[2];
        mLeftAxisMax = left[3];
        mRightAxisMin = right[2];
        mRightAxisMax = right[3];
    }

    private static float[] emptyRange() {
        return new float[]{Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
    }

    private static void include(float[] range, IDataSet<?> set) {
        range[0] = Math.min(range[0], set.getXMin());
        range[1] = Math.max(range[1], set.getXMax());
        range[2] = Math.min(range[2], set.getYMin());
        range[3] = Math.max(range[3], set.getYMax());
    }

    public float getYMin() {
        return mYMin;
    }

    public float getYMax() {
        return mYMax;
    }

    public float getYMin(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mLeftAxisMin : mRightAxisMin;
    }

    public float getYMax(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mLeftAxisMax : mRightAxisMax;
    }

    public float getXMin() {
        return mXMin;
    }

    public float getXMax() {
        return mXMax;
    }

    public List<T> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return index < 0 || index >= mDataSets.size() ? null : mDataSets.get(index);
    }

    /** The entry a highlight names, or null when it is no longer there. */
    public Entry getEntryForHighlight(Highlight highlight) {
        T set = getDataSetByIndex(highlight.getDataSetIndex());
        return set == null ? null : set.getEntryForXValue(highlight.getX(), highlight.getY());
    }

    /** Switches the value labels of every data set on or off. */
    public void setDrawValues(boolean enabled) {
        for (T set : mDataSets) {
            set.setDrawValues(enabled);
        }
    }
}
