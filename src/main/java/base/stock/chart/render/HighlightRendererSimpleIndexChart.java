/*
 * Draws the highlight legend of an index sub-chart on top of the base class's highlight drawing.
 * With a highlight it shows the index values at the highlighted x index. With none, it shows the
 * maximum volume for the volume index; for any other index it uses the position from the second
 * value of the index boundary, capped to the last x label. Text wider than the content area is
 * redrawn at a smaller size. The data provider is asked to cache a bitmap for this class while a
 * highlight exists, and to stop when none does.
 */
package base.stock.chart.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import base.stock.chart.calculable.Calculator;
import base.stock.chart.data.BaseChartData;
import base.stock.chart.data.IndexEntry;
import base.stock.chart.interfaces.IChartIndex;
import base.stock.chart.tools.DensityUtil;
import base.stock.chart.tools.NumberUtil;
import base.stock.chart.tools.StringUtil;
import base.stock.chart.utils.ChartDataProvider;
import base.stock.chart.utils.FormatUtil;
import base.stock.chart.utils.IndexType;

import com.github.mikephil.charting.mod.utils.XLabels;

import mellelia.ResultEntry;

import java.util.ArrayList;
import java.util.List;

public class HighlightRendererSimpleIndexChart extends HighlightRendererBaseStockChart {

    /**
     * In dp; converted to pixels in the constructor and used for both the left and top inset of
     * the legend.
     */
    public static final float INNER_LEGEND_CONTENT_REGION_OFFSET = 2;
    private float innerLegendContentRegionOffset;
    /**
     * When false, only the base class's highlight is drawn and no legend text.
     */
    private boolean showData = true;
    private DP dataProvider;
    private IChartIndex chartIndex;

    public HighlightRendererSimpleIndexChart(DP chart) {
        super(chart);
        dataProvider = chart;
        innerLegendContentRegionOffset = DensityUtil.dp2px(chart.getContext(),INNER_LEGEND_CONTENT_REGION_OFFSET);
    }

    @Override
    public void drawHighlights(Canvas c, XLabels xLabels) {
        // Called on every draw, so caching follows the highlight state frame by frame.
        if(dataProvider.hasHighlight()){
            dataProvider.startCacheBitmap(getClass());
        } else {
            dataProvider.stopCacheBitmap(getClass());
        }
        super.drawHighlights(c, xLabels);
        if(!showData) return;
        int lastVisiblePos = 0;
        if (dataProvider.hasHighlight()) {
            lastVisiblePos = dataProvider.getIndicesToHighlight()[0].getXIndex();
        } else {
            if (dataProvider.getData() == null) {
                return;
            }
            IndexType indexType = dataProvider.getIndexType();
            if(indexType == IndexType.VOLUME){
                showMaxVolume(c);
                return;
            } else {
                int index = ((Integer) dataProvider.getIndexBoundary().second).intValue();
                // Caps the boundary at the last x label. For example, a boundary of 120 with 100
                // labels gives 99.
                lastVisiblePos = Math.min(index,dataProvider.getData().getXLabelCount() - 1) ;
            }
        }
        showIndex(c, lastVisiblePos,dataProvider.getIndexType());
    }

    private void showMaxVolume(Canvas canvas){
        String maxVolumeText = dataProvider.getMaxVolumeString();
        Paint mPaint = dataProvider.getLabelPaint();
        Rect bounds = new Rect();
        // Bounds are measured relative to the baseline origin; shifting them by left and top puts
        // the background rect exactly under the drawn text.
        mPaint.getTextBounds(maxVolumeText, 0, maxVolumeText.length(), bounds);
        Rect rect = dataProvider.getContentRect();
        float left = rect.left + innerLegendContentRegionOffset;
        float top = rect.top - bounds.top + innerLegendContentRegionOffset;
        bounds.top += top;
        bounds.bottom += top;
        bounds.left += left;
        bounds.right += left;
        canvas.drawRect(bounds,dataProvider.getHighlightBgPaint());
        canvas.drawText(maxVolumeText, left, top, mPaint);
    }

    private void showIndex(Canvas canvas,int lastVisiblePos,IndexType indexType){
        IndexEntry entry = (IndexEntry) dataProvider.getEntry(lastVisiblePos);
        if (entry == null) {
            return;
        }
        float[] values = new float[2];
        values[0] = lastVisiblePos + 0.5f;
        values[1] = 0;
        Rect bounds = new Rect();
        dataProvider.transformPointArray(values);

        // Fixed at 10 slots, so an index must produce no more than 10 results to fit.
        String[] macdValues = new String[10];
        StringBuilder builder = new StringBuilder();
        if (chartIndex == null || chartIndex.getIndexType() != indexType) {
            chartIndex = ChartDataProvider.getInstance().getChartIndex(indexType);
        }
        String macdText = indexType.getName() + "(" + chartIndex.getParam() + ")" + "  ";
        // An empty parameter string drops the "()" and shows only the index name.
        if(chartIndex.getParam() != null && chartIndex.getParam().isEmpty()){
            macdText = indexType.getName() + "  ";
        }
        if(indexType == IndexType.VOLUME){
            macdText = "Volume" + "  " + dataProvider.formatVolume(entry.getVolume());
        } else {
            // Unlike the candle chart, the results are computed over all entries and read at the x
            // index itself. Results whose names are not upper case are filtered out first.
            List<ResultEntry> resultEntries = filterResult(Calculator.getInstance().calculateWithCode(dataProvider.getData().getContract().getSymbol(), indexType, dataProvider.getData().getEntries()));
            // A single result is shown as a bare number; several results are shown as "NAME:value"
            // pairs.
            if(resultEntries.size() == 1){
                macdValues[0] = NumberUtil.formatNumber(resultEntries.get(0).getObject()[lastVisiblePos],false);
            } else {
                putResultInArray(lastVisiblePos, macdValues, resultEntries);
            }
        }

        Rect rect = dataProvider.getContentRect();
        FormatUtil.concatString(builder, macdText, macdValues);
        Paint[] paintArray = dataProvider.getPaintArray();
        Paint mPaint = dataProvider.getLabelPaint();
        // The text is measured, possibly shrunk to fit, then measured again so the background rect
        // and baseline match the size actually drawn.
        mPaint.getTextBounds(builder.toString(), 0, builder.length(), bounds);
        updateTextSize(rect,bounds,paintArray,mPaint);
        mPaint.getTextBounds(builder.toString(), 0, builder.length(), bounds);
        float top = rect.top - bounds.top + innerLegendContentRegionOffset;
        float left = rect.left + innerLegendContentRegionOffset;
        bounds.top += top;
        bounds.bottom += top;
        bounds.left += left;
        bounds.right += left;
        canvas.drawRect(bounds,dataProvider.getHighlightBgPaint());
        canvas.drawText(macdText, left, top, mPaint);
        left = left + mPaint.measureText(macdText);
        drawIndexValue(canvas, macdValues, paintArray,left, top,left);
    }

    @Override
    protected void putResultInArray(int lastVisiblePos, String[] macdValues, List<ResultEntry> resultEntries) {
        for (int i = 0; i < resultEntries.size(); i++) {
            String value = NumberUtil.formatNumber(resultEntries.get(i).getObject()[lastVisiblePos],false);
            macdValues[i] = resultEntries.get(i).getName() + ":" + value;
            if(i != resultEntries.size() - 1){
                macdValues[i] = macdValues[i] + "  " ;
            } else {
                macdValues[i] = macdValues[i] + " " ;
            }
        }
    }

    /**
     * If the legend is wider than the content rect, every value paint and the label paint switch
     * to the mini landscape size. Otherwise they are all set to the label paint's current size, so
     * all paints stay equal.
     */
    private void updateTextSize(Rect rect,Rect bounds,Paint[] paintArray,Paint mPaint){
        float defaultTextSize = mPaint.getTextSize();
        if (bounds.width() > rect.width()) {
            defaultTextSize = dataProvider.getMiniLandscapeTextSize();
        }
        for (Paint paint : paintArray) {
            paint.setTextSize(defaultTextSize);
        }
        mPaint.setTextSize(defaultTextSize);
    }

    /**
     * Removes results whose names are not upper case. The list is copied before the first removal
     * so the list returned by the calculator is left untouched. i-- revisits the element that
     * shifted into the removed slot.
     */
    private List<ResultEntry> filterResult(List<ResultEntry> resultEntries){
        boolean cloned = false;
        for (int i = 0; i < resultEntries.size(); i++) {
            if(!StringUtil.isUpper(resultEntries.get(i).getName())){
                if(!cloned){
                    resultEntries = new ArrayList<ResultEntry>(resultEntries);
                    cloned = true;
                }
                resultEntries.remove(i--);
            }
        }
        return resultEntries;
    }

    public void setShowData(boolean showData) {
        this.showData = showData;
    }

    /**
     * Data the index highlight needs from its chart. The cache calls are keyed by the owner class
     * so each renderer starts and stops only its own caching.
     */
    public interface DP extends HighlightRendererBaseStockChart.DP {

        @Override
        BaseChartData getData();

        IndexType getIndexType();

        Paint[] getPaintArray();

        Paint getLabelPaint();

        String formatVolume(long volume);

        float getMiniLandscapeTextSize();

        float getNormalLandscapeTextSize();

        String getMaxVolumeString();

        void stopCacheBitmap(Class owner);
        void startCacheBitmap(Class owner);
    }
}
