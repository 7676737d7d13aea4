/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves: draws the x axis:
 * labels centred under (or over) their x values, vertical grid lines and the axis line.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer extends AxisRenderer {

    protected XAxis mXAxis;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, trans, xAxis);
        mXAxis = xAxis;
        mAxisLabelPaint.setTextAlign(Paint.Align.LEFT);
    }

    @Override
    public void computeAxis(float min, float max) {
        super.computeAxis(min, max);
        computeSize();
    }

    /** Measures the widest and the tallest label (turned by the rotation angle), for the chart's offsets. */
    protected void computeSize() {
        applyLabelStyle();
        float width = 0f;
        for (int i = 0; i < mXAxis.mEntryCount; i++) {
            String label = mXAxis.getFormattedLabel(i);
            width = Math.max(width, label == null ? 0f : mAxisLabelPaint.measureText(label));
        }
        float height = Utils.getLineHeight(mAxisLabelPaint);
        double angle = Math.toRadians(mXAxis.getLabelRotationAngle());
        float sin = (float) Math.abs(Math.sin(angle));
        float cos = (float) Math.abs(Math.cos(angle));
        // These two fields get the rotated box here, whereas MPAndroidChart keeps the unrotated
        // size in mLabelWidth and mLabelHeight and stores the rotated size in its separate
        // rotated-size fields.
        mXAxis.mLabelWidth = Math.round(width * cos + height * sin);
        mXAxis.mLabelHeight = Math.round(width * sin + height * cos);
    }

    @Override
    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        applyLabelStyle();
        // Only TOP is told apart here: every other position, including the inside and both-sided
        // ones, draws the labels once below the content, unlike MPAndroidChart.
        if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) {
            drawLabels(c, mViewPortHandler.contentTop() - mXAxis.getYOffset(), new MPPointF(0.5f, 1f));
        } else {
            drawLabels(c, mViewPortHandler.contentBottom() + mXAxis.getYOffset(), new MPPointF(0.5f, 0f));
        }
    }

    /** Draws each label inside the content's width at its x value, pos being the y the anchor is placed on. */
    protected void drawLabels(Canvas c, float pos, MPPointF anchor) {
        float angle = mXAxis.getLabelRotationAngle();
        float[] position = new float[2];
        for (int i = 0; i < mXAxis.mEntryCount; i++) {
            position[0] = mXAxis.mEntries[i];
            position[1] = 0f;
            mTrans.pointValuesToPixel(position);
            if (mViewPortHandler.isInBoundsX(position[0])) {
                drawLabel(c, mXAxis.getFormattedLabel(i), position[0], pos, anchor, angle);
            }
        }
    }

    /** Draws a label so that the point anchor (fractions of its width and height) lies on x, y. */
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        if (formattedLabel == null || formattedLabel.isEmpty()) {
            return;
        }
        Paint.FontMetrics metrics = mAxisLabelPaint.getFontMetrics();
        float width = mAxisLabelPaint.measureText(formattedLabel);
        float height = metrics.descent - metrics.ascent;
        float anchorX = anchor == null ? 0.5f : anchor.x;
        float anchorY = anchor == null ? 0f : anchor.y;
        int save = c.save();
        if (angleDegrees != 0f) {
            c.rotate(angleDegrees, x, y);
        }
        c.drawText(formattedLabel, x - width * anchorX, y - height * anchorY - metrics.ascent, mAxisLabelPaint);
        c.restoreToCount(save);
    }

    @Override
    public void renderGridLines(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawGridLinesEnabled()) {
            return;
        }
        // Only the colour is set: the axis's grid line width and dash effect are ignored, which
        // MPAndroidChart applies to the grid paint.
        mGridPaint.setColor(mXAxis.getGridColor());
        float[] position = new float[2];
        for (int i = 0; i < mXAxis.mEntryCount; i++) {
            position[0] = mXAxis.mEntries[i];
            mTrans.pointValuesToPixel(position);
            c.drawLine(position[0], mViewPortHandler.contentTop(), position[0], mViewPortHandler.contentBottom(),
                    mGridPaint);
        }
    }

    @Override
    public void renderAxisLine(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawAxisLineEnabled()) {
            return;
        }
        // The axis line width is not applied here, unlike MPAndroidChart, which sets it on the
        // paint; a both-sided axis still gets only one line.
        mAxisLinePaint.setColor(mXAxis.getAxisLineColor());
        float y = mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? mViewPortHandler.contentTop()
                : mViewPortHandler.contentBottom();
        c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mAxisLinePaint);
    }
}
