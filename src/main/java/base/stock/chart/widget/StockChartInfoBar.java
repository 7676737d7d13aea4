/*
 * Frame layout holding a string map of marker texts, keyed by the constants below such as open,
 * close or price, which callers fill, read and clear.
 */
package base.stock.chart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class StockChartInfoBar extends FrameLayout {

    public static final String OPEN = "open";
    public static final String LOW = "low";
    public static final String CLOSE = "close";
    public static final String HIGH = "high";
    public static final String PNL_RATIO = "pnl_ratio";
    public static final String COST_PRICE = "cost_price";
    public static final String AVG_PRICE = "avg_price";
    public static final String TIME = "time";
    public static final String PRICE = "price";
    public static final String VOLUME = "volume";
    public static final String WEEK = "week";
    public static final String CHANGE_RATIO = "changRatio";
    public static final String DATE = "date";

    public static final String NO_DATA = "— —";

    /**
     * Holds one entry per key; adding a key again replaces its text.
     */
    Map<String, String> marker = new HashMap<>();

    public StockChartInfoBar(Context context) {
        super(context);
    }

    public StockChartInfoBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StockChartInfoBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addMarkerText(String key, String value) {
        marker.put(key, value);
    }

    /**
     * Returns an empty string rather than null when a key has no text or was stored with null.
     */
    public String getMarketText(String key) {
        String text = marker.get(key);
        return text == null ? "" : text;
    }

    public void clearMarker() {
        marker.clear();
    }

}
