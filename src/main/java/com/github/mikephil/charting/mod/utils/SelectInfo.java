/*
 * Plain holder that pairs a value with the index of the data set it came from.
 */
package com.github.mikephil.charting.mod.utils;

public class SelectInfo {

    /** 对应当前highlight的数值 */
    public float val;

    public int dataSetIndex;

    public SelectInfo(float val, int dataSetIndex){
        this.val=val;
        this.dataSetIndex=dataSetIndex;
    }

}
