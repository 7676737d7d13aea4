/*
 * Bar chart whose y range either comes from the parent BarChart or, after
 * setLabelStartFromZero(true), is snapped to whole multiples of an interval chosen by
 * normalInterval. In that mode the bounds fall on multiples of the interval, with 0 as a bound
 * when all values share a sign. Unlike the EPS chart, the snapped range gets no extra padding, and
 * calcMinMax sets mDeltaX to the number of x labels in both modes.
 */
package base.stock.chart.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import base.stock.chart.utils.ChartDataProvider;

import com.github.mikephil.charting.mod.charts.BarChart;
import com.github.mikephil.charting.mod.data.BarData;
import com.github.mikephil.charting.mod.utils.Utils;
import com.github.mikephil.charting.mod.utils.YLabels;

public class ResearchBarChart extends BarChart {

    private static final int DEFAULT_DECIMALS = 2;

    // 是否从0开始标记
    private boolean labelStartFromZero = false;

    public ResearchBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes effect the next time calcMinMax runs.
     */
    public void setLabelStartFromZero(boolean labelStartFromZero) {
        this.labelStartFromZero = labelStartFromZero;
    }
    @Override
    protected void init() {
        super.init();

        // X labels are centred and both axes use the primary text colour.
        mXLabelPaint.setColor(ChartDataProvider.getInstance().getTextColorPrimary(getContext()));
        mXLabelPaint.setTextAlign(Paint.Align.CENTER);
        mXLabelPaint.setTextSize(Utils.convertDpToPixel(11f));
        mYLabelPaint.setColor(ChartDataProvider.getInstance().getTextColorPrimary(getContext()));
        this.setHardwareAccelerated(ResearchBarChart.class, true);
    }


    /**
     * With the flag set, the same three sign cases as the EPS chart apply. For example, values 0
     * to 5 with five labels give interval 1 and a range of exactly 0 to 5, since no padding
     * follows. A zero max gives a top of one interval, 0.1, so the range never has zero height.
     */
    @Override
    protected void calcMinMax(boolean fixedValues) {
        float oldYChartMin = getYChartMin();
        float oldYChartMax = getYChartMax();
        float tempYMin;
        float tempYMax;
        if (labelStartFromZero) {
            if (mCurrentData.getYMin() >= 0) {  // 数据全部 >= 0
                normalInterval(mCurrentData.getYMax() * 1.2f / (mYLabels.getLabelCount() - 1), mYLabels, DEFAULT_DECIMALS);
                int intervalCount = (int) Math.ceil(mCurrentData.getYMax() / mYLabels.getInterval());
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
        } else {
            // Without the flag, the parent's range is read back and passed to updateYChartMinMax
            // unchanged.
            super.calcMinMax(fixedValues);
            tempYMin = getYChartMin();
            tempYMax = getYChartMax();
        }

        updateYChartMinMax(tempYMin, tempYMax);

        mDeltaX = ((BarData) mCurrentData).getXVals().size(); // 必须设置

    }

    /**
     * Y轴最大最小值向上取整适用于eps
     */
    private void normalInterval(float diff, YLabels yLabels, int defaultDecimals) {
        // Same stepping as the EPS chart: 0 gives 0.1, spans of 2 and above are floored (3.4 → 3),
        // spans from 1 to 2 pick 1 or 2 around 1.5, and spans below 1 keep their first significant
        // digit, e.g. 0.35 → 0.3 with 2 decimals.
        if (diff == 0f) {
            yLabels.decimals = defaultDecimals;
            yLabels.setInterval(0.1f);
            return;
        }

        if (diff < 0f) {
            diff = Math.abs(diff);
        }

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
            int pow = (int) Math.abs(Math.log10(diff)) + 1;
            int powD = (int) Math.pow(10, pow);
            pow++;
            yLabels.decimals = pow > defaultDecimals ? pow : defaultDecimals;
            yLabels.setInterval((float) Math.floor(diff * powD) / powD);
        }
    }

}
