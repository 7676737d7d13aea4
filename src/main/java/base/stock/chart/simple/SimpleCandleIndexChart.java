/*
 * Builds one view from a layout holding a candlestick price chart, an index chart below it, an
 * effect view and three x-axis text labels. Most public methods pass straight through to the
 * candle chart. A few, such as updateChartType, updatePageLimit, setData and resetData, call both
 * charts so that they stay matched. init links the effect view and the candle chart to each other.
 * It then installs a touch listener that copies the price chart's touch matrix onto the index
 * chart. As a zoom data provider, the view reports fixed height bounds and its measured height.
 */
package base.stock.chart.simple;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import base.stock.chart.BaseCombinedChart;
import base.stock.chart.BaseStockChart;
import base.stock.chart.IndexChart;
import base.stock.chart.data.CandleData;
import base.stock.chart.data.ChartPeriod;
import base.stock.chart.render.HighlightRendererSimpleCandleChart;

import com.github.mikephil.charting.mod.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: K线图
 */
public class SimpleCandleIndexChart extends BaseCombinedChart implements BaseCombinedChart.ZoomDataProvider {
    private SimpleCandleChart candleChart;
    private SimpleEffectView simpleEffectView;
    private SimpleIndexChart<CandleData> indexChart;

    private TextView labelLeft, labelMid, labelRight;
    private View indexChartLabel;

    /**
     * Set only by setData; it stays null until the first call.
     */
    public ChartPeriod chartPeriod;

    public void setShowHighlightListener(BaseStockChart.ShowHighlightListener l) {
        candleChart.setShowHighlightListener(l);
    }

    public boolean hasHighlight() {
        return candleChart.hasHighlight();
    }

    public void updateChartType(int type) {
        candleChart.updateChartType(type);
        indexChart.updateChartType(type);
    }

    public void setTopMarkTextFormatter(HighlightRendererSimpleCandleChart.TopMarkTextFormatter topMarkTextFormatter) {
        candleChart.setTopMarkTextFormatter(topMarkTextFormatter);
    }

    public void setDrawHighlightYLabelEnabled(boolean drawHighlightYLabelEnabled) {
        candleChart.setDrawHighlightYLabelEnabled(drawHighlightYLabelEnabled);
    }

    public void updateShowMainIndicators(boolean isShowMA) {
        candleChart.updateShowMainIndicators(isShowMA);
    }

    /**
     * The middle label and the market trade group are never shown together: showing the group
     * hides the label, and hiding it shows the label again.
     */
    public void showMarketTradeGroup(boolean isShow) {
        if (isShow) {
            labelMid.setVisibility(GONE);
        } else {
            labelMid.setVisibility(VISIBLE);
        }
    }

    public void setDrawGap(boolean drawGap) {
        candleChart.setDrawGap(drawGap);
    }

    public void setDrawEffectView(boolean drawEffectView) {
        candleChart.setDrawEffectView(drawEffectView);
    }

    public void updatePreClose(double yesterdayClose, double lastClose) {
        candleChart.updatePreClose(yesterdayClose, lastClose);
    }

    public SimpleCandleIndexChart(Context context) {
        this(context, null);
    }

    public SimpleCandleIndexChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Inflation must come first, since every lookup below searches the inflated children. The
     * touch listener is created last because its constructor reads the touch matrix from
     * getPriceChart(), which returns candleChart, so that field must already be assigned.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_simple_candle_index_chart, this);
        candleChart = (SimpleCandleChart) findViewById(R.id.layout_simple_candle_chart);
        indexChart = (SimpleIndexChart<CandleData>) findViewById(R.id.layout_simple_index_chart_candle);
        simpleEffectView = (SimpleEffectView) findViewById(R.id.effect_simple_index_chart_candle);

        labelLeft = (TextView) findViewById(R.id.tv_simple_index_chart_label_left);
        labelMid = (TextView) findViewById(R.id.tv_simple_index_chart_label_mid);
        labelRight = (TextView) findViewById(R.id.tv_simple_index_chart_label_right);
        indexChartLabel = findViewById(R.id.fl_simple_index_chart_label);
        // emptyView is inherited and is filled from this layout.
        emptyView = findViewById(R.id.layout_no_stock_quotes_view);
        // The link goes both ways: the effect view reads data from the candle chart, and the
        // candle chart holds a reference back to the effect view.
        simpleEffectView.setDataProvider(candleChart);
        candleChart.setSimpleEffectView(simpleEffectView);
        indexChart.setDrawMode(3);
        // The index chart draws neither volume name nor x labels, because the three TextViews
        // above provide the axis text.
        indexChart.setDrawVolumeName(false);
        indexChart.setDrawXLabels(false);
        listener = new OnTouchSimpleCombinedChartListener(this);
    }

    /**
     * Both charts receive the same limits, so their paged windows line up for the mirrored touch
     * matrix.
     */
    public void updatePageLimit(int countLimit, int prependTime, int appendTime) {
        candleChart.updatePageLimit(countLimit, prependTime, appendTime);
        indexChart.updatePageLimit(countLimit, prependTime, appendTime);
    }

    /**
     * The base class gets the data first, then the period is stored. Both charts then receive the
     * same CandleData instance.
     */
    public void setData(CandleData data, ChartPeriod chartPeriod) {
        super.setData(data);
        this.chartPeriod = chartPeriod;
        candleChart.setData(data);
        indexChart.setData(data);
    }

    public void updateXLabel(String leftLabel, String midLabel, String rightLabel) {
        labelLeft.setText(leftLabel);
        labelMid.setText(midLabel);
        labelRight.setText(rightLabel);
    }

    public void setIndexChartLabelVisibility(int visibility) {
        indexChartLabel.setVisibility(visibility);
    }

    public void clearMarker() {
        candleChart.clearMarker();
    }

    public void addMarker(String devId, long dateTime) {
        candleChart.addMarker(devId, dateTime);
    }

    public void resetData() {
        // The effect view's detach callback is called directly here, before either chart is
        // cleared.
        simpleEffectView.onDetachedFromWindow();
        candleChart.resetData();
        indexChart.resetData();
    }

    public int getOnePageDefaultCount() {
        return candleChart.getOnePageDefaultCount();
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
        // A new empty list on every call: this view has no sub index charts.
        return new ArrayList<>();
    }

    @Override
    public BaseStockChart getOverlayChart() {
        // There is no overlay chart, so callers must handle null.
        return null;
    }

    @Override
    public int getCurrentHeight() {
        // This is 0 until the view has been measured.
        return getMeasuredHeight();
    }

    @Override
    public int getMaxHeight() {
        // The origin height of 330 lies between the minimum of 200 and this maximum of 360.
        return 360;
    }

    @Override
    public int getMinHeight() {
        return 200;
    }

    @Override
    public int getOriginHeight() {
        return 330;
    }
}
