package base.stock.chart.render;

import base.stock.chart.data.BaseChartData;

import com.github.mikephil.charting.mod.data.ChartData;

// Static companions for the getData() overrides of DP with wider return types.
public final class CandleChartDPDataBridges {
    /**
     * Forwards to DP.getData(), returning the same CandleData typed as BaseChartData.
     */
    public static BaseChartData getDataAsBaseChartData(HighlightRendererCandleChart.DP _this) {
        return _this.getData();
    }

    /**
     * Same forward, typed as ChartData.
     */
    public static ChartData getDataAsChartData(HighlightRendererCandleChart.DP _this) {
        return _this.getData();
    }
}
