/*
 * Merges the breakeven chart's X and Y axis renderer data-provider contracts into one type that a
 * chart view can implement.
 */
package base.stock.chart.dataprovider;

import base.stock.chart.render.XAxisRendererBreakevenChart;
import base.stock.chart.render.YAxisRendererBreakevenChart;

public interface BreakevenChartDataProvider extends YAxisRendererBreakevenChart.DP, XAxisRendererBreakevenChart.DP {

}
