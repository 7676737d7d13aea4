package com.github.mikephil.charting.mod.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A labelled list of entries with their colours and the minimum, maximum and sum of their values.
 */
public abstract class DataSet<T extends Entry> {

    protected List<T> entries;

    protected List<Integer> colors = new ArrayList<>();

    protected String label;

    protected float min = Float.MAX_VALUE;

    protected float max = -Float.MAX_VALUE;

    protected float sum = 0f;

    public DataSet(String label) {
        this(new ArrayList<T>(), label);
    }

    public DataSet(List<T> entries, String label) {
        this.entries = entries == null ? new ArrayList<T>() : entries;
        this.label = label;
        colors.add(0xFF8CEAFF);
        notifyDataSetChanged();
    }

    /**
     * Recomputes minimum, maximum and sum after the entries were changed directly.
     */
    public void notifyDataSetChanged() {
        min = Float.MAX_VALUE;
        max = -Float.MAX_VALUE;
        sum = 0f;
        for (T e : entries) {
            if (e == null || Float.isNaN(e.getVal())) continue;
            min = Math.min(min, e.getVal());
            max = Math.max(max, e.getVal());
            sum += e.getSum();
        }
    }

    public void addEntry(T e) {
        entries.add(e);
        if (!Float.isNaN(e.getVal())) {
            min = Math.min(min, e.getVal());
            max = Math.max(max, e.getVal());
            sum += e.getSum();
        }
    }

    public List<T> getEntries() {
        return entries;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public int size() {
        return entries.size();
    }

    /**
     * Returns the entry at the given x-index, or null: entries are searched by x-index, which need
     * not match their position in the list.
     */
    public T getEntryByXIndex(int xIndex) {
        if (xIndex >= 0 && xIndex < entries.size() && entries.get(xIndex).getXIndex() == xIndex) {
            return entries.get(xIndex);
        }
        for (T e : entries) {
            if (e.getXIndex() == xIndex) return e;
        }
        return null;
    }

    /**
     * The value at the given x-index, NaN where there is none.
     */
    public float getValByXIndex(int xIndex) {
        T e = getEntryByXIndex(xIndex);
        return e == null ? Float.NaN : e.getVal();
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    public float getYValueSum() {
        return sum;
    }

    public String getLabel() {
        return label;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setColor(int color) {
        colors = new ArrayList<>();
        colors.add(color);
    }

    /**
     * The colour of the index-th value; colours repeat when there are fewer than values.
     */
    public int getColor(int index) {
        return colors.get(index % colors.size());
    }

    public int getColor() {
        return colors.get(0);
    }

    /**
     * A set of the same kind and label with no entries.
     */
    public abstract DataSet copy();
}
