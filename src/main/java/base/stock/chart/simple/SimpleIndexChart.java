/*
 * Draws a compact volume sub-chart: each entry's volume becomes a bar, or a thin vertical line
 * when the visible window is wide. The chart also answers the DP callbacks of its highlight and
 * X-axis renderers. calcEntriesMinMax scans volumes to fix the Y range and maxVolume.
 * prepareYLabels turns that range into evenly spaced labels, with a unit and magnitude chosen from
 * the contract. drawStockData paints each visible entry in rise or decline colour. initialZoom
 * derives barSpace from the default per-page point count. Touch transforms pass X through
 * unchanged and clamp Y scale and translation.
 */
package base.stock.chart.simple;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Pair;

import base.stock.chart.BaseStockChart;
import base.stock.chart.data.BaseChartData;
import base.stock.chart.data.CandleData;
import base.stock.chart.data.CandleEntry;
import base.stock.chart.data.ChartMode;
import base.stock.chart.data.ChartPeriod;
import base.stock.chart.data.IndexEntry;
import base.stock.chart.render.HighlightRendererSimpleIndexChart;
import base.stock.chart.render.XAxisRendererCandleChart;
import base.stock.chart.tools.DensityUtil;
import base.stock.chart.tools.NumberUtil;
import base.stock.chart.tools.ResourceUtil;
import base.stock.chart.utils.ChartDataProvider;
import base.stock.chart.utils.IndexType;

import com.github.mikephil.charting.mod.R;
import com.github.mikephil.charting.mod.charts.BarLineChartBase;
import com.github.mikephil.charting.mod.data.Entry;
import com.github.mikephil.charting.mod.utils.PointD;

import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * The DP interfaces let the XAxisRendererCandleChart and HighlightRendererSimpleIndexChart built
 * in initialize read the index type, label paint, volume text and text sizes back from this chart.
 */
public class SimpleIndexChart<T extends BaseChartData> extends BaseStockChart<T> implements HighlightRendererSimpleIndexChart.DP, XAxisRendererCandleChart.DP {

    public static final int    INDEX_REGION_HEIGHT      = 20;
    /**
     * Once the visible index span (end minus start) exceeds this count, drawVolume stops drawing
     * rectangles and draws one vertical line per entry instead.
     */
    public static final int    DRAW_LINE_COUNT          = 400;
    public static final float  INNER_LEGEND_CONTENT_REGION_OFFSET = 2; // in dp
    /**
     * Placed between the volume index name and the formatted maximum volume in getMaxVolumeString.
     */
    private static final String INDEX_SEPARATOR        = "    ";

    /**
     * Read by initialZoom, where 0 together with the simpleOneDay period and a default page count
     * above 300 selects the fixed 0.15 bar space.
     */
    private int                    chartType                = 0;
    protected Paint                labelPaint;
    protected float                innerLegendContentRegionOffset;

    private onIndexChangeListener  onIndexChangeListener;

    private RectF                  mBarRect                 = new RectF();

    /**
     * Largest volume found by calcEntriesMinMax, truncated to long; getMaxVolumeString formats it
     * for the renderer.
     */
    private long                   maxVolume;

    /**
     * When false, getMaxVolumeString returns only the formatted number, without the volume name
     * prefix.
     */
    private boolean drawVolumeName = true;

    private boolean                chartMoveToLeftMost      = false;

    /**
     * The default count is the divisor for the content width in initialZoom, so it must not be
     * zero or the integer division throws.
     */
    private int simpleChartOnePageDefaultCount = 22;
    private int simpleChartOnePageMaxCount = 22;
    private int simpleChartOnePageMinCount = 22;

    /**
     * Pixel thresholds for initialZoom: the first decides whether a point is wide enough to narrow
     * the bar, and the second sets how wide a bar may get.
     */
    private int  tabMaxWidth                           = DensityUtil.dp2px(10);
    private int  candleMaxWidth                           = DensityUtil.dp2px(3);

    public SimpleIndexChart(Context context) {
        this(context, null);
    }

    public SimpleIndexChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * Runs from the two-argument constructor, so every instance starts on the VOLUME index with Y
     * labels hidden, drawing mode 1 and freshly built renderers.
     */
    protected void initialize(final Context context) {
        indexType = IndexType.VOLUME;

        getYLabels().setLabelCount(3);

        setStartAtZero(true);
        setDrawXLabels(false);
        setDrawMode(1);

        final int macdDifColor = ResourceUtil.getColor(context, R.color.index_chart_macd_dif);
        final int macdDemColor = ResourceUtil.getColor(context, R.color.index_chart_macd_dem);
        final int macdMacdColor = ResourceUtil.getColor(context, R.color.index_chart_macd_macd);
        final int lineColor4 = ResourceUtil.getColor(context, R.color.index_chart_line_color_4);

        final int lineColor1 = ResourceUtil.getColor(context, R.color.index_chart_line_color_1);
        final int lineColor2 = ResourceUtil.getColor(context, R.color.index_chart_line_color_2);
        final int lineColor3 = ResourceUtil.getColor(context, R.color.index_chart_line_color_3);

        final int textColor = ChartDataProvider.getInstance().getTextColorPrimary(context);
        // The dp constant is converted to pixels once here, using the given context.
        innerLegendContentRegionOffset = DensityUtil.dp2px(context, INNER_LEGEND_CONTENT_REGION_OFFSET);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setColor(textColor);
        labelPaint.setStrokeWidth(lineWidth);
        // The landscape size is the default; setChartMode replaces it with the portrait size when
        // the mode is not landscape.
        labelPaint.setTextSize(labelTextSizeLandscape);
        labelPaint.setTextAlign(Paint.Align.LEFT);
        labelPaint.setTypeface(ResourceUtil.getRegularTypeface());

        yAxisRenderer.setDrawYLabels(false);

        // Both renderers receive this chart as their DP, so they query it while drawing rather
        // than copying values now.
        xAxisRenderer = new XAxisRendererCandleChart(this);
        highlightRenderer = new HighlightRendererSimpleIndexChart(this);

        // With these settings a highlight shows only its X-axis label, with no Y label, info box,
        // current-point marker or data text.
        highlightRenderer.setDrawHighlightXLabelEnabled(true);
        highlightRenderer.setDrawHighlightYLabelEnabled(false);
        highlightRenderer.setDrawHighlightInfoEnabled(false);
        highlightRenderer.setDrawHighlightCurrentPointEnabled(false);
        ((HighlightRendererSimpleIndexChart)highlightRenderer).setShowData(false);
        setHardwareAccelerated(SimpleIndexChart.class, false);
    }

    @Override
    protected void initPortraitMode(){
        super.initPortraitMode();
        mOffsetTop = 0;
        setBorderPositions(new BarLineChartBase.BorderPosition[0]);
        setContentPaddingTop(DensityUtil.dp2px(getContext(), 2.0F));
    }

    @Override
    protected void initLandScapeMode(){
        super.initLandScapeMode();
        setBorderPositions(new BarLineChartBase.BorderPosition[]{
                BarLineChartBase.BorderPosition.BOTTOM,
                BarLineChartBase.BorderPosition.LEFT,
                BarLineChartBase.BorderPosition.RIGHT
        });
        setOffsetTop(0);
        setContentPaddingTop(DensityUtil.dp2px(getContext(), 15.0F));
    }

    @Override
    public void setData(T data) {
        super.setData(data);
    }

    /**
     * 获取指标值的最大最小值
     */
    @Override
    protected void calcEntriesMinMax(Pair<Double, Double> indexMinMax, boolean limitYLabels) {
        final Pair<Integer, Integer> boundary = getIndexBoundary();
        final int start = boundary.first;
        final int end = boundary.second;

        final List<Entry> entries = getDataSet().getEntries();
        if(drawMode == 3) {
            if(indexType == IndexType.VOLUME) {
                int minXIndex = 0;
                if(!entries.isEmpty()) {
                    minXIndex = entries.get(0).getXIndex();
                }
                double maxValue = 0;
                for (int i = 0; i < entries.size(); i++) {
                    IndexEntry entry = (IndexEntry) entries.get(i);
                    int xIndex = minXIndex + i;
                    if (xIndex >= start && xIndex <= end
                            && maxValue < entry.getVolume())
                        maxValue = entry.getVolume();
                }
                maxVolume = (long) maxValue;
                updateYChartMinMax(0, maxValue);
            } else {
                // These min/max calls keep the pair's values as they are, apart from clamping to
                // the double range; the result is narrowed to float before updating the range.
                float minY = (float) Math.min(indexMinMax.first, Double.MAX_VALUE);
                float maxY = (float) Math.max(indexMinMax.second, -Double.MAX_VALUE);
                updateYChartMinMaxWithLegend(minY, maxY);
            }

        } else {
            double maxValue = 0;
            for (Entry e : entries) {
                IndexEntry entry = (IndexEntry) e;
                int xIndex = entry.getXIndex();
                if (maxValue < entry.getVolume())
                    maxValue = entry.getVolume();
            }
            maxVolume = (long) maxValue;
            updateYChartMinMax(0, maxValue);
        }

        // Called after the Y range is set on every path, so the X delta is refreshed whichever
        // branch ran.
        updateDeltaX();
    }

    @Override
    protected Pair<Double, Double> calcIndexMinMax() {
        final Pair<Integer, Integer> boundary = getIndexBoundary();
        final int start = boundary.first;
        final int end = boundary.second;

        if(indexType == IndexType.VOLUME) {
            return new Pair<>(DEFAULT_MIN, DEFAULT_MAX);
        }
        return new Pair<>(DEFAULT_MIN, DEFAULT_MAX);
    }

    /**
     * For MACD the range is made symmetric around zero, so min -3 and max 5 become -5..5. In
     * landscape, mDeltaY is then multiplied by 20dp divided by the content height, plus 1. With
     * 40px for 20dp and a 200px content height, the factor is 1.2.
     */
    protected void updateYChartMinMaxWithLegend(double yChartMin, double yChartMax) {
        if (indexType == IndexType.MACD)
        {
            yChartMax = Math.max(Math.abs(yChartMin), Math.abs(yChartMax));
            yChartMin = -yChartMax;
        }

        super.updateYChartMinMax(yChartMin, yChartMax);
        if (isLandscapeMode()) {
            float offsetTop = (float) DensityUtil.dp2px(20) / mContentRect.height()+1;
            mDeltaY = mDeltaY * offsetTop;
        }
    }

    @Override
    protected void onSetData(int lastFocusedIndex, boolean scrollToEnd) {
        super.onSetData(lastFocusedIndex, scrollToEnd);
        if(((BaseChartData)getData()).getPeriod() == ChartPeriod.ALL) {
            startCacheBitmap(this.getClass());
        } else {
            stopCacheBitmap(this.getClass());
        }
    }

    @Override
    protected void drawStockData() {
        final Pair<Integer, Integer> boundary = getIndexBoundary();
        final int start = boundary.first;
        final int end = boundary.second;
        drawVolume(start, end, getDataSet().getEntries());
    }

    /**
     * The loop bound is the entry count times mPhaseX, so during an X animation only that leading
     * fraction of entries is drawn. The x index is derived from the first entry's index plus the
     * position, as in calcEntriesMinMax. Entries outside the boundary and entries with negative
     * volume are skipped.
     */
    private void drawVolume(int startXIndex, int endXIndex, List<Entry> entries) {
        float[] trans = new float[2];

        float entryCount = getDataSet().getEntryCount() * mPhaseX;

        int minXIndex = 0;
        if(!entries.isEmpty()) {
            minXIndex = entries.get(0).getXIndex();
        }

        for (int index = 0; index < entryCount; index++) {
            Entry e = entries.get(index);
            IndexEntry entry = (IndexEntry) e;

            int xIndex = minXIndex + index;

            if(xIndex < startXIndex || xIndex > endXIndex) {
                continue;
            }
            if(entry.getVolume()<0){
                continue;
            }

            Paint paint = null;
            if(!entry.isRise()) {
                paint = mDeclinePaint;
            } else {
                paint = mRisePaint;
            }

            // This checks the data's draw mode rather than the field. In that mode the colour
            // comes from comparing with the previous entry, which must be a CandleEntry or the
            // cast throws. Index 0 has no predecessor and keeps its own rise flag.
            if(((BaseChartData)getData()).getDrawMode() == 3 && index > 0) {
                final CandleEntry prevEntry = (CandleEntry) entries.get(index - 1);
                if(entry.isRise(prevEntry)) {
                    paint = mRisePaint;
                } else {
                    paint = mDeclinePaint;
                }
            }

            float valueEntry = entry.getVolume();

            // Bars are used only when the span is at most DRAW_LINE_COUNT and pre/post-market data
            // is not shown; otherwise each entry is a line from the content bottom up to its
            // value.
            if((endXIndex - startXIndex) <= DRAW_LINE_COUNT && !isShowPrePostMarket()) {
                // draw bars
                prepareBar(xIndex, valueEntry, barSpace);
                // Converts the value-space rectangle filled by prepareBar into pixels, applying
                // the animation phase.
                transformRectWithPhase(mBarRect);
                mDrawCanvas.drawRect(mBarRect, paint);
            } else {
                trans[0] = xIndex;
                trans[1] = valueEntry;
                transformPointArray(trans);

                mDrawCanvas.drawLine(trans[0], mContentRect.bottom, trans[0], trans[1], paint);
            }
        }
    }

    @Override
    protected void prepareYLabels() {
        if(indexType==IndexType.VOLUME||indexType==IndexType.OBV){
            final PointD topLeft = getValuesByTouchPoint(0, mOffsetTop);
            final PointD bottomRight = getValuesByTouchPoint(0, getMeasuredHeight() - mOffsetBottom);

            double yMin = Math.floor(bottomRight.y);
            double yMax = Math.round(topLeft.y);
            updateYChartMinMax(yMin, yMax);

            String     unit = "";
            if(this.indexType==IndexType.VOLUME){
                unit=getResources().getString(R.string.text_unit_one);
            }
            int    mag;
            if (contract != null && contract.isCn()) {
                unit = getResources().getString(R.string.text_unit_a_one_hundred);
                mag = 100;
            } else if (contract == null || (!contract.isOption() && !contract.isFuture())) {
                mag = 1;
            } else {
                mag = 1;
                unit = getResources().getString(R.string.text_unit_a_one_hundred);
            }

            mYLabels.magnitude = mag;
            mYLabels.unit = unit;

            // Decimals shrink as values grow: yMax 1,234,500 with magnitude 100 gives 12345, (int)
            // log10 gives 4, so decimals is -1.
            int decimals = (int) Math.log10(yMax / mYLabels.magnitude);
            decimals = 3 - decimals;
            mYLabels.decimals = decimals;

            mYLabels.volumeMode = true;
            mYLabels.entryCount = mYLabels.getLabelCount();

            int    count  = mYLabels.getLabelCount();
            double range  = yMax - yMin;
            // An empty label count or a non-positive range leaves no labels, which also avoids
            // stepping over an empty span.
            if (count == 0 || range <= 0) {
                mYLabels.entries = new float[] {};
                mYLabels.entryCount = 0;
                return;
            }

            if (mYLabels.entries.length < count) {
                mYLabels.entries = new float[count];
            }

            // Labels are spaced evenly from yMin, so 3 labels over 0..900 give 0, 450 and 900; the
            // existing array is reused when it is large enough.
            double step    = range / (count - 1);
            double current = yMin;

            for (int i = 0; i < count; i++, current += step) {
                mYLabels.entries[i] = (float) current;
            }
        }else {

            // Other index types keep the current chart min and max and get magnitude 1 with no
            // volume formatting.
            double minValue = getYChartMin();
            double maxValue = getYChartMax();

            mYLabels.magnitude = 1;
            int decimals = (int) Math.log10(maxValue / mYLabels.magnitude);
            decimals = 3 - decimals;
            mYLabels.decimals = decimals;

            mYLabels.volumeMode = false;
            mYLabels.entryCount = mYLabels.getLabelCount();

            int count = mYLabels.getLabelCount();
            double range = maxValue - minValue;
            if (count == 0 || range <= 0) {
                mYLabels.entries = new float[]{};
                mYLabels.entryCount = 0;
                return;
            }

            if (mYLabels.entries.length < count) {
                mYLabels.entries = new float[count];
            }

            double step = range / (count - 1);
            double current = minValue;

            for (int i = 0; i < count; i++, current += step) {
                mYLabels.entries[i] = (float) current;
            }
        }
    }

    /**
     * The bar fills the slot from x to x+1, minus half the spacing on each side, so spacing 0.4
     * gives x+0.2 to x+0.8. Top and bottom are measured against a zero baseline, so a positive
     * volume spans 0 up to the volume.
     */
    private void prepareBar(float x, float volume, float barRadius) {
        float left = x + barRadius / 2;
        float right = (x + 1) - barRadius / 2;
        float top = volume >= 0 ? volume : 0;
        float bottom = volume <= 0 ? volume : 0;

        mBarRect.set(left, top, right, bottom);
    }

    @Override
    protected void drawVerticalGrid(){
        if(mDrawVerticalGrid&&mCurrentData!=null) {
            if (drawMode == 3 && getData() instanceof CandleData) {
                float[] points = new float[2];
                final Rect bounds = new Rect();

                final CandleData cd = (CandleData) getData();
                if (cd.getPeriod() == ChartPeriod.yearK) {
                    super.drawVerticalGrid();
                    return;
                }
                final Pair<Integer, Integer> windowRange = getIndexBoundary();
                float lastWidth = 0;
                for (Iterator<Pair<Integer, String>> iter = cd.iterator(windowRange.first, windowRange.second); iter.hasNext(); ) {
                    final Pair<Integer, String>  pair = iter.next();

                    points[0] = pair.first;
                    if (mXLabels.isCenterLabelsEnabled()) {
                        points[0] += 0.5f;
                    }
                    transformPointArray(points);

                    // bounds still holds the previous label's size plus margin, so a line is
                    // skipped when it is closer than that width to the last drawn line. The first
                    // line is never skipped because lastWidth is still 0.
                    float x = (points[0] - bounds.left);
                    if (x - lastWidth < bounds.width() && lastWidth != 0)
                        continue;
                    lastWidth = x;
                    final String label = pair.second;
                    getXLabelPaint().getTextBounds(label, 0, label.length(), bounds);
                    bounds.right += getXlabelMargin();

                    // Only positions inside the horizontal content area between the left and right
                    // offsets get a line.
                    if(points[0] >= mOffsetLeft && points[0] <= getWidth() - mOffsetRight) {
                        mDrawCanvas.drawLine(points[0], mOffsetTop, points[0]
                                , getHeight() - mOffsetBottom, mGridPaint);
                    }
                }

            } else {
                drawTimeSharingGrid();
            }
        }
    }

    @Override
    protected void updateScaleableState() {
        if(drawMode == 3 && isLandscapeMode()) {
            setDragScaleEnabled(true);
        } else {
            setDragScaleEnabled(false);
        }
    }

    @Override
    protected void limitTransAndScale (){
        if (mContentRect == null)
            return;

        mMatrixTouch.getValues(vals);

        float curTransX = vals[Matrix.MTRANS_X];
        float curScaleX = vals[Matrix.MSCALE_X];
        float curTransY = vals[Matrix.MTRANS_Y];
        float curScaleY = vals[Matrix.MSCALE_Y];

        if(DEBUG) {
            Timber.i("curTransX: " + curTransX + ", curScaleX: " + curScaleX);
            Timber.i("curTransY: " + curTransY + ", curScaleY: " + curScaleY);
        }

        mScaleX = curScaleX;

        mScaleY = Math.max(getMinScaleY(), Math.min(getMaxScaleY(), curScaleY));
        curTransY = Math.max(Math.min(curTransY, getMaxTransY()), getMinTransY());

        vals[Matrix.MTRANS_X] = curTransX;
        vals[Matrix.MSCALE_X] = mScaleX;

        vals[Matrix.MTRANS_Y] = curTransY;
        vals[Matrix.MSCALE_Y] = mScaleY;

        mMatrixTouch.setValues(vals);
    }


    @Override
    public void computeScroll() {
        // no scrolling animation for this chart
    }

    /**
     * Stores the new type, notifies the listener with it, then invalidates so the next draw uses
     * the new type.
     */
    protected void renderIndex(IndexType type) {
        indexType = type;

        callOnIndexChanged();

        invalidate();
    }

    private void callOnIndexChanged() {
        if(onIndexChangeListener != null) {
            onIndexChangeListener.onIndexChanged(indexType);
        }
    }

    /**
     * The new type only changes barSpace the next time initialZoom runs; this call itself just
     * redraws.
     */
    public void updateChartType(int chartType) {
        this.chartType = chartType;
        invalidate();
    }
    @Override
    public void setChartMode(ChartMode chartMode) {
        super.setChartMode(chartMode);
        if (!isLandscapeMode()) {
            labelPaint.setTextSize(labelTextSizePortrait);
        }
    }

    public void setOnIndexChangeListener(onIndexChangeListener listener) {
        onIndexChangeListener = listener;
    }


    @Override
    public void setDrawXLabels(boolean enabled) {
        xAxisRenderer.setDrawXLabels(enabled);
    }

    @Override
    public IndexType getIndexType() {
        return indexType;
    }

    @Override
    public Paint getLabelPaint() {
        return labelPaint;
    }

    @Override
    public String getMaxVolumeString() {
        if (drawVolumeName)
            return IndexType.VOLUME.getName() + INDEX_SEPARATOR + formatVolume(maxVolume);
        else
            return formatVolume(maxVolume);
    }

    @Override
    public String formatVolume(long value) {
        double    newValue = value/mYLabels.magnitude;
        return NumberUtil.formatVolume((long)newValue) + " " +mYLabels.unit;
    }
    @Override
    public float getNormalLandscapeTextSize() {
        return labelTextSizeLandscape;
    }

    @Override
    public float getMiniLandscapeTextSize(){
        return labelTextSizePortrait;
    }

    @Override
    public void resetData() {
        super.resetData();
    }

    public void setDrawVolumeName(boolean flag) {
        drawVolumeName = flag;
    }

    @Override
    public int getXlabelMargin(){
        if(isLandscapeMode()){
            return xlabelMarginLandscape;
        }
        return xlableMarginPortrait;
    }

    @Override
    public int getCurrVisiblePointCount() {
        final PointD topLeft = getTopLeft();
        final PointD bottomRight = getBottomRight();
        int xIndexStart = (int) Math.floor(topLeft.x + 0.5);
        int xIndexEnd = (int) Math.floor(bottomRight.x - 0.5);
        return xIndexEnd - xIndexStart + 1;
    }

    @Override
    public String getObjectString() {
        return this.toString();
    }

    /**
     * resetData runs after the counts are stored, so the new limits apply when the data is reset.
     */
    public void updatePageLimit(int defaultCount, int maxCount, int minCount) {
        simpleChartOnePageDefaultCount = defaultCount;
        simpleChartOnePageMaxCount = maxCount;
        simpleChartOnePageMinCount = minCount;
        resetData();
    }

    @Override
    protected void initialZoom() {
        if(((BaseChartData)getData()).getPeriod() == ChartPeriod.simpleOneDay
                && chartType == 0 && simpleChartOnePageDefaultCount > 300) {
            barSpace = 0.15f;
        } else {
            final int pointWidth = getContentRect().width() / simpleChartOnePageDefaultCount;
            float temp = 0;
            if (pointWidth > tabMaxWidth) {
                //计算空隙占比
                temp = 1 - (float) candleMaxWidth / pointWidth;
            } else {
                temp = 0.6f;
            }
            //计算tab占宽度
            barSpace = 1 - (1 - temp) / 2;
        }
    }

    @Override
    public Pair<Integer,Integer> getXAxisLeftAndRight() {
        return super.getXAxisLeftAndRight();
    }

    private void prepareUnit( double mag, int decimals, String unit){
    }

    @Override
    protected void autoMove() {
    }
}
