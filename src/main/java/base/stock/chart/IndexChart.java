/*
 * Draws a stock sub-chart that shows either trading volume or an indicator computed by Calculator,
 * chosen by indexType. calcEntriesMinMax sets the y range, from the visible volumes or from the
 * min and max that calcIndexMinMax finds in the indicator arrays. drawStockData then draws volume
 * bars or lines, or hands candle entries to drawCodeIndex, and prepareYLabels spaces the axis
 * labels evenly. Taps on the top-left or top-right corner open an indicator menu or ask the
 * callback to remove the chart, and other taps cycle through indexTypes. The chart also serves as
 * data provider for its highlight, x-axis and y-axis renderers, which read indexType, maxVolume
 * and the label magnitude through the overridden getters.
 */
package base.stock.chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.MotionEvent;

import base.stock.chart.calculable.Calculator;
import base.stock.chart.data.BaseChartData;
import base.stock.chart.data.CandleData;
import base.stock.chart.data.CandleDataset;
import base.stock.chart.data.CandleEntry;
import base.stock.chart.data.ChartMode;
import base.stock.chart.data.ChartPeriod;
import base.stock.chart.data.IndexEntry;
import base.stock.chart.interfaces.IChartIndex;
import base.stock.chart.render.HighlightRendererIndexChart;
import base.stock.chart.render.XAxisRendererCandleChart;
import base.stock.chart.render.YAxisRendererIndexChart;
import base.stock.chart.tools.CollectionUtil;
import base.stock.chart.tools.DensityUtil;
import base.stock.chart.tools.NumberUtil;
import base.stock.chart.tools.ResourceUtil;
import base.stock.chart.utils.ChartDataProvider;
import base.stock.chart.utils.IndexType;
import base.stock.chart.widget.ChartIndexTypeWindow;

import com.github.mikephil.charting.mod.R;
import com.github.mikephil.charting.mod.charts.BarLineChartBase;
import com.github.mikephil.charting.mod.data.Entry;
import com.github.mikephil.charting.mod.utils.PointD;
import com.github.mikephil.charting.mod.utils.Utils;

import mellelia.ResultEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * 分时线、K线等各类线指标的显示
 */
public class IndexChart<T extends BaseChartData> extends BaseStockChart<T> implements HighlightRendererIndexChart.DP,
        XAxisRendererCandleChart.DP, YAxisRendererIndexChart.DP {

    /**
     * Minimum region height in dp; in landscape, updateYChartMinMaxWithLegend stretches the y
     * range by this much relative to the content height.
     */
    public static final int INDEX_REGION_HEIGHT = 20;
    /**
     * When more than this many x indexes are visible, drawVolume draws each volume as a one-pixel
     * line instead of a rectangle.
     */
    public static final int DRAW_LINE_COUNT = 400;
    /**
     * Text paint handed to the renderers through getLabelPaint; it starts at the landscape size
     * and setChartMode switches it to the portrait size.
     */
    protected Paint labelPaint;
    /**
     * Shared by the latest-volume tag and the close icon; drawAdditional changes its color and
     * alignment on every pass.
     */
    protected Paint mLatestFlagPaint;
    private BaseStockChart.onIndexChangeListener onIndexChangeListener;
    /**
     * Largest volume in the range scanned by calcEntriesMinMax, shown by getMaxVolumeString.
     */
    private long maxVolume;//显示区域的最大成交量
    /**
     * Volume of the last visible entry with a positive x index, drawn as a tag to the right of the
     * content in drawMode 3.
     */
    private long latestVolume;//最新的交易量
    /**
     * Reused to measure the tag text so drawing allocates no new Rect.
     */
    private Rect latestVolumeRect = new Rect();//记录最新交易量区域,需要画到屏幕外面
    /**
     * Reused by prepareBar and then mapped to pixels before each bar is drawn.
     */
    private RectF mBarRect = new RectF();
    private boolean drawVolumeName = true;//在图中最左边绘制成交量
    private boolean chartMoveToLeftMost = false;
    private boolean quickSwitchIndexEnable = true;//点击chart是否可以切换指标类型
    /**
     * Drawn at the top-right of the content only while highlight data is shown; tapping that
     * corner removes the chart.
     */
    private Bitmap closeBitmap = null;
    /**
     * Holds screen coordinates from getGlobalVisibleRect so it can be compared with raw touch
     * coordinates.
     */
    final Rect visibleRect = new Rect();//用于记录是否点击了关闭图标
    /**
     * Its order sets both the quick-switch cycle order and the popup menu order; null or empty
     * turns quick switching off.
     */
    private List<? extends IChartIndex> indexTypes;
    private CandleIndexChart.OnCandleIndexChartCallback onCandleIndexChartCallback;
    /**
     * Bars per page that initialZoom divides the content width by to size each bar.
     */
    private int chartOnePageDefaultCount = 66;
    private int chartOnePageMaxCount = 500;
    private int chartOnePageMinCount = 20;
    /**
     * Pixel width per slot above which initialZoom caps bar width at candleMaxWidth.
     */
    private int tabMaxWidth = DensityUtil.dp2px(10.0F);
    private int candleMaxWidth = DensityUtil.dp2px(3.0F);

    /**
     * Separates the volume name from the formatted maximum volume in getMaxVolumeString.
     */
    private static final String INDEX_SEPARATOR = "    ";

    public void setOnIndexChangeListener(BaseStockChart.onIndexChangeListener onIndexChangeListener) {
        this.onIndexChangeListener = onIndexChangeListener;
    }

    public void setOnCandleIndexChartCallback(CandleIndexChart.OnCandleIndexChartCallback onCandleIndexChartCallback) {
        this.onCandleIndexChartCallback = onCandleIndexChartCallback;
    }

    public IndexChart(Context context) {
        this(context, null);
    }

    public IndexChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * Defaults to the volume view with the y axis starting at zero, then builds the paints and the
     * renderers, passing this chart to each as its data provider. Y labels are hidden until
     * showHighlightData turns them on.
     */
    protected void initialize(Context context) {
        indexType = IndexType.VOLUME;
        setStartAtZero(true);//y轴以0点起始
        setDrawMode(1);

        ResourceUtil.getColor(context, R.color.index_chart_macd_dif);
        ResourceUtil.getColor(context, R.color.index_chart_macd_dem);
        ResourceUtil.getColor(context, R.color.index_chart_macd_macd);
        ResourceUtil.getColor(context, R.color.index_chart_line_color_4);
        ResourceUtil.getColor(context, R.color.index_chart_line_color_1);
        ResourceUtil.getColor(context, R.color.index_chart_line_color_2);
        ResourceUtil.getColor(context, R.color.index_chart_line_color_3);

        // Label text takes the provider's primary text color for this context.
        int text = ChartDataProvider.getInstance().getTextColorPrimary(context);

        closeBitmap = ResourceUtil.getBitmap(R.mipmap.ic_chart_index_close);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setColor(text);
        labelPaint.setStrokeWidth(lineWidth);
        labelPaint.setTextSize(labelTextSizeLandscape);
        labelPaint.setTextAlign(Paint.Align.LEFT);
        labelPaint.setTypeface(ResourceUtil.getRegularTypeface());

        mLatestFlagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLatestFlagPaint.setStyle(Paint.Style.FILL);
        mLatestFlagPaint.setTextSize(Utils.convertDpToPixel(11f));
        mLatestFlagPaint.setTextAlign(Paint.Align.LEFT);
        mLatestFlagPaint.setTypeface(ResourceUtil.getRegularTypeface());

        yAxisRenderer = new YAxisRendererIndexChart(this);
        yAxisRenderer.setDrawYLabels(false);//默认false
        xAxisRenderer = new XAxisRendererCandleChart(this);
        this.getYLabels().setLabelCount(3);

        highlightRenderer = new HighlightRendererIndexChart(this);
        highlightRenderer.setDrawHighlightXLabelEnabled(true);
        highlightRenderer.setDrawHighlightYLabelEnabled(true);
        highlightRenderer.setDrawHighlightInfoEnabled(false);
        highlightRenderer.setDrawHighlightCurrentPointEnabled(false);
        highlightRenderer.setHighlightTouchOrCurrentY(true);
        ((HighlightRendererIndexChart) highlightRenderer).setShowData(false);

        setHardwareAccelerated(IndexChart.class, false);
    }

    @Override
    protected void initPortraitMode() {
        super.initPortraitMode();
        // Portrait shows no borders and no top offset, and reserves 42dp on the right for the
        // latest-volume tag and the labels.
        mOffsetTop = 0f;
        setBorderPositions(new BarLineChartBase.BorderPosition[]{});
        setContentPaddingTop(DensityUtil.dp2px(getContext(), 2f));
        setOffsetRight(DensityUtil.dp2px(42));
    }

    @Override
    protected void initLandScapeMode() {
        super.initLandScapeMode();
        // Landscape draws bottom, left and right borders and adds 15dp of top padding above the
        // content.
        setBorderPositions(new BarLineChartBase.BorderPosition[]{BarLineChartBase.BorderPosition.BOTTOM,
                BarLineChartBase.BorderPosition.LEFT, BarLineChartBase.BorderPosition.RIGHT});
        setOffsetTop(0f);
        setContentPaddingTop(
                DensityUtil.dp2px(getContext(), 15f));
    }

    @Override
    public void setData(T data) {
        super.setData(data);
    }

    @Override
    protected void calcEntriesMinMax(Pair<Double, Double> indexMinMax, boolean calcAll) {
        Pair<Integer, Integer> indexPair = getIndexBoundary();
        int lowIndex = indexPair.first;
        int upIndex = indexPair.second;

        List<Entry> mEntries = getDataSet().getEntries();

        if (drawMode == 3) {
            if (indexType == IndexType.VOLUME) {
                //只计算可视区间的minMax
                int mStartAtIndex = 0;//数据起始位置
                if (!mEntries.isEmpty()) mStartAtIndex = mEntries.get(0).getXIndex();

                double yMax = 0;
                double yMin = 0;
                int count = mEntries.size();
                for (int i = 0; i < count; i++) {
                    IndexEntry indexEntry = (IndexEntry) mEntries.get(i);
                    int index = mStartAtIndex + i;
                    if (index < lowIndex || index > upIndex) continue;

                    if (yMax < indexEntry.getVolume()) {
                        yMax = indexEntry.getVolume();
                    }

                    // Entries arrive in x order, so after the loop this holds the volume of the
                    // last visible entry.
                    if (index > 0) latestVolume = indexEntry.getVolume();
                }
                maxVolume = (long) yMax;
                updateYChartMinMax(yMin, yMax);
            } else {
                // If calcIndexMinMax found no value, its sentinels leave min above max, the guard
                // below is false and the y range is left as it was.
                float minIndex = (float) Math.min(indexMinMax.first, Double.MAX_VALUE);
                float maxIndex = (float) Math.max(indexMinMax.second, -Double.MAX_VALUE);

                if (minIndex <= maxIndex) updateYChartMinMaxWithLegend(minIndex, maxIndex);
            }
        } else {
            double yMax = 0;
            for (Entry e : mEntries) {
                IndexEntry indexEntry = (IndexEntry) e;
                int index = (int) indexEntry.getXIndex();

                if (yMax < indexEntry.getVolume()) {
                    yMax = indexEntry.getVolume();
                }
            }
            maxVolume = (long) yMax;
            updateYChartMinMax(0, yMax);
        }

        // Runs after every branch so the x offset follows the current data.
        updateDeltaX();//更新偏移量
    }

    @Override
    protected Pair<Double, Double> calcIndexMinMax() {
        Pair<Integer, Integer> indexPair = getIndexBoundary();
        int lowIndex = indexPair.first;
        int upIndex = indexPair.second;

        if (indexType == IndexType.VOLUME) {
            return new Pair<Double, Double>(DEFAULT_MIN, DEFAULT_MAX);
        } else {
            if (getData() instanceof CandleData) {
                CandleDataset set = (CandleDataset) ((CandleData) getData()).getDataSetByIndex(0);
                List<CandleEntry> entries = set.getEntries();

                // These start as opposite extremes so the first real value replaces both; if every
                // visible value is NaN, the pair comes back with min greater than max.
                double tempMin = Double.MAX_VALUE;
                double tempMax = -Double.MAX_VALUE;

                int mStartAtIndex = 0;//数据起始位置
                if (!entries.isEmpty()) mStartAtIndex = entries.get(0).getXIndex();

                List<ResultEntry> resultEntries = Calculator.getInstance().calculateWithCode(((BaseChartData) getData()).getContract().getSymbol(), indexType, entries);

                for (ResultEntry entry : resultEntries) {
                    float[] values = entry.getObject();

                    for (int i = 0; i < values.length; i++) {
                        // Here i is a position in the indicator array; adding the start offset
                        // gives the x index compared with the visible bounds. NaN values, such as
                        // those before an indicator has enough history, are skipped.
                        int index = mStartAtIndex + i;
                        if (index < lowIndex || index > upIndex) continue;

                        float v = values[i];
                        if (!Float.isNaN(v)) {
                            final double curMax = Math.max(v, tempMax);
                            tempMax = curMax;
                            final double curMin = Math.min(v, tempMin);
                            tempMin = curMin;
                        }
                    }
                }
                return new Pair<Double, Double>(tempMin, tempMax);
            }

            return new Pair<Double, Double>(DEFAULT_MIN, DEFAULT_MAX);
        }
    }

    /**
     * One switch controls the highlight data, the y labels, the close icon in drawAdditional and
     * whether a top-left tap opens the indicator menu.
     */
    public void showHighlightData(boolean showHighlightData) {
        ((HighlightRendererIndexChart) highlightRenderer).setShowData(showHighlightData);
        yAxisRenderer.setDrawYLabels(showHighlightData);
    }

    /**
     * 用于尝试是否需要响应关闭当前chart
     */
    public void onTriggerSingleTapUp(MotionEvent event) {
        if (getGlobalVisibleRect(visibleRect)) {
            if (visibleRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                // right is the visible width minus the content width; the right hot zone ends that
                // far from the view's right edge.
                int contentRight = getContentRect().width();
                int right = visibleRect.width() - contentRight;

                // Each hot zone spans one sixth of the visible width and the top half of the
                // height; for example, a 600x200 view at 0,0 with 540px of content gets a left
                // zone of 0..100 by 0..100 and a right zone of 440..540.
                Rect leftRect = new Rect(visibleRect.left, visibleRect.top,
                        visibleRect.left + visibleRect.width() / 6, visibleRect.top + visibleRect.height() / 2);
                Rect rightRect = new Rect(visibleRect.right - right - visibleRect.width() / 6, visibleRect.top,
                        visibleRect.right - right, visibleRect.top + visibleRect.height() / 2);
                if (leftRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    // Only while data is shown does the left zone open the menu; otherwise the tap
                    // falls through to onSingleTapUp below.
                    if (((HighlightRendererIndexChart) highlightRenderer).isShowData()) {
                        int[] location = new int[2];
                        getLocationOnScreen(location);
                        List<IndexType> pops = new ArrayList<>();
                        for (int i = 0; indexTypes != null && i < indexTypes.size(); i++) {
                            pops.add(indexTypes.get(i).getIndexType());
                        }
                        // 取整数 + 半格菜单 + 菜单与屏幕间距
                        final double popWindowHintHeight = (pops.size() >= 10 ? 9.5 : pops.size()) + 0.5 + 0.5;
                        double popWindowHeight = popWindowHintHeight * DensityUtil.dp2px(25);
                        double y;
                        // A view in the lower half of the screen gets the popup above it, with its
                        // bottom 5dp above the view's top; otherwise the popup opens 20dp below
                        // the view's top.
                        if (location[1] > ResourceUtil.getScreenHeightPx() / 2) {
                            //弹框显示上方
                            y = location[1] - DensityUtil.dp2px(5) - popWindowHeight;
                        } else {
                            //弹框显示下方
                            y = location[1] + DensityUtil.dp2px(20);
                        }
                        ChartIndexTypeWindow window = new ChartIndexTypeWindow(getContext(), pops, new ChartIndexTypeWindow.OnChartIndexTypeWindowCallback() {
                            @Override
                            public void switchIndex(IndexType indexType) {
                                // renderIndex sets the type, notifies the listener and redraws,
                                // the same path the quick switch takes.
                                renderIndex(indexType);
                            }

                            @Override
                            public void clickSetting() {
                                if (onCandleIndexChartCallback != null) onCandleIndexChartCallback.clickIndexSetting();
                            }
                        });
                        window.showAtLocation(IndexChart.this, Gravity.LEFT | Gravity.TOP, DensityUtil.dp2px(15), (int) y);
                        return;
                    }
                } else if (rightRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    // Without a callback the tap is not consumed and goes on to the quick switch.
                    if (onCandleIndexChartCallback != null) {
                        onCandleIndexChartCallback.removeSubChart(this);
                        return;
                    }
                }
                // Any other tap inside the view, including a corner tap that was not handled,
                // cycles the indicator.
                onSingleTapUp(event);
            }
        }
    }

    @Override
    public void onSingleTapUp(MotionEvent event) {
        if (quickSwitchIndexEnable) {//快速切换指标
            switchIndexType();
        }
    }

    public void setQuickSwitchIndexEnable(boolean quickSwitchIndexEnable) {
        this.quickSwitchIndexEnable = quickSwitchIndexEnable;
    }

    /**
     * Moves to the entry after the current indexType and wraps at the end; with [VOLUME, MACD,
     * OBV] and OBV current, VOLUME comes next. If the current type is not in the list, nothing
     * changes.
     */
    private void switchIndexType() {
        if (CollectionUtil.isEmpty(indexTypes)) return;

        for (int i = 0; i < indexTypes.size(); i++) {
            if (indexTypes.get(i).getIndexType() == indexType) {//找到当前指标
                if (i < indexTypes.size() - 1) {//不为最后一个指标
                    renderIndex(indexTypes.get(i + 1).getIndexType());
                } else {
                    renderIndex(indexTypes.get(0).getIndexType());
                }
                break;
            }
        }
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up in both the cycle and
     * the menu.
     */
    public void setQuickSwitchIndexTypes(List<? extends IChartIndex> indexTypes) {
        this.indexTypes = indexTypes;
    }

    /**
     * MACD gets a range that is symmetric about zero, so min -3 and max 5 become -5..5. In
     * landscape, mDeltaY is then scaled by minHeight/height + 1; for example, a 60px minimum over
     * 300px of content widens the range by 20%, which leaves headroom above the data.
     */
    protected void updateYChartMinMaxWithLegend(double min, double max) {
        if (indexType == IndexType.MACD) {
            double dynamic = Math.max(Math.abs(min), Math.abs(max));
            min = -dynamic;
            max = dynamic;
        }
        super.updateYChartMinMax(min, max);

        if (isLandscapeMode()) {
            int minHeight = DensityUtil.dp2px(INDEX_REGION_HEIGHT);
            float height = mContentRect.height();
            float minRatioY = minHeight / height + 1;
            mDeltaY = mDeltaY * minRatioY;
        }
    }

    @Override
    protected void onSetData(int arg, boolean notify) {
        super.onSetData(arg, notify);
        if (((BaseChartData) getData()).getPeriod() == ChartPeriod.ALL) {
            startCacheBitmap(this.getClass());
        } else {
            stopCacheBitmap(this.getClass());
        }
    }

    @Override
    protected void drawStockData() {
        Pair<Integer, Integer> indexPair = getIndexBoundary();
        int lowIndex = indexPair.first;
        int upIndex = indexPair.second;

        if (indexType == IndexType.VOLUME) {
            List<Entry> entries = getDataSet().getEntries();
            drawVolume(lowIndex, upIndex, entries);
        } else {
            if (getData() instanceof CandleData) {
                CandleDataset dataset = (CandleDataset) ((CandleData) getData()).getDataSet();
                List<CandleEntry> entries = (List<CandleEntry>) dataset.getEntries();
                drawCodeIndex(lowIndex, upIndex, entries);
            }
        }
    }

    /**
     * Draws one volume per visible entry, each entry's x index being the first entry's x index
     * plus its position.
     */
    private void drawVolume(int low, int up, List<Entry> entries) {
        float[] mPoint = new float[2];

        int mStartAtIndex = 0;//数据起始位置
        if (!entries.isEmpty()) mStartAtIndex = entries.get(0).getXIndex();

        float phaseX = mPhaseX;

        // Scaled by the animation phase, so 200 entries at phase 0.5 draw only the first 100.
        float entryCount = getDataSet().getEntryCount() * phaseX;
        for (int i = 0; i < entryCount; i++) {
            IndexEntry indexEntry = (IndexEntry) entries.get(i);
            int index = mStartAtIndex + i;
            if (index < low || index > up) continue;

            Paint paint = !indexEntry.isRise() ? mDeclinePaint : mRisePaint;
            // In drawMode 3 the color compares each entry with the one before it, so the list must
            // hold CandleEntry objects; the first entry keeps the color from its own isRise().
            if (((BaseChartData) getData()).getDrawMode() == 3) {
                if (i > 0) {
                    CandleEntry preEntry = (CandleEntry) entries.get(i - 1);
                    paint = indexEntry.isRise(preEntry) ? mRisePaint : mDeclinePaint;
                }
            }

            float val = indexEntry.getVolume();
            // Wide spans and pre/post-market views draw a vertical line from the content bottom up
            // to the value, since bars would be too thin to show.
            if (up - low > DRAW_LINE_COUNT || isShowPrePostMarket()) {
                mPoint[0] = (index);
                mPoint[1] = val;
                transformPointArray(mPoint);
                mDrawCanvas.drawLine(mPoint[0], mContentRect.bottom, mPoint[0], mPoint[1], paint);
            } else {
                prepareBar(index, val, barSpace);
                transformRectWithPhase(mBarRect);
                mDrawCanvas.drawRect(mBarRect, paint);
            }
        }
    }

    @Override
    protected void drawAdditional() {
        if (drawMode == 3 && indexType == IndexType.VOLUME) {
            int latestVolumeRectRightPadding = DensityUtil.dp2px(1);
            int latestVolumeRectBottomPadding = DensityUtil.dp2px(1);
            int latestVolumeRectInlinePadding = DensityUtil.dp2px(2);

            String text = NumberUtil.formatVolume((long) (latestVolume / mYLabels.magnitude));
            mLatestFlagPaint.getTextBounds(text, 0, text.length(), latestVolumeRect);
            mLatestFlagPaint.setColor(ResourceUtil.getColor(getContext(), R.color.chart_volume_tag_bg));
            mDrawCanvas.drawRect(
                    getContentRect().right + latestVolumeRectRightPadding,
                    getContentRect().bottom - latestVolumeRectBottomPadding - 2 * latestVolumeRectInlinePadding - latestVolumeRect.height(),
                    getContentRect().right + latestVolumeRectRightPadding + latestVolumeRect.width() + 2 * latestVolumeRectInlinePadding,
                    getContentRect().bottom - latestVolumeRectBottomPadding, mLatestFlagPaint);
            mLatestFlagPaint.setColor(ResourceUtil.getColor(getContext(), R.color.chart_color_secondary_text));
            mLatestFlagPaint.setTextAlign(Paint.Align.CENTER);
            mDrawCanvas.drawText(text,
                    getContentRect().right + latestVolumeRectRightPadding + latestVolumeRectInlinePadding + latestVolumeRect.width() / 2,
                    getContentRect().bottom - latestVolumeRectBottomPadding - latestVolumeRectInlinePadding,
                    mLatestFlagPaint);
        }
        // The close icon sits 15dp inside the content's top-right corner, inside the right tap
        // zone that removes the chart.
        if(((HighlightRendererIndexChart) highlightRenderer).isShowData()) {
            mDrawCanvas.drawBitmap(closeBitmap, getContentRect().right - DensityUtil.dp2px(15), getContentRect().top, mLatestFlagPaint);
        }
    }

    @Override
    protected void prepareYLabels() {
        if (indexType == IndexType.VOLUME || indexType == IndexType.OBV) {
            PointD upperLeftPointValues = getValuesByTouchPoint(0, mOffsetTop);
            double volumeMin = Math.floor(getValuesByTouchPoint(0, getMeasuredHeight() - mOffsetBottom).y);
            double volumeMax = Math.round(upperLeftPointValues.y);

            updateYChartMinMax(volumeMin, volumeMax);

            String unit = "";
            int magnitude = 1;
            if (indexType == IndexType.VOLUME) unit = getResources().getString(R.string.text_unit_one);
            if (contract != null && contract.isCn()) {
                magnitude = 100;
                unit = getResources().getString(R.string.text_unit_a_one_hundred);
            } else if (contract != null && (contract.isOption() || contract.isFuture())) {
                unit = getResources().getString(R.string.text_unit_a_one_hundred);
            }

            mYLabels.magnitude = magnitude;
            mYLabels.unit = unit;

            int m = (int) Math.log10(volumeMax / mYLabels.magnitude);
            int decimals = 3 - m;// 3 有效位数
            mYLabels.decimals = decimals;

            mYLabels.volumeMode = true;

            int labelCount = mYLabels.getLabelCount();
            mYLabels.entryCount = labelCount;

            double range = volumeMax - volumeMin;

            // No labels, or a flat or inverted range, leaves an empty label array, which avoids a
            // zero or negative interval.
            if (labelCount == 0 || range <= 0) {
                mYLabels.entries = new float[]{};
                mYLabels.entryCount = 0;
                return;
            }

            // Find out how much spacing (in y value space) between axis values
            if (mYLabels.entries.length < labelCount) {
                // Allocate more space
                mYLabels.entries = new float[labelCount];
            }

            // With 3 labels over 0..450,000 the interval is 225,000, giving labels at 0, 225,000
            // and 450,000.
            double interval = range / ((double) labelCount - 1);

            // Set the Y entries
            for (int i = 0; i < labelCount; i++) {
                mYLabels.entries[i] = (float) volumeMin;
                volumeMin += interval;
            }
        } else {
            // Indicators use the range set in calcEntriesMinMax and no unit scaling, with the same
            // rule of 3 significant digits.
            double yMin = getYChartMin();
            double yMax = getYChartMax();

            // 特殊处理Y轴
            mYLabels.magnitude = 1;
            int m = (int) Math.log10(yMax / mYLabels.magnitude);// 所有的有效位数 decimals + m需要相等！
            int decimals = 3 - m;// 3 有效位数
            mYLabels.decimals = decimals;

            mYLabels.volumeMode = false;
            int labelCount = mYLabels.getLabelCount();
            mYLabels.entryCount = labelCount;

            double range = yMax - yMin;

            if ((labelCount == 0) || (range <= 0)) {
                mYLabels.entries = new float[]{};
                mYLabels.entryCount = 0;
                return;
            }

            // Find out how much spacing (in y value space) between axis values
            if (mYLabels.entries.length < labelCount) {
                // Allocate more space
                mYLabels.entries = new float[labelCount];
            }

            double interval = range / ((double) labelCount - 1);

            // Set the Y entries
            for (int i = 0; i < labelCount; i++) {
                mYLabels.entries[i] = (float) yMin;
                yMin += interval;
            }
        }
    }

    /**
     * Builds the bar in value space; with barspace 0.3 at index 10 it spans 10.15..10.85. Positive
     * values run from 0 up to y and negative values from y down to 0.
     */
    private void prepareBar(float xIndex, float y, float barspace) {
        float halfBarSpace = barspace / 2;

        float left = xIndex + halfBarSpace;
        float right = xIndex + 1 - halfBarSpace;

        float top = y >= 0 ? y : 0;
        float bottom = y <= 0 ? y : 0;

        mBarRect.set(left, top, right, bottom);
    }

    /**
     * 绘制竖线
     */
    @Override
    protected void drawVerticalGrid() {
        if (!mDrawVerticalGrid || mCurrentData == null) return;

        // Candle mode places lines at the data's label positions; every other case uses the
        // time-sharing grid.
        if (drawMode == 3 && getData() instanceof CandleData) {
            float[] mPoint = new float[2];
            Rect oldRect = new Rect();
            float oldx = 0f;
            CandleData data = (CandleData) getData();

            // 年K竖线改用时间节点
            if (data.getPeriod() == ChartPeriod.yearK) {
                super.drawVerticalGrid();
                return;
            }

            Pair<Integer, Integer> indexPair = getIndexBoundary();
            // Yields an x index and label text for each label position inside the visible bounds.
            Iterator<Pair<Integer, String>> i = data.iterator(indexPair.first, indexPair.second);

            Pair<Integer, String> pair;
            while (i.hasNext()) {
                pair = i.next();
                mPoint[0] = pair.first;
                // Centered labels sit half a slot to the right, so the line moves with them.
                if (mXLabels.isCenterLabelsEnabled()) {
                    mPoint[0] += 0.5f;
                }
                transformPointArray(mPoint);

                float locationDiff = mPoint[0] - oldRect.left;
                // A line is skipped when its distance from the last drawn line is less than that
                // label's width plus margin; oldx is 0 only before the first line, so the first
                // line is never skipped.
                if (locationDiff - oldx < oldRect.width() && oldx != 0) continue;

                String text = pair.second;

                getXLabelPaint().getTextBounds(text, 0, text.length(), oldRect);
                oldRect.right += getXlabelMargin();

                oldx = locationDiff;

                // Lines are drawn only when they fall horizontally inside the content area.
                if (mPoint[0] >= mOffsetLeft && mPoint[0] <= getWidth() - mOffsetRight) {
                    mDrawCanvas.drawLine(mPoint[0], mOffsetTop, mPoint[0], getHeight() - mOffsetBottom, mGridPaint);
                }
            }
        } else {
            drawTimeSharingGrid();
        }
    }

    @Override
    protected void autoMove() {
        //no move
    }

    @Override
    public void computeScroll() {
        //no scroll
    }

    @Override
    protected void updateScaleableState() {
        if (drawMode == 3 && isLandscapeMode()) {
            setDragScaleEnabled(true);
        } else {
            setDragScaleEnabled(false);
        }
    }

    @Override
    protected void limitTransAndScale() {
        if (mContentRect == null) return;

        mMatrixTouch.getValues(vals);

        float curTransX = vals[Matrix.MTRANS_X];
        float curScaleX = vals[Matrix.MSCALE_X];
        float curTransY = vals[Matrix.MTRANS_Y];
        float curScaleY = vals[Matrix.MSCALE_Y];

        if (DEBUG) {
            Timber.i("curTransX: " + curTransX + ", curScaleX: " + curScaleX);
            Timber.i("curTransY: " + curTransY + ", curScaleY: " + curScaleY);
        }

        mScaleX = curScaleX;
        mScaleY = Math.max(getMinScaleY(), (Math.min(getMaxScaleY(), curScaleY)));

        float tempTransX = curTransX;

        float tempTransY = Math.max(Math.min(curTransY, getMaxTransY()), getMinTransY());

        vals[Matrix.MTRANS_X] = tempTransX;
        vals[Matrix.MSCALE_X] = mScaleX;
        vals[Matrix.MTRANS_Y] = tempTransY;
        vals[Matrix.MSCALE_Y] = mScaleY;

        mMatrixTouch.setValues(vals);
    }

    /**
     * The listener is notified before the redraw. Any indicator other than volume gets a 10dp top
     * offset and 18dp top padding, which are left as they are when switching back to volume.
     */
    protected void renderIndex(IndexType indexType) {
        this.indexType = indexType;
        callOnIndexChanged();
        if (indexType != IndexType.VOLUME) {
            setOffsetTop(DensityUtil.dp2px(getContext(), 10));
            setContentPaddingTop(DensityUtil.dp2px(getContext(), 18));
        }
        invalidate();
    }

    private void callOnIndexChanged() {
        if (onIndexChangeListener != null)
            onIndexChangeListener.onIndexChanged(indexType);
    }

    @Override
    public void setChartMode(ChartMode mode) {
        super.setChartMode(mode);
        if (!isLandscapeMode()) {
            labelPaint.setTextSize(labelTextSizePortrait);
        }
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
        if (drawVolumeName) {
            return IndexType.VOLUME.getName() + INDEX_SEPARATOR + formatVolume(maxVolume);
        } else {
            return formatVolume(maxVolume);
        }
    }

    @Override
    public String formatVolume(long volume) {
        return NumberUtil.formatVolume((long) (volume / mYLabels.magnitude));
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
    public void resetData() {
        super.resetData();
    }

    public void setDrawVolumeName(boolean drawVolumeName) {
        this.drawVolumeName = drawVolumeName;
    }

    @Override
    public String getObjectString() {
        return this.toString();
    }

    @Override
    public int getXlabelMargin() {
        return isLandscapeMode() ? xlabelMarginLandscape : xlableMarginPortrait;
    }

    @Override
    public int getCurrVisiblePointCount() {
        PointD topLeft = getTopLeft();
        PointD bottomRight = getBottomRight();
        int left = (int) Math.floor(topLeft.x + 0.5);
        int right = (int) Math.floor(bottomRight.x - 0.5);
        return right - left + 1;
    }

    /**
     * Only the default count is read here, by initialZoom, when sizing bars.
     */
    public void updatePageLimit(int chartOnePageDefaultCount, int chartOnePageMaxCount, int chartOnePageMinCount) {
        this.chartOnePageDefaultCount = chartOnePageDefaultCount;
        this.chartOnePageMaxCount = chartOnePageMaxCount;
        this.chartOnePageMinCount = chartOnePageMinCount;
    }

    @Override
    protected void initialZoom() {
        if (((BaseChartData) getData()).getPeriod() == ChartPeriod.simpleOneDay && chartOnePageDefaultCount > 300) {
            barSpace = 0.15f;
        } else {
            // 日K 保证蜡烛图一定的宽度 柱状图一定要特殊处理
            int candleOnePageMaxWidth = getContentRect().width() / chartOnePageDefaultCount;
            if (candleOnePageMaxWidth > tabMaxWidth) {
                barSpace = 1 - (float) candleMaxWidth / candleOnePageMaxWidth;
            } else {
                barSpace = 0.6f;
            }
            barSpace = 1 - (1 - barSpace) / 2;
        }
    }

    @Override
    public Pair<Integer, Integer> getXAxisLeftAndRight() {
        return super.getXAxisLeftAndRight();
    }
}
