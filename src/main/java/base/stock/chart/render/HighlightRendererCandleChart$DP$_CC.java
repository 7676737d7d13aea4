package base.stock.chart.render;

import base.stock.chart.data.BaseChartData;

import com.github.mikephil.charting.mod.data.ChartData;

// Static companions for the getData() overrides of DP with wider return types.
public final class HighlightRendererCandleChart$DP$_CC {
    /**
     * Forwards to DP.getData(), returning the same CandleData typed as BaseChartData.
     */
    public static BaseChartData $default$getData(HighlightRendererCandleChart.DP _this) {
        return _this.getData();
    }

    /**
     * Same forward, typed as ChartData.
     */
    public static ChartData $default$getChartData(HighlightRendererCandleChart.DP _this) {
        return _this.getData();
    }
}
