/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves: bars and lines in one
 * chart. Like a bar chart, its x axis reaches half a bar beyond the outer bars.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.renderer.CombinedChartRenderer;

import java.util.List;

public class CombinedChart extends BarLineChartBase<CombinedData> implements LineDataProvider, BarDataProvider {

    private boolean mDrawValueAboveBar = true;

    public CombinedChart(Context context) {
        super(context);
    }

    public CombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mRenderer = new CombinedChartRenderer(this, mAnimator, mViewPortHandler);
    }

    @Override
    protected void calcMinMax() {
        super.calcMinMax();
        BarData bars = mData.getBarData();
        if (bars != null && bars.getDataSetCount() > 0) {
            float half = bars.getBarWidth() / 2f;
            mXAxis.calculate(Math.min(mData.getXMin(), bars.getXMin() - half),
                    Math.max(mData.getXMax(), bars.getXMax() + half));
        }
    }

    @Override
    protected List<? extends ChartData<?>> getHighlightParts() {
        return mData.getAllData();
    }

    @Override
    public LineData getLineData() {
        return mData == null ? null : mData.getLineData();
    }

    @Override
    public BarData getBarData() {
        return mData == null ? null : mData.getBarData();
    }

    @Override
    public boolean isDrawValueAboveBarEnabled() {
        return mDrawValueAboveBar;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    /** No caller draws bar shadows in a combined chart. */
    @Override
    public boolean isDrawBarShadowEnabled() {
        // The library keeps this as a switch, which starts off and is changed with
        // setDrawBarShadow. This stub has no such switch, so it answers false every time.
        return false;
    }
}
