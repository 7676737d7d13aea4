/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves: draws scatter series:
 * one shape per visible point (by the data set's shape renderer, else a filled circle), value labels above the
 * shapes, and highlight lines.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.ScatterData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.ScatterDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class ScatterChartRenderer extends LineScatterCandleRadarRenderer {

    protected ScatterDataProvider mChart;
    private final float[] mPixelBuffer = new float[2];

    public ScatterChartRenderer(ScatterDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    /** Sets mPixelBuffer to entry j's pixel; -1 when it lies past the content's right edge, 0 when off the content. */
    private int locate(IScatterDataSet set, Transformer trans, int j) {
        Entry e = set.getEntryForIndex(j);
        mPixelBuffer[0] = e.getX();
        mPixelBuffer[1] = e.getY() * mAnimator.getPhaseY();
        trans.pointValuesToPixel(mPixelBuffer);
        if (!mViewPortHandler.isInBoundsRight(mPixelBuffer[0])) {
            return -1;
        }
        return mViewPortHandler.isInBoundsLeft(mPixelBuffer[0]) && mViewPortHandler.isInBoundsY(mPixelBuffer[1]) ? 1 : 0;
    }

    @Override
    public void drawData(Canvas c) {
        for (IScatterDataSet set : mChart.getScatterData().getDataSets()) {
            if (!set.isVisible() || set.getEntryCount() == 0) {
                continue;
            }
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            mXBounds.set(mChart, set);
            for (int j = mXBounds.min; j <= mXBounds.min + mXBounds.range; j++) {
                int where = locate(set, trans, j);
                if (where < 0) {
                    break;
                }
                if (where == 0) {
                    continue;
                }
                mRenderPaint.setColor(set.getColor(j));
                if (set.getShapeRenderer() != null) {
                    set.getShapeRenderer().renderShape(c, set, mViewPortHandler, mPixelBuffer[0], mPixelBuffer[1],
                            mRenderPaint);
                } else {
                    // A set with no shape renderer gets a filled circle in this stub, whereas
                    // MPAndroidChart logs that the renderer is missing and draws nothing for that
                    // set.
                    mRenderPaint.setStyle(Paint.Style.FILL);
                    c.drawCircle(mPixelBuffer[0], mPixelBuffer[1], set.getScatterShapeSize() / 2f, mRenderPaint);
                }
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        ScatterData data = mChart.getScatterData();
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IScatterDataSet set = data.getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled() || !set.isVisible() || set.getEntryCount() == 0) {
                continue;
            }
            applyValueTextStyle(set);
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            mXBounds.set(mChart, set);
            for (int j = mXBounds.min; j <= mXBounds.min + mXBounds.range; j++) {
                int where = locate(set, trans, j);
                if (where < 0) {
                    break;
                }
                if (where > 0) {
                    Entry e = set.getEntryForIndex(j);
                    drawValueText(c, set.getValueFormatter(), e.getY(), e, i, mPixelBuffer[0],
                            mPixelBuffer[1] - set.getScatterShapeSize() / 2f - mValuePaint.getFontMetrics().descent,
                            set.getValueTextColor(j));
                }
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        ScatterData data = mChart.getScatterData();
        for (Highlight high : indices) {
            IScatterDataSet set = data.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            Entry e = set.getEntryForXValue(high.getX(), high.getY());
            if (!isInBoundsX(e, set)) {
                continue;
            }
            MPPointD pix = mChart.getTransformer(set.getAxisDependency())
                    .getPixelForValues(e.getX(), e.getY() * mAnimator.getPhaseY());
            high.setDraw((float) pix.x, (float) pix.y);
            drawHighlightLines(c, (float) pix.x, (float) pix.y, set);
        }
    }
}
