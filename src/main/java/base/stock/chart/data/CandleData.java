/*
 * Keeps the candlestick data for one contract, period and price right. It holds a single
 * CandleDataset, x-axis label lists, an entry count, the price range and the latest candle time,
 * and keeps them all in step. setEntries replaces everything, addEntriesAtStart prepends older
 * candles, and addEntriesAtEnd appends newer ones or replaces the last one. Each new candle goes
 * through addEntry, which inserts its two labels, widens the range and hands the candle to the
 * dataset; the dataset then renumbers x indices where needed.
 */
package base.stock.chart.data;

import base.stock.chart.interfaces.IContract;
import base.stock.chart.tools.TimeUtil;

import java.util.List;

public class CandleData extends BaseChartData<CandleDataset<CandleEntry>> {

    private CandleData(IContract contract,ChartPeriod period, Right right) {
        super(contract,period, right);
    }

    /**
     * The constructor is private, so every instance comes from here with its one dataset already
     * attached, which the other methods reach through getDataSet.
     */
    public static CandleData newInstance(IContract contract,ChartPeriod period,Right right){
        CandleData result = new CandleData(contract,period, right);
        CandleDataset<CandleEntry> candleDataset = CandleDataset.newInstance(contract);
        result.addDataSet(candleDataset);
        return result;
    }

    public void setEntries(List<? extends CandleEntry> entryList){
        clear();
        addEntriesAtStart(entryList);
    }

    @Override
    public List<CandleEntry> getEntries() {
        return getDataSet().getEntries();
    }

    /**
     * New candles take x indices 0 to n-1 in list order, ahead of any held ones, and updateAtStart
     * then renumbers the old ones. With 3 candles held and 2 added, the new ones get 0 and 1 and
     * the old ones become 2, 3 and 4. Null or empty input changes nothing.
     */
    public void addEntriesAtStart(List<? extends CandleEntry> entryList){
        if (entryList == null || entryList.size() == 0){
            return;
        }
        int index = 0;
        long endTime = Long.MAX_VALUE;
        for (; index < entryList.size(); index++){
            CandleEntry ce = entryList.get(index);
            endTime = ce.getTime();
            addEntry(index, ce);
            // endTime only rises, so after the loop it holds the larger of its old value and the
            // latest time in the list.
            if (this.endTime < endTime){
                this.endTime = endTime;
            }
        }
        getDataSet().updateAtStart(entryList.size());
    }

    /**
     * Each time is checked against endTime, and every append raises endTime. With endTime T and
     * times T, T+60000, T-60000, the first replaces the last candle, the second is appended and
     * becomes the new endTime, and the third matches neither branch and is dropped.
     */
    public void addEntriesAtEnd(List<? extends CandleEntry> entryList){
        if (entryList == null || entryList.size() == 0){
            return;
        }
        long endTime = Long.MAX_VALUE;
        for (CandleEntry ce : entryList){
            endTime = ce.getTime();
            int addIndex = getDataSet().getEntryCount();
            if (this.endTime == endTime){
                updateMinMax((CandleEntry) ce);
                // an entry with the current end time replaces the last entry
                addIndex--;
                // updateEntry finds the slot to overwrite through the entry's x index, so it must
                // be set first.
                ce.setXIndex(addIndex);
                ((CandleDataset)getDataSet()).updateEntry(ce);
            }else if (this.endTime < endTime){
                addEntry(addIndex, ce);
                this.endTime = endTime;
            }
        }

        // CandleDataset's updateAtEnd has an empty body, so the indices set above stay as they
        // are.
        getDataSet().updateAtEnd(entryList.size());
    }

    private void calcIndex(List<CandleEntry> all, int startIndex, int size){
        return;
    }

    private void calIndexFromStart(List<CandleEntry> all, int startIndex, int endIndex){
        if (all == null || all.size() <= 0 || startIndex >= endIndex
                || endIndex >= all.size()){
            return;
        }
        calcIndex(all, startIndex, endIndex - startIndex + 1);
    }

    private void calIndexFromEnd(List<CandleEntry> all, int startIndex, int endIndex){
        if (all == null || all.size() <= 0 || (startIndex > endIndex)
                || endIndex >= all.size() || startIndex <= 0){
            return;
        }
        calcIndex(all, startIndex, endIndex - startIndex + 1);
    }

    /**
     * The labels go in at the same index as the entry, which keeps xLabels, xValsHigher and the
     * dataset's entries aligned position by position.
     */
    private void addEntry(int index, CandleEntry entry){
        entry.setXIndex(index);
        String baseLabel = getTimeLabelBase(entry.getTime());
        String higherLabel = getTimeLabelHigh(entry.getTime());
        if (index > getDataSet().getEntryCount()){
            xLabels.add(baseLabel);
            xValsHigher.add(higherLabel);
        }else{
            xLabels.add(index, baseLabel);
            xValsHigher.add(index,higherLabel);
        }

        entryCount++;
        calcXValAverageLength(baseLabel);
        updateMinMax(entry);
        ((CandleDataset)getDataSet()).addEntry(index, entry);
    }

    private void calcXValAverageLength(String s){
        if (xLabels.size() == 0){
            xLabelAvgLength = 1;
        }else{
            xLabelAvgLength = Math.max(xLabelAvgLength,s.length());
        }
    }

    private void updateMinMax(CandleEntry entry){
        float high = entry.getHigh();
        float low = entry.getLow();

        if (min > low){
            min = low;
        }

        if (max < high){
            max = high;
        }
    }

    /**
     * Gives clock time for minute bars, the full date for day and year bars, month and year for
     * week, month, quarter and half-year bars, and month, day and time for anything else.
     */
    private String getTimeLabelBase(long timeStamp){
        String pattern = null;
        String timeZone = getTimeZone();
        if (isMinuteKLine()){
            pattern = "hh:mm a";
            return TimeUtil.toString(timeStamp,pattern,timeZone);
        }
        switch (period){
            case dayK:
            case FUTDay:
            case yearK:
                pattern = "MMM dd, yyyy";
                return TimeUtil.toString(timeStamp,pattern,timeZone);
            case weekK:
            case FUTWeek:
                pattern = "MMM, yyyy";
                return TimeUtil.toString(timeStamp,pattern,timeZone);
            case monthK:
            case quarterK:
            case sixMonthK:
            case FUTMonth:
                return TimeUtil.toString(timeStamp,"MMM, yyyy",timeZone);
            default:
                return TimeUtil.toString(timeStamp,"MMM dd hh:mm a",timeZone);
        }
    }

    private String getTimeLabelHigh(long timeStamp){
        String pattern = null;
        String timeZone = getTimeZone();
        if (isMinuteKLine()){
            pattern = "MMM dd, yyyy";
            return TimeUtil.toString(timeStamp,pattern,timeZone);
        }
        switch (period){
            case dayK:
            case FUTDay:
            case yearK:
                pattern = "MMM dd, yyyy";
                return TimeUtil.toString(timeStamp,pattern,timeZone);
            case weekK:
            case FUTWeek:
                pattern = "MMM, yyyy";
                return TimeUtil.toString(timeStamp,pattern,timeZone);
            case monthK:
            case quarterK:
            case sixMonthK:
                return TimeUtil.toString(timeStamp,"MMM, yyyy",timeZone);
            default:
                return TimeUtil.toString(timeStamp,"MMM dd hh:mm a",timeZone);
        }
    }

    /**
     * Earliest nonzero candle time, or Long.MAX_VALUE while none is held.
     */
    public long getStartTime(){
        return ((CandleDataset) getDataSet()).getStartTime();
    }

    public boolean isMinuteKLine(){
        return ChartPeriod.isMinuteK(period);
    }

    /**
     * True only for monthK; FUTMonth gives false.
     */
    public boolean isMonthKLine(){
        return period == ChartPeriod.monthK;
    }
}
