/*
 * An immutable candle holding time, open, close, high and low; its high also serves as the entry's
 * base value.
 */
package base.stock.chart.data;

import lombok.Data;

@Data
public class CandleEntry extends IndexEntry{

    public long getTime() {
        return time;
    }

    public float getOpen() {
        return open;
    }

    public float getClose() {
        return close;
    }

    public float getHigh() {
        return high;
    }

    public float getLow() {
        return low;
    }

    public final long time;
    public final float open;
    public final float close;
    public final float high;
    public final float low;

    /**
     * Value-only candle: the time and every price are 0.
     */
    public CandleEntry(float val, int xIndex) {
        super(val,xIndex);
        time = 0;
        open = 0;
        close = 0;
        high = 0;
        low = 0;
    }

    public CandleEntry(int xIndex, long time, float open, float close, float high, float low, long volume) {
        // The high goes to the base class as the value, together with the volume.
        super(high,xIndex,volume);
        this.time = time;
        this.open = open;
        this.close = close;
        this.high = high;
        this.low = low;
    }

    @Override
    public String toString() {
        return "ChartEntry, " +
                "xIndex:" + super.getXIndex() +
                " val:" + super.getVal() +
                " open:" + open +
                " close:" + close +
                " high:" + high +
                " low:" + low +
                " vol:" + volume;
    }

    @Override
    public boolean isRise() {
        // A flat candle, with close equal to open, counts as rising.
        return close >= open;
    }

    public boolean isRise(CandleEntry entry){
        // A flat candle rises only if the given entry's close is at or below this close: with open
        // = close = 10, another close of 9 gives true and 11 gives false.
        return close > open || (close == open && entry.close <= close);
    }
}
