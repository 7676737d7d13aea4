/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves: base of the chart
 * views: holds the data, the x axis, the renderer and the highlighted entries; draws the no-data text while there is
 * no data; a tap highlights (or, on the same entry again, clears) the entry under the finger, and a drag moves the
 * highlight when highlighting per drag is on; the selection listener hears of both.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    protected T mData = null;
    protected boolean mHighLightPerTapEnabled = true;
    protected boolean mTouchEnabled = true;
    protected boolean mHighlightPerDragEnabled = true;
    protected XAxis mXAxis;
    protected Description mDescription;
    protected Legend mLegend;
    protected OnChartValueSelectedListener mSelectionListener;
    protected DataRenderer mRenderer;
    protected ViewPortHandler mViewPortHandler;
    protected ChartAnimator mAnimator;
    protected Highlight[] mIndicesToHighlight;
    protected Paint mInfoPaint;

    private String mNoDataText = "No chart data available.";
    /** Extra room around the content, in pixels. */
    protected float mExtraLeftOffset = 0f;
    protected float mExtraTopOffset = 0f;
    protected float mExtraRightOffset = 0f;
    protected float mExtraBottomOffset = 0f;

    private float mTouchStartX;
    private float mTouchStartY;
    private boolean mTouchMoved;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /** Creates the parts; runs from the constructor, before a subclass's own fields are set. */
    protected void init() {
        mAnimator = new ChartAnimator();
        mViewPortHandler = new ViewPortHandler();
        mXAxis = new XAxis();
        mDescription = new Description();
        mLegend = new Legend();
        mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
    }

    /** Works out the axis ranges from the data. */
    protected abstract void calcMinMax();

    /** Places the content rectangle inside the view and maps values onto it. */
    protected abstract void calculateOffsets();

    /** The entry nearest to the touched point, or null. */
    public abstract Highlight getHighlightByTouchPoint(float x, float y);

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        notifyDataSetChanged();
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Drops the data and the highlight; the no-data text shows. */
    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    /** Call after changing the data's entries. */
    public void notifyDataSetChanged() {
        if (mData == null) {
            return;
        }
        mData.notifyDataChanged();
        calcMinMax();
        calculateOffsets();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mViewPortHandler.setChartDimens(w, h);
        notifyDataSetChanged();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null && !TextUtils.isEmpty(mNoDataText)) {
            canvas.drawText(mNoDataText, getWidth() / 2f, Utils.centredBaseline(mInfoPaint, getHeight() / 2f),
                    mInfoPaint);
        }
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mInfoPaint.setColor(color);
    }

    public void setNoDataTextTypeface(Typeface typeface) {
        mInfoPaint.setTypeface(typeface);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public DataRenderer getRenderer() {
        return mRenderer;
    }

    public void setRenderer(DataRenderer renderer) {
        mRenderer = renderer;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        mSelectionListener = listener;
    }

    /** A chart with touch off passes every touch on to the views around it. */
    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return mHighLightPerTapEnabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighLightPerTapEnabled = enabled;
    }

    /** Extra room around the content, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        setExtraLeftOffset(left);
        setExtraTopOffset(top);
        mExtraRightOffset = Utils.convertDpToPixel(right);
        setExtraBottomOffset(bottom);
    }

    public float getExtraLeftOffset() {
        return mExtraLeftOffset;
    }

    public void setExtraLeftOffset(float offsetDp) {
        mExtraLeftOffset = Utils.convertDpToPixel(offsetDp);
    }

    public float getExtraTopOffset() {
        return mExtraTopOffset;
    }

    public void setExtraTopOffset(float offsetDp) {
        mExtraTopOffset = Utils.convertDpToPixel(offsetDp);
    }

    public float getExtraBottomOffset() {
        return mExtraBottomOffset;
    }

    public void setExtraBottomOffset(float offsetDp) {
        mExtraBottomOffset = Utils.convertDpToPixel(offsetDp);
    }

    public Highlight[] getHighlighted() {
        return mIndicesToHighlight;
    }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    /** Highlights these entries (none for null), telling no listener. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs;
        invalidate();
    }

    public void highlightValue(Highlight high) {
        highlightValue(high, false);
    }

    /** Highlights the entry (none for null, or when it is not in the data), telling the listener if asked to. */
    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = high == null || mData == null ? null : mData.getEntryForHighlight(high);
        mIndicesToHighlight = e == null ? null : new Highlight[]{high};
        if (callListener && mSelectionListener != null) {
            if (valuesToHighlight()) {
                mSelectionListener.onValueSelected(e, high);
            } else {
                mSelectionListener.onNothingSelected();
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || !mTouchEnabled) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchStartX = event.getX();
                mTouchStartY = event.getY();
                mTouchMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mTouchMoved && Math.hypot(event.getX() - mTouchStartX, event.getY() - mTouchStartY)
                        > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    mTouchMoved = true;
                }
                if (mTouchMoved && mHighlightPerDragEnabled) {
                    Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                    if (h != null && (!valuesToHighlight() || !h.equalTo(mIndicesToHighlight[0]))) {
                        highlightValue(h, true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mTouchMoved) {
                    if (mHighLightPerTapEnabled) {
                        Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                        boolean again = h != null && valuesToHighlight() && h.equalTo(mIndicesToHighlight[0]);
                        highlightValue(again ? null : h, true);
                    }
                    performClick();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
