/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves: draws a y axis: labels
 * beside (or inside) the content at their y values, horizontal grid lines, the zero line and the axis line.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class YAxisRenderer extends AxisRenderer {

    protected YAxis mYAxis;

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, trans, yAxis);
        mYAxis = yAxis;
    }

    /** Width the labels need beside the content: the widest label and the offset on both sides of it. */
    public float getRequiredWidth() {
        applyLabelStyle();
        float width = 0f;
        for (int i = 0; i < mYAxis.mEntryCount; i++) {
            String label = mYAxis.getFormattedLabel(i);
            width = Math.max(width, label == null ? 0f : mAxisLabelPaint.measureText(label));
        }
        return width + mYAxis.getXOffset() * 2f;
    }

    private float pixelY(float value) {
        float[] position = {0f, value};
        mTrans.pointValuesToPixel(position);
        return position[1];
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled()) {
            return;
        }
        applyLabelStyle();
        boolean left = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        boolean outside = mYAxis.getPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        float x;
        if (left) {
            x = outside ? mViewPortHandler.contentLeft() - mYAxis.getXOffset()
                    : mViewPortHandler.contentLeft() + mYAxis.getXOffset();
        } else {
            x = outside ? mViewPortHandler.contentRight() + mYAxis.getXOffset()
                    : mViewPortHandler.contentRight() - mYAxis.getXOffset();
        }
        mAxisLabelPaint.setTextAlign(left == outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
        for (int i = 0; i < mYAxis.mEntryCount; i++) {
            String label = mYAxis.getFormattedLabel(i);
            if (label != null) {
                c.drawText(label, x, Utils.centredBaseline(mAxisLabelPaint, pixelY(mYAxis.mEntries[i])),
                        mAxisLabelPaint);
            }
        }
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mYAxis.isEnabled()) {
            return;
        }
        if (mYAxis.isDrawGridLinesEnabled()) {
            mGridPaint.setColor(mYAxis.getGridColor());
            // The grid width is a fixed 0.5 dp here, whereas MPAndroidChart uses the axis's grid
            // line width and dash effect.
            mGridPaint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
            for (int i = 0; i < mYAxis.mEntryCount; i++) {
                float y = pixelY(mYAxis.mEntries[i]);
                c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mGridPaint);
            }
        }
        if (mYAxis.isDrawZeroLineEnabled() && mYAxis.mAxisMinimum <= 0f && mYAxis.mAxisMaximum >= 0f) {
            mGridPaint.setColor(mYAxis.getZeroLineColor());
            mGridPaint.setStrokeWidth(mYAxis.getZeroLineWidth());
            float y = pixelY(0f);
            c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mGridPaint);
        }
    }

    @Override
    public void renderAxisLine(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawAxisLineEnabled()) {
            return;
        }
        // The axis line width is not applied here, unlike MPAndroidChart, which sets it on the
        // paint.
        mAxisLinePaint.setColor(mYAxis.getAxisLineColor());
        float x = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT ? mViewPortHandler.contentLeft()
                : mViewPortHandler.contentRight();
        c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mAxisLinePaint);
    }
}
