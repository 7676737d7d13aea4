/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves: a bar series. A plain
 * bar takes the colour of its index, a stacked bar's segments the colours of their stack positions.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarDataSet extends BarLineScatterCandleBubbleDataSet<BarEntry> implements IBarDataSet {

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }

    @Override
    protected void calcMinMaxY(BarEntry e) {
        mYMin = Math.min(mYMin, e.getBottom());
        mYMax = Math.max(mYMax, e.getTop());
    }

    @Override
    public int getBarShadowColor() {
        return Color.rgb(215, 215, 215);
    }

    @Override
    public int getHighLightAlpha() {
        return 120;
    }
}
