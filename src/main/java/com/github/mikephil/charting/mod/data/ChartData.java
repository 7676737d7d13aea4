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

    /** the number of entries over all DataSets */
    protected int entryCount;

    /** the average length of the x labels, in characters */
    protected int xLabelAvgLength;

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

    /**
     * Resets the totals over the entries (minimum, maximum, count) before they are taken anew.
     */
    protected void initMinMax() {
        min = Float.MAX_VALUE;
        max = -Float.MAX_VALUE;
        entryCount = 0;
    }

    /**
     * Recomputes the totals from the DataSets and labels, after entries were changed directly.
     */
    public void notifyDataChanged() {
        initMinMax();
        for (T set : dataSets) {
            entryCount += set.getEntryCount();
            if (set.getEntryCount() == 0) continue;
            min = Math.min(min, set.getMin());
            max = Math.max(max, set.getMax());
        }
        calcXLabelAvgLength();
    }

    protected void calcXLabelAvgLength() {
        int sum = 0;
        for (String label : xLabels) sum += label == null ? 0 : label.length();
        xLabelAvgLength = xLabels.isEmpty() ? 1 : Math.max(1, sum / xLabels.size());
    }

    public int getXLabelAvgLength() {
        return xLabelAvgLength;
    }

    /**
     * Whether there is something to draw: entries, and no more of them in a DataSet than x labels.
     */
    public boolean isValid() {
        if (entryCount == 0) return false;
        for (T set : dataSets) {
            if (set.getEntryCount() > xLabels.size()) return false;
        }
        return true;
    }

    public void addDataSet(T dataSet) {
        dataSets.add(dataSet);
        entryCount += dataSet.getEntryCount();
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
        calcXLabelAvgLength();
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
        return entryCount;
    }

    public float getYMin() {
        return min;
    }

    public float getYMax() {
        return max;
    }
}
