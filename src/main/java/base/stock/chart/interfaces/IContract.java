/*
 * Queries that chart code makes on a contract: latest price and change as numbers and as
 * preformatted text, symbol and name, market and instrument-type checks, listing status, a unique
 * key, time zone and price formatting with a per-price accuracy.
 */
package base.stock.chart.interfaces;

public interface IContract {

    double getLatestPrice();

    double getChange();

    double getChangeRatio();

    String getSymbol();

    String getNameCN();

    String formatPrice(double price);

    boolean isStock();

    boolean isIndex();

    boolean isFuture();

    int getPriceAccuracy(double price);

    boolean hasVwap();

    boolean isInterestFuture();


    /**
     * 是否属于港股
     */
    boolean isHk();

    /**
     * 是否属于A股
     */
    boolean isCn();

    /**
     * 是否属于美股
     */
    boolean isUs();

    /**
     * 是否下架
     */
    boolean isDelisted();

    boolean isOption();

    /**
     * 获取合约的唯一标识
     */
    String getKey();

    String getTimeZone();

    String getStatusAndTime();

    String getChangeText();

    String getChangeRatioText();

    String getLatestPriceText();

}
