/*
 * Holds fixed minute counts and minute offsets as compile-time constants, grouped by the A, HK and
 * US prefixes in their names. Nothing here computes anything, but several values are tied together
 * by simple arithmetic, noted beside them, so changing one may require changing another.
 */
package base.stock.chart.tools.data;

public class MarketConsts {

    public static final long TIME_A_STOCK_TOTAL_MARKET_OPEN_OFFSET_MINS = 335;
    public static final int TIME_A_STOCK_MORNING_MARKET_TIME_MINS = 120;
    /**
     * The afternoon offset minus the morning length gives the middle-day interval on the next
     * line: 210 - 120 = 90. Change these together.
     */
    public static final int TIME_A_STOCK_AFTERNOON_MARKET_OPEN_OFFSET_MINS = 210;
    public static final int TIME_A_STOCK_MIDDLE_DAY_INTERVAL_MINS = 90;
    /**
     * Equals the morning length plus one (120 + 1 = 121).
     */
    public static final int TIME_A_STOCK_INTRA_DAY_MINS = 121;

    public static final long TIME_HK_STOCK_TOTAL_MARKET_OPEN_OFFSET_MINS = 400;
    public static final long TIME_HK_STOCK_TOTAL_MARKET_OPEN_OFFSET_MINS_EXTEND = 405;
    public static final int TIME_HK_STOCK_MORNING_MARKET_TIME_MINS = 150;
    /**
     * Same relation as the A-share group: 210 - 150 = 60 gives the middle-day interval, and the
     * intra-day count is the morning length plus one (150 + 1 = 151).
     */
    public static final int TIME_HK_STOCK_AFTERNOON_MARKET_OPEN_OFFSET_MINS = 210;
    public static final int TIME_HK_STOCK_MIDDLE_DAY_INTERVAL_MINS = 60;
    public static final int TIME_HK_STOCK_INTRA_DAY_MINS = 151;

    public static final int TIME_US_STOCK_INTRA_DAY_MINS = 181;
    public static final int TIME_US_STOCK_INTRA_PRE_MINS = 181;
    public static final int TIME_US_STOCK_INTRA_POST_MINS = 121;

    public static final int MINUTE_COUNT_ALL_ONE_DAY = 960;

    public static final int MINUTE_COUNT_ONE_DAY_IN_ONE_HK = 330;
    public static final int MINUTE_COUNT_ONE_DAY_IN_FIVE_HK = 84;

    public static final int MINUTE_COUNT_ONE_DAY_IN_ONE_CN = 242;
    public static final int MINUTE_COUNT_ONE_DAY_IN_FIVE_CN = 49;

    public static final int MINUTE_COUNT_ONE_DAY_IN_ONE_US = 390;
    public static final int MINUTE_COUNT_PRE_MARKET_IN_ONE_US = 330;
    public static final int MINUTE_COUNT_POST_MARKET_IN_ONE_US = 240;
    public static final int MINUTE_COUNT_ONE_DAY_IN_FIVE_US = 99;

    public static final int MINUTE_COUNT_DAY_PRE_CALL_AUCTION_HK = 30;
    public static final int MINUTE_COUNT_DAY_POST_CALL_AUCTION_HK = 10;
    /**
     * These are aliases of the US pre-market and post-market counts above, so they always stay
     * equal to them.
     */
    public static final int MINUTE_COUNT_DAY_PRE_MARKET_US = MINUTE_COUNT_PRE_MARKET_IN_ONE_US;
    public static final int MINUTE_COUNT_DAY_POST_MARKET_US = MINUTE_COUNT_POST_MARKET_IN_ONE_US;
}
