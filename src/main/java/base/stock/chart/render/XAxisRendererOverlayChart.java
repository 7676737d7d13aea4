/*
 * Draws x-axis labels for the overlay chart by handing the work to one of two renderers chosen by
 * the data's draw mode. Mode 6 uses the candlestick renderer; every other mode uses the time-chart
 * renderer.
 */
package base.stock.chart.render;

import android.graphics.Canvas;

import com.github.mikephil.charting.mod.renderer.XAxisRenderer;
import com.github.mikephil.charting.mod.utils.XLabels;

public class XAxisRendererOverlayChart extends XAxisRenderer {

    private XAxisRendererTimeChart.DP dataProvider;
    private XAxisRendererTimeChart xAxisRendererTimeChart;
    private XAxisRendererCandleChart xAxisRendererCandleChart;

    /**
     * Both delegates are built once here, each with its own provider; the time-chart provider also
     * backs the superclass and is the one read for the draw mode.
     */
    public XAxisRendererOverlayChart(XAxisRendererTimeChart.DP dataProvider,
                                     XAxisRendererCandleChart.DP candleDataProvider) {
        super(dataProvider);

        this.dataProvider = dataProvider;

        xAxisRendererTimeChart = new XAxisRendererTimeChart(dataProvider);
        xAxisRendererCandleChart = new XAxisRendererCandleChart(candleDataProvider);
    }

    @Override
    public void drawXLabels(XLabels xLabels, Canvas c) {
        // The draw mode is read again on every draw, so switching modes between frames switches
        // the renderer.
        if (dataProvider.getData().getDrawMode() != 6) {
            xAxisRendererTimeChart.drawXLabels(xLabels, c);
        } else if (dataProvider.getData().getDrawMode() == 6) {
            xAxisRendererCandleChart.drawXLabels(xLabels, c);
        }
    }
}
