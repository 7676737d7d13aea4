package com.github.mikephil.charting.mod.charts;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.mod.data.Entry;
import com.github.mikephil.charting.mod.data.PieData;
import com.github.mikephil.charting.mod.data.PieDataSet;

import java.util.List;

/**
 * Draws the values as slices of a circle, each slice's angle its share of the total range.
 */
public class PieChart extends Chart<PieData> {

    /** the square the circle is drawn in */
    protected RectF mCircleBox;

    /** moves the circle down from the centre of the content */
    protected float mChartOffsetY;

    /** the angle the first slice starts at, in degrees */
    protected float mChartAngle;

    /** the angles all slices span together, 360 for a full circle */
    private float mTotalRange;

    /** the angle of each slice */
    protected float[] mDrawAngles;

    /** the angle each slice ends at, from the start angle */
    protected float[] mAbsoluteAngles;

    /** values are written as their share of the total */
    protected boolean mUsePercentValues;

    /** percent values are taken as percents already and written without decimals */
    protected boolean roundPercentValues;

    /** values that are written as zero are left out */
    protected boolean hideZeroValues;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        mCircleBox = new RectF();
        mChartAngle = 270f;
        mTotalRange = 360f;
        mDrawAngles = new float[0];
        mAbsoluteAngles = new float[0];
    }

    @Override
    protected void prepare() {
        prepareContentRect();
        List<PieDataSet> dataSets = mCurrentData.getDataSets();
        int count = mCurrentData.getEntryCount();
        mDrawAngles = new float[count];
        mAbsoluteAngles = new float[count];
        float total = 0;
        for (PieDataSet set : dataSets) total += set.getYValueSum();
        int k = 0;
        for (PieDataSet set : dataSets) {
            for (Entry e : set.getEntries()) {
                mDrawAngles[k] = total == 0 ? 0 : Math.abs(e.getVal()) / total * mTotalRange;
                mAbsoluteAngles[k] = (k == 0 ? 0 : mAbsoluteAngles[k - 1]) + mDrawAngles[k];
                k++;
            }
        }
    }

    @Override
    public void prepareContentRect() {
        super.prepareContentRect();
        if (mDataNotSet) return;
        float diameter = getDiameter();
        float shift = mCurrentData.getDataSet() == null ? 0 : mCurrentData.getDataSet().getSelectionShift();
        float cx = mContentRect.centerX();
        float cy = mContentRect.centerY() + mChartOffsetY;
        mCircleBox.set(cx - diameter / 2f + shift, cy - diameter / 2f + shift,
                cx + diameter / 2f - shift, cy + diameter / 2f - shift);
    }

    @Override
    protected void drawChart() {
        drawData();
        drawValues();
        drawAdditional();
        drawLegend();
        drawDescription();
    }

    @Override
    protected void drawData() {
        float angle = mChartAngle;
        int k = 0;
        for (int i = 0; i < mCurrentData.getDataSetCount(); i++) {
            PieDataSet set = mCurrentData.getDataSetByIndex(i);
            for (int j = 0; j < set.getEntryCount(); j++) {
                mRenderPaint.setColor(set.getColor(j));
                mDrawCanvas.drawArc(mCircleBox, angle + set.getSliceSpace() / 2f,
                        mDrawAngles[k] * mPhaseY - set.getSliceSpace() / 2f, true, mRenderPaint);
                angle += mDrawAngles[k] * mPhaseX;
                k++;
            }
        }
    }

    public void setStartAngle(float angle) {
        mChartAngle = angle;
    }

    public void setTotalRange(float range) {
        mTotalRange = range;
    }

    /** the diameter that fits the content area */
    public float getDiameter() {
        return Math.min(mContentRect.width(), mContentRect.height());
    }

    public float getRadius() {
        return Math.min(mCircleBox.width(), mCircleBox.height()) / 2f;
    }

    public PointF getCenterCircleBox() {
        return new PointF(mCircleBox.centerX(), mCircleBox.centerY());
    }

    /** the share of the total of the value, in percent */
    public float getPercentOfTotal(float value) {
        float total = 0;
        for (PieDataSet set : mCurrentData.getDataSets()) total += set.getYValueSum();
        return total == 0 ? 0 : value / total * 100f;
    }
}
