/*
 * Bar chart data built from one BarDataSet and its x labels.
 */
package com.github.mikephil.charting.mod.data;

import java.util.List;

public class BarData extends BarLineScatterData<BarDataSet> {

    public BarData(List<String> xVals, BarDataSet dataSet) {
        super(xVals, dataSet);
    }
}
