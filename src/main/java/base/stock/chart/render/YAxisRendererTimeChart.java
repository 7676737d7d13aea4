/*
 * Draws time-chart y labels right-aligned just inside the content area in the secondary text
 * colour, and uses the provider's formatter for futures contracts.
 */
package base.stock.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;

import base.stock.chart.data.TimeData;
import base.stock.chart.utils.ChartDataProvider;

import com.github.mikephil.charting.mod.dataprovider.DataProvider;
import com.github.mikephil.charting.mod.renderer.YAxisRenderer;
import com.github.mikephil.charting.mod.utils.YLabels;

public class YAxisRendererTimeChart extends YAxisRenderer {

    private DP dataProvider;

    public YAxisRendererTimeChart(DP dataProvider) {
        super(dataProvider);
        this.dataProvider = dataProvider;
    }

    @Override
    protected void drawYLabels(Canvas c, Paint linePaint, YLabels labels, float fixedPosition,
                               float[] positions) {
        TimeData data = dataProvider.getData();
        if (data == null) {
            return;
        }

        data.getBaseY();

        // Unlike the other renderers, this loop draws all entryCount entries regardless of the
        // top-entry flag.
        for (int i = 0; i < labels.entryCount; i++) {
            Paint.Align origin = linePaint.getTextAlign();
            linePaint.setTextAlign(Paint.Align.RIGHT);
            // With right alignment, this x marks where the text ends, infoPadding inside the
            // content's right edge.
            float valueLeft = dataProvider.getContentRect().right - dataProvider.getInfoPadding();
            float value = labels.getLabelValue(i);
            linePaint.setColor(ChartDataProvider.getInstance().getTextColorSecondary(dataProvider.getContext()));
            String text = labels.getLabelStringByIndex(i, separateThousands, true);

            // For futures, the generic label string is replaced by the provider's formatValue of
            // the raw value.
            if (dataProvider.getData().getContract().isFuture()) {
                text = dataProvider.formatValue(value);
            }

            c.drawText(text, valueLeft,
                    positions[i * 2 + 1] + dataProvider.getYLabelYOffset(), linePaint);
            // The alignment is restored on every iteration, but the colour set above stays on the
            // paint.
            linePaint.setTextAlign(origin);
        }
    }

    public interface DP extends DataProvider {

        int getColor(double value, double baseY);

        TimeData getData();

        float getInfoPadding();

        boolean isDrawChangeRatioEnabled();
    }
}
