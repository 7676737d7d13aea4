/*
 * Draws candle-chart price labels just right of the content area, one per y-axis entry, each
 * formatted by FormatUtil with the contract's isHk flag.
 */
package base.stock.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;

import base.stock.chart.data.CandleData;
import base.stock.chart.tools.DensityUtil;
import base.stock.chart.utils.FormatUtil;

import com.github.mikephil.charting.mod.dataprovider.DataProvider;
import com.github.mikephil.charting.mod.renderer.YAxisRenderer;
import com.github.mikephil.charting.mod.utils.YLabels;

public class YAxisRendererCandleChart extends YAxisRenderer {

    private DP dataProvider;

    public YAxisRendererCandleChart(DP dataProvider) {
        super(dataProvider);
        this.dataProvider = dataProvider;
    }

    @Override
    protected void drawYLabels(Canvas c, Paint linePaint, YLabels labels, float fixedPosition,
                               float[] positions) {

        int entryCount = labels.entryCount;
        boolean isTopEntryEnable = labels.isDrawTopYLabelEntryEnabled();

        // When the top entry is disabled, the last entry is skipped.
        if (!isTopEntryEnable) {
            entryCount -= 1;
        }

        float padding = DensityUtil.dp2px(1);

        for (int i = 0; i < entryCount; i++) {
            String text = FormatUtil.formatPrice(labels.entries[i],
                    dataProvider.getData().getContract().isHk());

            // x is the content's right edge plus 1 dp of padding. positions holds x,y pairs, so
            // the y of entry i is at index i * 2 + 1, shifted by getYLabelYOffset; the text uses
            // the provider's y-label paint.
            c.drawText(text, dataProvider.getContentRect().right + padding, positions[i * 2 + 1]
                    + dataProvider.getYLabelYOffset(), dataProvider.getYLabelPaint());
        }
    }

    public interface DP extends DataProvider {

        CandleData getData();
    }
}
