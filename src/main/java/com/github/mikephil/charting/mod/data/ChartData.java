package com.github.mikephil.charting.mod.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of a chart: the x-axis labels and the DataSets drawn against them, with the minimum and
 * maximum value over all sets.
 */
public abstract class ChartData<T extends DataSet<? extends Entry>> {

    /** the x-axis labels, one for each x-index */
    protected List<String> xLabels;

    protected List<T> dataSets;

    protected float min;

    protected float max;

    public ChartData() {
        this(new ArrayList<String>(), new ArrayList<T>());
    }

    public ChartData(List<String> xVals, T dataSet) {
        this(xVals, new ArrayList<T>());
        addDataSet(dataSet);
    }

    public ChartData(List<String> xVals, List<T> dataSets) {
        this.xLabels = xVals == null ? new ArrayList<String>() : xVals;
        this.dataSets = dataSets == null ? new ArrayList<T>() : dataSets;
        notifyDataChanged();
    }

    protected void initMinMax() {
        min = Float.MAX_VALUE;
        max = -Float.MAX_VALUE;
    }

    /**
     * Recomputes minimum and maximum from the DataSets, after entries were changed directly.
     */
    public void notifyDataChanged() {
        initMinMax();
        for (T set : dataSets) {
            if (set.getEntryCount() == 0) continue;
            min = Math.min(min, set.getMin());
            max = Math.max(max, set.getMax());
        }
    }

    public void addDataSet(T dataSet) {
        dataSets.add(dataSet);
        if (dataSet.getEntryCount() > 0) {
            min = Math.min(min, dataSet.getMin());
            max = Math.max(max, dataSet.getMax());
        }
    }

    public List<String> getXVals() {
        return xLabels;
    }

    public String getXVals(int index) {
        return xLabels.get(index);
    }

    public void setXVals(List<String> xVals) {
        this.xLabels = xVals;
    }

    public int getXLabelCount() {
        return xLabels.size();
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public T getDataSetByIndex(int index) {
        return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null;
    }

    /**
     * The first DataSet, or null when there is none.
     */
    public T getDataSet() {
        return getDataSetByIndex(0);
    }

    /**
     * The number of entries over all DataSets.
     */
    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets) count += set.getEntryCount();
        return count;
    }

    public float getYMin() {
        return min;
    }

    public float getYMax() {
        return max;
    }
}
