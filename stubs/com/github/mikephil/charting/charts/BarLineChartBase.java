/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves: base of the charts
 * with an x axis and a left and a right y axis. It fits the axes to the data, leaves room for their labels (or takes
 * fixed offsets), maps values onto the content and draws grid, data, highlight, circles, labels and values in that
 * order. The touch selects the nearest entry in x. This stand-in has no zoom or pan: every caller turns them off.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.BarLineScatterCandleBubbleDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarLineScatterCandleBubbleDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

import java.util.Collections;
import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends IBarLineScatterCandleBubbleDataSet<? extends Entry>>>
        extends Chart<T> implements BarLineScatterCandleBubbleDataProvider {

    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected YAxisRenderer mAxisRendererLeft;
    protected YAxisRenderer mAxisRendererRight;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected XAxisRenderer mXAxisRenderer;
    protected Paint mGridBackgroundPaint;
    protected Paint mBorderPaint;

    protected boolean mDrawGridBackground = false;
    protected boolean mDrawBorders = false;
    private boolean mDragEnabled = true;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mCustomViewPortEnabled = false;
    private final float[] mViewPortOffsets = new float[4];
    /** Least room on each side when the offsets are worked out. */
    private final float mMinOffset = Utils.convertDpToPixel(10f);

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.BLACK);
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(1f));
    }

    @Override
    protected void calcMinMax() {
        mXAxis.calculate(mData.getXMin(), mData.getXMax());
        mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));
    }

    @Override
    protected void calculateOffsets() {
        mAxisRendererLeft.computeAxis(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum);
        mAxisRendererRight.computeAxis(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum);
        mXAxisRenderer.computeAxis(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum);
        if (mCustomViewPortEnabled) {
            mViewPortHandler.restrainViewPort(mViewPortOffsets[0], mViewPortOffsets[1], mViewPortOffsets[2],
                    mViewPortOffsets[3]);
        } else {
            float left = mAxisLeft.needsOffset() ? mAxisRendererLeft.getRequiredWidth() : 0f;
            float right = mAxisRight.needsOffset() ? mAxisRendererRight.getRequiredWidth() : 0f;
            float top = 0f;
            float bottom = 0f;
            if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
                float height = mXAxis.mLabelHeight + mXAxis.getYOffset();
                // Labels on both sides get room only at the bottom here; the library's BOTH_SIDED
                // position reserves label height at top and bottom.
                if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) {
                    top = height;
                } else {
                    bottom = height;
                }
            }
            // The extra offsets are added after the minimum is applied. For example, with an extra
            // left offset of 5 px and no left axis, the left room is 5 px plus 10 dp here, where
            // the library takes the larger of its minimum and 5 px.
            mViewPortHandler.restrainViewPort(mExtraLeftOffset + Math.max(mMinOffset, left),
                    mExtraTopOffset + Math.max(mMinOffset, top), mExtraRightOffset + Math.max(mMinOffset, right),
                    mExtraBottomOffset + Math.max(mMinOffset, bottom));
        }
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisLeft.mAxisRange,
                mAxisLeft.mAxisMinimum);
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisRange, mAxisRight.mAxisRange,
                mAxisRight.mAxisMinimum);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        // Axis ranges and offsets are worked out again on every draw here, so changes to data or
        // axes show without notifyDataSetChanged, which the library needs to take them up.
        calcMinMax();
        calculateOffsets();
        RectF content = mViewPortHandler.getContentRect();
        if (mDrawGridBackground) {
            canvas.drawRect(content, mGridBackgroundPaint);
        }
        mXAxisRenderer.renderGridLines(canvas);
        mAxisRendererLeft.renderGridLines(canvas);
        mAxisRendererRight.renderGridLines(canvas);
        mXAxisRenderer.renderAxisLine(canvas);
        mAxisRendererLeft.renderAxisLine(canvas);
        mAxisRendererRight.renderAxisLine(canvas);
        if (mRenderer != null) {
            int save = canvas.save();
            canvas.clipRect(content);
            mRenderer.drawData(canvas);
            canvas.restoreToCount(save);
            if (valuesToHighlight()) {
                mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
            }
            mRenderer.drawExtras(canvas);
        }
        mXAxisRenderer.renderAxisLabels(canvas);
        mAxisRendererLeft.renderAxisLabels(canvas);
        mAxisRendererRight.renderAxisLabels(canvas);
        if (mRenderer != null) {
            mRenderer.drawValues(canvas);
        }
        if (mDrawBorders) {
            canvas.drawRect(content, mBorderPaint);
        }
    }

    /** The data a touch can select, one part per data index (a combined chart has several). */
    protected List<? extends ChartData<?>> getHighlightParts() {
        return Collections.singletonList(mData);
    }

    /** Of each data set's entry nearest in x to the touch, the one nearest in x (then in y) in pixels. */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) {
            return null;
        }
        Highlight best = null;
        double bestX = Double.MAX_VALUE;
        double bestY = Double.MAX_VALUE;
        List<? extends ChartData<?>> parts = getHighlightParts();
        for (int d = 0; d < parts.size(); d++) {
            ChartData<?> part = parts.get(d);
            for (int i = 0; i < part.getDataSetCount(); i++) {
                IDataSet<?> set = part.getDataSetByIndex(i);
                if (!set.isHighlightEnabled() || !set.isVisible() || set.getEntryCount() == 0) {
                    continue;
                }
                Transformer trans = getTransformer(set.getAxisDependency());
                // There is no greatest highlight distance here, so a touch anywhere selects an
                // entry; the library drops entries farther than its max highlight distance and can
                // return null.
                Entry e = set.getEntryForXValue((float) trans.getValuesByTouchPoint(x, y).x, Float.NaN);
                MPPointD pixel = trans.getPixelForValues(e.getX(), e.getY());
                double dx = Math.abs(pixel.x - x);
                double dy = Math.abs(pixel.y - y);
                if (dx < bestX || (dx == bestX && dy < bestY)) {
                    bestX = dx;
                    bestY = dy;
                    best = new Highlight(e.getX(), e.getY(), i);
                    best.setDataIndex(d);
                }
            }
        }
        return best;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    /** Fixed room (pixels) around the content instead of room worked out from the axis labels. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mCustomViewPortEnabled = true;
        mViewPortOffsets[0] = left;
        mViewPortOffsets[1] = top;
        mViewPortOffsets[2] = right;
        mViewPortOffsets[3] = bottom;
        invalidate();
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    @Override
    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    /** Without zoom the whole x axis is visible. */
    @Override
    public float getLowestVisibleX() {
        return mXAxis.mAxisMinimum;
    }

    @Override
    public float getHighestVisibleX() {
        return mXAxis.mAxisMaximum;
    }

    @Override
    public float getYChartMin() {
        return Math.min(mAxisLeft.mAxisMinimum, mAxisRight.mAxisMinimum);
    }

    @Override
    public float getYChartMax() {
        return Math.max(mAxisLeft.mAxisMaximum, mAxisRight.mAxisMaximum);
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setBorderWidth(float widthDp) {
        mBorderPaint.setStrokeWidth(Utils.convertDpToPixel(widthDp));
    }

    /** There is no zoom here, so this switch has nothing to turn on. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** There is no zoom here, so this switch has nothing to turn on. */
    public void setPinchZoom(boolean enabled) {
    }

    /** There is no pan here; the switch is kept for callers that read it. */
    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    /** There is no zoom here; the switch is kept for callers that read it. */
    public boolean isDoubleTapToZoomEnabled() {
        return mDoubleTapToZoomEnabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public boolean isHighlightPerDragEnabled() {
        return mHighlightPerDragEnabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }
}
