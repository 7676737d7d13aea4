/*
 * Draws index-chart y labels formatted by NumberUtil to the right of the content area, moving each
 * one as needed to keep it vertically inside the content rect.
 */
package base.stock.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import base.stock.chart.data.BaseChartData;
import base.stock.chart.tools.DensityUtil;
import base.stock.chart.tools.NumberUtil;

import com.github.mikephil.charting.mod.dataprovider.DataProvider;
import com.github.mikephil.charting.mod.renderer.YAxisRenderer;
import com.github.mikephil.charting.mod.utils.YLabels;

public class YAxisRendererIndexChart extends YAxisRenderer {

    private DP dataProvider;

    public YAxisRendererIndexChart(DP dataProvider) {
        super(dataProvider);
        this.dataProvider = dataProvider;
    }

    @Override
    protected void drawYLabels(Canvas canvas, Paint linePaint,
                               YLabels labels, float axisRight, float[] positions) {
        int entryCount = labels.entryCount;
        if (!labels.isDrawTopYLabelEntryEnabled()) {
            entryCount -= 1;
        }
        float padding = DensityUtil.dp2px(1);
        for (int i = 0; i < entryCount; i++) {
            String text = NumberUtil.formatNumber(labels.entries[i], 2, 2, true);
            Rect rect = new Rect();
            dataProvider.getYLabelPaint().getTextBounds(text, 0, text.length(), rect);
            float heightLabel = rect.height();
            // correctY is a baseline taken from the odd slot of the interleaved positions array,
            // so the text spans from correctY - heightLabel down to correctY.
            float correctY = positions[i * 2 + 1]
                    + dataProvider.getYLabelYOffset();

            //防止索引值显示不全
            if (correctY - heightLabel < dataProvider.getContentRect().top) {
                // A label that pokes above the top gets its baseline 5 pixels plus its height
                // below the top: top 100, height 12 and correctY 105 give 117. A label whose
                // baseline is below the bottom is raised to bottom - 5.
                correctY = dataProvider.getContentRect().top + 5 + heightLabel;
            } else if (correctY > dataProvider.getContentRect().bottom) {
                correctY = dataProvider.getContentRect().bottom - 5;
            }

            canvas.drawText(text, dataProvider.getContentRect().right + padding, correctY,
                    dataProvider.getYLabelPaint());
        }
    }

    public interface DP extends DataProvider {

        BaseChartData getData();
    }
}
