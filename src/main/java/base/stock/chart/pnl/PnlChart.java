/*
 * A framed Android view that inflates a title, an error text and either a line chart or a bar
 * chart chosen by XML attributes, then turns asset histories or two series of profit ratios into
 * chart data. Both constructors run init, which reads the colors, touch flag, title, chart type
 * and value type and sets chartBase before any other method uses it. setData and setRatioData show
 * the chart and hide the error text, and setError does the reverse. resetMatrix and scroll act on
 * the touch matrix of whichever chart was inflated.
 */
package base.stock.chart.pnl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import base.stock.chart.data.AssetHistory;
import base.stock.chart.data.PnlRatio;
import base.stock.chart.tools.CollectionUtil;
import base.stock.chart.tools.TimeUtil;
import base.stock.chart.utils.ChartDataProvider;

import com.github.mikephil.charting.mod.R;
import com.github.mikephil.charting.mod.charts.BarLineChartBase;
import com.github.mikephil.charting.mod.data.BarData;
import com.github.mikephil.charting.mod.data.BarDataSet;
import com.github.mikephil.charting.mod.data.ChartData;
import com.github.mikephil.charting.mod.data.Entry;
import com.github.mikephil.charting.mod.data.LineData;
import com.github.mikephil.charting.mod.data.LineDataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PnlChart extends FrameLayout {
    private BarLineChartBase chartBase;
    private TextView errorView;

    /**
     * Filled only outside edit mode, so in the layout editor these all stay 0.
     */
    private int baseColor, riseColor, zeroColor, downColor;


    private boolean touchEnable;
    private int valueType;
    private ChartType chartType;

    public PnlChart(Context context) {
        this(context, null);
    }

    public PnlChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
       LayoutInflater.from(context).inflate(
                R.layout.widget_profit_chart, this);

        TextView container = findViewById(
                R.id.text_pnl_chart_title);

        FrameLayout chartContainer = findViewById(
                R.id.layout_pnl_chart_container);

        errorView= findViewById(R.id.text_pnl_chart_error);

        // The arguments 1, 0 and -1 pick the colors for rising, flat and falling values, which
        // only the bar chart uses.
        if (!isInEditMode()) {
            baseColor = Color.WHITE;
            riseColor = ChartDataProvider.getInstance().getDisplayColor(1);
            zeroColor = ChartDataProvider.getInstance().getDisplayColor(0);
            downColor = ChartDataProvider.getInstance().getDisplayColor(-1);
        }

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PnlChart);

        touchEnable = ta.getBoolean(R.styleable.PnlChart_touchEnable, true);
        container.setText(ta.getString(R.styleable.PnlChart_pc_titleText));

        // fromValue never returns null and maps any unknown integer to Line, so exactly one of the
        // two switch cases below always runs.
        chartType = ChartType.fromValue(
                ta.getInteger(R.styleable.PnlChart_pc_chartType,
                        ChartType.DEFAULT.value));

        valueType = ta.getInteger(R.styleable.PnlChart_pc_valueType, 0);

        // The chart layout is inflated into chartContainer. The Line case casts to PnlLineChart,
        // so the view with that id in the line layout must be of that class.
        switch (chartType) {
            case Line:
                LayoutInflater.from(context).inflate(
                        R.layout.layout_profit_linechart, chartContainer);
                chartBase = findViewById(R.id.line_chart_pnl);
                PnlLineChart lineChart = (PnlLineChart) chartBase;
                lineChart.setValueType(valueType);
                lineChart.setDrawMinMaxValue(true);
                break;
            case Bar:
                LayoutInflater.from(context).inflate(
                        R.layout.layout_profit_barchart, chartContainer);
                chartBase = findViewById(R.id.bar_chart_pnl);
                break;
        }
        // touchEnable defaults to true when the attribute is absent.
        chartBase.setEnabled(touchEnable);
        // Recycled only after every attribute has been read; reading ta after this point is not
        // allowed.
        ta.recycle();
    }

    public void setData(List<AssetHistory> histories){
        // On a null or empty list the call returns early, leaving the previous data and visibility
        // unchanged.
        if (chartBase == null || histories == null || histories.size() == 0) {
            return;
        }
        chartBase.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
        ChartData pnlChartData = createChartData(histories);
        chartBase.setData(pnlChartData);
        // Clearing highlights here matters because an old highlight index may not match the new
        // entries.
        chartBase.highlightValues(null);
    }

    /**
     * Both lists must be non-empty; otherwise the call returns early and the chart keeps its
     * current state.
     */
    public void setRatioData(List<PnlRatio> ratios,List<PnlRatio> otherRatios) {
        if (chartBase == null || CollectionUtil.isEmpty(ratios) || CollectionUtil.isEmpty(otherRatios)) {
            return;
        }
        chartBase.setVisibility(VISIBLE);
        errorView.setVisibility(GONE);
        LineData pnlChartData = createRatioLineChartData(ratios,otherRatios);
        chartBase.setData(pnlChartData);
        chartBase.highlightValues(null);

    }

    /**
     * The chart stays hidden until the next successful setData or setRatioData.
     */
    public void setError(String error){
        chartBase.setVisibility(GONE);
        errorView.setVisibility(VISIBLE);
        errorView.setText(error);
    }

    /**
     * Dispatches on the chart type fixed in init, so the data class matches the chart that was
     * inflated.
     */
    private ChartData createChartData(List<AssetHistory> histories) {
        ChartData data = null;
        switch (chartType) {
            case Line:
                data = createLineChartData(histories);
                break;
            case Bar:
                data = createBarChartData(histories);
                break;
        }
        return data;
    }

    /**
     * Each x index i is the history's position in the list, and its label is the date formatted in
     * New York time. The y value is getNetLiq narrowed to float.
     */
    private LineData createLineChartData(List<AssetHistory> histories) {
        List<String> xVals = new ArrayList<>();
        List<Entry> yVals = new ArrayList<>();
        for (int i = 0; i < histories.size(); i++) {
            AssetHistory history = histories.get(i);
            String date = TimeUtil.toString(history.getDate(),
                    "MMM dd, yy", "America/New_York");
            xVals.add(date);

            float value = (float) history.getNetLiq();

            yVals.add(new Entry(value, i));
        }

        // Only sets the circle color, since circles are turned off below.
        ArrayList<Integer> ds1_cir_color = new ArrayList<>();
        ds1_cir_color.add(baseColor);
        LineDataSet set1;
        set1 = new LineDataSet(yVals, "Pnl");
        set1.setCircleSize(2f);
        set1.setLineWidth(1f);
        set1.setDrawCircles(false);
        set1.setCircleColors(ds1_cir_color);
        set1.setColor(0xFF333333);

        List<LineDataSet> list = new ArrayList<>();
        list.add(set1);

        return new LineData(xVals, list);
    }


    /**
     * The x axis comes from ratios alone, and otherRatios is lined up to it by formatted date
     * label. Dates found only in otherRatios are dropped.
     */
    private LineData createRatioLineChartData(List<PnlRatio> ratios,List<PnlRatio> otherRatios) {
        ArrayList<String> xVals = new ArrayList<>();
        ArrayList<Entry> yVals1 = new ArrayList<>();
        ArrayList<Entry> yVals2 = new ArrayList<>();

        for (int i = 0; i < ratios.size(); i++) {
            PnlRatio ratio = ratios.get(i);
            String date = TimeUtil.toString(ratio.getDate(),
                    "MMM dd, yy", "America/New_York");
            xVals.add(date);
        }
        List<PnlRatio> targetRatios = new ArrayList<>(ratios.size());

        // Keyed by the formatted label, so two timestamps that fall on the same New York day
        // collapse into one key, and the later list item overwrites the earlier one.
        Map<String ,Double> dateRatioMap = new HashMap<>();
        for (int i = 0; i < otherRatios.size(); i++) {
            PnlRatio ratio = otherRatios.get(i);
            String date = TimeUtil.toString(ratio.getDate(),
                    "MMM dd, yy", "America/New_York");
            dateRatioMap.put(date,ratio.getPnlRatio());
        }

        // Yields exactly one target entry per x label, using NaN where the other series has no
        // value for that date.
        for (String xVal :xVals){
            PnlRatio ratio = new PnlRatio();
            if (dateRatioMap.containsKey(xVal)){
                ratio.setPnlRatio(dateRatioMap.get(xVal));
            }else {
                ratio.setPnlRatio(Double.NaN);
            }
            targetRatios.add(ratio);
        }

        // 填充缺失的点，保证弧线连续
        for(int i = 1;i<targetRatios.size();i++){
            PnlRatio previousRatio = targetRatios.get(i-1);
            PnlRatio ratio = targetRatios.get(i);
            // Example: labels Jan 02, Jan 03, Jan 04 with other values for Jan 02 and Jan 04
            // become [a, NaN, b], then [a, a, b]. A NaN at index 0 has no predecessor, so a
            // leading run of NaN stays NaN.
            if (Double.isNaN(ratio.getPnlRatio())){
                ratio.setPnlRatio(previousRatio.getPnlRatio());
            }
        }

        // The own series uses the ratios values directly, with no filling.
        for (int i = 0; i <ratios.size() ; i++) {
            PnlRatio pnlRatio = ratios.get(i);
            yVals1.add(new Entry((float) pnlRatio.getPnlRatio(), i));
        }
        for(int i = 0 ;i<targetRatios.size();i++) {
            PnlRatio pnlRatio =targetRatios.get(i);
            yVals2.add(new Entry((float) pnlRatio.getPnlRatio(), i));
        }

        LineDataSet set2 = new LineDataSet(yVals2, "other");
        set2.setCircleSize(2f);
        set2.setLineWidth(1f);
        set2.setDrawCircles(false);
        set2.setCircleColor(0xFF333333);
        set2.setColor(0xFF333333);


        LineDataSet set1 = new LineDataSet(yVals1, "my");
        set1.setCircleSize(2f);
        set1.setLineWidth(1f);
        set1.setDrawCircles(false);
        set1.setCircleColor(0xFFF34949);
        set1.setColor(0xFFF34949);

        List<LineDataSet> list = new ArrayList<>();
        // The other series is index 0 and the own series is index 1 in the resulting LineData.
        list.add(set2);
        list.add(set1);
        return new LineData(xVals, list);
    }

    /**
     * Labels here drop the year. Each bar's color follows the sign of getChange: 12.5 gives
     * riseColor, -3 gives downColor, and 0 gives zeroColor. NaN fails both comparisons, so it also
     * gets zeroColor.
     */
    private ChartData createBarChartData(List<AssetHistory> histories) {
        List<String> xVals = new ArrayList<>();
        List<Entry> yVals = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (int i = 0; i < histories.size(); i++) {
            AssetHistory history = histories.get(i);
            String date = TimeUtil.toString(history.getDate(),
                    "MMM dd", "America/New_York");
            xVals.add(date);
            float value = (float) history.getChange();
            yVals.add(new Entry(value, i));
            int color = value > 0 ? riseColor : (value < 0 ? downColor : zeroColor);
            colors.add(color);
        }
        BarDataSet barDataSet = new BarDataSet(yVals, "Pnl");
        barDataSet.setColors(colors);
        return new BarData(xVals, barDataSet);
    }

    public void resetMatrix() {
        chartBase.reset();
        chartBase.refreshTouch();
    }

    /**
     * The incoming matrix is copied into the chart and refreshed, then the chart's resulting touch
     * matrix is written back into the argument. That way the caller ends up holding whatever state
     * refreshTouch left.
     */
    public void scroll(Matrix matrix) {
        chartBase.getTouchMatrix().set(matrix);
        chartBase.refreshTouch();
        matrix.set(chartBase.getTouchMatrix());
    }

    /**
     * Each value is the integer stored in the pc_chartType attribute.
     */
    public enum ChartType {
        Line(0), Bar(1);

        public static final ChartType DEFAULT = Line;

        public final int value;

        ChartType(int value) {
            this.value = value;
        }

        /**
         * A linear search over the constants that returns DEFAULT (Line) when no value matches.
         */
        public static ChartType fromValue(int value) {
            ChartType result = DEFAULT;
            for (ChartType chartType : ChartType.values()) {
                if (chartType.value == value) {
                    result = chartType;
                    break;
                }
            }
            return result;
        }
    }
}
