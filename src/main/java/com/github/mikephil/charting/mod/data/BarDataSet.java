package com.github.mikephil.charting.mod.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of a bar chart, with the space left between neighbouring bars.
 */
public class BarDataSet extends DataSet<Entry> {

    /** the space between bars, as a share of one x step */
    private float barSpace = 0.15f;

    public BarDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    @Override
    public DataSet copy() {
        BarDataSet copied = new BarDataSet(new ArrayList<Entry>(entries), label);
        copied.barSpace = barSpace;
        return copied;
    }

    public float getBarSpace() {
        return barSpace;
    }
}
