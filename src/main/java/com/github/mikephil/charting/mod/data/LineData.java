/*
 * Line chart data holding several LineDataSets against shared x labels.
 */
package com.github.mikephil.charting.mod.data;

import java.util.List;

public class LineData extends BarLineScatterData<LineDataSet> {

    public LineData(List<String> xVals, List<LineDataSet> dataSets) {
        super(xVals, dataSets);
    }
}
