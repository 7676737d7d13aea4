/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves: draws bar series:
 * each bar from 0 to its value (a stacked bar segment by segment), the optional shadow behind it, value labels
 * above (or below) it, and the highlighted bar in the highlight colour, half transparent.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BarChartRenderer extends BarLineScatterCandleBubbleRenderer {

    protected BarDataProvider mChart;
    private final RectF mBarRect = new RectF();

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    /** Sets mBarRect to the pixels of a bar from y1 to y2 at x; false when it lies outside the content's width. */
    private boolean barRect(Transformer trans, float x, float y1, float y2) {
        float half = mChart.getBarData().getBarWidth() / 2f;
        float phaseY = mAnimator.getPhaseY();
        mBarRect.set(x - half, Math.max(y1, y2) * phaseY, x + half, Math.min(y1, y2) * phaseY);
        trans.rectValueToPixel(mBarRect);
        return mViewPortHandler.isInBoundsLeft(mBarRect.right) && mViewPortHandler.isInBoundsRight(mBarRect.left);
    }

    @Override
    public void drawData(Canvas c) {
        BarData data = mChart.getBarData();
        for (IBarDataSet set : data.getDataSets()) {
            if (set.isVisible() && set.getEntryCount() > 0) {
                drawDataSet(c, set);
            }
        }
    }

    protected void drawDataSet(Canvas c, IBarDataSet set) {
        Transformer trans = mChart.getTransformer(set.getAxisDependency());
        int count = (int) Math.ceil(set.getEntryCount() * mAnimator.getPhaseX());
        for (int j = 0; j < count; j++) {
            BarEntry e = set.getEntryForIndex(j);
            if (mChart.isDrawBarShadowEnabled() && barRect(trans, e.getX(), 0f, 0f)) {
                mRenderPaint.setColor(set.getBarShadowColor());
                c.drawRect(mBarRect.left, mViewPortHandler.contentTop(), mBarRect.right,
                        mViewPortHandler.contentBottom(), mRenderPaint);
            }
            float[] segments = e.getYVals();
            if (segments == null) {
                if (barRect(trans, e.getX(), e.getY(), 0f)) {
                    mRenderPaint.setColor(set.getColor(j));
                    c.drawRect(mBarRect, mRenderPaint);
                }
                continue;
            }
            float positive = 0f;
            float negative = 0f;
            for (int k = 0; k < segments.length; k++) {
                float from = segments[k] >= 0f ? positive : negative;
                float to = from + segments[k];
                if (segments[k] >= 0f) {
                    positive = to;
                } else {
                    negative = to;
                }
                if (barRect(trans, e.getX(), from, to)) {
                    mRenderPaint.setColor(set.getColor(k));
                    c.drawRect(mBarRect, mRenderPaint);
                }
            }
        }
    }

    @Override
    public void drawValues(Canvas c) {
        BarData data = mChart.getBarData();
        float offset = Utils.convertDpToPixel(4.5f);
        boolean above = mChart.isDrawValueAboveBarEnabled();
        // Value labels are drawn at any entry count, while the library draws them only while the
        // data's entry count stays below the chart's max visible count times the x scale.
        for (int i = 0; i < data.getDataSetCount(); i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled() || !set.isVisible() || set.getEntryCount() == 0) {
                continue;
            }
            applyValueTextStyle(set);
            float textHeight = Utils.getLineHeight(mValuePaint);
            float descent = mValuePaint.getFontMetrics().descent;
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            int count = (int) Math.ceil(set.getEntryCount() * mAnimator.getPhaseX());
            for (int j = 0; j < count; j++) {
                BarEntry e = set.getEntryForIndex(j);
                if (!barRect(trans, e.getX(), e.getTop(), e.getBottom())) {
                    continue;
                }
                boolean upwards = e.getY() >= 0f;
                // Beyond the bar's end (above an upward bar, below a downward one), or just inside it when not above.
                float y;
                if (above) {
                    y = upwards ? mBarRect.top - offset - descent : mBarRect.bottom + offset + textHeight - descent;
                } else {
                    y = upwards ? mBarRect.top + offset + textHeight - descent : mBarRect.bottom - offset - descent;
                }
                // A stacked entry gets a single label with its total here, whereas the library
                // writes one label for each stack segment.
                drawValueText(c, set.getValueFormatter(), e.getY(), e, i, mBarRect.centerX(), y,
                        set.getValueTextColor(j));
            }
        }
    }

    @Override
    public void drawExtras(Canvas c) {
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        BarData data = mChart.getBarData();
        for (Highlight high : indices) {
            IBarDataSet set = data.getDataSetByIndex(high.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) {
                continue;
            }
            BarEntry e = set.getEntryForXValue(high.getX(), high.getY());
            if (!isInBoundsX(e, set)) {
                continue;
            }
            Transformer trans = mChart.getTransformer(set.getAxisDependency());
            // The whole bar is highlighted here, stacked or not, whereas the library highlights
            // only the selected stack segment unless full-bar highlighting is on.
            barRect(trans, e.getX(), e.getTop(), e.getBottom());
            mRenderPaint.setColor(set.getHighLightColor());
            mRenderPaint.setAlpha(set.getHighLightAlpha());
            c.drawRect(mBarRect, mRenderPaint);
            mRenderPaint.setAlpha(255);
            high.setDraw(mBarRect.centerX(), mBarRect.top);
        }
    }
}
