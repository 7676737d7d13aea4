package base.stock.chart.dataprovider;

import base.stock.chart.render.XAxisRendererCandleChart;

/**
 * 叠加对比图
 */
public interface OverlayChartDataProvider extends XAxisRendererCandleChart.DP {

}
