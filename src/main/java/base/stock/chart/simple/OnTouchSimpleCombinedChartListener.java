/*
 * Keeps a copy of the price chart's touch matrix and passes every change on to the index chart, so
 * both panes pan and zoom together. The constructor seeds the copy and registers for later
 * changes.
 */
package base.stock.chart.simple;

import android.graphics.Matrix;

import base.stock.chart.BaseCombinedChart;
import base.stock.chart.BaseOnTouchChartListener;
import base.stock.chart.BaseStockChart;

public class OnTouchSimpleCombinedChartListener extends BaseOnTouchChartListener implements BaseStockChart.OnTouchMatrixChangeListener {
    private final Matrix matrix = new Matrix();

    public OnTouchSimpleCombinedChartListener(BaseCombinedChart chart) {
        super(chart);
        matrix.set(chart.getPriceChart().getTouchMatrix());
        chart.getPriceChart().registerTouchMatrixChangeEvent(this);
    }

    @Override
    public void onTouchChange(Matrix touchMatrix) {
        matrix.set(touchMatrix);
        // Passes the incoming matrix itself, not the private copy.
        chart.getIndexChart().refreshTouch(touchMatrix);
    }
}
