package com.github.mikephil.charting.mod.data;

/**
 * One value of a chart at its x-index.
 */
public class Entry {

    /** the y-value */
    private float mVal;

    /** the position on the x-axis */
    private int mXIndex;

    /** the values of an entry that stands for several; none for a plain entry */
    private float[] mVals = new float[0];

    /** the text that names this entry where it is highlighted, such as its time */
    private String mValFlag = "";

    public Entry(float val, int xIndex) {
        mVal = val;
        mXIndex = xIndex;
    }

    public float getVal() {
        return mVal;
    }

    public void setVal(float val) {
        mVal = val;
    }

    public int getXIndex() {
        return mXIndex;
    }

    public void setXIndex(int x) {
        mXIndex = x;
    }

    public float[] getVals() {
        return mVals;
    }

    public void setVals(float[] vals) {
        mVals = vals;
    }


    public String getValFlag() {
        return mValFlag;
    }

    public void setValFlag(String valFlag) {
        mValFlag = valFlag;
    }

    /**
     * The value this entry adds to its DataSet's sum; a plain entry adds its value.
     */
    public float getSum() {
        return mVal;
    }
}
