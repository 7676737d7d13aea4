/*
 * A data set whose clear empties entries and colors and resets min, max and sum for refilling;
 * copy returns an empty set with the same label.
 */
package base.stock.chart.data;

import com.github.mikephil.charting.mod.data.DataSet;
import com.github.mikephil.charting.mod.data.Entry;

public class BaseDataset<T extends Entry> extends DataSet<T> {
    public BaseDataset(String label) {
        super(label);
    }

    public void clear() {
        entries.clear();
        colors.clear();
        min = Float.MAX_VALUE;
        max = -Float.MAX_VALUE;
        sum = 0f;
    }

    @Override
    public DataSet copy() {
        return new BaseDataset(label);
    }
}
