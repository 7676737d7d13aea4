/*
 * Caches chart data per chart period in three maps: candle, time-sharing and future. Each map
 * holds at most one object per period, tagged with the contract it belongs to. Separate static
 * containers serve different chart views and are picked through getContainer. The synchronized
 * new* methods decide whether incoming data replaces or extends the cached object. They compare
 * the day of the stored end time with the day of the last incoming entry, or honour resetData, and
 * then call the matching set* or append* method. The ensure* helpers create a new object whenever
 * the cached one does not match the contract, so switching contract discards the previous
 * contract's data for that period.
 */
package base.stock.chart.utils;

import base.stock.chart.data.BaseChartData;
import base.stock.chart.data.CandleData;
import base.stock.chart.data.CandleEntry;
import base.stock.chart.data.ChartPeriod;
import base.stock.chart.data.FutureData;
import base.stock.chart.data.Right;
import base.stock.chart.data.TimeData;
import base.stock.chart.data.TimeEntry;
import base.stock.chart.interfaces.IContract;
import base.stock.chart.tools.CollectionUtil;
import base.stock.chart.tools.StringUtil;
import base.stock.chart.tools.TimeUtil;
import base.stock.chart.tools.data.TradingTime;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ChartDataContainer {

    /**
     * Selects which static container getContainer returns; STOCK_PORTRAIT has no case of its own
     * and falls through to the default instance.
     */
    public enum ChartDataType {
        STOCK_PORTRAIT,     // 股票详情
        STOCK_CAROUSE,       // 轮播控件
        STOCK_OVERLAY       // 叠加控件
    }

    /**
     * Every type without its own case gets the default instance. hourTradingInstance is reachable
     * only through getHourTradingInstance.
     */
    public static ChartDataContainer getContainer(ChartDataType type) {
        switch (type) {
            case STOCK_CAROUSE:
                return getCarouseInstance();
            case STOCK_OVERLAY:
                return getOverlayInstance();
            default:
                return getInstance();
        }
    }

    /**
     * Each static container owns its own maps, so data stored through one container is not visible
     * through another.
     */
    private static ChartDataContainer instance = new ChartDataContainer();

    private static ChartDataContainer carouseInstance = new ChartDataContainer();

    private static ChartDataContainer hourTradingInstance = new ChartDataContainer();
    private static ChartDataContainer overlayInstance = new ChartDataContainer();

    /**
     * These maps are keyed only by period, not by contract; the stored object's matchKey decides
     * whether it belongs to the requested contract.
     */
    private Map<ChartPeriod, CandleData> candleDataContainer = new LinkedHashMap<>();
    private Map<ChartPeriod, TimeData> timeDataContainer = new LinkedHashMap<>();
    private Map<ChartPeriod, FutureData> futureDataContainer = new LinkedHashMap<>();

    public static ChartDataContainer getInstance() {
        return instance;
    }

    public static ChartDataContainer getCarouseInstance() {
        return carouseInstance;
    }
    public static ChartDataContainer getHourTradingInstance() {
        return hourTradingInstance;
    }
    public static ChartDataContainer getOverlayInstance() {
        return overlayInstance;
    }

    //=========== future ============
    public synchronized void newFutureChartData(IContract key, ChartPeriod period, List<? extends TimeEntry> dataList,
                                                double dayOpenInDouble, boolean resetData, int dayCount, TradingTime tradingTime) {
         boolean isNewDay = false;
        // For a non-K-line period this reads the cached future data's end time, or -1 when there
        // is none. The day is then formatted in the contract's time zone. For example, a stored
        // end at 23:59 and an incoming last entry at 00:01 the next day in that zone set isNewDay.
        // An empty or null dataList leaves isNewDay false.
        long endTime = getEndTime(key, period);
        if (dataList != null && dataList.size() > 0) {
            long time = dataList.get(dataList.size() - 1).time;
            if (!TimeUtil.toString(endTime, "MMM dd, yyyy", key.getTimeZone()).equals(
                    TimeUtil.toString(time, "MMM dd, yyyy", key.getTimeZone()))) {
                isNewDay = true;
            }
        }

        if (isNewDay || resetData) {
            // Only the set path records tradingTime; the append path keeps the trading time
            // already held.
            setFutureChartData(key, period, dataList, dayOpenInDouble, dayCount, tradingTime);
        } else {
            appendFutureChartData(key, period, dataList, dayCount);
        }
    }


    /**
     * Returns the cached object when it belongs to key, otherwise creates and caches a fresh one.
     * dayCount only takes effect when a new object is created.
     */
    private FutureData ensureFutureSharingData(IContract key, ChartPeriod period, int dayCount) {
        FutureData futureData = futureDataContainer.get(period);
        if (futureData == null || !futureData.matchKey(key)) {
            futureData = FutureData.newInstance(key, period, dayCount);
            futureDataContainer.put(period, futureData);
        }
        return futureData;
    }

    /**
     * 期货
     */
    public void setFutureChartData(IContract key, ChartPeriod period, List<? extends TimeEntry> dataList,
                                   double dayOpenInDouble, int dayCount, TradingTime tradingTime) {
        FutureData futureData = ensureFutureSharingData(key, period, dayCount);
        // The trading time is stored even when dataList is null or empty, in which case the
        // existing entries stay as they are.
        futureData.setTradingTime(tradingTime);
        if (dataList != null && dataList.size() > 0) {
            futureData.setEntries(dataList, dayOpenInDouble);
        }
    }

    public void appendFutureChartData(IContract key, ChartPeriod period, List<? extends TimeEntry> dataList, int dayCount) {
        FutureData futureData = ensureFutureSharingData(key, period, dayCount);
        if (dataList != null && dataList.size() > 0) {
            // Appends to whatever the object holds. If ensure had to create a new object because
            // the contract changed, the batch starts an empty series.
            futureData.addEntriesAtEnd(dataList);
        }
    }

    //=========== time sharing ===========
    public synchronized void newTimeChartData(IContract key, ChartPeriod period, List<? extends TimeEntry> dataList,
                                              double dayOpenInDouble, boolean resetData) {
        boolean isNewDay = false;
        // For futures the end time comes from the future data; otherwise from the last time entry.
        // The day check uses toMonthAndDayEst, not the contract's time zone.
        long endTime = getEndTime(key, period);
        // For any non-future contract, endTime is replaced by the last stored time-sharing entry's
        // time, or -1 when nothing is cached for this contract and period.
        if (!key.isFuture()) {
            TimeData storedTimeData = getTimeData(key, period);
            TimeEntry storedLast = storedTimeData == null ? null : storedTimeData.getLastOne();
            endTime = storedLast == null ? -1 : storedLast.time;
        }
        if (dataList != null && dataList.size() > 0) {
            long time = dataList.get(dataList.size() - 1).time;
            if (!TimeUtil.toMonthAndDayEst(endTime).equals(TimeUtil.toMonthAndDayEst(time))) {
                isNewDay = true;
            }
        }

        // resetData forces a rebuild even within the same day. With a null or empty list the
        // object is still created or replaced by ensure, but its entries are left untouched.
        if (isNewDay || resetData) {
            setTimeChartData(key, period, dataList, dayOpenInDouble);
        } else {
            appendTimeChartData(key, period, dataList);
        }
    }

    public void setTimeChartData(IContract key, ChartPeriod period, List<? extends TimeEntry> dataList, double dayOpenInDouble) {
        TimeData timeData = ensureTimeSharingData(key, period);
        if (dataList != null && dataList.size() > 0) {
            timeData.setEntries(dataList, dayOpenInDouble);
        }
    }

    public void appendTimeChartData(IContract key, ChartPeriod period, List<? extends TimeEntry> dataList) {
        TimeData timeData = ensureTimeSharingData(key, period);
        if (dataList != null && dataList.size() > 0) {
            timeData.addEntriesAtEnd(dataList);
        }
    }

    public void setTimeChartDataByPush(IContract key, ChartPeriod period, TimeEntry timeEntry) {
        // ensure runs for futures too, so a TimeData for this key and period is created or
        // replaced before the push is redirected to the cached FutureData. The push is dropped if
        // no FutureData is cached for this key.
        TimeData timeData = ensureTimeSharingData(key, period);
        if (key.isFuture()) {
            timeData = getFutureData(key, period);
        }
        // Pushes are ignored until a batch has filled the series, so a push never starts an empty
        // series.
        if (timeData != null && timeEntry != null && !CollectionUtil.isEmpty(timeData.getEntries())) {

            TimeEntry lastTimeEntry = timeData.getLastOne();
            // Pushes older than the last entry are dropped. A push within the last entry's minute
            // replaces that entry, and one in the following minute is appended. A gap of two
            // minutes or more is ignored. For example, with the last entry at 10:00:00, a push at
            // 10:00:45 updates it, one at 10:01:10 appends, and one at 10:02:00 is dropped.
            if(lastTimeEntry != null && timeEntry.time >= lastTimeEntry.time) {
                if ((timeEntry.time >= lastTimeEntry.time &&
                        timeEntry.time < lastTimeEntry.time + 60 * 1000)) {
                    // 同一分钟，更新最后一个值
                    TimeEntry oldLast2Entry = timeData.getLastButOne();
                        // The replacement keeps the last index (size - 1). Its rise flag uses a
                        // strict > against the entry before it, or keeps the old flag when only
                        // one entry exists; a new minute below uses >= instead.
                        TimeEntry newUpdateEntry = new TimeEntry(
                                timeData.getEntries().size() - 1,
                                timeEntry.time,
                                timeEntry.getVolume(),
                                timeEntry.getPrice(),
                                timeEntry.getAvgPrice(),
                                oldLast2Entry == null ? lastTimeEntry.isRise() :
                                        timeEntry.getPrice() > oldLast2Entry.getPrice());
                        timeData.updateEntry(newUpdateEntry);
                } else if (timeEntry.time >= lastTimeEntry.time + 60 * 1000
                        && timeEntry.time < lastTimeEntry.time + 60 * 2 * 1000) {
                    // 新的一分钟，新加一个
                    boolean isRise = timeEntry.getPrice() >= lastTimeEntry.getPrice();
                    // The index equals the current size, which is the next free slot.
                    TimeEntry newTimeEntry = new TimeEntry(
                            timeData.getEntries().size(),
                            timeEntry.time,
                            timeEntry.getVolume(),
                            timeEntry.getPrice(),
                            timeEntry.getAvgPrice(),
                            isRise);
                    timeData.addEntryAtEnd(newTimeEntry);
                }
            }
        }
    }

    //=========== candle ============

    public synchronized void newCandleChartData(IContract key, ChartPeriod period, Right right,
                                                List<? extends CandleEntry> dataList, boolean resetData) {
        // Candle data has no day check; resetData alone chooses between replacing and appending.
        if (resetData) {
            setCandleChartData(key ,period, right, dataList);
        } else {
            appendCandleChartData(key, period, right, dataList);
        }
    }

    public void setCandleChartData(IContract key, ChartPeriod period, Right right, List<? extends CandleEntry> dataList) {
        CandleData candleData = ensureCandleData(key, period, right);
        if (dataList != null && dataList.size() > 0) {
            candleData.setEntries(dataList);
        }
    }

    public void appendCandleChartData(IContract key, ChartPeriod period, Right right, List<? extends CandleEntry> dataList) {
        CandleData candleData = ensureCandleData(key, period, right);
        if (dataList != null && dataList.size() > 0) {
            candleData.addEntriesAtEnd(dataList);
        }
    }

    /**
     * Prepends entries in front of the cached series, unlike the append path, which adds at the
     * end.
     */
    public void addHistoricalCandleChartData(IContract key, ChartPeriod period, Right right, List<CandleEntry> dataList) {
        CandleData candleData = ensureCandleData(key, period, right);
        if (dataList != null && dataList.size() > 0) {
            candleData.addEntriesAtStart(dataList);
        }
    }

    //=========== common ============

    private TimeData ensureTimeSharingData(IContract key, ChartPeriod period) {
        TimeData timeData = timeDataContainer.get(period);
        if (timeData == null || !timeData.matchKey(key)) {
            timeData = TimeData.newInstance(key, period);
            timeDataContainer.put(period, timeData);
        }

        return timeData;
    }

    /**
     * Unlike the other ensure helpers, a matching cached object is kept and only its right is
     * overwritten; its entries are not reloaded.
     */
    private CandleData ensureCandleData(IContract key, ChartPeriod period, Right right) {
        CandleData candleData = candleDataContainer.get(period);
        if (candleData == null || !candleData.matchKey(key)) {
            candleData = CandleData.newInstance(key, period, right);
            candleDataContainer.put(period, candleData);
        } else {
            candleData.setRight(right);
        }
        return candleData;
    }

    /**
     * Returns null when nothing is cached for the period or the cached data belongs to another
     * contract; the future and time getters follow the same rule.
     */
    public CandleData getCandleData(IContract key, ChartPeriod period) {
        CandleData candleData = candleDataContainer.get(period);
        if (candleData != null && candleData.matchKey(key)) {
            return candleData;
        }
        return null;
    }

    public FutureData getFutureData(IContract key, ChartPeriod period) {
        FutureData futureData = futureDataContainer.get(period);
        if (futureData != null && futureData.matchKey(key)) {
            return futureData;
        }
        return null;
    }


    public TimeData getTimeData(IContract key, ChartPeriod period) {
        TimeData timeData = timeDataContainer.get(period);
        if (timeData != null && timeData.matchKey(key)) {
            return timeData;
        }
        return null;
    }

    public long getEndTime(IContract key, ChartPeriod period) {
        // K-line periods read the candle end time. Every other period reads future data, even for
        // non-future contracts, so without cached future data the result is -1.
        if (ChartPeriod.isKLine(period)) {
            CandleData candleData = getCandleData(key, period);
            if (candleData != null && candleData.matchKey(key)) {
                return candleData.getEndTime();
            }
        } else {
            FutureData futureData = getFutureData(key, period);
            if (futureData != null && futureData.matchKey(key)) {
                return futureData.getEndTime();
            }
        }
        return -1;
    }

    /**
     * True only for non-null data with at least one entry.
     */
    public static boolean isValid(BaseChartData data) {
        if (data != null && data.getEntryCount() > 0) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "Candle Data: " + StringUtil.toString(candleDataContainer) + ", "
                + "Time Data: " + StringUtil.toString(timeDataContainer);
    }
}
