/*
 * Time-sharing data for a futures contract whose x axis follows its trading sessions.
 * setTradingTime turns the session list into axis positions in minutes and the labels for them. It
 * must run before getTimeZone or getXLables are used, because the zone comes from the stored
 * TradingTime and both arrays start out null.
 */
package base.stock.chart.data;

import android.util.Pair;

import base.stock.chart.interfaces.IContract;
import base.stock.chart.tools.TimeUtil;
import base.stock.chart.tools.data.TradingTime;

import java.util.Arrays;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class FutureData extends TimeData {

    /**
     * 对应不同x轴的位置(不同交易时段的切换点)
     */
    Integer[] positions;

    /**
     * 对应不同的x轴名称
     */
    String[] labels;

    TradingTime time;

    private FutureData(IContract contract, ChartPeriod period) {
        super(contract, period);
    }

    /**
     * MAX_POINT_COUNT is what getMaxPointCount returns, whether the view is full or not.
     */
    public static FutureData newInstance(IContract contract, ChartPeriod cp, int MAX_POINT_COUNT){
        FutureData result = new FutureData(contract,cp);
        TimeDataset futureDataset = TimeDataset.newInstance();
        result.addDataSet(futureDataset);
        result.maxPointCount = MAX_POINT_COUNT;
        return result;
    }

    /**
     * Each session is a [start, end] pair of millisecond timestamps, and null input leaves any
     * earlier state in place. time is assigned first because getTimeZone reads it below.
     */
    public void setTradingTime(TradingTime time){
        if (time == null || time.getCurrentTradingTime() == null)return;
        this.time = time;
        List<List<Long>> tradingTimes = time.getCurrentTradingTime();
        positions = new Integer[tradingTimes.size()+1];
        labels = new String[positions.length];
        long startTime = 0;
        for (int i = 0; i < tradingTimes.size(); i++){
            long tStart = tradingTimes.get(i).get(0);
            long tEnd = tradingTimes.get(i).get(1);
            if (startTime == 0){
                startTime = tStart;
                positions[i] = 0;
            }
            // For a later session this overwrites the end the previous session stored here, so
            // each break appears as a gap on the axis.
            positions[i] = (int) ((tStart - startTime) / (60*1000));
            labels[i] = TimeUtil.toString(tStart, "hh:mm a", getTimeZone());
            // Minutes from the first session's start, truncated, so breaks between sessions take
            // up axis space. Sessions 09:00-11:30 and 13:30-15:00 give [0, 270, 360].
            positions[i+1] = (int) ((tEnd - startTime) / (60*1000));
            // Only the last session's end gets a label, because the inner ends are overwritten.
            if (i == tradingTimes.size()-1){
                labels[i+1] = TimeUtil.toString(tEnd, "hh:mm a", getTimeZone());
            }
        }

        // hide labels of sessions shorter than a tenth of the whole axis
        int allCount = positions[positions.length-1];
        // With [0, 270, 360] the limit is 36, and both spans (270 and 90) are wider, so no label
        // is hidden; a 30-minute session on a 600-minute axis would lose its start label.
        for (int i = 1; i < positions.length; i++){
            int interval = positions[i] - positions[i - 1];
            if (interval < allCount * 0.1){
                labels[i - 1] = "";
            }
        }
    }

    @Override
    public String getTimeZone() {
        return time.getZoneId();
    }

    @Override
    public Pair<Integer[], String[]> getXLables(boolean isFull) {
        // Returns the same arrays that setTradingTime filled.
        return new Pair<Integer[], String[]>(positions,labels);
    }

    @Override
    public int getMaxPointCount(boolean isFull) {
        return maxPointCount;
    }
}
