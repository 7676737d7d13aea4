/*
 * Draws a time-sharing price chart: a price line, an average-price line, a horizontal line at the
 * base price, and a gradient fill under the price line. Price data reaches the screen in two
 * steps. calcEntriesMinMax fixes the Y range and sizes the point buffers through updateDeltaX.
 * drawStockData then fills value-space segments for the indices not yet computed, transforms only
 * that span to pixels, and draws either one continuous line or three separately shaded sections
 * split at indices 330 and 720. The cached pixel points depend on the Y range, so any range change
 * or fresh data clears them and the buffers are rebuilt from index 1. The class also supplies
 * Y-label units, volume strings and highlight info texts to the renderers it creates.
 */
package base.stock.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Pair;

import base.stock.chart.data.ChartPeriod;
import base.stock.chart.data.TimeData;
import base.stock.chart.data.TimeDataset;
import base.stock.chart.data.TimeEntry;
import base.stock.chart.dataprovider.TimeChartDataProvider;
import base.stock.chart.interfaces.IContract;
import base.stock.chart.render.HighlightRendererTimeChart;
import base.stock.chart.render.XAxisRendererTimeChart;
import base.stock.chart.render.YAxisRendererTimeChart;
import base.stock.chart.tools.DensityUtil;
import base.stock.chart.tools.NumberUtil;
import base.stock.chart.tools.ResourceUtil;
import base.stock.chart.tools.TimeUtil;
import base.stock.chart.utils.ChartDataProvider;

import com.github.mikephil.charting.mod.R;
import com.github.mikephil.charting.mod.charts.BarLineChartBase;
import com.github.mikephil.charting.mod.data.Entry;
import com.github.mikephil.charting.mod.utils.Utils;
import com.github.mikephil.charting.mod.utils.YLabels;

import java.util.LinkedHashMap;
import java.util.List;

public class TimeChart extends BaseStockChart<TimeData> implements TimeChartDataProvider {

    /**
     * A segment at index i joins entries i - 1 and i, so index 1 is the first index that has a
     * segment.
     */
    static final int MIN_VALID_INDEX = 1;

    /**
     * Changes smaller than 0.005% of the open value are shown in the neutral text color by
     * getColor.
     */
    protected final static double NO_NOTICEABLE_RISE_DOWN_RATIO = 0.00005;
    /**
     * At zero, calcEntriesMinMax adds no padding, so the Y range fits the data exactly.
     */
    protected static final float REMAIN_SPACE_RATIO = 0f;

    /**
     * Evaluates to 204, an 80% opaque background behind the volume highlight.
     */
    private static final int VOLUME_HIGHLIGHT_BG_ALPHA = (int) (0.8 * 255);

    protected boolean drawChangeRatioEnabled = false;

    /**
     * Both gradients are built together in ensureLineShader. Nulling prePostLineShader in
     * clearDrawablePointsCache makes the next call rebuild both with the current view height.
     */
    protected LinearGradient prePostLineShader;
    protected LinearGradient duringMarketLineShader;
    /**
     * The end color of the pre/post and during-market gradients is the chart background color, so
     * the fill fades into the background.
     */
    protected int filledColorEnd;

    protected Paint timeDotPaint = new Paint();

    protected Paint preAfterMarketLinePaint = new Paint();

    protected Paint volumePaint;
    protected Paint volumeBgPaint;

    /**
     * Value-space segments with four floats per index (x0, y0, x1, y1) stored at offset (index -
     * 1) * 4. A chart of maxPointCount points has maxPointCount - 1 segments.
     */
    float[] avgLinePoints;
    /**
     * Pixel-space copy of avgLinePoints, written by transformPointArray. Only the span recomputed
     * in a frame is transformed, so earlier floats stay valid only while the Y range is unchanged.
     */
    float[] avgLineDrawablePoints;

    float[] minHoursPoints;
    float[] minHoursDrawablePoints;

    /**
     * Created lazily with the view height at first use and reused afterwards; they are not reset
     * by clearDrawablePointsCache.
     */
    private LinearGradient chartRiseLineShader = null;
    private LinearGradient chartDownLineShader = null;

    /**
     * Data from the previous onSetData call, compared with the new data's contract to choose
     * between starting the wave effect and ending it.
     */
    protected TimeData preTimeData;
    protected AdditionalEffectView additionalEffectView;

    protected boolean drawMinHourLine = true;
    private boolean drawYLabels = true;
    private boolean drawXLabelPoint = true;
    private boolean xLabelExceptNoon = false;
    private boolean drawHighlightYLabelEnabled = true;

    /**
     * First index that drawStockData recomputes. It trails the entry count by two so the last
     * segments are rewritten each frame as the latest entry changes.
     */
    int validIndex = MIN_VALID_INDEX;

    /**
     * Reused across frames: drawPortraitChartLineShadow resets it before rebuilding, and
     * updateDrawablePoints replaces it when the buffers are resized.
     */
    Path duringMarketPath = new Path();

    public TimeChart(Context context) {
        this(context, null);
    }

    public TimeChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private HighlightRendererTimeChart.TopMarkTextFormatter topMarkTextFormatter;

    /**
     * Each setter stores its value and also pushes it into the renderer if one exists. initialize
     * builds new renderers from the stored field, so the setting survives renderer creation in
     * either order.
     */
    public void setTopMarkTextFormatter(HighlightRendererTimeChart.TopMarkTextFormatter formatter) {
        this.topMarkTextFormatter = formatter;
        if (highlightRenderer != null && highlightRenderer instanceof HighlightRendererTimeChart) {
            ((HighlightRendererTimeChart) highlightRenderer).setTopMarkTextFormatter(formatter);
        }
    }

    @Override
    public void setDrawYLabels(boolean drawYLabels) {
        this.drawYLabels = drawYLabels;
        if (yAxisRenderer != null) {
            yAxisRenderer.setDrawYLabels(drawYLabels);
        }
    }

    public void setDrawXLabelPoint(boolean draw) {
        this.drawXLabelPoint = draw;
        if (xAxisRenderer != null) {
            ((XAxisRendererTimeChart) xAxisRenderer).setDrawXLabelPoint(draw);
        }
    }

    public void setXLabelExceptNoon(boolean enabled) {
        this.xLabelExceptNoon = enabled;
        if (xAxisRenderer != null) {
            ((XAxisRendererTimeChart) xAxisRenderer).setXLabelExceptNoon(enabled);
        }
    }

    public void setDrawHighlightYLabelEnabled(boolean drawHighlightYLabelEnabled) {
        this.drawHighlightYLabelEnabled = drawHighlightYLabelEnabled;
        if (highlightRenderer != null) {
            highlightRenderer.setDrawHighlightYLabelEnabled(drawHighlightYLabelEnabled);
        }
    }

    /**
     * initPaint must run before the portrait/landscape setup because both modes set the text size
     * on volumePaint. The renderers are created afterwards and take the flags already stored in
     * the fields.
     */
    protected void initialize(Context context) {
        setStartAtZero(false);
        setDragScaleEnabled(false);
        setDrawChangeRatioEnabled(true);
        initPaint(context);

        setContentPaddingTop(DensityUtil.dp2px(getContext(), 10f));

        if (isLandscapeMode()) {
            initLandScapeMode();
        } else {
            initPortraitMode();
        }

        yAxisRenderer = new YAxisRendererTimeChart(this);
        yAxisRenderer.setDrawYLabels(drawYLabels);
        xAxisRenderer = new XAxisRendererTimeChart(this);
        ((XAxisRendererTimeChart) xAxisRenderer).setDrawXLabelPoint(drawXLabelPoint);
        ((XAxisRendererTimeChart) xAxisRenderer).setXLabelExceptNoon(xLabelExceptNoon);
        highlightRenderer = new HighlightRendererTimeChart(this);
        if (highlightRenderer instanceof HighlightRendererTimeChart) {
            ((HighlightRendererTimeChart) highlightRenderer).setTopMarkTextFormatter(topMarkTextFormatter);
        }
        highlightRenderer.setDrawHighlightXLabelEnabled(true);
        highlightRenderer.setDrawHighlightYLabelEnabled(drawHighlightYLabelEnabled);
        highlightRenderer.setDrawHighlightInfoEnabled(true);
        highlightRenderer.setDrawHighlightCurrentPointEnabled(true);
        highlightRenderer.setHighlightTouchOrCurrentY(true);
        setHardwareAccelerated(TimeChart.class, false);
        // Read again here for the gradient end color; initPaint read the same color earlier for
        // the volume background.
        filledColorEnd = ChartDataProvider.getInstance().getChartBgColor(context);
    }

    @Override
    protected void initPortraitMode() {
        super.initPortraitMode();
        // An empty array means no border lines are drawn in portrait mode, while landscape draws
        // all four.
        setBorderPositions(new BarLineChartBase.BorderPosition[]{});
        setContentPaddingBottom(DensityUtil.dp2px(getContext(), 5f));
        volumePaint.setTextSize(labelTextSizePortrait);

    }

    @Override
    protected void initLandScapeMode() {
        super.initLandScapeMode();
        setBorderPositions(new BarLineChartBase.BorderPosition[]{
                BarLineChartBase.BorderPosition.TOP,
                BarLineChartBase.BorderPosition.BOTTOM,
                BarLineChartBase.BorderPosition.LEFT,
                BarLineChartBase.BorderPosition.RIGHT
        });

        volumePaint.setTextSize(labelTextSizeLandscape);
    }

    private void initPaint(Context context) {
        volumePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        volumePaint.setStyle(Paint.Style.FILL);
        volumePaint.setColor(ChartDataProvider.getInstance().getTextColorPrimary(context));
        volumePaint.setStrokeWidth(lineWidth);
        volumePaint.setTextSize(labelTextSizeLandscape);
        volumePaint.setTextAlign(Paint.Align.LEFT);
        volumePaint.setTypeface(ResourceUtil.getRegularTypeface());

        volumeBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        volumeBgPaint.setColor(ChartDataProvider.getInstance().getChartBgColor(context));
        volumeBgPaint.setAlpha(VOLUME_HIGHLIGHT_BG_ALPHA);

        timeDotPaint.setAntiAlias(true);
        timeDotPaint.setColor(ResourceUtil.getColor(R.color.dot_time_chart));

        preAfterMarketLinePaint.setAntiAlias(true);
        preAfterMarketLinePaint.setColor(ResourceUtil.getColor(R.color.line_chart_pre_post_market));
        preAfterMarketLinePaint.setStrokeWidth(lineWidth);

        yLabelYOffset = Utils.convertDpToPixel(5f);
    }

    @Override
    public int getDrawMode() {
        return drawMode;
    }

    @Override
    public int getMaxPointCount() {
        return maxPointCount;
    }

    @Override
    public IContract getContract() {
        return contract;
    }

    @Override
    public Paint getTimeDotPaint() {
        return timeDotPaint;
    }

    @Override
    public TimeDataset getDataSet() {
        return ((TimeDataset) getDataSetByIndex(0));
    }

    @Override
    protected void drawVerticalGrid() {
        // The ALL period uses the base class grid; every other period uses the time-sharing grid.
        if (getData().getPeriod() == ChartPeriod.ALL) {
            super.drawVerticalGrid();
        } else {
            drawTimeSharingGrid();
        }
    }

    /**
     * Builds the Y range from the price extremes, widened by the average-price extremes when the
     * average line is drawn. Example: prices 10 to 12 with a base price of 9.5 and the base line
     * on give a range of 9.5 to 12.
     */
    @Override
    protected void calcEntriesMinMax(Pair<Double, Double> dataMinMax, boolean plusPadding) {

        float yMax;
        float yMin;

        if (drawAvgPrice) {
            yMin = Math.min(getData().getYMin(), getData().getAvgMin());
            yMax = Math.max(getData().getYMax(), getData().getAvgMax());
        } else {
            yMin = getData().getYMin();
            yMax = getData().getYMax();
        }

        // The base price is included so its horizontal line stays inside the chart. A base price
        // of 0 or less is ignored.
        if (willDrawPreCloseLine()) {
            double y = getData().getBaseY();
            if (y > 0) {
                yMin = (float) Math.min(y, yMin);
                yMax = (float) Math.max(y, yMax);
            }
        }

        float padding;
        // When the range is near zero, padding is taken from yMin instead, so a flat line still
        // gets space. Both branches scale by REMAIN_SPACE_RATIO.
        if (near(yMax, yMin)) {
            padding = (yMin * REMAIN_SPACE_RATIO);
        } else {
            padding = (yMax - yMin) * REMAIN_SPACE_RATIO;
        }

        yMax = yMax + padding;
        yMin = yMin - padding;

        // A negative minimum is clamped to 0, so prices never push the axis below zero.
        yMin = yMin < 0 ? 0 : yMin;

        // Cached pixel points were transformed against the old range, so they are invalidated only
        // when min or max actually changes.
        if (getYChartMin() != yMin || getYChartMax() != yMax) {
            clearDrawablePointsCache();
        }
        updateYChartMinMax(yMin, yMax);

        // This must come after the cache clear: updateDeltaX reallocates the buffers that clearing
        // set to null and resets validIndex.
        updateDeltaX();
    }

    /**
     * The buffers are (re)sized after the base class updates its X state, so they always match the
     * current maxPointCount.
     */
    @Override
    protected void updateDeltaX() {
        super.updateDeltaX();
        updateDrawablePoints();
    }

    /**
     * On initial data the point cache is dropped so every segment is recomputed.
     */
    @Override
    protected void onSetData(int flag, boolean isInit) {
        super.onSetData(flag, isInit);
        if (isInit) {
            clearDrawablePointsCache();
        }
        // The wave starts only for flag 1 when there is no earlier data to compare, or when the
        // earlier data's key matches the new contract. Any other update stops the animation.
        // preTimeData is replaced in both cases.
        if ((preTimeData == null || getData() == null || preTimeData.matchKey(getData().getContract())) && flag == 1) {
            preTimeData = getData();
            if (additionalEffectView != null) {
                additionalEffectView.beginWave(isCurrentChartRise());
            }
        } else {
            preTimeData = getData();
            if (additionalEffectView != null) {
                additionalEffectView.endAnimation();
            }
        }
    }

    public void setAdditionalEffectView(AdditionalEffectView additionalEffectView) {
        this.additionalEffectView = additionalEffectView;
    }

    public List<TimeEntry> getEntries() {
        return getDataSet().getEntries();
    }

    @Override
    public String getObjectString() {
        return toString();
    }

    /**
     * Fills segments from validIndex up to the last entry, transforms only that span, then draws.
     * The point buffers must already be sized by updateDrawablePoints.
     */
    @Override
    protected void drawStockData() {
        List<TimeEntry> entries = getEntries();
        int entryCount = entries.size();
        // Fewer than two entries gives no segment. More than maxPointCount entries would overflow
        // buffers sized from maxPointCount, so nothing is drawn.
        if (entryCount <= 1 || entryCount > maxPointCount) {
            return;
        }

        int maxDrawCount = Math.min(maxPointCount, entryCount);

        drawPreCloseLine();

        int preValidIndex = validIndex;
        int validCount = 0;

        // Segments flagged by fixBadPoints are copied from the previous segment rather than
        // computed from entries.
        for (int i = validIndex; i < maxDrawCount && i < entryCount; i++) {
            validCount++;
            if (!fixBadPoints(i)) {
                setLinePointsValue(i, entries.get(i - 1), entries.get(i));
            }
        }

        // Example: 100 entries and validIndex 1 give 98, so the next frame recomputes indices 98
        // and 99. With 101 entries it then recomputes 98 to 100.
        validIndex = Math.max(MIN_VALID_INDEX, Math.max(validIndex, entryCount) - 1 - 1);

        // start is the float offset of the first recomputed segment. Each segment holds two
        // points, so pointCount is a point count. Example: preValidIndex 98 and validCount 2 give
        // start 388 and 4 points.
        int start = (preValidIndex - 1) * 4;
        int pointCount = validCount * 2;

        transformPointArray(avgLineDrawablePoints, start, avgLinePoints, start, pointCount);
        transformPointArray(minHoursDrawablePoints, start, minHoursPoints, start, pointCount);

        // drawPreMarket must run first because it creates the shaders that drawDuringMarket and
        // drawPostMarket set on mRenderPaint.
        if (isShowPrePostMarket()) {
            drawPreMarket(maxDrawCount);
            drawDuringMarket(maxDrawCount);
            drawPostMarket(maxDrawCount);
        } else {
            // The average line is skipped for futures contracts.
            if (!contract.isFuture()) {
                mDrawCanvas.drawLines(avgLineDrawablePoints, mAvgLinePaint);
            }
            boolean isRise = isCurrentChartRise();
            mLinePaint.setColor(isRise ? riseColor : downColor);
            mLinePaint.setStrokeWidth(lineWidth);
            mDrawCanvas.drawLines(minHoursDrawablePoints, mLinePaint);
            // Line color and fill gradient follow the same rise test: last price at or above the
            // base price.
            drawPortraitChartLineShadow(start, pointCount, isRise);
        }
    }

    public void setDrawMinHourLine(boolean show) {
        drawMinHourLine = show;
    }

    /**
     * Shown only in drawModes 1, 2, 4 and 5, and only while drawMinHourLine is set. The same test
     * widens the Y range in calcEntriesMinMax.
     */
    private boolean willDrawPreCloseLine() {
        return isMinHourChart() && drawMinHourLine;
    }

    /**
     * The line runs from x 0 to maxPointCount in value space at the base price (0 when there is no
     * data), and is then transformed to pixels.
     */
    private void drawPreCloseLine() {
        if (willDrawPreCloseLine()) {
            float y = getData() == null ? 0 : (float) getData().getBaseY();
            float[] lineData = new float[]{
                    0, y,
                    maxPointCount, y
            };
            transformPointArray(lineData);
            mDrawCanvas.drawLine(lineData[0], lineData[1], lineData[2], lineData[3], preCloseLine);
        }
    }

    /**
     * Here pointCount is a float count, as passed by drawDoubleLines. The fill uses whatever
     * shader the caller last set on mRenderPaint.
     */
    private void drawLandscapeChartLineShadow(int start, int pointCount) {
        ensureLineShader();
        Path fillPath = new Path();
        fillPath.moveTo(minHoursDrawablePoints[start], minHoursDrawablePoints[start + 1]);
        int end = start + pointCount;
        for (int i = start; i < end; i += 2) {
            fillPath.lineTo(minHoursDrawablePoints[i], minHoursDrawablePoints[i + 1]);
        }

        // end - 2 is the x of the last point. The path drops from there to the bottom edge and
        // returns along the bottom to the first x before closing.
        fillPath.lineTo(minHoursDrawablePoints[end - 2], mContentRect.bottom);
        fillPath.lineTo(minHoursDrawablePoints[start], mContentRect.bottom);
        fillPath.close();
        mDrawCanvas.drawPath(fillPath, mRenderPaint);
    }

    /**
     * The count argument is in points and is doubled here into floats. duringMarketPath is
     * rebuilt each frame from the cached transformed points, starting at the first point.
     */
    private void drawPortraitChartLineShadow(int start, int count, boolean isRise) {
        int pointCount = count * 2;
        // Because start = (preValidIndex - 1) * 4 and count covers every segment from there on,
        // end works out to (entryCount - 1) * 4. Example: 100 entries give 396 floats.
        int end = start + pointCount;
        duringMarketPath.reset();
        duringMarketPath.moveTo(minHoursDrawablePoints[0], minHoursDrawablePoints[1]);
        for (int i = 0; i < end; i += 2) {
            duringMarketPath.lineTo(minHoursDrawablePoints[i], minHoursDrawablePoints[i + 1]);
        }

        // The fill works on a copy, so closing it down to the bottom edge leaves the stored line
        // path open.
        Path fillPath = new Path(duringMarketPath);

        fillPath.lineTo(minHoursDrawablePoints[end - 2], mContentRect.bottom);
        // The fill closes at the content rect's left edge rather than at the first point's x.
        fillPath.lineTo(mContentRect.left, mContentRect.bottom);
        fillPath.close();
        mRenderPaint.setShader(getChartLineShader(isRise));
        mDrawCanvas.drawPath(fillPath, mRenderPaint);
    }

    /**
     * Average-price x values sit half a step later than price x values. Example: index 5 stores
     * the average segment from x 4.5 to 5.5 and the price segment from x 4 to 5.
     */
    protected void setLinePointsValue(int index, TimeEntry previous, TimeEntry entry) {
        if (drawAvgPrice) {
            int startPos = (index - 1) * 4;
            avgLinePoints[startPos] = index - 0.5f;
            avgLinePoints[startPos + 1] = previous.getAvgPrice();
            avgLinePoints[startPos + 2] = index + 0.5f;
            avgLinePoints[startPos + 3] = entry.getAvgPrice();
        }
        // An index outside the during-market span (330, 720] always satisfies one of the two inner
        // tests, so every index writes its price segment.
        if (!isDuringMarketPoint(index) && isShowPrePostMarket()) {
            if (index <= 330) {
                setPointsVal(minHoursPoints, index, previous, entry);
            } else if (index > 720) {
                setPointsVal(minHoursPoints, index, previous, entry);
            }
        } else {
            setPointsVal(minHoursPoints, index, previous, entry);
        }
    }

    /**
     * Only in drawMode 2: US indices that are multiples of 99, CN multiples of 49 and HK multiples
     * of 84 copy the previous segment. Returning true makes drawStockData skip computing that
     * segment.
     */
    protected boolean fixBadPoints(int index) {
        if (drawMode == 2) {
            boolean fix = (getContract().isUs() && index % 99 == 0) ||
                    (getContract().isCn() && index % 49 == 0) ||
                    (getContract().isHk() && index % 84 == 0);
            // Example: US index 99 copies floats 388 to 391 into 392 to 395 in both buffers, so
            // that segment repeats the one before it.
            if (fix) {
                int start = (index - 1) * 4;
                fakePoints(start, minHoursPoints);
                fakePoints(start, avgLinePoints);
                return true;
            }
        }
        return false;
    }

    /**
     * All four buffers are replaced together, only when avgLinePoints is null or its length no
     * longer equals (maxPointCount - 1) * 4. A maxPointCount of 0 or less keeps the old buffers.
     */
    private void updateDrawablePoints() {
        if (avgLinePoints == null || avgLinePoints.length != (maxPointCount - 1) * 4) {
            if (maxPointCount > 0) {
                avgLinePoints = new float[(maxPointCount - 1) * 4];
                avgLineDrawablePoints = new float[(maxPointCount - 1) * 4];
                minHoursPoints = new float[(maxPointCount - 1) * 4];
                minHoursDrawablePoints = new float[(maxPointCount - 1) * 4];
                // New buffers hold no segments yet, so computing restarts from the first valid
                // index.
                validIndex = MIN_VALID_INDEX;
                duringMarketPath = new Path();
            }
        }
    }

    /**
     * The null check is on prePostLineShader alone, so both gradients are built together,
     * vertically over the view height with mirrored tiling.
     */
    private void ensureLineShader() {
        if (prePostLineShader == null) {
            prePostLineShader = new LinearGradient(0, 0, 0, getHeight(),
                    new int[]{
                            ResourceUtil.getColor(R.color.pre_post_market_fill_start_color),
                            filledColorEnd,
                    }, null,
                    Shader.TileMode.MIRROR);

            duringMarketLineShader = new LinearGradient(0, 0, 0, getHeight(),
                    new int[]{
                            ResourceUtil.getColor(R.color.during_market_fill_start_color),
                            filledColorEnd,
                    }, null,
                    Shader.TileMode.MIRROR);
        }
    }

    /**
     * True when the last price is at or above the base price. With no data or no last entry it
     * defaults to rising.
     */
    private boolean isCurrentChartRise() {
        float baseY = getData() == null ? 0 : (float) getData().getBaseY();
        TimeEntry entry = getData() == null ? null : getData().getLastOne();
        if (entry == null) {
            return true;
        }
        return (entry.price >= baseY);
    }

    /**
     * One gradient per direction, created at first use with the view height at that moment.
     */
    private LinearGradient getChartLineShader(boolean isRise) {
        if (isRise) {
            if (chartRiseLineShader == null) {
                chartRiseLineShader = new LinearGradient(0, 0, 0, getHeight(),
                        new int[]{
                                ResourceUtil.getColor(R.color.chart_line_shader_green_start_color),
                                ResourceUtil.getColor(R.color.chart_line_shader_green_end_color)
                        }, null,
                        Shader.TileMode.MIRROR);
            }
            return chartRiseLineShader;
        } else {
            if (chartDownLineShader == null) {
                chartDownLineShader = new LinearGradient(0, 0, 0, getHeight(),
                        new int[]{
                                ResourceUtil.getColor(R.color.chart_line_shader_red_start_color),
                                ResourceUtil.getColor(R.color.chart_line_shader_red_end_color)
                        }, null,
                        Shader.TileMode.MIRROR);
            }
            return chartDownLineShader;
        }
    }

    /**
     * Post-market segments start at index 721. Example: 800 drawn entries give 80, reduced to 79
     * segments covering indices 721 to 799, at most 240.
     */
    protected void drawPostMarket(int maxDrawCount) {
        int drawCount = maxDrawCount - 720;
        if (drawCount > 1) {
            drawCount = Math.min(drawCount - 1, 240);
            int pointCount = drawCount << 2;
            mRenderPaint.setShader(prePostLineShader);
            drawDoubleLines(mDrawCanvas, preAfterMarketLinePaint, 720 * 4, pointCount);
        }
    }

    /**
     * During-market segments start at float offset 329 * 4 and are capped at 391 segments. Nothing
     * is drawn until more than one entry lies past index 330.
     */
    protected void drawDuringMarket(int maxDrawCount) {
        // Example: 400 drawn entries give 70 segments, indices 330 to 399.
        int drawCount = maxDrawCount - 330;
        if (drawCount > 1) {
            drawCount = Math.min(391, drawCount);
            int pointCount = drawCount << 2;
            mRenderPaint.setShader(duringMarketLineShader);
            mLinePaint.setStrokeWidth(lineWidth);
            drawDoubleLines(mDrawCanvas, mLinePaint, 329 * 4, pointCount);
        }
    }

    /**
     * Always draws from offset 0, up to 329 segments. Example: 200 entries give 199 segments, or
     * 796 floats.
     */
    protected void drawPreMarket(int maxDrawCount) {
        int drawCount = Math.min(329, maxDrawCount - 1);
        int pointCount = drawCount << 2;
        ensureLineShader();
        mRenderPaint.setShader(prePostLineShader);
        drawDoubleLines(mDrawCanvas, preAfterMarketLinePaint, 0, pointCount);
    }

    protected boolean isMinHourChart() {
        return drawMode == 1
                || drawMode == 2
                || drawMode == 4
                || drawMode == 5;
    }

    /**
     * Both arrays share offset and count in floats, a multiple of four as Canvas.drawLines
     * expects, and the same span is then filled under the price line.
     */
    public void drawDoubleLines(Canvas renderCanvas, Paint linePaint, int start, int pointCount) {
        renderCanvas.drawLines(avgLineDrawablePoints, start, pointCount, mAvgLinePaint);
        renderCanvas.drawLines(minHoursDrawablePoints, start, pointCount, linePaint);
        drawLandscapeChartLineShadow(start, pointCount);
    }

    /**
     * Copies the four floats of the segment before start, so start must be at least 4. The indices
     * chosen in fixBadPoints are all 49 or more.
     */
    private void fakePoints(int start, float[] src) {
        src[start] = src[start - 4];
        src[start + 1] = src[start - 4 + 1];
        src[start + 2] = src[start - 4 + 2];
        src[start + 3] = src[start - 4 + 3];
    }

    /**
     * Price segment for an index runs from x index - 1 to x index, so consecutive segments share
     * their joining point.
     */
    private void setPointsVal(float[] dst, int index, TimeEntry previous, TimeEntry entry) {
        int startPos = (index - 1) * 4;
        dst[startPos] = index - 1;
        dst[startPos + 1] = previous.getPrice();
        dst[startPos + 2] = index;
        dst[startPos + 3] = entry.getPrice();
    }

    @Override
    public boolean isDrawChangeRatioEnabled() {
        return drawChangeRatioEnabled;
    }

    /**
     * Example: open 100 gives a threshold of 0.005, so 0.003 is neutral, -0.01 is down and 0.01 is
     * rise.
     */
    @Override
    public int getColor(double price, double open) {
        if (Math.abs(price) < Math.abs(open * NO_NOTICEABLE_RISE_DOWN_RATIO)) {
            return textColor;
        } else {
            return price < 0 ? downColor : riseColor;
        }
    }

    @Override
    public String getMaxVolumeString() {
        return formatVolume(getData().getMaxVolume());
    }

    @Override
    public Paint getVolumePaint() {
        return volumePaint;
    }

    /**
     * Divides by the unit magnitude chosen in setYLabelUnit and truncates to long. Example: CN
     * magnitude 100 turns 12345 into 123 plus the unit text.
     */
    @Override
    public String formatVolume(long volume) {
        volume = (long) (volume / mYLabels.magnitude);
        return NumberUtil.formatVolume(volume) + mYLabels.unit;
    }

    @Override
    public Paint getVolumeBgPaint() {
        return volumeBgPaint;
    }

    /**
     * Labels are spaced evenly from min over the span. Example: inside labels with range 10 to 20
     * lower min to 9, giving span 11; 5 labels give an interval of 2.75.
     */
    @Override
    protected void prepareYLabels() {
        float realMinVal = getYChartMin();
        float realMaxVal = getYChartMax();
        int labelCount = mYLabels.getLabelCount();
        float min = realMinVal;
        if (getYLabels().getPosition() == YLabels.YLabelPosition.LEFT_INSIDE ||
                getYLabels().getPosition() == YLabels.YLabelPosition.RIGHT_INSIDE) {
            min = (float) (realMinVal - (realMaxVal - realMinVal) * 0.1);
        }
        min = Math.max(min, 0);
        realMaxVal -= min;

        // A label count of zero or an empty span leaves no labels and returns before decimals are
        // prepared.
        if (labelCount != 0 && !(realMaxVal <= 0.0)) {
            double interval = realMaxVal / (double) (labelCount - 1);
            setYLablesEntries(labelCount, interval, min);

            setYLabelUnit();
        } else {
            mYLabels.entries = new float[0];
            mYLabels.entryCount = 0;
            return;
        }

        prepareYLabelDecimals();
    }

    /**
     * set Y label's unit and magnitude
     */
    private void setYLabelUnit() {
        // CN contracts use the hundred unit with magnitude 100. Options and futures show the
        // hundred unit text but keep magnitude 1. All others use the single unit.
        String unit = getResources().getString(R.string.text_unit_one);
        int magnitude = 1;
        if (contract != null && contract.isCn()) {
            unit = getResources().getString(R.string.text_unit_a_one_hundred);
            magnitude = 100;
        } else if (contract != null && (contract.isOption() || contract.isFuture())) {
            unit = getResources().getString(R.string.text_unit_a_one_hundred);
        }

        mYLabels.magnitude = magnitude;
        mYLabels.unit = unit;
    }

    /**
     * Builds portrait and landscape maps in parallel and returns the one for the current
     * orientation. LinkedHashMap keeps insertion order, which is the order the entries are put.
     */
    @Override
    public LinkedHashMap<String, Pair<String, Integer>> generateHighlightInfoTexts(int xIndex) {

        LinkedHashMap<String, Pair<String, Integer>> infoMapPortrait = new LinkedHashMap<>();
        LinkedHashMap<String, Pair<String, Integer>> infoMapLandscape = new LinkedHashMap<>();

        TimeEntry entry = (TimeEntry) getEntry(xIndex);
        double baseY = getData().getBaseY();

        int color;
        if (entry.getPrice() >= baseY) {
            color = riseColor;
        } else {
            color = downColor;
        }

        String timeStr, timeStrLand, priceStr, avgPriceStr, changRatioStr;

        float price = entry.getPrice();
        priceStr = contract.formatPrice(price);
        float avgPrice = entry.getAvgPrice();
        avgPriceStr = contract.formatPrice(avgPrice);
        // Going through the float's decimal string gives the double that prints the same, e.g.
        // 1.1f becomes 1.1 instead of 1.100000023841858.
        double val = Double.valueOf(String.valueOf(entry.getPrice()));
        changRatioStr = NumberUtil.calcRatioString(val, baseY);

        ChartPeriod period = getData().getPeriod();
        String timeZone = getData().getTimeZone();

        // Holding with cost price shown splits the date and time into two entries. The five-day
        // period shows clock time; other periods use the X label.
        if (isHolding && drawCostPrice) {
            timeStr = TimeUtil.toString(entry.time, "MMM dd", timeZone);
            infoMapPortrait.put("date", new Pair<>(timeStr, textColor));
            timeStr = (period == ChartPeriod.fiveDays ? TimeUtil.toString(entry.time, "hh:mm a", timeZone) : getXValue(xIndex));
            infoMapPortrait.put("time", new Pair<>(timeStr, textColor));
        } else {
            timeStr = (period == ChartPeriod.fiveDays ? TimeUtil.toString(entry.time, "MMM dd hh:mm a", timeZone) : getXValue(xIndex));
            infoMapPortrait.put("time", new Pair<>(timeStr, textColor));
        }

        timeStrLand = getXValue(xIndex);
        infoMapLandscape.put("time", new Pair<>(timeStrLand, textColor));
        infoMapPortrait.put("price", new Pair<>(priceStr, color));
        infoMapLandscape.put("price", new Pair<>(priceStr, color));
        infoMapPortrait.put("changRatio", new Pair<>(changRatioStr, color));
        // In the ALL period the landscape ratio compares with the previous entry, falling back to
        // the base price when there is none. Its color is chosen by the same comparison.
        if (period == ChartPeriod.ALL) {
            double prePrice = baseY;
            int preIndex = xIndex - 1;
            if (getEntry(preIndex) != null) {
                prePrice = ((TimeEntry) getEntry(preIndex)).getPrice();
            }
            changRatioStr = NumberUtil.calcRatioString(Double.valueOf(String.valueOf(entry.getPrice())), prePrice);
            infoMapLandscape.put("changRatio", new Pair<>(changRatioStr, entry.getPrice() >= prePrice ? riseColor : downColor));
        } else {
            infoMapLandscape.put("changRatio", new Pair<>(changRatioStr, color));
        }

        // Average price is omitted when drawing an index, and for futures unless the contract has
        // VWAP.
        if (!drawIndex && (!contract.isFuture() || contract.hasVwap())) {
            infoMapPortrait.put("avg_price", new Pair<>(avgPriceStr, color));
            infoMapLandscape.put("avg_price", new Pair<>(avgPriceStr, color));
        }
        addHoldingInfo(infoMapPortrait, entry.price);

        String volumeStr;
        // CN volume is divided by 100 before formatting. Options and futures keep the raw number
        // but carry the hundred unit label.
        if (contract.isOption() || contract.isFuture()) {
            volumeStr = NumberUtil.formatVolume(entry.getVolume()) + " " + getContext().getString(R.string.text_unit_a_one_hundred);
        } else if (contract.isCn()) {
            volumeStr = NumberUtil.formatVolume(entry.getVolume() / 100) + " " + getContext().getString(R.string.text_unit_a_one_hundred);
        } else {
            volumeStr = NumberUtil.formatVolume(entry.getVolume()) + " " + getContext().getString(R.string.text_unit_one);
        }
        infoMapPortrait.put("volume", new Pair<>(volumeStr, textColor));
        infoMapLandscape.put("volume", new Pair<>(volumeStr, textColor));

        if (isLandscapeMode()) {
            return infoMapLandscape;
        } else {
            return infoMapPortrait;
        }
    }

    /**
     * Builds the fill outline in value space (x index, value) and closes it at mChartMinY. The
     * list must hold at least one entry.
     */
    private Path generateFilledPath(List<? extends Entry> entries, float mChartMinY) {
        Path filledPath = new Path();
        filledPath.moveTo(entries.get(0).getXIndex(), entries.get(0).getVal());
        for (int i = 1; i < entries.size(); i++) {
            Entry e = entries.get(i);
            filledPath.lineTo(e.getXIndex(), e.getVal());
        }
        filledPath.lineTo(entries.get(entries.size() - 1).getXIndex(), mChartMinY);
        filledPath.lineTo(entries.get(0).getXIndex(), mChartMinY);
        filledPath.close();
        return filledPath;
    }

    @Override
    public void resetData() {
        super.resetData();
        if (additionalEffectView != null) {
            additionalEffectView.resetData();
        }
    }

    /**
     * Always forces drag and scale off whenever the base class updates this state.
     */
    @Override
    protected void updateScaleableState() {
        setDragScaleEnabled(false);
    }

    public void setDrawChangeRatioEnabled(boolean mDrawChangeRatioEnabled) {
        this.drawChangeRatioEnabled = mDrawChangeRatioEnabled;
    }

    /**
     * Only avgLinePoints is nulled, which is enough for updateDrawablePoints to reallocate all
     * four buffers and reset validIndex. prePostLineShader is nulled so ensureLineShader rebuilds
     * both gradients.
     */
    public void clearDrawablePointsCache() {
        avgLinePoints = null;
        prePostLineShader = null;
        hourMinChartHelper.clearCache();
    }

    /**
     * Indices 331 to 720 inclusive belong to the during-market section.
     */
    protected boolean isDuringMarketPoint(int index) {
        return index > 330 && index <= 720;
    }

}
