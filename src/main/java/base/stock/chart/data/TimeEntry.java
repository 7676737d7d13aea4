/*
 * Immutable intraday point holding time, volume, price, average price and a rise flag, which
 * passes price to Entry as its first value and the index as its second.
 */
package base.stock.chart.data;

public class TimeEntry extends IndexEntry {

    public final long time;
    public final float price;
    public final float avgPrice;
    public final boolean isRise;

    /**
     * Sets time, price and avgPrice to zero whatever price is given; only the Entry superclass
     * receives that price.
     */
    public TimeEntry(float price, int xIndex) {
        super(price, xIndex);
        time = 0;
        this.price = 0f;
        this.avgPrice = 0f;
        this.isRise = false;
    }

    public TimeEntry(int index, long time, long volume, float price , float avgPrice , boolean isRise) {
        super(price, index, volume);
        this.time = time;
        this.price = price;
        this.avgPrice = avgPrice;
        this.isRise = isRise;
    }

    /**
     * Builds a point with zero volume and isRise set to false.
     */
    public static TimeEntry fake(int xIndex, long time , float price , float avgPrice ) {
        return new TimeEntry(xIndex, time, 0, price, avgPrice, false);
    }

    public float getPrice() {
        return price;
    }

    public float getAvgPrice() {
        return avgPrice;
    }

    @Override
    public boolean isRise() {
        return isRise;
    }

    @Override
    public boolean isRise(CandleEntry lastEntry) {
        return false;
    }
}
