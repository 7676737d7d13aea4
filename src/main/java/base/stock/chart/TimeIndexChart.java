/*
 * Builds the composite intraday chart view. It inflates a landscape or portrait layout and wires a
 * price-and-volume TimeVolumeChart with its edge-effect view, an OverlayChart, and a touch
 * listener. Most setters forward to the time chart. The overlay and the time chart take turns
 * being shown: showing the overlay hides the time chart and turns off vertical scrolling, and
 * hiding the overlay reverses both. As a zoom data provider it reports heights in dp converted to
 * pixels, and a size change clears the time chart's cached drawable points.
 */
package base.stock.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import base.stock.chart.data.CandleData;
import base.stock.chart.data.ChartMode;
import base.stock.chart.data.TimeData;
import base.stock.chart.interfaces.IContract;
import base.stock.chart.render.HighlightRendererTimeChart;

import com.github.mikephil.charting.mod.R;
import com.github.mikephil.charting.mod.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TimeIndexChart extends BaseCombinedChart implements
        BaseCombinedChart.ZoomDataProvider {

    private int oldWidth = 0;

    private int oldHeight = 0;

    private TimeVolumeChart timeChart;

    private OverlayChart overlayChart;

    private AdditionalEffectView additionalEffectView;

    public TimeIndexChart(Context context) {
        super(context);
        init();
    }

    public TimeIndexChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Any change of measured size drops the cached points. The first non-zero measure always
        // clears them, since the stored size starts at 0.
        if (getMeasuredHeight() != oldHeight || getMeasuredWidth() != oldWidth) {
            clearCache();
        }
        oldWidth = getMeasuredWidth();
        oldHeight = getMeasuredHeight();
    }

    private void init() {
        // init runs only from the constructors, so the chartMode in effect at construction picks
        // the layout, and later changes do not re-inflate it.
        if (chartMode == ChartMode.LandScapeMode) {
            LayoutInflater.from(getContext()).inflate(
                    R.layout.layout_time_index_chart_landscape, this);
        } else {
            LayoutInflater.from(getContext()).inflate(
                    R.layout.layout_time_index_chart, this);
        }

        timeChart = findViewById(R.id.layout_time_chart);
        overlayChart = findViewById(R.id.layout_overlay_chart);
        additionalEffectView = findViewById(R.id.layout_time_chart_helper);
        loadingView = findViewById(R.id.layout_chart_loading_view);
        emptyView = findViewById(R.id.layout_no_stock_quotes_view);
        // The effect view reads data from the time chart, and the time chart keeps a reference
        // back to it for drawing.
        additionalEffectView.setDataProvider(timeChart);
        timeChart.setAdditionalEffectView(additionalEffectView);
        // Created last because its constructor reads the overlay chart's touch matrix, so
        // overlayChart must already be looked up.
        listener = new OnTouchTimeIndexChartListener(this);
    }

    public void setDrawMode(int drawMode) {
        timeChart.setDrawMode(drawMode);
    }

    public void setData(TimeData data) {
        setData(data, true);
    }

    /**
     * When isIndex is true the average-price setting follows the contract's isIndex(). When it is
     * false, true is always passed. The setting is skipped when data or its contract is null, but
     * both setData calls still run.
     */
    public void setData(TimeData data, Boolean isIndex) {
        super.setData(data);
        if (data != null && data.getContract() != null) {
            getPriceChart().updateDrawAvgPriceByIsIndex(
                    isIndex ? data.getContract().isIndex() : true);
        }
        timeChart.setData(data);
    }

    public void setShowHighlightListener(BaseStockChart.ShowHighlightListener listener) {
        timeChart.setShowHighlightListener(listener);
    }

    public void hideVolume() {
        timeChart.hideVolume();
    }

    public void setTimeWeight(float timeWeight) {
        timeChart.setTimeWeight(timeWeight);
    }

    public void setDrawEffectView(boolean mBoolean) {
        timeChart.setDrawEffectView(mBoolean);
    }

    public void setDrawMinHourLine(boolean isDrawMinHourLine) {
        timeChart.setDrawMinHourLine(isDrawMinHourLine);
    }

    public void setDrawYLabels(boolean bol) {
        timeChart.setDrawYLabels(bol);
    }

    public void setTopMarkTextFormatter(HighlightRendererTimeChart.TopMarkTextFormatter formatter) {
        timeChart.setTopMarkTextFormatter(formatter);
    }

    public void setDrawXLabelPoint(boolean drawPoint) {
        timeChart.setDrawXLabelPoint(drawPoint);
    }

    public void setXLabelExceptNoon(boolean except) {
        timeChart.setXLabelExceptNoon(except);
    }

    public void setDrawHighlightYLabelEnabled(boolean enable) {
        timeChart.setDrawHighlightYLabelEnabled(enable);
    }

    public void hideDataLessOneYearTips() {
        View view = findViewById(R.id.text_less_one_year_tips);
        view.setVisibility(GONE);
    }

    public void showDataLessOneYearTips() {
        View view = findViewById(R.id.text_less_one_year_tips);
        view.setVisibility(VISIBLE);
    }


    public List<? extends IContract> getOverlayContracts() {
        return overlayChart.getContracts();
    }

    public void setOverlayContracts(List<? extends IContract> contract) {
        overlayChart.setContracts(contract);
    }

    public void setOverlayChartData(TimeData data) {
        overlayChart.addData(data);
    }

    /**
     * Unlike the TimeData overload, the candle overload makes the overlay visible before adding
     * data.
     */
    public void setOverlayChartData(CandleData data) {
        showOverlayChart();
        overlayChart.addData(data);
    }

    public void showOverlayChart() {
        // The visibility guard makes repeat calls do nothing, so scrolling and the time chart are
        // toggled once per real change.
        if (overlayChart.getVisibility() == View.GONE) {
            overlayChart.setVisibility(VISIBLE);
            setEnableScrollVertical(false);
            hideTimeIndexChart();
        }
    }

    public void hideOverlayChart() {
        // Only a VISIBLE overlay is hidden; an INVISIBLE one is left as is.
        if (overlayChart.getVisibility() == View.VISIBLE) {
            overlayChart.setVisibility(GONE);
            setEnableScrollVertical(true);
            showTimeIndexChart();
        }
    }

    private void hideTimeIndexChart() {
        // INVISIBLE rather than GONE keeps the time chart's layout space while the overlay covers
        // it.
        timeChart.setVisibility(INVISIBLE);
        additionalEffectView.setVisibility(INVISIBLE);
    }

    public void showTimeIndexChart() {
        timeChart.setVisibility(VISIBLE);
        additionalEffectView.setVisibility(VISIBLE);
    }


    /**
     * 收到分时推送时调用，刷新分时图
     */
    public void onReceivedTimeDataPush() {
        if (timeChart != null) {
            // Redraws with the current draw mode, passing false as the second onSetData argument.
            timeChart.onSetData(timeChart.drawMode, false);
        }
    }

    @Override
    public BaseStockChart getPriceChart() {
        // The price chart and the index chart are the same view, and no sub-index charts exist.
        return timeChart;
    }

    @Override
    public BaseStockChart getIndexChart() {
        return timeChart;
    }

    @Override
    public List<IndexChart<CandleData>> getSubIndexChart() {
        // A new empty list is returned on every call.
        return new ArrayList<IndexChart<CandleData>>();
    }

    @Override
    public OverlayChart getOverlayChart() {
        return overlayChart;
    }

    @Override
    public void drawIndex(boolean bol) {
        super.drawIndex(bol);
    }

    public void resetData() {
        timeChart.resetData();
    }

    public void setBgColor(int color) {
        timeChart.setBgColor(color);
    }

    @Override
    public int getCurrentHeight() {
        return getMeasuredHeight();
    }

    @Override
    public int getOriginHeight() {
        // The origin and minimum heights are both 190dp, and the maximum is 286dp. Each is
        // converted to pixels and truncated to int.
        int height = (int) Utils.convertDpToPixel(190f);
        return height;
    }

    @Override
    public int getMinHeight() {
        int height = (int) Utils.convertDpToPixel(190f);
        return height;
    }

    @Override
    public int getMaxHeight() {
        int height = (int) Utils.convertDpToPixel(286f);
        return height;
    }

    public void clearCache() {
        timeChart.clearDrawablePointsCache();
    }
}
