/*
 * Lays out a candlestick chart, an index chart and a growable list of sub index charts, and keeps
 * them on the same data, page window and touch matrix. init inflates the layout, wires the
 * callbacks and creates the combined touch listener, which later sub charts read their starting
 * matrix from. Adding or removing a sub chart recomputes the main area's height from totalHeight,
 * so initMainChartHeight must be called once with the full height before those changes size
 * correctly. The class also supplies the height bounds that the inherited touch listener uses for
 * two-finger vertical zoom.
 */
package base.stock.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import base.stock.chart.data.BaseChartData;
import base.stock.chart.data.CandleData;
import base.stock.chart.data.ChartMode;
import base.stock.chart.interfaces.IChartIndex;
import base.stock.chart.simple.SimpleEffectView;
import base.stock.chart.tools.CollectionUtil;
import base.stock.chart.tools.DensityUtil;
import base.stock.chart.utils.IndexType;

import com.github.mikephil.charting.mod.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:图表带指数
 */
public class CandleIndexChart extends BaseCombinedChart implements BaseCombinedChart.ZoomDataProvider {

    private CandleChart candleChart;

    /**
     * Fixed index chart from the layout; unlike subCharts it is never added or removed.
     */
    private IndexChart<CandleData> indexChart;

    /**
     * Dynamically added sub charts. Their order matches their order in llSubChart, which in turn
     * fixes their vertical band order for highlighting.
     */
    private List<IndexChart<CandleData>> subCharts;

    private LinearLayout llSubChart;

    private LinearLayout llMainChart;

    /**
     * Index options offered for quick switching; also the rotation source for choosing a default
     * sub-chart index.
     */
    private List<? extends IChartIndex> indexTypes;

    /**
     * Reserves 36dp for the sub area even when no sub charts exist; set on add and cleared only by
     * removeAllSubChart.
     */
    private boolean showSubchart = false;

    /**
     * Full height last passed to initMainChartHeight; reused after each add or remove.
     */
    private int totalHeight;

    private SimpleEffectView simpleEffectView;

    private OnCandleIndexChartCallback onCandleIndexChartCallback;

    public void setShowHighlightListener(BaseStockChart.ShowHighlightListener showHighlightListener) {
        candleChart.setShowHighlightListener(showHighlightListener);
    }

    public void updateChartType(int fenshiChart) {
        candleChart.updateChartType(fenshiChart);
    }

    public void updateShowMainIndicators(boolean showMainIndicators, IndexType indexType) {
        candleChart.updateShowMainIndicators(showMainIndicators, indexType);
    }

    public void setOnCandleIndexChartCallback(OnCandleIndexChartCallback onCandleIndexChartCallback) {
        this.onCandleIndexChartCallback = onCandleIndexChartCallback;
    }

    public CandleIndexChart(Context context) {
        this(context, null);
    }

    public CandleIndexChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        subCharts = new ArrayList<>();
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_candle_index_chart, this);
        llMainChart = findViewById(R.id.ll_main_chart);
        candleChart = findViewById(R.id.layout_candle_chart);
        indexChart = findViewById(R.id.layout_index_chart_candle);
        llSubChart = findViewById(R.id.ll_index_chart_candle_subchart);
        simpleEffectView = findViewById(R.id.effect_candle_index_chart);
        loadingView = findViewById(R.id.layout_chart_loading_view);
        emptyView = findViewById(R.id.layout_no_stock_quotes_view);
        // The effect view reads from the candle chart and the candle chart drives it, so both
        // links are made here.
        simpleEffectView.setDataProvider(candleChart);
        candleChart.setSimpleEffectView(simpleEffectView);
        // Removal requests from the main candle chart are ignored; only settings clicks are
        // forwarded. This assumes the outer callback is set first, since it is called without a
        // null check.
        candleChart.setOnCandleIndexChartCallback(new OnCandleIndexChartCallback() {
            @Override
            public void removeSubChart(IndexChart chart) {

            }

            @Override
            public void clickIndexSetting() {
                onCandleIndexChartCallback.clickIndexSetting();
            }
        });
        indexChart.setDrawMode(3);
        indexChart.setDrawVolumeName(true);
        indexChart.setQuickSwitchIndexEnable(false);
        // Created last, after the charts exist, because its constructor reads the price chart's
        // touch matrix and registers on it.
        listener = new OnTouchCombinedChartListener(this);
    }

    /**
     * Gives the main chart whatever is left after the sub area. With no sub charts it gets height,
     * or height − 36dp when showSubchart is set. With one sub chart it gets height − 90dp − 36dp.
     * With two or more it gets height − 180dp, whatever the count.
     */
    public void initMainChartHeight(int height) {
        this.totalHeight = height;
        int subHeight = 0;
        if (subCharts.size() == 0) {
            if (showSubchart) {
                subHeight = DensityUtil.dp2px(36);
            } else {
                subHeight = 0;
            }
        } else if (subCharts.size() == 1) {
            subHeight = DensityUtil.dp2px(36);
            height -= DensityUtil.dp2px(90);
        } else {
            subHeight = DensityUtil.dp2px(90) * 2;
        }
        int mainHeight = height - subHeight;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) llMainChart.getLayoutParams();
        params.height = mainHeight;
        llMainChart.setLayoutParams(params);
    }

    /**
     * A null type picks the next type in rotation. Returns the new sub-chart count.
     */
    public int addSubChart(IndexType type) {
        if (type == null) {
            type = getNextIndexType();
        }
        IndexChart subChart = new IndexChart<>(getContext());
        subChart.setChartMode(ChartMode.PortraitMode);
        subChart.setDrawMode(3);
        subChart.setDrawVolumeName(true);
        subChart.setQuickSwitchIndexEnable(true);
        subChart.setQuickSwitchIndexTypes(indexTypes);
        subChart.setDrawXLabels(false);
        subChart.showHighlightData(true);
        // Shares the candle chart's current data so the new chart draws the same series.
        subChart.setData((BaseChartData) candleChart.getData());
        subChart.setHardwareAccelerated(subChart.getClass(), true);
        candleChart.copyPageLimit(subChart);
        subChart.renderIndex(type);
        // Starts the sub chart at the listener's current pan and zoom so it is aligned with the
        // others from the first frame; this relies on listener being the
        // OnTouchCombinedChartListener made in init.
        subChart.refreshTouch(((OnTouchCombinedChartListener) listener).getMatrix());
        subChart.setOnCandleIndexChartCallback(new OnCandleIndexChartCallback() {
            @Override
            public void removeSubChart(IndexChart chart) {
                CandleIndexChart.this.removeSubChart(chart);
                onCandleIndexChartCallback.removeSubChart(chart);
            }

            @Override
            public void clickIndexSetting() {
                onCandleIndexChartCallback.clickIndexSetting();
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dp2px(90));
        llSubChart.addView(subChart, params);
        subCharts.add(subChart);
        // Set before resizing so the main height accounts for the sub area.
        showSubchart = true;
        initMainChartHeight(totalHeight);
        return subCharts.size();
    }

    /**
     * Runs 20 ms later on the sub layout's queue, so the view and its list entry still exist while
     * the current callback returns.
     */
    private void removeSubChart(final IndexChart indexChart) {
        llSubChart.postDelayed(new Runnable() {
            @Override
            public void run() {
                llSubChart.removeView(indexChart);
                subCharts.remove(indexChart);
                initMainChartHeight(totalHeight);
            }
        }, 20);
    }

    /**
     * Clears showSubchart first so the main chart regains the full height.
     */
    public void removeAllSubChart() {
        showSubchart = false;
        llSubChart.removeAllViews();
        subCharts.clear();
        initMainChartHeight(totalHeight);
    }

    public int getSubChartNum() {
        return subCharts.size();
    }


    /**
     * 获取下一个指标类型，默认为MACD，按副图数量在可选指标中轮换
     */
    private IndexType getNextIndexType() {
        if (!CollectionUtil.isEmpty(indexTypes)) {
            // Rotates by the current count: with 3 options and 4 sub charts, index 4 % 3 = 1 picks
            // the second option. With no options the default is MACD.
            int index = subCharts.size() % indexTypes.size();
            return indexTypes.get(index).getIndexType();
        }
        return IndexType.MACD;
    }

    public void clearMarker() {
        candleChart.clearMarker();
    }

    public void addMarker(String price, long time) {
        candleChart.addMarker(price, time);
    }

    /**
     * Pushes the same window to every chart so their x axes stay aligned.
     */
    public void updatePageLimit(int totalCount, int visibleCount, int mostLeft) {
        candleChart.updatePageLimit(totalCount, visibleCount, mostLeft);
        indexChart.updatePageLimit(totalCount, visibleCount, mostLeft);
        for (int i = 0; i < subCharts.size(); i++) {
            subCharts.get(i).updatePageLimit(totalCount, visibleCount, mostLeft);
        }
    }

    /**
     * Sets the data on the base class first, then on each child, so all charts share the one
     * CandleData.
     */
    public void setData(CandleData data) {
        super.setData(data);
        candleChart.setData(data);
        indexChart.setData(data);
        for (int i = 0; i < subCharts.size(); i++) {
            subCharts.get(i).setData(data);
        }
    }

    @Override
    public BaseStockChart getOverlayChart() {
        // No overlay chart here, so highlighting always goes to the stacked charts.
        return null;
    }

    @Override
    public BaseStockChart getPriceChart() {
        return candleChart;
    }

    @Override
    public BaseStockChart getIndexChart() {
        return indexChart;
    }

    @Override
    public List<IndexChart<CandleData>> getSubIndexChart() {
        return subCharts;
    }

    /**
     * Stops the effect animation before clearing data so it no longer reads from emptied charts.
     */
    public void resetData() {
        simpleEffectView.endAnimation();
        candleChart.resetData();
        indexChart.resetData();
        for (int i = 0; i < subCharts.size(); i++) {
            subCharts.get(i).resetData();
        }
    }

    public void setMainIndexTypes(List<? extends IChartIndex> typeOptions) {
        candleChart.setQuickSwitchIndexTypes(typeOptions);
    }

    /**
     * Stored for new sub charts and pushed to the existing ones, so every index chart offers the
     * same choices.
     */
    public void setSubIndexTypes(List<? extends IChartIndex> typeOptions) {
        this.indexTypes = typeOptions;
        indexChart.setQuickSwitchIndexTypes(typeOptions);
        for (int i = 0; i < subCharts.size(); i++) {
            subCharts.get(i).setQuickSwitchIndexTypes(typeOptions);
        }
    }

    public void setMainChartIndexType(IChartIndex indexType) {
        candleChart.renderIndex(indexType.getIndexType());
    }

    public interface OnCandleIndexChartCallback {
        void removeSubChart(IndexChart indexChart);

        void clickIndexSetting();
    }

    public void setOnLoadHistoryDataListener(CandleChart.OnLoadHistoryDataListener onLoadHistoryDataListener) {
        candleChart.setOnLoadHistoryDataListener(onLoadHistoryDataListener);
    }

    @Override
    public int getCurrentHeight() {
        // The measured height of the whole combined view is what vertical zoom scales and checks
        // against the bounds below.
        return getMeasuredHeight();
    }

    @Override
    public int getMaxHeight() {
        // Vertical zoom only applies heights from getMinHeight to getMaxHeight inclusive; these
        // are raw ints compared directly with the measured height.
        return 286;
    }

    @Override
    public int getMinHeight() {
        return 190;
    }

    @Override
    public int getOriginHeight() {
        return 190;
    }
}
