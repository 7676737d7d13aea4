/*
 * Draws overlay-chart y labels as percentages at axisRight, colouring each by the provider's
 * getColor for its value against a base of 0.
 */
package base.stock.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;

import base.stock.chart.dataprovider.TimeChartDataProvider;

import com.github.mikephil.charting.mod.renderer.YAxisRenderer;
import com.github.mikephil.charting.mod.utils.YLabels;

public class YAxisRendererOverlayChart extends YAxisRenderer {

    private TimeChartDataProvider dataProvider;

    public YAxisRendererOverlayChart(TimeChartDataProvider dataProvider) {
        super(dataProvider);
        this.dataProvider = dataProvider;
    }

    @Override
    protected void drawYLabels(Canvas canvas, Paint linePaint,
                               YLabels labels, float axisRight, float[] positions) {
        int entryCount = labels.entryCount;
        boolean isTopEntryEnable = labels.isDrawTopYLabelEntryEnabled();
        if (!isTopEntryEnable) {
            entryCount -= 1;
        }

        for (int i = 0; i < entryCount; i++) {
            float value = labels.getLabelValue(i);

            // After the loop the shared linePaint keeps the colour of the last label.
            linePaint.setColor(dataProvider.getColor(value, 0));

            // separateThousands is inherited from YAxisRenderer, and isLimitMinDecimal is passed
            // as the third formatting argument before the percent sign is appended.
            String labelStr = labels.getLabelStringByIndex(i, separateThousands,
                    dataProvider.isLimitMinDecimal());
            canvas.drawText(labelStr + "%", axisRight,
                    positions[i * 2 + 1] + dataProvider.getYLabelYOffset(), linePaint);
        }
    }

}
