/*
 * Entry list for the intraday line: points are appended at the end or replaced in place by their x
 * index, and each one widens the dataset's price min and max.
 */
package base.stock.chart.data;

import com.github.mikephil.charting.mod.data.DataSet;

public class TimeDataset extends BaseDataset<TimeEntry>{

    private static final String DATASET_NAME_TIME = "time_sharing";

    public TimeDataset(String dataSetLable) {
        super(dataSetLable);
    }

    public static TimeDataset newInstance() {
        return new TimeDataset(DATASET_NAME_TIME);
    }

    @Override
    public void addEntry(TimeEntry dataEntry) {
        entries.add(dataEntry);
        updateMinAndMax(dataEntry);
    }

    public void updateEntry(TimeEntry dataEntry) {
        final int xIndex = dataEntry.getXIndex();
        // The xIndex must already be in the range 0 to size - 1; List.set throws
        // IndexOutOfBoundsException outside it and never appends.
        entries.set(xIndex, dataEntry);
        updateMinAndMax(dataEntry);
    }

    private void updateMinAndMax(TimeEntry dataEntry) {
        // update min and max for the updated one
        float price = dataEntry.getPrice();
        min = min > price ? price : min;
        max = max < price ? price : max;
    }

    @Override
    public DataSet copy() {
        // The copy gets only the label; no entries are carried over.
        return new TimeDataset(label);
    }
}
