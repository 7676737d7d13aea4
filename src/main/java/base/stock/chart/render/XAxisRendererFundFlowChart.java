/*
 * Draws three fixed time labels below an intraday fund-flow chart: the open at bar 0, a midday
 * mark, and the close at bar maxPointCount - 1. The contract's market picks the middle bar index
 * and the label texts. The public drawXLabels works out the text baseline and these arrays. The
 * private overload maps bar indices to screen x, lets adjustXLabelsPosition push edge labels
 * inside the content rect, draws every label centred, and restores the paint's alignment.
 */
package base.stock.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import base.stock.chart.interfaces.IContract;
import base.stock.chart.tools.DensityUtil;

import com.github.mikephil.charting.mod.data.FundFlowData;
import com.github.mikephil.charting.mod.dataprovider.DataProvider;
import com.github.mikephil.charting.mod.renderer.XAxisRenderer;
import com.github.mikephil.charting.mod.utils.XLabels;

public class XAxisRendererFundFlowChart extends XAxisRenderer {

    private DP dataProvider;

    /**
     * Minimum gap in dp, converted to pixels, kept between an inner label and the nearest edge
     * label.
     */
    private static final int SPACE_BETWEEN_LABELS = 5;
    private static final int START_INDEX = 0;

    public XAxisRendererFundFlowChart(DP dataProvider) {
        super(dataProvider);
        this.dataProvider = dataProvider;
    }

    @Override
    public void drawXLabels(XLabels xLabels, Canvas c) {
        Rect rect = new Rect();

        Paint xLabelPaint = dataProvider.getXLabelPaint();
        // The sample text is measured only for its vertical bounds (baseline) and its left
        // bearing.
        xLabelPaint.getTextBounds("example", 0, 7, rect);

        float[] position = {0, 0};

        float transformedY = dataProvider.getHeight()
                - dataProvider.getOffsetBottom() + xLabels.height - rect.top;
        int startPosition = rect.left;
        int maxPointCount = dataProvider.getMaxPointCount();

        IContract contract = dataProvider.getContract();

        Integer[] indexArray;
        String[] timeStrings;

        int minimumSpace = DensityUtil.dp2px(SPACE_BETWEEN_LABELS);

        // Middle label sits 180, 120 or 150 bars after the open depending on the market; its text
        // names the midday time.
        if (contract.isUs()) {
            indexArray = new Integer[]{
                    START_INDEX, 180, maxPointCount - 1,
            };

            timeStrings = new String[]{
                    "09:30",
                    "12:30",
                    "16:00",
            };
        } else if (contract.isCn()) {
            indexArray = new Integer[]{
                    START_INDEX, 120, maxPointCount - 1,
            };

            timeStrings = new String[]{
                    "09:30",
                    "11:30/13:00",
                    "15:00",
            };
        } else {
            indexArray = new Integer[]{
                    START_INDEX, 150, maxPointCount - 1,
            };

            timeStrings = new String[]{
                    "09:30",
                    "12:00/13:00",
                    "16:00",
            };
        }

        drawXLabels(minimumSpace, startPosition, position, transformedY, indexArray, timeStrings, c);
    }

    private void drawXLabels(int minimumSpace,
                             int moveRight,
                             float[] position,
                             float transformedY,
                             Integer[] indexArray,
                             String[] timeStrings,
                             Canvas c) {

        Paint xLabelPaint = dataProvider.getXLabelPaint();

        Rect chartContentRect = dataProvider.getContentRect();

        // The paint is shared with the provider, so the original alignment is saved here and
        // restored after drawing.
        Paint.Align originAlignment = xLabelPaint.getTextAlign();

        xLabelPaint.setTextAlign(Paint.Align.CENTER);

        float[] labelPositions = new float[indexArray.length];

        for (int i = 0; i < indexArray.length; i++) {

            // Bar index + 0.5 centres the label on the bar before mapping to screen x.
            position[0] = indexArray[i] + 0.5f;
            dataProvider.transformPointArray(position);

            labelPositions[i] = position[0];

            position[0] -= moveRight;
        }

        // One flag per label, set once it has been adjusted, so a label is never moved twice.
        boolean[] flag = new boolean[indexArray.length];

        adjustXLabelsPosition(flag, minimumSpace, chartContentRect.left, chartContentRect.right,
                labelPositions, timeStrings, xLabelPaint);

        for (int i = 0; i < labelPositions.length; i++) {
            c.drawText(timeStrings[i], labelPositions[i], transformedY, xLabelPaint);
        }

        xLabelPaint.setTextAlign(originAlignment);
    }

    private void adjustXLabelsPosition(boolean[] flag,
                                       int minimumSpace,
                                       int leftBorder,
                                       int rightBorder,
                                       float[] x,
                                       String[] label,
                                       Paint labelPaint) {

        // Walks labels from the outside in, handling the i-th from the left and then the i-th from
        // the right. With three labels only i = 0 runs, so the first and last labels are adjusted
        // and the middle one stays at its bar position.
        for (int i = 0; i < x.length / 2; i++) {

            int space;

            // Outermost labels may touch the content border; inner ones must keep minimumSpace
            // from it.
            if (i == 0) {
                space = 0;
            } else {
                space = minimumSpace;
            }

            // first the i-th label from the left, then the i-th label from the right
            int index = i;

            for (int j = 0; j < 2; j++) {

                if (flag[index]) {
                    continue;
                }

                flag[index] = true;

                Rect labelRect = new Rect();
                labelPaint.getTextBounds(label[index], 0, label[index].length(), labelRect);

                float rightX = x[index] + labelRect.width() / 2;
                float leftX = x[index] - labelRect.width() / 2;

                if (leftX < leftBorder + space) {
                    // Shifts the label right so its left edge clears the border. The border then
                    // becomes the label's new right edge, so the next inner label keeps clear of
                    // it: with border 0, width 60 and x 10, offset is 20, x becomes 30 and the
                    // border becomes 60.
                    float offsetX = leftBorder - leftX + space;

                    leftBorder = (int) (rightX + offsetX);

                    x[index] += offsetX;
                } else if (rightX > rightBorder - space) {
                    // Mirror of the left case: shift left and make the label's new left edge the
                    // right border for inner labels.
                    float offsetX = rightX - rightBorder + space;

                    rightBorder = (int) (leftX - offsetX);

                    x[index] -= offsetX;
                }

                // Switches to the mirrored index; if both indices coincide, the flag stops the
                // label from being adjusted twice.
                index = x.length - 1 - i;
            }
        }
    }

    public interface DP extends DataProvider {
        IContract getContract();

        int getMaxPointCount();

        FundFlowData getData();

        @Override
        Paint getXLabelPaint();
    }
}
