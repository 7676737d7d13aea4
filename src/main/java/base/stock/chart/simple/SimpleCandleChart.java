/*
 * Renders a stock price series as an Android chart view in one of three styles: a close-price line
 * with a gradient fill, hollow candles, or open-high-low-close bars. It fills the base chart's
 * hooks. The y range is built from the indicator values and the visible entries, plus the previous
 * close that suits the period. The drawing pass then dispatches on chartType. Each style draws
 * edge lines to the content border, a dashed previous-close line and company-action dots. The
 * candle and bar styles also draw low and high flags and a price-gap band. The flags reuse the
 * positions calcEntriesMinMax stores, so it must run before them. Shared fields such as preClose,
 * markers, chartType and the page counts steer both the drawing and the highlight texts built for
 * touch.
 */
package base.stock.chart.simple;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;

import base.stock.chart.BaseStockChart;
import base.stock.chart.calculable.Calculator;
import base.stock.chart.data.CandleData;
import base.stock.chart.data.CandleEntry;
import base.stock.chart.data.ChartMode;
import base.stock.chart.data.ChartPeriod;
import base.stock.chart.dataprovider.CandleChartDataProvider;
import base.stock.chart.interfaces.IChartIndex;
import base.stock.chart.render.HighlightRendererSimpleCandleChart;
import base.stock.chart.render.TCTIRendererCandleChart;
import base.stock.chart.tools.DensityUtil;
import base.stock.chart.tools.NumberUtil;
import base.stock.chart.tools.ResourceUtil;
import base.stock.chart.tools.TimeUtil;
import base.stock.chart.tools.VibratorUtil;
import base.stock.chart.utils.ChartDataProvider;
import base.stock.chart.utils.IndexType;

import com.github.mikephil.charting.mod.R;
import com.github.mikephil.charting.mod.charts.BarLineChartBase;
import com.github.mikephil.charting.mod.data.Entry;
import com.github.mikephil.charting.mod.utils.PointD;
import com.github.mikephil.charting.mod.utils.Utils;

import mellelia.ResultEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import timber.log.Timber;

/**
 * Acts as the chart view and as the data source for its own highlight renderer and for an optional
 * SimpleEffectView; chartType and the page-count fields decide both how entries are drawn and how
 * far the x axis may zoom.
 */
public class SimpleCandleChart extends BaseStockChart<CandleData> implements CandleChartDataProvider, SimpleEffectView.SimpleEffectDataProvider {

    /**
     * Keys of the map returned by generateHighlightInfoTexts; the map's insertion order (high,
     * low, open, close, ratio, change, volume) is the order a reader of the LinkedHashMap sees
     * them.
     */
    public static final String INFO_KEY_OPEN = "OPEN";
    public static final String INFO_KEY_CLOSE = "CLOSE";
    public static final String INFO_KEY_HIGH = "HIGH";
    public static final String INFO_KEY_LOW = "LOW";
    public static final String INFO_KEY_VOLUME = "VOLUME";
    public static final String INFO_KEY_CHG = "CHG";
    public static final String INFO_KEY_CHG_RATIO = "CHG_RATIO";

    /**
     * Arrow and text offsets in raw pixels, not dp; a zero space puts each flag line on the exact
     * price row of the point it marks.
     */
    public static final int TEXT_ARROW_SPACE = 0;
    public static final int ARROW_WIDTH = 30;
    public static final int ARROW_HEIGHT = 10;

    // {x of min, min, x of max, max}
    private float[] visibleDataMaxMinPosition = new float[4];

    /**
     * Paints for the bar style, picked per entry by its rise flag; their stroke width is reset to
     * lineWidth before each bar is drawn.
     */
    protected Paint mRiseLinePaint;
    protected Paint mDownLinePaint;
    /**
     * Paint returned by getLabelPaint, set to 10 dp secondary text in initialize.
     */
    protected Paint mParamsPaint;
    /**
     * Paint for the wick lines of the hollow style; its width comes from a dimension resource, not
     * lineWidth.
     */
    protected Paint hollowCandleLinePaint;

    // company action
    protected Paint mCompanyActionPaint;
    /**
     * Fill paint for the band drawn by drawGapShadow.
     */
    protected Paint gapPaint;

    // highlight
    private HighlightRendererSimpleCandleChart.TopMarkTextFormatter topMarkTextFormatter;

    //最低价和最高价标记
    protected Paint mMaxMinFlagPaint;
    /**
     * Paint for the horizontal flag lines next to the low and high points; drawArrow uses only
     * this paint and ignores the one passed in.
     */
    protected Paint mMaxMinFlagLinePaint;
    /**
     * Shared by drawSupplementLine and drawPreCloseLine, each of which sets its path effect before
     * drawing, so neither depends on the other's leftover dash setting.
     */
    protected Paint supplementLinePaint;
    /**
     * Maps a day string in the contract's time zone to an action code, so each day holds at most
     * one marker and a later addMarker for the same day replaces the earlier one.
     */
    private HashMap<String, String> markers = new HashMap<>();

    /**
     * One of the CANDLE_CHART_TYPE_* values; any other value makes drawStockData draw nothing.
     */
    private int chartType = CANDLE_CHART_TYPE_MOUNTAIN;
    private boolean showMainIndicators = false;
    /**
     * Gradients are built lazily at first use, spanning from y 0 to the view height of that
     * moment, and then reused.
     */
    private LinearGradient chartRiseLineShader = null;
    private LinearGradient chartDownLineShader = null;

    private SimpleEffectView simpleEffectView;

    public SimpleCandleChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * Optional; when set it gets a wave start on each data set and a colour update on each
     * mountain-style draw.
     */
    public void setSimpleEffectView(SimpleEffectView simpleEffectView) {
        this.simpleEffectView = simpleEffectView;
    }

    /**
     * Only stores the style and requests a redraw; the y range follows the new style once
     * calcEntriesMinMax runs again.
     */
    public void updateChartType(int chartType) {
        this.chartType = chartType;
        invalidate();
    }

    /**
     * Stored as well as passed on, so initialize can hand the same formatter to a renderer it
     * creates; the renderer only receives it when it is the simple-candle kind.
     */
    public void setTopMarkTextFormatter(HighlightRendererSimpleCandleChart.TopMarkTextFormatter topMarkTextFormatter) {
        this.topMarkTextFormatter = topMarkTextFormatter;
        if (highlightRenderer != null && highlightRenderer instanceof HighlightRendererSimpleCandleChart) {
            ((HighlightRendererSimpleCandleChart) highlightRenderer).setTopMarkTextFormatter(topMarkTextFormatter);
        }
    }

    /**
     * Read by initialize when it builds the highlight renderer, and pushed to an existing renderer
     * by the setter below.
     */
    private boolean drawHighlightYLabelEnabled = true;

    public void setDrawHighlightYLabelEnabled(boolean drawHighlightYLabelEnabled) {
        this.drawHighlightYLabelEnabled = drawHighlightYLabelEnabled;
        if (highlightRenderer != null) {
            highlightRenderer.setDrawHighlightYLabelEnabled(drawHighlightYLabelEnabled);
        }
    }

    /**
     * Sets the top padding to 26 dp with indicators or 13 dp without; initPortraitMode sets 18 or
     * 5 dp instead, so a later mode change replaces these values.
     */
    public void updateShowMainIndicators(boolean showMainIndicators) {
        this.showMainIndicators = showMainIndicators;
        if (showMainIndicators) {
            setContentPaddingTop(DensityUtil.dp2px(getContext(), 5 + 8 + 13));
        } else {
            setContentPaddingTop(DensityUtil.dp2px(getContext(), 5 + 8));
        }
        invalidate();
    }

    /**
     * The time is reduced to a day string, so two times on the same day share one marker; contract
     * must already be set or this call fails.
     */
    public void addMarker(String type, long time) {
        markers.put(TimeUtil.toString(time, "MMM dd, yyyy", contract.getTimeZone()), type);
        invalidate();
    }

    /**
     * Does not call invalidate, so dots already drawn stay until the next redraw.
     */
    public void clearMarker() {
        markers.clear();
    }

    /**
     * Zero means not known; calcIndexMinMax, drawPreCloseLine and generateHighlightInfoTexts skip
     * the reference price while it is 0.
     */
    private double preClose = 0.0;
    private double hourTradingPreClose = 0.0;

    /**
     * Only stores the prices; it requests no redraw, and the y range picks them up on its next
     * calculation.
     */
    public void updatePreClose(double preClose, double hourTradingPreClose) {
        this.preClose = preClose;
        this.hourTradingPreClose = hourTradingPreClose;
    }

    @Override
    public boolean isShowMainIndicators() {
        return showMainIndicators;
    }

    /**
     * Green gradient when the series is rising and red when falling, matching the line colour
     * chosen in drawMoutainChart.
     */
    private LinearGradient getChartLineShader() {
        if (isKLineRise()) {
            if (chartRiseLineShader == null) {
                chartRiseLineShader = new LinearGradient(0, 0, 0, getHeight(),
                        new int[]{
                                ResourceUtil.getColor(R.color.chart_line_shader_green_start_color),
                                ResourceUtil.getColor(R.color.chart_line_shader_green_end_color),
                        }, null, Shader.TileMode.MIRROR);
            }
            return chartRiseLineShader;
        } else {
            if (chartDownLineShader == null) {
                chartDownLineShader = new LinearGradient(0, 0, 0, getHeight(),
                        new int[]{
                                ResourceUtil.getColor(R.color.chart_line_shader_red_start_color),
                                ResourceUtil.getColor(R.color.chart_line_shader_red_end_color),
                        }, null, Shader.TileMode.MIRROR);
            }
            return chartDownLineShader;
        }
    }

    /**
     * Colours read once at construction and used for the line, bar paints and every highlight
     * colour.
     */
    private int riseColor = ResourceUtil.getColor(R.color.chart_color_markets_green);
    private int downColor = ResourceUtil.getColor(R.color.chart_color_markets_red);

    @SuppressWarnings("deprecation")
    public void initialize(Context context) {
        // MA is the default indicator that calcIndexMinMax computes over the entries for the y
        // range.
        this.indexType = IndexType.MA;
        mRiseLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRiseLinePaint.setStyle(Paint.Style.FILL);
        mRiseLinePaint.setColor(riseColor);
        mRiseLinePaint.setStrokeWidth(lineWidth);
        mDownLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDownLinePaint.setStyle(Paint.Style.FILL);
        mDownLinePaint.setColor(downColor);
        mDownLinePaint.setStrokeWidth(lineWidth);
        mParamsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mParamsPaint.setStyle(Paint.Style.FILL);
        mParamsPaint.setColor(ChartDataProvider.getInstance().getTextColorSecondary(getContext()));
        mParamsPaint.setStrokeWidth(lineWidth);
        mParamsPaint.setTextSize(Utils.convertDpToPixel(10));
        mParamsPaint.setTextAlign(Paint.Align.LEFT);
        mParamsPaint.setTypeface(ResourceUtil.getRegularTypeface());
        // gap shadow
        gapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gapPaint.setStyle(Paint.Style.FILL);
        gapPaint.setColor(ResourceUtil.getColor(context, R.color.candle_chart_gap));
        supplementLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        supplementLinePaint.setColor(ResourceUtil.getColor(R.color.chart_color_third_text));
        supplementLinePaint.setStrokeWidth(narrowLineWidth);

        mCompanyActionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCompanyActionPaint.setStyle(Paint.Style.FILL);
        mCompanyActionPaint.setColor(ResourceUtil.getColor(R.color.candle_chart_company_action_dot));

        mMaxMinFlagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMaxMinFlagPaint.setStyle(Paint.Style.FILL);
        mMaxMinFlagPaint.setColor(ResourceUtil.getColor(R.color.chart_color_main_text));
        mMaxMinFlagPaint.setStrokeWidth(lineWidth);
        mMaxMinFlagPaint.setTextSize(Utils.convertDpToPixel(10));
        mMaxMinFlagPaint.setTextAlign(Paint.Align.LEFT);
        mMaxMinFlagPaint.setTypeface(ResourceUtil.getRegularTypeface());
        mMaxMinFlagLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMaxMinFlagLinePaint.setStrokeWidth(lineWidth);
        mMaxMinFlagLinePaint.setStyle(Paint.Style.FILL);
        mMaxMinFlagLinePaint.setColor(ResourceUtil.getColor(R.color.color_b3));
        hollowCandleLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hollowCandleLinePaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.candle_bar_chart_line_width));
        hollowCandleLinePaint.setStyle(Paint.Style.FILL);
        hollowCandleLinePaint.setColor(ResourceUtil.getColor(R.color.hollow_line_color));
        // The base rise paint fills, so rising hollow-style bodies are drawn solid like falling
        // ones.
        mRisePaint.setStyle(Paint.Style.FILL);
        setStartAtZero(false);

        initPortraitMode();
        // highlight
        highlightRenderer = new HighlightRendererSimpleCandleChart(this);
        highlightRenderer.setDrawHighlightXLabelEnabled(true);
        highlightRenderer.setDrawHighlightInfoEnabled(true);
        highlightRenderer.setHighlightTouchOrCurrentY(true);
        highlightRenderer.setDrawHighlightYLabelEnabled(drawHighlightYLabelEnabled);
        if (highlightRenderer instanceof HighlightRendererSimpleCandleChart) {
            ((HighlightRendererSimpleCandleChart) highlightRenderer).setTopMarkTextFormatter(topMarkTextFormatter);
        }
        yAxisRenderer.setDrawYLabels(false);
        xAxisRenderer.setDrawXLabels(false);
        setHardwareAccelerated(SimpleCandleChart.class, false);
    }

    /**
     * After the base class loads the data, the gap is rebuilt from the new entries and the effect
     * wave starts in the current rise or fall direction.
     */
    @Override
    protected void onSetData(int period, boolean isIndex) {
        super.onSetData(period, isIndex);
        updateGap();
        if (simpleEffectView != null) {
            simpleEffectView.beginWave(isKLineRise());
        }
    }

    @Override
    protected void initPortraitMode() {
        super.initPortraitMode();
        // An empty border list draws no chart border in this view.
        setBorderPositions(new BarLineChartBase.BorderPosition[]{});
        if (showMainIndicators) {
            setContentPaddingTop(DensityUtil.dp2px(getContext(), 18));
        } else {
            setContentPaddingTop(DensityUtil.dp2px(getContext(), 5));
        }
        setContentPaddingBottom(DensityUtil.dp2px(getContext(), 16));
        // Zeroing the base offsets leaves the content paddings above as the only space around the
        // plot.
        mOffsetBottom = 0;
        mOffsetTop = 0;
    }

    @Override
    protected Pair<Double, Double> calcIndexMinMax() {
        CandleData candleData = getData();
        List<? extends CandleEntry> entries = candleData.getEntries();
        Pair<Integer, Integer> xaxisArea = getIndexBoundary();
        int left = xaxisArea.first;
        int right = xaxisArea.second;

        // Starting at Float.MAX_VALUE and 0 means an empty scan returns those sentinels;
        // calcEntriesMinMax then widens them with the entry prices.
        double min = Float.MAX_VALUE;
        double max = 0;
        for (Iterator iterator = Calculator.getInstance()
                .calculateWithCode(candleData.getContract().getSymbol(), indexType, entries).iterator(); iterator.hasNext(); ) {
            ResultEntry result = (ResultEntry) iterator.next();
            float[] values = result.getObject();
            for (int i = 0; i < values.length; i++) {
                if (i >= left && i <= right && !Float.isNaN(values[i])) {
                    max = Math.max(values[i], max);
                    min = Math.min(values[i], min);
                }
            }
        }

        // keep the previous close inside the visible range
        if (getData().getPeriod() == ChartPeriod.simpleOneDay && preClose > 0) {
            max = Math.max(preClose, max);
            min = Math.min(preClose, min);
        } else if ((getData().getPeriod() == ChartPeriod.simplePre || getData().getPeriod() == ChartPeriod.simplePost)
                && hourTradingPreClose > 0) {
            max = Math.max(hourTradingPreClose, max);
            min = Math.min(hourTradingPreClose, min);
        }
        return new Pair<>(min, max);
    }

    @Override
    protected boolean checkCostPriceInDrawRange() {
        return costPrice >= costPriceDrawRangeMin && costPrice <= costPriceDrawRangeMax;
    }


    /**
     * Compared with the current matrix x scale in limitTransAndScale to tell a pure scroll from a
     * zoom.
     */
    protected float dxStep; // 上次的横向缩放
    /**
     * Holds the part of the translation that the snapping in limitTransAndScale rounded away,
     * carried into the next call.
     */
    protected float dxRemain; //向右滑动偏移

    public static final int CANDLE_CHART_TYPE_MOUNTAIN = 0;
    public static final int CANDLE_CHART_TYPE_HOLLOW = 1;
    public static final int CANDLE_CHART_TYPE_BAR = 2;

    // MAX 2.2%
    public static final float MAX_ZOOM = 0.022F;


    /**
     * Unpadded chart range from the last calcEntriesMinMax, kept for the cost-price check.
     */
    private double costPriceDrawRangeMin = 0;
    private double costPriceDrawRangeMax = 0;

    @Override
    protected void calcEntriesMinMax(Pair<Double, Double> minMax, boolean isIndex) {
        Pair<Integer, Integer> xaxisArea = getIndexBoundary();
        int left = xaxisArea.first;
        int right = xaxisArea.second;

        float high = 0;
        float low = Float.MAX_VALUE;

        int highIndex = 0;
        int lowIndex = 0;

        List<? extends CandleEntry> entries = ((CandleData) getData()).getEntries();
        for (Entry e : entries) {
            CandleEntry entry = (CandleEntry) e;
            int x = entry.getXIndex();
            if (x >= left && x <= right) {
                // A negative volume marks an entry that takes no part in the range or in any
                // drawing style.
                if (entry.getVolume() >= 0) {
                    if (chartType != CANDLE_CHART_TYPE_MOUNTAIN) {
                        if (high < entry.high) {
                            high = entry.high;
                            highIndex = x;
                        }
                        if (low > entry.low) {
                            low = entry.low;
                            lowIndex = x;
                        }
                    } else {
                        if (high < entry.close) {
                            high = entry.close;
                            highIndex = x;
                        }
                        if (low > entry.close) {
                            low = entry.close;
                            lowIndex = x;
                        }
                    }
                }
            }
        }
        // The x positions are shifted by half a slot so the flags sit at the centre of their
        // candle; the low is stored first and the high second.
        updateVisibleDataMinMax((float) (lowIndex + 0.5), (float) (highIndex + 0.5), low, high);

        // With no visible entry high stays 0 and low stays Float.MAX_VALUE, so the range falls
        // back to minMax with the top raised to at least 0.
        float minChart = (float) Math.min(minMax.first, low);
        float maxChart = (float) Math.max(minMax.second, high);
        costPriceDrawRangeMin = minChart;
        costPriceDrawRangeMax = maxChart;
        // Example: minChart 100 and maxChart 110 give padding 10 × 0.022 / 2 = 0.11, so the y axis
        // runs from 99.89 to 110.11.
        float padding = (maxChart- minChart) * MAX_ZOOM / 2;
        updateYChartMinMax(minChart-padding, maxChart + padding);
        updateDeltaX();
    }

    @Override
    protected void drawStockData() {
        switch (chartType) {
            case CANDLE_CHART_TYPE_MOUNTAIN:
                drawMoutainChart();
                break;
            case CANDLE_CHART_TYPE_HOLLOW:
                drawHollowChart();
                break;
            case CANDLE_CHART_TYPE_BAR:
                drawBarChart();
                break;
        }
    }

    /**
     * Builds one segment per visible entry from the previous entry's close to its own, draws them
     * in the rise or fall colour, fills the area below, then adds the edge lines, the
     * previous-close line and, if enabled, the indicator texts. The mountain style draws no
     * min-max flags or gap band.
     */
    private void drawMoutainChart() {
        Pair<Integer, Integer> xaxisArea = getIndexBoundary();
        int left = xaxisArea.first;
        int right = xaxisArea.second;

        CandleData candleData = getData();
        List<? extends CandleEntry> entries = candleData.getEntries();
        List<CandleEntry> visibleEntries = new ArrayList();

        // 绘制折线
        float[] lines = new float[4 * (right - left + 1)];
        int linesIndex = 0;
        int minIndex = -1;
        for (int idx = 0; idx < entries.size(); idx++) {
            CandleEntry entry = entries.get(idx);
            int x = entry.getXIndex();
            if (x >= left && x <= right) {
                if (entry.getVolume() >= 0) {
                    if (minIndex == -1) {
                        minIndex = x;
                    }

                    visibleEntries.add(entry);
                    // The slot comes from the entry's list position minus the left bound, so it
                    // lines up with the x index while entries are numbered from 0 without holes.
                    linesIndex = idx - left;
                    linesIndex = linesIndex * 4;
                    // The first entry has no predecessor and writes no segment; a segment goes
                    // from x − 0.5, the previous slot's centre, to x + 0.5, this slot's centre.
                    if (idx > 0 && linesIndex >= 0 ) {
                        CandleEntry preEntry = entries.get(idx -1);
                        lines[linesIndex] = x - 0.5f;
                        lines[linesIndex + 1] = preEntry.close;
                        lines[linesIndex + 2] = x + 0.5f;
                        lines[linesIndex + 3] = entry.close;
                    }

                    // company action
                    float[] points = new float[4];
                    // Only the transformed x is used, as the centre of the company-action dot.
                    points[0] = x + 0.5f;
                    points[1] = entry.high;
                    points[2] = x + 0.5f;
                    points[3] = entry.low;
                    transformPointArray(points);

                    drawCompanyAction(candleData.getPeriod(), entry.getTime(), points[0], mCompanyActionPaint);
                }
            }
        }

        transformPointArray(lines);
        boolean isRise = isKLineRise();
        if (isRise) {
            // mLinePaint is shared with the flag arrows, which narrow its stroke, so colour and
            // width are set again before every mountain draw.
            mLinePaint.setColor(riseColor);
        } else {
            mLinePaint.setColor(downColor);
        }
        mLinePaint.setStrokeWidth(lineWidth);
        mDrawCanvas.drawLines(lines, 0, lines.length, mLinePaint);

        if (simpleEffectView != null) {
            simpleEffectView.updateWaveColor(isRise);
        }

        // The fill uses the same transformed points as the line, so it must follow
        // transformPointArray on the array.
        drawChartLineShadow(lines);

        // minIndex stays -1 when no entry is visible, and then no edge line is drawn.
        if (minIndex != -1 ) {
            // The last visible x is taken as the first plus the count minus one, which matches the
            // real last index only when visible x indices have no holes.
            int maxIndex = minIndex + visibleEntries.size() - 1;
            // A left edge line is needed only when earlier data lies off screen; it starts at the
            // open of the first visible entry.
            if (minIndex != 0) {
                float startX = (chartType == CANDLE_CHART_TYPE_MOUNTAIN) ? minIndex - 0.5f : minIndex + 0.5f;
                drawSupplementLine(true, startX, visibleEntries.get(0).open);
            }
            // A right edge line is drawn only while more entries follow the last visible one, at
            // that entry's close.
            if (maxIndex < entries.size() - 1) {
                drawSupplementLine(false, maxIndex + 0.5f, visibleEntries.get(visibleEntries.size() - 1).close);
            }
        }

        drawPreCloseLine(candleData.getPeriod());

        // At least two visible entries are needed before indicator texts are drawn for the visible
        // span.
        if (showMainIndicators && visibleEntries.size() >= 2) {
            int firstVisibleIndex = visibleEntries.get(0).getXIndex();
            int lastVisibleIndex = visibleEntries.get(visibleEntries.size() - 1).getXIndex();
            drawCodeIndex(firstVisibleIndex, lastVisibleIndex, visibleEntries);
        }
    }

    /**
     * Draws each visible entry as a body from open to close with wicks to high and low, then the
     * edge lines, the previous-close line, the min-max flags and the gap band.
     */
    private void drawHollowChart() {
        Pair<Integer, Integer> xaxisArea = getIndexBoundary();
        int left = xaxisArea.first;
        int right = xaxisArea.second;

        CandleData candleData = getData();
        List<? extends CandleEntry> entries = candleData.getEntries();
        List<CandleEntry> visibleEntries = new ArrayList();
        RectF rect = new RectF();
        float[] pointsTemp = new float[4];
        int minIndex = -1;

        for (int idx = 0; idx < entries.size(); idx++) {
            CandleEntry entry = entries.get(idx);
            int x = entry.getXIndex();
            if (x >= left && x <= right) {
                if (entry.getVolume() >= 0) {
                    if (minIndex == -1) {
                        minIndex = x;
                    }
                    visibleEntries.add(entry);
                    // The body spans 1 − barSpace of the slot, centred; the top is max(open,
                    // close) in price terms, which becomes the smaller y after transformation.
                    rect.set(x + barSpace / 2,
                            entry.close > entry.open ? entry.close : entry.open,
                            x + 1 - barSpace / 2,
                            entry.close < entry.open ? entry.close : entry.open);
                    transformRect(rect);

                    pointsTemp[0] = x + 0.5f;
                    pointsTemp[1] = (float) entry.high;
                    pointsTemp[2] = x + 0.5f;
                    pointsTemp[3] = (float) entry.low;
                    transformPointArray(pointsTemp);
                    Paint p = null;
                    if (!entry.isRise()) {
                        p = mDeclinePaint;
                    } else {
                        p = mRisePaint;
                    }
                    // The wicks run from the body edges to the high and low, so they never cross
                    // the body.
                    mDrawCanvas.drawLine(pointsTemp[0], rect.top, pointsTemp[0], pointsTemp[1], hollowCandleLinePaint);
                    mDrawCanvas.drawLine(pointsTemp[0], rect.bottom, pointsTemp[0], pointsTemp[3], hollowCandleLinePaint);
                    // A body 1 pixel high or less is drawn as a horizontal line so a flat candle
                    // stays visible.
                    if (Math.abs(rect.top - rect.bottom) <= 1) {
                        mDrawCanvas.drawLine(rect.left, rect.top, rect.right, rect.top, p);
                    } else {
                        mDrawCanvas.drawRect(rect, p);
                    }
                    drawCompanyAction(candleData.getPeriod(), entry.getTime(), pointsTemp[0], mCompanyActionPaint);
                }
            }
        }

        if (minIndex != -1 ) {
            int maxIndex = minIndex + visibleEntries.size() - 1;
            if (minIndex != 0) {
                float startX = (chartType == CANDLE_CHART_TYPE_MOUNTAIN) ? minIndex - 0.5f : minIndex + 0.5f;
                drawSupplementLine(true, startX, visibleEntries.get(0).open);
            }
            if (maxIndex < entries.size() - 1) {
                drawSupplementLine(false, maxIndex + 0.5f, visibleEntries.get(visibleEntries.size() - 1).close);
            }
        }

        drawPreCloseLine(candleData.getPeriod());
        drawMinMaxFlag();
        drawGapShadow(xaxisArea.first);

        if (showMainIndicators && visibleEntries.size() >= 2) {
            int firstVisibleIndex = visibleEntries.get(0).getXIndex();
            int lastVisibleIndex = visibleEntries.get(visibleEntries.size() - 1).getXIndex();
            drawCodeIndex(firstVisibleIndex, lastVisibleIndex, visibleEntries);
        }
    }

    /**
     * Draws each visible entry as an OHLC bar: a vertical line from high to low, a tick to the
     * left at the open and a tick to the right at the close, each tick bar units long.
     */
    private void drawBarChart() {
        Pair<Integer, Integer> xaxisArea = getIndexBoundary();
        int left = xaxisArea.first;
        int right = xaxisArea.second;

        CandleData candleData = getData();
        List<? extends CandleEntry> entries = candleData.getEntries();
        List<CandleEntry> visibleEntries = new ArrayList();
        float[] lows = new float[4];
        float[] opens = new float[4];
        float[] closes = new float[4];
        int minIndex = -1;
        //绘制蜡烛
        for (int idx = 0; idx < entries.size(); idx++) {
            CandleEntry entry = entries.get(idx);
            int x = entry.getXIndex();
            if (x >= left && x <= right) {
                if (entry.getVolume() >= 0) {
                    if (minIndex == -1) {
                        minIndex = x;
                    }
                    visibleEntries.add(entry);

                    Paint p = null;
                    // Tick length in x units, from caculateBarLineWidth; it is the same for every
                    // entry of one draw.
                    float bar = caculateBarLineWidth();
                    opens[0] = x + 0.5f - bar;
                    opens[1] = (float) entry.open;
                    opens[2] = x + 0.5f;
                    opens[3] = (float) entry.open;
                    transformPointArray(opens);

                    closes[0] = x + 0.5f + bar;
                    closes[1] = (float) entry.close;
                    closes[2] = x + 0.5f;
                    closes[3] = (float) entry.close;
                    transformPointArray(closes);

                    lows[0] = x + 0.5f;
                    lows[1] = (float) entry.high;
                    lows[2] = x + 0.5f;
                    lows[3] = (float) entry.low;
                    transformPointArray(lows);

                    if (!entry.isRise()) {
                        p = mDownLinePaint;
                    } else {
                        p = mRiseLinePaint;
                    }
                    // The stroke is reset per bar because the two bar paints are shared.
                    p.setStrokeWidth(lineWidth);
                    mDrawCanvas.drawLine(lows[0], lows[1], lows[0], lows[3], p);
                    mDrawCanvas.drawLine(opens[0], opens[1], opens[2], opens[3], p);
                    mDrawCanvas.drawLine(closes[0], closes[1], closes[2], closes[3], p);
                    drawCompanyAction(candleData.getPeriod(), entry.getTime(), lows[0], mCompanyActionPaint);
                }
            }
        }

        if (minIndex != -1 ) {
            int maxIndex = minIndex + visibleEntries.size() - 1;
            if (minIndex != 0) {
                float startX = (chartType == CANDLE_CHART_TYPE_MOUNTAIN) ? minIndex - 0.5f : minIndex + 0.5f;
                drawSupplementLine(true, startX, visibleEntries.get(0).open);
            }
            if (maxIndex < entries.size() - 1) {
                drawSupplementLine(false, maxIndex + 0.5f, visibleEntries.get(visibleEntries.size() - 1).close);
            }
        }

        drawPreCloseLine(candleData.getPeriod());
        drawMinMaxFlag();
        drawGapShadow(xaxisArea.first);

        if (showMainIndicators && visibleEntries.size() >= 2) {
            int firstVisibleIndex = visibleEntries.get(0).getXIndex();
            int lastVisibleIndex = visibleEntries.get(visibleEntries.size() - 1).getXIndex();
            drawCodeIndex(firstVisibleIndex, lastVisibleIndex, visibleEntries);
        }
    }


    /**
     * Gap in price coordinates from updateGap: left and right both hold the centre x of the
     * earlier candle, top and bottom the two prices that bound the gap; null when none was found.
     */
    private RectF gap;

    /**
     * Fills the area under the polyline down to the content bottom. A pair equal to the transformed
     * origin, left by an unfilled slot, is skipped, and firstX == 0 means no point has been taken yet.
     */
    private void drawChartLineShadow(float[] visibleEntryPoint2Pxs) {
        // The zero pair transformed to pixels is the value that unfilled slots of the line array
        // hold after transformation.
        float[] origin = new float[]{0f, 0f};
        transformPointArray(origin);
        float firstX = 0;
        float lastX = 0;
        Path path = new Path();
        for (int i = 0; i < visibleEntryPoint2Pxs.length; i += 2) {
            if (visibleEntryPoint2Pxs[i] == origin[0] && visibleEntryPoint2Pxs[i + 1] == origin[1]) {
                continue;
            }
            if (firstX == 0) {
                firstX = visibleEntryPoint2Pxs[i];
                path.moveTo(visibleEntryPoint2Pxs[i], visibleEntryPoint2Pxs[i + 1]);
            } else {
                path.lineTo(visibleEntryPoint2Pxs[i], visibleEntryPoint2Pxs[i + 1]);
            }
            lastX = visibleEntryPoint2Pxs[i];
        }
        // Closes the path straight down from the last point to the content bottom and back to the
        // first x, so the gradient fills only under the line.
        path.lineTo(lastX, mContentRect.bottom);
        path.lineTo(firstX, mContentRect.bottom);
        path.close();


        mRenderPaint.setShader(getChartLineShader());
        mDrawCanvas.drawPath(path, mRenderPaint);
    }

    /**
     * Draws a horizontal line at the given price from the content's left edge to x, or from x to
     * the right edge; solid in the mountain style, dashed 12 on and 6 off otherwise.
     */
    private void drawSupplementLine(boolean needDrawLeftSupplement, float x, float price) {
        if (chartType == CANDLE_CHART_TYPE_MOUNTAIN) {
            supplementLinePaint.setPathEffect(null);
        } else {
            supplementLinePaint.setPathEffect(new DashPathEffect(new float[]{12, 6}, 0));
        }
        float[] points = new float[2];
        points[0] = (float) x;
        points[1] = (float) price;
        transformPointArray(points);
        if (needDrawLeftSupplement) {
            mDrawCanvas.drawLine(getContentRect().left, points[1], points[0], points[1], supplementLinePaint);
        } else {
            mDrawCanvas.drawLine(points[0], points[1], getContentRect().right, points[1], supplementLinePaint);
        }
    }

    /**
     * Draws a dashed full-width line at the regular previous close on one-day charts, or at the
     * extended-hours previous close on pre- and post-market charts, only while that price is above
     * 0.
     */
    private void drawPreCloseLine(ChartPeriod period) {
        if ((preClose > 0 && period == ChartPeriod.simpleOneDay)
                || (hourTradingPreClose > 0 && ((period == ChartPeriod.simplePre || period == ChartPeriod.simplePost)))) {
            double currentPreCloseValue = period == ChartPeriod.simpleOneDay ? preClose : hourTradingPreClose;
            supplementLinePaint.setPathEffect(new DashPathEffect(new float[]{12, 6}, 0));
            float[] points = new float[2];
            // The x value does not matter because only the transformed y is used.
            points[0] = (float) 0;
            points[1] = (float) currentPreCloseValue;
            transformPointArray(points);
            mDrawCanvas.drawLine(getContentRect().left, points[1], getContentRect().right, points[1], supplementLinePaint);
        }
    }

    /**
     * Only the one-month, three-month, one-year and year-to-date periods show action dots; shorter
     * periods draw none.
     */
    private void drawCompanyAction(ChartPeriod period, long time, float x1, Paint paint) {
        if (period == ChartPeriod.simpleOneMonth || period == ChartPeriod.simpleThreeMonth
                || period == ChartPeriod.simpleOneYear || period == ChartPeriod.simpleYTD) {
            Pair<Integer, String> pair = getCompanyAction(time);
            if (pair != null) {
                // The paint's colour is changed per action, so every dot sets it again before
                // drawing.
                paint.setColor(ResourceUtil.getColor(pair.first));

                float width = Utils.convertDpToPixel(2);
                // The dot has a 2 dp radius and its centre sits 2 dp above the view's bottom edge.
                mDrawCanvas.drawCircle(x1,
                        getHeight() - width,
                        width, paint);
            }
        }
    }

    /**
     * Shades from the gap's x to the content's right edge between the two gap prices, reusing
     * drawableGap to avoid an allocation per frame.
     */
    private void drawGapShadow(int left) {
        if (drawGap) {
            if (gap == null) {
                return;
            }
            // When the gap's x lies more than one slot left of the visible start, the band is
            // skipped.
            if (left - 1 > gap.left) {
                return;
            }
            drawableGap.set(this.gap);
            transformRect(drawableGap);
            // The right edge is replaced after transformation, so the band always reaches the
            // content's right side.
            drawableGap.right = getContentRect().right;
            mDrawCanvas.drawRect(drawableGap, gapPaint);
        }
    }

    /**
     * Transforms the stored low and high positions to pixels in place, so the array holds pixels
     * after this call until calcEntriesMinMax fills it again. Each flag goes on the side with more
     * room.
     */
    private void drawMinMaxFlag() {
        int halfWidth = (int) ((getMeasuredWidth() * 0.5));

        // Both strings are formatted before the transform, while the array still holds prices: the
        // first holds the low at index 1, the second the high at index 3.
        String maxValue = contract.formatPrice(visibleDataMaxMinPosition[1]);
        String minValue = contract.formatPrice(visibleDataMaxMinPosition[3]);

        transformPointArray(visibleDataMaxMinPosition);

        // A point right of the view's middle gets its line and text to its left; example: on a
        // 1080-pixel view a point at x 700 draws leftward from 700 to 670.
        if (visibleDataMaxMinPosition[0] > halfWidth) {
            drawRightArrow(visibleDataMaxMinPosition[0], visibleDataMaxMinPosition[1] + TEXT_ARROW_SPACE, mDrawCanvas);
            drawMinMaxValueLeft(maxValue, visibleDataMaxMinPosition[0], visibleDataMaxMinPosition[1] + ARROW_HEIGHT);
        } else {
            drawLeftArrow(visibleDataMaxMinPosition[0], visibleDataMaxMinPosition[1] + TEXT_ARROW_SPACE, mDrawCanvas);
            drawMinMaxValueRight(maxValue, visibleDataMaxMinPosition[0], visibleDataMaxMinPosition[1] + ARROW_HEIGHT);
        }
        // When both points map to the same pixel, only one flag is drawn.
        if (visibleDataMaxMinPosition[1] == visibleDataMaxMinPosition[3] &&
                visibleDataMaxMinPosition[0] == visibleDataMaxMinPosition[2]) {
            //最大最小点重合
            return;
        }

        if (visibleDataMaxMinPosition[2] > halfWidth) {
            drawRightArrow(visibleDataMaxMinPosition[2], visibleDataMaxMinPosition[3] - TEXT_ARROW_SPACE, mDrawCanvas);
            drawMinMaxValueLeft(minValue, visibleDataMaxMinPosition[2], visibleDataMaxMinPosition[3] + ARROW_HEIGHT);
        } else {
            drawLeftArrow(visibleDataMaxMinPosition[2], visibleDataMaxMinPosition[3] - TEXT_ARROW_SPACE, mDrawCanvas);
            drawMinMaxValueRight(minValue, visibleDataMaxMinPosition[2], visibleDataMaxMinPosition[3] + ARROW_HEIGHT);
        }
    }

    /**
     * Places text so it ends 15 pixels before the far end of a 30-pixel flag line.
     */
    private void drawMinMaxValueLeft(String value, float x1, float y1) {
        float textWidth = mMaxMinFlagPaint.measureText(value, 0, value.length());
        mDrawCanvas.drawText(value, x1 - ARROW_WIDTH - 15 - textWidth, y1,
                mMaxMinFlagPaint);
    }

    private void drawMinMaxValueRight(String value, float x1, float y1) {
        mDrawCanvas.drawText(value, x1 + ARROW_WIDTH + 15, y1,
                mMaxMinFlagPaint);
    }

    /**
     * Also narrows mLinePaint, which drawMoutainChart resets to lineWidth before its own use.
     */
    private void drawRightArrow(float x1, float y1, Canvas canvas) {
        float x2 = x1 - ARROW_WIDTH;
        float xa = x1 - ARROW_HEIGHT;
        mLinePaint.setStrokeWidth(narrowLineWidth);
        drawArrow(x1, y1, canvas, x2, mLinePaint, xa);
    }

    private void drawLeftArrow(float x1, float y1, Canvas canvas) {
        float x2 = x1 + ARROW_WIDTH;
        float xa = x1 + ARROW_HEIGHT;
        mLinePaint.setStrokeWidth(narrowLineWidth);
        drawArrow(x1, y1, canvas, x2, mLinePaint, xa);
    }

    /**
     * Draws only a horizontal line from x1 to x2 at y1 with the flag line paint; the paint and xa
     * arguments are not used here.
     */
    private void drawArrow(float x1, float y1, Canvas canvas, float x2, Paint lp, float xa) {
        float y2 = y1;
        canvas.drawLine(x1, y1, x2, y2, mMaxMinFlagLinePaint);
    }

    public void setDrawGap(boolean drawGap) {
        this.drawGap = drawGap;
    }

    /**
     * When false, drawGapShadow draws nothing even if a gap exists.
     */
    private boolean drawGap = true;

    private RectF drawableGap = new RectF();

    /**
     * Only one of the conditions isDrawEffectView checks; the style, data and contract must also
     * allow it.
     */
    private boolean drawEffectView = false;

    public void setDrawEffectView(boolean drawEffectView) {
        this.drawEffectView = drawEffectView;
    }

    /**
     * Stores x and price pairs in the fixed order min then max that drawMinMaxFlag reads.
     */
    private void updateVisibleDataMinMax(float minXIndex, float maxXIndex, float min, float max) {
        visibleDataMaxMinPosition[0] = minXIndex;
        visibleDataMaxMinPosition[1] = min;
        visibleDataMaxMinPosition[2] = maxXIndex;
        visibleDataMaxMinPosition[3] = max;
    }


    @Override
    public Pair<Integer, Integer> getXAxisLeftAndRight() {
        return super.getXAxisLeftAndRight();
    }

    protected boolean dxAdjustScale = false;

    @Override
    protected void limitTransAndScale() {
        if (mContentRect == null) {
            return;
        }
        mMatrixTouch.getValues(vals);

        final float curTransX = vals[Matrix.MTRANS_X];
        final float curScaleX = vals[Matrix.MSCALE_X];
        final float curTransY = vals[Matrix.MTRANS_Y];
        final float curScaleY = vals[Matrix.MSCALE_Y];

        if (DEBUG) {
            Timber.i("curTransX: " + curTransX + ", curScaleX: " + curScaleX);
            Timber.i("curTransY: " + curTransY + ", curScaleY: " + curScaleY);
        }

        mScaleX = Math.max(getMinScaleX(), Math.min(getMaxScaleX(), curScaleX));
        mScaleY = Math.max(getMinScaleY(), Math.min(getMaxScaleY(), curScaleY));
        mMatrixConcat.getValues(valsVal2Px);
        // vals[0] is the x scale; an unchanged scale means a pure scroll, while a new scale
        // rescales the carried leftover in proportion, for example 6 px at scale 2 becomes 9 px at
        // scale 3.
        if (vals[0] == dxStep) {
            mScaleX = getDeltaX() / (getDeltaX() / mScaleX);
        } else if (dxStep != 0) {
            dxRemain = dxRemain / dxStep * vals[0];
        }
        float minRight = getMinTransX();
        // After a touch in portrait mode, and while already at a negative minimum, the minimum is
        // lowered by 40 pixels, letting the content move that far past its end.
        if (hasTouched && !isLandscapeMode() && curTransX <= minRight && minRight < 0) {
            minRight -= 40;
        }
        float newTransX = Math.min(
                Math.max(curTransX + dxRemain, minRight), getMaxTransX());

        float maxUp = getMaxTransY();
        float newTransY = Math.max(Math.min(curTransY, maxUp), getMinTransY());

        // snap the translation to whole steps of one x unit
        float newOneXSize = valsVal2Px[0];
        float snappedTransX = newTransX - minRight;
        snappedTransX = Math.round(snappedTransX / newOneXSize) * newOneXSize;
        snappedTransX = snappedTransX + minRight;

        dxStep = vals[0];
        dxRemain = newTransX - snappedTransX;

        if (DEBUG) {
            Timber.i("scale-X: " + mScaleX + ", minTransX: " + minRight + ", newTransX: " + snappedTransX);
            Timber.i("scale-Y: " + mScaleY + ", maxTransY: " + maxUp + ", newTransY: " + newTransY);
        }

        vals[Matrix.MTRANS_X] = snappedTransX;
        vals[Matrix.MSCALE_X] = mScaleX;
        vals[Matrix.MTRANS_Y] = newTransY;
        vals[Matrix.MSCALE_Y] = mScaleY;

        mMatrixTouch.setValues(vals);
    }


    @Override
    public LinkedHashMap<String, Pair<String, Integer>> generateHighlightInfoTexts(int index) {
        LinkedHashMap map = new LinkedHashMap<String, Pair<String, Integer>>();
        CandleEntry entry = (CandleEntry) getEntry(index);
        CandleEntry preEntry = (CandleEntry) getEntry(index - 1);
        if (entry == null) {
            return map;
        }
        if (chartType != CANDLE_CHART_TYPE_MOUNTAIN) {
            // The haptic tick happens only for the candle and bar styles, once per call.
            VibratorUtil.INSTANCE.vibrateForHighlight(index);
        }
        int oc = riseColor;
        int hc = riseColor;
        int lc = riseColor;
        int cc = riseColor;
        if (preEntry != null) {
            oc = entry.open >= preEntry.close ? riseColor : downColor;
            cc = entry.close >= preEntry.close ? riseColor : downColor;
            hc = entry.high >= preEntry.close ? riseColor : downColor;
            lc = entry.low >= preEntry.close ? riseColor : downColor;
        }
        int accuracy = contract.getPriceAccuracy(entry.high);
        String high = contract.formatPrice(entry.high);
        String low = contract.formatPrice(entry.low);
        String open = contract.formatPrice(entry.open);
        String close = contract.formatPrice(entry.close);
        map.put(INFO_KEY_HIGH, new Pair<String, Integer>(high, hc));
        map.put(INFO_KEY_LOW, new Pair<String, Integer>(low, lc));
        map.put(INFO_KEY_OPEN, new Pair<String, Integer>(open, oc));
        map.put(INFO_KEY_CLOSE, new Pair<String, Integer>(close, cc));
        // Going through the float's decimal string gives a double such as 10.1 instead of the
        // nearest binary widening of the float.
        Double nowClose = Double.valueOf(String.valueOf(entry.close));

        // In the mountain style the change is measured against the one-day or extended-hours
        // previous close, or otherwise against the first entry's open; example: close 105 and base
        // 100 give a +5 change and a rise colour.
        if (chartType == CANDLE_CHART_TYPE_MOUNTAIN) {
            if (getData().getPeriod() == ChartPeriod.simpleOneDay && preClose > 0) {
                cc = nowClose >= preClose ? riseColor : downColor;
                String changeRatio = NumberUtil.calcRatioString(nowClose, preClose);
                map.put(INFO_KEY_CHG_RATIO, new Pair<String, Integer>(changeRatio, cc));

                String change = NumberUtil.doubleToSignedString(nowClose - preClose, accuracy);
                map.put(INFO_KEY_CHG, new Pair<>(change, cc));
            } else if ((getData().getPeriod() == ChartPeriod.simplePre || getData().getPeriod() == ChartPeriod.simplePost) && hourTradingPreClose > 0) {
                cc = entry.close >= hourTradingPreClose ? riseColor : downColor;
                String changeRatio = NumberUtil.calcRatioString(nowClose, hourTradingPreClose);
                map.put(INFO_KEY_CHG_RATIO, new Pair<String, Integer>(changeRatio, cc));

                String change = NumberUtil.doubleToSignedString(nowClose - hourTradingPreClose, accuracy);
                map.put(INFO_KEY_CHG, new Pair<>(change, cc));
            } else {
                List<? extends CandleEntry> entries = ((CandleData) getData()).getEntries();
                if (entries.size() > 0) {
                    double firstClose = entries.get(0).open;
                    cc = nowClose >= firstClose ? riseColor : downColor;
                    String changeRatio = NumberUtil.calcRatioString(nowClose, firstClose);
                    map.put(INFO_KEY_CHG_RATIO, new Pair<String, Integer>(changeRatio, cc));

                    String change = NumberUtil.doubleToSignedString(nowClose - firstClose, accuracy);
                    map.put(INFO_KEY_CHG, new Pair<>(change, cc));
                }
            }
        } else if (preEntry != null) {
            Double preClose = Double.valueOf(String.valueOf(preEntry.close));
            String changeRatio = NumberUtil.calcRatioString(nowClose, preClose);
            map.put(INFO_KEY_CHG_RATIO, new Pair<String, Integer>(changeRatio, cc));

            String change = NumberUtil.doubleToSignedString(nowClose - preClose, accuracy);
            map.put(INFO_KEY_CHG, new Pair<>(change, cc));
        }
        long volume = entry.getVolume();
        // A negative volume, which marks an entry left out of the drawing, is shown as 0 and takes
        // the last chosen close colour.
        if (volume < 0) {
            volume = 0;
        }
        map.put(INFO_KEY_VOLUME, new Pair<String, Integer>(
                NumberUtil.formatVolume(volume), cc));
        return map;
    }

    /**
     * Decides the series direction: one-day compares the last close with preClose, pre- and
     * post-market with hourTradingPreClose, and other periods with the first entry's open. Empty
     * data counts as rising, and while the reference price is still 0 any non-negative close also
     * counts as rising.
     */
    private boolean isKLineRise() {
        if (((CandleData) getData()).getEntries().size() == 0) {
            return true;
        }
        CandleEntry firstEntry = ((CandleData) getData()).getEntries().get(0);
        CandleEntry lastEntry = ((CandleData) getData()).getEntries().get(((CandleData) getData()).getEntries().size() - 1);
        boolean isRise = true;
        if (((CandleData) getData()).period == ChartPeriod.simpleOneDay) {
            isRise = lastEntry.close >= Float.parseFloat(String.valueOf(preClose));
        } else if (getData().getPeriod() == ChartPeriod.simplePre || getData().getPeriod() == ChartPeriod.simplePost) {
            isRise = lastEntry.close >= Float.parseFloat(String.valueOf(hourTradingPreClose));
        } else {
            isRise = lastEntry.close >= firstEntry.open;
        }

        return isRise;
    }

    @Override
    public void notifyDataSetChanged() {
        // The flag is raised before the base reload runs; the gap is rebuilt afterwards from the
        // reloaded entries.
        dxAdjustScale = true;
        super.notifyDataSetChanged();
        updateGap();
    }

    /**
     * Looks for the most recent price gap among the last entries and stores it in price
     * coordinates, clearing it when there are fewer than 40 entries or no gap is found.
     */
    public void updateGap() {
        int updateGap = 40;
        if (getData() == null || ((CandleData) getData()).getEntries().size() < updateGap) {
            gap = null;
            return;
        }
        List<? extends CandleEntry> entries = ((CandleData) getData()).getEntries();
        int size = entries.size();
        // Checks adjacent pairs from positions size−3 and size−2 back to size−39 and size−38,
        // stopping at the list start, and keeps the newest gap found.
        for (int i = size - 2; i >= size - (updateGap - 2) && i >= 1; i--) {
            CandleEntry cEntry1 = entries.get(i - 1);
            CandleEntry cEntry2 = entries.get(i);
            // A gap needs more than a 1% jump; example: an earlier low of 102 against a later high
            // of 100 gives 101 < 102, so the band spans 100 to 102.
            if (cEntry1.low > cEntry2.high * 1.01) {
                gap = new RectF(i - 1 + 0.5f, (float) cEntry1.low, i - 1 + 0.5f, (float) cEntry2.high);
                return;
            } else if (cEntry1.high * 1.01 < cEntry2.low) {
                gap = new RectF(i - 1 + 0.5f, (float) cEntry2.low, i - 1 + 0.5f, (float) cEntry1.high);
                return;
            }
        }
        gap = null;
    }

    @Override
    public float getNormalLandscapeTextSize() {
        return labelTextSizeLandscape;
    }

    @Override
    public float getMiniLandscapeTextSize() {
        return labelTextSizePortrait;
    }

    @Override
    public Paint getLabelPaint() {
        return mParamsPaint;
    }

    @Override
    public Pair<Integer, String> getCompanyAction(long time) {
        String action = markers.get(TimeUtil.toString(time, "MMM dd, yyyy", contract.getTimeZone()));
        if (TextUtils.isEmpty(action)) {
            return null;
        }

        String symbol = action.substring(0, 1).toUpperCase();
        switch (symbol) {
            case "E":
                return new Pair<>(R.color.chart_company_action_financial, ResourceUtil.getString(R.string.chart_company_action_financial));
            case "S":
                return new Pair<>(R.color.chart_company_action_split, ResourceUtil.getString(R.string.chart_company_action_split));
            case "D":
                return new Pair<>(R.color.chart_company_action_dividend, ResourceUtil.getString(R.string.chart_company_action_dividend));
            case "C":
                return new Pair<>(R.color.chart_company_action_symbol_change, ResourceUtil.getString(R.string.chart_company_action_symbol_change));
            default:
                return null;
        }
    }

    @Override
    public IndexType getIndexType() {
        return indexType;
    }

    @Override
    public IChartIndex getChartIndex() {
        return chartIndex;
    }


    @Override
    public void setChartMode(ChartMode chartMode) {
        super.setChartMode(chartMode);
        if (isLandscapeMode()) {
            initLandScapeMode();
        } else {
            initPortraitMode();
        }
    }

    @Override
    public int getCurrVisiblePointCount() {
        PointD leftTop = getTopLeft();
        PointD rightBottom = getBottomRight();
        int leftIndex = (int) Math.floor(leftTop.x + 0.5);
        int rightIndex = (int) Math.floor(rightBottom.x - 0.5);
        return rightIndex - leftIndex + 1;
    }

    /**
     * Page sizes in points: the default visible count, and the upper bound used by getMinScaleX.
     * The lower bound is only stored here.
     */
    private int simpleChartOnePageDefaultCount = 60;
    private int simpleChartOnePageMaxCount = 500;
    private int simpleChartOnePageMinCount = 20;

    public int getOnePageDefaultCount() {
        return simpleChartOnePageDefaultCount;
    }

    /**
     * Resets the data after storing the counts so the zoom limits and bar widths are worked out
     * again from them.
     */
    public void updatePageLimit(int defaultCount, int maxCount, int minCount) {
        this.simpleChartOnePageDefaultCount = defaultCount;
        this.simpleChartOnePageMaxCount = maxCount;
        this.simpleChartOnePageMinCount = minCount;
        resetData();
    }

    /**
     * Pixel limits: when one default slot is wider than tabMaxWidth, candles and ticks are capped
     * at candleMaxWidth instead of scaling with the slot.
     */
    private int tabMaxWidth = DensityUtil.dp2px(10);
    private int candleMaxWidth = DensityUtil.dp2px(3);

    /**
     * Returns the tick length in x units. Example at a density where 1 dp is 1 px: a 1200-pixel
     * content over 60 points gives 20 px slots, above 10, so the tick is 3 / 20 = 0.15. Narrower
     * slots use 0.25.
     */
    private float caculateBarLineWidth() {
        int oneW = getContentRect().width() / simpleChartOnePageDefaultCount;

        if (oneW > tabMaxWidth) {
            return (float) candleMaxWidth / oneW;
        } else {
            return 0.25f;
        }
    }

    @Override
    protected void initialZoom () {
        // Integer division, so a content narrower than the default count gives 0 and takes the 0.6
        // branch.
        int oneW = getContentRect().width() / simpleChartOnePageDefaultCount;

        if (oneW > tabMaxWidth) {
            // With the same 20-pixel slot, barSpace is 1 − 0.15 = 0.85, so a hollow body is 0.15
            // of a slot, 3 pixels wide; otherwise bodies take 0.4 of a slot.
            barSpace = 1 - (float) candleMaxWidth / oneW;
        } else {
            barSpace = 0.6f;
        }
        super.initialZoom();
    }

    @Override
    public float getInitialScaleX(float scalePoint) {
        // Example: 240 labels with a scale point of 1 give a scale of 4, which shows the default
        // 60 points per page.
        return getData().getXLabelCount()/ scalePoint / simpleChartOnePageDefaultCount;
    }


    @Override
    public float getMinScaleX() {
        if (mContentRect == null || getData() == null || drawMode != 3) {
            return mMinScaleX;
        }
        // A maxPointCount exactly equal to the default count falls through to the last branch,
        // which divides by the maximum page count.
        if (maxPointCount < simpleChartOnePageDefaultCount) {
            return getData().getXLabelCount() / (float) simpleChartOnePageDefaultCount;
        } else if (maxPointCount > simpleChartOnePageDefaultCount && maxPointCount < simpleChartOnePageMaxCount) {
            return 1f;
        } else {
            return getData().getXLabelCount() / (float) simpleChartOnePageMaxCount;
        }
    }

    @Override
    public int getXlabelMargin() {
        return 0;
    }

    @Override
    public List<CandleEntry> getEntries() {
        return getDataSet().getEntries();
    }

    @Override
    public String getObjectString() {
        return toString();
    }

    @Override
    public int getMaxPointCount() {
        return maxPointCount;
    }

    @Override
    public boolean isAdvisorMode() {
        return false;
    }

    @Override
    public boolean isOutSideScreen() {
        return false;
    }

    @Override
    public boolean isDrawEffectView() {
        if (chartType != CANDLE_CHART_TYPE_MOUNTAIN) {
            return false;
        }
        if (getData() == null || getEntries() == null) {
            return false;
        }

        if (contract.isOption()) {
            return false;
        }
        return drawEffectView;
    }

    @Override
    public boolean enableTCTI() {
        return false;
    }

    @Override
    public TCTIRendererCandleChart getTCTIRenderer() {
        return null;
    }
}
