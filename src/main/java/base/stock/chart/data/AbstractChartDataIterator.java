/*
 * Walks a chart's x-axis labels and yields (index, label text) pairs where axis markers go.
 * getInstance keeps one shared iterator in a static field and replaces it only when the chart's
 * period differs from the cached one's; it picks a period-specific subclass for that. Each
 * getInstance call goes through reset and initData, which reload the entries, x labels,
 * higher-resolution labels and period, and set the walk range. So a new call rewinds the iterator
 * any earlier caller still holds. The base next returns every index in the range with its own
 * label.
 */
package base.stock.chart.data;

import android.util.Pair;

import com.github.mikephil.charting.mod.data.Entry;

import java.util.Iterator;
import java.util.List;

public class AbstractChartDataIterator implements Iterator<Pair<Integer, String>> {
    /**
     * Shared by every caller. A period change creates a new subclass instance; any other call
     * reuses and rewinds this one.
     */
    protected static AbstractChartDataIterator instance;
    protected List<Entry> entries;
    protected List<String> xVals;
    protected List<String> xValsHigher;
    protected int index = 0;
    protected int end;
    protected ChartPeriod period;
    protected int currentDate = 0;
    protected int[] date = new int[3];

    public static Iterator<Pair<Integer, String>> getInstance(BaseChartData chartData, int rangeStart, int rangeEnd) {
        if (instance == null || instance.period != chartData.getPeriod()) {
            ChartPeriod period = chartData.getPeriod();
            switch (period) {
                case dayK:
                case FUTDay:
                    instance = new BaseChartData.DayKIterator();
                    break;
                case weekK:
                    instance = new BaseChartData.WeekKIterator();
                    break;
                case monthK:
                case sixMonthK:
                case quarterK:
                    instance = new BaseChartData.MonthKIterator();
                    break;
                case oneMinute:
                case FUTMin:
                    instance = new BaseChartData.OneMinIterator();
                    break;
                case fiveMinutes:
                case FUTFiveMin:
                    instance = new BaseChartData.FiveMinIterator();
                    break;
                case thirtyMinutes:
                case FUTHalfHour:
                    instance = new BaseChartData.ThirtyMinIterator();
                    break;
                case sixtyMinutes:
                case oneHundredMinutes:
                case FUTHour:
                    instance = new BaseChartData.SixtyMinIterator();
                    break;
                // Ten- and fifteen-minute periods share the five-minute stepping.
                case tenMinutes:
                case fifteenMinutes:
                case FUTQuarterHour:
                    instance = new BaseChartData.FiveMinIterator();
                    break;
                default:
                    instance = new BaseChartData.ThirtyMinIterator();
            }
        }

        return instance.reset(chartData, rangeStart, rangeEnd);
    }

    public Iterator<Pair<Integer, String>> reset(BaseChartData chartData, int rangeStart, int rangeEnd) {
        initData(chartData, rangeStart, rangeEnd);

        return this;
    }

    /**
     * rangeStart is raised to at least 0 and rangeEnd lowered to at most the entry count. A range
     * such as (-3, 500) over 120 entries becomes index 0, end 120.
     */
    protected void initData(BaseChartData chartData, int rangeStart, int rangeEnd) {
        entries = chartData.getEntries();
        xVals = chartData.getXVals();
        xValsHigher = chartData.getXValsHigher();
        period = chartData.getPeriod();
        index = Math.max(rangeStart, 0);
        end = Math.min(rangeEnd, entries.size());
    }

    @Override
    public boolean hasNext() {
        return index < end;
    }

    @Override
    public Pair<Integer, String> next() {
        Pair<Integer, String> pair = new Pair<>(index, xVals.get(index));
        index++;
        return pair;
    }

    @Override
    public void remove() {
        throw new RuntimeException("don't support this operation");
    }

    /**
     * Reads the characters from position 3 to the end as decimal digits, so they must all be
     * digits. For "09:35", 3 then 35 is returned.
     */
    protected int getMin(String timeString) {
        int min = 0;
        for (int i = 3; i < timeString.length(); i++) {
            min = min * 10 + timeString.charAt(i) - '0';
        }

        return min;
    }


}
