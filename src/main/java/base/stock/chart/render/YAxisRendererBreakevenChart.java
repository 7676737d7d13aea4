/*
 * Draws the breakeven chart's y labels: the minimum and maximum price at fixed top and bottom
 * baselines, and the average price at a transformed point that is nudged by one text height when
 * it would overlap either of them.
 */
package base.stock.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.github.mikephil.charting.mod.dataprovider.DataProvider;
import com.github.mikephil.charting.mod.renderer.YAxisRenderer;
import com.github.mikephil.charting.mod.utils.YLabels;

public class YAxisRendererBreakevenChart extends YAxisRenderer {

    private DP dataProvider;

    public YAxisRendererBreakevenChart(DP dataProvider) {
        super(dataProvider);
        this.dataProvider = dataProvider;
    }

    @Override
    protected void drawYLabels(Canvas c, Paint linePaint, YLabels labels, float fixedPosition,
                               float[] positions) {

        // The point lies at an eighth of the value count on x and at value 0 on y. After
        // transformPointArray only pos[1] is used, as the pixel height of the average-price label.
        float[] pos = new float[]{
                dataProvider.getValueCount() / 8f, 0f
        };
        dataProvider.transformPointArray(pos);

        Rect rect = new Rect();

        String str = String.valueOf(dataProvider.getAvgPrice());
        linePaint.getTextBounds(str, 0, str.length(), rect);

        float yTop = (dataProvider.getOffsetTop()) + dataProvider.getYLabelYOffset();
        float yBottom = dataProvider.getContentRect().bottom + dataProvider.getYLabelYOffset();
        float height = rect.height();
        // Checks the bottom label first: if the point is within one text height of it, the point
        // moves up by that height when it lies below yBottom, otherwise it drops to yBottom +
        // height. Example: height 20, yBottom 500 and pos 490 give 520. The top check below
        // mirrors this.
        if (Math.abs(pos[1] - yBottom) < height) {
            if (pos[1] > yBottom) {
                pos[1] = pos[1] - height;
            } else {
                pos[1] = yBottom + height;
            }
        }
        if (Math.abs(pos[1] - yTop) < height) {
            if (pos[1] < yTop) {
                pos[1] = yTop - height;
            } else {
                pos[1] += height;
            }
        }


        double minValue = dataProvider.getMinPrice();
        double maxValue = dataProvider.getMaxPrice();


        // isPosition sets the order: false puts the minimum at the top and the maximum at the
        // bottom, true does the reverse.
        if (!dataProvider.isPosition()) {
            c.drawText(String.valueOf(minValue), fixedPosition, yTop, linePaint);
            c.drawText(String.valueOf(maxValue), fixedPosition, yBottom, linePaint);
        } else {
            c.drawText(String.valueOf(maxValue), fixedPosition, yTop, linePaint);
            c.drawText(String.valueOf(minValue), fixedPosition, yBottom, linePaint);
        }

        // The shared paint is recoloured for the average price and afterwards set to the
        // provider's label colour, not to the colour it had before.
        linePaint.setColor(dataProvider.getAvgPriceColor());
        c.drawText(str, fixedPosition, pos[1], linePaint);
        linePaint.setColor(dataProvider.getLabelColor());
    }

    public interface DP extends DataProvider {

        double getAvgPrice();

        int getAvgPriceColor();

        int getLabelColor();

        double getMaxPrice();

        double getMinPrice();

        int getValueCount();

        boolean isPosition();
    }
}
