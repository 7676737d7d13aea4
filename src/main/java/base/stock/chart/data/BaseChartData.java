/*
 * Chart data that adds a contract, a period, a Right value, an end time, a draw mode and a second
 * list of higher-resolution time labels to the library's bar/line/scatter data. The constructor
 * derives the draw mode from the period. getMaxPointCount then uses the draw mode, the contract's
 * market and the account flag to size the x axis. iterator() hands out the shared period-specific
 * walker. The nested subclasses decide which label indices become axis markers, stepping by fixed
 * counts for minute periods and by day, month or year changes for longer ones.
 */
package base.stock.chart.data;

import android.util.Pair;

import base.stock.chart.interfaces.IContract;
import base.stock.chart.tools.TimeUtil;

import com.github.mikephil.charting.mod.data.BarLineScatterData;
import com.github.mikephil.charting.mod.data.Entry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 承接{@link BarLineScatterData}, 增加了部分数据。
 *
 * @param <T> the data set type
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class BaseChartData<T extends BaseDataset<? extends Entry>> extends BarLineScatterData<T> {
    public static final long INVALID_END_TIME = -1L;
    public static final int INVALID_INDEX = 0;

    public IContract contract;

    public ChartPeriod period;
    protected Right right;

    /**
     * Starts as INVALID_END_TIME (-1) until something sets it.
     */
    protected long endTime = INVALID_END_TIME;
    /**
     * 1: time share ({@link ChartPeriod#hourMinute}, {@link ChartPeriod#prePostHourMinute}, {@link ChartPeriod#FUThourMinute}),
     * 2: {@link ChartPeriod#fiveDays}, 7: {@link ChartPeriod#ALL}, 3: other periods
     */
    protected int drawMode;
    /**
     * Cached by getMaxPointCount. When contract is null and drawMode is not 3, 6 or 7, the value
     * from an earlier call, or 0, is returned unchanged.
     */
    protected int maxPointCount;
    protected List<String> xValsHigher = new ArrayList<>();// time info at higher resolution

    public BaseChartData(IContract type, ChartPeriod period, Right right) {
        this.contract = type;
        this.period = period;
        this.right = right;
        setDrawModeByPeriod(period);
    }

    /**
     * Only 1, 2, 7 and 3 come from here. Modes 4, 5 and 6, which getMaxPointCount also handles,
     * can only come through setDrawMode.
     */
    private void setDrawModeByPeriod(ChartPeriod period) {
        if (period == ChartPeriod.hourMinute || period == ChartPeriod.prePostHourMinute
                || ChartPeriod.FUThourMinute == period) {
            drawMode = 1;
        } else if (period == ChartPeriod.fiveDays) {
            drawMode = 2;
        } else if (period == ChartPeriod.ALL) {
            drawMode = 7;
        } else {
            drawMode = 3;
        }
    }

    public int getDrawMode() {
        return drawMode;
    }

    public void setDrawMode(int drawMode) {
        this.drawMode = drawMode;
    }

    /**
     * False whenever contract is null, the contract is an index or not US, apAccount is false, or
     * the period is anything but prePostHourMinute.
     */
    public boolean isShowPrePostMarket(boolean apAccount) {
        return contract != null && contract.isUs()
                && !contract.isIndex()
                && apAccount
                && getPeriod() == ChartPeriod.prePostHourMinute;
    }

    /**
     * Modes 3, 6 and 7 size the axis to the current label count. Time-share mode uses fixed minute
     * counts per market: 242 for CN, 330 for HK, 960 with pre/post market, 390 otherwise. Five-day
     * mode uses 245, 420 or 495.
     */
    public int getMaxPointCount(boolean apAccount) {
        if (drawMode == 3
                || drawMode == 6
                || drawMode == 7) {
            maxPointCount = getXVals().size();
        } else {
            if (contract != null) {
                if (drawMode == 1) {
                    if (contract.isCn()) {
                        maxPointCount = 60 * 4 + 2;// 9:30 - 11:30, 13:00-15:00
                    } else if (contract.isHk()) {
                        maxPointCount = 60 * 5 + 30;// 9:30 - 12:00, 13:00-16:00
                    } else if (isShowPrePostMarket(apAccount)) {
                        // 60 × 16 = 960 one-minute points.
                        maxPointCount = 60 * 16; // 4:00 - 20:00
                    } else {
                        maxPointCount = 60 * 6 + 30;// 9:30 - 16:00
                    }
                } else if (drawMode == 2) {
                    if (contract.isCn()) {
                        maxPointCount = 245;
                    } else if (contract.isHk()) {
                        maxPointCount = 420;
                    } else {
                        maxPointCount = 495;
                    }
                } else if (drawMode == 5) {
                    maxPointCount = 240;
                } else if (drawMode == 4) {
                    maxPointCount = 330;
                }
            }
        }
        return maxPointCount;
    }

    /**
     * Both label lists are emptied along with the data set, so the two stay aligned by index.
     * initMinMax runs last, after the entries are gone.
     */
    protected void clear() {
        xLabels.clear();
        xValsHigher.clear(); // clear higher resolution x-axis labels
        getDataSet().clear();
        initMinMax();
    }

    public String getTimeZone() {
        return getContract().getTimeZone();
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    /**
     * Returns false for a null info. info.getKey() must not be null; when this contract is null
     * the comparison is against null.
     */
    public boolean matchKey(IContract info) {
        String key = contract != null ? contract.getKey() : null;

        return info != null && info.getKey().equals(key);
    }

    /**
     * The returned iterator is shared. Starting another walk, for this or any other chart data,
     * rewinds it, so walks must not interleave.
     */
    public Iterator<Pair<Integer, String>> iterator(int rangeStart, int rangeEnd) {
        return AbstractChartDataIterator.getInstance(this, rangeStart, rangeEnd);
    }

    public List<? extends Entry> getEntries() {
        return getDataSet().getEntries();
    }

    /**
     * 根据period实现各自的绘制间隔
     */
    public static class OneMinIterator extends AbstractChartDataIterator {
        @Override
        protected void initData(BaseChartData chartData, int rangeStart, int rangeEnd) {
            super.initData(chartData, rangeStart, rangeEnd);
            // The walk always starts at 0, whatever rangeStart was; end still comes from the
            // clamped range.
            index = 0;
        }

        @Override
        public Pair<Integer, String> next() {
            int start = index;

            // Jumps 28 labels ahead, then moves to the first label after that whose minute is a
            // multiple of ten. If start is 0 and xVals[31] is the first such label past 28, index
            // becomes 31. If none is found before end, index stays at start + 28.
            index += 28;

            for (int i = 1; index + i < end; i++) {
                if (getMin(xVals.get(index + i)) % 10 == 0) {
                    index += i;
                    break;
                }
            }

            return new Pair<>(start, xVals.get(start));
        }
    }

    public static class FiveMinIterator extends AbstractChartDataIterator {
        @Override
        protected void initData(BaseChartData chartData, int rangeStart, int rangeEnd) {
            super.initData(chartData, rangeStart, rangeEnd);

            index = 0;
        }

        @Override
        public Pair<Integer, String> next() {
            int start = index;

            // Same snapping as the one-minute walk, with a 16-label jump.
            index += 16;

            for (int i = 1; index + i < end; i++) {
                if (getMin(xVals.get(index + i)) % 10 == 0) {
                    index += i;
                    break;
                }
            }

            return new Pair<>(start, xVals.get(start));
        }
    }

    public static class ThirtyMinIterator extends AbstractChartDataIterator {
        @Override
        protected void initData(BaseChartData chartData, int rangeStart, int rangeEnd) {
            super.initData(chartData, rangeStart, rangeEnd);
            // Needs a non-empty xValsHigher. The date is taken from element 0, not from
            // rangeStart.
            currentDate = TimeUtil.getDateFromString(xValsHigher.get(0));
        }

        @Override
        public Pair<Integer, String> next() {
            String msg = "";
            int start = 0;
            // Bounded by the entry count, not end. If no date change is found, the pair is (0, "")
            // and index reaches the entry count.
            while (index < entries.size()) {
                // find date of current labels.
                int date = TimeUtil.getDateFromString(xValsHigher.get(index));// Must use high resolution.
                if (date != currentDate) {
                    start = index;
                    msg = TimeUtil.getMonthFromString(xValsHigher.get(index)) + " " + date;
                    currentDate = date;
                    break;
                }
                index++;
            }

            return new Pair<>(start, msg);
        }
    }

    public static class SixtyMinIterator extends AbstractChartDataIterator {
        @Override
        protected void initData(BaseChartData chartData, int rangeStart, int rangeEnd) {
            super.initData(chartData, rangeStart, rangeEnd);
            currentDate = TimeUtil.getDateFromString(xValsHigher.get(0));
        }

        @Override
        public Pair<Integer, String> next() {
            String msg = "";
            int start = 0;
            while (index < entries.size()) {
                // find date of current labels.
                int date = TimeUtil.getDateFromString(xValsHigher.get(index));
                // Labels on the current date or the next one are skipped. A marker is emitted when
                // the date is two or more ahead, or smaller, as when 30 is followed by 1. From 3,
                // the labels 3, 4, 5 emit at 5.
                if (date - currentDate < 2 && date >= currentDate) {
                    index++;
                    continue;
                }
                start = index;
                msg = TimeUtil.getMonthFromString(xValsHigher.get(index)) + " " + date;
                currentDate = date;
                break;
            }

            return new Pair<>(start, msg);
        }
    }

    public static class DayKIterator extends AbstractChartDataIterator {
        @Override
        public Pair<Integer, String> next() {
            int start = index;
            // The first call reads the year from label 0 and the month from label 1 (label 0 if
            // only one exists). It returns index 0 and leaves index at 2.
            if (index == 0) {
                int year = TimeUtil.getYearFromString(xVals.get(index++));
                String month = TimeUtil.getMonthFromString(xVals.get(Math.min(index++, xVals.size() - 1)));

                return new Pair<>(0, month + " " + year);
            }

            String month = TimeUtil.getMonthFromString(xVals.get(index));
            start = index;
            // number of consecutive labels in the current month
            int count = 0;

            // Stops at the first month change that follows a run of at least five labels counted
            // from here. A shorter run restarts the count at the next month. With months A×20,
            // B×3, C×21, D, a call from A returns B's index, and the next call from B returns D's.
            // If the range runs out first, the start of the last run examined is returned.
            while (hasNext()) {
                if (TimeUtil.getMonthFromString(xVals.get(index)).equals(month)) {
                    index++;
                    count++;
                    continue;
                }

                if (count < 5) {
                    start = index;
                    month = TimeUtil.getMonthFromString(xVals.get(index));
                    index++;
                    count = 1;

                    continue;
                }

                // index is not advanced here, so the next call begins counting at this label.
                start = index;
                break;
            }

            int year = TimeUtil.getYearFromString(xVals.get(start));
            return new Pair<>(start, TimeUtil.getMonthFromString(xVals.get(start)) + " " + year);
        }
    }

    public static class WeekKIterator extends AbstractChartDataIterator {
        @Override
        public Pair<Integer, String> next() {
            int start = index;
            if (index == 0) {
                int year = TimeUtil.getYearFromString(xVals.get(index++));
                String month = TimeUtil.getMonthFromString(xVals.get(Math.min(index++, xVals.size() - 1)));

                return new Pair<>(0, month + " " + year);
            }

            int i = 0;

            String month = TimeUtil.getMonthFromString(xVals.get(index));
            start = index;

            while (hasNext()) {
                if (TimeUtil.getMonthFromString(xVals.get(index)).equals(month)) {
                    index++;
                    continue;
                }

                // Counts month changes. The first five are passed over, and the sixth becomes the
                // marker, so from January the marker lands on July's first label.
                i++;

                month = TimeUtil.getMonthFromString(xVals.get(index));
                if (i < 6) {
                    index++;
                    continue;
                }

                start = index;
                break;
            }

            int year = TimeUtil.getYearFromString(xVals.get(start));
            return new Pair<>(start, TimeUtil.getMonthFromString(xVals.get(start)) + " " + year);
        }
    }

    public static class MonthKIterator extends AbstractChartDataIterator {
        @Override
        protected void initData(BaseChartData chartData, int rangeStart, int rangeEnd) {
            super.initData(chartData, rangeStart, rangeEnd);

            // The starting year comes from the label at the clamped rangeStart.
            currentDate = TimeUtil.getYearFromString(xVals.get(index));
        }

        @Override
        public Pair<Integer, String> next() {
            String msg = "";
            int start = 0;

            if (index == 0) {
                int year = TimeUtil.getYearFromString(xVals.get(index++));
                String month = TimeUtil.getMonthFromString(xVals.get(Math.min(index++, xVals.size() - 1)));

                return new Pair<>(0, month + " " + year);
            }

            while (index < entries.size()) {
                int date = TimeUtil.getYearFromString(xVals.get(index));

                // Only a year exactly two past the last marked year produces a marker. Otherwise
                // the scan reaches the entry count and returns (0, "").
                if (date - currentDate == 2) {
                    start = index;
                    msg = TimeUtil.getMonthFromString(xVals.get(index)) + " " + date;
                    currentDate = date;
                    break;
                }

                index++;
            }

            return new Pair<>(start, msg);
        }
    }
}
