package com.github.mikephil.charting.mod.data;

import java.util.List;

/**
 * Data of the charts with an x and a y axis: line, bar and scatter charts.
 */
public class BarLineScatterData<T extends DataSet<? extends Entry>> extends ChartData<T> {

    public BarLineScatterData() {
        super();
    }

    public BarLineScatterData(List<String> xVals, T dataSet) {
        super(xVals, dataSet);
    }

    public BarLineScatterData(List<String> xVals, List<T> dataSets) {
        super(xVals, dataSets);
    }
}
