/*
 * Draws an EPS scatter chart with an expected series (data set 0, hollow circles) and an actual
 * series (filled circles), one point per x label. calcMinMax snaps the y range to a tidy interval
 * chosen by normalInterval and pads it. It also sets mDeltaX to the x label count, which the touch
 * and highlight code use as the x extent. A touch picks the nearest x slot; drawHighlights then
 * draws crosshair lines, and drawHighlightInfo draws a top-right box with both values and the
 * change ratio from the list given to setChangeRatio.
 */
package base.stock.chart.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import base.stock.chart.tools.NumberUtil;
import base.stock.chart.utils.ChartDataProvider;

import com.github.mikephil.charting.mod.charts.ScatterChart;
import com.github.mikephil.charting.mod.data.BarLineScatterData;
import com.github.mikephil.charting.mod.data.DataSet;
import com.github.mikephil.charting.mod.data.ScatterDataSet;
import com.github.mikephil.charting.mod.utils.Highlight;
import com.github.mikephil.charting.mod.utils.PointD;
import com.github.mikephil.charting.mod.utils.SelectInfo;
import com.github.mikephil.charting.mod.utils.Utils;
import com.github.mikephil.charting.mod.utils.YLabels;

import java.util.ArrayList;
import java.util.List;

public class EpsChart extends ScatterChart {
    private static final int SPACE = 8;
    private static final int DEFAULT_DECIMALS = 2;
    private static final int CIRCLE_WIDTH = 14;
    private static final int CIRCLE_WIDTH_SMALL = 12;
    /**
     * Half-slot shift added to each x value when drawing points and highlight lines, and taken off
     * touch positions, so index i is drawn at i + 0.5.
     */
    private float RIGHT_OFFSET = 0.5f;
    protected Paint mHighlightBgPaint;
    protected Paint mHighlightValPaint;
    /**
     * Change ratio text per x index, set through setChangeRatio; a null entry shows as "--" in the
     * highlight box.
     */
    private List<String> changeRatio;

    public EpsChart(Context context) {
        super(context);
    }

    public EpsChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        super.init();
        // 使用硬件加速
        this.setHardwareAccelerated(EpsChart.class, true);

        // 高亮背景框和框内文字
        mHighlightBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightBgPaint.setStyle(Paint.Style.FILL);
        // The info box is filled in the chart background colour, so it covers what lies behind it.
        mHighlightBgPaint.setColor(ChartDataProvider.getInstance().getChartBgColor(getContext()));
        mHighlightValPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHighlightValPaint.setStyle(Paint.Style.FILL);
        // This paint draws only the ratio value; drawHighlightInfo sets its colour on each draw
        // from the value's sign.
        mHighlightValPaint.setTextSize(Utils.convertDpToPixel(10f));

        // 画笔
        mRenderPaint.setStrokeWidth(4f);
        mHighlightPaint.setColor(0xff666666);

        // Label颜色
        int textPrimaryColor = ChartDataProvider.getInstance().getTextColorPrimary(getContext());

        // XLabel的样式
        getXLabelPaint().setTextSize(Utils.convertDpToPixel(10f));

        // YLabel的样式
        getYLabelPaint().setTextSize(Utils.convertDpToPixel(10f));

        // 设置Legend的文字颜色
        mLegendLabelPaint.setColor(textPrimaryColor);

        // 设置Grid的颜色
        setGridColor(ChartDataProvider.getInstance().getGridLineColor(getContext()));
    }

    /**
     * Chooses the y range in three sign cases. Example with five labels, all values ≥ 0 and max 5:
     * normalInterval(5 × 1.2 / 4 = 1.5) gives interval 1, ceil(5 / 1) = 5 so the range is 0 to 5,
     * and the padding below makes it −0.5 to 6.5.
     */
    @Override
    protected void calcMinMax(boolean fixedValues) {
        float oldYChartMin = getYChartMin();
        float oldYChartMax = getYChartMax();
        float tempYMin;
        float tempYMax;
        double diff;
        if (mCurrentData.getYMin() >= 0) {  // 数据全部 >= 0
            normalInterval(mCurrentData.getYMax() * 1.2f / (mYLabels.getLabelCount() - 1), mYLabels, DEFAULT_DECIMALS);
            int intervalCount = (int) Math.ceil(mCurrentData.getYMax() / mYLabels.getInterval());
            // A zero count happens when the max is 0; normalInterval(0) then sets interval 0.1 and
            // the top becomes 0.1, so the range never has zero height.
            if (intervalCount == 0) { // 防止出现灰色区域
                tempYMax = mYLabels.getInterval();
            } else {
                tempYMax = mYLabels.getInterval() * intervalCount;
            }
            tempYMin = 0;
        } else if (mCurrentData.getYMax() > 0 && mCurrentData.getYMin() < 0) { // 数据一部分>0，另一部分<0
            normalInterval((mCurrentData.getYMax() - mCurrentData.getYMin()) / (mYLabels.getLabelCount() - 1), mYLabels, DEFAULT_DECIMALS);
            int intervalCount = (int) Math.ceil(mCurrentData.getYMax() * 1.2f / mYLabels.getInterval());
            if (intervalCount == 0) { // 防止出现灰色区域
                tempYMax = mYLabels.getInterval();
            } else {
                tempYMax = mYLabels.getInterval() * intervalCount;
            }

            int intervalMinCount = (int) Math.floor(mCurrentData.getYMin() * 1.2f / mYLabels.getInterval());
            if (intervalMinCount == 0) { // 防止出现灰色区域
                tempYMin = -mYLabels.getInterval();
            } else {
                tempYMin = mYLabels.getInterval() * intervalMinCount;
            }
        } else if (mCurrentData.getYMax() <= 0) { // 数据全部 <= 0
            // The span passed here is negative; normalInterval takes its absolute value, so the
            // interval is positive and floor gives a negative count.
            normalInterval(mCurrentData.getYMin() * 1.2f / (mYLabels.getLabelCount() - 1), mYLabels, DEFAULT_DECIMALS);
            int intervalCount = (int) Math.floor(mCurrentData.getYMin() / mYLabels.getInterval());
            if (intervalCount == 0) { // 防止出现灰色区域
                tempYMin = -mYLabels.getInterval();
            } else {
                tempYMin = mYLabels.getInterval() * intervalCount;
            }
            tempYMax = 0;
        } else {
            tempYMin = oldYChartMin;
            tempYMax = oldYChartMax;
        }


        // Padding adds 10% of the span below and 30% above.
        diff = tempYMax - tempYMin;
        updateYChartMinMax(tempYMin - diff * 0.1, tempYMax + diff * 0.3);

        //重要
        mDeltaX = ((BarLineScatterData) mCurrentData).getXVals().size(); // 必须设置，否则右侧留空区域无法响应事件
    }

    /**
     * Set 0 is drawn stroked with radius 14 and the rest filled with radius 12, matching the
     * legend. The transformed array holds x,y pixel pairs, so j steps by 2, and the bound scaled
     * by mPhaseX draws only part of the points while the x animation runs.
     */
    @Override
    protected void drawData() {
        ScatterDataSet dataSet;
        float mCircleSize;
        for (int i = 0; i < mCurrentData.getDataSetCount(); i++) {
            if (i == 0) {
                mCircleSize = CIRCLE_WIDTH;
                mRenderPaint.setStyle(Paint.Style.STROKE);
            } else {
                mCircleSize = CIRCLE_WIDTH_SMALL;
                mRenderPaint.setStyle(Paint.Style.FILL);
            }
            dataSet = (ScatterDataSet) getDataSetByIndex(i);
            float[] values = generateTransformedValues(dataSet.getEntries(), RIGHT_OFFSET);
            for (int j = 0; j < values.length * mPhaseX; j += 2) {
                float val1 = values[j];
                // Once one point lies past the right edge, no later point of this set is drawn.
                if (isOffContentRight(val1)) break;
                if (j != 0 && isOffContentLeft(values[j - 1])
                        && isOffContentTop(values[j + 1])
                        && isOffContentBottom(values[j + 1]))
                    continue;

                // The colour is looked up with the array index j, which advances by two per point.
                mRenderPaint.setColor(dataSet.getColor(j));
                mDrawCanvas.drawCircle(values[j], values[j + 1], mCircleSize, mRenderPaint);
            }
        }

    }

    /**
     * For each highlight, it builds a vertical line at the slot centre from the top to the bottom
     * of the y range. It adds a horizontal line from x 0 to mDeltaX at the touched set's value
     * times mPhaseY, converts both lines to pixels and draws them. The info box always reads sets
     * 0 and 1, whichever set was touched.
     */
    @Override
    protected void drawHighlights() {
        if (!hasHighlight()) return;
        // 高亮线
        Highlight high;
        DataSet expectSet;
        DataSet actualSet;


        for (int i = 0; i < mIndicesToHighlight.length; i++) {
            high = mIndicesToHighlight[i];
            expectSet = getDataSetByIndex(0);
            actualSet = getDataSetByIndex(1);

            if (expectSet == null) continue;
            // Highlights beyond mDeltaX × mPhaseX are skipped, so none is drawn past the part the
            // animation has revealed.
            int xIndex = high.getXIndex();
            // 防止高亮超出右边界
            if ((float) xIndex > mDeltaX * mPhaseX) continue;
            float truedatay = getDataSetByIndex(high.getDataSetIndex()).getValByXIndex(xIndex) * mPhaseY;
            float x = (float) xIndex;
            float y1 = getYChartMax();
            float y2 = getYChartMin();

            float[] values = new float[]{x + RIGHT_OFFSET, y1, x + RIGHT_OFFSET, y2, 0, truedatay, mDeltaX, truedatay};

            transformPointArray(values);

            mDrawCanvas.drawLines(values, mHighlightPaint);
            // 高亮信息
            drawHighlightInfo(expectSet, actualSet, xIndex);
        }
    }

    /**
     * Maps a touch to the nearest x slot; touches more than 2.5% of mDeltaX outside 0..mDeltaX
     * give null. Example with mDeltaX 8: the margin is ±0.2; a touch at chart x 4.2 becomes 3.7
     * after removing RIGHT_OFFSET, floors to 3, and since 0.7 > 0.5 it rounds up to index 4.
     */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        PointD pos = getValuesByTouchPoint(x, y);
        double xVal = pos.x - RIGHT_OFFSET;
        double yVal = pos.y;
        double xTouchVal = Math.floor(xVal);
        double rightBound = mDeltaX * 0.025;
        double leftBound = -rightBound;
        if (xVal < leftBound || xVal > mDeltaX + rightBound)
            return null;

        // Clamping keeps the floored index within 0..mDeltaX − 1 for touches in the tolerance
        // margins.
        if (xTouchVal < 0)
            xTouchVal = 0;
        if (xTouchVal >= mDeltaX)
            xTouchVal = mDeltaX - 1;

        int xIndex = (int) xTouchVal;

        if (xVal - xTouchVal > 0.5) {
            xIndex += 1;
        }

        if (mDataNotSet)
            return null;
        ArrayList<SelectInfo> vals = getYValsAtIndex(xIndex);
        // The data set comes from getClosestDataSetIndex on the values at that index and the
        // touched y; a result of -1 yields null.
        int dataSetIndex = getClosestDataSetIndex(vals, (float) yVal);
        if (dataSetIndex == -1)
            return null;

        return new Highlight(xIndex, (float) yVal, dataSetIndex);
    }

    /**
     * 绘制高亮信息
     */
    private void drawHighlightInfo(DataSet expectSet, DataSet actualSet, int xIndex) {
        // Lays out three text rows in a box at the top-right of the content area. The box is as
        // wide as the widest row, where the ratio row counts label plus value. Each row sits one
        // text height of the expect string lower, and the box is three heights plus SPACE tall.
        float expectval = expectSet.getValByXIndex(xIndex);
        float actualval = actualSet.getValByXIndex(xIndex);

        String preExpect = "expect:" + NumberUtil.formatNumber(expectval, false);
        String preActual = "actual:" + NumberUtil.formatNumber(actualval, false);
        String changeRatiostr;
        if (changeRatio.get(xIndex) == null) {
            changeRatiostr = "--";
        } else {
            changeRatiostr = changeRatio.get(xIndex);
        }
        // From here on, the name changeRatio means this local label, not the field.
        String changeRatio = "ratip:";
        float preExpectWidth = getYLabelPaint().measureText(preExpect);
        float preActualWidth = getYLabelPaint().measureText(preActual);
        float changeRatioWidth = getYLabelPaint().measureText(changeRatio);
        float changeRatiostrWidth = getYLabelPaint().measureText(changeRatiostr);
        double maxWidth = Math.max(Math.max(preExpectWidth, preActualWidth), changeRatioWidth + changeRatiostrWidth);
        Paint.Align oldAlign = getYLabelPaint().getTextAlign();
        // Left alignment makes the text start at highlightX; the old alignment is restored at the
        // end because the y labels share this paint.
        getYLabelPaint().setTextAlign(Paint.Align.LEFT);

        float highlightX = (float) (getContentRect().right - maxWidth);

        Rect bounds = new Rect();
        getYLabelPaint().getTextBounds(preExpect, 0, preExpect.length(), bounds);

        float highlightexpectY = getContentRect().top + bounds.height();
        float highlightactualY = highlightexpectY + bounds.height();
        float changeRatioY = highlightactualY + bounds.height();
        RectF bgRectF = new RectF(highlightX, getContentRect().top, getContentRect().right,
                getContentRect().top + SPACE + bounds.height() * 3);
        mDrawCanvas.drawRect(bgRectF, mHighlightBgPaint);
        // The same rectangle is drawn twice: first filled with the background paint, then outlined
        // with the border paint.
        mDrawCanvas.drawRect(bgRectF, mBorderPaint);

        mDrawCanvas.drawText(preExpect, highlightX, highlightexpectY, getYLabelPaint());
        mDrawCanvas.drawText(preActual, highlightX, highlightactualY, getYLabelPaint());
        mDrawCanvas.drawText(changeRatio, highlightX, changeRatioY, getYLabelPaint());

        // Text starting with "-", which includes the "--" placeholder, gets the display colour for
        // -1; any other text gets the colour for 1.
        mHighlightValPaint.setColor(ChartDataProvider.getInstance().getDisplayColor(changeRatiostr.startsWith("-") ? -1 : 1));
        mDrawCanvas.drawText(changeRatiostr, highlightX + changeRatioWidth, changeRatioY, mHighlightValPaint);

        getYLabelPaint().setTextAlign(oldAlign);
    }

    /**
     * Draws two legend entries above the content area, placed from the right by a width estimated
     * from the "expect" text. The first is a stroked circle in set 0's first colour labelled
     * expect. The second is a filled circle in set 1's first colour labelled actual, matching
     * drawData's styles.
     */
    @Override
    protected void drawLegend() {
        // 表示颜色的图形大小
        Rect bounds = new Rect();
        getYLabelPaint().getTextBounds("expect", 0, 6, bounds);
        mLegendFormPaint.setColor(getDataSetByIndex(0).getColor(0));
        mLegendFormPaint.setStyle(Paint.Style.STROKE);

        int startPosX = getContentRect().right - (2 * (bounds.width() + 24 * 2) + 32);
        int startPosY = getContentRect().top - (CIRCLE_WIDTH_SMALL * 2);

        float circlePosX = startPosX;
        float circlePosY = startPosY - CIRCLE_WIDTH_SMALL;

        mDrawCanvas.drawCircle(circlePosX, circlePosY, CIRCLE_WIDTH_SMALL, mLegendFormPaint);
        float textPosX = circlePosX + CIRCLE_WIDTH_SMALL + SPACE;
        mDrawCanvas.drawText("expect", textPosX,
                startPosY, mLegendLabelPaint);

        // actual
        circlePosX = textPosX + (bounds.width() + CIRCLE_WIDTH_SMALL + 24);
        mLegendFormPaint.setColor(getDataSetByIndex(1).getColor(0));
        mLegendFormPaint.setStyle(Paint.Style.FILL);
        mDrawCanvas.drawCircle(circlePosX, circlePosY, CIRCLE_WIDTH_SMALL, mLegendFormPaint);
        mDrawCanvas.drawText("actual", circlePosX + CIRCLE_WIDTH_SMALL + SPACE,
                startPosY, mLegendLabelPaint);


    }

    /**
     * Y轴最大最小值向上取整适用于eps
     */
    private void normalInterval(float diff, YLabels yLabels, int defaultDecimals) {
        // A zero span gives interval 0.1, so callers that divide by the interval never divide by
        // zero.
        if (diff == 0f) {
            yLabels.decimals = defaultDecimals;
            yLabels.setInterval(0.1f);
            return;
        }

        if (diff < 0f) {
            diff = Math.abs(diff);
        }

        // A span of 2 or more uses its floor, e.g. 5.7 → 5; a span from 1 to 2 snaps to 2 above
        // 1.5 and to 1 otherwise.
        if (diff >= 2f) {
            yLabels.setInterval((float) Math.floor(diff));
            yLabels.decimals = defaultDecimals;
        } else if (diff >= 1f) {
            if (diff > 1.5f) {
                yLabels.setInterval(2f);
            } else {
                yLabels.setInterval(1f);
            }
            yLabels.decimals = defaultDecimals;
        } else {
            // Below 1 the span is cut to its first significant digit: 0.035 gives pow 2, powD 100,
            // interval 0.03 and 3 decimals; 0.5 gives interval 0.5 with the default 2 decimals.
            int pow = (int) Math.abs(Math.log10(diff)) + 1;
            int powD = (int) Math.pow(10, pow);
            pow++;
            yLabels.decimals = pow > defaultDecimals ? pow : defaultDecimals;
            yLabels.setInterval((float) Math.floor(diff * powD) / powD);
        }
    }

    /**
     * drawHighlightInfo reads this list by x index, so it needs an entry for each highlighted x
     * index.
     */
    public void setChangeRatio(List<String> changeRatio) {
        this.changeRatio = changeRatio;
    }

}
