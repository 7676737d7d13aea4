/*
 * Scatter chart points; a copy keeps the label but has no entries and only the default colour from
 * DataSet's constructor.
 */
package com.github.mikephil.charting.mod.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The points of a scatter chart.
 */
public class ScatterDataSet extends DataSet<Entry> {

    public ScatterDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    @Override
    public DataSet copy() {
        return new ScatterDataSet(new ArrayList<Entry>(), label);
    }
}
