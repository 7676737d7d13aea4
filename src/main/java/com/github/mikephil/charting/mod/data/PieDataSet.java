package com.github.mikephil.charting.mod.data;

import com.github.mikephil.charting.mod.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The slices of a pie chart, with the gap between slices and how far a selected slice moves out.
 */
public class PieDataSet extends DataSet<Entry> {

    /** the gap between slices, in degrees */
    private float sliceSpace = 0f;

    /** how far a highlighted slice moves out of the pie, in pixels */
    private float selectionShift = Utils.convertDpToPixel(12f);

    public PieDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    @Override
    public DataSet copy() {
        return new PieDataSet(new ArrayList<Entry>(), label);
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public float getSelectionShift() {
        return selectionShift;
    }
}
