/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves: works out an axis's
 * label values and draws its labels, grid lines and line.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class AxisRenderer extends Renderer {

    protected AxisBase mAxis;
    protected Transformer mTrans;
    protected Paint mGridPaint;
    protected Paint mAxisLinePaint;
    protected Paint mAxisLabelPaint;

    public AxisRenderer(ViewPortHandler viewPortHandler, Transformer trans, AxisBase axis) {
        super(viewPortHandler);
        mTrans = trans;
        mAxis = axis;
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setStrokeWidth(Utils.convertDpToPixel(0.5f));
        mAxisLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisLinePaint.setStyle(Paint.Style.STROKE);
        mAxisLinePaint.setStrokeWidth(Utils.convertDpToPixel(1f));
    }

    /** Works out the label values of the range [min, max]. */
    public void computeAxis(float min, float max) {
        computeAxisValues(min, max);
    }

    /**
     * Forced labels divide the range evenly, ends included. Otherwise the label interval is the range over the label
     * count rounded up to 1, 2 or 5 times a power of ten, and the labels are its multiples inside the range.
     */
    protected void computeAxisValues(float min, float max) {
        int count = mAxis.getLabelCount();
        double range = Math.abs(max - min);
        if (count <= 0 || range == 0 || Double.isInfinite(range) || Double.isNaN(range)) {
            mAxis.mEntries = new float[0];
            mAxis.mEntryCount = 0;
            return;
        }
        double interval;
        float[] entries;
        if (mAxis.isForceLabelsEnabled() || count == 1) {
            interval = count > 1 ? range / (count - 1) : range;
            entries = new float[count];
            for (int i = 0; i < count; i++) {
                entries[i] = (float) (min + i * interval);
            }
        } else {
            double raw = range / count;
            double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
            double steps = Math.ceil(raw / magnitude - 1e-9);
            interval = (steps <= 1 ? 1 : steps <= 2 ? 2 : steps <= 5 ? 5 : 10) * magnitude;
            double first = Math.ceil(min / interval) * interval;
            double last = Math.floor(max / interval) * interval;
            int n = last >= first ? (int) Math.round((last - first) / interval) + 1 : 0;
            entries = new float[n];
            for (int i = 0; i < n; i++) {
                double v = first + i * interval;
                entries[i] = Math.abs(v) < interval / 1e6 ? 0f : (float) v;
            }
        }
        mAxis.mEntries = entries;
        mAxis.mEntryCount = entries.length;
        mAxis.mDecimals = interval < 1 ? (int) Math.ceil(-Math.log10(interval) - 1e-9) : 0;
    }

    protected void applyLabelStyle() {
        mAxisLabelPaint.setTypeface(mAxis.getTypeface());
        mAxisLabelPaint.setTextSize(mAxis.getTextSize());
        mAxisLabelPaint.setColor(mAxis.getTextColor());
    }

    public abstract void renderAxisLabels(Canvas c);

    public abstract void renderGridLines(Canvas c);

    public abstract void renderAxisLine(Canvas c);
}
