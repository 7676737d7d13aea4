package com.github.mikephil.charting.mod.charts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.mod.data.ChartData;
import com.github.mikephil.charting.mod.data.DataSet;
import com.github.mikephil.charting.mod.data.Entry;
import com.github.mikephil.charting.mod.utils.Highlight;
import com.github.mikephil.charting.mod.utils.Utils;

import java.text.DecimalFormat;

/**
 * The base of every chart: its data, the content area inside the offsets, the paints, the
 * highlighted values, and a draw cycle that renders into a bitmap through hooks the charts
 * override.
 */
public abstract class Chart<T extends ChartData> extends View {

    /** the indices of the paints that {@link #setPaint(Paint, int)} replaces */
    public static final int PAINT_GRID = 3;
    public static final int PAINT_YLABEL = 5;
    public static final int PAINT_XLABEL = 6;
    public static final int PAINT_CIRCLES_INNER = 10;
    public static final int PAINT_BORDER = 12;
    public static final int PAINT_RENDER = 17;

    protected static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;

    protected T mCurrentData;

    /** true while no data is set: the chart then shows the no-data text */
    protected boolean mDataNotSet = true;

    protected Bitmap mDrawBitmap;

    /** the canvas every draw hook draws on: the chart's bitmap, or a subclass's cache */
    protected Canvas mDrawCanvas;

    /** draws the bitmaps */
    protected Paint mDrawPaint;

    protected int mBackgroundColor = Color.WHITE;

    /** the area the data is drawn in: the view less the offsets */
    protected Rect mContentRect = new Rect();

    protected float mOffsetLeft;
    protected float mOffsetTop;
    protected float mOffsetRight;
    protected float mOffsetBottom;

    /** the width of the x range in values */
    protected float mDeltaX = 1f;

    /** the share of the data drawn on the x and on the y axis, 1 when fully shown */
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    protected Paint mRenderPaint;
    protected Paint mValuePaint;
    protected Paint mInfoPaint;
    protected Paint mDescPaint;
    protected Paint mHighlightPaint;
    protected Paint mCirclePaintInner;
    protected Paint mLegendFormPaint;
    protected Paint mLegendLabelPaint;

    protected boolean mDrawYValues = true;
    protected boolean mDrawXVals = true;

    /** values are written only while fewer entries than this are shown */
    protected int mMaxVisibleCount = 100;

    protected String mUnit = "";
    protected boolean mDrawUnitInChart = false;

    protected DecimalFormat mFormatValue = new DecimalFormat("###,###,###,##0.00");

    protected Highlight[] mIndicesToHighlight = new Highlight[0];

    protected boolean mHighlightEnabled = true;
    protected boolean mTouchEnabled = true;
    protected boolean mDrawLegend = true;

    protected String mDescription = "";
    protected String mNoDataText = "No chart data available.";

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Creates the paints; called from the constructor, so fields of subclasses are not set yet.
     */
    protected void init() {
        float offset = Utils.convertDpToPixel(12f);
        mOffsetLeft = mOffsetTop = mOffsetRight = mOffsetBottom = offset;

        mDrawPaint = new Paint(Paint.DITHER_FLAG);
        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRenderPaint.setStyle(Paint.Style.FILL);
        mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint.setColor(Color.rgb(63, 63, 63));
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setTextSize(Utils.convertDpToPixel(9f));
        mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
        mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDescPaint.setColor(Color.BLACK);
        mDescPaint.setTextAlign(Paint.Align.RIGHT);
        mDescPaint.setTextSize(Utils.convertDpToPixel(9f));
        mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightPaint.setStyle(Paint.Style.STROKE);
        mHighlightPaint.setStrokeWidth(2f);
        mHighlightPaint.setColor(Color.rgb(255, 187, 115));
        mCirclePaintInner = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaintInner.setStyle(Paint.Style.FILL);
        mCirclePaintInner.setColor(Color.WHITE);
        mLegendFormPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLegendFormPaint.setStyle(Paint.Style.FILL);
        mLegendLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLegendLabelPaint.setTextSize(Utils.convertDpToPixel(9f));
    }

    /**
     * Sets the data and prepares the chart for it; null clears the chart.
     */
    public void setData(T data) {
        mCurrentData = data;
        mDataNotSet = data == null || data.getDataSetCount() == 0;
        if (mDataNotSet) {
            invalidate();
            return;
        }
        prepare();
        invalidate();
    }

    public T getData() {
        return mCurrentData;
    }

    /**
     * Computes what drawing the current data needs (ranges, labels, transformations).
     */
    protected abstract void prepare();

    /**
     * Lets the chart take up data that changed in place.
     */
    public void notifyDataSetChanged() {
        mDataNotSet = mCurrentData == null || mCurrentData.getDataSetCount() == 0;
        if (mDataNotSet) {
            invalidate();
            return;
        }
        prepare();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            if (mDrawBitmap != null) mDrawBitmap.recycle();
            mDrawBitmap = Bitmap.createBitmap(w, h, BITMAP_CONFIG);
            mDrawCanvas = new Canvas(mDrawBitmap);
        }
        prepareContentRect();
        if (!mDataNotSet) prepare();
    }

    /**
     * The content area: the view less the four offsets.
     */
    public void prepareContentRect() {
        mContentRect.set((int) mOffsetLeft, (int) mOffsetTop,
                (int) (getWidth() - mOffsetRight), (int) (getHeight() - mOffsetBottom));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDataNotSet || mDrawBitmap == null) {
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            return;
        }
        mDrawBitmap.eraseColor(mBackgroundColor);
        drawChart();
        canvas.drawBitmap(mDrawBitmap, 0, 0, mDrawPaint);
    }

    /**
     * One draw of the chart on mDrawCanvas; calls the draw hooks in order.
     */
    protected abstract void drawChart();

    /** draws the data itself */
    protected abstract void drawData();

    /** draws the values next to the data */
    protected void drawValues() {
    }

    /** draws what a chart adds on top of its data */
    protected void drawAdditional() {
    }

    /** draws the marks of the highlighted values */
    protected void drawHighlights() {
    }

    /**
     * Draws one legend row: a colour box and the label of each DataSet.
     */
    protected void drawLegend() {
        if (!mDrawLegend || mCurrentData == null) return;
        float size = mLegendLabelPaint.getTextSize();
        float x = mOffsetLeft;
        float y = getHeight() - size / 2f;
        for (int i = 0; i < mCurrentData.getDataSetCount(); i++) {
            DataSet<?> set = mCurrentData.getDataSetByIndex(i);
            mLegendFormPaint.setColor(set.getColor());
            mDrawCanvas.drawRect(x, y - size, x + size, y, mLegendFormPaint);
            x += size * 1.5f;
            String label = set.getLabel() == null ? "" : set.getLabel();
            mDrawCanvas.drawText(label, x, y, mLegendLabelPaint);
            x += mLegendLabelPaint.measureText(label) + size;
        }
    }

    protected void drawDescription() {
        mDrawCanvas.drawText(mDescription, getWidth() - mOffsetRight, getHeight() - mOffsetBottom
                - Utils.convertDpToPixel(2f), mDescPaint);
    }

    /**
     * Marks the given values as highlighted and redraws; null or an empty array clears them.
     */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs == null ? new Highlight[0] : highs;
        invalidate();
    }

    public boolean hasHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0
                && mIndicesToHighlight[0] != null;
    }

    public Highlight[] getIndicesToHighlight() {
        return mIndicesToHighlight;
    }

    /**
     * Whether the value at xIndex of the DataSet at dataSetIndex is highlighted.
     */
    public boolean needsHighlight(int xIndex, int dataSetIndex) {
        if (!mHighlightEnabled || !hasHighlight()) return false;
        for (Highlight h : mIndicesToHighlight) {
            if (h != null && h.getXIndex() == xIndex && h.getDataSetIndex() == dataSetIndex) return true;
        }
        return false;
    }

    public DataSet getDataSetByIndex(int index) {
        return mCurrentData == null ? null : mCurrentData.getDataSetByIndex(index);
    }

    /**
     * The entry at xIndex of the first DataSet, or null.
     */
    public Entry getEntry(int xIndex) {
        DataSet set = getDataSetByIndex(0);
        return set == null ? null : set.getEntryByXIndex(xIndex);
    }

    /**
     * The x label at xIndex, or an empty text outside the labels.
     */
    public String getXValue(int xIndex) {
        if (mCurrentData == null || xIndex < 0 || xIndex >= mCurrentData.getXLabelCount()) return "";
        return mCurrentData.getXVals(xIndex);
    }

    /** the number of values over all DataSets */
    public int getValueCount() {
        return mCurrentData == null ? 0 : mCurrentData.getEntryCount();
    }

    public String formatValue(float value) {
        return mFormatValue.format(value);
    }

    /**
     * Replaces the paint of the given index (PAINT_GRID, PAINT_YLABEL, ...).
     */
    public void setPaint(Paint p, int which) {
        switch (which) {
            case PAINT_CIRCLES_INNER:
                mCirclePaintInner = p;
                break;
            case PAINT_RENDER:
                mRenderPaint = p;
                break;
            default:
                break;
        }
    }

    /**
     * Draws the chart class on a hardware layer, or on a software one where the drawing needs it.
     */
    public void setHardwareAccelerated(Class<?> chartClass, boolean enabled) {
        if (chartClass.isInstance(this)) {
            setLayerType(enabled ? LAYER_TYPE_HARDWARE : LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        mBackgroundColor = color;
    }

    public Rect getContentRect() {
        return mContentRect;
    }

    public float getOffsetLeft() {
        return mOffsetLeft;
    }

    public float getOffsetTop() {
        return mOffsetTop;
    }

    public float getOffsetRight() {
        return mOffsetRight;
    }

    public float getOffsetBottom() {
        return mOffsetBottom;
    }

    public float getDeltaX() {
        return mDeltaX;
    }

    public void setDescription(String desc) {
        mDescription = desc == null ? "" : desc;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setDrawLegend(boolean enabled) {
        mDrawLegend = enabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public void setDrawYValues(boolean enabled) {
        mDrawYValues = enabled;
    }

    public void setValueTextColor(int color) {
        mValuePaint.setColor(color);
    }
}
