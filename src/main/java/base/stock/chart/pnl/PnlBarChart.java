/*
 * Draws profit-and-loss values as bars, with custom x and y renderers that receive this chart as a
 * PnlChartDataProvider and read getRect and getGridRegionCount from it. initChart sets the paints,
 * label layout and flags once at construction. setData applies an initial zoom and then triggers
 * recomputation. calcMinMax derives the y range from the visible index window, pads it so value
 * labels fit, and rounds it so that zero lands on a grid line when values cross zero. drawValues
 * either labels every visible bar or, when above-bar drawing is enabled, only the smallest and
 * largest bars.
 */
package base.stock.chart.pnl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Pair;

import base.stock.chart.dataprovider.PnlChartDataProvider;
import base.stock.chart.render.XAxisRendererPnlBarChart;
import base.stock.chart.render.YAxisRendererPnlBarChart;
import base.stock.chart.tools.DensityUtil;
import base.stock.chart.utils.ChartDataProvider;

import com.github.mikephil.charting.mod.charts.BarChart;
import com.github.mikephil.charting.mod.charts.BarLineChartBase;
import com.github.mikephil.charting.mod.data.BarData;
import com.github.mikephil.charting.mod.data.BarDataSet;
import com.github.mikephil.charting.mod.data.Entry;
import com.github.mikephil.charting.mod.utils.FixPositionUtils;
import com.github.mikephil.charting.mod.utils.Utils;
import com.github.mikephil.charting.mod.utils.XLabels;
import com.github.mikephil.charting.mod.utils.ZoomUtils;

import java.util.List;

/**
 * Pnl柱状图
 */
public class PnlBarChart extends BarChart implements PnlChartDataProvider {

	/**
	 * Returned by getGridRegionCount for the axis renderers.
	 */
	public static final int GRID_REGION_COUNT = 4;
	private int labelColor;
	/**
	 * The 6dp offset and valueTextHeight are the pixel room calcMinMax reserves for value labels
	 * when it widens the y range.
	 */
	private int valueLabelOffset;
	/**
	 * A scratch Rect shared by drawValueAtPosition, getExtraBarCount and the renderers through
	 * getRect.
	 */
	private Rect rect;
	private double valueTextHeight;

	public PnlBarChart(Context context) {
		this(context, null);
	}

	public PnlBarChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		initChart(context);
	}

	public void initChart(Context context) {
		ChartDataProvider dataProvider = ChartDataProvider.getInstance();
		int gridLineColor = dataProvider.getGridLineColor(context);

		labelColor = dataProvider.getTextColorPrimary(context);

		valueLabelOffset = DensityUtil.dp2px(context, 6);
		// Captured once, so later changes to the value text size do not change the padding used in
		// calcMinMax.
		valueTextHeight = mValuePaint.getTextSize();
		rect = new Rect();

		Paint gridCrossPaint = new Paint();
		// A transparent grid paint, so lines drawn with it are invisible.
		gridCrossPaint.setColor(Color.TRANSPARENT);
		gridCrossPaint.setStrokeWidth(mGridWidth);
		gridCrossPaint.setStyle(Paint.Style.STROKE);

		Paint borderPaint = new Paint();
		borderPaint.setColor(gridLineColor);
		borderPaint.setStrokeWidth(mGridWidth);
		borderPaint.setStyle(Paint.Style.STROKE);

		// axis
		Paint yAxisTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		yAxisTextPaint.setColor(labelColor);
		yAxisTextPaint.setTextSize(Utils.convertDpToPixel(12f));

		Paint xAxisTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		xAxisTextPaint.setColor(labelColor);
		xAxisTextPaint.setTextAlign(Paint.Align.CENTER);
		xAxisTextPaint.setTextSize(Utils.convertDpToPixel(12f));

		setPaint(gridCrossPaint, 12);
		setPaint(borderPaint, 3);
		setPaint(xAxisTextPaint, 6);// x y label
		setPaint(yAxisTextPaint, 5);// x y label

		// 200 dataset
		setMaxVisibleValueCount(200);
		setDrawBarShadow(false);
		setBackgroundColor(Color.WHITE);

		setDescription("");
		setNoDataText("");

		setDrawGridBackground(false);
		setDrawLegend(false);

		setAutoAdjustYRangeEnabled(true);
		setDrawVerticalGrid(false);
		setFixYLabelsEnabled(false);
		setBorderPositions(new BarLineChartBase.BorderPosition[]{BarLineChartBase.BorderPosition.LEFT, BarLineChartBase.BorderPosition.RIGHT, BarLineChartBase.BorderPosition.TOP, BarLineChartBase.BorderPosition.BOTTOM});

		XLabels xAxis = getXLabels();
		xAxis.setCenterLabelEnabled(true);
		xAxis.setTextSize(12f);
		xAxis.setPosition(XLabels.XLabelPosition.BOTTOM);
		xAxis.setAdjustLabels(false);
		xAxis.setSpaceBetweenLabels(0);

		xAxisRenderer = new XAxisRendererPnlBarChart(this);
		yAxisRenderer = new YAxisRendererPnlBarChart(this);

        setHardwareAccelerated(PnlBarChart.class, true);
	}

	@Override
	protected void prepareYLabels(){
		super.prepareYLabels();

		// After the base class builds the labels, forcing 0 decimals makes the y labels print as
		// integers.
		getYLabels().decimals = 0;
	}

	@Override
	public void setData(BarData data) {
		super.setData(data);
		// The zoom is applied before notifyDataSetChanged so the recomputed ranges and the visible
		// window reflect it. invalidate then schedules a redraw.
		ZoomUtils.initialZoom(this, 60);

		notifyDataSetChanged();
		invalidate();
	}

	@Override
	protected void drawValues() {

		// Alignment is set before the early returns, so the value paint is centered even when
		// nothing is drawn.
		mValuePaint.setTextAlign(Paint.Align.CENTER);

		if (!mDrawYValues)
			return;

		// Values are drawn only while the entry count is below 200 × mScaleX. With scale 1, 200 or
		// more bars get no labels.
		if (!(mCurrentData.getEntryCount() < mMaxVisibleCount * mScaleX))
			return;

		for (int i = 0; i < mCurrentData.getDataSetCount(); i++) {

			BarDataSet dataSet = (BarDataSet) getDataSetByIndex(i);

			List<Entry> entries = dataSet.getEntries();

			List<Integer> colors = dataSet.getColors();

			float[] positions = new float[entries.size() * 2];

			// Text height used to place labels: 1.5 heights below a negative bar's bottom, or half
			// a height above a positive bar's top.
			float height = Utils.calcTextHeight(mValuePaint, "+8");

			for (int k = 0; k < entries.size(); k++) {
				Entry entry = entries.get(k);
				// prepareBar fills mBarRect for this entry, and its horizontal centre becomes the
				// label x.
				prepareBar(entry.getXIndex(), entry.getVal(), dataSet.getBarSpace());

				positions[k * 2] = (mBarRect.left + mBarRect.right) / 2f;

				if (entry.getVal() < 0) {
					positions[k * 2 + 1] = mBarRect.bottom + 1.5f * height;// 下
				} else {
					positions[k * 2 + 1] = mBarRect.top - 0.5f * height;// 上
				}
			}
			float offset = isDrawValueAboveBarEnabled() ? -Utils.convertDpToPixel(5f) : Utils.calcTextHeight(mValuePaint, "8") * 1.5f;

			if(!isDrawValueAboveBarEnabled()) {
				for (int j = 0; j < positions.length * mPhaseX; j += 2) {

					if (isOffContentRight(positions[j]))
						break;

					if (isOffContentLeft(positions[j])
							|| isOffContentTop(positions[j + 1])
							|| isOffContentBottom(positions[j + 1]))
						continue;

					// The drawn text is the entry's getSum, not its bar value, and the label is
					// colored by that entry's bar color.
					drawValue(entries.get(j / 2).getSum(), positions[j], positions[j + 1] + offset, colors.get(j / 2));
				}
			}else{
				float minPrice = Float.MAX_VALUE;
				float maxPrice = -Float.MAX_VALUE;

				int minPriceIndex = 0;
				int maxPriceIndex = 0;

				// The strict > keeps the first minimum, while <= keeps the last maximum. Example:
				// values [3, 5, 5] give minIndex 0 and maxIndex 2.
				for (int j = 0; j < entries.size(); j++) {
					float val = entries.get(j).getVal();
					if(minPrice > val){
						minPrice = val;
						minPriceIndex = j;
					}
					if(maxPrice <= val){
						maxPrice = val;
						maxPriceIndex = j;
					}
				}

				drawValueAtPosition(positions[minPriceIndex * 2], positions[minPriceIndex * 2 + 1], String.valueOf(minPrice), colors.get(minPriceIndex));
				drawValueAtPosition(positions[maxPriceIndex * 2], positions[maxPriceIndex * 2 + 1], String.valueOf(maxPrice), colors.get(maxPriceIndex));
			}
		}

	}

	private void drawValueAtPosition(float x, float y, String maxPrice, int color) {
		if (isOffContentLeft(x)
				|| isOffContentTop(y)
				|| isOffContentBottom(y))
			return;

		// The returned value is the adjusted x at which the text is drawn, computed with the
		// shared rect.
		float valueTextWidth = FixPositionUtils.getFixedXPosition(this, mValuePaint, rect, x, maxPrice, true, true);
		mValuePaint.setColor(color);
		mDrawCanvas.drawText(maxPrice, valueTextWidth, y, mValuePaint);
	}

	@Override
	protected void drawHorizontalGrid() {
		// Draws entryCount lines evenly from the top offset to the bottom of the content. Example:
		// 5 lines over 400 px are spaced 100 px apart.
		int count = mYLabels.entryCount;

		float startY = mOffsetTop;
		float yWidth = getHeight() - mOffsetBottom - mOffsetTop;
		double height = yWidth / (count - 1);

		for (int i = 0; i < count; i++) {
			// draw grid lines
			mDrawCanvas.drawLine(mOffsetLeft, startY, getWidth() - mOffsetRight, startY, mGridPaint);

			startY += height;
		}
	}

	/**
	 * 重写获取顶端和底端的值
	 */
	@Override
	protected void calcMinMax(boolean fixedValues) {

		// The loop runs from the first to the last visible index inclusive, so only bars in view
		// shape the y range.
		Pair<Integer, Integer> indexs = getIndexBoundary();
		int startIndex = indexs.first;
		int endIndex = indexs.second;

		BarData data = getData();

		List<Entry> dataSets = ((BarDataSet)data.getDataSetByIndex(0)).getEntries();

		double max = Integer.MIN_VALUE;
		double min = Integer.MAX_VALUE;

		for (int i = startIndex; i <= endIndex; i++) {
			min = Math.min(dataSets.get(i).getVal(), min);
			max = Math.max(dataSets.get(i).getVal(), max);
		}

		// Flooring the minimum and forcing a span of at least 5 avoids a flat range. Example:
		// values 2.3 to 4 give min 2, and since 4 - 2 < 5, max becomes 7.
		min = Math.floor(min);// 最小值取整数
		max = Math.abs(max - min) < 5 ? min + 5 : max; // 防止最大值等于最小值

		// 扩大最大值最小值范围，为数值标签留出空间
		double offset = Math.abs((valueLabelOffset + valueTextHeight * 1.5) / (mContentRect.bottom - mContentRect.top) * (max - min));

		// A negative product means the values cross zero. Both ends widen by offset, which
		// converts the reserved label pixels into value units. Example: 30 px needed on a 300 px
		// content height over a span of 100 gives an offset of 10.
		if (max * min < 0) {// 穿越零轴
			max += offset;
			min -= offset;

			int region = mYLabels.entryCount - 1;

			if (region >= 2) {
				double absMax = Math.abs(max);
				double absMin = Math.abs(min);
				double origin = Double.MAX_VALUE;
				int originIndex = 1;

				// 循环遍历获取合适的原点位置和平分的区间数
				for (int i = 1; i < region; i++) {
					// Tries putting zero after i of the region intervals and keeps the split
					// needing the smallest step. Example: region 4, absMax 90 and absMin 30 give
					// 90, 45 and 30 for i = 1, 2, 3, so the step is 30 at index 3.
					double offsetMax = Math.max(absMax / i, absMin / (region - i));

					if (offsetMax < origin) {
						origin = offsetMax;
						originIndex = i;
					}

				}

				// Rounds the step up to a multiple of 10^((int)log10 - 2). A step of 30 stays 30,
				// and max = 3 × 30 = 90, min = -1 × 30 = -30, which puts zero on a grid line.
				double interval = Math.pow(10, (int) Math.log10(origin) - 2);
				double val = Math.ceil(origin / interval) * interval;
				max = originIndex * val;
				min = (originIndex - region) * val;
			}
		} else{
			// When all values are non-negative the axis starts at 0 and only the top is padded;
			// otherwise the bottom is padded and the top is capped at 0.
			if (min >= 0 && max >= 0) {// 全部为正
				min = 0;
				max += offset;
			} else {// 全部为负
				min -= offset;
				max = 0;
			}
			// Rounds both ends outward to 10^((int)log10(span) - 2). A span of 457 gives an
			// interval of 1.
			double interval = Math.pow(10, (int) Math.log10(Math.abs(max - min)) - 2);

			max = Math.ceil(max / interval) * interval;
			min = Math.floor(min / interval) * interval;
		}

		updateYChartMinMax(min, max);

		// The x span is the number of x values, not the visible window.
		mDeltaX = 0 + ((BarData) mCurrentData).getXVals().size();
	}

	@Override
	protected void transformRect(RectF rect) {
		super.transformRect(rect);
	}

	/**
	 * Counts how many bar slots a label wider than one slot spills into. Example: width 50, total
	 * 300 and 10 bars give a 30-px slot, then (50 - 30) / 2 = 10, and ceil(10 × 10 / 290) = 1.
	 */
	private int getExtraBarCount(String text, Rect rect, Paint paint, int totalWidth, int barCount) {
		int extraBarCount = 0;

		int length = text.length();

		paint.getTextBounds(text, 0, length, rect);
		int labelWidth = rect.right - rect.left;

		int countWidth = totalWidth / barCount;

		if (labelWidth > countWidth) {
			double offsetCounts = (labelWidth - countWidth) / 2;
			extraBarCount = (int) Math.ceil(barCount * offsetCounts / (totalWidth - offsetCounts));
		}

		return extraBarCount;
	}

	@Override
	protected void drawZeroYAxis() {
		// The zero axis is drawn in the label color rather than the grid color.
		mAxisPaint.setColor(labelColor);
		super.drawZeroYAxis();
	}

	@Override
	public Rect getRect() {
		return rect;
	}

	@Override
	public int getGridRegionCount() {
		return GRID_REGION_COUNT;
	}
}
