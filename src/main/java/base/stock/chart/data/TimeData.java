/*
 * Holds the data for an intraday time-sharing chart: one TimeDataset of TimeEntry points, plus two
 * lists, xLabels and xValsHigher, that gain one entry per point. setEntries rebuilds everything
 * from a full list, and addEntriesAtEnd then merges live points by time. Both paths end in
 * addEntryAtEnd or updateEntry, which keep the price min/max, the average-price range and the
 * largest volume up to date. getXLables maps drawMode and the contract's market to fixed label
 * positions on the x axis.
 */
package base.stock.chart.data;

import android.util.Pair;

import base.stock.chart.interfaces.IContract;
import base.stock.chart.tools.CollectionUtil;
import base.stock.chart.tools.TimeUtil;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@EqualsAndHashCode(callSuper = true)
@Data
public class TimeData extends BaseChartData<TimeDataset> {
    /**
     * First label position in draw modes 4 and 5.
     */
    private static final int START_INDEX = 0;
    private double baseY;
    private float avgMin;
    private float avgMax;
    private long maxVolume;

    protected TimeData(IContract contract, ChartPeriod period) {
        super(contract, period, null);
    }

    /**
     * Use this factory rather than the constructor, because every method here reaches the points
     * through getDataSet() and needs the TimeDataset it attaches.
     */
    public static TimeData newInstance(IContract contract, ChartPeriod period) {
        TimeData data = new TimeData(contract, period);
        data.addDataSet(TimeDataset.newInstance());
        return data;
    }

    @Override
    protected void initMinMax() {
        super.initMinMax();
        // The extremes start past any real value, so the first point replaces them;
        // -Float.MAX_VALUE is used because Float.MIN_VALUE is the smallest positive float.
        avgMin = Float.MAX_VALUE;
        avgMax = -Float.MAX_VALUE;
        maxVolume = Long.MIN_VALUE;
    }

    public Pair<Integer[], String[]> getXLables(boolean isExtTime) {
        return getXLables(isExtTime, false);
    }

    /**
     * Positions count one point per minute from the first point, and the last label is always
     * pinned to maxPointCount - 1. In US extended mode, 9:30 sits 330 minutes after 4:00 and 12:30
     * sits at 510. In the regular US session, 12:30 is 180 minutes after 9:30. For CN, index 120
     * is 11:30, shared with 13:00. Mode 4 puts 7:00 at 180 after 4:00, and mode 5 puts 18:00 at
     * 120 after 16:00. Any draw mode other than 1, 2, 4 or 5 returns null.
     */
    public Pair<Integer[], String[]> getXLables(boolean isExtTime , boolean isOvNight) {
        Integer[] pos;
        String[] labels;
        boolean isEng = TimeUtil.isNonChinese;
        if (this.drawMode == 1) {
            if(contract.isUs()){
                if(isExtTime){
                    if(isOvNight){
                        pos = new Integer[]{0 ,330 , 719 ,maxPointCount - 1};
                        labels = isEng ? new String[]{"4:00 AM","9:30 AM", "4:00 PM" , "8:00 PM"} :
                                new String[]{"4:00","9:30", "16:00" , "20:00"};
                    }else{
                        pos = new Integer[]{0 ,330 ,510 , 719 ,maxPointCount - 1};
                        labels = isEng ? new String[]{"4:00 AM","9:30 AM","12:30 PM", "4:00 PM" , "8:00 PM"} :
                                new String[]{"4:00","9:30", "12:30","16:00" , "20:00"};
                    }

                }else{
                    if(isOvNight){
                        pos = new Integer[]{0 ,maxPointCount - 1 };
                        labels = isEng ? new String[]{"9:30 AM", "4:00 PM"} : new String[]{"9:30", "16:00"};
                    }else{
                        pos = new Integer[]{0 ,180, maxPointCount - 1 };
                        labels = isEng ? new String[]{"9:30 AM", "12:30 PM", "4:00 PM"} : new String[]{"9:30", "12:30", "16:00"};
                    }
                }
            }else if(contract.isCn()){
                if (isOvNight) {
                    pos = new Integer[]{0 , maxPointCount - 1};
                    labels = isEng ? new String[]{"9:30 AM", "3:00 PM"} : new String[]{"9:30", "15:00"};
                } else {
                    pos = new Integer[]{0 , 120, maxPointCount - 1};
                    labels = isEng ? new String[]{"9:30 AM", "11:30 AM/1:00 PM", "3:00 PM"} : new String[]{"9:30", "11:30/13:00", "15:00"};
                }
            }else {
                if (isOvNight) {
                    pos = new Integer[]{0 , maxPointCount - 1};
                    labels = isEng ? new String[]{"9:30 AM", "4:00 PM"} : new String[]{"9:30", "16:00"};
                } else {
                    pos = new Integer[]{0 , 150, maxPointCount - 1};
                    labels = isEng ? new String[]{"9:30 AM", "1:00 PM", "4:00 PM"} : new String[]{"9:30", "13:00", "16:00"};
                }
            }

        } else if (this.drawMode == 4) {
            pos = new Integer[]{START_INDEX ,180,  maxPointCount - 1};
            labels = isEng ? new String[]{"4:00 AM","7:00 AM","9:30 AM"} : new String[]{"4:00","7:00","9:30"};
        }else if (this.drawMode == 5) {
            pos = new Integer[]{START_INDEX ,120,  maxPointCount - 1};
            labels =  isEng ? new String[]{"4:00 PM","6:00 PM","8:00 PM"} : new String[]{"16:00","18:00","20:00"};
        } else if(this.drawMode == 2) {

            // Mode 2 shows five days of 99 (US), 49 (CN) or 84 points each. Each label is centred
            // in its day and takes its text from that day's first xValsHigher entry. For a US
            // contract with i = 2, pos is (int) (2.5 * 99) = 247 and the text comes from index
            // 198.
            int oldEdgeIndex = getXLabelCount() - 1;
            pos = new Integer[5];
            labels = new String[5];
            for (int i = 0; i < 5; i++) {
                int tempPos, oldIndex;
                if(contract.isUs()) {
                    tempPos = (int) ((i + 0.5) * 99);
                    oldIndex = i * 99;
                }else if(contract.isCn()){
                    tempPos = (int) ((i + 0.5) * 49);
                    oldIndex = i * 49;
                }else {
                    tempPos = (int) ((i + 0.5) * 84);
                    oldIndex = i * 84;
                }
                // A day whose first index is past the last label gets position 0 and an empty
                // label.
                if (oldIndex > oldEdgeIndex) {
                    pos[i] = 0;
                    labels[i] = "";
                } else {
                    pos[i] = tempPos;
                    labels[i] = (String) this.getXValsHigher().get(oldIndex);
                }
            }
        } else {
            return null;
        }
        return new Pair<>(pos, labels);
    }

    /**
     * A null list returns early and leaves baseY and the existing data unchanged. Otherwise the
     * data is cleared and rebuilt; the entries keep the xIndex they already carry.
     */
    public void setEntries(List<? extends TimeEntry> entries,double baseY) {
        if (entries == null) {
            return;
        }
        this.baseY = baseY;
        this.clear();
        for (TimeEntry e : entries) {
            addEntryAtEnd(e);
        }
        calcXLabelAvgLength();
    }

    @Override
    public List<TimeEntry> getEntries(){
        return getDataSet().getEntries();
    }

    /*
      *@return the last entry, or null if there is none.
    */
    public TimeEntry getLastOne() {
        if (!CollectionUtil.isEmpty(getEntries())) {
            return getEntries().get(getEntries().size() - 1);
        }
        return null;
    }

    /*
      *@return the line info of the last but one item.
    */
    public TimeEntry getLastButOne() {
        if (getEntries().size() > 1) {
            return getEntries().get(getEntries().size() - 2);
        }
        return null;
    }

    public void addEntriesAtEnd(List<? extends TimeEntry> entries) {
        TimeDataset currentTimeLineData = getDataSet();
        // Nothing is merged into an empty dataset, so setEntries must load data first.
        if (entries == null || currentTimeLineData.getEntryCount() == 0 ) {
            return;
        }
        for(TimeEntry e : entries){
            int entrySize = getDataSet().getEntryCount();
            // A point at endTime replaces the last point. A later point is appended with the next
            // index. An earlier point is dropped. Because addEntryAtEnd moves endTime forward,
            // within one batch a point at T with 10 entries replaces index 9, and then T + 1 min
            // becomes index 10.
            if( this.endTime == e.time ) { //update the old point
                e.setXIndex(--entrySize);
                updateEntry(e);
            } else if( this.endTime < e.time ){
                e.setXIndex(entrySize);
                addEntryAtEnd(e);
            }
        }
        calcXLabelAvgLength();
    }

    public void updateEntry(TimeEntry dataEntry) {
        this.getDataSet().updateEntry(dataEntry);
        // The extremes only widen, so the replaced point's old price still counts toward them.
        updateMinAndMax(dataEntry);
    }

    public void addEntryAtEnd(TimeEntry dataEntry) {

        long time = dataEntry.time;
        this.endTime = time;
        boolean isUs = contract.isUs();

        // ALL-period charts label points with dates in the chart time zone. Otherwise US contracts
        // use EST hours, futures use "hh:mm a" in the chart time zone, and all others use HKT.
        String pos = this.period == ChartPeriod.ALL ?  TimeUtil.toString(time,"MMM dd, yyyy",getTimeZone()) :
                isUs ? TimeUtil.toHourMinuteEst(time) :
                contract.isFuture() ? TimeUtil.toString(time,"hh:mm a",getTimeZone()) :
                        TimeUtil.toHourMinuteHkt(time);
        String posHigher = "";
        if(this.drawMode == 2) {
            posHigher = isUs ? TimeUtil.toMonthAndDayEst(time) : TimeUtil.toMonthAndDayHkt(time);
        }

        // Both lists get one item per point, even when posHigher is empty, so they stay
        // index-aligned with the entries that mode 2 labels read by index.
        this.xLabels.add(pos);
        this.xValsHigher.add(posHigher);
        this.getDataSet().addEntry(dataEntry);
        updateMinAndMax(dataEntry);
        this.entryCount++;
    }

    private void updateMinAndMax(TimeEntry dataEntry) {
        float price = dataEntry.getPrice();
        min = min > price ? price : min;
        max = max < price ? price : max;
        final float avgPrice = dataEntry.getAvgPrice();
        avgMin = avgMin > avgPrice ? avgPrice : avgMin;
        avgMax = avgMax < avgPrice ? avgPrice : avgMax;
        maxVolume = dataEntry.getVolume() > maxVolume ? dataEntry.getVolume() : maxVolume;
    }
}
