/*
 * Merges the data-provider contracts of the candle chart's X axis, Y axis, highlight and TCTI
 * renderers, so one chart view can serve all four renderers.
 */
package base.stock.chart.dataprovider;

import base.stock.chart.render.HighlightRendererCandleChart;
import base.stock.chart.render.TCTIRendererCandleChart;
import base.stock.chart.render.XAxisRendererCandleChart;
import base.stock.chart.render.YAxisRendererCandleChart;

public interface CandleChartDataProvider extends XAxisRendererCandleChart.DP,
        HighlightRendererCandleChart.DP,
        TCTIRendererCandleChart.DP,
        YAxisRendererCandleChart.DP {


}
