/*
 * Draws no y labels: drawYLabels only records the axisRight it receives, so that getXPos can
 * expose it.
 */
package base.stock.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;

import base.stock.chart.dataprovider.PnlChartDataProvider;

import com.github.mikephil.charting.mod.renderer.YAxisRenderer;
import com.github.mikephil.charting.mod.utils.YLabels;

public class YAxisRendererPnlLineChart extends YAxisRenderer {

    private PnlChartDataProvider dataProvider;
    /**
     * Stays 0 until drawYLabels has run once, since float fields default to zero.
     */
    private float xPos;
    private int valueType;


    public YAxisRendererPnlLineChart(PnlChartDataProvider dataProvider, int valueType) {
        super(dataProvider);
        this.dataProvider = dataProvider;
        this.valueType = valueType;
    }

    @Override
    protected void drawYLabels(Canvas canvas, Paint linePaint,
                               YLabels labels, float axisRight, float[] positions) {
        xPos = axisRight;
    }

    public float getXPos() {
        return xPos;
    }
}
