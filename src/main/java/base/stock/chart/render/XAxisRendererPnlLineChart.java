/*
 * Draws the x-axis date labels of the PnL line chart. drawXLabels measures a sample text to place
 * the baseline, saves that baseline for getYPos and forces centred alignment on the shared label
 * paint. It then picks indices as the bar renderer does: all of them when there are fewer than
 * seven labels, otherwise one per grid-region boundary. drawXLabelAtIndex skips indices that are
 * out of range, converts each remaining one to pixels, pulls it in from the right edge and draws
 * the reformatted date.
 */
package base.stock.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import base.stock.chart.dataprovider.PnlChartDataProvider;
import base.stock.chart.tools.TimeUtil;

import com.github.mikephil.charting.mod.renderer.XAxisRenderer;
import com.github.mikephil.charting.mod.utils.XLabels;

public class XAxisRendererPnlLineChart extends XAxisRenderer {

    private PnlChartDataProvider dataProvider;
    /**
     * Holds the baseline from the last drawXLabels call, before the 20-pixel shift applied when
     * drawing; it is 0 until that call.
     */
    private float yPos;
    private final static int DRAW_ALL_VALUE_LABEL_LIMIT = 7;

    public XAxisRendererPnlLineChart(PnlChartDataProvider dataProvider) {
        super(dataProvider);
        this.dataProvider = dataProvider;
    }

    @Override
    protected void drawXLabels(float yPos, XLabels labels, Canvas c) {
        final float labelRotationAngleDegrees = dataProvider.getLabelXMarginTop();

        yPos += labelRotationAngleDegrees;

        float[] position = new float[] {
                0f, 0f
        };

        Rect rect = dataProvider.getRect();

       dataProvider.getXLabelPaint().getTextBounds("example", 0, DRAW_ALL_VALUE_LABEL_LIMIT, rect);
        yPos -= rect.top;

        int center = rect.left;

        this.yPos = yPos;

        // The alignment is not restored afterwards, so anything that later draws with this paint
        // draws centred text.
        dataProvider.getXLabelPaint().setTextAlign(Paint.Align.CENTER);

        final int labelCount = dataProvider.getData().getXLabelCount();

        if (labelCount < DRAW_ALL_VALUE_LABEL_LIMIT) {
            // draw all

            for (int i = 0; i < labelCount; i += labels.labelModulus) {
                drawXLabelAtIndex(yPos, position, center, labelCount, i, labels, c);
            }
        } else {
            // draw divisible index
            final int GRID_REGION_COUNT = dataProvider.getGridRegionCount();
            for (int i = 0; i <= GRID_REGION_COUNT; i++) {
                int index = (int) (i * (dataProvider.getDeltaX() / GRID_REGION_COUNT));
                index = Math.min(index, labelCount - 1);

                drawXLabelAtIndex(yPos, position, center, labelCount, index, labels, c);
            }
        }
    }


    private void drawXLabelAtIndex(float yPos, float[] position, int center, int labelCount, int i, XLabels labels, Canvas c) {
        // Guards the clamp in drawXLabels: with zero labels, labelCount - 1 is -1, and that index
        // is dropped here.
        if ((i < 0) || (i >= labelCount)) {
            return;
        }

        position[0] = i;
        if (labels.isCenterLabelsEnabled()) {
            position[0] += (float) 0.5;
        }
        dataProvider.transformPointArray(position);

        // center is the left bearing of "example", read before getFixedXPosition overwrites the
        // shared rect with this label's bounds.
        float xOffset = position[0] - center;
        String label = dataProvider.getData().getXVals(i);
        float fixXPos = getFixedXPosition(dataProvider.getXLabelPaint(), xOffset, label, false,
                true);

        //添加偏移量使日期不会被打印在界面外
        if (fixXPos == 0)
            fixXPos = fixXPos + 70;

        // The raw label is handed to TimeUtil with the yy/MM/dd pattern and redrawn as MMM dd for
        // America/New_York, 20 pixels below the stored baseline. Unlike the bar renderer, there is
        // no check against the content area.
        c.drawText(TimeUtil.toString(TimeUtil.fromString(label, "yy/MM/dd"), "MMM dd", "America/New_York")
                , fixXPos, yPos + 20 , dataProvider.getXLabelPaint());
    }

    /**
     * This is the same clamp as in the bar renderer. With left false, a position within halfWidth
     * of width - offsetRight moves to that edge minus halfWidth; any other position is returned as
     * is.
     */
    public float getFixedXPosition(Paint paint, float xPos, String label, boolean left, boolean right) {
        float fixedXPos;
        Rect rect = dataProvider.getRect();
        paint.getTextBounds(label, 0, label.length(), rect);
        float halfWidth = (rect.right - rect.left) / 2f;
        if (left) {
            fixedXPos = Math.max(xPos, dataProvider.getOffsetLeft() + halfWidth);
        } else {
            fixedXPos = xPos;
        }

        if (right) {
            float endX = dataProvider.getWidth() - dataProvider.getOffsetRight();
            if (Math.abs(endX - fixedXPos) > halfWidth) {
                return fixedXPos;
            }
            fixedXPos = Math.min(fixedXPos, endX - halfWidth);
        }
        return fixedXPos;
    }

    public float getYPos() {
        return yPos;
    }
}
