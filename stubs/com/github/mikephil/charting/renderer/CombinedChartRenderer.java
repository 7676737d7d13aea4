/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves: draws a combined
 * chart's bars, then its lines, each part with its own renderer, and hands each part the highlights naming it.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public class CombinedChartRenderer extends DataRenderer {

    private final CombinedChart mChart;
    private final BarChartRenderer mBarRenderer;
    private final LineChartRenderer mLineRenderer;

    public CombinedChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mBarRenderer = new BarChartRenderer(chart, animator, viewPortHandler);
        mLineRenderer = new LineChartRenderer(chart, animator, viewPortHandler);
    }

    /** The renderers of the parts that are set, in the order of CombinedData.getAllData(). */
    private List<DataRenderer> parts() {
        // This stub renders only bar and line data, always bars first, whereas the library also
        // renders bubble, candle and scatter data in the order the chart's draw order sets.
        List<DataRenderer> parts = new ArrayList<>();
        CombinedData data = mChart.getData();
        if (data.getBarData() != null) {
            parts.add(mBarRenderer);
        }
        if (data.getLineData() != null) {
            parts.add(mLineRenderer);
        }
        return parts;
    }

    @Override
    public void drawData(Canvas c) {
        for (DataRenderer part : parts()) {
            part.drawData(c);
        }
    }

    @Override
    public void drawValues(Canvas c) {
        for (DataRenderer part : parts()) {
            part.drawValues(c);
        }
    }

    @Override
    public void drawExtras(Canvas c) {
        for (DataRenderer part : parts()) {
            part.drawExtras(c);
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        List<DataRenderer> parts = parts();
        for (int i = 0; i < parts.size(); i++) {
            List<Highlight> mine = new ArrayList<>();
            for (Highlight h : indices) {
                if (h.getDataIndex() == i) {
                    mine.add(h);
                }
            }
            parts.get(i).drawHighlighted(c, mine.toArray(new Highlight[0]));
        }
    }
}
