/*
 * Draws line charts by turning each set's entries into pixel pairs, joining neighbouring points
 * with stroked segments and optionally marking each point with a ring. generateFilledPath builds
 * the area under a line in chart values. mPhaseX limits how many points are used and mPhaseY
 * scales heights.
 */
package com.github.mikephil.charting.mod.charts;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.mod.data.Entry;
import com.github.mikephil.charting.mod.data.LineData;
import com.github.mikephil.charting.mod.data.LineDataSet;

import java.util.List;

/**
 * Draws each DataSet as a line through its values, with a circle at each value where the set asks
 * for them.
 */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reuses the shared mRenderPaint, so style, width and colour are set again for each set before
     * its segments are drawn.
     */
    @Override
    protected void drawData() {
        for (int i = 0; i < mCurrentData.getDataSetCount(); i++) {
            LineDataSet dataSet = mCurrentData.getDataSetByIndex(i);
            List<Entry> entries = dataSet.getEntries();
            // A set with fewer than two entries has no segment and gets no circles either.
            if (entries.size() < 2) continue;
            float[] points = generateTransformedValues(entries, 0);
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(dataSet.getLineWidth());
            mRenderPaint.setColor(dataSet.getColor());
            // Segments start at even indices below length minus 2, which keeps j+3 in range; e.g.
            // 3 points (6 floats) at phase 0.5 give ceil(4*0.5)=2, so one segment.
            int count = (int) Math.ceil((points.length - 2) * mPhaseX);
            for (int j = 0; j < count; j += 2) {
                // a gap in the values (NaN) leaves a gap in the line
                if (Float.isNaN(points[j + 1]) || Float.isNaN(points[j + 3])) continue;
                mDrawCanvas.drawLine(points[j], points[j + 1], points[j + 2], points[j + 3], mRenderPaint);
            }
            if (dataSet.isDrawCirclesEnabled()) {
                mRenderPaint.setStyle(Paint.Style.FILL);
                for (int j = 0; j < points.length * mPhaseX; j += 2) {
                    mRenderPaint.setColor(dataSet.getCircleColor(j / 2));
                    mDrawCanvas.drawCircle(points[j], points[j + 1], dataSet.getCircleSize(), mRenderPaint);
                    // The half-radius inner circle is drawn over the filled one, so each point
                    // shows a ring in its circle colour.
                    mDrawCanvas.drawCircle(points[j], points[j + 1], dataSet.getCircleSize() / 2f, mCirclePaintInner);
                }
            }
        }
    }

    /**
     * The area between the line and the bottom of the y range, in values.
     */
    protected Path generateFilledPath(List<Entry> entries) {
        Path path = new Path();
        if (entries.isEmpty()) return path;
        path.moveTo(entries.get(0).getXIndex(), entries.get(0).getVal() * mPhaseY);
        for (int j = 1; j < entries.size() * mPhaseX; j++) {
            Entry e = entries.get(j);
            path.lineTo(e.getXIndex(), e.getVal() * mPhaseY);
        }
        // Drops to the y minimum below the last drawn entry; e.g. 5 entries at phase 0.5 give
        // (int)(4*0.5)=2, the loop's last index.
        path.lineTo(entries.get((int) ((entries.size() - 1) * mPhaseX)).getXIndex(), getYChartMin());
        path.lineTo(entries.get(0).getXIndex(), getYChartMin());
        path.close();
        return path;
    }
}
