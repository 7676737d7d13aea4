/*
 * Draws the highlight overlay for a stock chart's indicator panel. It draws crosshair lines, a
 * value tag to the right of the content area, a label tag below it, and a top-left legend with the
 * indicator name, its parameters and its current values. drawHighlights is the entry point. It
 * starts or stops bitmap caching on the provider, calls the base renderer, then draws the legend
 * for the highlighted x index, or for the last visible index when nothing is highlighted. Legend
 * layout reuses the rect field step by step, so each step reads what the previous one left in it.
 */
package base.stock.chart.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import base.stock.chart.calculable.Calculator;
import base.stock.chart.data.BaseChartData;
import base.stock.chart.data.IndexEntry;
import base.stock.chart.interfaces.IChartIndex;
import base.stock.chart.tools.DensityUtil;
import base.stock.chart.tools.NumberUtil;
import base.stock.chart.tools.ResourceUtil;
import base.stock.chart.tools.StringUtil;
import base.stock.chart.utils.ChartDataProvider;
import base.stock.chart.utils.IndexType;

import com.github.mikephil.charting.mod.R;
import com.github.mikephil.charting.mod.data.Entry;
import com.github.mikephil.charting.mod.utils.Highlight;
import com.github.mikephil.charting.mod.utils.Utils;
import com.github.mikephil.charting.mod.utils.XLabels;

import mellelia.ResultEntry;

import java.util.ArrayList;
import java.util.List;

public class HighlightRendererIndexChart extends HighlightRendererBaseStockChart {

    /**
     * Legend inset in dp, converted to pixels once in the constructor.
     */
    public static final float INNER_LEGEND_CONTENT_REGION_OFFSET = 2f;

    /**
     * Same object the base class receives, kept under the narrower DP type so the extra DP methods
     * can be called.
     */
    private DP dataProvider;
    // 图例距绘图区边缘的偏移
    private float innerLegendContentRegionOffset;

    private Paint highlightLabelPaint;
    private int highlightLabelPadding;
    private int highlightLabelMargin;

    private int indexNameBg;
    private int indexNameBgRadius;
    private int indexNameLeftPadding;
    private int indexNameTopPadding;
    private int chartTypeSwitchArrowWidth;
    private int chartTypeSwitchArrowHeight;
    private Bitmap chartTypeSwitchArrow; // 技术指标切换箭头

    /**
     * When false, drawHighlights returns right after the base drawing, so neither the legend nor
     * the max-volume text appears.
     */
    private boolean showData = true; // 是否显示最大量或者指标数据
    /**
     * Cached indicator description, replaced in showIndex whenever it is null or its type differs
     * from the requested one.
     */
    private IChartIndex chartIndex;
    /**
     * Scratch rectangle for text bounds and the legend box; its contents are overwritten several
     * times within one call.
     */
    private Rect rect = new Rect();

    private Rect highlightLabelRect = new Rect();


    public interface DP extends HighlightRendererBaseStockChart.DP {
        Paint getLabelPaint();
        float getNormalLandscapeTextSize();
        float getMiniLandscapeTextSize();
        Paint[] getPaintArray();
        IndexType getIndexType();
        @Override
        BaseChartData getData();
        String formatVolume(long volume);
        String getMaxVolumeString();// 成交量最大值量的字符串
        /**
         * Caching is keyed by the calling class; drawHighlights passes getClass().
         */
        void startCacheBitmap(Class invokeClazz);
        void stopCacheBitmap(Class invokeClazz);
    }

    public HighlightRendererIndexChart(DP dataProvider) {
        super(dataProvider);
        this.dataProvider = dataProvider;
        innerLegendContentRegionOffset = DensityUtil.dp2px(dataProvider.getContext(), INNER_LEGEND_CONTENT_REGION_OFFSET);

        highlightLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightLabelPaint.setColor(ResourceUtil.getColor(R.color.chart_color_main_text));
        highlightLabelPaint.setTextSize(Utils.convertDpToPixel(10f));
        highlightLabelPaint.setTypeface(ResourceUtil.getRegularTypeface());

        highlightLabelPadding = (int) DensityUtil.dp2px(2f);
        highlightLabelMargin = (int) DensityUtil.dp2px(5f);

        indexNameBg = ResourceUtil.getColor(R.color.chart_index_name_bg);
        indexNameBgRadius = (int) DensityUtil.dp2px(2f);
        indexNameLeftPadding = (int) DensityUtil.dp2px(2f);
        indexNameTopPadding = (int) DensityUtil.dp2px(4f);
        chartTypeSwitchArrowWidth = (int) DensityUtil.dp2px(5f);
        chartTypeSwitchArrowHeight = (int) DensityUtil.dp2px(3f);
        chartTypeSwitchArrow = ResourceUtil.getBitmap(R.mipmap.ic_chart_type_switch_arrow);
    }

    public boolean isShowData() {
        return showData;
    }

    @Override
    protected void drawVerticalLine(Canvas c, float lineX[], float lineY,
                                    float offset, Paint paint) {
        // draw vertical line
        if (drawHighlightXLabelEnabled) {
            // The line spans the whole view height rather than only the content rect, at the x
            // held in lineX[0].
            c.drawLine(lineX[0], 0, lineX[0], dataProvider.getHeight(), paint);
        }
    }

    @Override
    protected void drawHorizontalLine(Canvas c, float lineX[], float lineY[],
                                      int colorIndex, float rightContentOffset, Paint paint) {
        if (drawHighlightYLabelEnabled) {
            // draw horizontal line
            float x1 = dataProvider.getOffsetLeft();
            float x2 = dataProvider.getWidth() - rightContentOffset;
            // Strict comparisons, so a y exactly on the top or bottom content edge draws no line.
            if (lineY[1] > dataProvider.getContentRect().top && lineY[1] < dataProvider.getContentRect().bottom) {
                c.drawLine(x1, lineY[1], x2, lineY[1], paint);
            }
        }
    }


    @Override
    protected void drawVerticalMark(Canvas c, float xPos, float lineX[], float lineY[], Rect indexNameBounds,
                                    Paint textPaint, Highlight highlight, Entry e, int labelIndex) {
        if (drawHighlightYLabelEnabled) {
            float val = highlight.getVal();
            String text;
            float yPixel = lineY[1];
            if (yPixel > dataProvider.getContentRect().top && yPixel < dataProvider.getContentRect().bottom) {
                // Volume values are truncated to long before formatting; other indicators get
                // exactly two decimals.
                if (dataProvider.getIndexType() == IndexType.VOLUME) {
                    text = dataProvider.formatVolume((long) val);
                } else {
                    text = NumberUtil.formatNumber(val, 2, 2, true);
                }

                highlightLabelPaint.getTextBounds(text, 0, text.length(), indexNameBounds);

                // draw box
                float boxLeft = dataProvider.getContentRect().right + highlightLabelMargin;
                float boxRight = boxLeft + indexNameBounds.right - indexNameBounds.left + highlightLabelPadding * 2;
                // Integer division of the bounds height rounds odd heights down: height 13 and
                // yPixel 100 give boxTop 94 and boxBottom 107, then padding extends both edges.
                float boxTop = yPixel - indexNameBounds.height() / 2;
                float boxBottom = boxTop + indexNameBounds.height();
                RectF rect = new RectF(boxLeft,
                        boxTop - (float) highlightLabelPadding,
                        boxRight,
                        boxBottom + (float) highlightLabelPadding);

                // Changes the color of the caller's textPaint, which persists after this method
                // returns.
                textPaint.setColor(ResourceUtil.getColor(R.color.chart_volume_tag_bg));
                c.drawRect(rect, textPaint);
                // bounds.top is negative (above the baseline), so subtracting it places the text
                // top at boxTop.
                c.drawText(text, boxLeft + highlightLabelPadding, boxTop - indexNameBounds.top, highlightLabelPaint);
            }
        }
    }

    @Override
    public void drawHighlights(Canvas c, XLabels xLabels) {
        // Caching runs only while a highlight exists; clearing the highlight stops it for this
        // renderer's class.
        if (dataProvider.hasHighlight()) {
            dataProvider.startCacheBitmap(getClass());
        } else {
            dataProvider.stopCacheBitmap(getClass());
        }
        super.drawHighlights(c, xLabels);
        if (!showData) {
            return;
        }

        int index;
        if (dataProvider.hasHighlight()) {
            // Only the first highlight's x index drives the legend.
            index = (int) dataProvider.getIndicesToHighlight()[0].getXIndex();
        } else {
            if (dataProvider.getData() == null) {
                return;
            }
            if (dataProvider.getIndexType() == IndexType.VOLUME) {
                // 如果不是量的技术指标，则不显示最大量
                showMaxVolume(c);
                // Volume without a highlight shows the max-volume text and no indicator legend.
                return;
            }
            // The upper visible boundary is clamped to the last label index; for example, boundary
            // 120 with 100 labels gives index 99.
            index = Math.min((Integer) dataProvider.getIndexBoundary().second, dataProvider.getData().getXLabelCount() - 1);
        }
        showIndex(c, index, dataProvider.getIndexType());
    }

    /**
     * 显示最大量
     */
    private void showMaxVolume(Canvas c) {

        String text = dataProvider.getMaxVolumeString();

        Paint paint = dataProvider.getLabelPaint();

        // getTextBounds returns bounds relative to the text origin, so the next steps shift them
        // to the drawing position to back the text exactly.
        paint.getTextBounds(text, 0, text.length(), rect);

        Rect contentRect = dataProvider.getContentRect();

        float xPos = contentRect.left + innerLegendContentRegionOffset;
        // Subtracting rect.top (negative) puts the text's top edge at contentRect.top plus the
        // inset.
        float yPos = contentRect.top - rect.top + innerLegendContentRegionOffset;

        rect.top += yPos;
        rect.bottom += yPos;

        rect.left += xPos;
        rect.right += xPos;

        c.drawRect(rect, dataProvider.getHighlightBgPaint());
        c.drawText(text, xPos, yPos, paint);

    }

    /**
     *
     * @param index 数据点的x索引
     */
    private void showIndex(Canvas c, int index, IndexType indexType) {
        Entry e = dataProvider.getEntry(index);
        // With no entry at this index, no legend is drawn at all.
        if (e == null) {
            return;
        }
        // 求十字线Y轴
        final float[] pts = new float[]{
                index + 0.5f, 0
        };


        dataProvider.transformPointArray(pts);

        // One slot per result series; slots that are not filled stay null.
        String[] strings = new String[10];
        StringBuilder stringBuilder = new StringBuilder();

        if (chartIndex == null || chartIndex.getIndexType() != indexType) {
            chartIndex = ChartDataProvider.getInstance().getChartIndex(indexType);
        }

        Rect contentRect = dataProvider.getContentRect();

        // 画技术指标
        Paint[] paintArray = dataProvider.getPaintArray();

        Paint highlightBgPaint = dataProvider.getHighlightBgPaint();

        String typeString = indexType.getName();
        highlightLabelPaint.getTextBounds(typeString, 0, typeString.length(), rect);

        // The width is saved here because rect is reused next for the name background box.
        float oldWidth = rect.width();

        float xPos = contentRect.left + innerLegendContentRegionOffset + indexNameLeftPadding;
        float yPos = contentRect.top + innerLegendContentRegionOffset + indexNameTopPadding + rect.height();

        rect.left = (int) (xPos - indexNameLeftPadding);
        rect.top = (int) (contentRect.top + innerLegendContentRegionOffset);

        // The pill holds left padding, the name text, a gap, the switch arrow and right padding.
        rect.right = (int) (xPos + oldWidth + indexNameLeftPadding + chartTypeSwitchArrowWidth + indexNameLeftPadding);
        rect.bottom = (int) (yPos + indexNameTopPadding);

        highlightBgPaint.setColor(indexNameBg);
        c.drawRoundRect(rect.left,
                rect.top,
                rect.right,
                rect.bottom,
                indexNameBgRadius,
                indexNameBgRadius,
                highlightBgPaint);


        // Centers the arrow vertically in the pill; both halves use integer division.
        c.drawBitmap(chartTypeSwitchArrow,
                xPos + oldWidth + indexNameLeftPadding,
                rect.bottom - rect.height() / 2 - chartTypeSwitchArrowHeight / 2,
                highlightLabelPaint);

        // 画指标名称
        c.drawText(typeString, xPos, yPos, highlightLabelPaint);

        // rect still holds the pill box here, so parameters start one margin after the pill.
        xPos = contentRect.left + innerLegendContentRegionOffset + rect.width() + highlightLabelMargin;
        float paramXPos = xPos;
        // 画指标参数
        if (chartIndex.getParam() != null && !chartIndex.getParam().isEmpty() && chartIndex.getIndexType().showParam()) {
            String param = "(" + chartIndex.getParam() + ")";
            highlightLabelPaint.getTextBounds(param, 0, param.length(), rect);
            c.drawText(param, xPos, yPos, highlightLabelPaint);
            xPos += rect.width() + highlightLabelMargin;
        }

        // 画指标数据
        if (indexType != IndexType.VOLUME) {
            // Results are computed over all entries, so the x index reads straight into each
            // series array.
            List<ResultEntry> list = Calculator.getInstance().calculateWithCode(dataProvider.getData().getContract().getSymbol(), indexType, dataProvider.getData().getEntries());
            list = filterResult(list);
            // A single series shows only its value; several series each get a "NAME:value" label.
            if (list.size() == 1) {
                strings[0] = NumberUtil.formatNumber(list.get(0).getObject()[index], false);
            } else {
                putResultInArray(index, strings, list);
            }
        }
        drawIndexValue(c, strings, paintArray, xPos, yPos, paramXPos);

    }

    @Override
    protected void putResultInArray(int index, String[] strings, List<ResultEntry> list) {
        // Builds, for example, "MA5:12.3  " for earlier series and "MA10:11.8 " for the last one:
        // two trailing spaces between items and one at the end.
        String numStr;
        for (int i = 0; i < list.size(); i++) {
            numStr = NumberUtil.formatNumber(list.get(i).getObject()[index], false);
            strings[i] = list.get(i).getName() + ":" + numStr;
            if (i != list.size() - 1) {
                strings[i] += "  ";
            } else {
                strings[i] += " ";
            }
        }
    }

    /**
     * 只保留名称为大写字母的结果
     */
    private List<ResultEntry> filterResult(List<ResultEntry> oldList) {
        // Copy on write: the first removal copies the list, so the caller's list is never
        // modified, and it is returned unchanged if every name passes.
        boolean newOne = false;
        for (int i = 0; i < oldList.size(); ++i) {
            String name = oldList.get(i).getName();
            if (!StringUtil.isUpper(name)) {
                if (!newOne) {
                    newOne = true;
                    oldList = new ArrayList<>(oldList);
                }
                oldList.remove(i);
                // Steps back so the element shifted into slot i is checked too.
                --i;
            }
        }
        return oldList;
    }

    public void setShowData(boolean showData) {
        this.showData = showData;
    }



    @Override
    protected void drawHorizontalMark(Canvas c, XLabels xLabels, float bottomContentOffset, float[] lineX, Rect xLabelBounds, float offsetPos, Paint textPaint, Paint bgPaint, int labelIndex, Rect contentRect) {
        if (drawHighlightXLabelEnabled) {
            // horizontal mark
            IndexEntry entry = (IndexEntry) dataProvider.getEntry(labelIndex);
            if (entry == null) {
                return;
            }
            String text = entry.getValFlag();
            highlightLabelPaint.getTextBounds(text, 0, text.length(), xLabelBounds);
            // Clamps the label to the content width and writes the clamped x back into the
            // caller's lineX[0]; for example, right edge 500, width 40 and x 490 give x 480.
            if (lineX[0] + xLabelBounds.width() / 2f > contentRect.right) {
                lineX[0] = contentRect.right - xLabelBounds.width() / 2;
            }
            if (lineX[0] -xLabelBounds.width() / 2f < contentRect.left) {
                lineX[0] = contentRect.left + xLabelBounds.width() / 2;
            }

            float margin = DensityUtil.dp2px(4f);
            float height = xLabelBounds.height() + margin;
            float left = lineX[0] - xLabelBounds.width() / 2f;
            // Places the tag below the content area, past the margin and padding, with a further 4
            // dp added to its height.
            float bottom = contentRect.bottom + highlightLabelMargin + highlightLabelPadding + height;

            RectF rect = new RectF(
                    left - highlightLabelPadding,
                    bottom -height - highlightLabelPadding,
                    left + xLabelBounds.right - xLabelBounds.left + highlightLabelPadding,
                    bottom + highlightLabelPadding);

            bgPaint.setColor(ResourceUtil.getColor(R.color.chart_volume_tag_bg));
            c.drawRect(rect, bgPaint);
            // Subtracting xLabelBounds.left aligns the ink with left, and the baseline sits 4 dp
            // above the box bottom.
            c.drawText(text, left - xLabelBounds.left,
                    bottom - DensityUtil.dp2px(4f),
                    highlightLabelPaint);
        }
    }
}
