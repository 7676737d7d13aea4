/*
 * Draws the time-chart x axis. drawXLabels measures a sample text to place the label baseline
 * below the content. Draw mode 7 falls back to the library's index-based labels, and any other
 * mode asks TimeData for parallel arrays of indices and texts. The private drawXLabels converts
 * each index to a pixel centre, can mark it with a dot on the content bottom, and lets
 * adjustXLabelsPosition shift the labels at both ends inward to keep them inside the content rect.
 * It then draws each text centred on its adjusted position and restores the paint's alignment, but
 * not its colour.
 */
package base.stock.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Pair;

import base.stock.chart.data.TimeData;
import base.stock.chart.interfaces.IContract;
import base.stock.chart.tools.DensityUtil;
import base.stock.chart.tools.ResourceUtil;

import com.github.mikephil.charting.mod.R;
import com.github.mikephil.charting.mod.dataprovider.DataProvider;
import com.github.mikephil.charting.mod.renderer.XAxisRenderer;
import com.github.mikephil.charting.mod.utils.XLabels;

public class XAxisRendererTimeChart extends XAxisRenderer {

    private DP dataProvider;
    private static final int SPACE_BETWEEN_LABELS = 5;

    /**
     * Set by setDrawXLabelPoint; when false only the dots are skipped, and the label texts are
     * still drawn.
     */
    private boolean drawXLabelPoint = true;
    private boolean xLabelExceptNoon = false;

    private static final int TIME_DOT_RADIUS = 4;

    public XAxisRendererTimeChart(DP dataProvider) {
        super(dataProvider);
        this.dataProvider = dataProvider;
    }

    public void setDrawXLabelPoint(boolean drawXLabelPoint) {
        this.drawXLabelPoint = drawXLabelPoint;
    }

    public void setXLabelExceptNoon(boolean xLabelExceptNoon) {
        this.xLabelExceptNoon = xLabelExceptNoon;
    }

    @Override
    public void drawXLabels(XLabels xLabels, Canvas c) {
        Rect rect = new Rect();
        dataProvider.getXLabelPaint().getTextBounds("example", 0, 7, rect);

        float[] position = new float[]{
                0, 0
        };

        // Starts at height minus offsetBottom, adds the axis label height and subtracts the
        // sample's negative top, so the text's ascent sits below that line.
        float xLabelYPos = dataProvider.getHeight() - dataProvider.getOffsetBottom() + xLabels.height - rect.top;

        int center = rect.left;

        TimeData data = dataProvider.getData();
        int drawMode = dataProvider.getDrawMode();

        int spaceBetweenLabel = DensityUtil.dp2px(SPACE_BETWEEN_LABELS);
        if (drawMode == 7) {
            super.drawXLabels(xLabelYPos, xLabels, c);
        } else {
            Pair<Integer[], String[]> labels = data.getXLables(dataProvider.isShowPrePostMarket(),
                    xLabelExceptNoon);
            Integer[] xIndexArray = labels.first;
            String[] xValArray = labels.second;

            this.drawXLabels(spaceBetweenLabel, center, position, xLabelYPos, xIndexArray, xValArray, c);
        }
    }

    private void drawXLabels(int spaceBetweenLabel, int center, float[] position, float xLabelYPos,
                             Integer[] xIndexArray, String[] xValArray, Canvas c) {
        Paint xLabelPaint = dataProvider.getXLabelPaint();
        Paint dotPaint = dataProvider.getTimeDotPaint();
        Rect rect = dataProvider.getContentRect();

        int bottom = rect.bottom;
        Paint.Align alignBak = xLabelPaint.getTextAlign();
        xLabelPaint.setTextAlign(Paint.Align.CENTER);
        xLabelPaint.setColor(ResourceUtil.getColor(R.color.chart_color_secondary_text));

        // dotPos keeps the transformed centres before center is subtracted. The labels are drawn
        // from it after adjustment, while the dots use the unadjusted value minus center.
        float[] dotPos = new float[xIndexArray.length];

        for (int i = 0; i < xIndexArray.length; i++) {
            position[0] = xIndexArray[i] + 0.5f;

            dataProvider.transformPointArray(position);

            dotPos[i] = position[0];

            position[0] -= center;

            if (drawXLabelPoint) {
                // TIME_DOT_RADIUS is used as raw pixels, whereas the label spacing goes through
                // dp2px.
                c.drawCircle(position[0], bottom, TIME_DOT_RADIUS, dotPaint);
            }
        }

        //has draw flags
        boolean[] hasDraw = new boolean[xIndexArray.length];
        adjustXLabelsPosition(hasDraw, spaceBetweenLabel, rect.left, rect.right, dotPos, xValArray
                , xLabelPaint);

        for (int i = 0; i < dotPos.length; i++) {
            c.drawText(xValArray[i], dotPos[i], xLabelYPos, xLabelPaint);
        }

        xLabelPaint.setTextAlign(alignBak);
    }

    /**
     * Works inward from both ends: pass j handles index j and then length-1-j, so five labels are
     * processed in the order 0, 4, 1, 3, and index 2 is never moved, as a lone label never is. A
     * label too close to leftMin moves right until its left edge is spaceBetweenLabel past
     * leftMin, and leftMin becomes its new right edge; the right side mirrors this. Example:
     * leftMin 0, spacing 10 and width 40 centred at 15 give left -5, offset 15, centre 30 and a
     * new leftMin of 50.
     */
    private void adjustXLabelsPosition(boolean[] hasDraw, int spaceBetweenLabel, int leftMin, int rightMax, float[] xPos, String[] xValues, Paint xLabelPaint) {
        // labels are adjusted in pairs from both ends towards the middle
        int compare = 0;
        for (int j = 0; j < xPos.length / 2; j++) {
            compare = j;
            for (int i = 0; i < 2; i++) {
                if (hasDraw[compare]) {
                    continue;
                }
                hasDraw[compare] = true;
                Rect rect = new Rect();
                xLabelPaint.getTextBounds(xValues[compare], 0, xValues[compare].length(), rect);
                float xLabelCenter = xPos[compare];
                float xLabelRight = xLabelCenter + rect.width() / 2;
                float xLabelLeft = xLabelCenter - rect.width() / 2;

                if (xLabelLeft < leftMin + spaceBetweenLabel) {
                    float offset = leftMin - xLabelLeft + spaceBetweenLabel;
                    xPos[compare] += offset;
                    // A boundary moves only when a label is shifted, so an unshifted label does
                    // not constrain the next one; the int cast truncates the new edge.
                    leftMin = (int) (xLabelRight + offset);
                } else if (xLabelRight > rightMax - spaceBetweenLabel) {
                    float offset = xLabelRight - rightMax + spaceBetweenLabel;
                    xPos[compare] -= offset;
                    rightMax = (int) (xLabelLeft - offset);
                }

                compare = xPos.length - 1 - j;
            }
        }
    }

    /**
     * Provider methods the time-chart renderer needs beyond DataProvider; this class itself calls
     * getData, getDrawMode, getTimeDotPaint and isShowPrePostMarket.
     */
    public interface DP extends DataProvider {

        int getBottom();

        IContract getContract();

        TimeData getData();

        int getDrawMode();

        int getMaxPointCount();

        Paint getTimeDotPaint();

        Paint getVolumePaint();

        boolean isShowPrePostMarket();
    }
}
