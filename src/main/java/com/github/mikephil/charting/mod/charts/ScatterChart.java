/*
 * Draws scatter charts by turning each set's entries into pixel pairs and drawing a filled dot at
 * each, with mPhaseX limiting how many points are shown.
 */
package com.github.mikephil.charting.mod.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.mod.data.BarLineScatterData;
import com.github.mikephil.charting.mod.data.Entry;
import com.github.mikephil.charting.mod.data.ScatterDataSet;

import java.util.List;

/**
 * Draws each value as a dot.
 */
public class ScatterChart extends BarLineChartBase<BarLineScatterData<ScatterDataSet>> {

    public ScatterChart(Context context) {
        super(context);
    }

    public ScatterChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData() {
        // The dot radius is twice the render paint's stroke width, the same for every set.
        float radius = mRenderPaint.getStrokeWidth() * 2f;
        for (int i = 0; i < mCurrentData.getDataSetCount(); i++) {
            ScatterDataSet dataSet = mCurrentData.getDataSetByIndex(i);
            List<Entry> entries = dataSet.getEntries();
            float[] points = generateTransformedValues(entries, 0);
            for (int j = 0; j < points.length * mPhaseX; j += 2) {
                // j/2 is the point index, so colours cycle through the set's list point by point.
                mRenderPaint.setColor(dataSet.getColor(j / 2));
                mDrawCanvas.drawCircle(points[j], points[j + 1], radius, mRenderPaint);
            }
        }
    }
}
