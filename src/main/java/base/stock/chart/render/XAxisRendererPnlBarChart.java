/*
 * Draws the x-axis labels of the PnL bar chart. drawXLabels sets the baseline from the provider's
 * top margin and the measured text height, then picks indices: every labelModulus-th one when
 * there are fewer than seven labels, otherwise one per grid-region boundary. Each index goes to
 * drawXLabelAtPosition, which converts it to pixels, pulls it in from the right edge and draws it
 * only when it falls inside the horizontal content area.
 */
package base.stock.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import base.stock.chart.dataprovider.PnlChartDataProvider;

import com.github.mikephil.charting.mod.renderer.XAxisRenderer;
import com.github.mikephil.charting.mod.utils.XLabels;

public class XAxisRendererPnlBarChart extends XAxisRenderer {

    private PnlChartDataProvider dataProvider;
    private final static int DRAW_ALL_VALUE_LABEL_LIMIT = 7;

    public XAxisRendererPnlBarChart(PnlChartDataProvider dataProvider) {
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

        // rect.top from getTextBounds is the offset of the glyph tops from the baseline, normally
        // negative, so subtracting it moves the baseline down by the text's ascent and the label's
        // top lands on the margin.
        dataProvider.getXLabelPaint().getTextBounds("example", 0, DRAW_ALL_VALUE_LABEL_LIMIT, dataProvider.getRect());
        yPos -= dataProvider.getRect().top;

        final int labelCount = dataProvider.getData().getXLabelCount();

        if (labelCount < DRAW_ALL_VALUE_LABEL_LIMIT) {
            // draw all
            for (int i = 0; i < labelCount; i += labels.labelModulus) {
                drawXLabelAtPosition(yPos, position, i, labels, c);
            }
        } else {
            // draw divisible index
            final int GRID_REGION_COUNT = dataProvider.getGridRegionCount();
            for (int i = 0; i <= GRID_REGION_COUNT; i++) {
                // Spreads indices evenly over the visible delta: with a delta of 30 and 3 regions
                // this gives 0, 10, 20 and 30, and the clamp below turns 30 into 29 when there are
                // 30 labels.
                int index = (int) (i * (dataProvider.getDeltaX() / GRID_REGION_COUNT));
                index = Math.min(index, labelCount - 1);

                drawXLabelAtPosition(yPos, position, index, labels, c);
            }
        }
    }

    private void drawXLabelAtPosition(float yPos, float[] position, int i, XLabels labels, Canvas c) {
        position[0] = i;
        if (labels.isCenterLabelsEnabled()) {
            position[0] += (float) 0.5;
        }
        dataProvider.transformPointArray(position);

        dataProvider.getXLabelPaint().getTextBounds("example", 0, DRAW_ALL_VALUE_LABEL_LIMIT, dataProvider.getRect());
        float xOffset = position[0] - dataProvider.getRect().left;
        String label = dataProvider.getData().getXVals(i);
        float fixXPos = getFixedXPosition(dataProvider.getXLabelPaint(), xOffset, label, false,
                true);
        // Labels whose corrected position lies left of offsetLeft or past width minus offsetRight
        // are skipped rather than drawn off the chart.
        if (fixXPos >= dataProvider.getOffsetLeft() && fixXPos <= dataProvider.getWidth() - dataProvider.getOffsetRight()) {
            c.drawText(label, fixXPos , yPos, dataProvider.getXLabelPaint());
        }
    }

    /**
     * Called here only with left false and right true. A position within halfWidth of endX is
     * pulled back to endX - halfWidth: endX 950, halfWidth 30 and xPos 940 give 920. A position
     * farther than halfWidth from endX, even 990, is returned unchanged.
     */
    private float getFixedXPosition(Paint paint, float xPos, String label, boolean left, boolean right) {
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
}
