/*
 * A futures candle that adds a settlement price and applies stricter rise rules.
 */
package base.stock.chart.data;

import lombok.Data;

@Data
public class CandleFutureEntry extends CandleEntry {

    /**
     * Set to 0 by the value-only constructor.
     */
    public final float settlement;

    public CandleFutureEntry(float val, int xIndex) {
        super(val, xIndex);
        settlement = 0;
    }

    public CandleFutureEntry(int xIndex, long time, float open, float close, float high, float low, long volume, float settlement) {
        super(xIndex, time, open, close, high, low, volume);
        this.settlement = settlement;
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
        // Unlike CandleEntry, a flat candle is not rising.
        return close > open;
    }

    public boolean isRise(CandleFutureEntry entry){
        // A flat candle rises only if the given entry closed strictly lower, so equal closes give
        // false.
        return close > open || (close == open && entry.close < close);
    }
}
