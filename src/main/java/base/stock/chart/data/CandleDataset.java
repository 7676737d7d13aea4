/*
 * Holds the candle entries for CandleData and keeps a running sum, a price range and the earliest
 * nonzero candle time as entries are added, replaced or cleared.
 */
package base.stock.chart.data;

import base.stock.chart.interfaces.IContract;

import com.github.mikephil.charting.mod.data.DataSet;

public class CandleDataset<T extends CandleEntry> extends BaseDataset<T> {

    private IContract contract;
    /**
     * Long.MAX_VALUE means that no nonzero time has been seen; clear() restores it.
     */
    private long startTime = Long.MAX_VALUE;
    public static final String LABEL_NAME = "candle_data";

    private CandleDataset(String label,IContract contract) {
        super(label);
        this.contract = contract;
    }

    private CandleDataset(String label,long startTime,IContract contract) {
        this(label,contract);
        this.startTime = startTime;
    }

    @Override
    public void clear() {
        super.clear();
        startTime = Long.MAX_VALUE;
    }

    public static CandleDataset newInstance(IContract contract){
        return new CandleDataset<>(LABEL_NAME,contract);
    }

    /**
     * Start time, range and sum are updated before the insert, and the entries after the insert
     * point keep stale x indices until updateAtStart renumbers them.
     */
    public void addEntry(int index, T entry){
        updateStartTime(entry);
        updateMinAndMax(entry);
        updateYValueSum(entry);
        entries.add(index,entry);
    }

    /**
     * Overwrites the slot at the new entry's x index and moves sum by the difference: an old sum
     * of 10 and a new sum of 12 raise sum by 2. The range only widens here.
     */
    public void updateEntry(T entry){
        updateStartTime(entry);
        updateMinAndMax(entry);
        int index = entry.getXIndex();
        float origSum = entries.get(index).getSum();
        float newSum = entry.getSum();
        sum += (newSum - origSum);
        entries.set(index,entry);
    }

    public void updateAtStart(int addedEntrySize){
        // Entries below addedEntrySize already got their indices from the caller, so renumbering
        // starts right after them.
        updateXIndexAfter(addedEntrySize);
    }

    // re-numbers the X-Index of every entry from the given index on
    private void updateXIndexAfter(int xIndex){
        while (xIndex < entries.size()){
            entries.get(xIndex).setXIndex(xIndex);
            xIndex++;
        }
    }

    public void updateAtEnd(int addedEntrySize){
    }

    private void updateStartTime(CandleEntry entry){
        long time = entry.getTime();
        // A time of 0, as set by the value-only CandleEntry constructor, never becomes the start
        // time.
        if (time < startTime && time != 0){
            startTime = time;
        }
    }

    private void updateMinAndMax(CandleEntry entry) {
        final float high = entry.getHigh();
        final float low = entry.getLow();

        if (min > low) min = low;
        if (max < high) max = high;
    }

    private void updateYValueSum(CandleEntry entry) {
        sum += entry.getSum();
    }

    @Override
    public DataSet copy() {
        // Only the label, the start time and the contract are passed to the new dataset.
        return new CandleDataset<T>(label,startTime,contract);
    }

    public long getStartTime() {
        return startTime;
    }
}
