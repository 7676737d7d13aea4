/*
 * Draws the candlestick chart's guide-line extras after the base highlight pass: the legend of the
 * active main-chart indicator (name chip with switch arrow, optional parameter, per-line values),
 * a horizontal guide line, and a price tag right of the content area. The legend follows the
 * highlighted x index, or the last visible candle when nothing is highlighted. Indicator values
 * are recomputed from candles with non-negative volume and read at the last such candle at or
 * before that index. Guide line and tag track either the touch point or the candle close, as
 * highlightTouchOrCurrentY selects. The shared rect is scratch space, valid only right after each
 * getTextBounds or chip assignment.
 */
package base.stock.chart.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Pair;

import base.stock.chart.calculable.Calculator;
import base.stock.chart.data.CandleData;
import base.stock.chart.data.CandleEntry;
import base.stock.chart.interfaces.IChartIndex;
import base.stock.chart.tools.DensityUtil;
import base.stock.chart.tools.ResourceUtil;
import base.stock.chart.utils.ChartDataProvider;
import base.stock.chart.utils.FormatUtil;
import base.stock.chart.utils.IndexType;

import com.github.mikephil.charting.mod.R;
import com.github.mikephil.charting.mod.data.Entry;
import com.github.mikephil.charting.mod.utils.Highlight;
import com.github.mikephil.charting.mod.utils.Utils;
import com.github.mikephil.charting.mod.utils.XLabels;

import mellelia.ResultEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Guide line renderer.
 */
public class HighlightRendererCandleChart
        extends HighlightRendererBaseStockChart {

    private static final String INDEX_SEPARATOR = "   ";

    /**
     * Contract the chart view fulfils, supplying candle data, paints, the visible index boundary,
     * company actions and mode flags to this renderer.
     */
    public interface DP extends HighlightRendererBaseStockChart.DP {

        boolean isShowMainIndicators();

        Paint getLabelPaint();

        Paint[] getPaintArray();

        @Override
        Pair<Integer, Integer> getIndexBoundary();

        IndexType getIndexType();

        CandleData getData();

        Pair<Integer, String> getCompanyAction(long time);

        boolean enableTCTI();

        TCTIRendererCandleChart getTCTIRenderer();

        IChartIndex getChartIndex();

        float getNormalLandscapeTextSize();

        float getMiniLandscapeTextSize();

        boolean isAdvisorMode();

        @Override
        boolean isLandscapeMode();
    }

    /**
     * Legend origin relative to the content rect's top-left corner: 0dp down and 10dp in.
     */
    private float innerLegendContentRegionTopOffset;
    private float innerLegendContentRegionLeftOffset;
    private Paint highlightLabelPaint;
    private int highlightLabelMargin;
    private int highlightLabelPadding;
    /**
     * Text height of the last measured indicator name; stays 0 until a legend has been drawn, and
     * getIndexValueHeight scales it.
     */
    private int indexValueHeight = 0;
    private int indexNameBg;
    private int indexNameBgRadius;
    private int indexNameLeftPadding;
    private int indexNameTopPadding;
    private int chartTypeSwitchArrowWidth;
    private int chartTypeSwitchArrowHeight;
    private Bitmap chartTypeSwitchArrow;

    /**
     * Reused scratch rectangle for text bounds and the name chip, so each use overwrites the
     * previous one.
     */
    private Rect rect = new Rect();
    private DP dataProvider;
    /**
     * Cached indicator definition, fetched again only when the selected index type changes.
     */
    private IChartIndex chartIndex;

    public HighlightRendererCandleChart(DP dataProvider) {
        super(dataProvider);
        this.dataProvider = dataProvider;

        innerLegendContentRegionTopOffset = DensityUtil.dp2px(dataProvider.getContext(), 0);
        innerLegendContentRegionLeftOffset = DensityUtil.dp2px(dataProvider.getContext(), 10);
        highlightLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightLabelPaint.setColor(ResourceUtil.getColor(R.color.chart_color_main_text));
        highlightLabelPaint.setTextSize(Utils.convertDpToPixel(11));
        highlightLabelPaint.setTypeface(ResourceUtil.getRegularTypeface());

        highlightLabelMargin = DensityUtil.dp2px(1);
        highlightLabelPadding = DensityUtil.dp2px(2);

        indexNameBg = ResourceUtil.getColor(R.color.chart_index_name_bg);
        indexNameBgRadius = DensityUtil.dp2px(2);
        indexNameLeftPadding = DensityUtil.dp2px(2);
        indexNameTopPadding = DensityUtil.dp2px(4);

        chartTypeSwitchArrowWidth = DensityUtil.dp2px(5);
        chartTypeSwitchArrowHeight = DensityUtil.dp2px(3);
        chartTypeSwitchArrow = ResourceUtil.getBitmap(R.mipmap.ic_chart_type_switch_arrow);
    }

    /**
     * The base pass draws first so the legend paints over the guide lines.
     */
    @Override
    public void drawHighlights(Canvas c, XLabels xLabels) {
        super.drawHighlights(c, xLabels);
        int index;
        if (dataProvider.hasHighlight()) {
            index = dataProvider.getIndicesToHighlight()[0].getXIndex();
        } else if (dataProvider.getData() == null) {
            return;
        } else {
            // Without a highlight the legend shows the last visible candle, clamped to the data;
            // e.g. boundary end 120 with 100 labels gives min(120, 99) = 99.
            index = Math.min(dataProvider.getIndexBoundary().second, dataProvider.getData().getXLabelCount() - 1);
        }
        showIndexValue(c, index);

    }

    /**
     * Returns early, drawing nothing, for IndexType.NONE, a missing entry at index, or hidden main
     * indicators.
     */
    private void showIndexValue(Canvas c, int index) {
        IndexType indexType = dataProvider.getIndexType();
        if (indexType == IndexType.NONE) {
            return;
        }

        if (dataProvider.getEntry(index) == null) {
            return;
        }

        if (!dataProvider.isShowMainIndicators()) {
            // Do not show any index info if main chart has no indicator.
            return;
        }

        if (chartIndex == null || chartIndex.getIndexType() != indexType) {
            chartIndex = ChartDataProvider.getInstance().getChartIndex(indexType);
        }
        // Keeps only candles with volume >= 0, and resultPosition tracks the last kept candle
        // whose x index is at or before index. Example: volumes [5, -1, 3, 2, 7] at x 0..4 and
        // index 2 keep x 0, 2, 3, 4 and give resultPosition 1.
        List<? extends CandleEntry> entries = dataProvider.getData().getEntries();
        List<CandleEntry> validEntriesForTCTI = new ArrayList<>();
        int resultPosition = -1;
        for (int i = 0; i < entries.size(); ++i) {
            CandleEntry entry = entries.get(i);
            if (entry.getVolume() >= 0) {
                validEntriesForTCTI.add(entry);
                if (entry.getXIndex() <= index) {
                    resultPosition = validEntriesForTCTI.size() - 1;
                }
            }
        }
        if (validEntriesForTCTI.isEmpty()) {
            return;
        }
        CandleEntry startEntry = validEntriesForTCTI.get(0);
        CandleEntry endEntry = validEntriesForTCTI.get(validEntriesForTCTI.size() - 1);
        // An index outside the kept candles' range is skipped; passing this check also guarantees
        // resultPosition is not -1.
        if (index < startEntry.getXIndex() ||
                index > endEntry.getXIndex()) {
            return;
        }
        List<ResultEntry> resultEntries = Calculator.getInstance().calculateWithCode(
                dataProvider.getData().getContract().getSymbol(), indexType, validEntriesForTCTI);

        // One value string slot per indicator paint, so each result line pairs with the paint of
        // the same position.
        int length = dataProvider.getPaintArray().length;
        String[] indexValueStrings = new String[length];
        // Results are indexed by position among the valid entries, so the position of the last
        // valid entry at or before index is read.
        putResultInArray(resultPosition, indexValueStrings, resultEntries);

        Rect contentRect = dataProvider.getContentRect();
        String indexName = indexType.name();

        Paint[] paints = dataProvider.getPaintArray();

        Paint labelPaint = dataProvider.getLabelPaint();
        Paint highlightBgPaint = dataProvider.getHighlightBgPaint();
        highlightLabelPaint.getTextBounds(indexName, 0, indexName.length(), rect);
        indexValueHeight = rect.height();
        // The name's x sits after the legend offset plus chip padding; its y is a baseline, so the
        // text height is added below the top padding.
        float indexNameX = contentRect.left
                + innerLegendContentRegionLeftOffset
                + indexNameLeftPadding;
        float indexNameY = contentRect.top
                + innerLegendContentRegionTopOffset
                + indexNameTopPadding
                + rect.height();
        int indexNameWidth = (int) rect.width();
        // The chip spans from one padding before the name to one padding after the arrow, and ends
        // one top padding below the baseline.
        rect.left = (int) (indexNameX - indexNameLeftPadding);
        rect.top = (int) (contentRect.top + innerLegendContentRegionTopOffset);
        rect.right = (int) (indexNameX + indexNameWidth +
                indexNameLeftPadding + chartTypeSwitchArrowWidth + indexNameLeftPadding);
        rect.bottom = (int) (indexNameY + indexNameTopPadding);
        highlightBgPaint.setColor(indexNameBg);
        c.drawRoundRect(rect.left, rect.top, rect.right, rect.bottom,
                indexNameBgRadius, indexNameBgRadius, highlightBgPaint);

        // Centres the arrow vertically in the chip: bottom minus half the chip height minus half
        // the arrow height, using integer halves.
        c.drawBitmap(chartTypeSwitchArrow, indexNameX + indexNameWidth + indexNameLeftPadding,
                rect.bottom - rect.height() / 2 - chartTypeSwitchArrowHeight / 2, highlightLabelPaint);

        c.drawText(indexName, indexNameX, indexNameY, highlightLabelPaint);
        // Values start after the chip; rect still holds the chip here, and the doubled top offset
        // is 0dp.
        float x = contentRect.left
                + innerLegendContentRegionLeftOffset
                + rect.width()
                + innerLegendContentRegionTopOffset * 2;

        // The parameter in parentheses is drawn only when it is non-empty and the type allows it;
        // values then follow it after one label margin. The legend start x is passed as the last
        // argument in both branches.
        if (chartIndex.getParam() == null || chartIndex.getParam().isEmpty() || !chartIndex.getIndexType().showParam()) {
            drawIndexValue(c, indexValueStrings, paints, x, indexNameY, x);
        } else {
            String indexParam = "(" + chartIndex.getParam() + ")";
            highlightLabelPaint.getTextBounds(indexParam, 0, indexParam.length(), rect);
            c.drawText(indexParam, x, indexNameY, highlightLabelPaint);
            float xIndex = x + rect.width() + highlightLabelMargin;
            drawIndexValue(c, indexValueStrings, paints, xIndex, indexNameY, x);
        }

    }

    /**
     * Reports 1.5 times the measured name height, e.g. 10 px gives 15.
     */
    @Override
    protected int getIndexValueHeight() {
        return (int) (indexValueHeight * 1.5);
    }

    @Override
    protected void drawVerticalLine(Canvas c, float[] pixels, float chartTop, float chartBottom, Paint highlightPaint) {
        // Spans from chartBottom down to the view height minus chartTop, only when highlight x
        // labels are enabled.
        if (drawHighlightXLabelEnabled) {
            c.drawLine(pixels[0], chartBottom,
                    pixels[0], dataProvider.getHeight() - chartTop, highlightPaint);
        }
    }

    @Override
    protected void drawHorizontalLine(Canvas c, float[] pixels, float[] highlightEndPixels,
                                      int xIndex, float chartRight, Paint highlightPaint) {
        // Puts the candle's x index and close price into pixels and converts them to screen
        // coordinates; with no entry at xIndex nothing is drawn.
        pixels[0] = xIndex;
        CandleEntry e = (CandleEntry) dataProvider.getEntry(xIndex);
        if (e == null) {
            return;
        }

        pixels[1] = e.getClose();
        dataProvider.transformPointArray(pixels);
        if (drawHighlightYLabelEnabled) {
            float chartLeft = dataProvider.getOffsetLeft();
            // chartRight is used as a right offset, so the line ends that far from the view's
            // right edge.
            float chartRight2 = dataProvider.getWidth() - chartRight;
            // Follows the touch y or the close price, and in both cases draws only when that y
            // lies strictly inside the content rect, so it never crosses the axes.
            if (highlightTouchOrCurrentY) {
                if (highlightEndPixels[1] > dataProvider.getContentRect().top &&
                        highlightEndPixels[1] < dataProvider.getContentRect().bottom) {
                    c.drawLine(chartLeft, highlightEndPixels[1],
                            chartRight2, highlightEndPixels[1], highlightPaint);
                }
            } else {
                if (pixels[1] > dataProvider.getContentRect().top &&
                        pixels[1] < dataProvider.getContentRect().bottom) {
                    // Draw horizontal line at the close price
                    c.drawLine(chartLeft, pixels[1],
                            chartRight2, pixels[1], highlightPaint);
                }
            }
        }
    }

    /**
     * Draws the price tag just right of the content rect at either the touched value or the candle
     * close, converted to screen y.
     */
    @Override
    protected void drawVerticalMark(Canvas c, float y, float[] pixels, float[] highlightEndPixels, Rect rect,
                                    Paint mHighlightPaint, Highlight highlight, Entry e, int labelIndex) {
        if (drawHighlightYLabelEnabled) {
            float currentPrice;
            float markY;
            if (highlightTouchOrCurrentY) {
                currentPrice = highlight.getVal();
                markY = highlightEndPixels[1];
            } else {
                currentPrice = ((CandleEntry) e).getClose();
                pixels[0] = labelIndex;
                pixels[1] = currentPrice;
                dataProvider.transformPointArray(pixels);
                markY = pixels[1];
            }
            if (markY > dataProvider.getContentRect().top &&
                    markY < dataProvider.getContentRect().bottom) {
                String price = FormatUtil.formatPrice(currentPrice,
                        dataProvider.getData().getContract().isHk());
                highlightLabelPaint.getTextBounds(price, 0, price.length(), rect);
                float rectX = dataProvider.getContentRect().right + highlightLabelMargin;
                // Tag width is the text width plus padding on both sides.
                float rectRight = rectX + rect.right - rect.left + + highlightLabelPadding * 2;
                // Centres the tag on markY, and the baseline is rectY - rect.top because
                // getTextBounds gives a negative top. Example: bounds top -8, height 10, markY 100
                // give rectY 95, background 95-pad to 105+pad and baseline 103.
                float rectY = markY - rect.height() / 2;
                RectF labelRect = new RectF(rectX, rectY - highlightLabelPadding,
                        rectRight, rectY + rect.height() + highlightLabelPadding);
                mHighlightPaint.setColor(ResourceUtil.getColor(R.color.chart_volume_tag_bg));
                c.drawRect(labelRect, mHighlightPaint);
                c.drawText(price, rectX + highlightLabelPadding,
                        rectY - rect.top, highlightLabelPaint);
            }
        }
    }

    /**
     * The candle chart draws no time label under the vertical line, so this override is empty.
     */
    @Override
    protected void drawHorizontalMark(Canvas c, XLabels xLabels, float y, float[] pixels, Rect rect,
                                      float chartTop, Paint mHighlightPaint,
                                      Paint guideTimeLabelPaint,
                                      int labelIndex, Rect guideTimeLabelRect) {
        return;
    }
}
