/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves: bar and line data
 * shown in one chart over the same axes. Its data sets are those of both, for the ranges; a highlight names the
 * part by its index in getAllData().
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;

import java.util.ArrayList;
import java.util.List;

public class CombinedData extends ChartData<IBarLineScatterCandleBubbleDataSet<? extends Entry>> {

    private BarData mBarData;
    private LineData mLineData;

    public void setData(BarData data) {
        mBarData = data;
        notifyDataChanged();
    }

    public void setData(LineData data) {
        mLineData = data;
        notifyDataChanged();
    }

    public BarData getBarData() {
        return mBarData;
    }

    public LineData getLineData() {
        return mLineData;
    }

    /** The parts that are set, bars first. */
    public List<ChartData<?>> getAllData() {
        List<ChartData<?>> all = new ArrayList<>();
        if (mBarData != null) {
            all.add(mBarData);
        }
        if (mLineData != null) {
            all.add(mLineData);
        }
        return all;
    }

    @Override
    protected void calcMinMax() {
        mDataSets = new ArrayList<>();
        if (mBarData != null) {
            mDataSets.addAll(mBarData.getDataSets());
        }
        if (mLineData != null) {
            mDataSets.addAll(mLineData.getDataSets());
        }
        super.calcMinMax();
    }

    @Override
    public Entry getEntryForHighlight(Highlight highlight) {
        List<ChartData<?>> all = getAllData();
        int index = highlight.getDataIndex();
        return index < 0 || index >= all.size() ? null : all.get(index).getEntryForHighlight(highlight);
    }
}
