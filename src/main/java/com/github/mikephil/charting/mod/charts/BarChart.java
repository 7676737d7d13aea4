package com.github.mikephil.charting.mod.charts;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.mod.data.BarData;
import com.github.mikephil.charting.mod.data.BarDataSet;
import com.github.mikephil.charting.mod.data.Entry;

import java.util.List;

/**
 * Draws each value as a bar from zero, one x step wide less the DataSet's bar space.
 */
public class BarChart extends BarLineChartBase<BarData> {

    /** the bar being drawn, in pixels after {@link #prepareBar} */
    protected RectF mBarRect;

    protected Paint mShadowPaint;

    private boolean mDrawBarShadow;

    private boolean mDrawValueAboveBar;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        mBarRect = new RectF();
        mShadowPaint = new Paint();
        mShadowPaint.setStyle(Paint.Style.FILL);
        mShadowPaint.setColor(Color.rgb(210, 210, 210));
        mDrawBarShadow = true;
        mDrawValueAboveBar = true;
    }

    /**
     * Sets mBarRect to the bar of the value y at x, in pixels.
     */
    protected void prepareBar(float x, float y, float barSpace) {
        float spaceHalf = barSpace / 2f;
        mBarRect.set(x + spaceHalf, y >= 0 ? y : 0, x + 1 - spaceHalf, y <= 0 ? y : 0);
        transformRect(mBarRect);
    }

    @Override
    protected void drawData() {
        for (int i = 0; i < mCurrentData.getDataSetCount(); i++) {
            BarDataSet dataSet = mCurrentData.getDataSetByIndex(i);
            List<Entry> entries = dataSet.getEntries();
            mRenderPaint.setStyle(Paint.Style.FILL);
            for (int j = 0; j < entries.size() * mPhaseX; j++) {
                Entry e = entries.get(j);
                prepareBar(e.getXIndex(), e.getVal() * mPhaseY, dataSet.getBarSpace());
                if (isOffContentRight(mBarRect.left)) break;
                if (isOffContentLeft(mBarRect.right)) continue;
                if (mDrawBarShadow) {
                    mDrawCanvas.drawRect(mBarRect.left, mContentRect.top, mBarRect.right, mContentRect.bottom, mShadowPaint);
                }
                mRenderPaint.setColor(dataSet.getColor(j));
                mDrawCanvas.drawRect(mBarRect, mRenderPaint);
            }
        }
    }

    /**
     * Writes a value at a pixel position in the given colour.
     */
    protected void drawValue(float value, float x, float y, int color) {
        mValuePaint.setColor(color);
        String text = formatValue(value) + (mDrawUnitInChart ? mUnit : "");
        mDrawCanvas.drawText(text, x, y, mValuePaint);
    }

    public boolean isDrawValueAboveBarEnabled() {
        return mDrawValueAboveBar;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }
}
