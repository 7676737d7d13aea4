/*
 * Draws a static profit line chart with a percent label pinned at the right edge beside the last
 * point, an optional vertical gradient fill down to the zero level, and optional min and max value
 * markers. initChart sets colors, paints and margins, and installs breakeven axis renderers that
 * take this view as their data provider and query it through the getters at the end. Setters only
 * store values, which take effect on the next label preparation or draw. calcMinMax rounds the Y
 * range so its ends land on three-significant-digit values and the minimum is never above zero.
 */
package base.stock.chart.pnl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;

import base.stock.chart.dataprovider.BreakevenChartDataProvider;
import base.stock.chart.render.XAxisRendererBreakevenChart;
import base.stock.chart.render.YAxisRendererBreakevenChart;
import base.stock.chart.tools.DensityUtil;
import base.stock.chart.utils.ChartDataProvider;

import com.github.mikephil.charting.mod.R;
import com.github.mikephil.charting.mod.charts.BarLineChartBase;
import com.github.mikephil.charting.mod.charts.LineChart;
import com.github.mikephil.charting.mod.data.Entry;
import com.github.mikephil.charting.mod.data.LineData;
import com.github.mikephil.charting.mod.data.LineDataSet;
import com.github.mikephil.charting.mod.utils.Utils;
import com.github.mikephil.charting.mod.utils.XLabels;

import java.util.List;

public class BreakevenLineChart extends LineChart implements BreakevenChartDataProvider {

    /**
     * Shown as the percent label at the line's end; a positive value gets a plus sign and the rise
     * color, while zero and negative values get the fall color.
     */
    private double profitPercent;
    private Paint profitPaint;

    /**
     * Scratch bounds overwritten by each text measurement in getFixedXPosition and also returned
     * by getRect, so it holds the last measured value label.
     */
    Rect rect = new Rect();

    int riseColor;
    int downColor;

    private int avgPriceColor;
    /**
     * Stays 0 until setAvgPrice is called; it is exposed to the axis renderers through
     * getAvgPrice.
     */
    private double avgPrice = 0;
    private boolean isPosition = true;

    /**
     * Both prices default to 0 until set; maxPrice also sizes the left margin in prepareYLabels.
     */
    private double    maxPrice = 0;
    private double    minPrice = 0;
    private int       labelColor;
    /**
     * Vertical gap in pixels (6 dp) between a min or max marker and its value text.
     */
    private int       valueLabelOffset;
    private Paint     mFilledPaint;
    /**
     * Off by default; when true, drawData paints the gradient area under the line after everything
     * else.
     */
    protected boolean isShaderEnabled = false;

    /**
     * The gradient runs from the normal line color at the top of the view to the chart background
     * color at the bottom.
     */
    private int filledStartColor;
    private int filledEndColor;

    public BreakevenLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChart(context);
    }

    public BreakevenLineChart(Context context) {
        this(context, null);
    }

    /**
     * Called from the XML constructor, which the single-argument constructor also reaches, so
     * every instance gets these paints, offsets and renderers before any data is set.
     */
    public void initChart(Context context) {


        int textColor = ChartDataProvider.getInstance().getGridLineColor(context);
        int textColorAlt = ChartDataProvider.getInstance().getGridLineColor(context);
        labelColor = 0xff999999;
        filledStartColor = ChartDataProvider.getInstance().getNormalLineChartColor(context);
        filledEndColor = ChartDataProvider.getInstance().getChartBgColor(context);
        avgPriceColor = filledStartColor;

        int textSize = getResources().getDimensionPixelSize(R.dimen.text_size_char_label_landscape);

        // In the layout editor the provider lookup is skipped, which leaves the rise and fall
        // colors at 0, so the profit label is drawn fully transparent there.
        if (!isInEditMode()) {
            riseColor = ChartDataProvider.getInstance().getDisplayColor(context, true);
            downColor = ChartDataProvider.getInstance().getDisplayColor(context, false);
        }
        valueLabelOffset = DensityUtil.dp2px(context, 6);

        Paint renderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        renderPaint.setDither(true);
        renderPaint.setStyle(Paint.Style.STROKE);
        renderPaint.setStrokeJoin(Paint.Join.BEVEL);
        renderPaint.setStrokeCap(Paint.Cap.ROUND);

        profitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        profitPaint.setTextSize(textSize);
        profitPaint.setStyle(Paint.Style.FILL);


        Paint avgLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        avgLinePaint.setColor(textColorAlt);
        avgLinePaint.setStyle(Paint.Style.STROKE);
        avgLinePaint.setStrokeWidth(mGridWidth);

        mFilledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFilledPaint.setColor(filledStartColor);
        mFilledPaint.setStyle(Paint.Style.FILL);
        // Alpha is set to 32 of 255; drawData later attaches a gradient shader to this same paint.
        mFilledPaint.setAlpha(32);

        Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(textColor);
        borderPaint.setStrokeWidth(mGridWidth);
        borderPaint.setStyle(Paint.Style.STROKE);

        Paint mYLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mYLabelPaint.setColor(labelColor);
        mYLabelPaint.setTextSize(Utils.convertDpToPixel(12f));

        Paint mXLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mXLabelPaint.setColor(labelColor);
        mXLabelPaint.setTextAlign(Paint.Align.CENTER);
        mXLabelPaint.setTextSize(Utils.convertDpToPixel(12f));

        Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setColor(filledStartColor);

        setPaint(renderPaint, 17);
        setPaint(avgLinePaint, 12);
        setPaint(borderPaint, 3);
        setPaint(mXLabelPaint, 6);
        setPaint(mYLabelPaint, 5);
        setPaint(valuePaint, 10);


        // Makes the display static: touch is off, there is no description or empty-data text, and
        // grid and border drawing are off, so drawVerticalGrid and drawHorizontalGrid do nothing
        // unless they are enabled again.
        setMaxVisibleValueCount(200);
        setTouchEnabled(false);
        setDescription("");
        setNoDataText("");
        setAutoAdjustYRangeEnabled(true);
        setFixYLabelsEnabled(false);
        setDrawGridBackground(false);
        setDrawBorder(false);
        setDrawVerticalGrid(false);
        setDrawHorizontalGrid(false);

        setDrawLegend(false);
        setBackgroundColor(Color.WHITE);
        setValueTextColor(filledStartColor);

        setBorderPositions(new BarLineChartBase.BorderPosition[]{
                BarLineChartBase.BorderPosition.LEFT,
                BarLineChartBase.BorderPosition.RIGHT,
                BarLineChartBase.BorderPosition.TOP,
                BarLineChartBase.BorderPosition.BOTTOM});

        XLabels labels = getXLabels();
        labels.setTextSize(20f);
        labels.setPosition(XLabels.XLabelPosition.BOTTOM);
        labels.setSpaceBetweenLabels(5);

        // The min and max markers from drawValues stay off unless setDrawYValues(true) is called
        // later.
        setDrawYValues(false);
        // This left offset is only a starting value; prepareYLabels replaces it with the measured
        // width of maxPrice plus yLabelXOffset.
        mOffsetLeft = DensityUtil.dp2px(getContext(), 35);
        mOffsetTop = DensityUtil.dp2px(getContext(), 15);
        mOffsetBottom = DensityUtil.dp2px(getContext(), 30);

        // 重新设置Label布局
        setLabelXMarginTop(10f);

        // Both renderers receive this view as their data provider, so the getters at the end of
        // the class feed them.
        xAxisRenderer = new XAxisRendererBreakevenChart(this);
        yAxisRenderer = new YAxisRendererBreakevenChart(this);

        setHardwareAccelerated(BreakevenLineChart.class, true);
    }

    /**
     * Fixes the Y labels to two decimals after the base prepares them, then sizes the left margin
     * to the text of maxPrice. With maxPrice 123.45 it measures "123.45"; with the default 0 it
     * measures "0.0".
     */
    @Override
    protected void prepareYLabels() {
        super.prepareYLabels();

        getYLabels().decimals = 2;
        mOffsetLeft = mYLabelPaint.measureText(String.valueOf(maxPrice)) + yLabelXOffset;
    }


    /**
     * Walks the x label indexes in steps of labelModulus, so with 10 labels and a modulus of 3 the
     * lines go at indexes 0, 3, 6 and 9.
     */
    @Override
    protected void drawVerticalGrid() {
        // draw vertical grid
        if (mDrawVerticalGrid && mCurrentData != null) {
            int xLabelCount = mCurrentData.getXLabelCount();
            float position[] = new float[]{0, 0};
            for (int i = 0; i < xLabelCount; i += mXLabels.labelModulus) {
                drawGridAtIndex(position, i);
            }
        }
    }

    /**
     * Overwrites the caller's array in place. With centered labels, index 3 becomes 3.5, so the
     * line falls between entries 3 and 4; after conversion to pixels, the line is drawn only if it
     * lies within the left and right offsets.
     */
    private void drawGridAtIndex(float[] position, int i) {
        position[0] = i;
        if (mXLabels.isCenterLabelsEnabled()) {
            position[0] += 0.5;
        }

        transformPointArray(position);

        if (position[0] >= mOffsetLeft && position[0] <= (getWidth() - mOffsetRight)) {
            mDrawCanvas.drawLine(position[0], mOffsetTop, position[0], getHeight() - mOffsetBottom, mGridPaint);
        }
    }

    /**
     * builds the closed area between the line and the zero level, used for the gradient fill
     */
    @Override
    protected Path generateFilledPath(List<Entry> entries) {

        // Built in value space (x index, value scaled by the Y animation phase), and the caller
        // transforms it to pixels. entries.get(0) is read first, so the list must not be empty;
        // drawData returns before calling this when it is.
        Path spline = new Path();
        spline.moveTo(entries.get(0).getXIndex(), entries.get(0).getVal() * mPhaseY);

        // Only the first size × phaseX entries are traced during an X animation: with 10 entries
        // and phaseX 0.5, the loop covers indexes 1 to 4.
        for (int j = 1; j < entries.size() * mPhaseX; j++) {
            Entry e = entries.get(j);
            spline.lineTo(e.getXIndex(), e.getVal() * mPhaseY);
        }

        if (!entries.isEmpty()) {
            // Drops to zero below the last traced entry, index (int)((size − 1) × phaseX), which
            // is 4 in the same example, then returns to the first entry at zero to close the area.
            spline.lineTo(entries.get((int) ((entries.size() - 1) * mPhaseX)).getXIndex(), 0);
            spline.lineTo(entries.get(0).getXIndex(), 0);
        }

        spline.close();
        return spline;
    }


    /**
     * Draws the base line data first, then the end marker and percent label, then the optional
     * fill on top of both.
     */
    @Override
    protected void drawData() {
        super.drawData();
        // For example, 12.5 gives "+12.5%", -3.2 gives "-3.2%" and 0 gives "0.0%".
        String profitPercentStr = (profitPercent > 0 ? "+" + profitPercent : String.valueOf(profitPercent)) + "%";
        // Only the first data set feeds the label and the fill, so the data must hold at least one
        // set.
        List<Entry> entries = ((LineDataSet) getData().getDataSetByIndex(0)).getEntries();
        if (entries.isEmpty()) {
            return;
        }
        Entry endEntry = entries.get(entries.size() - 1);
        float[] posEndEntry = {endEntry.getXIndex(), endEntry.getVal()};
        transformPointArray(posEndEntry);
        Rect bounds = new Rect();
        profitPaint.getTextBounds(profitPercentStr, 0, profitPercentStr.length(), bounds);
        if (profitPercent > 0) {
            profitPaint.setColor(riseColor);
        } else {
            profitPaint.setColor(downColor);
        }
        // The marker sits on the content's right edge at the last entry's pixel height, not at
        // that entry's own x.
        mDrawCanvas.drawCircle(mContentRect.right, posEndEntry[1], 8, mCirclePaintInner);
        // keep the label inside the content area
        float diffToAvgPrice = Math.abs(posEndEntry[1] - mContentRect.top);
        if (diffToAvgPrice < bounds.height()) {
            posEndEntry[1] = mContentRect.top + bounds.height();
        }
        // The bottom clamp runs after the top one: with bottom 400, height 30 and y 390, y becomes
        // 370.
        diffToAvgPrice = Math.abs(posEndEntry[1] - mContentRect.bottom);
        if (diffToAvgPrice < bounds.height()) {
            posEndEntry[1] = mContentRect.bottom - bounds.height();
        }

        // The paint keeps its default left alignment, so starting at right minus the text width
        // makes the text end at the content's right edge.
        mDrawCanvas.drawText(profitPercentStr, mContentRect.right - bounds.width(), posEndEntry[1], profitPaint);
        if (!isShaderEnabled) {
            return;
        }
        // The path and shader are rebuilt on every draw, and the gradient spans the whole view
        // height rather than just the content area.
        Path filled = generateFilledPath(entries);
        transformPath(filled);
        Shader mShader = new LinearGradient(0, 0, 0, getHeight(),
                new int[]{filledStartColor, filledEndColor}, null, Shader.TileMode.MIRROR);

        mFilledPaint.setShader(mShader);

        mDrawCanvas.drawPath(filled, mFilledPaint);
    }

    /**
     * Only stores the flag; the fill appears on the next draw.
     */
    public void setShaderEnabled(boolean shaderEnabled) {
        isShaderEnabled = shaderEnabled;
    }

    /**
     * Marks only the lowest and highest value of each data set, and skips all marking once the
     * entry count reaches mMaxVisibleCount times the X scale.
     */
    @Override
    protected void drawValues() {

        // if values are drawn
        if (mDrawYValues) {

            if (mCurrentData.getEntryCount() >= mMaxVisibleCount * mScaleX)
                return;

            // Fill style makes the outer marker circle solid, and centered value text is what
            // getFixedXPosition's half-width clamp assumes.
            mRenderPaint.setStyle(Paint.Style.FILL);
            mValuePaint.setTextAlign(Paint.Align.CENTER);

            for (int i = 0; i < mCurrentData.getDataSetCount(); i++) {

                LineDataSet dataSet = getData().getDataSetByIndex(i);

                List<Entry> entries = dataSet.getEntries();

                // positions holds transformed x,y pairs, so the pair starting at even offset j
                // belongs to entry j / 2.
                float[] positions = generateTransformedValues(entries, 0);
                float minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
                int minposX = 0, maxposX = 0;
                // The bound scales with phaseX, so during an X animation only revealed points are
                // considered.
                for (int j = 0; j < positions.length * mPhaseX; j += 2) {
                    Entry e = entries.get(j / 2);
                    float y = e.getVal();
                    // The strict > keeps the first minimum and <= keeps the last maximum: for
                    // values 5, 3, 5, 3 the min is entry 1 (j 2) and the max is entry 2 (j 4).
                    if (minY > y) {
                        minY = y;
                        minposX = j;
                    }
                    if (maxY <= y) {
                        maxY = y;
                        maxposX = j;
                    }
                }

                // Each marker takes the circle color of its own entry.
                mRenderPaint.setColor(dataSet.getCircleColor(minposX / 2));
                drawValuesAtPosition(entries, positions, minposX, dataSet.getCircleSize());
                mRenderPaint.setColor(dataSet.getCircleColor(maxposX / 2));
                drawValuesAtPosition(entries, positions, maxposX, dataSet.getCircleSize());
            }
        }
    }

    /**
     * @return true if the point lies to the right of the content area
     */
    private boolean drawValuesAtPosition(List<Entry> entries, float[] positions, int minposX, float circleSize) {
        // Called for both the minimum and the maximum; minposX is the even offset of the x value,
        // y sits in the next slot, and the entry is at minposX / 2.
        float x = positions[minposX];
        float y = positions[minposX + 1];

        float entryVal = entries.get(minposX / 2).getVal();
        String valueString = formatValue(entryVal) + (mDrawUnitInChart ? mUnit : "");

        // A point right of the content returns true, and one left, above or below returns false;
        // neither case draws anything.
        if (isOffContentRight(x)) {
            return true;
        }

        if (isOffContentLeft(x) || isOffContentTop(y) || isOffContentBottom(y)) {
            return false;
        }
        // The text is centered on x but shifted to stay inside the horizontal offsets, and lifted
        // valueLabelOffset above the point.
        float textX = getFixedXPosition(mValuePaint, x, valueString, true, true);
        float textY = y - valueLabelOffset;
        mDrawCanvas.drawText(valueString, textX, textY, mValuePaint);
        // The outer circle uses the data set's color; the inner one is half the radius and uses
        // the inner circle paint.
        mDrawCanvas.drawCircle(x, y, circleSize, mRenderPaint);
        mDrawCanvas.drawCircle(x, y, circleSize / 2, mCirclePaintInner);
        return false;
    }

    /**
     * Clamps a centered label's x so half its measured width fits inside the side offsets. With a
     * text width of 40 and a left offset of 50, x 60 becomes 70; with a view width of 1080 and a
     * right offset of 20, x 1050 becomes 1040. The measurement overwrites the shared rect field.
     */
    private float getFixedXPosition(Paint paint, float x, String valueString, boolean isGreaterThenLeftOffset, boolean isLessThenRightOffset) {
        paint.getTextBounds(valueString, 0, valueString.length(), rect);
        float halfWidth = (rect.right - rect.left) / 2F;
        if (isGreaterThenLeftOffset) {
            x = Math.max(x, mOffsetLeft + halfWidth);
        }
        if (isLessThenRightOffset) {
            x = Math.min(x, getWidth() - mOffsetRight - halfWidth);
        }
        return x;
    }

    /**
     * draws the grid lines to the chart
     */
    @Override
    protected void drawHorizontalGrid() {
        // Spaces one line per Y label entry evenly from the top offset to the content's bottom
        // edge. With height 420, top 20, bottom 40 and 4 labels, the step is 120 and the lines
        // fall at 20, 140, 260 and 380.
        if (!isDrawHorizontalGridEnabled())
            return;

        int labelCount = mYLabels.entryCount;

        float curYPos = mOffsetTop;
        double labelDiff = (getHeight() - mOffsetBottom - mOffsetTop) / (labelCount - 1);

        // draw the horizontal grid
        for (int j = 0; j < labelCount; j++) {

            // drawing the line
            mDrawCanvas.drawLine(mOffsetLeft, curYPos, getWidth() - mOffsetRight, curYPos, mGridPaint);
            curYPos += labelDiff;
        }
    }

    @Override
    protected void calcMinMax(boolean fixedValues) {
        double mYMinVal;
        double mYMaxVal;
        mYMinVal = mCurrentData.getYMin();
        mYMaxVal = mCurrentData.getYMax();
        // round the range to three significant digits of the maximum (of the minimum when the
        // maximum is zero), keeping zero in range
        double ref = mYMaxVal != 0 ? mYMaxVal : mYMinVal;
        // When both the max and the min are 0, no rounding happens, which avoids taking log10 of
        // zero.
        if (ref != 0) {
            // (int) truncates the logarithm. For a max of 1234.5, log10 is 3.09, so i is 10 and
            // the max rounds up to 1240; a min of -56.7 rounds down to -60, while a min of 12.3
            // becomes 10 and then 0.
            double i = Math.pow(10, (int) Math.log10(Math.abs(ref)) - 2);
            mYMaxVal = Math.ceil(mYMaxVal / i) * i;
            mYMinVal = Math.min(0, Math.floor(mYMinVal / i) * i);
        }

        updateYChartMinMax(mYMinVal, mYMaxVal);

        // X span in index units: 30 x values give 29.
        mDeltaX = ((LineData) mCurrentData).getXVals().size() - 1;
    }

    @Override
    public void setData(LineData data) {
        // After the base stores the data, this recomputes derived values and requests a redraw, so
        // callers need no extra refresh.
        super.setData(data);
        notifyDataSetChanged();
        invalidate();
    }

    /**
     * The getters below answer the axis renderers' data-provider queries; the matching setters
     * only store values and do not redraw.
     */
    @Override
    public double getAvgPrice() {
        return avgPrice;
    }

    public void setAvgPrice(double avgPrice) {
        this.avgPrice = avgPrice;
    }

    public void setProfitPercent(double profitPercent) {
        this.profitPercent = profitPercent;
    }

    @Override
    public Rect getRect() {
        return rect;
    }

    @Override
    public boolean isPosition() {
        return isPosition;
    }

    public void setPosition(boolean position) {
        isPosition = position;
    }


    @Override
    public int getAvgPriceColor() {
        return avgPriceColor;
    }

    @Override
    public double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    @Override
    public double getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }

    @Override
    public int getLabelColor() {
        return labelColor;
    }
}
