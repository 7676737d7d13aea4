/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves: the bar series of a
 * chart, the bar width in x units, and grouping the series' bars side by side.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BarData extends ChartData<IBarDataSet> {

    private float mBarWidth = 0.85f;

    public BarData(IBarDataSet... dataSets) {
        super(new ArrayList<>(Arrays.asList(dataSets)));
    }

    public BarData(List<? extends IBarDataSet> dataSets) {
        super(new ArrayList<>(dataSets));
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    public void setBarWidth(float width) {
        mBarWidth = width;
    }

    /**
     * Places the i-th bar of every series in group i: groups are laid end to end from fromX, each as wide as
     * groupSpace plus one bar and one barSpace per series, with half the group space on either side and the bars in
     * series order. The bar width must be set first. One series alone is left where it is.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int setCount = mDataSets.size();
        if (setCount <= 1) {
            return;
        }
        float slot = mBarWidth + barSpace;
        float groupWidth = setCount * slot + groupSpace;
        for (int k = 0; k < setCount; k++) {
            IBarDataSet set = mDataSets.get(k);
            for (int i = 0; i < set.getEntryCount(); i++) {
                set.getEntryForIndex(i).setX(fromX + i * groupWidth + groupSpace / 2f + (k + 0.5f) * slot);
            }
        }
        notifyDataChanged();
    }
}
