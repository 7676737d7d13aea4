/*
 * Draws PnL bar-chart y labels at axisRight from their grid positions, except that the last label
 * drawn is pinned to the top offset.
 */
package base.stock.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;

import base.stock.chart.dataprovider.PnlChartDataProvider;

import com.github.mikephil.charting.mod.renderer.YAxisRenderer;
import com.github.mikephil.charting.mod.utils.YLabels;

public class YAxisRendererPnlBarChart extends YAxisRenderer {

    private PnlChartDataProvider dataProvider;

    public YAxisRendererPnlBarChart(PnlChartDataProvider dataProvider) {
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
            String labelStr = labels.getLabelStringByIndex(i, separateThousands);
            // The pinned label is whichever comes last after the top-entry adjustment, so with the
            // top entry disabled it is the entry before the top one that is placed at
            // getOffsetTop() + getYLabelYOffset().
            if (i == entryCount - 1) {
                //调整最上方的坐标显示位置
                canvas.drawText(labelStr, axisRight, dataProvider.getOffsetTop() + dataProvider.getYLabelYOffset(), linePaint);
            } else {
                canvas.drawText(labelStr, axisRight,
                        positions[i * 2 + 1] + dataProvider.getYLabelYOffset(), linePaint);
            }
        }
    }

}
