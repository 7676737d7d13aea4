/*
 * Draws several contracts as overlaid percent-change lines on one landscape chart, either as
 * intraday TimeData series or as day-K CandleData series, with one mode active at a time. The
 * addData overloads and the compare methods keep the per-mode lists in order, and setData or
 * setCandleData picks which series supplies the x axis. On each range update getMinAndMax turns
 * every series into percent change from its first visible value and caches the result in
 * drawableData. drawStockData, showContractsName and showIndex then read that cache, so all of
 * them depend on getMinAndMax having run for the current visible window.
 */
package base.stock.chart;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;

import base.stock.chart.data.BaseChartData;
import base.stock.chart.data.CandleData;
import base.stock.chart.data.ChartMode;
import base.stock.chart.data.ChartPeriod;
import base.stock.chart.data.TimeData;
import base.stock.chart.data.TimeEntry;
import base.stock.chart.dataprovider.OverlayChartDataProvider;
import base.stock.chart.interfaces.IContract;
import base.stock.chart.render.XAxisRendererOverlayChart;
import base.stock.chart.render.YAxisRendererOverlayChart;
import base.stock.chart.tools.DensityUtil;
import base.stock.chart.tools.NumberUtil;
import base.stock.chart.tools.ResourceUtil;
import base.stock.chart.utils.ChartDataProvider;

import com.github.mikephil.charting.mod.R;
import com.github.mikephil.charting.mod.data.Entry;
import com.github.mikephil.charting.mod.utils.PointD;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class OverlayChart extends TimeChart implements OverlayChartDataProvider {
    /**
     * Cache shared by the y-range calculation, line drawing and legend code: one percent-change
     * series per compared contract, in list order, plus the window and mode they were computed
     * for.
     */
    private DrawableData drawableData = new DrawableData();
    protected List<? extends IContract> contracts;

    /**
     * Raw series per contract for each mode; list position decides the line colour and the legend
     * slot.
     */
    protected List<TimeData> timeData;
    protected List<CandleData> candleData;

    /**
     * These three paints are reused for the overlay lines, the dots and the legend text.
     */
    protected Paint bollLinePaint;
    protected Paint bollUpLinePaint;
    protected Paint bollLowLinePaint;
    /**
     * Colours used in turn: series i takes paints.get(i % 3), so a fourth contract reuses the
     * first colour.
     */
    private List<Paint> paints;

    /**
     * Exactly one of these two flags is set after compareHourMin or compareDayK; while both are
     * false, getMinAndMax returns null.
     */
    private boolean drawTime = false;
    private boolean drawCandle = false;

    /**
     * Two spaces between a contract name and its value in the highlight legend, also added to the
     * width used to space legend items.
     */
    private static final String INDEX_SEPARATOR = "  ";

    public static final int INDEX_REGION_HEIGHT = 20;

    /**
     * Half-height of the fallback y range used when every visible percent value is zero.
     */
    public static final float DEFAULT_RANGE = 5.0f;
    public static final float INNER_LEGEND_CONTENT_REGION_OFFSET = 2.f;
    private float innerLegendContentRegionOffset;

    /**
     * Legend and highlight dot radius, used directly as pixels with no dp conversion.
     */
    private static final int DOT_RADIUS = 10;

    public OverlayChart(Context context) {
        this(context, null);
    }

    /**
     * Creates the three line paints before calling initialize, because initialize puts them into
     * paints in the order up, middle, low.
     */
    public OverlayChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        int color1 = ResourceUtil.getColor(context, R.color.index_chart_line_color_1);
        int color2 = ResourceUtil.getColor(context, R.color.index_chart_line_color_2);
        int color3 = ResourceUtil.getColor(context, R.color.index_chart_line_color_3);

        innerLegendContentRegionOffset = DensityUtil.dp2px(context, INNER_LEGEND_CONTENT_REGION_OFFSET);

        bollUpLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bollUpLinePaint.setStyle(Paint.Style.FILL);
        bollUpLinePaint.setColor(color1);
        bollUpLinePaint.setStrokeWidth(lineWidth);
        bollUpLinePaint.setTextSize(labelTextSizeLandscape);
        bollUpLinePaint.setTextAlign(Paint.Align.LEFT);

        bollLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bollLinePaint.setStyle(Paint.Style.FILL);
        bollLinePaint.setColor(color2);
        bollLinePaint.setStrokeWidth(lineWidth);
        bollLinePaint.setTextSize(labelTextSizeLandscape);
        bollLinePaint.setTextAlign(Paint.Align.LEFT);

        bollLowLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bollLowLinePaint.setStyle(Paint.Style.FILL);
        bollLowLinePaint.setColor(color3);
        bollLowLinePaint.setStrokeWidth(lineWidth);
        bollLowLinePaint.setTextSize(labelTextSizeLandscape);
        bollLowLinePaint.setTextAlign(Paint.Align.LEFT);
        initialize(context);
    }

    /**
     * Sets up the volume paint, empty series lists, five y labels, top and bottom padding,
     * landscape mode and the overlay-specific axis renderers.
     */
    @Override
    protected void initialize(Context context){
        volumePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        volumePaint.setStyle(Paint.Style.FILL);
        volumePaint.setColor(ChartDataProvider.getInstance().getTextColorPrimary(context));
        volumePaint.setStrokeWidth(lineWidth);
        volumePaint.setTextSize(labelTextSizeLandscape);
        volumePaint.setTextAlign(Paint.Align.LEFT);

        timeData = new ArrayList<>();
        candleData = new ArrayList<>();

        paints = new ArrayList<>();
        paints.add(bollUpLinePaint);
        paints.add(bollLinePaint);
        paints.add(bollLowLinePaint);

        highlightRenderer.setDrawHighlightInfoEnabled(true);
        getYLabels().setLabelCount(5);
        setDrawBorder(false);
        setContentPaddingTop(DensityUtil.dp2px(context, 25));
        setContentPaddingBottom(DensityUtil.dp2px(context, 15));

        highlightRenderer.setDrawHighlightXLabelEnabled(true);
        setDragScaleEnabled(true);
        setChartMode(ChartMode.LandScapeMode);
        yAxisRenderer = new YAxisRendererOverlayChart(this);
        xAxisRenderer = new XAxisRendererOverlayChart(this, this);
        setHardwareAccelerated(OverlayChart.class, true);
    }

    public List<? extends IContract> getContracts() {
        return contracts;
    }

    public void setContracts(List<? extends IContract> contracts) {
        this.contracts = contracts;
    }

    /**
     * Applies a neutral zoom (scale 1, no translation), so the chart starts with the whole x range
     * visible.
     */
    @Override
    protected void initialZoom(){
        zoom(1.f, 1.f, 0.f, 0.f);
    }

    /**
     * Adds or replaces the intraday series for one contract. compareHourMin(null) only switches
     * the mode flags because of its null guard, and it leaves the existing list unchanged.
     */
    public void addData(TimeData timeData){
        // switch to time-sharing comparison mode
        compareHourMin(null);

        if (timeData == null) {
            return;
        }
        // A series already held for the same contract key is kept if it has at least as many
        // entries; a longer one replaces it and becomes the chart data before being appended at
        // the end.
        for (int i = 0; i < this.timeData.size(); i++) {
            if (contractEquals(timeData.getContract(), this.timeData.get(i).getContract())) {
                if (timeData.getEntries().size() <= this.timeData.get(i).getEntries().size()) {
                    return;
                }
                else {
                    this.timeData.remove(i);
                    setData(timeData);
                }
            }
        }

        this.timeData.add(timeData);
        // The new series becomes the x-axis source when there is no usable data yet or when the
        // chart still shows a candle wrapper (draw mode 6 or a CandleData). Otherwise the chart
        // only refreshes.
        if (getData() == null || getData().getEntries().isEmpty() || getData().getDrawMode() == 6
                || getCurrentData() instanceof CandleData) {
            setData(timeData);
        } else{
            notifyDataSetChanged();
        }
    }

    /**
     * Adds the day-K series of a contract not yet present. A duplicate contract key is ignored
     * entirely, even if it has more entries.
     */
    public void addData(CandleData candleData) {
        // switch to day K comparison mode
        compareDayK(null);

        if (candleData == null) {
            return;
        }
        for (int i = 0; i < this.candleData.size(); i++) {
            if (contractEquals(candleData.getContract(), this.candleData.get(i).getContract())) {
                return;
            }
        }
        // Renumbering must happen before the series joins the list, so that the longer-series
        // branch of rightAlignCandleData can renumber every stored series, including this one.
        rightAlignCandleData(candleData);
        this.candleData.add(candleData);
        // The new series supplies the x axis when there is no data, when it is longer than the
        // current one, or when the chart is not yet showing a candle wrapper.
        if (getData() == null || getData().getEntries().size() < candleData.getEntries().size()
                || getCurrentData().getDrawMode() != 6) {
            setCandleData(candleData);
        }
        notifyDataSetChanged();
    }

    /**
     * Aligns the x indices of the candle data so that all compared data end at the same index.
     * @param candleData
     */
    private void rightAlignCandleData(CandleData candleData) {
        // Only runs while the current data is a candle wrapper made by setCandleData (draw mode
        // 6); otherwise indices are left as they are.
        if (getCurrentData() == null || getCurrentData().getDrawMode() != 6) {
            return;
        }
        // Longer than the current axis: every stored series takes the new x labels and is
        // renumbered backwards from the new last index. The new series then becomes the axis
        // source.
        if (candleData.getEntries().size() > getData().getEntries().size()) {
            int xIndex = candleData.getEntries().get(candleData.getEntries().size() - 1).getXIndex();
            for (CandleData data : this.candleData) {
                data.setXVals(candleData.getXVals());
                int dataXIndex = xIndex;
                // Renumbers from the last entry down. For example, a last xIndex of 99 and 60
                // entries gives indices 40 to 99.
                for (int i = data.getEntries().size() - 1; i >= 0; i--) {
                    data.getEntries().get(i).setXIndex(dataXIndex--);
                }
            }
            setCandleData(candleData);
        } else if (candleData.getEntries().size() < getData().getEntries().size()){
            int xIndex = getCurrentData().getEntries().get(getCurrentData().getEntries().size() - 1).getXIndex();
            candleData.setXVals(getCurrentData().getXVals());
            for (int i = candleData.getEntries().size() - 1; i >= 0; i--) {
                candleData.getEntries().get(i).setXIndex(xIndex--);
            }
        }
    }

    /**
     * Wraps day-K data in a TimeData that shares its x labels, entries and higher-level labels,
     * marks it with draw mode 6 and installs it as the chart data. rightAlignCandleData and
     * addData check that mode value later.
     */
    private void setCandleData(BaseChartData candleData) {
        TimeData data = TimeData.newInstance(candleData.getContract(), candleData.getPeriod());
        data.getXVals().addAll(candleData.getXVals());
        data.getEntries().addAll(candleData.getEntries());
        data.getDataSetByIndex(0).notifyDataSetChanged();
        data.setDrawMode(6);
        data.setXValsHigher(candleData.getXValsHigher());
        data.notifyDataChanged();
        setData(data);
    }

    /**
     * Contracts match by key; a null key on contractA would throw.
     */
    private boolean contractEquals(IContract contractA, IContract contractB) {
        return contractA.getKey().equals(contractB.getKey());
    }

    /**
     * Switches to day-K comparison. A null list only sets the flags; otherwise the list is
     * reordered to follow contracts, and series whose contract is absent are dropped.
     */
    public void compareDayK(List<? extends IContract> contracts){
        drawCandle = true;
        drawTime = false;

        if (contracts == null) {
            return;
        }
        highlightValues(null);
        if (contracts.isEmpty()) {
            candleData.clear();
        }
        // Rebuilt by scanning the requested contracts in order, so a contract listed twice adds
        // its series twice.
        List<CandleData> oldData = new ArrayList<>(candleData);
        candleData.clear();
        for (int i = 0; i < contracts.size(); i++) {
            for (int j = 0; j < oldData.size(); j++) {
                if (contractEquals(contracts.get(i), oldData.get(j).getContract())) {
                    candleData.add(oldData.get(j));
                }
            }
        }
        // The first remaining series becomes the axis source, then each series is aligned against
        // it, so that all of them end at the same x index.
        if (!candleData.isEmpty()) {
            setCandleData(candleData.get(0));
            for (CandleData data : candleData) {
                rightAlignCandleData(data);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Intraday counterpart of compareDayK: same null guard and reordering, with the first
     * remaining series set directly as chart data and no realignment.
     */
    public void compareHourMin(List<? extends IContract> contracts){
        drawTime = true;
        drawCandle = false;

        if (contracts == null) {
            return;
        }
        highlightValues(null);
        if (contracts.isEmpty()) {
            timeData.clear();
        }
        List<TimeData> oldData = new ArrayList<>(timeData);
        timeData.clear();
        for (int i = 0; i < contracts.size(); i++) {
            for (int j = 0; j < oldData.size(); j++) {
                if (contractEquals(contracts.get(i), oldData.get(j).getContract())) {
                    timeData.add(oldData.get(j));
                }
            }
        }
        if (!timeData.isEmpty()) {
            setData(timeData.get(0));
        }
        notifyDataSetChanged();
    }

    /**
     * Unchecked cast of the parent's current data; returns null when no data is set.
     */
    private BaseChartData<?> getCurrentData() {
        return (BaseChartData) mCurrentData;
    }

    /**
     * Ignores the close extremes and zoom flag passed in and takes the y range from the cached
     * percent-change series of the visible window.
     */
    @Override
    protected void calcEntriesMinMax(Pair<Double, Double> closeExtremumn, boolean isZooming) {
        Pair<Float, Float> pair = getMinAndMax();
        updateYChartMinMax(pair.first, pair.second);
        updateDeltaX();
    }

    /**
     * Intraday mode cannot zoom in beyond scale 1, so the whole session stays visible; day-K uses
     * the parent's limit.
     */
    @Override
    public float getMaxScaleX() {
        return drawTime ? 1.f: super.getMaxScaleX();
    }

    /**
     * Returns the min and max percent change across all series in the visible window of the active
     * mode. Recomputation, which also refreshes drawableData.calcData for drawing, happens only
     * when the window, mode or series count differs from the cached one.
     */
    public Pair<Float, Float> getMinAndMax() {
        Pair<Integer , Integer> pair = getIndexBoundary();
        int leftIndex = pair.first;
        int rightIndex = pair.second;
        if (drawTime) {
            if (drawableData.isPreparedTimeData(leftIndex, rightIndex, timeData.size())) {
                return drawableData.getMinAndMax();
            }
            float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
            // A count change clears the cache so that slots follow list positions again; otherwise
            // the slots are overwritten one by one in storeCalcEntries.
            if (timeData.size() != drawableData.getCalcData().size()) {
                drawableData.getCalcData().clear();
            }
            // If every series is empty in the window, min stays Float.MAX_VALUE and max stays
            // -Float.MAX_VALUE.
            for (int i = 0; i < timeData.size(); i++) {
                List<TimeEntry> calcEntries = calcEntries(leftIndex, rightIndex, i, timeData.get(i));
                for (Entry entry : calcEntries) {
                    min = Math.min(min, entry.getVal());
                    max = Math.max(max, entry.getVal());
                }
            }
            Pair<Float, Float> result = new Pair<>(min, max);
            drawableData.setTimeData(leftIndex, rightIndex, result);
            return result;
        } else if (drawCandle) {
            if (drawableData.isPreparedCandleData(leftIndex, rightIndex, candleData.size())) {
                return drawableData.getMinAndMax();
            }
            float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
            if (candleData.size() != drawableData.getCalcData().size()) {
                drawableData.getCalcData().clear();
            }
            for (int i = 0; i < candleData.size(); i++) {
                List<TimeEntry> calcEntries = calcEntries(leftIndex, rightIndex, i, candleData.get(i));
                for (Entry entry : calcEntries) {
                    min = Math.min(min, entry.getVal());
                    max = Math.max(max, entry.getVal());
                }
            }
            Pair<Float, Float> result = new Pair<>(min, max);
            drawableData.setCandleData(leftIndex, rightIndex, result);
            return result;
        }
        // Reached only before either compare method has set a mode.
        return null;
    }

    /**
     * Converts the part of one series inside [leftIndex, rightIndex] to percent change from its
     * first visible value and stores it in slot position of the cache. Entries are assumed sorted
     * by x index and the list must not be empty, because entry 0 is read first.
     */
    private List<TimeEntry> calcEntries(int leftIndex, int rightIndex, int position, BaseChartData data) {
        List<? extends Entry> entries = data.getEntries();
        int start = entries.get(0).getXIndex();
        int index = leftIndex - start;
        // When the whole window lies left of this series, or the series ends left of the window,
        // the slot for this position in drawableData gets an empty series.
        if (rightIndex < start || index >= entries.size()) {
            return storeCalcEntries(position, data, new ArrayList<TimeEntry>());
        }
        // If the series starts before the window, reading starts at the entry for leftIndex; if it
        // starts inside the window, reading starts at its first entry.
        if (index <= entries.size() && index >= 0) {
            start = leftIndex - start;
        } else{
            start = 0;
        }
        // Base value, so the first visible point of every series is 0 and all lines start
        // together.
        float firstVal = entries.get(start).getVal();
        List<TimeEntry> calcEntries = new ArrayList<>();
        for (int i = start; i < entries.size() && entries.get(i).getXIndex() <= rightIndex; i++) {
            Entry entry = entries.get(i);
            int xIndex = entry.getXIndex();
            float currVal = entry.getVal();
            // For example, a base of 50 and a value of 55 give 10; x indices keep their original
            // values.
            calcEntries.add(new TimeEntry((currVal - firstVal) / firstVal * 100, xIndex));
        }
        return storeCalcEntries(position, data, calcEntries);
    }

    /**
     * Reuses the slot at position when it exists or appends a new one, then replaces its contract
     * and entries. Positions must be filled in ascending order for the append branch to keep slots
     * aligned with list indices.
     */
    private List<TimeEntry> storeCalcEntries(int position, BaseChartData data, List<TimeEntry> calcEntries) {
        TimeData calcData;
        if (position < drawableData.getCalcData().size()) {
            calcData = drawableData.getCalcData().get(position);
        } else {
            calcData = TimeData.newInstance(data.getContract(), ChartPeriod.dayK);
            drawableData.getCalcData().add(calcData);
        }
        calcData.setContract(data.getContract());
        calcData.setEntries(calcEntries, 0);
        return calcEntries;
    }

    /**
     * Enlarges the y delta by the legend strip height relative to the content height in landscape.
     * For example, a 60 px strip over a 600 px content area scales mDeltaY by 1.1.
     */
    protected void updateYChartMinMaxWithLegend(double minYAxis, double maxYAxis) {
        super.updateYChartMinMax(minYAxis, maxYAxis);
        if (isLandscapeMode()) {
            float scale = (float) DensityUtil.dp2px(INDEX_REGION_HEIGHT) / mContentRect.height() + 1;
            mDeltaY *= scale;
        }
    }

    /**
     * Draws only what the last getMinAndMax left in the cache, one line per slot; the slot index
     * selects the colour.
     */
    @Override
    protected void drawStockData() {
        for (int i = 0; i < drawableData.getCalcData().size(); i++) {
            drawData(drawableData.getCalcData().get(i), i);
        }
    }

    /**
     * Empty slots draw nothing but still use their colour index, which keeps colours aligned with
     * the legend.
     */
    protected void drawData(TimeData timeData, int position) {
        List<? extends TimeEntry> entries = timeData.getEntries();
        if (entries.size() <= 0) {
            return;
        }
        Pair<Integer, Integer> pair = getIndexBoundary();
        drawEntries(position, entries, pair.first, pair.second);
    }

    private void drawEntries(int index, List<? extends TimeEntry> entries, int leftIndex, int rightIndex) {
        if (entries == null || entries.size() <= 0) {
            return;
        }

        // Four floats per visible x index, one segment each. Unused slots stay zero and are passed
        // to drawLines with the rest.
        int count = (rightIndex - leftIndex + 1) * 4;
        float[] bufferVLine = new float[count];
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            int xIndex = entry.getXIndex();
            if (xIndex < leftIndex || xIndex > rightIndex || Double.isNaN(entry.getVal())) {
                continue;
            } else {
                // The slot comes from the entry's position in the cached list. That list starts at
                // the first visible entry, so position 0 (the first point) gets no segment.
                int pos = i * 4;
                // line segment from the previous entry to this one
                if (i > 0 && pos >= 0) {
                    Entry preEntry = entries.get(i - 1);
                    // Each segment spans one x unit centred on the entry, from the previous value
                    // at x - 0.5 to the current value at x + 0.5.
                    bufferVLine[pos] = xIndex - 0.5f;
                    bufferVLine[pos + 1] = preEntry.getVal();
                    bufferVLine[pos + 2] = xIndex + 0.5f;
                    bufferVLine[pos + 3] = entry.getVal();
                }
            }
        }

        // Converts the value-space points to canvas pixels in place before drawing.
        transformPointArray(bufferVLine);

        int startIndex = locateBadPointIndex(bufferVLine);
        // draw main line chart
        List<Paint> tempPaints = paints;
        // Same index-modulo choice as the legend, so a line and its legend dot share a colour.
        Paint paint = tempPaints.get(index % tempPaints.size());
        mDrawCanvas.drawLines(bufferVLine, startIndex, bufferVLine.length - startIndex, paint);
    }

    /**
     * Computes evenly spaced y labels between the chart minimum and maximum.
     */
    @Override
    protected void prepareYLabels() {
        // After the parent's setup, labels are forced to magnitude 1 and to a fixed count spread
        // evenly from the y minimum to the y maximum.
        super.prepareYLabels();
        double maxYAxis = getYChartMax();
        double low = getYChartMin();
        mYLabels.magnitude = 1.f;
        // Decimals follow the size of the maximum: max 5 gives log10(500) truncated to 2, so 1
        // decimal; max 0.5 gives 1, so 2 decimals. The int cast truncates toward zero, and a
        // negative maximum yields NaN, which casts to 0.
        int decimals = (int) Math.log10(maxYAxis / 0.01);
        decimals = 3 - decimals;
        mYLabels.decimals = decimals;
        mYLabels.volumeMode = false;
        int count = mYLabels.getLabelCount();
        mYLabels.entryCount = count;
        double range = (maxYAxis - low);
        if (count == 0 || range <= 0.0) {
            // nothing to label
            mYLabels.entries = new float[]{};
            mYLabels.entryCount = 0;
            return;
        }
        // force label count
        if (mYLabels.entries.length < count) {
            // The label array is only reallocated when it is too short; entryCount limits which
            // entries are read.
            mYLabels.entries = new float[count];
        }
        // With min -2, max 6 and 5 labels the interval is 2, giving -2, 0, 2, 4, 6.
        double interval = range / (double) (count - 1);
        for (int i = 0; i < count; i++) {
            mYLabels.entries[i] = (float) low;
            low += interval;
        }
    }

    /**
     * Draw mode 3 keeps the parent's vertical grid; every other mode uses the time-sharing grid.
     */
    @Override
    protected void drawVerticalGrid() {
        if (drawMode == 3) {
            super.drawVerticalGrid();
        } else {
            drawTimeSharingGrid();
        }
    }

    /**
     * Returns no entries to the parent's highlight info; the per-contract values are drawn by
     * showIndex instead.
     */
    @Override
    public LinkedHashMap<String, Pair<String, Integer>> generateHighlightInfoTexts(int index){
        return new LinkedHashMap<>();
    }

    /**
     * Draws the highlight and the legend of the compared contracts
     */
    @Override
    protected void drawHighlights() {
        // The legend is redrawn on every highlight pass: values at the highlighted x when a
        // highlight exists, otherwise just contract names.
        super.drawHighlights();
        if (hasHighlight()) {
            showIndex(mIndicesToHighlight[0].getXIndex());
        } else {
            showContractsName();
        }
    }

    /**
     * Draws a coloured dot and name for each non-empty cached series along the top-left of the
     * content area. The symbol is used unless the contract reports isCn or isHk, in which case
     * getNameCN is used.
     */
    private void showContractsName() {
        List<String> contractNames = new ArrayList<>();
        for (int i = 0; i < drawableData.getCalcData().size(); i++) {
            TimeData data = drawableData.getCalcData().get(i);
            if (!data.getEntries().isEmpty()) {
                String name = data.getContract().getSymbol();
                if (data.getContract().isCn() || data.getContract().isHk()) {
                    name = data.getContract().getNameCN();
                }
                contractNames.add(name);
            } else {
                // An empty series keeps its slot, so each name takes the colour of its line.
                contractNames.add("");
            }
        }

        // The bounds of the joined names are used only for the text height; textRect.top is
        // negative, so startPosY puts the baseline one text height below the top plus the offset.
        String contractNameText = Arrays.toString(contractNames.toArray());
        Rect textRect = new Rect();
        bollUpLinePaint.getTextBounds(contractNameText,
                0, contractNameText.length(),
                textRect);

        float startPosX = mContentRect.left + innerLegendContentRegionOffset + DOT_RADIUS * 2;
        float startPosY = mContentRect.top - textRect.top + innerLegendContentRegionOffset;

        for (int i = 0; i < contractNames.size(); i++) {
            if (!TextUtils.isEmpty(contractNames.get(i))) {
                List<Paint> tempPaints = paints;
                Paint paint = tempPaints.get(i % tempPaints.size());
                // The dot is centred one radius above the baseline, so it sits beside the text.
                mDrawCanvas.drawCircle(startPosX, startPosY - DOT_RADIUS, DOT_RADIUS, paint);

                startPosX += DOT_RADIUS * 2;
                mDrawCanvas.drawText(contractNames.get(i), startPosX, startPosY, paint);

                // Advances by the width of the name followed by the separator and the digits of
                // DOT_RADIUS, because string concatenation appends the number as text.
                startPosX += bollUpLinePaint.measureText(contractNames.get(i) + INDEX_SEPARATOR + DOT_RADIUS);
            }
        }
    }

    /**
     * Draws a dot on each series at the highlighted x index and a legend of "name  value%". The
     * legend goes on the side of the content area away from the highlight.
     */
    private void showIndex(int baseIndex) {
        float[] pts = new float[] { baseIndex + 0.5f, 0 };
        Rect textRect = new Rect();

        // transform the highlighted index into canvas coordinates
        transformPointArray(pts);

        List<String> indexTexts = new ArrayList<>();
        // Cached entries start at the left window boundary or later, so highlightIndex is the
        // offset from that boundary.
        Integer offset = getIndexBoundary().first;
        int highlightIndex = baseIndex - offset;
        for (int i = 0; i < drawableData.getCalcData().size(); i++) {
            float val;
            TimeData timeData = drawableData.getCalcData().get(i);
            if (timeData.getEntries().isEmpty()) {
                indexTexts.add("");
            } else {
                int firstXIndex = timeData.getEntries().get(0).getXIndex();
                // Used when the series starts inside the window. For example, a window starting at
                // 40, a series starting at 50 and a highlight at 55 give 15 - 10 = 5, the entry
                // with xIndex 55.
                int startIndex = highlightIndex - (firstXIndex - offset);
                if (firstXIndex > offset) {
                    if (startIndex < 0 || startIndex >= timeData.getEntries().size()) {
                        indexTexts.add("");
                        continue;
                    } else {
                        val = timeData.getEntries().get(startIndex).getVal();
                    }
                } else {
                    // A series starting at or before the window boundary has its entry 0 at the
                    // boundary, so highlightIndex indexes it directly; out-of-range indices leave
                    // a blank slot.
                    if (highlightIndex >= timeData.getEntries().size() || highlightIndex < 0) {
                        indexTexts.add("");
                        continue;
                    }
                    val = timeData.getEntries().get(highlightIndex).getVal();
                }
                String name = timeData.getContract().getSymbol();
                if (timeData.getContract().isCn() || timeData.getContract().isHk()) {
                    name = timeData.getContract().getNameCN();
                }
                indexTexts.add(name + INDEX_SEPARATOR + NumberUtil.formatNumber(val, false) + "%");
                // highlightIndex + offset is back to baseIndex; the extra half unit matches
                // centred x labels.
                float[] point = new float[] { highlightIndex + offset, val };
                if (mXLabels.isCenterLabelsEnabled()) {
                    point[0] += 0.5f;
                }
                transformPointArray(point);
                mDrawCanvas.drawCircle(point[0], point[1], DOT_RADIUS, paints.get(i % paints.size()));
            }
        }

        String indexText = Arrays.toString(indexTexts.toArray());
        bollUpLinePaint.getTextBounds(indexText, 0, indexText.length(), textRect);
        // Highlight right of centre puts the legend at the left edge. Otherwise it is
        // right-aligned: the text width, the offset, 40 px per slot and a final 20 px are taken
        // from the right edge.
        float startPosX = pts[0] > (mContentRect.left + mContentRect.right) / 2
                ? mContentRect.left + innerLegendContentRegionOffset + DOT_RADIUS * 2:
                mContentRect.right + textRect.left - textRect.right - innerLegendContentRegionOffset
                        - indexTexts.size() * DOT_RADIUS * 4 - DOT_RADIUS * 2;
        float startPosY = mContentRect.top - textRect.top + innerLegendContentRegionOffset;

        for (int i = 0; i < indexTexts.size(); i++) {
            if (!TextUtils.isEmpty(indexTexts.get(i))) {
                List<Paint> tempPaints = paints;
                Paint paint = tempPaints.get(i % tempPaints.size());
                mDrawCanvas.drawCircle(startPosX, startPosY - DOT_RADIUS, DOT_RADIUS, paint);

                startPosX += DOT_RADIUS * 2;
                mDrawCanvas.drawText(indexTexts.get(i), startPosX, startPosY, paint);

                startPosX += bollUpLinePaint.measureText(indexTexts.get(i) + INDEX_SEPARATOR + DOT_RADIUS);
            }
        }
    }

    /**
     * Each new data set rechecks whether drag and scale are allowed.
     */
    @Override
    protected void onSetData(int drawMode, boolean init) {
        updateScaleableState();
    }

    /**
     * Drag and scale are enabled only for the day-K wrapper (draw mode 6) in landscape.
     */
    @Override
    protected void updateScaleableState() {
        if (drawMode == 6 && isLandscapeMode()) {
            setDragScaleEnabled(true);
        } else {
            setDragScaleEnabled(false);
        }
    }

    /**
     * Rounds the left x bound to the nearest index and the right bound down after subtracting half
     * a unit. For example, x bounds 39.7 and 99.8 give indices 40 to 99, so 60 points.
     */
    @Override
    public int getCurrVisiblePointCount() {
        PointD bl = getTopLeft();
        PointD tr = getBottomRight();
        Integer left = (int) Math.floor(bl.x + 0.5);
        Integer right = (int) Math.floor(tr.x - 0.5);
        return right - left + 1;
    }

    @Override
    public Pair<Integer, Integer> getXAxisLeftAndRight() {
        return super.getXAxisLeftAndRight();
    }

    @Override
    public int getXlabelMargin() {
        return 100;
    }

    /**
     * Minimum scale 1 prevents zooming out beyond the full data range.
     */
    @Override
    public float getMinScaleX() {
        return 1.f;
    }

    @Override
    public boolean isShowPrePostMarket() {
        return false;
    }

    /**
     * Cache of the last percent-change computation: the visible window, the mode it was made in,
     * the y extremes and one TimeData per compared series.
     */
    public class DrawableData{

        /**
         * Mode tags for the cache. The initial dataMode of 0 matches neither, so the first
         * getMinAndMax always computes.
         */
        private static final int TIME_DATA = 1;
        private static final int CANDLE_DATA = -1;

        private int leftIndex;
        private int rightIndex;
        private int dataMode;
        Pair<Float, Float> minAndMax;

        /**
         * Replaces the slot list itself; getMinAndMax and storeCalcEntries work on whatever list
         * is set here.
         */
        public void setCalcData(List<TimeData> calcData) {
            this.calcData = calcData;
        }

        protected List<TimeData> calcData = new ArrayList<>(3);

        /**
         * Lets equals stay symmetric: both sides must accept each other as DrawableData.
         */
        protected boolean canEqual(Object other) {
            return other instanceof DrawableData;
        }

        /**
         * Value equality over window bounds, mode, slot list and min/max pair; the lists compare
         * element by element through List.equals.
         */
        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (!(o instanceof DrawableData)) return false;
            DrawableData other = (DrawableData) o;
            if (!other.canEqual((Object) this)) return false;
            if (this . getLeftIndex () != other . getLeftIndex ()) return false;
            if (this . getRightIndex () != other . getRightIndex ()) return false;
            if (this . getDataMode () != other . getDataMode ()) return false;
            Object this$calcData = this . getCalcData ();
            Object other$calcData = other . getCalcData ();
            if (this$calcData == null ? other$calcData != null : ! this$calcData . equals (other$calcData ))
                return false;
            Object this$minAndMax = this . getMinAndMax ();
            Object other$minAndMax = other . getMinAndMax ();
            if (this$minAndMax == null ? other$minAndMax != null : ! this$minAndMax . equals (other$minAndMax ))
                return false;
            return true;
        }

        /**
         * Combines the same fields as equals with multiplier 59 and 43 for null, so equal objects
         * hash alike.
         */
        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            result = result * PRIME + this . getLeftIndex ();
            result = result * PRIME + this . getRightIndex ();
            result = result * PRIME + this . getDataMode ();
            Object $calcData = this . getCalcData ();
            result = result * PRIME + ( $calcData == null ? 43 : $calcData . hashCode ());
            Object $minAndMax = this . getMinAndMax ();
            result = result * PRIME + ( $minAndMax == null ? 43 : $minAndMax . hashCode ());
            return result;
        }

        public void setLeftIndex(int leftIndex) {
            this . leftIndex = leftIndex;
        }

        public void setRightIndex(int rightIndex) {
            this . rightIndex = rightIndex;
        }

        public void setDataMode(int dataMode) {
            this . dataMode = dataMode;
        }

        public void setMinAndMax(Pair<Float, Float> minAndMax) {
            this . minAndMax = minAndMax;
        }

        @Override
        public String toString() {
            return "OverlayChart.DrawableData(leftIndex=" + this . getLeftIndex () + ", rightIndex=" + this . getRightIndex () + ", dataMode=" + this . getDataMode () + ", calcData=" + this . getCalcData () + ", minAndMax=" + this . getMinAndMax () + ")";
        }

        public int getLeftIndex() {
            return leftIndex;
        }

        public int getRightIndex() {
            return rightIndex;
        }

        public int getDataMode() {
            return dataMode;
        }

        public List<TimeData> getCalcData() {
            return calcData;
        }

        public Pair<Float, Float> getMinAndMax() {
            return minAndMax;
        }

        /**
         * A cache hit needs the same window, intraday mode and as many slots as there are series;
         * contents of the series are not compared.
         */
        public boolean isPreparedTimeData(int leftIndex, int rightIndex, int size) {
            return this.leftIndex == leftIndex && this.rightIndex == rightIndex
                    && dataMode == TIME_DATA && calcData.size() == size;
        }

        public boolean isPreparedCandleData(int leftIndex, int rightIndex, int size) {
            return this.leftIndex == leftIndex && this.rightIndex == rightIndex
                    && dataMode == CANDLE_DATA && calcData.size() == size;
        }

        public void set(int leftIndex, int rightIndex, Pair<Float, Float> minAndMax) {
            // An all-zero result, e.g. one visible point per series, is replaced by the pair
            // (-DEFAULT_RANGE, DEFAULT_RANGE).
            if (minAndMax.first == 0 && minAndMax.second == 0) {
                minAndMax = new Pair<>(-DEFAULT_RANGE, DEFAULT_RANGE);
            }
            // The window is recorded together with the result, which is what the isPrepared checks
            // compare on the next call.
            this.leftIndex = leftIndex;
            this.rightIndex = rightIndex;
            this.minAndMax = minAndMax;
        }

        /**
         * Stores the result and tags it as intraday, so a later day-K call with the same window
         * still recomputes.
         */
        public void setTimeData(int leftIndex, int rightIndex, Pair<Float, Float> minAndMax) {
            set(leftIndex, rightIndex, minAndMax);
            dataMode = TIME_DATA;
        }

        /**
         * Day-K counterpart of setTimeData, tagging the cache with CANDLE_DATA.
         */
        public void setCandleData(int leftIndex, int rightIndex, Pair<Float, Float> minAndMax) {
            set(leftIndex, rightIndex, minAndMax);
            dataMode = CANDLE_DATA;
        }

    }

}
