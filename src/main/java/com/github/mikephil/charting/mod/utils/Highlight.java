package com.github.mikephil.charting.mod.utils;

/**
 * Object this class represents a selected value inside a chart, it provides the x-index and value as well as
 * the dataset-index where the Highlighted value lies.
 *
 */
public class Highlight {

    /** the x-index of the highlighted value */
    private int xIndex;

    /** the y-value of the highlighted value */
    private float val;

    /**
     * Not set by the constructor, so it stays null until assigned.
     */
    public String objectString;

    /**
     * the index of the DataSet the highlighted object belongs to
     */
    private int dataSetIndex;

    public Highlight(int xIndex, float val, int dataSetIndex) {
        this.xIndex = xIndex;
        this.val = val;
        this.dataSetIndex = dataSetIndex;
    }

    /**
     * returns the index of the DataSet this highlight refers to
     * 
     * @return
     */
    public int getDataSetIndex() {
        return dataSetIndex;
    }

    public int getXIndex() {
        return xIndex;
    }

    public float getVal() {
        return val;
    }

    /**
     * returns true if both objects are equal
     * 
     * @param h
     * @return
     */
    public boolean equalTo(Highlight h) {
        // Only the DataSet index and x-index are compared. val and objectString are ignored, so
        // highlights with different values at the same point are equal.
        if (h == null)
            return false;
        else {
            if (this.dataSetIndex == h.dataSetIndex && this.xIndex == h.xIndex)
                return true;
            else
                return false;
        }
    }
}
