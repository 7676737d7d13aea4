/*
 * Draws a line chart of time entries from the first data set and, when enabled, fills the area
 * under the line with a vertical gradient. Only the two-argument constructor builds the paints,
 * label format, zero offsets and x-axis renderer. That renderer receives this chart as its DP and
 * reads getMaxPointCount and getContract back from it. calcMinMax replaces the x span with a fixed
 * value chosen by the contract's market, so setContract must be called before the chart computes
 * its ranges. drawData first strokes the segments, then builds, transforms and paints the filled
 * path.
 */
package base.stock.chart.pnl;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;

import base.stock.chart.data.TimeEntry;
import base.stock.chart.interfaces.IContract;
import base.stock.chart.render.XAxisRendererFundFlowChart;
import base.stock.chart.tools.NumberUtil;
import base.stock.chart.utils.ChartDataProvider;

import com.github.mikephil.charting.mod.charts.BarLineChartBase;
import com.github.mikephil.charting.mod.data.Entry;
import com.github.mikephil.charting.mod.data.FundFlowData;
import com.github.mikephil.charting.mod.data.FundFlowDataSet;
import com.github.mikephil.charting.mod.utils.Utils;
import com.github.mikephil.charting.mod.utils.XLabels;

import java.util.List;

public class FundFlowLineChart extends  BarLineChartBase<FundFlowData> implements XAxisRendererFundFlowChart.DP{

    /**
     * While false, drawData returns right after the line segments, so the gradient fill appears
     * only after setShaderEnabled(true).
     */
    protected boolean isShaderEnabled = false;

    /**
     * Gradient stops for the fill: the provider's normal line color at the top and the chart
     * background color at the bottom, both set in the two-argument constructor.
     */
    private int filledStartColor;
    private int filledEndColor;

    Paint mFilledPaint;
    IContract contract;

    public FundFlowLineChart(Context context) {
        super(context);
    }

    public FundFlowLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);

        ChartDataProvider dataProvider = ChartDataProvider.getInstance();
        filledStartColor = dataProvider.getNormalLineChartColor(context);
        filledEndColor = dataProvider.getChartBgColor(context);

        setHardwareAccelerated(FundFlowLineChart.class, true);

        Paint lineChartPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lineChartPaint.setDither(true);
        lineChartPaint.setStyle(Paint.Style.STROKE);
        lineChartPaint.setStrokeJoin(Paint.Join.BEVEL);
        lineChartPaint.setStrokeCap(Paint.Cap.ROUND);
        lineChartPaint.setStrokeWidth(3.0f);
        lineChartPaint.setColor(filledStartColor);

        int gridLineColor = dataProvider.getGridLineColor(context);

        Paint mGridCrossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridCrossPaint.setColor(gridLineColor);
        mGridCrossPaint.setStyle(Paint.Style.STROKE);
        mGridCrossPaint.setStrokeWidth(mGridWidth);


        mFilledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFilledPaint.setColor(filledStartColor);
        mFilledPaint.setStyle(Paint.Style.FILL);
        mFilledPaint.setAlpha(32);

        Paint mAxisLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisLinePaint.setColor(gridLineColor);
        mAxisLinePaint.setStrokeWidth(mGridWidth);
        mAxisLinePaint.setStyle(Paint.Style.STROKE);

        // axis
        Paint yAxisTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        yAxisTextPaint.setColor(0xff666666);
        yAxisTextPaint.setTextSize(Utils.convertDpToPixel(10f));

        Paint xAxisTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xAxisTextPaint.setColor(0xff666666);
        xAxisTextPaint.setTextAlign(Paint.Align.CENTER);
        xAxisTextPaint.setTextSize(Utils.convertDpToPixel(10f));

        Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(filledStartColor);

        setPaint(lineChartPaint, 17);
        setPaint(mGridCrossPaint, 12);
        setPaint(mAxisLinePaint, 3);
        setPaint(xAxisTextPaint, 6);// x y label
        setPaint(yAxisTextPaint, 5);// x y label
        setPaint(dotPaint, 10);


        // Uses the same doubleToStringWithUnit format as calcYLabelWidth, so the measured label
        // width matches the drawn text.
        getYLabels().setFormatValueHandler((values, index, option1, option2) -> NumberUtil.doubleToStringWithUnit(values[index], true));
        getXLabels().setPosition(XLabels.XLabelPosition.BOTTOM);
        // no extra offsets
        setOffsets(0.f, 0.f, 0.f, 0.f);
        setContentPaddingBottom(0.f);

        setStartAtZero(false);
        setDrawBorder(false);
        setDrawVerticalGrid(false);
        setDrawHorizontalGrid(false);

        mGridBackgroundPaint.setColor(0xffffffff);

        setDescription("");

        // Replaces the fill paint built above, so the fill uses alpha 150 out of 255; drawData
        // later attaches a gradient shader to this paint.
        mFilledPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFilledPaint.setColor(filledStartColor);
        mFilledPaint.setStyle(Paint.Style.FILL);
        mFilledPaint.setAlpha(150);

        // The renderer is given this chart as its data provider, so it depends on mDeltaX and
        // contract being set when it draws.
        xAxisRenderer = new XAxisRendererFundFlowChart(this);

        // prepareYLabels splits the y range into labelCount - 1 equal steps, so four labels give
        // three intervals.
        getYLabels().setLabelCount(4);
    }

    @Override
    protected void prepareYLabels(){
        float max = getYChartMax();
        float min = getYChartMin();
        int labelCount = mYLabels.getLabelCount();

        // Labels start at the chart minimum. For example, max 300, min -100 and 4 labels give a
        // step of 400 / 3 ≈ 133.3.
        setYLablesEntries(labelCount, (double) (max - min ) / (labelCount -1),   min );
    }
    /**
     * 计算y轴显示所需的宽度
     *
     * @return
     */
    @Override
    protected float calcYLabelWidth() {
        // Formats both extremes, keeps the longer string, appends mUnit and measures it with the
        // y-label paint. On equal lengths the minimum's text is measured.
        String textMax = NumberUtil.doubleToStringWithUnit(getYChartMax(), true);
        String textMin = NumberUtil.doubleToStringWithUnit(getYChartMin(), true);

        String textLongest = textMax;
        if (textMax.length() > textMin.length()) {
            textLongest = textMax;
        } else {
            textLongest = textMin;
        }
        textLongest += mUnit;
        return Utils.calcTextWidth(mYLabelPaint, textLongest);
    }

    public void setContract(IContract contract) {
        this.contract = contract;
    }

    @Override
    protected void calcMinMax(boolean fixedValues) {
        // After the base class computes min and max, mDeltaX is overwritten with a fixed
        // per-market value, so the x span does not depend on how many entries exist. contract must
        // already be set here.
        super.calcMinMax(fixedValues);
        //固定x
        if (contract.isCn()) {//cn
            mDeltaX = 242.0f;
        } else if (contract.isHk()) {//hk
            mDeltaX = 330.0f;
        } else {//us
            mDeltaX = 390.0f;
        }

    }

    /**
     * Builds the fill outline in value space; transformPath later maps it to pixels. The path
     * traces entries up to the mPhaseX fraction, drops to getYChartMin at the last traced x, and
     * returns along the bottom to the first x. Example: 10 entries with mPhaseX 0.5 trace indices
     * 0 to 4, and the closing edge uses index (int)(9 × 0.5) = 4.
     */
    protected Path generateFilledPath(List<TimeEntry> dataSets) {

        Path spline = new Path();
        // Y values are scaled by mPhaseY for animation, but the bottom edge uses the unscaled
        // chart minimum.
        spline.moveTo(dataSets.get(0).getXIndex(), dataSets.get(0).getVal() * mPhaseY);

        for (int i = 1; i < dataSets.size() * mPhaseX; i++) {

            Entry e = dataSets.get(i);

            spline.lineTo(e.getXIndex(), e.getVal() * mPhaseY);
        }
        spline.lineTo(dataSets.get((int) ((dataSets.size() - 1) * mPhaseX)).getXIndex(), getYChartMin());
        spline.lineTo(dataSets.get(0).getXIndex(), getYChartMin());
        spline.close();

        return spline;
    }

    @Override
    protected void drawData() {
        // Only data set 0 is drawn.
        List<TimeEntry> dataSets = ((FundFlowDataSet) getData().getDataSetByIndex(0)).getEntries();

        if(dataSets.isEmpty()){
            return;
        }

        // Holds x,y pixel pairs. Each step of j by 2 draws the segment from pair j to pair j+2,
        // and the bound (length - 2) × mPhaseX keeps j+3 in range. Example: 5 points give length
        // 10, so j = 0, 2, 4, 6 draws 4 segments.
        float[] valuePoints =generateTransformedValues(dataSets, 0);

        for (int j = 0; j < (valuePoints.length - 2) * mPhaseX; j += 2) {

            // Once a segment starts past the right edge of the content, the remaining segments are
            // not drawn.
            if (isOffContentRight(valuePoints[j]))
                break;

            // make sure the lines don't do odd things outside bounds
            if (j != 0 && isOffContentLeft(valuePoints[j - 1])
                    && isOffContentTop(valuePoints[j + 1])
                    && isOffContentBottom(valuePoints[j + 1]))
                continue;

            mDrawCanvas.drawLine(valuePoints[j], valuePoints[j + 1], valuePoints[j + 2],
                    valuePoints[j + 3], mRenderPaint);

        }
        if (!isShaderEnabled)
            return;


        // create a new path
        Path spline = generateFilledPath(dataSets);

        transformPath(spline);

        // A new shader is built on every draw, spanning the full view height from filledStartColor
        // to filledEndColor.
        LinearGradient shader = new LinearGradient(0, 0, 0, getHeight(), new int[]{filledStartColor, filledEndColor}, null, Shader.TileMode.MIRROR);
        mFilledPaint.setShader(shader);

        mDrawCanvas.drawPath(spline, mFilledPaint);

    }

    @Override
    protected void drawAdditional() {

    }

    public void setShaderEnabled(boolean isShaderEnabled) {
        this.isShaderEnabled = isShaderEnabled;
    }

    /**
     * Truncates the fixed per-market mDeltaX that calcMinMax set, giving the renderer its point
     * capacity.
     */
    @Override
    public int getMaxPointCount() {
        return (int) mDeltaX;
    }

    @Override
    public IContract getContract() {
        return contract;
    }

}
