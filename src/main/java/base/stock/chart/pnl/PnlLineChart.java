/*
 * Draws profit/loss series as a line chart on top of the library LineChart. It fills the area
 * under each series with a vertical gradient, labels only each series' minimum and maximum points,
 * and suppresses the grid. A touch highlight draws a crosshair plus rounded value and x-label
 * badges. Touch handling shares the inLongPress flag with the inner gesture listener. A long press
 * locks the highlight to the finger and stops the parent intercepting, while a plain drag past
 * touch slop clears it. valueType switches every value text between numeric and percent
 * formatting, and drawHighlights casts the axis renderers to the types setValueType installs.
 */
package base.stock.chart.pnl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.MotionEventCompat;

import base.stock.chart.dataprovider.PnlChartDataProvider;
import base.stock.chart.render.XAxisRendererPnlLineChart;
import base.stock.chart.render.YAxisRendererPnlLineChart;
import base.stock.chart.tools.DensityUtil;
import base.stock.chart.tools.NumberUtil;
import base.stock.chart.tools.ViewUtil;
import base.stock.chart.utils.ChartDataProvider;
import base.stock.chart.utils.GestureDetector2;

import com.github.mikephil.charting.mod.charts.LineChart;
import com.github.mikephil.charting.mod.data.Entry;
import com.github.mikephil.charting.mod.data.LineData;
import com.github.mikephil.charting.mod.data.LineDataSet;
import com.github.mikephil.charting.mod.utils.FixPositionUtils;
import com.github.mikephil.charting.mod.utils.Highlight;
import com.github.mikephil.charting.mod.utils.Utils;
import com.github.mikephil.charting.mod.utils.XLabels;
import com.github.mikephil.charting.mod.utils.YLabels;
import com.github.mikephil.charting.mod.utils.ZoomUtils;

import java.util.List;

public class PnlLineChart extends LineChart implements PnlChartDataProvider {
    /**
     * Selects numeric formatting; any other valueType takes the percent branches in this class.
     */
    public static final int TYPE_NUMERIC = 0;
    private static final int GRID_REGION_COUNT = 1;
    public static final int MAX_POINT = 60;

    /**
     * Set by PnlGestureListener.onLongPress and cleared on ACTION_UP or ACTION_CANCEL; while true,
     * ACTION_MOVE keeps moving the highlight instead of clearing it.
     */
    protected boolean inLongPress = false;
    protected GestureDetector2 gestureDetector;
    protected PnlGestureListener listener;
    /**
     * Scratch bounds handed to FixPositionUtils and the x renderer via getRect; drawHighlights
     * also overwrites it with the x-label text bounds.
     */
    Rect rect = new Rect();
    /**
     * Gradient start and marker color for every series except index 1 in drawData, and for min/max
     * markers of any series not labelled "my".
     */
    private int filledStartColor;
    /**
     * Gradient start for series index 1 and marker color for the series labelled "my".
     */
    private int filledSecondStartColor;
    /**
     * Taken from the chart background color so the fill fades into the background at the bottom of
     * the view.
     */
    private int filledEndColor;
    private int valueType = TYPE_NUMERIC;
    /**
     * Pixel gap between a point and its min/max label; calcMinMax also counts it when reserving
     * headroom above the data.
     */
    private int valueLabelOffset;
    private double valueTextHeight;
    private boolean drawMinMaxValue = true;
    private Paint highlightTextPaint;
    private Paint highlightBgPaint;
    /**
     * Down position, compared against later moves to detect touch slop.
     */
    private float initialX;
    private float initialY;

    public void setDrawMinMaxValue(boolean value) {
        this.drawMinMaxValue = value;
    }

    public PnlLineChart(Context context) {
        this(context, null);
    }

    public PnlLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChart(context);
    }

    /**
     * Builds local paints and passes each to setPaint with the slot number the base expects, then
     * sets label placement, borders and the gesture detector.
     */
    public void initChart(Context context) {
        final int gridColor = ChartDataProvider.getInstance().getGridLineColor(context);
        final int labelColor = ChartDataProvider.getInstance().getTextColorSecondary(context);
        filledStartColor = 0xFF333333;
        filledSecondStartColor = 0xFFF34949;
        filledEndColor = ChartDataProvider.getInstance().getChartBgColor(context);
        final int textColor = filledStartColor;
        valueLabelOffset = DensityUtil.dp2px(context, 6);
        // The local mValuePaint is declared further down and is not yet in scope, so this reads
        // the inherited paint's text size.
        valueTextHeight = mValuePaint.getTextSize();

        // Line Paint
        Paint mLineRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLineRenderPaint.setDither(true);
        mLineRenderPaint.setStyle(Paint.Style.STROKE);
        mLineRenderPaint.setStrokeJoin(Paint.Join.BEVEL);
        mLineRenderPaint.setStrokeCap(Paint.Cap.ROUND);
        Paint mCircleWhite = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCircleWhite.setColor(Color.WHITE);
        mCircleWhite.setStyle(Paint.Style.STROKE);
        mCircleWhite.setStrokeWidth(mGridWidth);

        mFilledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFilledPaint.setColor(filledStartColor);
        mFilledPaint.setStyle(Paint.Style.FILL);
        // The alpha of 32 out of 255 stays on the paint when drawData later gives it a gradient
        // shader.
        mFilledPaint.setAlpha(32);

        Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint.setColor(gridColor);
        mGridPaint.setStrokeWidth(mGridWidth);
        mGridPaint.setStyle(Paint.Style.STROKE);

        Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisLabelPaint.setColor(labelColor);
        mAxisLabelPaint.setTextSize(Utils.convertDpToPixel(12));

        // Shadows the inherited mValuePaint; it reaches the base only through
        // setPaint(mValuePaint, 6).
        Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint.setColor(labelColor);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mValuePaint.setTextSize(Utils.convertDpToPixel(12));

        Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setColor(textColor);

        mHighlightPaint.setColor(0xFF333333);
        highlightTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightTextPaint.setColor(0xFF333333);
        highlightTextPaint.setStyle(Paint.Style.FILL);
        highlightTextPaint.setTextSize(Utils.convertDpToPixel(12));
        highlightBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightBgPaint.setColor(0xFF333333);
        highlightBgPaint.setStyle(Paint.Style.FILL);

        setPaint(mLineRenderPaint, 17);
        setPaint(mCircleWhite, 12);
        setPaint(mGridPaint, 3);
        setPaint(mAxisLabelPaint, 5);
        setPaint(mValuePaint, 6);
        setPaint(mCirclePaint, 10);

        setMaxVisibleValueCount(200);
        setDescription("");
        setNoDataText("");
        setAutoAdjustYRangeEnabled(true);
        setFixYLabelsEnabled(false);
        setDrawGridBackground(false);
        setDrawLegend(false);

        setBackgroundColor(Color.WHITE);
        setValueTextColor(textColor);
        BorderPosition[] borders = {
                BorderPosition.LEFT, BorderPosition.RIGHT, BorderPosition.TOP, BorderPosition.BOTTOM
        };
        setBorderPositions(borders);
        setOffsetBottom(90);

        XLabels xLabels = getXLabels();
        xLabels.setTextSize(20);
        xLabels.setPosition(XLabels.XLabelPosition.BOTTOM);

        getYLabels().setPosition(YLabels.YLabelPosition.RIGHT_INSIDE);

        setHardwareAccelerated(PnlLineChart.class, true);
        setTouchEnabled(true);
        // The detector receives every touch event in onTouchEvent before the action switch runs,
        // so it sees each down it needs for long-press timing.
        listener = new PnlGestureListener();
        gestureDetector = new GestureDetector2(getContext(), listener);
    }

    /**
     * Replaces both axis renderers; call it before highlights are drawn, because drawHighlights
     * casts yAxisRenderer and xAxisRenderer to these classes.
     */
    public void setValueType(int type) {
        valueType = type;
        this.xAxisRenderer = new XAxisRendererPnlLineChart(this);
        yAxisRenderer = new YAxisRendererPnlLineChart(this, valueType);
    }

    @Override
    protected void prepareYLabels() {
        super.prepareYLabels();
        // yLabels decimals always be 0
        YLabels yLabels = getYLabels();
        // Overrides whatever precision the base chose, so y labels are always whole numbers.
        yLabels.decimals = 0;
    }

    private Paint mFilledPaint;

    @Override
    protected void drawData() {
        // The lines are drawn first; the translucent fills are then painted over them, one per
        // series.
        super.drawData();
        for (int index = 0; index < getData().getDataSetCount(); index++) {
            final Path filledPath = generateFilledPath(((LineDataSet) getData().getDataSetByIndex(index)).getEntries());
            // generateFilledPath works in value coordinates; transforming maps it to pixels before
            // drawing.
            transformPath(filledPath);
            int startColor = filledStartColor;
            // Only the second series gets the alternate start color; a third or later series
            // reuses the first color.
            if (index == 1) {
                startColor = filledSecondStartColor;
            }
            // The gradient spans the full view height from y 0, not just the content rect, and is
            // rebuilt on every draw.
            LinearGradient linearGradient = new LinearGradient(0, 0, 0, getHeight(), new int[]{
                    startColor, filledEndColor
            }, null, Shader.TileMode.MIRROR);
            mFilledPaint.setShader(linearGradient);
            mDrawCanvas.drawPath(filledPath, mFilledPaint);
        }
    }

    @Override
    protected void transformPath(Path path) {
        super.transformPath(path);
    }


    @Override
    protected void drawValues() { // Draw value labels and circle
        final Paint renderPaint = mRenderPaint;
        renderPaint.setStyle(Paint.Style.FILL);
        final Paint valuePaint = mValuePaint;
        valuePaint.setTextAlign(Paint.Align.CENTER);
        for (int index = 0; index < mCurrentData.getDataSetCount(); index++) {
            final LineDataSet dataSet = getData().getDataSetByIndex(index);
            final List<Entry> entries = dataSet.getEntries();
            final float[] points = generateTransformedValues(entries, 0);
            // only draw min and max
            float minValue = Float.MAX_VALUE;
            int minIndex = 0;
            float maxValue = -Float.MAX_VALUE;
            int maxIndex = 0;
            // points interleaves x and y, so i steps by 2 and entry i/2 is read. The bound is
            // scaled by the animation phase: 10 entries give 20 floats, and mPhaseX 0.5 scans only
            // the first 5. minIndex and maxIndex keep offsets into points, not entry indices.
            for (int i = 0; i < points.length * mPhaseX; i += 2) {
                float value = entries.get(i / 2).getVal();
                // The strict test keeps the first minimum, while the <= below keeps the last
                // maximum. For values 3,1,5,1,5 the min is entry 1 (offset 2) and the max is entry
                // 4 (offset 8).
                if ((minValue > value)) {
                    minIndex = i;
                    minValue = value;
                }
                if ((maxValue <= value)) {
                    maxIndex = i;
                    maxValue = value;
                }
            }
            drawValuesAtPosition(dataSet.getLabel(), entries, points, minIndex, dataSet.getCircleSize(), true);
            drawValuesAtPosition(dataSet.getLabel(), entries, points, maxIndex, dataSet.getCircleSize(), false);
        }
    }

    @Override
    protected float calcYLabelWidth() {
        if (valueType == TYPE_NUMERIC) {
            return super.calcYLabelWidth();
        }
        // Measures whichever percent string of the chart bounds is longer, plus the unit, so the
        // widest y label fits.
        String maxString = NumberUtil.doubleToPercentageString(getYChartMax());
        String minString = NumberUtil.doubleToPercentageString(getYChartMin());
        String valueString = (maxString.length() > minString.length()) ? maxString : minString;
        return Utils.calcTextWidth(mYLabelPaint, valueString + mUnit);
    }

    /**
     * position is the x offset into the interleaved points array, with the y at position + 1.
     * Returns true only when the point lies right of the content area. Nothing is drawn when the
     * point is off any content edge.
     */
    private boolean drawValuesAtPosition(String label, List<Entry> entries, float[] points, int position, float circleSize, boolean isMinValue) {
        final float x = points[position];
        final float y = points[position + 1];
        final float valur = entries.get(position / 2).getVal();
        String value;
        if (valueType == TYPE_NUMERIC) {
            value = formatValue(valur) + (mDrawUnitInChart ? mUnit : "");
        } else { // TYPE_PERCENT
            value = NumberUtil.doubleToPercentageString(valur);
        }
        boolean continue1 = false;
        if (isOffContentRight(x)) {
            continue1 = true;
        } else if (isOffContentLeft(x)) {
            continue1 = false;
        } else if (isOffContentTop(y)) {
            continue1 = false;
        } else if (isOffContentBottom(y)) {
            continue1 = false;
        } else {
            // Gets the label's x from FixPositionUtils, with rect as scratch bounds, while the
            // circle stays at the true x.
            float fixedX = FixPositionUtils.getFixedXPosition(this, mValuePaint, rect, x, value, true, true);
            // Labels sit valueLabelOffset above the point. A min label whose baseline would be
            // within 150dp of the top moves 20dp down. For example, a point at 100dp gives 94dp,
            // which becomes 114dp and falls below the point.
            float textY = y - valueLabelOffset;
            if (isMinValue) {
                if (textY < DensityUtil.dp2px(getContext(), 150)) {
                    textY += DensityUtil.dp2px(getContext(), 20);
                }
            }
            // Color is chosen by series label, not by index as in drawData.
            if (TextUtils.equals(label, "my")) {
                mValuePaint.setColor(filledSecondStartColor);
            } else {
                mValuePaint.setColor(filledStartColor);
            }
            // The marker circle is always drawn; drawMinMaxValue only gates the text.
            mDrawCanvas.drawCircle(x, y, circleSize, mValuePaint);
            if (drawMinMaxValue) {
                mDrawCanvas.drawText(value, fixedX, textY, mValuePaint);
            }
        }
        return continue1;
    }

    @Override
    protected void calcMinMax(boolean fixedValues) {
        double minValue = mCurrentData.getYMin();
        double maxValue = mCurrentData.getYMax();
        // Raises only the max so labels above the top point fit. The pixel height needed (offset +
        // 1.5 text heights) is scaled from content height into value units. With 18px offset, 36px
        // text, a 720px content height and a range of 0..100, 72/720 × 100 = 10, giving a max of
        // 110.
        maxValue += Math.abs((valueLabelOffset + valueTextHeight * 1.5) / (mContentRect.bottom - mContentRect.top) * (maxValue - minValue));
        updateYChartMinMax(minValue, maxValue);
        // mDeltaX is the last x index; drawHighlights uses it both as the horizontal crosshair end
        // and as the bound on the animated range.
        mDeltaX = mCurrentData.getXVals().size() - 1;
    }

    @Override
    public void setData(LineData data) {
        super.setData(data);
        // Zoom is set from the entry count before notifyDataSetChanged recomputes ranges and
        // invalidate schedules a redraw.
        ZoomUtils.initialZoom(this, data.getEntryCount());
        this.notifyDataSetChanged();
        this.invalidate();
    }

    @Override
    public Rect getRect() {
        return rect;
    }

    @Override
    protected void drawHighlights() {
        if (!hasHighlight())
            return;
        for (Highlight highlight : mIndicesToHighlight) {
            if (highlight == null) {
                continue;
            }
            LineDataSet lineDataSet = (LineDataSet) getData().getDataSetByIndex(highlight.getDataSetIndex());
            if (lineDataSet == null) {
                continue;
            }
            int index = highlight.getXIndex();
            // Skips highlights at x indices the x animation has not reached yet.
            if (index > mDeltaX * mPhaseX) {
                continue;
            }
            // Scaled by mPhaseY so the crosshair tracks the animated line height.
            float val = lineDataSet.getValByXIndex(index) * mPhaseY;
            // Holds two line segments in value space: a vertical one spanning the chart's y range
            // at index, and a horizontal one from x 0 to mDeltaX at val.
            float[] pts = new float[]{
                    // draw a vertical line
                    index, getYChartMax(), index, getYChartMin(),
                    // draw a horizontal line
                    0, val, mDeltaX, val
            };
            transformPointArray(pts);
            mDrawCanvas.drawLines(pts, mHighlightPaint);
            List<Entry> entries = lineDataSet.getEntries();
            if (lineDataSet.getEntries() == null)
                continue;
            float[] points = generateTransformedValues(entries, 0);
            // Assumes entry i sits at x index i, so its pixel y is at 2i+1 in the interleaved
            // array.
            int valIndex = index * 2 + 1;
            if (valIndex < points.length) {
                float yPosition = points[valIndex];
                // Both branches net out relative to the y renderer's x: numeric text starts
                // exactly there, percent text 10px to the right.
                float xRenderPosition = ((YAxisRendererPnlLineChart) yAxisRenderer).getXPos() + 50;
                String valueLabel = "";
                if (valueType == TYPE_NUMERIC) {
                    valueLabel = NumberUtil.formatNumber(val, 0, 0, true);
                    float fixedXPosition = xRenderPosition - 50;
                    Rect bounds = new Rect();
                    highlightTextPaint.getTextBounds(valueLabel, 0, valueLabel.length(), bounds);
                    // The badge pads the text 15px left, 20px right, 38px above the baseline and
                    // 12px below.
                    RectF rect = new RectF(fixedXPosition - 15, yPosition - 38, fixedXPosition + bounds.width() + 20, yPosition + 12);
                    mDrawCanvas.drawRoundRect(rect, 10, 10, highlightBgPaint);
                    mDrawCanvas.drawText(valueLabel, fixedXPosition, yPosition, highlightTextPaint);
                } else { // TYPE_PERCENT
                    float fixedXPosition = xRenderPosition - 40;
                    valueLabel = NumberUtil.doubleToPercentageString(val);
                    Rect bounds = new Rect();
                    highlightTextPaint.getTextBounds(valueLabel, 0, valueLabel.length(), bounds);
                    RectF rect = new RectF(fixedXPosition - 15, yPosition - 38, fixedXPosition + bounds.width() + 20, yPosition + 12);
                    mDrawCanvas.drawRoundRect(rect, 10, 10, highlightBgPaint);
                    mDrawCanvas.drawText(valueLabel, fixedXPosition, yPosition, highlightTextPaint);
                }
                float[] pos = new float[]{0, 0};
                pos[0] = index;
                transformPointArray(pos);
                float xLabelYPosition = ((XAxisRendererPnlLineChart) xAxisRenderer).getYPos() - 20;
                Rect rect = getRect();
                int left = rect.left;
                // Converts the highlight's pixel x to be relative to the left of rect before
                // asking the x renderer for a label position.
                float xPos = pos[0] - left;
                float fixedXPosition = ((XAxisRendererPnlLineChart) xAxisRenderer).getFixedXPosition(getXLabelPaint(), xPos, getData().getXVals(index), false, true);
                // Empirical nudges: a zero position moves right 70px, and one past 200px moves
                // left 70px.
                if (fixedXPosition == 0) {
                    fixedXPosition += 70;
                }
                if (fixedXPosition > 200) {
                    fixedXPosition -= 70;
                }
                // Integer division: with 25 entries, 25/10*7 = 14, so indices above 14 shift a
                // further 70px left, keeping late labels inside the view.
                if (index > entries.size() / 10 * 7) {
                    fixedXPosition -= 70;
                }
                String valueLabel1 = getData().getXVals(index);
                highlightTextPaint.getTextBounds(valueLabel1, 0, valueLabel1.length(), rect);
                RectF rect1 = new RectF(fixedXPosition - 15, xLabelYPosition - 38, fixedXPosition + rect.width() + 20, xLabelYPosition + 12);
                mDrawCanvas.drawRoundRect(rect1, 10, 10, highlightBgPaint);
                mDrawCanvas.drawText(valueLabel1, fixedXPosition, xLabelYPosition, highlightTextPaint);
            }
        }
    }

    private void highlightTouchPoint(MotionEvent me) {
        // A null event or an x outside 0..width clears the highlight; a touch that finds no point
        // leaves the current highlight unchanged.
        if (me == null || me.getX() > getWidth() || me.getX() < 0) {
            // Clear the highlight when there is no event or it lies outside the view
            highlightValues(null);
        } else {
            Highlight highlight = getHighlightByTouchPoint(me.getX(), me.getY());
            if (highlight != null) {
                highlightValues(new Highlight[]{
                        highlight
                });
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Fed first, so the long-press callback can set inLongPress before the switch below reads
        // it.
        gestureDetector.onTouchEvent(event);
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN: {
                initialX = event.getX();
                initialY = event.getY();
                highlightTouchPoint(event);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Hands interception back to the parent that onLongPress disabled.
                getParent().requestDisallowInterceptTouchEvent(false);
                inLongPress = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (inLongPress) {
                    highlightTouchPoint(event);
                } else {
                    // Without a long press, a drag past touch slop removes the highlight set on
                    // ACTION_DOWN.
                    if (ViewUtil.isTouchSlop(event, initialX, initialY)) {
                        highlightTouchPoint(null);
                    }
                }
                break;
            }
        }
        // Consumes every event while enabled so the rest of the gesture keeps arriving here.
        return true;
    }

    @Override
    protected void drawHorizontalGrid() {
        // not drawHorizontalGrid
    }

    @Override
    protected void drawVerticalGrid() {
        // not drawVerticalGrid
    }

    @Override
    public int getGridRegionCount() {
        return GRID_REGION_COUNT;
    }

    /**
     * 手势事件监听
     */
    class PnlGestureListener extends GestureDetector2.SimpleOnGestureListener {

        /**
         * Claims the gesture from the parent and highlights at the press point; subsequent moves
         * then follow the finger.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            inLongPress = true;
            getParent().requestDisallowInterceptTouchEvent(true);
            highlightTouchPoint(e);
        }


    }

}
