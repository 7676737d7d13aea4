/*
 * Pie chart data built from one PieDataSet and its labels.
 */
package com.github.mikephil.charting.mod.data;

import java.util.List;

public class PieData extends ChartData<PieDataSet> {

    public PieData(List<String> xVals, PieDataSet dataSet) {
        super(xVals, dataSet);
    }
}
