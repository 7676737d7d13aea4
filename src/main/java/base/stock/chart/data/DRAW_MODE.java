/*
 * Integer codes for how a chart is drawn; the class only holds constants and, being abstract,
 * cannot be instantiated.
 */
package base.stock.chart.data;

public abstract class DRAW_MODE{

    public static final int DRAW_MODE_FIVE_DAYS = 2;

    public static final int DRAW_MODE_HOUR_MINUTE = 1;

    public static final int DRAW_MODE_CANDLE = 3;

    public static final int DRAW_MODE_HOUR_MINUTE_PRE = 4;

    public static final int DRAW_MODE_HOUR_MINUTE_POST = 5;

    public static final int DRAW_MODE_OVERLAY_DAY_LINE = 6;

    public static final int DRAW_MODE_ALL = 7;

}
