/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting), which no registry serves: a pie (a ring when it
 * has a hole), centred in the view, shrunk to leave room for values written outside the slices; optional text in
 * the middle. A tap on a slice highlights it. Slices carry no labels here, so there are no entry labels to draw.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.github.mikephil.charting.utils.Utils;

public class PieChart extends Chart<PieData> {

    /** getPaint(PAINT_CENTER_TEXT) is the paint of the text in the middle. */
    public static final int PAINT_CENTER_TEXT = 14;

    private final RectF mCircleBox = new RectF();
    private boolean mDrawHole = true;
    private boolean mDrawCenterText = true;
    private boolean mUsePercentValues = false;
    private boolean mRotationEnabled = true;
    private CharSequence mCenterText = "";
    private float mHoleRadiusPercent = 50f;
    private float mTransparentCircleRadiusPercent = 55f;
    protected Paint mHolePaint;
    protected Paint mTransparentCirclePaint;
    protected Paint mCenterTextPaint;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mRenderer = new PieChartRenderer(this, mAnimator, mViewPortHandler);
        mHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHolePaint.setColor(Color.WHITE);
        mTransparentCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTransparentCirclePaint.setColor(Color.WHITE);
        mTransparentCirclePaint.setAlpha(105);
        mCenterTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCenterTextPaint.setColor(Color.BLACK);
        mCenterTextPaint.setTextAlign(Paint.Align.CENTER);
        mCenterTextPaint.setTextSize(Utils.convertDpToPixel(12f));
    }

    /** A pie has no axes. */
    @Override
    protected void calcMinMax() {
    }

    /** The circle fills the content, less the room for outside values and for a highlighted slice to stand out. */
    @Override
    protected void calculateOffsets() {
        mViewPortHandler.restrainViewPort(mExtraLeftOffset, mExtraTopOffset, mExtraRightOffset, mExtraBottomOffset);
        float roomX = 0f;
        float roomY = 0f;
        IPieDataSet set = mData.getDataSet();
        if (set.isDrawValuesEnabled() && set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE) {
            Paint paint = new Paint();
            paint.setTextSize(set.getValueTextSize());
            paint.setTypeface(set.getValueTypeface());
            float widest = 0f;
            float sum = mData.getYValueSum();
            for (int j = 0; j < set.getEntryCount(); j++) {
                float y = set.getEntryForIndex(j).getY();
                float value = mUsePercentValues && sum > 0f ? Math.abs(y) / sum * 100f : y;
                String text = set.getValueFormatter().getFormattedValue(value, set.getEntryForIndex(j), 0,
                        mViewPortHandler);
                widest = Math.max(widest, text == null ? 0f : paint.measureText(text));
            }
            float line = PieChartRenderer.valueLineLength();
            roomX = line * 2f + line / 3f + widest;
            roomY = line + Utils.getLineHeight(paint);
        }
        float shift = set.isHighlightEnabled() ? set.getSelectionShift() : 0f;
        float radius = Math.max(0f, Math.min(mViewPortHandler.contentWidth() / 2f - roomX,
                mViewPortHandler.contentHeight() / 2f - roomY) - shift);
        float cx = mViewPortHandler.getContentRect().centerX();
        float cy = mViewPortHandler.getContentRect().centerY();
        mCircleBox.set(cx - radius, cy - radius, cx + radius, cy + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null) {
            return;
        }
        calculateOffsets();
        mRenderer.drawData(canvas);
        mRenderer.drawExtras(canvas);
        mRenderer.drawValues(canvas);
    }

    /** The slice under the point, or null outside the pie. */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null) {
            return null;
        }
        float dx = x - mCircleBox.centerX();
        float dy = y - mCircleBox.centerY();
        float sum = mData.getYValueSum();
        if (Math.hypot(dx, dy) > getRadius() || sum <= 0f) {
            return null;
        }
        float angle = (float) ((Math.toDegrees(Math.atan2(dy, dx)) - getRotationAngle() + 720.0) % 360.0);
        IPieDataSet set = mData.getDataSet();
        float end = 0f;
        for (int j = 0; j < set.getEntryCount(); j++) {
            end += Math.abs(set.getEntryForIndex(j).getY()) / sum * 360f;
            if (angle < end) {
                return new Highlight(j, set.getEntryForIndex(j).getY(), 0);
            }
        }
        return null;
    }

    public boolean isHighlighted(int index) {
        if (!valuesToHighlight()) {
            return false;
        }
        for (Highlight h : mIndicesToHighlight) {
            if ((int) h.getX() == index) {
                return true;
            }
        }
        return false;
    }

    public RectF getCircleBox() {
        return mCircleBox;
    }

    public float getRadius() {
        return mCircleBox.width() / 2f;
    }

    /** Slices start at the top and run clockwise. */
    public float getRotationAngle() {
        return 270f;
    }

    public Paint getPaint(int which) {
        return which == PAINT_CENTER_TEXT ? mCenterTextPaint : null;
    }

    public Paint getHolePaint() {
        return mHolePaint;
    }

    public Paint getTransparentCirclePaint() {
        return mTransparentCirclePaint;
    }

    public boolean isUsePercentValues() {
        return mUsePercentValues;
    }

    /** Values are then shown as percent of the whole. */
    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }

    /** Slices carry no labels here, so there is nothing this switch could show. */
    public void setDrawEntryLabels(boolean enabled) {
    }

    /** Slices carry no labels here, so there is nothing this switch could show. */
    public void setDrawSliceText(boolean enabled) {
    }

    public boolean isDrawCenterTextEnabled() {
        return mDrawCenterText;
    }

    public void setDrawCenterText(boolean enabled) {
        mDrawCenterText = enabled;
    }

    public CharSequence getCenterText() {
        return mCenterText;
    }

    /** Lines are split at '\n'. */
    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    public void setCenterTextSize(float sizeDp) {
        mCenterTextPaint.setTextSize(Utils.convertDpToPixel(sizeDp));
    }

    public void setCenterTextColor(int color) {
        mCenterTextPaint.setColor(color);
    }

    public void setCenterTextTypeface(Typeface typeface) {
        mCenterTextPaint.setTypeface(typeface);
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    /** Radius of the hole, in percent of the pie's radius. */
    public float getHoleRadius() {
        return mHoleRadiusPercent;
    }

    public void setHoleRadius(float percent) {
        mHoleRadiusPercent = percent;
    }

    public void setHoleColor(int color) {
        mHolePaint.setColor(color);
    }

    /** Radius of the translucent ring around the hole, in percent of the pie's radius. */
    public float getTransparentCircleRadius() {
        return mTransparentCircleRadiusPercent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadiusPercent = percent;
    }

    /** There is no turning by touch here; the switch is kept for callers that set it. */
    public boolean isRotationEnabled() {
        return mRotationEnabled;
    }

    public void setRotationEnabled(boolean enabled) {
        mRotationEnabled = enabled;
    }
}
