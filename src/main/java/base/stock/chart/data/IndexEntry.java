/*
 * Abstract chart entry that adds a trading volume to the charting library's Entry and makes
 * subclasses decide whether the point is rising, either by itself or against a previous candle.
 */
package base.stock.chart.data;

import com.github.mikephil.charting.mod.data.Entry;

import lombok.Data;

/**
 * Entry for index.
 */
@Data
public abstract class IndexEntry extends Entry {

    protected long volume;
    public abstract boolean isRise();

    public abstract boolean isRise(CandleEntry lastEntry);

    public IndexEntry(float x, int y) {
        super(x, y);
    }

    public IndexEntry(float x, int y, long volume) {
        super(x, y);
        this.volume = volume;
    }

    public long getVolume() {
        return volume;
    }

}
