/*
 * Abstract Android chart view built on BarLineChartBase that sets up stock-chart paints and
 * styling and drives the touch matrix for scrolling, flinging, zooming and an optional elastic
 * left edge. New data enters through setData, which detects contract or period changes, refreshes
 * the draw mode, and then applies an initial zoom, re-centres on the last point, or rescales the
 * matrix. Drawing runs through drawData, which can render into an offscreen bitmap while any
 * caller has asked for caching; subclasses supply drawStockData. Value-to-pixel conversions pass
 * through HourMinChartHelper when the pre/post-market layout is on. computeScroll, refreshTouch
 * and the elastic helpers share the flags inFLing, inElasticScrollBack and inAutoElastic, together
 * with elasticBeginX.
 */
package base.stock.chart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Scroller;

import androidx.core.view.ViewCompat;

import base.stock.chart.calculable.Calculator;
import base.stock.chart.data.BaseChartData;
import base.stock.chart.data.CandleEntry;
import base.stock.chart.data.ChartMode;
import base.stock.chart.data.ChartPeriod;
import base.stock.chart.interfaces.IChartIndex;
import base.stock.chart.interfaces.IContract;
import base.stock.chart.render.HighlightRendererBaseStockChart;
import base.stock.chart.tools.DensityUtil;
import base.stock.chart.tools.NumberUtil;
import base.stock.chart.tools.ResourceUtil;
import base.stock.chart.utils.ChartDataProvider;
import base.stock.chart.utils.FormatUtil;
import base.stock.chart.utils.HourMinChartHelper;
import base.stock.chart.utils.IndexType;
import base.stock.chart.utils.LineBrokenHelper;

import com.github.mikephil.charting.mod.R;
import com.github.mikephil.charting.mod.charts.BarLineChartBase;
import com.github.mikephil.charting.mod.data.DataSet;
import com.github.mikephil.charting.mod.utils.Highlight;
import com.github.mikephil.charting.mod.utils.PointD;
import com.github.mikephil.charting.mod.utils.SelectInfo;
import com.github.mikephil.charting.mod.utils.Utils;
import com.github.mikephil.charting.mod.utils.XLabels;
import com.github.mikephil.charting.mod.utils.YLabels;

import mellelia.ResultEntry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

import parser.Decoration;

/**
 * Subclasses supply drawStockData and may override the elastic-distance hooks, calcIndexMinMax,
 * calcEntriesMinMax and onChartMoveToLeftMost. It also serves as the data source for
 * HighlightRendererBaseStockChart, which is built with this instance at the end of initialize.
 */
public abstract class BaseStockChart<T extends BaseChartData> extends BarLineChartBase<T>
        implements HighlightRendererBaseStockChart.DP {
    public static final float BAR_SPACE_LANDSCAPE = 0.4F;
    public static final float BAR_SPACE_PORTRAIT = 0.3F;
    protected static final int DECIMAL_COUNT = 2;
    /**
     * Period of the data last drawn into cacheBitmap. A change of period forces the cached bitmap
     * to be redrawn.
     */
    private ChartPeriod cachePeriod;
    /**
     * True only while setData runs. checkLoadMore reads it so that onChartMoveToLeftMost does not
     * fire while data is being replaced.
     */
    protected boolean settingData = false;
    public static final int Y_LABEL_COUNT = 5;
    public static final int Y_LABEL_COUNT_LANDSCAPE = 2;
    protected int gridColor;
    protected int lineColor;
    protected int avgLineColor;
    protected int preCloseLineColor;
    protected int textColor;
    protected int highlightBgColor;
    protected int indexHighlightBgColor;
    protected int riseColor;
    protected int downColor;
    protected int xlabelMarginLandscape;
    protected int xlableMarginPortrait;
    protected float infoPadding;
    protected int labelTextSizePortrait;
    protected int labelTextSizeLandscape;
    protected int labelTextSizePortraitHighlight;
    protected float lineSeparatorHeight;
    protected float lineWidth;
    protected float narrowLineWidth;
    protected Paint preCloseLine;
    public static final int CHART_HIGHLIGHT_INFO_PADDING = 2;
    public static final int CHART_HIGHLIGHT_INFO_LINE_SEPARATOR = 2;
    protected Paint mDeclinePaint;
    protected Paint mRisePaint;
    protected Paint mHighlightLabelPaint;
    protected Paint mHighlightBgPaint;
    protected Paint mLinePaint;
    protected Paint brokenLinePaint;
    protected ChartMode chartMode = ChartMode.PortraitMode;
    protected Paint[] paintArray;
    protected Paint mAvgLinePaint;
    protected boolean drawAvgPrice = true;
    protected boolean drawIndex;
    /**
     * When true, the next non-null setData applies initialZoom instead of auto-moving or
     * rescaling. resetData sets it back to true.
     */
    protected boolean firstSetData = true;
    protected float barSpace = 0.3F;
    private boolean isShowPrePostMarket = false;
    protected IndexType indexType = IndexType.MA;
    protected Paint holdingPricePaint;
    protected Paint holdingPriceTxtPaint;
    protected Paint holdingPriceTxtBgPaint;
    protected float holdingPriceTxtBgHeight;
    protected float holdingPriceTxtBgPadding;
    protected float holdingPriceTxtBgRadius;
    protected Paint.FontMetrics holdingPriceTxtFontMetrics;
    /**
     * Set by every matrix refresh from touch. Cleared by setData when the contract or period
     * changes.
     */
    protected boolean hasTouched = false;
    /**
     * Latch that lets onChartMoveToLeftMost fire once per visit to the load-more zone.
     * checkLoadMore clears it when the chart leaves that zone.
     */
    private boolean chartMoveToLeftMost = false;
    /**
     * Sentinel pair returned by calcIndexMinMax when no index range applies. The minimum starts at
     * the largest double and the maximum at the most negative, so any real value replaces them in
     * a min/max comparison.
     */
    protected Double DEFAULT_MIN = Double.MAX_VALUE;
    protected Double DEFAULT_MAX = -Double.MAX_VALUE;
    private OnTouchMatrixChangeListener touchMatrixChangeListener;
    protected ShowHighlightListener showHighlightListener;
    protected int drawMode;
    protected double costPrice;
    protected double latestPrice;
    protected IContract contract;
    protected IChartIndex chartIndex;
    protected boolean isHolding;
    protected boolean isShort;
    protected boolean drawCostPrice;
    /**
     * Used only when isShowPrePostMarket is true, to remap x positions in both directions between
     * value and pixel space.
     */
    protected HourMinChartHelper hourMinChartHelper = new HourMinChartHelper();
    protected LineBrokenHelper lineBrokenHelper = new LineBrokenHelper();
    /**
     * elasticBeginX holds the x translation recorded when the first data index reached the left
     * edge. It is valid only while elasticBeginXRecorded is true, and updateElasticStatus sets and
     * clears both together.
     */
    protected boolean elasticBeginXRecorded = false;
    protected float elasticBeginX = 0;

    /**
     * inFLing covers an active scroller run. inElasticScrollBack covers the 500 ms snap back to
     * elasticBeginX. inAutoElastic covers the 150 ms correction started when a fling stops past
     * elasticBeginX.
     */
    protected boolean inFLing = false;
    protected boolean inElasticScrollBack = false;
    protected boolean inAutoElastic = false;
    /**
     * Matrix values from before the latest touch refresh. adjustForElastic compares them with the
     * new values.
     */
    protected float[] preVals = new float[9];
    /**
     * Animates integers from 1 to 10,000,000 over 250 ms. The listener divides by 10,000,000 to
     * get a fraction of about 0 to 1, which gives finer steps than a float animator would need.
     */
    private ValueAnimator doubleClickAnim = ValueAnimator.ofInt(1, 10 * 1000 * 1000).setDuration(250);
    /**
     * Cumulative scale already applied during the current double-tap zoom. Each frame only zooms
     * by the ratio between the new target and this value.
     */
    private float curScaleInZooming = 1f;
    private float[] prevMatrixArray = new float[9];
    private static final float DOUBLE_CLICK_ZOOM_TARGET_SCALE_DEFAULT = 2.0f;
    private float doubleClickZoomTargetScale = DOUBLE_CLICK_ZOOM_TARGET_SCALE_DEFAULT;
    private static final long DOUBLE_CLICK_ANIM_DURATION_MILLIS = 250L;
    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;
    private Canvas swapCanvas;
    public static final float MAX_POINTS_IN_ONE_PAGE = 500f;
    public static final float MIN_POINTS_IN_ONE_PAGE = 20f;
    public static final float DEFAULT_POINT_COUNT_IN_ONE_PAGE_LANDSCAPE = 80f;
    public static final float DEFAULT_POINT_COUNT_IN_ONE_PAGE_PORTRAIT = 60f;
    /**
     * currPointCount is the x-label count the matrix scale was last fitted to, and
     * notifyDataSetChanged rescales by the new count over this one. maxPointCount comes from the
     * data for the current orientation and is copied into mDeltaX.
     */
    protected int currPointCount;
    protected int maxPointCount;
    private Rect bitmapContent = new Rect();
    /**
     * Classes that currently want the data drawn through cacheBitmap. Caching stays on while the
     * set is non-empty, and the bitmap is recycled once the last sender stops.
     */
    private HashSet<Class> isCacheBitmap = new HashSet<>();

    public void drawIndex() {
        this.drawIndex = true;
    }

    /**
     * Hook run at the end of a non-null setData. It refreshes the pre/post-market flag and
     * re-applies the initial zoom only when the contract changed.
     */
    protected void onSetData(int drawMode, boolean contractHasChanged) {
        updateIsShowPrePostMarket();
        if (contractHasChanged) {
            initialZoom();
        }
    }

    public BaseStockChart(Context context) {
        this(context, null);
    }

    public BaseStockChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * Reads colours and dimensions from ChartDataProvider and resources, builds every paint, and
     * configures the base chart: no legend, bottom x labels, left y labels with Y_LABEL_COUNT
     * entries, four-sided border, auto y range, highlight on, no pinch zoom, and a very small
     * minimum x scale. The highlight renderer is created last, once the paints it reads exist.
     */
    private void initialize(Context context) {
        // 初始化数据
        int bgColor = ChartDataProvider.getInstance().getChartBgColor(
                getContext());
        highlightBgColor = ChartDataProvider.getInstance().getChartBgColor(
                getContext());
        indexHighlightBgColor = ResourceUtil.getColor(context, R.color.bg_chart_highlight_rect_index);
        textColor = ChartDataProvider.getInstance().getTextColorSecondary(context);
        gridColor = ChartDataProvider.getInstance().getGridLineColor(context);
        lineColor = ChartDataProvider.getInstance().getKLineColor(context);
        avgLineColor = ResourceUtil.getColor(context, R.color.line_chart_time_avg);
        preCloseLineColor = ResourceUtil.getColor(context, R.color.line_chart_pre_close);
        // Display colours from ChartDataProvider are skipped in the layout editor. There riseColor
        // and downColor stay 0.
        if (!isInEditMode()) {
            riseColor = ChartDataProvider.getInstance().getDisplayColor(context, true);
            downColor = ChartDataProvider.getInstance().getDisplayColor(context, false);
        }
        xlabelMarginLandscape = 100;
        xlableMarginPortrait = 50;

        labelTextSizePortrait = getResources().getDimensionPixelSize(R.dimen.text_size_char_label_portrait);
        labelTextSizeLandscape = getResources().getDimensionPixelSize(R.dimen.text_size_char_label_landscape);
        labelTextSizePortraitHighlight = getResources().getDimensionPixelSize(R.dimen.text_size_char_highlight_info_row_portrait);

        infoPadding = DensityUtil.dp2px(context,
                CHART_HIGHLIGHT_INFO_PADDING);
        lineSeparatorHeight = DensityUtil
                .dp2px(context, CHART_HIGHLIGHT_INFO_LINE_SEPARATOR);
        lineWidth = getResources().getDimensionPixelSize(R.dimen.candle_line_width_portrait);
        narrowLineWidth = getResources().getDimensionPixelSize(R.dimen.candle_bar_chart_line_width);

        mRisePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRisePaint.setStyle(Paint.Style.FILL);
        mRisePaint.setColor(riseColor);
        mRisePaint.setStrokeWidth(lineWidth);

        mDeclinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDeclinePaint.setStyle(Paint.Style.FILL);
        mDeclinePaint.setColor(downColor);
        mDeclinePaint.setStrokeWidth(lineWidth);

        mHighlightPaint.setStyle(Paint.Style.FILL);
        mHighlightPaint.setStrokeWidth(narrowLineWidth);
        mHighlightPaint.setColor(ChartDataProvider.getInstance()
                .getHighlightLineColor(context));

        mHighlightLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightLabelPaint.setColor(textColor);
        mHighlightLabelPaint.setTextAlign(Paint.Align.LEFT);
        mHighlightLabelPaint.setTextSize(labelTextSizePortrait);

        mHighlightBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightBgPaint.setStyle(Paint.Style.FILL);
        mHighlightBgPaint.setColor(highlightBgColor);

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(lineColor);
        mLinePaint.setStrokeWidth(lineWidth);

        brokenLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        brokenLinePaint.setColor(lineColor);
        brokenLinePaint.setStrokeWidth(lineWidth);
        // Dashes of 5 px on and 5 px off, used for BROKENLINE index results.
        brokenLinePaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0F));

        holdingPricePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        holdingPricePaint.setColor(ResourceUtil.getColor(R.color.holding_price_color));
        holdingPricePaint.setStrokeWidth(narrowLineWidth);

        holdingPriceTxtPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        holdingPriceTxtPaint.setColor(ResourceUtil.getColor(R.color.chart_color_main_text));
        holdingPriceTxtPaint.setTextSize(DensityUtil.sp2px(context, 10));

        holdingPriceTxtBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        holdingPriceTxtBgPaint.setColor(ResourceUtil.getColor(R.color.holding_price_txt_bg_color));

        holdingPriceTxtFontMetrics = holdingPriceTxtPaint.getFontMetrics();
        holdingPriceTxtBgHeight = DensityUtil.dp2px(12);
        holdingPriceTxtBgPadding = DensityUtil.dp2px(6);
        holdingPriceTxtBgRadius = DensityUtil.dp2px(2);

        mAvgLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAvgLinePaint.setColor(avgLineColor);
        mAvgLinePaint.setStrokeWidth(lineWidth);

        preCloseLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        preCloseLine.setColor(preCloseLineColor);
        preCloseLine.setStrokeWidth(narrowLineWidth);
        // Dashes of 12 px on and 6 px off for the previous-close line. The same pattern is used
        // for a short holding's cost line.
        DashPathEffect effects = new DashPathEffect(new float[]{12, 6}, 0);
        preCloseLine.setPathEffect(effects);

        // 初始化指标Paints
        int chartLineColor1 = ResourceUtil.getColor(context, R.color.index_chart_line_color_1);
        int chartLineColor2 = ResourceUtil.getColor(context, R.color.index_chart_line_color_2);
        int chartLineColor3 = ResourceUtil.getColor(context, R.color.index_chart_line_color_3);
        int chartLineColor4 = ResourceUtil.getColor(context, R.color.index_chart_line_color_4);
        int chartLineColor5 = ResourceUtil.getColor(context, R.color.index_chart_line_color_5);
        int chartLineColor6 = ResourceUtil.getColor(context, R.color.index_chart_line_color_6);

        // Six index paints. drawLine picks one by result position modulo six, so a seventh line
        // reuses the first colour.
        paintArray = new Paint[]{newLinePaint(chartLineColor1),
                newLinePaint(chartLineColor2), newLinePaint(chartLineColor3),
                newLinePaint(chartLineColor4), newLinePaint(chartLineColor5),
                newLinePaint(chartLineColor6)};
        // Render paint gets the line colour at alpha 32 of 255, about 12 % opacity.
        mRenderPaint.setColor(lineColor);
        mRenderPaint.setAlpha(32);

        mXLabelPaint.setColor(textColor);
        mYLabelPaint.setColor(textColor);
        mGridBackgroundPaint.setColor(bgColor);

        mInfoPaint.setTextSize(DensityUtil.dp2px(context, 18));
        mScroller = new Scroller(getContext());

        // 无事件监听器
        mListener = null;
        setLimitMinDecimal(true);
        setNoDataText("");
        setBackgroundColor(bgColor);
        setSeparateThousands(false);

        setDrawLegend(false);
        XLabels xLabels = getXLabels();
        xLabels.setPosition(XLabels.XLabelPosition.BOTTOM);
        xLabels.setCenterLabelEnabled(true);
        YLabels yLabels = getYLabels();
        yLabels.setPosition(YLabels.YLabelPosition.LEFT);
        yLabels.setLabelCount(Y_LABEL_COUNT);
        setDrawGridBackground(false);
        setDrawVerticalGrid(false);
        setDrawHorizontalGrid(false);

        setGridColor(gridColor);
        setDrawBorder(true);
        // The border copies the grid paint and is then forced fully opaque, so it keeps the grid
        // colour and stroke but not any grid alpha.
        mBorderPaint.set(mGridPaint);
        mBorderPaint.setAlpha(255);
        setBorderPositions(new BarLineChartBase.BorderPosition[]{BarLineChartBase.BorderPosition.TOP,
                BarLineChartBase.BorderPosition.BOTTOM, BarLineChartBase.BorderPosition.LEFT,
                BarLineChartBase.BorderPosition.RIGHT});

        setFixYLabelsEnabled(false);
        setAutoAdjustYRangeEnabled(true);
        setHighlightEnabled(true);
        setHighlightIndicatorEnabled(true);
        setDescription("");
        setPinchZoom(false);
        // Together with getMinScaleX, this lets the x axis be zoomed far out unless drawMode 3
        // supplies its own bound.
        setMinScaleX(0.002f);
        highlightRenderer = new HighlightRendererBaseStockChart(this);
    }

    /**
     * Builds an index paint with the given colour, narrow stroke, 10 dp left-aligned text and the
     * regular typeface. The text settings let the same paint draw index labels.
     */
    private Paint newLinePaint(int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setStrokeWidth(narrowLineWidth);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(Utils.convertDpToPixel(10));
        paint.setTypeface(ResourceUtil.getRegularTypeface());
        return paint;
    }

    /**
     * Fixed order: index extremes are computed first and passed to calcEntriesMinMax. A subclass
     * can then widen the price range to fit index lines. final keeps that order from being
     * overridden.
     */
    @Override
    protected final void calcMinMax(boolean fixedScale) {
        // 计算指标的最大值和最小值
        Pair<Double, Double> indexMinMax = calcIndexMinMax();
        calcEntriesMinMax(indexMinMax, fixedScale);
    }

    /**
     * Volume、MACD是否要根据index当前区域的最大最小值进行改变？
     */
    protected void calcEntriesMinMax(Pair<Double, Double> indexMinMax, boolean fixedScale) {
        super.calcMinMax(fixedScale);
    }

    /**
     * 获取价格指标的最大值和最小值
     */
    protected Pair<Double, Double> calcIndexMinMax() {
        return new Pair<>(DEFAULT_MIN, DEFAULT_MAX);
    }

    /**
     * Flags that data is being set, resets hasTouched when the contract or period changes, and
     * stores the data. It then picks one of three viewport moves: initialZoom on first data,
     * autoMove when needAutoMove holds, or a matrix rescale otherwise. The flag is cleared at the
     * end.
     */
    @Override
    public void setData(T data) {
        settingData = true;
        // 判断合约是否有变化
        boolean currentContractHasChange =
                !(getData() != null && data != null && data.getContract() != null
                        && ((BaseChartData) getData()).getContract() != null
                        && data.getContract().equals(((BaseChartData) getData()).getContract()));
        if (currentContractHasChange
                || (
                getData() != null && data != null
                        && ((BaseChartData) getData()).getPeriod() != data
                        .getPeriod())) {
            hasTouched = false;
        }

        // set new data()
        updateDrawMode(data);
        super.setData(data);

        if (getData() != null) {
            // The count is updated before notifyDataSetChanged can run. A rescale from this path
            // therefore sees a ratio of 1: it scales by 1, translates by 0, and only re-prepares
            // and refreshes the matrix.
            currPointCount = ((BaseChartData) getData()).getXLabelCount();
            if (firstSetData) {
                initialZoom();
                firstSetData = false;
            } else {
                if (needAutoMove(data)) {
                    autoMove();
                } else {
                    notifyDataSetChanged();
                }
            }
            onSetData(drawMode, currentContractHasChange);
        }

        settingData = false;
    }

    /**
     * True for minute-based periods when the index of the last entry of getData() equals the right
     * visible index from getIndexBoundary. With 300 entries and a viewport ending at index 299,
     * setData re-centres on the last point instead of keeping the position.
     */
    public boolean needAutoMove(BaseChartData data) {
        boolean minPeriod = isMinPeriod(data);
        // Reads getData() without a null check. setData only calls this after confirming getData()
        // is non-null.
        int lastIndexPrev = ((BaseChartData) getData()).getEntries().size() - 1;
        int lastIndexCurrent = (int) getIndexBoundary().second;
        return minPeriod && lastIndexPrev == lastIndexCurrent;
    }

    /**
     * Lists the minute-based periods that qualify for auto-move. Any other period, or null data,
     * returns false.
     */
    private boolean isMinPeriod(BaseChartData data) {
        if (data == null) {
            return false;
        }
        ChartPeriod chartPeriod = data.getPeriod();
        return chartPeriod == ChartPeriod.oneMinute
                || chartPeriod == ChartPeriod.fiveMinutes
                || chartPeriod == ChartPeriod.tenMinutes
                || chartPeriod == ChartPeriod.fifteenMinutes
                || chartPeriod == ChartPeriod.thirtyMinutes
                || chartPeriod == ChartPeriod.sixtyMinutes
                || chartPeriod == ChartPeriod.oneHundredMinutes;
    }

    /**
     * 通知底层Data已经发生改变
     */
    @Override
    public void notifyDataSetChanged() {
        BaseChartData data = ((BaseChartData) getData());
        if (data != null) {
            int newPointCount = data.getXLabelCount();
            float zoomRatio = ((float) newPointCount) / currPointCount;
            // vals is filled in place from the current touch matrix. Only its x scale is read
            // here.
            mMatrixTouch.getValues(vals);
            float curScaleXValue = vals[Matrix.MSCALE_X];
            float totalZoomScale = zoomRatio;
            float mAudioVideo = curScaleXValue * totalZoomScale;
            float gotoX = mAudioVideo * mContentRect.width() * (1 - 1 / totalZoomScale);
            prepare();
            mMatrixTouch.postScale(totalZoomScale, 0, 0, 0);
            mMatrixTouch.postTranslate(-gotoX, 0);
            refreshTouch();
            currPointCount = newPointCount;
        }
    }

    @Override
    protected void prepareYLabels() {
        super.prepareYLabels();
        prepareYLabelDecimals();
    }

    /**
     * Uses 3 decimals when the chart maximum is below 10, otherwise DECIMAL_COUNT. For example,
     * 9.87 shows as three places and 12.5 as two.
     */
    protected void prepareYLabelDecimals() {
        if (getYChartMax() < 10) {
            mYLabels.decimals = 3;
        } else {
            mYLabels.decimals = DECIMAL_COUNT;
        }
    }

    /**
     * After the base refresh, the registered listener receives mMatrixTouch itself, not a copy.
     */
    @Override
    public void refreshTouch() {
        super.refreshTouch();
        if (touchMatrixChangeListener != null) {
            touchMatrixChangeListener.onTouchChange(mMatrixTouch);
        }
    }

    /**
     * Fires onChartMoveToLeftMost when the translation reaches elasticBeginX plus the load-more
     * distance, or when lineBrokenHelper reports a broken line. The latch limits it to once per
     * entry into that state, and it is held back while settingData is true. With no data, or
     * outside the zone, the latch is cleared.
     */
    private void checkLoadMore() {
        mMatrixTouch.getValues(vals);
        // Reaching the zone only counts while elasticBeginX is recorded. Without it the threshold
        // would be measured from 0.
        boolean arrivedElasticArea = vals[Matrix.MTRANS_X] >= elasticBeginX + getElasticLoadMoreDistance()
                && elasticBeginXRecorded;
        if (arrivedElasticArea || lineBrokenHelper.isLineBroken()) {
            if (getData() == null) {
                chartMoveToLeftMost = false;
            } else {
                lineBrokenHelper.onLoadHistoryData();
                if (!chartMoveToLeftMost && !settingData) {
                    chartMoveToLeftMost = true; // 设置到set data时更改状态
                    onChartMoveToLeftMost();
                }
            }
        } else {
            chartMoveToLeftMost = false;
        }
    }

    /**
     * Saves the matrix values into preVals before the base class applies m, so adjustForElastic
     * can see how far this touch moved. The steps run in order: damp the overscroll, update the
     * edge state, mark touched, then check load-more.
     */
    @Override
    public void refreshTouch(Matrix m) {
        mMatrixTouch.getValues(preVals);
        super.refreshTouch(m);

        adjustForElastic();
        updateElasticStatus();
        hasTouched = true;
        checkLoadMore();
    }


    /**
     * Advances a fling or programmatic scroll by applying the scroller's change in x to the touch
     * matrix. It stops at bounds, widened by the elastic allowance during elastic phases, and may
     * start the auto-elastic correction. When the scroller is idle, it ends the fling with a
     * scroll-back check and clears the elastic flags once the translation is back at or left of
     * elasticBeginX.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();

        if (mScroller.computeScrollOffset()) {
            if (!inFLing) {
                inFLing = true;
            }

            // The scroller reports an absolute position from 0, set by fling and startScrollX.
            // Only the difference from scrollPrevX is applied, so each frame moves by its own
            // step.
            int nWindowNum = mScroller.getCurrX();
            mMatrixTouch
                    .postTranslate(nWindowNum - scrollPrevX, 0);
            scrollPrevX = nWindowNum;
            float elasticDist = 0;
            // During a snap back or auto-elastic run, the bounds allow getElasticDistance plus the
            // gap between elasticBeginX and the base maximum translation, so the scroll is not cut
            // off at the normal edge.
            if (inElasticScrollBack || inAutoElastic) {
                elasticDist = getElasticDistance() + (elasticBeginX - getMaxTransX());
            }
            // 是否需要停止滚动
            boolean shouldStopFling =
                    isTouchOutOfBoundsX(elasticDist);
            if (shouldStopFling) {
                inElasticScrollBack = false;
                mScroller.forceFinished(true);
            }

            refreshTouch();

            ViewCompat.postInvalidateOnAnimation(this);
            // A fling that stops past elasticBeginX starts a 150 ms scroll by
            // getAutoElasticDistance. inAutoElastic stops this from re-triggering on the
            // correction's own stop.
            if (shouldStopFling && !inAutoElastic) {
                updateElasticStatus();
                mMatrixTouch.getValues(vals);
                float currentTransX = vals[2];
                if (elasticBeginXRecorded && currentTransX >= elasticBeginX) {
                    inAutoElastic = true;
                    startScrollX((int) getAutoElasticDistance(), 150);
                }
            }
            checkLoadMore();
        } else {
            // First idle frame after a fling: refresh the edge state, then start the snap back if
            // the chart is past elasticBeginX.
            if (inFLing) {
                inFLing = false;
                updateElasticStatus();
                checkAndElasticScrollBack();
            }
            if (inElasticScrollBack) {
                mMatrixTouch.getValues(vals);
                if (vals[2] <= elasticBeginX) {
                    inElasticScrollBack = false;
                }
            }
            if (inAutoElastic) {
                mMatrixTouch.getValues(vals);
                if (vals[2] <= elasticBeginX) {
                    inAutoElastic = false;
                }
            }
        }
    }

    /**
     * 针对无限历史弹性滚动做处理
     */
    private void adjustForElastic() {
        // 只对无限历史做处理
        if (getElasticDistance() > 0) {
            mMatrixTouch.getValues(vals);
            // Index 2 of the value array is the x translation. Only rightward steps that end
            // beyond a recorded elasticBeginX are changed.
            if (vals[2] > preVals[2] && elasticBeginXRecorded && vals[2] > elasticBeginX) {
                if (preVals[2] < getMaxTransX()) {
                    float delta = getMaxTransX() - preVals[2];
                    float left = vals[2] - getMaxTransX();
                    vals[2] = preVals[2] + delta + left / 4;
                } else {
                    float delta = vals[2] - preVals[2];
                    vals[2] = preVals[2] + delta / 4;
                }
                mMatrixTouch.setValues(vals);
            }
        }
    }

    /**
     * 累计一定距离为elasticBeginXRecorded赋值, 当当前滚动值大于 elasticBeginX 时滚动回来
     */
    public void checkAndElasticScrollBack() {
        if (getElasticDistance() > 0) {
            updateElasticStatus();
            mMatrixTouch.getValues(vals);
            if (elasticBeginXRecorded && vals[Matrix.MTRANS_X] > elasticBeginX) {
                int distance = (int) (elasticBeginX - vals[Matrix.MTRANS_X]) - 1;
                inElasticScrollBack = true;
                startScrollX(distance, 500);
                invalidate();
            }
        }
    }

    /**
     * Only ends the scroller when it is running a snap back. Other flings are left alone.
     */
    public void stopElasticScrollBack() {
        if (inElasticScrollBack) {
            mScroller.forceFinished(true);
        }
    }

    /**
     * 更新是否在边缘状态调整参数
     */
    private void updateElasticStatus() {
        mMatrixTouch.getValues(vals);
        float currentTransX = vals[Matrix.MTRANS_X];
        Highlight highlight = getHighlightByTouchPoint(currentTransX, 0);
        if (highlight != null) {
            if (!elasticBeginXRecorded && getElasticDistance() > 0 && highlight.getXIndex() == 0) {
                elasticBeginXRecorded = true;
                elasticBeginX = currentTransX;
            }

            // 当 x 坐标更新
            if (elasticBeginXRecorded && highlight.getXIndex() != 0) {
                elasticBeginXRecorded = false;
                elasticBeginX = 0;
            }
        }
    }

    /**
     * 返回值大于0时，该支持弹性滚动
     */
    protected float getElasticDistance() {
        return 0;
    }

    protected float getElasticLoadMoreDistance() {
        return 0;
    }

    /**
     * 如果需要在弹性调整时自动修改位置，修正距离
     */
    protected float getAutoElasticDistance() {
        return 0;
    }

    /**
     * Called from checkLoadMore when the chart reaches the load-more zone. Empty by default.
     */
    protected void onChartMoveToLeftMost() {
    }

    /**
     * 单击事件
     */
    public void onSingleTapUp(MotionEvent event) {
    }

    public void onSingleTapLeftTopUp(MotionEvent event) {

    }

    /**
     * In drawMode 3, zooms x by getInitialScaleX and centres on the last point. Other modes are
     * only redrawn at the current scale.
     */
    protected void initialZoom() {
        if (drawMode == 3) {
            zoom(getInitialScaleX(mScaleX), 1f, 0, 0);
            centerViewPort(((BaseChartData) getData()).getXLabelCount() - 1, 1f);
        } else {
            invalidate();
        }
    }

    /**
     * Animates an x zoom about pivotX, normally by a factor of 2 over 250 ms. The target is
     * clamped so the final scale stays within the min and max. Example: scale 3 with max 5 gives
     * 6, which is above 5, so the target becomes 5/3 ≈ 1.67. A second tap cancels the running
     * animation and starts a new one from the current scale.
     */
    public void doubleClickToZoom(float pivotX) {
        doubleClickAnim.removeAllUpdateListeners();
        if (doubleClickAnim.isRunning()) {
            doubleClickAnim.cancel();
        }
        curScaleInZooming = 1;
        doubleClickZoomTargetScale = DOUBLE_CLICK_ZOOM_TARGET_SCALE_DEFAULT;
        mMatrixTouch.getValues(prevMatrixArray);
        if (prevMatrixArray[0] * doubleClickZoomTargetScale > getMaxScaleX()) {
            doubleClickZoomTargetScale = getMaxScaleX() / prevMatrixArray[0];
        } else if (prevMatrixArray[0] * doubleClickZoomTargetScale < getMinScaleX()) {
            doubleClickZoomTargetScale = getMinScaleX() / prevMatrixArray[0];
        }
        // Each frame computes the total target scale for its fraction and zooms only by the ratio
        // to the scale already applied. A frame whose target is not larger is skipped, so the
        // applied scales multiply out to the target.
        doubleClickAnim.addUpdateListener(animation -> {
            int doubleClickAnimIndex = ((Integer) animation.getAnimatedValue());
            float value = doubleClickAnimIndex / 10000000f;
            float scaleTo = 1 + (doubleClickZoomTargetScale - 1) * value;
            if (scaleTo > curScaleInZooming) {
                float scaleNeed = scaleTo / curScaleInZooming;

                zoom(scaleNeed, 1f, pivotX, 0);
                curScaleInZooming = scaleTo;
            }
        });
        doubleClickAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        doubleClickAnim.start();
    }

    /**
     * Centres the viewport on the last x index at the current y scale.
     */
    protected void autoMove() {
        centerViewPort(((BaseChartData) getData()).getXLabelCount() - 1, 1f);
    }

    public void registerTouchMatrixChangeEvent(OnTouchMatrixChangeListener listener) {
        this.touchMatrixChangeListener = listener;
    }

    /**
     * Copies drawMode and contract from the data, then recomputes the pre/post-market flag and
     * mDeltaX, which both depend on them. Null data changes nothing.
     */
    protected void updateDrawMode(BaseChartData data) {
        if (data != null) {
            drawMode = data.getDrawMode();
            contract = data.getContract();
            updateIsShowPrePostMarket();
            updateDeltaX();
        }
    }

    /**
     * Sets the x value span mDeltaX to the data's maximum point count for the current orientation.
     */
    protected void updateDeltaX() {
        if (getData() == null) {
            return;
        }
        maxPointCount = ((BaseChartData) getData()).getMaxPointCount(isLandscapeMode());
        mDeltaX = maxPointCount;
    }

    @Override
    public DataSet getDataSet() {
        return getDataSetByIndex(0);
    }

    /**
     * Width needed for y labels. It is the wider of the formatted data set maximum with two
     * decimals and the sample "02,345", so the sample width is a floor even with no data.
     */
    @Override
    public float calcYLabelWidth() {
        String maxLabel = "02,345";
        DataSet dataSet = getDataSet();
        if (dataSet != null) {
            // dataset的所有形式根据max来，如果有价格比最高最低价还大的指标需要有自己的文字描述
            maxLabel = Utils.formatNumber(dataSet.getMax(), DECIMAL_COUNT, true, true);
        }
        return Math.max(Utils.calcTextWidth(mYLabelPaint, maxLabel),
                Utils.calcTextWidth(mYLabelPaint, "02,345"));
    }

    /**
     * Sets how many points lie between drawn x labels. The total label width is taken with 30 %
     * headroom and divided by the scaled content width. Example: 200 points × 40 px × 1.3 = 10400,
     * divided by 1000 px × scale 2 = 5.2, which rounds up to 6, so every sixth label is drawn.
     */
    @Override
    protected void calcModulus() {
        final float[] values = new float[9];
        mMatrixTouch.getValues(values);
        int pointsDistance = ((BaseChartData) mCurrentData).getXLabelCount() * mXLabels.width;
        float totalTimeChartLineX = mContentRect.width() * values[Matrix.MSCALE_X];
        mXLabels.labelModulus = (int) Math.ceil((pointsDistance * 1.3f) / totalTimeChartLineX);
    }

    /**
     * Data index range in view. The left edge is rounded to the nearest index and the right edge
     * floors after subtracting 0.5: left 3.6 gives 4 and right 50.3 gives 49. Both are then
     * clamped to the entry range. If the view is fully outside the data or collapses to one index,
     * the full range 0 to size − 1 is returned.
     */
    @Override
    public Pair<Integer, Integer> getIndexBoundary() {
        PointD topLeft = getTopLeft();
        PointD bottomRight = getBottomRight();
        int left = (int) Math.floor(topLeft.x + 0.5);
        int right = (int) Math.floor(bottomRight.x - 0.5);
        if (getData() != null) {
            List<?> ces = ((BaseChartData) getData()).getEntries();
            if (ces != null) {
                float upperBound = ces.size() - 1;
                if (left > upperBound || right < 0 || left == right) {
                    left = 0;
                    right = (int) upperBound;
                } else {
                    // 将left和right都限制在可见范围内
                    left = (int) Math.min(Math.max(left, 0), upperBound);
                    right = (int) Math.min(Math.max(right, 0), upperBound);
                }
            }
        }
        return new Pair<>(left, right);
    }

    /**
     * Same rounding as getIndexBoundary but without clamping or the full-range fallback, so the
     * values can be negative or past the last entry.
     */
    public Pair<Integer, Integer> getXAxisLeftAndRight() {
        PointD topLeft = getTopLeft();
        PointD bottomRight = getBottomRight();
        int left = (int) Math.floor(topLeft.x + 0.5);
        int right = (int) Math.floor(bottomRight.x - 0.5);
        return new Pair<>(left, right);
    }


    /**
     * Returns whether drawData should draw directly. While caching is requested and the bitmap is
     * missing or its period changed, it points mDrawCanvas at the cache canvas, draws into it, and
     * returns false. drawCacheIfNeed then restores the canvas. With caching on and the bitmap
     * current, it returns false and nothing is redrawn. With caching off, it returns true.
     */
    protected final boolean cacheBitmapIfNeed() {
        if (!isCacheBitmap.isEmpty()
                && (cacheBitmap == null || cachePeriod != ((BaseChartData) getData()).getPeriod())) {
            cachePeriod = ((BaseChartData) getData()).getPeriod();
            if (cacheBitmap == null) {
                // The bitmap is content width wide and tall enough to reach the content bottom
                // from y = 0. It is created once and kept at that size until it is recycled.
                cacheBitmap = Bitmap.createBitmap(getContentRect().width(), getContentRect().height() + getContentRect().top, BITMAP_CONFIG);
                cacheCanvas = new Canvas(cacheBitmap);
            } else {
                cacheCanvas.drawColor(mBackgroundColor);
            }

            // The real canvas is kept in swapCanvas and must be restored by drawCacheIfNeed in the
            // same drawData pass.
            swapCanvas = mDrawCanvas;
            mDrawCanvas = cacheCanvas; // 不是只有mRenderer会用这个
            drawStockData();
            return false;
        }
        return cacheBitmap == null;
    }

    @Override
    protected final void drawData() {
        if (cacheBitmapIfNeed()) {
            drawStockData();
        }
        drawCacheIfNeed();
    }

    /**
     * Turns caching on for this sender. The bitmap itself is built on the next drawData.
     */
    public void startCacheBitmap(Class sender) {
        isCacheBitmap.add(sender);
    }

    /**
     * Redraws only if the sender was registered. The bitmap is freed once no sender remains, so
     * later draws are direct.
     */
    public void stopCacheBitmap(Class sender) {
        if (isCacheBitmap.remove(sender)) {
            invalidate();
        }
        if (isCacheBitmap.isEmpty() && cacheBitmap != null) {
            cacheBitmap.recycle();
            cacheBitmap = null;
        }
    }

    abstract protected void drawStockData();

    /**
     * Restores the real canvas if it was swapped, then draws the cached bitmap over the content
     * area from the top of the view, matching the height it was drawn with.
     */
    protected final void drawCacheIfNeed() {
        if (!isCacheBitmap.isEmpty()) {
            if (swapCanvas != null) {
                mDrawCanvas = swapCanvas;
                swapCanvas = null;
            }
            bitmapContent.set(getContentRect());
            bitmapContent.top = 0;
            mDrawCanvas.drawBitmap(cacheBitmap, null, bitmapContent, mDrawPaint);
        }
    }

    /**
     * Maps the touch point to chart values and floors x to an index. The index is clamped first to
     * the visible range and then to the data set size. It returns null when there is no data or no
     * data set is close to the touch y. The highlight keeps the raw y value, not a snapped one.
     */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (getData() == null) {
            return null;
        }
        PointD pos = getValuesByTouchPoint(x, y);
        double xVal = pos.x;
        double yVal = pos.y;
        xVal = Math.floor(xVal);
        Pair<Integer, Integer> indexes = getIndexBoundary();
        if (xVal < indexes.first) { // 这个是可见范围
            xVal = indexes.first;
        }
        if (xVal > indexes.second) {
            xVal = indexes.second;
        }
        if (xVal < 0) {
            xVal = 0;
        }
        if (xVal >= getDataSet().size()) {
            xVal = getDataSet().size() - 1;
        }
        int xIndex = (int) xVal;
        ArrayList<SelectInfo> vals = getYValsAtIndex(xIndex);
        int dataSetIndex = getClosestDataSetIndex(vals, (float) yVal);
        if (dataSetIndex == -1) {
            return null;
        } else {
            return new Highlight(xIndex, (float) yVal, 0);
        }
    }

    /**
     * Maps value pairs to pixels in place. The integer x of each pair is saved first, because the
     * pre/post-market remap needs the original indices after the array has been overwritten.
     */
    @Override
    public void transformPointArray(float[] pts) {
        int len = (pts.length >> 1);
        int[] xArray = new int[len];
        for (int i = 0; i < len; i++) {
            xArray[i] = (int) pts[i * 2];
        }
        mMatrixConcat.mapPoints(pts);

        // 分时图和五日图需要做特殊转化
        if (isShowPrePostMarket()) {
            hourMinChartHelper.transformPoints(pts, xArray, this, 0);
        }
    }

    /**
     * Variant that maps numPts pairs from srcPts at srcStartIndex into dstPts. The saved indices
     * cover the whole of srcPts, and the helper gets srcStartIndex to line them up.
     */
    public void transformPointArray(float[] dstPts, int dstStartIndex,
                                    float[] srcPts, int srcStartIndex, int numPts) {
        int len = (srcPts.length >> 1);
        int[] xArray = new int[len];
        for (int i = 0; i < len; i++) {
            xArray[i] = (int) srcPts[i * 2];
        }
        mMatrixConcat.mapPoints(dstPts, dstStartIndex, srcPts, srcStartIndex, numPts);

        // 分时图和五日图需要做特殊转化
        if (isShowPrePostMarket()) {
            hourMinChartHelper.transformPoints(dstPts, xArray, this, srcStartIndex);
        }
    }

    public boolean isShowPrePostMarket() {
        return isShowPrePostMarket;
    }

    /**
     * True only for a landscape US contract that is not an index, with period prePostHourMinute.
     * With no data the period is taken to be prePostHourMinute. The result is cached in
     * isShowPrePostMarket for the transform methods.
     */
    public boolean updateIsShowPrePostMarket() {
        boolean result = contract != null && contract.isUs() && !contract.isIndex() && isLandscapeMode()
                && (getData() == null ? ChartPeriod.prePostHourMinute : ((BaseChartData) getData()).getPeriod()) == ChartPeriod.prePostHourMinute;
        isShowPrePostMarket = result;
        return result;
    }

    @Override
    protected void transformRect(RectF rect) {
        // 用于计算当前位置来调整pts需要的参数
        int xStart = (int) (rect.left + rect.right) / 2;
        mMatrixConcat.mapRect(rect);

        if (isShowPrePostMarket()) {
            hourMinChartHelper.transformRectF(rect, xStart, this);
        }
    }

    /**
     * For the pre/post-market layout, the pixel x is first inverted by the helper, then mapped
     * back through the chart matrices.
     */
    @Override
    public PointD getValuesByTouchPoint(float x, float y) {
        float[] pts = new float[2];
        pts[0] = x;
        pts[1] = y;
        if (isShowPrePostMarket()) {
            hourMinChartHelper.invertValuesByTouchPoint(pts, this);
        }
        return getValueByPixelPosition(pts);
    }

    public PointD getTopLeft() {
        float[] topLeft = new float[2];
        topLeft[0] = mContentRect.left;
        topLeft[1] = mContentRect.top;
        return getValueByPixelPosition(topLeft);
    }

    public PointD getBottomRight() {
        float[] bottomRight = new float[2];
        bottomRight[0] = mContentRect.right;
        bottomRight[1] = mContentRect.bottom;
        return getValueByPixelPosition(bottomRight);
    }

    /**
     * Undoes the offset, touch and value-to-pixel matrices in the reverse of the forward order.
     * The array passed in is overwritten with the result.
     */
    public PointD getValueByPixelPosition(float[] pt) {
        Matrix m = new Matrix();
        mMatrixOffset.invert(m);
        m.mapPoints(pt);
        mMatrixTouch.invert(m);
        m.mapPoints(pt);
        mMatrixValueToPx.invert(m);
        m.mapPoints(pt);
        return new PointD(pt[0], pt[1]);
    }

    /**
     * Draws one full-width line at each y label value, mapped to pixels, between the left and
     * right offsets.
     */
    @Override
    protected void drawHorizontalGrid() {
        if (!mDrawHorizontalGrid) {
            return;
        }
        float[] pts = new float[2];
        for (int i = 0; i < mYLabels.entryCount; i++) {
            pts[1] = mYLabels.entries[i];
            transformPointArray(pts);

            mDrawCanvas.drawLine(mOffsetLeft, pts[1], getWidth()
                    - mOffsetRight, pts[1], mGridPaint);
        }
    }

    /**
     * drawMode 1 draws one vertical grid line at a fixed index chosen by market, or three lines in
     * the pre/post-market layout. drawMode 2 draws four lines at fifths of mDeltaX minus 1; with
     * mDeltaX 500 these fall at indices 99, 199, 299 and 399. Other modes draw nothing.
     */
    protected void drawTimeSharingGrid() {
        float[] pts = new float[2];
        float y = mContentRect.top;
        if (drawMode == 1) {
            if (contract != null && contract.isCn()) {
                pts[0] = 120.5f;
            } else if (contract != null && contract.isHk()) {
                pts[0] = 150.5f;
            } else if (isShowPrePostMarket) {
                pts[0] = 329.5f;
                transformPointArray(pts);
                mDrawCanvas.drawLine(pts[0], y, pts[0], getHeight()
                        - mOffsetBottom, mGridPaint);

                pts[0] = 719.5f;
                transformPointArray(pts);

                mDrawCanvas.drawLine(pts[0], y, pts[0], getHeight()
                        - mOffsetBottom, mGridPaint);
                pts[0] = 510.5f;
            } else {
                pts[0] = 180.5f;
            }
            transformPointArray(pts);

            mDrawCanvas.drawLine(pts[0], y, pts[0], getHeight() - mOffsetBottom, mGridPaint);
        } else if (drawMode == 2) {
            int stepNum = 5;
            for (int i = 1; i < stepNum; i++) {
                pts[0] = ((float) mDeltaX) * i / stepNum - 1;
                transformPointArray(pts);

                mDrawCanvas
                        .drawLine(pts[0], y, pts[0], getHeight()
                                - mOffsetBottom, mGridPaint);
            }
        }

    }

    /**
     * Computes index results for the contract symbol and indexType. Each result is sorted by its
     * first matching decoration in the order CIRCLEDOT, COLORSTICK, BROKENLINE, otherwise a plain
     * line. They are drawn as bars, lines, dots, then broken lines, so later kinds paint over
     * earlier ones.
     */
    protected void drawCodeIndex(int xIndexLeft, int xIndexRight, List<? extends CandleEntry> bes) {
        if (bes.size() > 0) {
            List<ResultEntry> results = Calculator.getInstance().calculateWithCode(
                    ((BaseChartData)getData()).getContract().getSymbol(), indexType, bes);
            List<ResultEntry> lines = new ArrayList<>();
            List<ResultEntry> brokenLines = new ArrayList<>();
            List<ResultEntry> bars = new ArrayList<>();
            List<ResultEntry> dots = new ArrayList<>();
            for (ResultEntry re : results) {
                if (re.getDecorations().contains(Decoration.CIRCLEDOT)) {
                    dots.add(re);
                } else if (re.getDecorations().contains(Decoration.COLORSTICK)) {
                    bars.add(re);
                } else if (re.getDecorations().contains(Decoration.BROKENLINE)) {
                    brokenLines.add(re);
                } else {
                    lines.add(re);
                }
            }
            drawBar(xIndexLeft, xIndexRight, bes, bars);
            drawLine(xIndexLeft, xIndexRight, bes, lines);
            drawDot(xIndexLeft, xIndexRight, bes, dots);
            drawBrokenLine(xIndexLeft, xIndexRight, bes, brokenLines);
        }
    }

    /**
     * Builds one segment array per result, four floats per visible index, and draws it with the
     * dashed paint. NaN values become 0 in the array. Each segment touching a NaN adds 4 to the
     * count of floats skipped from the front of the array.
     */
    private void drawBrokenLine(int xIndexLeft, int xIndexRight, List<? extends CandleEntry> bes,
                            List<ResultEntry> brokenLines) {
        float[][] pts = new float[brokenLines.size()][(xIndexRight - xIndexLeft + 1) * 4];
        int[] skipIndex= new int[pts.length];
        for (int i = 0; i < bes.size(); i++) {
            int xIndex = bes.get(i).getXIndex();
            if (xIndex < xIndexLeft || xIndex > xIndexRight) {
                continue;
            }
            int ptsIndex = (i - xIndexLeft) * 4;
            for (int j = 0; j < pts.length; j++) {
                float[] ma = brokenLines.get(j).$();
                if (Float.isNaN(ma[i]) || (i > 0 && Float.isNaN(ma[i - 1]))) {
                    skipIndex[j] += 4;
                }
                // 将进缩出（开始结束）消掉以后
                if (i > 0) {
                    pts[j][ptsIndex] = xIndex - 0.5f;
                    pts[j][ptsIndex + 1] = Float.isNaN(ma[i - 1]) ? 0 : ma[i - 1];
                    pts[j][ptsIndex + 2] = xIndex + 0.5f;
                    pts[j][ptsIndex + 3] = Float.isNaN(ma[i]) ? 0 : ma[i];
                }
            }
        }
        for (float[] ptArr : pts) {
            transformPointArray(ptArr);
        }
        for (int j = 0; j < pts.length; j++) {
            mDrawCanvas.drawLines(pts[j], skipIndex[j], pts[j].length - skipIndex[j], brokenLinePaint);
            hasDash = true;
        }
    }

    /**
     * Draws one circle per visible entry and result, placed at the centre of the bar-shaped rect
     * between 0 and the value. Values of 0 and above use the rise paint and negatives use the
     * decline paint.
     */
    private void drawDot(int xIndexLeft, int xIndexRight, List<? extends CandleEntry> bes,
                             List<ResultEntry> dots) {
        RectF rect = new RectF();
        for (int i = 0; i < bes.size(); i++) {
            int xIndex = bes.get(i).getXIndex();
            if (xIndex < xIndexLeft || xIndex > xIndexRight) {
                continue;
            }
            for (int j = 0; j < dots.size(); j++) {
                float[] ma = dots.get(j).$();
                double value = ma[i];
                rect.set(xIndex + 0.2f, value > 0 ? (float)value : 0,
                         xIndex + 1 - 0.2f, value > 0 ? 0 : (float)value);
                transformRect(rect);
                mDrawCanvas.drawCircle(rect.centerX(), rect.centerY(), 0.2f, value >= 0 ? mRisePaint : mDeclinePaint);
            }
        }
    }

    /**
     * Draws a bar per visible entry and result from 0 to the value, inset 0.2 on each side of its
     * index slot. A value of 0 uses the rise paint.
     */
    private void drawBar(int xIndexLeft, int xIndexRight, List<? extends CandleEntry> bes,
                             List<ResultEntry> bars) {
        RectF rect = new RectF();
        for (int i = 0; i < bes.size(); i++) {
            int xIndex = bes.get(i).getXIndex();
            if (xIndex < xIndexLeft || xIndex > xIndexRight) {
                continue;
            }
            for (int j = 0; j < bars.size(); j++) {
                float[] ma = bars.get(j).$();
                double value = ma[i];
                rect.set(xIndex + 0.2f, value > 0 ? (float)value : 0,
                        xIndex + 1 - 0.2f, value > 0 ? 0 : (float)value);
                transformRect(rect);
                mDrawCanvas.drawRect(rect, value >= 0 ? mRisePaint : mDeclinePaint);
            }
        }
    }

    /**
     * For each result, fills four floats per visible index: a segment from xIndex − 0.5 at the
     * previous value to xIndex + 0.5 at the current value. Slot 0 is never filled. Example: if the
     * first three values are NaN, entries 0 to 3 each add 4, so the first 16 floats, four
     * segments, are skipped by drawLines. A NaN previous value also reports a broken line to
     * lineBrokenHelper.
     */
    private void drawLine(int xIndexLeft, int xIndexRight, List<? extends CandleEntry> bes, List<ResultEntry> lines) {
        float[][] pts = new float[lines.size()][(xIndexRight - xIndexLeft + 1) * 4];
        int[] skipIndex= new int[pts.length];
        for (int i = 0; i < bes.size(); i++) {
            int xIndex = bes.get(i).getXIndex();
            if (xIndex < xIndexLeft || xIndex > xIndexRight) {
                continue;
            }
            int ptsIndex = (xIndex - xIndexLeft) * 4;
            for (int j = 0; j < pts.length; j++) {
                float[] ma = lines.get(j).$();
                if (Float.isNaN(ma[i]) || (i > 0 && Float.isNaN(ma[i - 1]))) {
                    skipIndex[j] += 4;
                }
                // 将进缩出（开始结束）消掉以后
                if (i > 0) {
                    if (Float.isNaN(ma[i - 1])) {
                        lineBrokenHelper.lineBroken(bes.size());
                    }
                    pts[j][ptsIndex] = xIndex - 0.5f;
                    pts[j][ptsIndex + 1] = Float.isNaN(ma[i - 1]) ? 0 : ma[i - 1];
                    pts[j][ptsIndex + 2] = xIndex + 0.5f;
                    pts[j][ptsIndex + 3] = Float.isNaN(ma[i]) ? 0 : ma[i];
                }
            }
        }
        for (float[] ptArr : pts) {
            transformPointArray(ptArr);
        }
        for (int j = 0; j < pts.length; j++) {
            mDrawCanvas.drawLines(pts[j], skipIndex[j], pts[j].length - skipIndex[j], paintArray[j % paintArray.length]);
        }
    }

    /**
     * Returns the float count up to the end of the segment holding the last NaN: index 5 gives
     * ceil(6/4) × 4 = 8, index 0 gives 4. With no NaN it returns 0.
     */
    protected int locateBadPointIndex(float[] pts) {
        for (int i = pts.length - 1; i >= 0; i--) {
            if (Float.isNaN(pts[i])) {
                return (int) Math.round(Math.ceil(((double) i + 1) / 4) * 4);
            }
        }
        return 0;
    }

    /**
     * Base chart has no highlight rows. Subclasses return ordered title to (text, colour) entries.
     */
    @Override
    public LinkedHashMap<String, Pair<String, Integer>> generateHighlightInfoTexts(
            int selectedIndex) {
        return new LinkedHashMap<>();
    }

    /**
     * For a holding, adds the cost price and a P&L ratio. For a short the ratio is cost against
     * current price and shows the rise colour when cost is above current. For a long it is current
     * against cost and shows the rise colour when current is above cost. Equal prices use
     * downColor. The LinkedHashMap keeps these rows after any earlier ones.
     */
    public void addHoldingInfo(LinkedHashMap<String, Pair<String, Integer>> map, double curPrice) {
        if (isHolding) {
            map.put("cost_price", new Pair<>(
                    FormatUtil.formatPrice(costPrice, contract), textColor));

            if (isShort) {
                map.put("pnl_ratio", new Pair<>(
                        NumberUtil.calcRatioString(costPrice, curPrice), costPrice > curPrice ? riseColor : downColor));
            } else {
                map.put("pnl_ratio", new Pair<>(
                        NumberUtil.calcRatioString(curPrice, costPrice), costPrice < curPrice ? riseColor : downColor));
            }
        }
    }

    /**
     * Draws the title left-aligned at left and the value right-aligned at left + rowWidth on the
     * same baseline, and returns the baseline for the next row. It changes the shared label
     * paint's alignment and colour.
     */
    private float drawHighlightInfoRow(String title,
                                       Pair<String, Integer> val, float rowWidth,
                                       float left, float top, float rowHeight) {
        mHighlightLabelPaint.setTextAlign(Paint.Align.LEFT);
        mHighlightLabelPaint.setColor(textColor);
        mDrawCanvas.drawText(title, left, top,
                mHighlightLabelPaint);

        mHighlightLabelPaint.setTextAlign(Paint.Align.RIGHT);
        mHighlightLabelPaint.setColor(val.second);
        mDrawCanvas
                .drawText(
                        val.first, left
                                + rowWidth, top,
                        mHighlightLabelPaint);
        top += rowHeight;
        return top;
    }

    /**
     * Scale that fits the data's x-label count over containScreenNum screens at the default points
     * per page, 80 in landscape and 60 in portrait. Example: 240 points on one screen gives 3 in
     * landscape and 4 in portrait.
     */
    public float getInitialScaleX(float containScreenNum) {
        if (isLandscapeMode()) {
            return (((BaseChartData) getData()).getXLabelCount() / containScreenNum)
                    / DEFAULT_POINT_COUNT_IN_ONE_PAGE_LANDSCAPE;
        }
        return (((BaseChartData) getData()).getXLabelCount() / containScreenNum)
                / DEFAULT_POINT_COUNT_IN_ONE_PAGE_PORTRAIT;
    }

    /**
     * In drawMode 3 with data and a content rect, the landscape limit is xLabelCount / 80 when
     * maxPointCount is below 80, and 1 when it is strictly between 80 and 500. Otherwise it is
     * xLabelCount / 500, a branch that also covers exactly 80. Portrait uses 60 in place of 80.
     * Example: landscape with 1000 for both counts gives 2. Other modes use the base minimum.
     */
    @Override
    public float getMinScaleX() {
        if (mContentRect == null || getData() == null
                || drawMode != 3) {
            return mMinScaleX;
        }

        if (isLandscapeMode()) {
            if (maxPointCount < DEFAULT_POINT_COUNT_IN_ONE_PAGE_LANDSCAPE) {
                return (((BaseChartData) getData()).getXLabelCount())
                        / DEFAULT_POINT_COUNT_IN_ONE_PAGE_LANDSCAPE;
            } else if (maxPointCount > DEFAULT_POINT_COUNT_IN_ONE_PAGE_LANDSCAPE
                    && maxPointCount < MAX_POINTS_IN_ONE_PAGE) {
                return 1;
            } else {
                return (((BaseChartData) getData()).getXLabelCount())
                        / MAX_POINTS_IN_ONE_PAGE;
            }
        } else {
            if (maxPointCount < DEFAULT_POINT_COUNT_IN_ONE_PAGE_PORTRAIT) {
                return (((BaseChartData) getData()).getXLabelCount())
                        / DEFAULT_POINT_COUNT_IN_ONE_PAGE_PORTRAIT;
            } else if (maxPointCount > DEFAULT_POINT_COUNT_IN_ONE_PAGE_PORTRAIT
                    && maxPointCount < MAX_POINTS_IN_ONE_PAGE) {
                return 1;
            } else {
                return (((BaseChartData) getData()).getXLabelCount())
                        / MAX_POINTS_IN_ONE_PAGE;
            }
        }
    }

    /**
     * In drawMode 3, the largest x scale is xLabelCount / 20: 200 points allow a scale of 10.
     * Other modes use the base maximum.
     */
    @Override
    public float getMaxScaleX() {
        if (mContentRect == null || getData() == null
                || drawMode != 3) {
            return mMaxScaleX;
        }
        return (((BaseChartData) getData()).getXLabelCount())
                / MIN_POINTS_IN_ONE_PAGE;
    }

    /**
     * Restarts the scroller from 0 with unbounded x and no vertical range. computeScroll converts
     * its motion into matrix translation and stops it at the chart bounds.
     */
    public void fling(float velocityX, float velocityY) {
        mScroller.forceFinished(true);
        scrollPrevX = 0;
        mScroller.fling(0, 0, (int) velocityX, (int) velocityY, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void stopFling() {
        mScroller.forceFinished(true);
    }

    protected Scroller mScroller;
    private int scrollPrevX;

    /**
     * Resets the position origin to 0 so computeScroll's difference logic applies dx in full over
     * the given milliseconds.
     */
    public void startScrollX(int dx, int duration) {
        scrollPrevX = 0;
        mScroller.startScroll(0, 0, dx, 0, duration);
        invalidate();
    }

    @Override
    protected void drawAdditional() {
        drawHoldingPriceLine();
    }

    /**
     * Inclusive check against the current y range. The cost line is only drawn when this holds.
     */
    protected boolean checkCostPriceInDrawRange() {
        return costPrice >= getYChartMin() && costPrice <= getYChartMax();
    }

    /**
     * Draws the cost price line across the content area up to a rounded label box at the right
     * edge, and centres the price text vertically on the line. Example: font top −10 and bottom 3
     * give a baseline of y + 13/2 − 3 = y + 3.5. Shorts use the 12/6 dash, longs a solid line.
     */
    private void drawHoldingPriceLine() {
        if (drawCostPrice && isHolding && checkCostPriceInDrawRange()) {
            if (isShort) {
                holdingPricePaint.setPathEffect(new DashPathEffect(new float[]{12, 6}, 0));
                hasDash = true;
            } else {
                holdingPricePaint.setPathEffect(null);
            }
            float[] pts = new float[]{0, (float) costPrice};
            transformPointArray(pts);

            String title = FormatUtil.formatPrice(costPrice, contract.isHk());
            float textWidth = holdingPriceTxtPaint.measureText(title);
            float textBgWidth = textWidth + holdingPriceTxtBgPadding * 2;
            float textY = pts[1] + (holdingPriceTxtFontMetrics.bottom - holdingPriceTxtFontMetrics.top) / 2f - holdingPriceTxtFontMetrics.bottom;
            float textX = getContentRect().right - textBgWidth + (textBgWidth - textWidth) / 2f;

            mDrawCanvas.drawLine(getContentRect().left, pts[1], getContentRect().right - textBgWidth, pts[1], holdingPricePaint);
            mDrawCanvas.drawRoundRect(getContentRect().right - textBgWidth, pts[1] - holdingPriceTxtBgHeight / 2,
                    getContentRect().right, pts[1] + holdingPriceTxtBgHeight / 2,
                    holdingPriceTxtBgRadius, holdingPriceTxtBgRadius, holdingPriceTxtBgPaint);
            mDrawCanvas.drawText(title, textX, textY, holdingPriceTxtPaint);
        }
    }

    public void setHolding(boolean holding) {
        isHolding = holding;
    }

    public void setDrawCostPrice(boolean drawCostPrice) {
        this.drawCostPrice = drawCostPrice;
    }

    /**
     * Marks the chart as holding, stores the prices and side, and redraws. Whether the cost line
     * is drawn still depends on drawCostPrice.
     */
    public void updateCostPrice(double costPrice, double latestPrice, boolean isShort) {
        setHolding(true);
        this.costPrice = costPrice;
        this.latestPrice = latestPrice;
        this.isShort = isShort;
        invalidate();
    }

    public void updateDrawAvgPriceByIsIndex(boolean isIndex) {
        drawAvgPrice = !isIndex;
    }

    /**
     * Drag scaling is enabled only in landscape mode.
     */
    protected void updateScaleableState() {
        if (isLandscapeMode()) {
            setDragScaleEnabled(true);
        } else {
            setDragScaleEnabled(false);
        }
    }

    /**
     * 清空数据，用于切换合约
     */
    public void resetData() {
        setData(null);
        firstSetData = true;
        lineBrokenHelper.reset();
        this.highlightValues(null);
        reset();
    }

    public void setContract(IContract contract) {
        this.contract = contract;
    }

    public void setBgColor(int color) {
        setBackgroundColor(color);
        mGridBackgroundPaint.setColor(color);
    }

    @Override
    public boolean isLandscapeMode() {
        return chartMode == ChartMode.LandScapeMode;
    }

    public boolean isPortraitMode() {
        return chartMode == ChartMode.PortraitMode;
    }

    /**
     * Landscape layout: wider bar spacing, thicker candle strokes, landscape label sizes, and two
     * y labels inside the left edge.
     */
    protected void initLandScapeMode() {
        yLabelXOffset = infoPadding;
        barSpace = 0.4f;
        mRisePaint.setStrokeWidth(
                getResources().getDimensionPixelSize(R.dimen.candle_line_width_landscape));
        mDeclinePaint.setStrokeWidth(
                getResources().getDimensionPixelSize(R.dimen.candle_line_width_landscape));
        mXLabelPaint.setTextSize(
                labelTextSizeLandscape);
        mYLabelPaint.setTextSize(
                labelTextSizeLandscape);
        mHighlightLabelPaint.setTextSize(
                labelTextSizeLandscape);
        mYLabels.setPosition(YLabels.YLabelPosition.LEFT_INSIDE);
        mYLabels.setLabelCount(Y_LABEL_COUNT_LANDSCAPE);
    }

    /**
     * Portrait layout: narrower bar spacing, portrait strokes and label sizes, a larger highlight
     * text size, and the same inside-left y labels with two entries.
     */
    protected void initPortraitMode() {
        barSpace = 0.3f;
        mRisePaint.setStrokeWidth(
                getResources().getDimensionPixelSize(R.dimen.candle_line_width_portrait));
        mDeclinePaint.setStrokeWidth(
                getResources().getDimensionPixelSize(R.dimen.candle_line_width_portrait));
        mXLabelPaint.setTextSize(
                labelTextSizePortrait);
        mYLabelPaint.setTextSize(
                labelTextSizePortrait);
        mYLabels.setPosition(YLabels.YLabelPosition.LEFT_INSIDE);
        mYLabels.setLabelCount(Y_LABEL_COUNT_LANDSCAPE);
        mHighlightLabelPaint.setTextSize(labelTextSizePortraitHighlight);
    }

    /**
     * Applies the layout for the new mode, then updates drag scaling, which also depends on the
     * mode.
     */
    public void setChartMode(ChartMode chartMode) {
        this.chartMode = chartMode;
        if (isLandscapeMode()) {
            initLandScapeMode();
        } else {
            initPortraitMode();
        }
        updateScaleableState();
    }

    @Override
    public Paint getHighlightLabelPaint() {
        return mHighlightLabelPaint;
    }

    /**
     * Reapplies highlightBgColor to the shared paint on every call before returning it.
     */
    @Override
    public Paint getHighlightBgPaint() {
        mHighlightBgPaint.setColor(highlightBgColor);
        return mHighlightBgPaint;
    }

    @Override
    public ShowHighlightListener getShowHighlightListener() {
        return showHighlightListener;
    }

    public void setShowHighlightListener(ShowHighlightListener showHighlightListener) {
        this.showHighlightListener = showHighlightListener;
    }

    @Override
    public int getDrawMode() {
        return drawMode;
    }

    /**
     * Drag scaling is refreshed here too, though it only depends on the chart mode.
     */
    public void setDrawMode(int drawMode) {
        this.drawMode = drawMode;
        updateScaleableState();
    }

    @Override
    public boolean isDrawYLabels() {
        return yAxisRenderer.isDrawYLabels();
    }

    @Override
    public float getLineSeparatorHeight() {
        return lineSeparatorHeight;
    }

    @Override
    public float getInfoPadding() {
        return infoPadding;
    }

    @Override
    public int getLabelTextSizePortrait() {
        return labelTextSizePortrait;
    }

    public int getLabelTextSizeLandscape() {
        return labelTextSizeLandscape;
    }

    public Paint getAvgLinePaint() {
        return mAvgLinePaint;
    }

    @Override
    public Paint getBorderPaint() {
        return mBorderPaint;
    }

    public Paint[] getPaintArray() {
        return paintArray;
    }

    /**
     * Formats with the current contract's own price rules.
     */
    @Override
    public String formatValue(float value) {
        return contract.formatPrice(value);
    }

    public interface onIndexChangeListener {
        void onIndexChanged(IndexType indexType);
    }

    public interface OnTouchMatrixChangeListener {
        void onTouchChange(Matrix matrix);
    }

    /**
     * Receives the rows from generateHighlightInfoTexts when a highlight is shown, and a separate
     * callback when it is dismissed.
     */
    public interface ShowHighlightListener {
        void onShowHighlightInfo(LinkedHashMap<String, Pair<String, Integer>> highlightInfos);

        void onDismissHighlightInfo();
    }

}
