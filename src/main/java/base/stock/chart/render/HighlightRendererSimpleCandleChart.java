/*
 * Draws the highlight overlay of a candle chart: an index legend along the top of the content
 * area, a date label above the crosshair's vertical line, a price label at the Y axis and a
 * horizontal line at the close price. drawHighlights lets the base class draw first. It then picks
 * the highlighted x index or, with no highlight, the last candle whose volume is not negative, and
 * builds the legend for that index. The legend's measured text height is kept in indexValueHeight.
 * When main indicators are shown, that height pushes the date label and the top of the vertical
 * line down so they sit below the legend.
 */
package base.stock.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Pair;

import base.stock.chart.calculable.Calculator;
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
import com.github.mikephil.charting.mod.utils.YLabels;

import mellelia.ResultEntry;

import java.util.ArrayList;
import java.util.List;

public class HighlightRendererSimpleCandleChart extends HighlightRendererBaseStockChart {

    /** 指标名称与数值之间的分隔符（3 个空格） */
    private static final String INDEX_SEPARATOR = "   ";

    /*** 公司行动点 */
    private static final int COMPANY_ACTION_NAME_MARGIN_LEFT = DensityUtil.dp2px(20);
    /**
     * Gap from the label text's right edge to the company action dot. The dot centre gets a
     * further 2dp, which equals its radius, so 12dp is the gap to the dot's left edge.
     */
    private static final int COMPANY_ACTION_POINT_MARGIN_LEFT = DensityUtil.dp2px(12);

    /**
     * Legend position inside the content rect: 1dp down from the top and 15dp in from the left,
     * converted to pixels once in the constructor.
     */
    private float innerLegendContentRegionTopOffset;
    private float innerLegendContentRegionLeftOffset;

    /**
     * Paint for the date label above the vertical line and for the price label at the Y axis:
     * anti-aliased, 11dp, main text colour.
     */
    private Paint highlightLabelPaint;
    /**
     * Gap between the top offset and the date label box, before the legend height is added.
     */
    private int topHighlightLabelMargin;
    private int highlightLabelPadding;

    /*** 用于测量高亮标签文本高度的rect */
    private Rect highlightLabelRect = new Rect();
    /*** 存放指标数据的文本高度 */
    private int indexValueHeight = 0;
    /*** 当前指标的缓存 */
    private IChartIndex chartIndex;
    /**
     * The same object passed to super, kept here with the candle-chart type so the extra data
     * provider methods can be called.
     */
    private HighlightRendererCandleChart.DP dataProvider;
    private TopMarkTextFormatter topMarkTextFormatter;
   /**
    * Fill paint for the company action dot; its colour is set on each draw from the action's
    * colour resource id.
    */
   private Paint companyActionPointPaint;

    public HighlightRendererSimpleCandleChart(HighlightRendererCandleChart.DP chart) {
        super(chart);
        dataProvider = chart;
        innerLegendContentRegionTopOffset = DensityUtil.dp2px(chart.getContext(),1);
        innerLegendContentRegionLeftOffset = DensityUtil.dp2px(chart.getContext(), 15);
        highlightLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightLabelPaint.setColor(ResourceUtil.getColor(R.color.chart_color_main_text));
        highlightLabelPaint.setTextSize(Utils.convertDpToPixel(11f));
        highlightLabelPaint.setTypeface(ResourceUtil.getRegularTypeface());

        companyActionPointPaint =  new Paint(Paint.ANTI_ALIAS_FLAG);
        companyActionPointPaint.setStyle(Paint.Style.FILL);

        topHighlightLabelMargin = DensityUtil.dp2px(3);
        highlightLabelPadding = DensityUtil.dp2px(2);
    }

    /**
     * When null, the date label falls back to the candle's getValFlag().
     */
    public void setTopMarkTextFormatter(TopMarkTextFormatter topMarkTextFormatter) {
        this.topMarkTextFormatter = topMarkTextFormatter;
    }

    @Override
    public void drawHighlights(Canvas c, XLabels xLabels) {
        super.drawHighlights(c, xLabels);
        // Stays 0 only when no valid candle exists; in that case showMA looks up the entry at x
        // index 0.
        int lastVisiblePos = 0;

        if (dataProvider.hasHighlight()) {
            lastVisiblePos = dataProvider.getIndicesToHighlight()[0].getXIndex();
        } else {
            if (dataProvider.getData() == null) {
                return;
            }
            List<? extends CandleEntry> entries = dataProvider.getData().getEntries();
            // Scans from the end so the newest candle with non-negative volume wins; candles with
            // negative volume are skipped as placeholders.
            for (int i = entries.size() - 1; i >= 0; i--) {
                if (entries.get(i).getVolume() >= 0) {
                    lastVisiblePos = entries.get(i).getXIndex();
                    break;
                }
            }
        }
       // Runs after super.drawHighlights, so indexValueHeight is refreshed only after the base
       // drawing for this call.
       showMA(c,lastVisiblePos);
    }

    /**
     * Checks, in order, for an index type, an entry at the position and whether main indicators
     * are shown. The TCTI renderer then takes over completely if enabled. Otherwise the legend is
     * built: a prefix, then one value string per paint in the paint array.
     */
    private void showMA(Canvas canvas,int lastVisiblePos){
        IndexType indexType = dataProvider.getIndexType();
        if (indexType == IndexType.NONE) {
            return;
        }

        Entry entry = dataProvider.getEntry(lastVisiblePos);
        if (entry == null) {
            return;
        }

        boolean showIndex = dataProvider.isShowMainIndicators();
        if (!showIndex) {
            return;
        }

        if (dataProvider.enableTCTI()) {
            dataProvider.getTCTIRenderer().drawHighlights(canvas, lastVisiblePos);
            return;
        }
        String maText = "";
        StringBuilder builder = new StringBuilder();
        // Re-fetches the index definition only when the index type changed, so its parameters are
        // not looked up on every frame.
        if (chartIndex == null || chartIndex.getIndexType() != indexType) {
            chartIndex = ChartDataProvider.getInstance().getChartIndex(indexType);
        }
        // Advisor mode prefixes the period text. MA shows no prefix. Other indices show
        // name(param), e.g. "BOLL(20,2)" followed by the three-space separator.
        if(dataProvider.isAdvisorMode()){
          maText = dataProvider.getData().getPeriod().getText() + INDEX_SEPARATOR;
        } else {
            if(indexType == IndexType.MA){
                maText = "";
            } else {
                maText = indexType.getName() + "(" + chartIndex.getParam() + ")" + INDEX_SEPARATOR;
            }
        }
        List<? extends CandleEntry> originEntries = dataProvider.getData().getEntries();
        List<CandleEntry> entries = new ArrayList<>();
        int startIndex = -1;
        // Builds the list of valid candles and records startIndex as the list position of the last
        // valid candle with x index at or before lastVisiblePos. For example, with x indices 0..4
        // and candle 2 having negative volume, lastVisiblePos 3 gives list [0,1,3,4] and
        // startIndex 2.
        for (int i = 0; i < originEntries.size(); i++) {
            CandleEntry candleEntry = originEntries.get(i);
            if (candleEntry.getVolume() >= 0) {
                entries.add(candleEntry);
                if (candleEntry.getXIndex() <= lastVisiblePos) {
                    startIndex = entries.size() - 1;
                }
            }
        }
        if (entries.isEmpty()) {
            return;
        }
        CandleEntry first = entries.get(0);//有效数据中的第一个
        CandleEntry last = entries.get(entries.size() - 1);//有效数据中的最后一个
        // No legend is drawn when the position lies outside the x range of the valid candles.
        if(lastVisiblePos >= first.getXIndex() && lastVisiblePos <= last.getXIndex()){
            List<ResultEntry> resultEntries = Calculator.getInstance().calculateWithCode(dataProvider.getData().getContract().getSymbol(), indexType, entries);
            // One slot per paint, so each value string is drawn in the colour of its paint.
            String[] maValues = new String[dataProvider.getPaintArray().length];
            // Results are indexed by position among the valid entries, so the position of the last
            // valid entry at or before the x index is read.
            putResultInArray(startIndex, maValues, resultEntries);
            Rect rect = dataProvider.getContentRect();
            FormatUtil.concatString(builder, maText, maValues);
            Paint[] paintArray = dataProvider.getPaintArray();
            Paint mPaint = dataProvider.getLabelPaint();
            Rect bounds = new Rect();
            mPaint.getTextBounds(builder.toString(), 0, builder.length(), bounds);
            // bounds.top is negative (above the baseline), so subtracting it puts the baseline low
            // enough that the text's top sits 1dp below the content rect's top.
            float top = rect.top - bounds.top + innerLegendContentRegionTopOffset;
            float left = rect.left + innerLegendContentRegionLeftOffset;
            // With a highlighted MA, the values are centred on the candle's middle (x index + 0.5
            // converted to pixels) rather than left-aligned. They are then clamped so they start
            // no further left than the content rect and end no further right than it.
            if (indexType == IndexType.MA && dataProvider.hasHighlight()) {
                float maTextWidth = measureTextOneLineWidth(maValues, paintArray);
                //获得X的坐标
                float src[] = new float[]{
                         (float) lastVisiblePos + 0.5f,0
                };
                dataProvider.transformPointArray(src);
                float x = src[0];
                left = x - maTextWidth / 2;
                if (left < rect.left) {
                    left = rect.left;
                }
                if (left + mPaint.measureText(maText) + maTextWidth > rect.right) {
                    left = rect.right - maTextWidth - mPaint.measureText(maText);
                }
            }
            // Remembered for drawHorizontalMark, drawVerticalLine and getIndexValueHeight so they
            // can leave room below the legend.
            indexValueHeight = bounds.height();
            canvas.drawText(maText, left, top, mPaint);
            //移动起始点
            left = left + mPaint.measureText(maText);
            drawIndexValue(canvas, maValues, paintArray, left, top, left);
        }
    }

    /**
     * Adds up the widths of the non-empty strings, measuring each with the paint at the same index
     * modulo the paint count. For example, 3 values and 2 paints use paints 0, 1, 0.
     */
    private float measureTextOneLineWidth(String[] valueArr, Paint[] paintArr) {
        float width = 0;
        for (int i = 0; i < valueArr.length; i++) {
            if (!TextUtils.isEmpty(valueArr[i])) {
                width = width + paintArr[i % paintArr.length].measureText(valueArr[i]);
            }
        }
        return width;
    }

    @Override
    protected void drawHorizontalMark(Canvas canvas, XLabels xLabels, float xPix,float[] values,Rect labelSize,float offsetBottom,Paint labelTextPaint,Paint labelRectPaint,int lastVisiblePos,Rect viewPortRect) {

        if(!drawHighlightXLabelEnabled){
            return;
        }
        CandleEntry candleEntry = (CandleEntry)dataProvider.getEntry(lastVisiblePos);
        if(candleEntry == null){
            return;
        }
        String text;
        if(topMarkTextFormatter != null){
            text = topMarkTextFormatter.format(candleEntry);
        } else {
            text = candleEntry.getValFlag();
        }

        // contentWidth starts as the text's width; a company action adds its name width plus a
        // 20dp gap.
        highlightLabelPaint.getTextBounds(text,0,text.length(),labelSize);
        int contentWidth = labelSize.right - labelSize.left;
        Pair<Integer,String> companyActionData = dataProvider.getCompanyAction(candleEntry.time);
        if(companyActionData != null) {
            String value = companyActionData.second;
            contentWidth = (int) (contentWidth + highlightLabelPaint.measureText(value) + COMPANY_ACTION_NAME_MARGIN_LEFT);
        }
        int contentHeight = labelSize.height();
        // Shifts the centre so the box stays inside the viewport. For example, right edge 1000,
        // width 100 and centre 980 gives 980 + 50 > 1000, so the centre becomes 950. contentWidth
        // / 2 is integer division here.
        if((values[0] + (float)contentWidth / 2) > viewPortRect.right){
            //如果右边超出了区域右边，则向左移动
            values[0] = viewPortRect.right - contentWidth / 2;
        }
        if((values[0] - (float)contentWidth / 2) < viewPortRect.left){
            values[0] = viewPortRect.left + contentWidth / 2;
        }
        // When the legend is shown, the label moves down by the legend's text height so the two do
        // not overlap.
        int topMargin = topHighlightLabelMargin;
        if(dataProvider.isShowMainIndicators()){
            topMargin = topMargin + indexValueHeight;
        }
        // The added and subtracted padding on top cancel out, so the box runs from offsetBottom +
        // topMargin to that plus the text height plus twice the padding. The text baseline sits
        // one padding above the box's bottom.
        RectF rectF = new RectF(
                values[0] - (float)contentWidth / 2 - highlightLabelPadding,
                offsetBottom + topMargin + highlightLabelPadding - highlightLabelPadding,
                values[0] - (float)contentWidth / 2 + contentWidth + highlightLabelPadding,
                offsetBottom + topMargin + highlightLabelPadding  + contentHeight + highlightLabelPadding
        );
        canvas.drawRect(rectF, labelRectPaint);
        canvas.drawText(text,values[0] - (float) contentWidth / 2,offsetBottom + topMargin + highlightLabelPadding + contentHeight,highlightLabelPaint);

        if(companyActionData != null){
            companyActionPointPaint.setColor(ResourceUtil.getColor(companyActionData.first));
            // The dot, 2dp in radius, is centred 12dp + 2dp to the right of the date text and 4dp
            // above the baseline. The action name starts 20dp after the date text, so it clears
            // the dot.
            canvas.drawCircle(
                    values[0] - (float) contentWidth / 2 + labelSize.width() + COMPANY_ACTION_POINT_MARGIN_LEFT + DensityUtil.dp2px(2),
                    offsetBottom + topMargin + highlightLabelPadding + contentHeight - DensityUtil.dp2px(4),
                    DensityUtil.dp2px(2),
                    companyActionPointPaint
            );
            canvas.drawText(companyActionData.second,values[0] - (float) contentWidth / 2 + labelSize.width() + COMPANY_ACTION_NAME_MARGIN_LEFT,offsetBottom + topMargin + highlightLabelPadding + contentHeight,highlightLabelPaint);
        }

    }

    @Override
    protected int getIndexValueHeight() {
        // Reports 1.5 times the measured legend height, e.g. 20px gives 30. The (int) cast drops
        // any fraction.
        return (int) (indexValueHeight * 1.5);
    }

    @Override
    protected void drawVerticalLine(Canvas canvas,float[] values,float offsetRight,float offsetTop,Paint  highlightPaint) {
        if(!drawHighlightXLabelEnabled){
            return;
        }
        // The height of "Q" stands for the label's text height, so the line starts right at the
        // bottom of the date label box. That bottom is top margin + two paddings + text height,
        // matching drawHorizontalMark.
        highlightLabelPaint.getTextBounds("Q",0,1,highlightLabelRect);
        int topMargin = topHighlightLabelMargin;
        if(dataProvider.isShowMainIndicators()){
            topMargin = topMargin + indexValueHeight;
        }
        canvas.drawLine(values[0],offsetTop + topMargin + highlightLabelPadding * 2 +  highlightLabelRect.height(),values[0],dataProvider.getHeight() - offsetRight,highlightPaint);
    }

    @Override
    protected void drawHorizontalLine(Canvas canvas, float[] values,float[] viewPortValues, int lastVisiblePos, float offsetRight,Paint highlightPaint) {
        // values is reused as the output buffer. It ends up holding the pixel position of
        // (lastVisiblePos, close), which the caller's array keeps after this returns.
        values[0] = lastVisiblePos;
        CandleEntry candleEntry = (CandleEntry)dataProvider.getEntry(lastVisiblePos);
        if (candleEntry==null) return;
        float closePrice = candleEntry.getClose();
        values[1] = closePrice;
        dataProvider.transformPointArray(values);

        float left,right;

        if(drawHighlightYLabelEnabled){
            YLabels.YLabelPosition position = dataProvider.getYLabels().getPosition();
            // With the Y labels on the left, the line starts just after the width of the formatted
            // close price's label and runs to the right edge. Otherwise it runs from the left
            // offset up to the Y label column.
            if (position == YLabels.YLabelPosition.LEFT || position == YLabels.YLabelPosition.LEFT_INSIDE) {
                left = dataProvider.getOffsetLeft() + dataProvider.calcYLabelWidth(dataProvider.formatValue(closePrice)) + dataProvider.getYLabelXOffset();
                right = dataProvider.getWidth() - offsetRight;
            } else {
                left = dataProvider.getOffsetLeft();
                right = dataProvider.getYLabelXPos();
            }
            // Follows the touch point's Y when highlightTouchOrCurrentY is set, otherwise the
            // close price's Y.
            if(highlightTouchOrCurrentY){
                canvas.drawLine(left, viewPortValues[1], right, viewPortValues[1], highlightPaint);
            } else {
                canvas.drawLine(left, values[1], right, values[1], highlightPaint);
            }
        }

    }

    @Override
    protected void drawVerticalMark(Canvas canvas, float offsetLeft, float[] values,float[] viewPortValues, Rect rect, Paint labelBackgroundPaint,Highlight highlight,Entry entry,int lastVisiblePos) {
        if (drawHighlightYLabelEnabled) {
            float value,positionY;
            if(highlightTouchOrCurrentY){
                value = highlight.getVal();
                positionY = viewPortValues[1];
            } else {
                value = ((CandleEntry)entry).getClose();
                values[0] = lastVisiblePos;
                values[1] = value;
                dataProvider.transformPointArray(values);
                positionY = values[1];
            }
            if(value < dataProvider.getYChartMin() || value > dataProvider.getYChartMax()){
                return;
            }

            String text = dataProvider.formatValue(value);
            highlightLabelPaint.getTextBounds(text, 0, text.length(), rect);

            float left,top,right,bottom ;
            left = dataProvider.getYLabelXPos() - rect.width();
            top = positionY - rect.height() / 2;
            right = left + rect.right - rect.left + highlightLabelPadding;
            bottom = top + rect.height() + highlightLabelPadding;
            YLabels.YLabelPosition position = dataProvider.getYLabels().getPosition();
            // For inside label positions the box is moved right by one text width, so it starts at
            // the Y label x position where the text is drawn.
            if (position == YLabels.YLabelPosition.LEFT_INSIDE || position == YLabels.YLabelPosition.RIGHT_INSIDE) {
                right += rect.width();
                left += rect.width();
            }
            RectF labelBackground = new RectF(left - highlightLabelPadding, top - highlightLabelPadding, right, bottom);
            canvas.drawRect(labelBackground, labelBackgroundPaint);
            canvas.drawText(text, dataProvider.getYLabelXPos(), top - rect.top, highlightLabelPaint);
        }
    }

    /**
     * Supplies the date label text for a candle, replacing the default getValFlag() text.
     */
    public interface TopMarkTextFormatter {
        String format(CandleEntry entry);
    }
}
