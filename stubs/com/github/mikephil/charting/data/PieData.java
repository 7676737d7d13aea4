/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves: the one slice set of a
 * pie. A pie highlight names its slice by index.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.ArrayList;
import java.util.Collections;

public class PieData extends ChartData<IPieDataSet> {

    public PieData(IPieDataSet dataSet) {
        super(new ArrayList<>(Collections.singletonList(dataSet)));
    }

    public IPieDataSet getDataSet() {
        return mDataSets.get(0);
    }

    /** Sum of the slices' sizes (their absolute values). */
    public float getYValueSum() {
        float sum = 0f;
        IPieDataSet set = getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            sum += Math.abs(set.getEntryForIndex(i).getY());
        }
        return sum;
    }

    @Override
    public Entry getEntryForHighlight(Highlight highlight) {
        int index = (int) highlight.getX();
        IPieDataSet set = getDataSet();
        return index < 0 || index >= set.getEntryCount() ? null : set.getEntryForIndex(index);
    }
}
