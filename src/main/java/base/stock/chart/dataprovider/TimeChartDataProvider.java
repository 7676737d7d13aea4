package base.stock.chart.dataprovider;

import base.stock.chart.render.HighlightRendererTimeChart;
import base.stock.chart.render.XAxisRendererTimeChart;
import base.stock.chart.render.YAxisRendererTimeChart;

/**
 * 分时图Provider
 */
public interface TimeChartDataProvider extends XAxisRendererTimeChart.DP,
        YAxisRendererTimeChart.DP,
        HighlightRendererTimeChart.DP {

}
