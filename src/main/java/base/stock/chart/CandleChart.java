/*
 * Draws a stock price chart over the visible x-index window in one of three forms: a close-price
 * line (optionally with a gradient fill below), OHLC bars, or candles. It also draws min/max
 * arrows, a latest-price tag, company-action icons and, optionally, main indicator values.
 * calcEntriesMinMax scans the visible entries and writes shared state: visibleDataMaxMinPosition,
 * visibleDataLatestPosition, firstEntryClose and isKLineRise. The draw methods, the price tag, the
 * highlight texts and the effect view then read that state. limitTransAndScale snaps horizontal
 * scrolling to whole data slots and carries the leftover as dxRemain. Reaching the left edge fires
 * one history-load request, which notifyDataSetChanged re-arms.
 */
package base.stock.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;

import base.stock.chart.calculable.Calculator;
import base.stock.chart.data.CandleData;
import base.stock.chart.data.CandleEntry;
import base.stock.chart.data.ChartMode;
import base.stock.chart.data.ChartPeriod;
import base.stock.chart.dataprovider.CandleChartDataProvider;
import base.stock.chart.interfaces.IChartIndex;
import base.stock.chart.render.HighlightRendererCandleChart;
import base.stock.chart.render.TCTIRendererCandleChart;
import base.stock.chart.render.YAxisRendererCandleChart;
import base.stock.chart.simple.SimpleEffectView;
import base.stock.chart.tools.DensityUtil;
import base.stock.chart.tools.NumberUtil;
import base.stock.chart.tools.ResourceUtil;
import base.stock.chart.tools.TimeUtil;
import base.stock.chart.tools.VibratorUtil;
import base.stock.chart.utils.ChartDataProvider;
import base.stock.chart.utils.FormatUtil;
import base.stock.chart.utils.IndexType;
import base.stock.chart.widget.ChartIndexTypeWindow;

import com.github.mikephil.charting.mod.R;
import com.github.mikephil.charting.mod.charts.BarLineChartBase;
import com.github.mikephil.charting.mod.utils.PointD;
import com.github.mikephil.charting.mod.utils.Utils;
import com.github.mikephil.charting.mod.utils.YLabels;

import mellelia.ResultEntry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import timber.log.Timber;

/**
 * Serves as its own CandleChartDataProvider and as the data source for a SimpleEffectView. It
 * answers their queries, such as getEntries, isDrawEffectView and getCompanyAction, from its
 * current data and chart type.
 */
public class CandleChart extends BaseStockChart<CandleData> implements CandleChartDataProvider, SimpleEffectView.SimpleEffectDataProvider {

    /**
     * drawStockData routes LINE and MOUNTAIN to one close-price path, where MOUNTAIN also adds the
     * gradient fill. HOLLOW and CANDLE share the body-and-wick path, and BAR uses the OHLC tick
     * path. Only HOLLOW switches rising bodies to stroke style through updateChartType.
     */
    public static final int CANDLE_CHART_TYPE_MOUNTAIN = 0;
    public static final int CANDLE_CHART_TYPE_HOLLOW = 1;
    public static final int CANDLE_CHART_TYPE_BAR = 2;
    public static final int CANDLE_CHART_TYPE_LINE = 3;
    public static final int CANDLE_CHART_TYPE_CANDLE = 4;

    /**
     * Fraction of the combined y range added as padding, half above and half below. For a range of
     * 10 to 20 the padding is 10 * 0.05 / 2 = 0.25, giving 9.75 to 20.25.
     */
    public static final float MAX_ZOOM = 0.05f;
    public static final int TEXT_ARROW_SPACE = 0;
    /**
     * Pixel length of the leader line drawn from a min/max point. Its label starts a further 15px
     * beyond the line's end.
     */
    public static final int ARROW_WIDTH = 30;
    public static final int ARROW_HEIGHT = 10;


    /**
     * Optional; every use checks for null. It receives the rise/fall state when data is set and
     * after each min/max pass.
     */
    private SimpleEffectView simpleEffectView;

    //是否正在加载历史数据
    private boolean loadingHistoryData = false;


    /**
     * 校准后的当前可视区域内的数据最大值最小值的坐标
     * float[0]:  minVisibleXValue+0.5
     * float[1]:  minVisibleValue
     * float[2]:  maxVisibleXValue+0.5
     * float[3]:  maxVisibleValue
     */
    private float[] visibleDataMaxMinPosition = new float[4];
    /**
     * X scale of the touch matrix recorded by the last snapping pass of limitTransAndScale. A
     * later pass compares against it to tell whether the user zoomed in between.
     */
    protected float dxStep;  // last scaleX
    /**
     * Pixels of horizontal translation dropped by the last snap to a whole slot. It is added back
     * on the next pass, after being rescaled if the x scale has changed.
     */
    protected float dxRemain;

    /**
     * 当前屏幕中显示的最后一个数据的X数据点位置，用于画最后一个点后面的现价框
     * float[0]:  XValue
     * float[1]:  Value
     */
    private float[] visibleDataLatestPosition = new float[2];
    /**
     * Close of the leftmost visible entry. Line and mountain charts measure rise/fall and
     * highlight change against it, not against the previous bar. It keeps its old value when no
     * entry is visible.
     */
    private float firstEntryClose = 0;
    //最后一个数据是否是涨
    private boolean isKLineRise = true;

    protected float barChartLineWidth;

    protected Paint mParamsPaint;
    protected Paint mRiseLinePaint;
    protected Paint mDownLinePaint;
    protected Paint mLatestFlagPaint;
    protected Paint mMaxMinFlagPaint;
    private CandleIndexChart.OnCandleIndexChartCallback onCandleIndexChartCallback;
    private List<? extends IChartIndex> indexTypes;
    private OnLoadHistoryDataListener onLoadHistoryDataListener;
    private BaseStockChart.onIndexChangeListener onIndexChangeListener;

    /**
     * Reused by drawAdditional on each call to hold the latest-price text bounds.
     */
    private  Rect rect = new Rect();

    /**
     * Both gradients are built once on first use, with the view height at that moment, and
     * returned unchanged afterwards.
     */
    private LinearGradient chartRiseLineShader = null;
    private LinearGradient chartDownLineShader = null;

    protected Paint mCompanyActionPaint;
    private int riseColor = ResourceUtil.getColor(R.color.chart_color_markets_green);
    private int downColor = ResourceUtil.getColor(R.color.chart_color_markets_red);

    private int chartType = CANDLE_CHART_TYPE_MOUNTAIN;
    private boolean showMainIndicators = false;
    private LinearGradient chartLineShader = null;

    /**
     * Company-action text keyed by day, formatted as "MMM dd, yyyy" in the contract's time zone.
     * Actions on the same calendar day share one key, so a later addMarker for that day replaces
     * the earlier text.
     */
    private HashMap<String, String> markers = new HashMap<>();
    private Bitmap splitMarker = null;
    private Bitmap dividendMarker = null;
    private Bitmap earningMarker = null;
    private Bitmap changeMarker = null;

    /**
     * The default, maximum and minimum number of entries per page. They drive bar width, initial
     * zoom and minimum x scale, and copyPageLimit passes them on to an IndexChart.
     */
    private int chartOnePageDefaultCount = 66;
    private int chartOnePageMaxCount = 500;
    private int chartOnePageMinCount = 20;

    /**
     * A slot width in pixels above which bodies and bar ticks are capped at candleMaxWidth pixels
     * instead of a fixed fraction of the slot.
     */
    private int tabMaxWidth = DensityUtil.dp2px(10);
    private int candleMaxWidth = DensityUtil.dp2px(3);

    public CandleChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Paints and renderers are built here, after the base constructor, so no drawing method
        // can run before they exist.
        initialize(context);
    }

    public void setQuickSwitchIndexTypes(List<? extends IChartIndex> indexTypes) {
        // The list is kept by reference; onSingleTapLeftTopUp reads it each time the picker opens.
        this.indexTypes = indexTypes;
    }

    public void setSimpleEffectView(SimpleEffectView simpleEffectView) {
        this.simpleEffectView = simpleEffectView;
    }

    public void setOnCandleIndexChartCallback(CandleIndexChart.OnCandleIndexChartCallback onCandleIndexChartCallback) {
        this.onCandleIndexChartCallback = onCandleIndexChartCallback;
    }

    public void updateChartType(int type) {
        this.chartType = type;

        // Only HOLLOW strokes rising bodies; every other type fills them. Until the first call,
        // initialize leaves them stroked.
        boolean isBlindMode = type == CANDLE_CHART_TYPE_HOLLOW;
        setColorBlindMode(isBlindMode);
        CandleChart.this.invalidate();
    }

    public void addMarker(String content, long timestamp){
        // The day key comes from the contract's time zone, so contract must be set before this
        // call. The content's first letter (S, D, E or C, in any case) selects the icon; any other
        // letter draws nothing.
        markers.put(TimeUtil.toString(timestamp, "MMM dd, yyyy", contract.getTimeZone()), content);
        invalidate();
    }

    public void clearMarker(){
        // There is no invalidate here, so removed markers stay on screen until the next redraw.
        markers.clear();
    }

    public void updateShowMainIndicators(boolean showMainIndicators, IndexType indexType) {
        this.showMainIndicators = showMainIndicators;
        // The index is switched only when indicators are being turned on and a type is given.
        // Turning them off keeps the current index.
        if (showMainIndicators && indexType != null) {
            renderIndex(indexType);
        }
        // The top padding is 20dp while main indicators show and 5dp otherwise.
        setContentPaddingTop(DensityUtil.dp2px(getContext(), showMainIndicators ? 20f : 5f));
        invalidate();
    }

    @Override
    public boolean isShowMainIndicators() {
        return showMainIndicators;
    }

    private LinearGradient getChartLineShader() {
        // The gradient is chosen by isKLineRise as last set by calcEntriesMinMax. It runs
        // vertically from y 0 to the view height and mirrors beyond that.
        if (isKLineRise) {
            if (chartRiseLineShader == null) {
                chartRiseLineShader = new LinearGradient(0, 0, 0, getHeight(),
                        new int[]{ResourceUtil.getColor(R.color.chart_line_shader_green_start_color), ResourceUtil.getColor(R.color.chart_line_shader_green_end_color)},
                        null, Shader.TileMode.MIRROR);
            }
            return chartRiseLineShader;
        } else {
            if (chartDownLineShader == null) {
                chartDownLineShader = new LinearGradient(0, 0, 0, getHeight(),
                        new int[]{ResourceUtil.getColor(R.color.chart_line_shader_red_start_color), ResourceUtil.getColor(R.color.chart_line_shader_red_end_color)},
                        null, Shader.TileMode.MIRROR);
            }
            return chartDownLineShader;
        }
    }


    public void initialize(Context context) {

        // MA is the starting index until renderIndex or updateShowMainIndicators changes it.
        indexType = IndexType.MA;

        barChartLineWidth = getResources().getDimensionPixelSize(R.dimen.candle_bar_chart_line_width);

        mRiseLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRiseLinePaint.setStyle(Paint.Style.FILL);
        mRiseLinePaint.setColor(riseColor);
        // lineWidth, narrowLineWidth, labelTextSizeLandscape and the mRise/mDecline/mLine paints
        // come from the base class. The paints built here only add styles and colors on top of
        // them.
        mRiseLinePaint.setStrokeWidth(lineWidth);

        mDownLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDownLinePaint.setStyle(Paint.Style.FILL);
        mDownLinePaint.setColor(downColor);
        mDownLinePaint.setStrokeWidth(lineWidth);

        mParamsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mParamsPaint.setStyle(Paint.Style.FILL);
        mParamsPaint.setColor(ChartDataProvider.getInstance().getTextColorPrimary(getContext()));
        mParamsPaint.setStrokeWidth(lineWidth);
        mParamsPaint.setTextSize(labelTextSizeLandscape);
        mParamsPaint.setTextAlign(Paint.Align.LEFT);
        mParamsPaint.setTypeface(ResourceUtil.getRegularTypeface());

        mLatestFlagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLatestFlagPaint.setStyle(Paint.Style.FILL);
        mLatestFlagPaint.setTextSize(Utils.convertDpToPixel(11f));
        mLatestFlagPaint.setTextAlign(Paint.Align.LEFT);
        mLatestFlagPaint.setTypeface(ResourceUtil.getRegularTypeface());

        mMaxMinFlagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMaxMinFlagPaint.setStyle(Paint.Style.FILL);
        mMaxMinFlagPaint.setColor(ResourceUtil.getColor(R.color.chart_color_main_text));
        mMaxMinFlagPaint.setStrokeWidth(lineWidth);
        mMaxMinFlagPaint.setTextSize(Utils.convertDpToPixel(10f));
        mMaxMinFlagPaint.setTextAlign(Paint.Align.LEFT);
        mMaxMinFlagPaint.setTypeface(ResourceUtil.getRegularTypeface());

        mCompanyActionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCompanyActionPaint.setStyle(Paint.Style.FILL);
        mCompanyActionPaint.setColor(ResourceUtil.getColor(R.color.candle_chart_company_action_dot));
        mCompanyActionPaint.setStrokeWidth(DensityUtil.dp2px(0.5f));
        // Draws dashed leader lines of 4px on and 4px off from a price point to its company-action
        // icon.
        mCompanyActionPaint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));

        // Rising candle bodies start in stroke style, as drawn by the HOLLOW type.
        setColorBlindMode(true);
        setStartAtZero(false);
        initPortraitMode();

        // Cleared after initPortraitMode so the chart content starts at the very top of the view.
        mOffsetTop = 0f;

        highlightRenderer = new HighlightRendererCandleChart(this);
        highlightRenderer.setDrawHighlightXLabelEnabled(true);
        highlightRenderer.setDrawHighlightYLabelEnabled(true);
        highlightRenderer.setDrawHighlightInfoEnabled(true);
        // The highlight renderer draws an x label, a y label and an info box;
        // generateHighlightInfoTexts supplies the info box text.
        highlightRenderer.setHighlightTouchOrCurrentY(true);

        yAxisRenderer = new YAxisRendererCandleChart(this);

        // X-axis labels are off. Only the vertical grid lines from drawVerticalGrid mark the time
        // axis.
        xAxisRenderer.setDrawXLabels(false);

        // Hardware acceleration is turned off for this chart class through the base helper.
        setHardwareAccelerated(CandleChart.class, false);
    }

    @Override
    protected void onSetData(int count, boolean forceRefresh) {
        // The wave starts with the rise/fall state as it stands after the base has processed the
        // new data.
        super.onSetData(count, forceRefresh);
        if (simpleEffectView != null) {
            simpleEffectView.beginWave(isKLineRise);
        }
    }

    @Override
    protected void initPortraitMode() {
        super.initPortraitMode();

        // Portrait mode has no borders, 5dp of vertical padding, no bottom offset and a 42dp right
        // offset.
        setBorderPositions(new BarLineChartBase.BorderPosition[]{});
        setContentPaddingTop(DensityUtil.dp2px(getContext(), 5f));
        setContentPaddingBottom(DensityUtil.dp2px(getContext(), 5f));
        setOffsetBottom(0);
        setOffsetRight(DensityUtil.dp2px(42));
    }

    @Override
    protected void initLandScapeMode() {
        super.initLandScapeMode();

        // Y labels go inside the right edge, with top, left and right borders. The right offset
        // set in portrait mode is left as it is.
        getYLabels().setPosition(YLabels.YLabelPosition.RIGHT_INSIDE);
        setContentPaddingTop(DensityUtil.dp2px(getContext(), 20f));
        setContentPaddingBottom(DensityUtil.dp2px(getContext(), 10f));
        setBorderPositions(new BarLineChartBase.BorderPosition[]{
                BarLineChartBase.BorderPosition.TOP,
                BarLineChartBase.BorderPosition.LEFT,
                BarLineChartBase.BorderPosition.RIGHT
        });

        setOffsetBottom(0);
    }


    /**
     * Opens the indicator picker below the view's top edge. Without setQuickSwitchIndexTypes the
     * picker lists no index types.
     */
    @Override
    public void onSingleTapLeftTopUp(MotionEvent e) {
        super.onSingleTapLeftTopUp(e);
        int[] location = new int[2];
        // Only the view's on-screen y is used. The picker opens 15dp from the screen's left edge
        // and 30dp below the view's top.
        this.getLocationOnScreen(location);
        List indexList = new ArrayList<>();

        // The null check in the condition lets a missing list produce an empty picker instead of
        // throwing.
        for (int i = 0; indexTypes != null && i < indexTypes.size(); i++) {
            indexList.add(indexTypes.get(i).getIndexType());
        }
        ChartIndexTypeWindow chartIndexTypeWindow = new ChartIndexTypeWindow(this.getContext(), indexList,
                new ChartIndexTypeWindow.OnChartIndexTypeWindowCallback() {
                    @Override
                    public void switchIndex(IndexType indexType) {
                        // Picking an index goes through renderIndex, so the listener is notified
                        // and the chart redraws.
                        renderIndex(indexType);
                    }

                    @Override
                    public void clickSetting() {
                        onCandleIndexChartCallback.clickIndexSetting();
                    }
                });
        chartIndexTypeWindow.showAtLocation(this, Gravity.TOP | Gravity.LEFT, DensityUtil.dp2px(15), location[1] + DensityUtil.dp2px(30));
    }


    /**
     * Only the rise paint changes style. Falling bodies keep whatever style mDeclinePaint already
     * has.
     */
    private void setColorBlindMode(boolean enabled) {
        if (enabled) {
            mRisePaint.setStyle(Paint.Style.STROKE);
        } else {
            mRisePaint.setStyle(Paint.Style.FILL);
        }
    }


    @Override
    protected void drawVerticalGrid() {
        // Skips drawing when the grid is off or there is no current data. The yearK period falls
        // back to the base grid.
        if (!mDrawVerticalGrid || mCurrentData == null) {
            return;
        }
        float[] position = new float[2];
        Rect rect = new Rect();
        float distance = 0;
        float distanceCompare = 0;
        CandleData data = getData();
        if (data.getPeriod() == ChartPeriod.yearK) {
            super.drawVerticalGrid();
            return;
        }
        Pair<Integer, Integer> boundary = getIndexBoundary();
        // Iterates the labelled x values within the visible index boundary as (x index, label)
        // pairs.
        Iterator<Pair<Integer, String>> xValuesIt = data.iterator(boundary.first, boundary.second);
        while (xValuesIt.hasNext()) {
            Pair<Integer, String> pair = xValuesIt.next();

            position[0] = pair.first;

            if (mXLabels.isCenterLabelsEnabled()) {
                position[0] += 0.5f;
            }

            // The point is transformed in place, so position[0] becomes a pixel x.
            transformPointArray(position);
            // rect holds the text bounds of the last label that got a line, or is empty before the
            // first one.
            distance = position[0] - rect.left;

            // A line is drawn only when the pixels since the last drawn line reach that label's
            // width plus the margin. This thins out crowded labels. For example, with a 40px label
            // and a 10px margin the next line needs a gap of at least 50px. The first pair always
            // passes because distanceCompare starts at 0.
            if (distance - distanceCompare >= rect.width() || distanceCompare == 0) {
                String label = pair.second;
                Paint labelPaint = getXLabelPaint();
                labelPaint.getTextBounds(label, 0, label.length(), rect);
                rect.right += getXlabelMargin();
                // Lines outside the content area horizontally are not drawn, but they still count
                // as the last drawn position for spacing.
                if (position[0] >= mOffsetLeft && position[0] <= getWidth() - mOffsetRight) {
                    mDrawCanvas.drawLine(position[0], mOffsetTop, position[0], getHeight() - mOffsetBottom, mGridPaint);
                }
                distanceCompare = distance;
            }
        }

    }

    @Override
    public int getXlabelMargin() {
        return isLandscapeMode() ? xlabelMarginLandscape : xlableMarginPortrait;
    }

    @Override
    protected Pair<Double, Double> calcIndexMinMax() {
        CandleData data = getData();
        List<CandleEntry> entries = data.getEntries();
        Pair<Integer, Integer> boundary = getIndexBoundary();
        int startIndex = boundary.first;
        int endIndex = boundary.second;
        //当前屏幕显示的数据点子的每个指标（如MA,OBV等） 最大值最小值
        double maxYValue = 0;
        double minYValue = Float.MAX_VALUE;
        Iterator calResults = Calculator.getInstance().calculateWithCode(data.getContract().getSymbol(), indexType, entries).iterator();

        while (calResults.hasNext()) {
            ResultEntry calResult = (ResultEntry) calResults.next();
            float[] result = calResult.getObject();
            for (int j = 0; j < result.length; j++) {
                if (j >= startIndex && j <= endIndex && !Float.isNaN(result[j])) {
                    maxYValue = Math.max(result[j], maxYValue);
                    minYValue = Math.min(result[j], minYValue);
                }
            }
        }
        return new Pair<>(minYValue, maxYValue);
    }

    @Override
    protected void calcEntriesMinMax(Pair<Double, Double> indexMinMax, boolean refreshHighlight) {
        Pair<Integer, Integer> boundary = getIndexBoundary();
        int startIndex = boundary.first;
        int endIndex = boundary.second;
        List<CandleEntry> entries = ((CandleData) getData()).getEntries();
        int visibleMaxIndex = 0,visibleMinIndex = 0;
        int rightMostXIndex =0;
        float rightMostYValue = 0;
        float minYValue =  Float.MAX_VALUE;
        float maxYValue = 0;
        int firstXIndex = -1;
        for (CandleEntry entry: entries){
            int xIndex = entry.getXIndex();
            if (xIndex >= startIndex && xIndex <= endIndex) {
                // Line and mountain charts use close prices for min/max, while bar and candle
                // charts use high and low. The strict comparisons keep the first x index found
                // when values tie.
                if (chartType == CANDLE_CHART_TYPE_MOUNTAIN || chartType == CANDLE_CHART_TYPE_LINE){
                    if (maxYValue < entry.close) {
                        visibleMaxIndex = xIndex;
                        maxYValue = entry.close;
                    }
                    if (minYValue > entry.close) {      //只要碰到比minYValue小的，都记录下来
                        visibleMinIndex = xIndex;
                        minYValue = entry.close;
                    }
                }
                else {
                    if (maxYValue < entry.high) {
                        visibleMaxIndex = xIndex;
                        maxYValue = entry.high;
                    }
                    if (minYValue > entry.low) {
                        visibleMinIndex = xIndex;
                        minYValue = entry.low;
                    }
                }

                // The rightmost visible entry supplies the latest-price tag and, for bar and
                // candle charts, isKLineRise from its own rise flag.
                if (xIndex > rightMostXIndex) {
                    rightMostXIndex = xIndex;
                    rightMostYValue = entry.close;
                    isKLineRise = entry.isRise();
                }
                if (firstXIndex == -1 || xIndex < firstXIndex) {
                    firstXIndex = xIndex;
                    firstEntryClose = entry.close;
                }
            }

        }

        // Stores slot centers (x + 0.5) so the arrows point at the middle of each bar.
        updateVisibleDataMinMax(visibleMinIndex + 0.5f, visibleMaxIndex + 0.5f, minYValue, maxYValue);
        visibleDataLatestPosition[0] = rightMostXIndex + 0.5f;
        visibleDataLatestPosition[1] = rightMostYValue;
        if (chartType == CANDLE_CHART_TYPE_MOUNTAIN || chartType == CANDLE_CHART_TYPE_LINE){
            // Line and mountain charts override isKLineRise: the window counts as rising when the
            // last close is at least the first close. For example, a first close of 10 and a last
            // close of 12 is rising; a last close of 9.5 is falling.
            isKLineRise = rightMostYValue >= firstEntryClose;
        }
        if (simpleEffectView != null) {
            simpleEffectView.updateWaveColor(isKLineRise);
        }
        // The y range covers both prices and indicators. For example, prices from 10 to 20 and an
        // index from 8 to 19 give 8 to 20, and the padding 12 * 0.05 / 2 = 0.3 yields 7.7 to 20.3.
        float minYRange = (float) Math.min(indexMinMax.first, minYValue);
        float maxYRange = (float) Math.max(indexMinMax.second, maxYValue);

        float padding = (maxYRange - minYRange) * MAX_ZOOM / 2;
        updateYChartMinMax(minYRange - padding, maxYRange + padding);
        updateDeltaX();
    }

    @Override
    protected void prepareYLabels() {
        float min = getYChartMin();
        float max = getYChartMax();

        getYLabels().setLabelCount(6);
        // Labels are built from a minimum clamped at 0, so padding below zero (for example -0.3)
        // shows no negative labels. There are six labels.
        prepareYLabelsByMinMax(Math.max(min, 0), max);
        prepareYLabelDecimals();
    }

    @Override
    protected void drawStockData() {
        // A chartType outside the five constants draws nothing.
        switch (chartType) {
            case CANDLE_CHART_TYPE_LINE:
            case CANDLE_CHART_TYPE_MOUNTAIN:
                drawMoutainChart();
                break;
            case CANDLE_CHART_TYPE_BAR:
                drawBarChart();
                break;
            case CANDLE_CHART_TYPE_HOLLOW:
            case CANDLE_CHART_TYPE_CANDLE:
                drawHollowChart();
                break;
        }
    }

    /**
     * Draws close-to-close segments from the previous slot's center to this slot's center, packing
     * 4 floats per slot into one array. Slots with no segment stay at 0 and become the transformed
     * origin; drawChartLineShadow skips those. Entries with negative volume are left out, along
     * with their company-action icons.
     */
    private void drawMoutainChart() {
        Pair<Integer, Integer> boundary = getIndexBoundary();
        int startIndex = boundary.first;
        int endIndex = boundary.second;
        CandleData data = getData();
        List<CandleEntry> entries = data.getEntries();
        int pointCount = (endIndex - startIndex + 1) * 4;
        float[] linePoints = new float[pointCount];
        int firstIndex = -1;
        for (int i = 0; i < entries.size(); i++) {
            CandleEntry entry = entries.get(i);
            int xIndex = entry.getXIndex();
            if (xIndex < startIndex || xIndex > endIndex) {
                continue;
            }
            if (entry.getVolume() < 0) { //交易所无数据 会画成一条线
                continue;
            }
            firstIndex = firstIndex == -1 ? xIndex : firstIndex;
            // The slot offset is computed from the list position i. The guards below keep the
            // first entry and negative offsets out of the array.
            int itemIndex = (i - startIndex) * 4;
            if (i > 0 && itemIndex >= 0) { //上一组数据 到本组数据的开始
                CandleEntry prevEntry = entries.get(i - 1);

                linePoints[itemIndex++] = xIndex - 0.5f;
                linePoints[itemIndex++] = prevEntry.close;
                linePoints[itemIndex++] = xIndex + 0.5f;
                linePoints[itemIndex++] = entry.close;
            }

            //绘制分红拆股小圆点
            float[] pointFloat = new float[]{xIndex + 0.5f, entry.close};
            transformPointArray(pointFloat);
            // On the line, the close pixel serves as both the top and bottom y, so
            // drawCompanyAction decides above/below from the view half.
            drawCompanyAction(data.getPeriod(), entry.getTime(), pointFloat[0], pointFloat[1], pointFloat[1], mCompanyActionPaint);

        }

        transformPointArray(linePoints);

        // The whole line takes one color, from isKLineRise as computed for the visible window.
        if (isKLineRise) {
            mLinePaint.setColor(riseColor);
        } else {
            mLinePaint.setColor(downColor);
        }
        mLinePaint.setStrokeWidth(lineWidth);
        // Passes every float in the array, drawing all slots, including the unfilled ones.
        mDrawCanvas.drawLines(linePoints, 0, pointCount - 0, mLinePaint);

        // Only MOUNTAIN gets the gradient fill; LINE stops at the stroke. This path draws no
        // min/max flags.
        if (chartType == CANDLE_CHART_TYPE_MOUNTAIN) {
            drawChartLineShadow(linePoints);
        }


        if (showMainIndicators) {
            drawCodeIndex(startIndex, endIndex, entries);
        }
    }

    /**
     * Draws a candle for each visible entry with non-negative volume: a body from open to close,
     * with wicks up to the high and down to the low. A rising entry uses mRisePaint, which is
     * stroked (hollow) in HOLLOW mode.
     */
    private void drawHollowChart() {
        Pair<Integer, Integer> boundary = getIndexBoundary();
        int startIndex = boundary.first;
        int endIndex = boundary.second;
        CandleData data = getData();
        List<CandleEntry> entries = data.getEntries();

        RectF rectF = new RectF();
        float[] linePoints = new float[4];
        int firstIndex = -1;

        for (int i = 0; i < entries.size(); i++) {

            CandleEntry entry = entries.get(i);
            int xIndex = entry.getXIndex();
            if (xIndex < startIndex || xIndex > endIndex) {
                continue;
            }
            if (entry.getVolume() < 0) {
                continue;
            }
            firstIndex = firstIndex == -1 ? xIndex : firstIndex;
            // draw the body
            rectF.set(xIndex + barSpace / 2f, entry.close > entry.open ? entry.close : entry.open,
                    xIndex + 1f - barSpace / 2f,
                    entry.close < entry.open ? entry.close : entry.open);

            transformRect(rectF);

            //上部影线上的点
            linePoints[0] = xIndex + 0.5f;
            linePoints[1] = entry.high;
            //下部影线上的点
            linePoints[2] = xIndex + 0.5f;
            linePoints[3] = entry.low;
            transformPointArray(linePoints);

            Paint paint;
            Paint paintLine;
            if (!entry.isRise()) {
                paint = mDeclinePaint;
                paintLine = mDownLinePaint;
            } else {
                paint = mRisePaint;
                paintLine = mRiseLinePaint;
            }


            // Wicks use narrowLineWidth. They run from the body edges in pixels out to the high
            // and low pixels, so they never overlap the body.
            paintLine.setStrokeWidth(narrowLineWidth);
            mDrawCanvas.drawLine(linePoints[0], rectF.top, linePoints[0], linePoints[1], paintLine);
            mDrawCanvas.drawLine(linePoints[0], rectF.bottom, linePoints[0], linePoints[3], paintLine);

            // 不足1px的空间 使用直线代替
            if (Math.abs(rectF.top - rectF.bottom) <= 1) {
                mDrawCanvas.drawLine(rectF.left, rectF.top, rectF.right, rectF.top, paint);
            } else {
                mDrawCanvas.drawRect(rectF, paint);
            }

            //绘制分红拆股小圆点 linePoints[0]是x linePoint[1]是high linePoint[3]是low
            drawCompanyAction(data.getPeriod(), entry.getTime(), linePoints[0], linePoints[1], linePoints[3], mCompanyActionPaint);
        }

        // The flags read visibleDataMaxMinPosition from the latest calcEntriesMinMax, after all
        // candles are drawn, so they sit on top of them.
        drawMinMaxFlag();
        if (showMainIndicators) {
            drawCodeIndex(startIndex, endIndex, entries);
        }
    }

    /**
     * Draws OHLC bars: a vertical high-low line at the slot center, an open tick to its left and a
     * close tick to its right. The color comes from each entry's rise flag.
     */
    private void drawBarChart() {
        Pair<Integer, Integer> boundary = getIndexBoundary();
        int startIndex = boundary.first;
        int endIndex = boundary.second;
        CandleData data = getData();
        List<CandleEntry> entries = data.getEntries();

        float[] linePointTopToBottom = new float[4];
        float[] linePointLeftToRight = new float[4];
        float[] linePointRightToLeft = new float[4];
        int firstIndex = -1;

        for (int i = 0; i < entries.size(); i++) {
            CandleEntry entry = entries.get(i);
            int xIndex = entry.getXIndex();
            if (xIndex < startIndex || xIndex > endIndex) {
                continue;
            }
            if (entry.getVolume() < 0) {
                continue;
            }
            firstIndex = firstIndex == -1 ? xIndex : firstIndex;
            // draw the body
            float barWidth = caculateBarLineWidth();
            //上下
            linePointTopToBottom[0] = xIndex + 0.5f;
            linePointTopToBottom[1] = entry.high;
            linePointTopToBottom[2] = xIndex + 0.5f;
            linePointTopToBottom[3] = entry.low;
            transformPointArray(linePointTopToBottom);

            //左右
            linePointLeftToRight[0] = xIndex + 0.5f - barWidth;
            linePointLeftToRight[1] = entry.open;
            linePointLeftToRight[2] = xIndex + 0.5f;
            linePointLeftToRight[3] = entry.open;

            transformPointArray(linePointLeftToRight);

            //右左
            linePointRightToLeft[0] = barWidth + xIndex + 0.5f;
            linePointRightToLeft[1] = entry.close;
            linePointRightToLeft[2] = xIndex + 0.5f;
            linePointRightToLeft[3] = entry.close;

            transformPointArray(linePointRightToLeft);

            Paint paint;
            if (!entry.isRise()) {
                paint = mDownLinePaint;
            } else {
                paint = mRiseLinePaint;
            }
            paint.setStrokeWidth(lineWidth);
            mDrawCanvas.drawLine(linePointTopToBottom[0], linePointTopToBottom[1], linePointTopToBottom[0], linePointTopToBottom[3], paint);

            mDrawCanvas.drawLine(linePointLeftToRight[0], linePointLeftToRight[1], linePointLeftToRight[2], linePointLeftToRight[3], paint);
            mDrawCanvas.drawLine(linePointRightToLeft[0], linePointRightToLeft[1], linePointRightToLeft[2], linePointRightToLeft[3], paint);

            //绘制分红拆股小圆点
            drawCompanyAction(data.getPeriod(), entry.getTime(), linePointTopToBottom[0], linePointTopToBottom[1], linePointTopToBottom[3], mCompanyActionPaint);
        }
        drawMinMaxFlag();
        if (showMainIndicators) {
            drawCodeIndex(startIndex, endIndex, entries);
        }
    }

    /**
     * Outlines the transformed line points, then closes down to the content bottom, and fills with
     * the rise or fall gradient. Points equal to the transformed origin, left by unfilled slots, are
     * left out.
     */
    private void drawChartLineShadow(float[] linePoints) {
        int startIndex = 0;
        float[] origin = new float[]{0f, 0f};
        transformPointArray(origin);
        float lastX = 0;
        float firstX = 0;
        float bottom = mContentRect.bottom;
        Path chartShadow = new Path();
        // Each pair of floats is one point. Segment ends repeat as the next segment's start, which
        // adds zero-length edges to the path without changing its shape.
        for (int i = startIndex; i < linePoints.length; i += 2) {
            if (linePoints[i] == origin[0] && linePoints[i + 1] == origin[1]) {
                continue;
            }
            // firstX stays 0 until the first kept point, which opens the path with moveTo.
            if (firstX == 0) {
                chartShadow.moveTo(linePoints[i], linePoints[i + 1]);
                firstX = linePoints[i];
            } else {
                chartShadow.lineTo(linePoints[i], linePoints[i + 1]);
            }
            lastX = linePoints[i];
        }
        // The shape closes straight down from the last point to the content bottom, then back
        // along the bottom to the first point's x.
        chartShadow.lineTo(lastX, bottom);
        chartShadow.lineTo(firstX, bottom);
        chartShadow.close();
        // mRenderPaint keeps this shader after the call.
        mRenderPaint.setShader(getChartLineShader());
        mDrawCanvas.drawPath(chartShadow, mRenderPaint);
    }

    private void drawCompanyAction(ChartPeriod period, long time, float x, float maxY, float minY, Paint paint) {
       // Only the dayK period shows company actions; every other period returns at once.
       if (period == ChartPeriod.dayK) {
           String actionName = markers.get(TimeUtil.toString(time, "MMM dd, yyyy", contract.getTimeZone()));
           if (actionName == null) {
               return;
           }
           Bitmap bitmap = getCompanyActionMarker(actionName);
           if (bitmap != null) {
               boolean drawAbove;
               // When top and bottom are the same pixel, as on the line chart, the icon goes above
               // for points in the lower half of the content height. Otherwise it goes to the side
               // with more free space: above when the high is further from the content top than
               // the low is from the content bottom.
               if (maxY == minY) {
                   drawAbove = maxY > getContentRect().height() / 2;
               } else {
                   drawAbove = Math.abs(getContentRect().top - maxY) > Math.abs(getContentRect().bottom - minY);
               }
               if (drawAbove) {
                   // The icon sits 30dp from the price, shifted 6.5dp left of x, with a dashed
                   // leader line drawn back to the price.
                   float minusY = maxY - DensityUtil.dp2px(30);
                   mDrawCanvas.drawBitmap(bitmap, x - Utils.convertDpToPixel(6.5f), minusY - bitmap.getHeight(), paint);
                   mDrawCanvas.drawLine(x, maxY, x, minusY, paint);
               } else {
                   float plusY = minY + DensityUtil.dp2px(30);
                   mDrawCanvas.drawBitmap(bitmap, x - Utils.convertDpToPixel(6.5f), plusY, paint);
                   mDrawCanvas.drawLine(x, minY, x, plusY, paint);
               }
               // Sets the base class's hasDash flag whenever an icon is drawn.
               hasDash = true;
           }

       }
    }

    /**
     * Maps the action text's first letter, uppercased, to an icon: S, D, E or C. Each bitmap is
     * loaded once and cached in its field. Empty text or any other letter returns null, so no icon
     * is drawn.
     */
    private Bitmap getCompanyActionMarker(String actionName) {
         if (TextUtils.isEmpty(actionName)) return null;
         switch (actionName.substring(0, 1).toUpperCase()) {
             case "S":
                if (splitMarker == null) {
                    splitMarker = ResourceUtil.getBitmap(R.mipmap.ic_advanced_chart_action_s);
                }
                return splitMarker;
             case "D":
                 if (dividendMarker == null) {
                     dividendMarker = ResourceUtil.getBitmap(R.mipmap.ic_advanced_chart_action_d);
                 }
                 return dividendMarker;
             case "E":
                 if (earningMarker == null) {
                     earningMarker = ResourceUtil.getBitmap(R.mipmap.ic_advanced_chart_action_e);
                 }
                 return earningMarker;
             case "C":
                 if (changeMarker == null) {
                     changeMarker = ResourceUtil.getBitmap(R.mipmap.ic_advanced_chart_action_c);
                 }
                 return changeMarker;
         }
         return null;
    }



    /**
     * Draws the min and max leader lines and price labels on the side facing the view center. A
     * point right of the center gets its arrow and text to the left, and a point left of the
     * center gets them to the right.
     */
    private void drawMinMaxFlag() {
        int middle = (int) (getMeasuredWidth() * 0.5);
        String lastStrForMin ;
        String lastStrForMax ;
        // The prices are formatted before the transform below, which overwrites the array in place
        // with pixels. So calcEntriesMinMax must refill it before each call.
        lastStrForMin = contract.formatPrice(visibleDataMaxMinPosition[1]);
        lastStrForMax = contract.formatPrice(visibleDataMaxMinPosition[3]);
        transformPointArray(visibleDataMaxMinPosition);

        //画线和圆
        if (visibleDataMaxMinPosition[0] > middle) {
            drawRightArrow(visibleDataMaxMinPosition[0], visibleDataMaxMinPosition[1] + 0f, mDrawCanvas);
            // The text baseline sits 10px below the point.
            drawMinMaxValueLeft(lastStrForMin, visibleDataMaxMinPosition[0], visibleDataMaxMinPosition[1] + 10);
        } else {
            drawLeftArrow(visibleDataMaxMinPosition[0], visibleDataMaxMinPosition[1] + 0f, mDrawCanvas);
            drawMinMaxValueRight(lastStrForMin, visibleDataMaxMinPosition[0], visibleDataMaxMinPosition[1] + 10);
        }

        //当所有y值堆在一个地方，只画最小值
        if (visibleDataMaxMinPosition[1] == visibleDataMaxMinPosition[3] && visibleDataMaxMinPosition[0] == visibleDataMaxMinPosition[2]) {
            return;
        }


        //画线和圆
        if (visibleDataMaxMinPosition[2] > middle) {
            drawRightArrow(visibleDataMaxMinPosition[2], visibleDataMaxMinPosition[3] - 0f, mDrawCanvas);
            drawMinMaxValueLeft(lastStrForMax, visibleDataMaxMinPosition[2], visibleDataMaxMinPosition[3] + 10);
        } else {
            drawLeftArrow(visibleDataMaxMinPosition[2], visibleDataMaxMinPosition[3] - 0f, mDrawCanvas);
            drawMinMaxValueRight(lastStrForMax, visibleDataMaxMinPosition[2], visibleDataMaxMinPosition[3] + 10);
        }
    }


    /**
     * StartY holds the pixel x of the point. The text ends 15px past the arrow: for a 40px-wide
     * label at x 500 it starts at 500 - 30 - 15 - 40 = 415.
     */
    private void drawMinMaxValueLeft(String str,  float StartY,float y) {
        float textWidth = 1.0f * mMaxMinFlagPaint.measureText(str, 0, str.length());
        mDrawCanvas.drawText(str, StartY - ARROW_WIDTH - 15f - textWidth, y, mMaxMinFlagPaint);
    }


    private void drawMinMaxValueRight(String str,  float startY,float y) {
        // The text starts ARROW_WIDTH + 15 = 45px right of the point.
        mDrawCanvas.drawText(str,  startY + ARROW_WIDTH + 15f, y, mMaxMinFlagPaint);
    }



    private void drawRightArrow(float startX, float startY, Canvas canvas) {
        mLinePaint.setStrokeWidth(narrowLineWidth);
        // The line runs ARROW_WIDTH pixels to the left of the point, for example from 500 to 470.
        drawArrow(startX, startY, canvas, startX - ARROW_WIDTH, mLinePaint, startX - ARROW_HEIGHT);
    }


    private void drawLeftArrow(float startX, float startY, Canvas canvas) {
        mLinePaint.setStrokeWidth(narrowLineWidth);
        drawArrow(startX, startY, canvas, startX + ARROW_WIDTH, mLinePaint, startX + ARROW_HEIGHT);
    }

    /**
     * Draws a horizontal line from x to toX with a 1dp dot at toX, in the main text color. It
     * restores the paint's previous color afterwards, because the same mLinePaint also strokes the
     * price line.
     */
    private void drawArrow(float x, float y, Canvas canvas, float toX, Paint linePaint, float inertia) {
        int color = linePaint.getColor();
        linePaint.setColor(ResourceUtil.getColor(R.color.chart_color_main_text));
        //画线 当点在右时（即线向左画）minus  否则plus
        canvas.drawLine(x, y, toX, y, linePaint);
        //尾部小圆点
        canvas.drawCircle(toX, y,
                DensityUtil.dp2px(1),
                linePaint);
        linePaint.setColor(color);
    }





    /**
     * The parameter order (minX, maxX, minValue, maxValue) differs from the array layout [minX,
     * minValue, maxX, maxValue].
     */
    private void updateVisibleDataMinMax(float minVisibleXValue, float maxVisibleXValue, float minVisibleValue, float maxVisibleValue) {
        visibleDataMaxMinPosition[0] = minVisibleXValue;
        visibleDataMaxMinPosition[1] = minVisibleValue;
        visibleDataMaxMinPosition[2] = maxVisibleXValue;
        visibleDataMaxMinPosition[3] = maxVisibleValue;
    }


    @Override
    protected void limitTransAndScale() {
        if (mContentRect == null) return;
        mMatrixTouch.getValues(vals);
        float curTransX = vals[Matrix.MTRANS_X];
        float curScaleX = vals[Matrix.MSCALE_X];
        float curTransY = vals[Matrix.MTRANS_Y];
        float curScaleY = vals[Matrix.MSCALE_Y];

        if(DEBUG) Timber.i("curTransX: " + curTransX + ", curScaleX: " + curScaleX);
        if(DEBUG) Timber.i("curTransY: " + curTransY + ", curScaleY: " + curScaleY);

        mScaleX = Math.max(getMinScaleX(), Math.min(getMaxScaleX(), curScaleX));
        mScaleY = Math.max(getMinScaleY(), Math.min(getMaxScaleY(), curScaleY));

        mMatrixConcat.getValues(valsVal2Px);

        float minTransX = getMinTransX();
        // In portrait mode, after a touch, at the left limit and with a negative limit, the limit
        // is pushed 40px further. This allows a short overscroll past the oldest data.
        if (hasTouched && !isLandscapeMode() && curTransX <= minTransX && minTransX < 0) {
            minTransX = minTransX - 40;
        }
        float maxTransY = getMaxTransY();
        float minTransY = getMinTransY();
        float newTransY = Math.max(Math.min(curTransY, maxTransY), minTransY);

        float newTransX;

        // Inside the elastic region the translation is only bounded, up to getElasticDistance past
        // elasticBeginX, without snapping.
        if (elasticBeginXRecorded && curTransX > elasticBeginX) {
            newTransX = Math.max(curTransX, minTransX);
            newTransX = Math.min(newTransX, elasticBeginX + getElasticDistance());
        } else {

            if (vals[0] == dxStep) {
                mScaleX = getDeltaX() / (getDeltaX() / mScaleX);
            } else if (dxStep != 0) {
                dxRemain /= dxStep;
                dxRemain *= vals[Matrix.MSCALE_X];
            }

            newTransX = Math.max(curTransX + dxRemain, minTransX);
            newTransX = Math.min(newTransX, getMaxTransX());

            // stepping
            float rawDx = newTransX - minTransX;
            // delta is the pixel width of one x unit, which is one data slot.
            float delta = valsVal2Px[Matrix.MSCALE_X];
            int mode = Math.round(rawDx / delta);

            // The offset from minTransX is rounded to a whole number of slots. For example, with
            // minTransX -1000, delta 12 and a raw offset of 130: mode = round(10.83) = 11,
            // newTransX = -868 and dxRemain = 130 - 132 = -2, which is added back on the next
            // pass.
            newTransX = minTransX + mode * delta;

            dxStep = vals[Matrix.MSCALE_X];
            dxRemain = rawDx + minTransX - newTransX;

        }

        if (DEBUG) Timber.i("scale-X: " + mScaleX + ", minTransX: " + minTransX + ", newTransX: " + newTransX);
        if (DEBUG) Timber.i("scale-Y: " + mScaleY + ", maxTransY: " + maxTransY + ", newTransY: " + newTransY);

        vals[Matrix.MTRANS_X] = newTransX;
        vals[Matrix.MSCALE_X] = mScaleX;
        vals[Matrix.MTRANS_Y] = newTransY;
        vals[Matrix.MSCALE_Y] = mScaleY;
        // The clamped values are written back into the touch matrix, so the base class uses them
        // for the next transform.
        mMatrixTouch.setValues(vals);

    }

    @Override
    protected float getElasticDistance() {
        // Caps the elastic overscroll in limitTransAndScale at 80dp past elasticBeginX.
        return DensityUtil.dp2px(80);
    }

    @Override
    protected float getElasticLoadMoreDistance() {
        return DensityUtil.dp2px(10);
    }

    @Override
    protected float getAutoElasticDistance() {
        return DensityUtil.dp2px(30);
    }

    @Override
    protected void drawAdditional() {
        super.drawAdditional();
        float offsetTextGap = DensityUtil.dp2px(1);
        float offsetTextPadding = DensityUtil.dp2px(2);

        // Formatted before the transform, which turns visibleDataLatestPosition into pixels in
        // place. So it holds pixels until calcEntriesMinMax refills it.
        String lastStr = FormatUtil.formatPrice(visibleDataLatestPosition[1], contract.isHk()) ;
        transformPointArray(visibleDataLatestPosition);
        Paint paint = mLatestFlagPaint;
        paint.getTextBounds(lastStr, 0, lastStr.length(), rect);
        paint.setColor(isKLineRise ? riseColor : downColor);
        // The box sits 1dp right of the content edge and is padded by 2dp around the text bounds.
        // Half the text height uses integer division, so 11px gives 5.
        mDrawCanvas.drawRect(getContentRect().right + offsetTextGap, visibleDataLatestPosition[1] - (rect.height() / 2) - offsetTextPadding, getContentRect().right + offsetTextGap + rect.width() + offsetTextPadding * 2, visibleDataLatestPosition[1] + (rect.height() / 2) + offsetTextPadding, paint);
        paint.setColor(ChartDataProvider.getInstance().getChartBgColor(getContext()));
        // The CENTER alignment stays on mLatestFlagPaint after this call.
        paint.setTextAlign(Paint.Align.CENTER);
        mDrawCanvas.drawText(lastStr, (float) (getContentRect().right + offsetTextGap + offsetTextPadding + (rect.width() / 2)),
               visibleDataLatestPosition[1]  + (rect.height() / 2), paint);
    }


    /**
     * 切换指标
     */
    protected void renderIndex(IndexType indexType) {
        // Sets the index, then notifies the listener, then redraws, so the listener sees the new
        // type before the next draw.
        this.indexType = indexType;
        callOnIndexChanged();
        invalidate();
    }

    public void setOnIndexChangeListener(BaseStockChart.onIndexChangeListener listener) {
        this.onIndexChangeListener = listener;
    }

    private void callOnIndexChanged(){
        if(this.onIndexChangeListener != null){
            this.onIndexChangeListener.onIndexChanged(indexType);
        }
    }

    @Override
    public IndexType getIndexType() {
        return this.indexType;
    }

    @Override
    public LinkedHashMap<String, Pair<String, Integer>> generateHighlightInfoTexts(int xIndex) {

        LinkedHashMap<String, Pair<String, Integer>> highlightInfoTexts = new LinkedHashMap<>();
        CandleEntry rightEntry = (CandleEntry) getEntry(xIndex);
        CandleEntry leftEntry = (CandleEntry) getEntry(xIndex - 1);

        if (rightEntry == null) {
            return highlightInfoTexts;
        }
        if (chartType != CANDLE_CHART_TYPE_MOUNTAIN && chartType != CANDLE_CHART_TYPE_LINE){
            // Bar and candle charts vibrate per highlighted x index; line charts stay silent.
            VibratorUtil.INSTANCE.vibrateForHighlight(xIndex);
        }
        //获取颜色
        int color = riseColor;
        int closeColor = color;
        int openColor = color;
        int highColor = color;
        int lowColor = color;
        // Each price is colored by comparison with the previous entry's close; with no previous
        // entry every color stays the rise color.
        if (leftEntry != null) {
            openColor = rightEntry.open >= leftEntry.close ? riseColor : downColor;
            closeColor = rightEntry.close >= leftEntry.close ? riseColor : downColor;
            highColor = rightEntry.high >= leftEntry.close ? riseColor : downColor;
            lowColor = rightEntry.low >= leftEntry.close ? riseColor : downColor;
        }

        // Decimal places for the change come from the price accuracy at the high.
        int accuracy= contract.getPriceAccuracy(rightEntry.high);
        //这里的几个数据，用来画highlightMarker里面的数值
        String high = contract.formatPrice(rightEntry.high);
        String low = contract.formatPrice(rightEntry.low);
        String open = contract.formatPrice(rightEntry.open);
        String close = contract.formatPrice(rightEntry.close);
        // Going through String.valueOf turns the float into the double it prints as, so 1.1f
        // becomes 1.1 rather than 1.100000023841858. That keeps the change and ratio free of float
        // widening noise.
        Double efficient = Double.valueOf(String.valueOf(rightEntry.close));
        if (chartType == CANDLE_CHART_TYPE_MOUNTAIN || chartType == CANDLE_CHART_TYPE_LINE){
            closeColor = efficient >= Double.valueOf(String.valueOf(firstEntryClose)) ? riseColor : downColor;
            highlightInfoTexts.put("CLOSE", new Pair<>(close, closeColor));
            highlightInfoTexts.put("CHG_RATIO", new Pair<>(NumberUtil.calcRatioString(efficient, Double.valueOf(String.valueOf(firstEntryClose))), closeColor));
            highlightInfoTexts.put("CHG", new Pair<>(NumberUtil.doubleToSignedString(efficient - firstEntryClose, accuracy), closeColor));

        }
        else {
            highlightInfoTexts.put("HIGH", new Pair<>(high, highColor));
            highlightInfoTexts.put("LOW", new Pair<>(low, lowColor));
            highlightInfoTexts.put("OPEN", new Pair<>(open, openColor));
            highlightInfoTexts.put("CLOSE", new Pair<>(close, closeColor));
            if (leftEntry != null){
                Double left = Double.valueOf(String.valueOf(leftEntry.close));
                highlightInfoTexts.put("CHG_RATIO", new Pair<>(NumberUtil.calcRatioString(efficient, left), closeColor));
                highlightInfoTexts.put("CHG", new Pair<>(NumberUtil.doubleToSignedString(efficient - left, accuracy), closeColor));
            }
        }

        // 负成交量按0显示
        long volume = rightEntry.getVolume();
        // Negative volume shows as 0; the volume shares the close color.
        volume = volume < 0 ? 0 : volume;
        highlightInfoTexts.put("VOLUME", new Pair<>(NumberUtil.formatVolume(volume), closeColor));
        return highlightInfoTexts;
    }

    @Override
    protected void onChartMoveToLeftMost() {
        super.onChartMoveToLeftMost();
        // Only the first arrival at the left edge requests history. The flag stays set, even when
        // onLoadHistoryData returns early, until notifyDataSetChanged clears it.
        if (!loadingHistoryData) {
            loadingHistoryData = true;
            onLoadHistoryData();
        }
    }

    private void onLoadHistoryData() {
        if (getData() == null) {
            return;
        }
        if (onLoadHistoryDataListener != null) {
            onLoadHistoryDataListener.onLoadHistory(getData());
        }
    }

    public void setOnLoadHistoryDataListener(OnLoadHistoryDataListener onLoadHistoryDataListener) {
        this.onLoadHistoryDataListener = onLoadHistoryDataListener;
    }

    public interface OnLoadHistoryDataListener {
        void onLoadHistory(CandleData data);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // Cleared after the base refresh, so the next left-edge arrival can request older data
        // again.
        loadingHistoryData = false;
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
    public Pair<Integer, String> getCompanyAction(long timestamp){
        String actionName = markers.get(TimeUtil.toString(timestamp, "MMM dd, yyyy", contract.getTimeZone()));
        if (TextUtils.isEmpty(actionName)) return null;
        switch (actionName.substring(0, 1).toUpperCase()) {
            case "S":
                return new Pair<>(R.color.chart_company_action_split, ResourceUtil.getString(R.string.chart_company_action_split));
            case "D":
                return new Pair<>(R.color.chart_company_action_dividend, ResourceUtil.getString(R.string.chart_company_action_dividend));
            case "E":
                return new Pair<>(R.color.chart_company_action_financial, ResourceUtil.getString(R.string.chart_company_action_financial));
            case "C":
                return new Pair<>(R.color.chart_company_action_symbol_change,  ResourceUtil.getString(R.string.chart_company_action_symbol_change));
        }
        return null;
    }

    @Override
    public IChartIndex getChartIndex() {
        return chartIndex;
    }

    @Override
    public void setChartMode(ChartMode chartMode) {
        // Reapplies the portrait or landscape padding, borders and label position after the base
        // has switched mode.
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

        int startVisibleXIndex = (int) Math.floor(leftTop.x + 0.5);
        int endVisibleXIndex = (int) Math.floor(rightBottom.x - 0.5);

        return endVisibleXIndex - startVisibleXIndex + 1;
    }

    public void copyPageLimit(IndexChart indexChart) {
        indexChart.updatePageLimit(chartOnePageDefaultCount, chartOnePageMaxCount, chartOnePageMinCount);
    }

    /**
     * The new limits are stored without a redraw. They take effect the next time zoom, minimum
     * scale or bar width is computed.
     */
    public void updatePageLimit(int onePageDefaultCount, int onePageMaxCount, int onePageMinCount){
        this.chartOnePageDefaultCount = onePageDefaultCount;
        this.chartOnePageMaxCount = onePageMaxCount;
        this.chartOnePageMinCount = onePageMinCount;
    }

    /**
     * Returns the OHLC tick length in x units, from the integer slot width in pixels (content
     * width / default count). Wide slots get ticks capped at candleMaxWidth pixels; others get a
     * quarter of a slot. For example, with tabMaxWidth 10px and candleMaxWidth 3px, a 20px slot
     * gives 3 / 20 = 0.15.
     */
    private float caculateBarLineWidth() {
        int width = getContentRect().width() / chartOnePageDefaultCount;
        if (width > tabMaxWidth) {
            return (float) candleMaxWidth / (float) width;
        }
        return 0.25f;
    }

    @Override
    protected void initialZoom() {
        // barSpace must be set before the base zoom runs. Wide slots keep the body at
        // candleMaxWidth pixels: for a 20px slot and a 3px cap, barSpace = 1 - 3/20 = 0.85.
        // Narrower slots use 0.6, leaving 40% of each slot as body.
        int width = getContentRect().width() / chartOnePageDefaultCount;
        if (width > tabMaxWidth) {
            barSpace = 1f - (float) candleMaxWidth / (float) width;
        } else {
            barSpace = 0.6f;
        }
        super.initialZoom();
    }

    @Override
    public float getInitialScaleX(float defaultScaleX) {
        // Scales so that the default count fills one page. For example, 330 labels, a default of
        // 66 and a default scale of 1 give 5.
        return getData().getXLabelCount() / defaultScaleX / chartOnePageDefaultCount;
    }

    @Override
    public float getMinScaleX() {
        // Outside drawMode 3, or without layout or data, the base minimum applies.
        if (mContentRect == null || getData() == null || drawMode != 3) {
            return mMinScaleX;
        } else {
            // Fewer points than one default page pins the scale to a default page. Counts strictly
            // between default and max allow scale 1. Anything else, including exactly the default
            // count, limits zoom-out to a page of max entries.
            if(maxPointCount < chartOnePageDefaultCount){
                return getData().getXLabelCount() / (float) chartOnePageDefaultCount;
            } else if (maxPointCount > chartOnePageDefaultCount && maxPointCount < chartOnePageMaxCount){
                return 1f;
            } else {
                return getData().getXLabelCount() / (float) chartOnePageMaxCount;
            }
        }
    }

    @Override
    public List<CandleEntry> getEntries() {
        return getDataSet().getEntries();
    }

    @Override
    public String getObjectString() {
        return this.toString();
    }

    @Override
    public int getMaxPointCount() {
        return maxPointCount;
    }

    @Override
    public boolean isDrawEffectView() {
        // The effect view shows only for line and mountain charts with data, when the contract is
        // not an option and the last entry's first value equals 1.
        if (chartType != CANDLE_CHART_TYPE_MOUNTAIN && chartType != CANDLE_CHART_TYPE_LINE){
            return false;
        }
        if (getData() != null && getEntries() != null && !getEntries().isEmpty()) {
            if (contract.isOption()) {
                return false;
            }
            CandleEntry entry = getEntries().get(getEntries().size() - 1);
            float[] value = entry.getVals();
            if (value.length == 0) {
                return false;
            }
            if (value[0] == 1) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    public boolean isOutSideScreen() {
        if (getData() == null || getEntries() == null || getEntries().isEmpty()) {
            return false;
        }
        Pair<Integer, Integer> boundary = getIndexBoundary();
        int endIndex = boundary.second;
        // True when the visible right boundary is not the last entry's x index, meaning the newest
        // data has been scrolled off screen.
        return endIndex != getEntries().get(getEntries().size() - 1).getXIndex();
    }

    @Override
    public Pair<Integer, Integer> getXAxisLeftAndRight() {
        return super.getXAxisLeftAndRight();
    }

    @Override
    public TCTIRendererCandleChart getTCTIRenderer() {
        return null;
    }

    @Override
    public boolean isAdvisorMode() {
        return false;
    }

    @Override
    public boolean enableTCTI() {
        return false;
    }
}
