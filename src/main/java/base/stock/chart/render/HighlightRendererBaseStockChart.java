/*
 * Draws crosshair highlights and their boxed axis labels for a stock chart, taking all geometry,
 * paints and text from a chart that implements the nested DP interface. drawHighlights turns each
 * highlighted x index and its entry value into pixels, steps the index back inside the content
 * rectangle if it lies outside, draws the cross lines, and hands info texts to the chart's
 * listener; with no highlight it tells the listener to dismiss. drawValues repeats the same
 * value-to-pixel conversion and draws the x and y value boxes. Helpers format indicator results
 * into text segments and lay them out in rows that wrap.
 */
package base.stock.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Pair;

import base.stock.chart.BaseStockChart;
import base.stock.chart.data.BaseChartData;
import base.stock.chart.tools.DensityUtil;
import base.stock.chart.tools.NumberUtil;

import com.github.mikephil.charting.mod.data.DataSet;
import com.github.mikephil.charting.mod.data.Entry;
import com.github.mikephil.charting.mod.dataprovider.DataProvider;
import com.github.mikephil.charting.mod.renderer.HighlightRenderer;
import com.github.mikephil.charting.mod.utils.Highlight;
import com.github.mikephil.charting.mod.utils.Utils;
import com.github.mikephil.charting.mod.utils.XLabels;
import com.github.mikephil.charting.mod.utils.YLabels;

import mellelia.ResultEntry;

import java.util.LinkedHashMap;
import java.util.List;

public class HighlightRendererBaseStockChart extends HighlightRenderer {
    public static final int CHART_HIGHLIGHT_INFO_PADDING = 2;
    public static final int CHART_HIGHLIGHT_INFO_LINE_SEPARATOR = 2;
    /**
     * Goes between consecutive indicator texts in putResultInArray; the last text gets a single
     * space instead.
     */
    protected final static String INDEX_SEPARATOR = "  ";
    /**
     * Holds the same object passed to super, kept with the DP type so the chart-specific methods
     * below can be called.
     */
    private DP dataProvider;

    public HighlightRendererBaseStockChart(DP chart) {
        super(chart);
        dataProvider = chart;
    }

    @Override
    public void drawHighlights(Canvas canvas, XLabels xLabels) {

        // Fetched before the branch because the listener is told either to show info or to dismiss
        // it.
        BaseStockChart.ShowHighlightListener showHighlightListener = dataProvider.getShowHighlightListener();

        if (dataProvider.hasHighlight()) {
            float[] points = new float[2];
            float[] yMarkPoints = new float[2];
            Rect contentRect = dataProvider.getContentRect();

            int boundIndex;

            Highlight[] indices = dataProvider.getIndicesToHighlight();
            int length = indices.length;

            float horOffsetBottom = dataProvider.getOffsetBottom();
            float horOffsetRight = dataProvider.getOffsetRight();
            float horOffsetTop = dataProvider.getOffsetTop();

            Paint highlightPaint = dataProvider.getHighlightPaint();
            Paint highlightYPaint = dataProvider.getHighlightLabelPaint();
            Paint highlightXPaint = dataProvider.getHighlightBgPaint();
            int drawValueMode = dataProvider.getDrawMode();
            float highlightRadius = dataProvider.getLineSeparatorHeight();
            float padding = dataProvider.getInfoPadding();

            for (int i = 0; i < length; i++) {
                int xIndex = indices[i].getXIndex();

                // A highlight whose index has no entry is skipped, so nothing is drawn and no info
                // is sent for it.
                Entry e = dataProvider.getEntry(xIndex);
                if (e == null) continue;
                boundIndex = xIndex;
                // points holds the entry's own value and yMarkPoints the touched value, both in
                // chart coordinates until transformed below.
                points[0] = xIndex;
                points[1] = e.getVal();
                yMarkPoints[0] = xIndex;
                yMarkPoints[1] = indices[i].getVal();

                // With centered labels the x moves half a slot, so index 4 becomes 4.5 and the
                // line runs through the middle of that slot.
                if (xLabels.isCenterLabelsEnabled()) {
                    points[0] += 0.5f;
                    yMarkPoints[0] += 0.5f;
                }
                // Converts both arrays in place from chart values to pixels.
                dataProvider.transformPointArray(points);
                dataProvider.transformPointArray(yMarkPoints);

                // move the index back into the visible content area
                while (points[0] > contentRect.right || points[0] < contentRect.left) {
                    int prevIndex = boundIndex;
                    float prevX = points[0];
                    if (points[0] > contentRect.right) {
                        boundIndex--;
                        points[0] = boundIndex;
                    } else if (points[0] < contentRect.left) {
                        boundIndex++;
                        points[0] = boundIndex;
                    }
                    if (xLabels.isCenterLabelsEnabled()) {
                        points[0] += 0.5f;
                    }
                    e = dataProvider.getEntry(boundIndex);
                    // Stepping stops at the first index that has no entry, and boundIndex and the
                    // crosshair stay at the last index that had one.
                    if (e == null) {
                        boundIndex = prevIndex;
                        points[0] = prevX;
                        break;
                    }
                    points[1] = e.getVal();
                    dataProvider.transformPointArray(points);
                }

                // draw the highlight lines
                if (!dataProvider.getObjectString().equals(indices[i].objectString)) {
                    yMarkPoints[1] = contentRect.bottom;
                } else if (yMarkPoints[1] > contentRect.bottom) {
                    yMarkPoints[1] = Math.min(contentRect.bottom, yMarkPoints[1]);
                } else if (yMarkPoints[1] < contentRect.top) {
                    yMarkPoints[1] = Math.max(contentRect.top, yMarkPoints[1]);
                }

                drawVerticalLine(canvas, points, horOffsetBottom, horOffsetTop, highlightPaint);
                // boundIndex, not xIndex, is passed so the landscape label width matches the index
                // actually drawn after stepping.
                drawHorizontalLine(canvas, points, yMarkPoints, boundIndex, horOffsetRight, highlightPaint);

                if (drawHighlightInfoEnabled && showHighlightListener != null) {
                    // Info texts come from boundIndex, so they describe the visible stepped index
                    // rather than the raw highlighted one; an empty map sends no callback.
                    LinkedHashMap<String, Pair<String, Integer>> infos = dataProvider.generateHighlightInfoTexts(boundIndex);
                    if (infos.size() == 0) continue;

                    showHighlightListener.onShowHighlightInfo(infos);
                }
            }

        } else {
            if (showHighlightListener != null) {
                showHighlightListener.onDismissHighlightInfo();
            }
        }
    }

    protected void drawHighlightPoint(Canvas canvas, float[] point, int xIndex, XLabels xLabels, Paint yLabelPaint, int drawValueMode) {
        // The dot is drawn only when drawValueMode is not 3 and the inherited current-point flag
        // is set.
        if (drawValueMode != 3 && drawHighlightCurrentPointEnabled) {
            drawPoint(canvas, point, yLabelPaint);
        }
    }

    protected void drawPoint(Canvas canvas, float[] point, Paint yLabelPaint) {
        // The dot radius is a fixed 3dp, converted to pixels for the screen density.
        float radius = Utils.convertDpToPixel(3f);
        canvas.drawCircle(point[0], point[1], radius, yLabelPaint);
    }

    protected void drawHorizontalLine(Canvas canvas, float[] points, float[] yMarkPoints, int boundIndex, float horOffsetRight,
                                      Paint highlightPaint) {
        if (drawHighlightYLabelEnabled) {
            // In landscape the line starts to the right of the label column, whose width is
            // measured from the x value text at boundIndex plus the y label x offset.
            float xStart = dataProvider.getOffsetLeft();
            if (dataProvider.isLandscapeMode()) {
                float labelWidth = dataProvider.calcYLabelWidth(dataProvider.getXValue(boundIndex));
                xStart += labelWidth + dataProvider.getYLabelXOffset();
            }
            // The inherited flag picks the touched y over the entry's own y; the line always ends
            // at the view width minus the right offset.
            if (highlightTouchOrCurrentY) {
                canvas.drawLine(xStart, yMarkPoints[1], dataProvider.getWidth() - horOffsetRight, yMarkPoints[1], highlightPaint);
            } else {
                canvas.drawLine(xStart, points[1], dataProvider.getWidth() - horOffsetRight, points[1], highlightPaint);
            }
        }
    }

    protected void drawVerticalLine(Canvas canvas, float[] points, float horOffsetBottom, float horOffsetTop, Paint highlightPaint) {
        if (drawHighlightXLabelEnabled) {
            // The line spans from the top offset to the view height minus the bottom offset, not
            // just the content rectangle.
            canvas.drawLine(points[0], horOffsetTop, points[0], dataProvider.getHeight() - horOffsetBottom, highlightPaint);
        }
    }

    /**
     * Draws the header left-aligned at startX and the value right-aligned at startX +
     * rightPartOffset in the color held in cont.second, then restores the paint's color and
     * alignment so a shared paint is left as found. Returns startY + rowHeight as the next row's
     * baseline.
     */
    private float drawHighlightInfoRow(Canvas canvas, Paint paint, String header, Pair<String, Integer> cont, float rightPartOffset, float startX, float startY, float rowHeight) {
        Paint.Align alignBackup = paint.getTextAlign();
        int colorBackup = paint.getColor();

        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(header, startX, startY, paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setColor(cont.second);
        canvas.drawText(cont.first, startX + rightPartOffset, startY, paint);

        paint.setColor(colorBackup);
        paint.setTextAlign(alignBackup);
        return startY + rowHeight;
    }

    @Override
    public void drawValues(Canvas c, XLabels xLabels) {
        float padding = dataProvider.getInfoPadding();
        if (dataProvider.hasHighlight()) {
            float[] points = new float[2];
            float[] yMarkPoints = new float[2];
            Rect bounds = new Rect();

            Highlight[] indices = dataProvider.getIndicesToHighlight();

            float horOffsetBottom = dataProvider.getOffsetBottom();
            float horOffsetRight = dataProvider.getOffsetRight();
            // The top offset is what gets passed as yLabelWidth; drawHorizontalMark uses it to
            // place the x label below the chart.
            float yLabelWidth = dataProvider.getOffsetTop();
            Paint highlightPaint = dataProvider.getHighlightPaint();
            Paint highlightYPaint = dataProvider.getHighlightLabelPaint();
            Paint highlightXPaint = dataProvider.getHighlightBgPaint();
            int drawValueMode = dataProvider.getDrawMode();

            drawValues(c, xLabels, padding, points, yMarkPoints, bounds, indices, yLabelWidth, highlightYPaint, highlightXPaint);
        }
    }

    protected void drawValues(Canvas c, XLabels xLabels, float padding, float[] points, float[] yMarkPoints, Rect bounds, Highlight[] indices, float yLabelWidth, Paint highlightYPaint, Paint highlightXPaint) {
        for (Highlight indice : indices) {
            int xIndex = indice.getXIndex();
            // Entries here come from the data set by x index, and no stepping back into the
            // content occurs; drawHorizontalMark keeps the x label inside by clamping instead.
            Entry e = dataProvider.getDataSet().getEntryByXIndex(xIndex);

            if (e == null) continue;
            points[0] = xIndex;
            points[1] = e.getVal();

            yMarkPoints[0] = xIndex;
            yMarkPoints[1] = indice.getVal();
            if (xLabels.isCenterLabelsEnabled()) {
                points[0] += 0.5f;
                yMarkPoints[0] += 0.5f;
            }
            dataProvider.transformPointArray(points);
            dataProvider.transformPointArray(yMarkPoints);

            final Rect contentRect = dataProvider.getContentRect();

            // draw the y-value and the x-value
            if (!dataProvider.getObjectString().equals(indice.objectString)) {
                yMarkPoints[1] = contentRect.bottom;
            }
            // drawHorizontalMark may shift points[0] to keep its box inside the content;
            // drawVerticalMark reads only the y values, so the order does not change the y label.
            drawHorizontalMark(c, xLabels, padding, points, bounds, yLabelWidth, dataProvider.getXLabelPaint(), highlightXPaint, xIndex, contentRect);
            drawVerticalMark(c, padding, points, yMarkPoints, bounds, highlightXPaint, indice, e, xIndex);
        }
    }

    protected void drawVerticalMark(Canvas c, float padding, float[] points, float[] yMarkPoints, Rect bounds, Paint highlightXPaint, Highlight indice, Entry e, int xIndex) {
        if (dataProvider.isDrawYLabels() && drawHighlightYLabelEnabled) {
            float yPosition;
            float pointY;
            if (highlightTouchOrCurrentY) {
                pointY = indice.getVal();
                yPosition = yMarkPoints[1];
            } else {
                pointY = e.getVal();
                yPosition = points[1];
            }
            // A value outside the chart's y range gets no label, so an off-scale crosshair shows
            // only its lines.
            if (pointY >= dataProvider.getYChartMin() && pointY <= dataProvider.getYChartMax()) {
                String yLabelText = dataProvider.formatValue(pointY);
                Paint yLabelPaint = dataProvider.getYLabelPaint();
                yLabelPaint.getTextBounds(yLabelText, 0, yLabelText.length(), bounds);
                float xPos = dataProvider.getYLabelXPos();
                // The box's right edge sits at getYLabelXPos, so labelWidth is really that right
                // edge; with xPos 100 and a 40px text the box spans 60..100, or 100..140 in
                // landscape, plus padding on every side.
                float labelLeft = xPos - bounds.width();
                // bounds.height() / 2 is integer division, so an odd height centers the box half a
                // pixel high.
                float labelTop = yPosition - bounds.height() / 2;
                float labelWidth = labelLeft + bounds.width();
                if (dataProvider.isLandscapeMode()) {
                    labelWidth += bounds.width();
                    labelLeft += bounds.width();
                }
                c.drawRect(new RectF(labelLeft - padding, labelTop - padding, labelWidth + padding, labelTop + bounds.height() + padding), highlightXPaint);
                // bounds.top is the negative distance from baseline to ink top, so subtracting it
                // puts the top of the text at labelTop.
                c.drawText(yLabelText, xPos, labelTop - bounds.top, yLabelPaint);
            }
        }
    }

    protected void drawHorizontalMark(Canvas c, XLabels xLabels, float padding, float[] points, Rect bounds, float yLabelWidth, Paint xLabelPaint, Paint targetPaint, int xIndex, Rect contentRect) {
        if (dataProvider.isDrawXLabels() && drawHighlightXLabelEnabled) {
            Paint.Align alignBackup = xLabelPaint.getTextAlign();
            String xLabel = dataProvider.getXValue(xIndex);
            xLabelPaint.getTextBounds(xLabel, 0, xLabel.length(), bounds);

            // Keeps the label's center far enough from the edges for the whole text to fit; with
            // right 500, width 40 and x 490, x becomes 480. When the text is wider than the
            // content, the second check runs last and aligns it to the left edge.
            if (points[0] + bounds.width() / 2f > contentRect.right) {
                points[0] = contentRect.right - bounds.width() / 2;
            }
            if (points[0] - bounds.width() / 2f < contentRect.left) {
                points[0] = contentRect.left + bounds.width() / 2;
            }

            float xLeft = points[0] - bounds.width() / 2f;
            // The box's top is the view height minus the top offset passed in, plus the x labels'
            // height.
            float yTop = dataProvider.getHeight() - yLabelWidth + xLabels.height;
            float xRight = xLeft + bounds.width();
            float yBottom = yTop + bounds.height();
            c.drawRect(new RectF(xLeft - padding, yTop - padding, xRight + padding, yBottom + padding), targetPaint);
            // Left alignment is set for the draw and then restored; drawing at xLeft - bounds.left
            // makes the ink begin exactly at xLeft.
            xLabelPaint.setTextAlign(Paint.Align.LEFT);
            c.drawText(xLabel, xLeft - bounds.left, yTop - bounds.top, xLabelPaint);
            xLabelPaint.setTextAlign(alignBackup);
        }
    }

    protected int getIndexValueHeight() {
        // Returns 0 for this renderer; being protected, a subclass can return its own height.
        return 0;
    }

    /**
     * Lays text segments left to right and skips null or empty ones; paints repeat by position, so
     * five texts with two paints use paints 0, 1, 0, 1, 0, and an empty paints array throws on the
     * modulo. The start position is local, so the caller does not learn where drawing ended.
     */
    protected void drawIndexValue(Canvas canvas, String[] infos, Paint[] paints, float startX, float startY, float firstStartX) {
        float contentRight = dataProvider.getContentRect().right;
        for (int i = 0; i < infos.length; i++) {
            if (TextUtils.isEmpty(infos[i]))
                continue;
            Paint p = paints[i % paints.length];
            float width = p.measureText(infos[i]);
            // wrap to the next row when the text does not fit
            if (startX + width > contentRight) {
                Rect bounds = new Rect();
                p.getTextBounds(infos[i], 0, infos[i].length(), bounds);
                // A wrapped row moves down by that text's height plus 5dp and restarts at
                // firstStartX.
                startY += bounds.height() + DensityUtil.dp2px(5);
                startX = firstStartX;
            }
            canvas.drawText(infos[i], startX, startY, p);
            startX += width;
        }
    }

    protected void putResultInArray(int index, String[] texts, List<ResultEntry> indexEntries) {
        // Only as many slots as both lists allow are filled; extra slots in texts keep their old
        // contents, and an empty entry list writes nothing.
        int count = Math.min(indexEntries.size(), texts.length);
        for (int i = 0; i < count; i++) {
            // Each text is the entry name, a colon and its value at the given index, so entries
            // named A and B yield "A:<value>  " and "B:<value> ".
            String text1 = NumberUtil.formatNumber(indexEntries.get(i).getObject()[index], false);
            texts[i] = indexEntries.get(i).getName() + ":" + text1;
            if (i != count - 1) {
                texts[i] += HighlightRendererBaseStockChart.INDEX_SEPARATOR;
            } else {
                texts[i] += " ";
            }
        }
    }

    /**
     * The chart-side contract this renderer reads all geometry, paints, labels and highlight data
     * from.
     */
    public interface DP extends DataProvider {

        DataSet getDataSet();

        BaseStockChart.ShowHighlightListener getShowHighlightListener();

        boolean isDrawXLabels();

        boolean isDrawYLabels();

        int getLabelTextSizePortrait();

        YLabels getYLabels();

        Paint getBorderPaint();

        BaseChartData getData();

        float getYLabelXPos();
        int getBottom();
        Pair<Integer, Integer> getIndexBoundary();

        /**
         * Keys map to a pair of text and color, kept in insertion order by the LinkedHashMap, and
         * the map is passed to the highlight listener unchanged.
         */
        LinkedHashMap<String, Pair<String, Integer>> generateHighlightInfoTexts(int index);

        float getInfoPadding();

        float getLineSeparatorHeight();

        /**
         * Compared with each Highlight's objectString to decide whether its touched y belongs to
         * this chart.
         */
        String getObjectString();

        int getDrawMode();

        boolean isLandscapeMode();

        Paint getHighlightBgPaint();

        Paint getHighlightLabelPaint();

        /**
         * Used only for the landscape start of the horizontal highlight line.
         */
        float calcYLabelWidth(String label);

    }
}
