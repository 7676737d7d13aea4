/*
 * Shows a portrait info bar over a stock chart with the values for the point the user selected. It
 * switches among four inflated layouts: a time chart and a candle chart, each in a plain form and
 * a "level 1" form that adds profit/loss ratio and position cost fields. updateChartPeriod and
 * setHolding work out the view type from the chart period and the holding and show flags. Only
 * when that type changes, updateViewContent inflates the matching layout, binds the shared
 * TextView fields to it and makes it the only child. setInfo then fills those fields from a map
 * whose keys, such as "date", "high" or "changRatio", map to a pair of display text and text
 * color.
 */
package base.stock.chart.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import base.stock.chart.data.ChartPeriod;
import base.stock.chart.tools.ResourceUtil;
import base.stock.chart.tools.ViewUtil;

import com.github.mikephil.charting.mod.R;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StockChartInfoBarPortrait extends StockChartInfoBar {

    /**
     * Layout kinds; getViewTypeByPeriod picks a LEVEL_1 kind only when isHolding and
     * isShowPnlPosCost are both true.
     */
    public static final int VIEW_TYPE_TIME = 1;
    public static final int VIEW_TYPE_TIME_LEVEL_1 = 2;
    public static final int VIEW_TYPE_CANDLE = 3;
    public static final int VIEW_TYPE_CANDLE_LEVEL_1 = 4;
    /**
     * Starts at 0, which matches no type, so the first updateChartPeriod or setHolding always
     * builds a layout; until then setInfo writes nothing.
     */
    public int currentViewType;

    /**
     * Placeholder written when a key is missing; setTextAndColor also treats a value whose text
     * equals it as missing.
     */
    public static final String NO_DATA = "";

    protected ViewGroup timeInfoBar;
    protected ViewGroup timeInfoBarLevel1;

    private TextView timeChartTime;
    private TextView timeChartDate;
    private TextView timeChartPrice;
    private TextView timeChartChangeRatio;
    private TextView timeChartVolume;
    private TextView timeChartAvgPrice;

    /**
     * Labels per key, filled only by the two-argument constructor; the one-argument constructor
     * leaves it empty.
     */
    private HashMap<String, String> nameMap = new HashMap<>();

    public StockChartInfoBarPortrait(Context context) {
        super(context);
    }

    public StockChartInfoBarPortrait(Context context, AttributeSet attrs) {
        super(context, attrs);

        nameMap.put("time", NO_DATA);
        nameMap.put("date", NO_DATA);
        nameMap.put("week", NO_DATA);
        nameMap.put("high", ResourceUtil.getString(R.string.stock_info_portrait_high));
        nameMap.put("open", ResourceUtil.getString(R.string.stock_info_portrait_open));
        nameMap.put("low", ResourceUtil.getString(R.string.stock_info_portrait_low));
        nameMap.put("close", ResourceUtil.getString(R.string.stock_info_portrait_close));
        nameMap.put("price", ResourceUtil.getString(R.string.place_order_price));
        nameMap.put("avg_price", ResourceUtil.getString(R.string.stock_info_portrait_avg));
        nameMap.put("volume", ResourceUtil.getString(R.string.stock_info_portrait_volume));
        nameMap.put("changRatio", ResourceUtil.getString(R.string.stock_info_portrait_ratio));
        nameMap.put("pnl_ratio", ResourceUtil.getString(R.string.stock_info_portrait_pnl));
        nameMap.put("cost_price", ResourceUtil.getString(R.string.stock_info_portrait_position_cost));
    }

    /**
     * Binds only the four fields the plain time layout has; time and date are written only on the
     * level 1 path.
     */
    protected void initTimeInfoBar() {
        timeInfoBar = (ViewGroup) ViewUtil.newInstance(this, R.layout.layout_stock_detail_portrait_time_info_bar);
        timeChartPrice = (TextView) timeInfoBar.findViewById(R.id.text_price);
        timeChartChangeRatio = (TextView) timeInfoBar.findViewById(R.id.text_change_ratio);
        timeChartVolume = (TextView) timeInfoBar.findViewById(R.id.text_volume);
        timeChartAvgPrice = (TextView) timeInfoBar.findViewById(R.id.text_avg_price);
    }

    /**
     * Besides the plain time fields, this binds time, date and the pnl and cost fields that
     * setInfoLevel1 fills.
     */
    protected void initTimeInfoBarLevel1() {
        timeInfoBarLevel1 = (ViewGroup) ViewUtil.newInstance(this, R.layout.layout_stock_detail_portrait_time_info_bar_level_1);
        timeChartTime = (TextView) timeInfoBarLevel1.findViewById(R.id.text_time);
        timeChartDate = (TextView) timeInfoBarLevel1.findViewById(R.id.text_date);
        timeChartPrice = (TextView) timeInfoBarLevel1.findViewById(R.id.text_price);
        timeChartChangeRatio = (TextView) timeInfoBarLevel1.findViewById(R.id.text_change_ratio);
        timeChartVolume = (TextView) timeInfoBarLevel1.findViewById(R.id.text_volume);
        timeChartAvgPrice = (TextView) timeInfoBarLevel1.findViewById(R.id.text_avg_price);
        chartPnl = (TextView) timeInfoBarLevel1.findViewById(R.id.text_pnl_ratio);
        positionCost = (TextView) timeInfoBarLevel1.findViewById(R.id.text_hold_cost);
    }

    protected ViewGroup candleInfoBar;
    protected ViewGroup candleInfoBarLevel1;

    private TextView candleChartDate;
    private TextView candleChartWeek;
    private TextView candleChartHigh;
    private TextView candleChartOpen;
    private TextView candleChartLow;
    private TextView candleChartClose;
    private TextView candleChartChangRatio;
    private TextView candleChartMarketText;

    /**
     * Bound by every init method except initTimeInfoBar; replaceContent sets their visibility
     * after each swap.
     */
    private TextView chartPnl;
    private TextView positionCost;

    private View marketDot;

    /**
     * Also binds marketDot and candleChartMarketText, which setText updates whenever it writes the
     * "date" key.
     */
    private void initCandleInfoBar() {

        candleInfoBar = (ViewGroup) ViewUtil.newInstance(this, R.layout.layout_stock_detail_portrait_candle_info_bar);
        candleChartDate = (TextView) candleInfoBar.findViewById(R.id.text_date);
        candleChartWeek = (TextView) candleInfoBar.findViewById(R.id.text_week);
        candleChartHigh = (TextView) candleInfoBar.findViewById(R.id.text_high);
        candleChartOpen = (TextView) candleInfoBar.findViewById(R.id.text_open);
        candleChartLow = (TextView) candleInfoBar.findViewById(R.id.text_low);
        candleChartClose = (TextView) candleInfoBar.findViewById(R.id.text_close);
        marketDot = candleInfoBar.findViewById(R.id.view_market);
        candleChartChangRatio = (TextView) candleInfoBar.findViewById(R.id.text_change_ratio);
        candleChartMarketText = (TextView) candleInfoBar.findViewById(R.id.text_market_text);
        chartPnl = (TextView) candleInfoBar.findViewById(R.id.text_pnl_ratio);
        positionCost = (TextView) candleInfoBar.findViewById(R.id.text_position_cost);
    }

    private void initCandleInfoBarLevel1() {

        candleInfoBarLevel1 = (ViewGroup) ViewUtil.newInstance(this, R.layout.layout_stock_detail_portrait_candle_info_bar_level1);
        candleChartDate = (TextView) candleInfoBarLevel1.findViewById(R.id.text_date);
        candleChartWeek = (TextView) candleInfoBarLevel1.findViewById(R.id.text_week);
        candleChartHigh = (TextView) candleInfoBarLevel1.findViewById(R.id.text_high);
        candleChartOpen = (TextView) candleInfoBarLevel1.findViewById(R.id.text_open);
        candleChartLow = (TextView) candleInfoBarLevel1.findViewById(R.id.text_low);
        candleChartClose = (TextView) candleInfoBarLevel1.findViewById(R.id.text_close);
        marketDot = candleInfoBarLevel1.findViewById(R.id.view_market);
        candleChartChangRatio = (TextView) candleInfoBarLevel1.findViewById(R.id.text_change_ratio);
        candleChartMarketText = (TextView) candleInfoBarLevel1.findViewById(R.id.text_market_text);
        chartPnl = (TextView) candleInfoBarLevel1.findViewById(R.id.text_pnl_ratio);
        positionCost = (TextView) candleInfoBarLevel1.findViewById(R.id.text_position_cost);
    }

    /**
     * Takes both text and color from the pair, but only if the key exists and its text is not
     * NO_DATA. Otherwise only the text is cleared and the color from the last write stays. For
     * example, "high" mapped to ("12.30", red) shows red 12.30, while a missing "high" blanks the
     * text.
     */
    public void setTextAndColor(Map<String, Pair<String, Integer>> nameMap, TextView blankText, String key) {
        if (nameMap.containsKey(key) && !NO_DATA.equals(nameMap.get(key).first)) {
            blankText.setText(nameMap.get(key).first);
            blankText.setTextColor(nameMap.get(key).second);
        } else {
            blankText.setText(NO_DATA);
        }
    }

    /**
     * Writes only the pair's text and ignores its color. For "date", once the candle market view
     * is bound, getMarketText turns the date text into a market label, and marketDot is shown only
     * when that label is non-empty.
     */
    public void setText(LinkedHashMap<String, Pair<String, Integer>> valueMap, TextView blankText, String key) {
        if (valueMap.containsKey(key)) {
            if (key.equals("date") && candleChartMarketText != null) {
                String market = getMarketText(valueMap.get(key).first);
                candleChartMarketText.setText(market);
                ViewUtil.setVisibleOrGone(marketDot, !market.isEmpty());
            }
            blankText.setText(valueMap.get(key).first);
        } else {
            blankText.setText(NO_DATA);
        }

    }

    /**
     * Fills the candle or time fields for the current level 1 type, then writes pnl and cost for
     * either one, because both level 1 layouts have those two fields.
     */
    private void setInfoLevel1(LinkedHashMap<String, Pair<String, Integer>> valueMap) {

        if (currentViewType == VIEW_TYPE_CANDLE_LEVEL_1) {
            setText(valueMap, candleChartDate, "date");
            setText(valueMap, candleChartWeek, "week");
            setTextAndColor(valueMap, candleChartHigh, "high");
            setTextAndColor(valueMap, candleChartOpen, "open");
            setTextAndColor(valueMap, candleChartLow, "low");
            setTextAndColor(valueMap, candleChartClose, "close");
            setTextAndColor(valueMap, candleChartChangRatio, "changRatio");
        } else if (currentViewType == VIEW_TYPE_TIME_LEVEL_1) {
            setText(valueMap, timeChartTime, "time");
            setText(valueMap, timeChartDate, "date");
            setTextAndColor(valueMap, timeChartChangeRatio, "changRatio");
            setText(valueMap, timeChartVolume, "volume");
            setTextAndColor(valueMap, timeChartPrice, "price");
            setTextAndColor(valueMap, timeChartAvgPrice, "avg_price");
        }

        setText(valueMap, chartPnl, "pnl_ratio");
        setText(valueMap, positionCost, "cost_price");
    }

    /**
     * The path is chosen from currentViewType, so it always follows the layout that is built, even
     * if the flags changed without a layout rebuild.
     */
    public void setInfo(LinkedHashMap<String, Pair<String, Integer>> valueMap) {
        if (currentViewType == VIEW_TYPE_CANDLE_LEVEL_1 || currentViewType == VIEW_TYPE_TIME_LEVEL_1) {
            setInfoLevel1(valueMap);
            return;
        }

        // The plain candle layout has the same fields as its level 1 form except pnl and cost,
        // which stay hidden here.
        if (currentViewType == VIEW_TYPE_CANDLE) {
            setText(valueMap, candleChartDate, "date");
            setText(valueMap, candleChartWeek, "week");
            setTextAndColor(valueMap, candleChartHigh, "high");
            setTextAndColor(valueMap, candleChartOpen, "open");
            setTextAndColor(valueMap, candleChartLow, "low");
            setTextAndColor(valueMap, candleChartClose, "close");
            setTextAndColor(valueMap, candleChartChangRatio, "changRatio");
        } else if (currentViewType == VIEW_TYPE_TIME) {
            // The plain time layout has no time or date view, so only these four values are
            // written.
            setTextAndColor(valueMap, timeChartPrice, "price");
            setTextAndColor(valueMap, timeChartChangeRatio, "changRatio");
            setText(valueMap, timeChartVolume, "volume");
            setTextAndColor(valueMap, timeChartAvgPrice, "avg_price");
        }
    }

    /**
     * Swaps children only when the given group is not already the first child, so calling again
     * with the shown group keeps it attached.
     */
    private void replaceContent(ViewGroup viewGroup) {
        if (getChildCount() == 0 || getChildAt(0) != viewGroup) {
            removeAllViews();
            addView(viewGroup);
        }
        // The visibility test is the same condition that selects a LEVEL_1 type, so on a plain
        // layout whose type was picked with current flags these fields end up hidden.
        ViewUtil.setVisibleOrGone(chartPnl,  (isHolding  && isShowPnlPosCost));
        ViewUtil.setVisibleOrGone(positionCost,  (isHolding  && isShowPnlPosCost));
    }

    /**
     * Inflates a fresh layout on every call, so text shown before is gone until the next setInfo.
     * The switch has no default, so any other currentViewType passes null to replaceContent.
     */
    public void updateViewContent() {
        ViewGroup viewInit = null;
        switch (currentViewType) {
            case VIEW_TYPE_TIME:
                initTimeInfoBar();
                viewInit = timeInfoBar;
                break;
            case VIEW_TYPE_TIME_LEVEL_1:
                initTimeInfoBarLevel1();
                viewInit = timeInfoBarLevel1;
                break;
            case VIEW_TYPE_CANDLE:
                initCandleInfoBar();
                viewInit = candleInfoBar;
                break;
            case VIEW_TYPE_CANDLE_LEVEL_1:
                initCandleInfoBarLevel1();
                viewInit = candleInfoBarLevel1;
                break;
        }
        replaceContent(viewInit);
    }

    /**
     * Example: for a K-line period with holding true and show true, this returns 4; with show
     * false it returns 3. For a non-K-line period with holding false, it returns 1.
     */
    public int getViewTypeByPeriod(ChartPeriod period){
        if (ChartPeriod.isKLine(period)) {
            if (isHolding && isShowPnlPosCost) {
                return VIEW_TYPE_CANDLE_LEVEL_1;
            } else {
                return VIEW_TYPE_CANDLE;
            }
        } else {
            if (isHolding &&  isShowPnlPosCost) {
                return VIEW_TYPE_TIME_LEVEL_1;
            } else {
                return VIEW_TYPE_TIME;
            }
        }
    }
    /**
     * Rebuilds only when the type changes, so repeated calls for periods of the same kind keep the
     * current layout and its text.
     */
    public void updateChartPeriod(ChartPeriod period) {
        int type = getViewTypeByPeriod(period);
        if (currentViewType != type) {
            currentViewType = type;
            updateViewContent();
        }
    }

    private boolean isHolding;
    /**
     * Off by default, so LEVEL_1 types are never chosen until setShowPnlPosCost(true) is called.
     */
    private boolean isShowPnlPosCost = false;

    /**
     * Only stores the flag; the layout follows it at the next updateChartPeriod or setHolding that
     * yields a different type.
     */
    public void setShowPnlPosCost(boolean isShow) {
        isShowPnlPosCost = isShow;
    }

    /**
     * Stores the flag before deriving the type, so the new holding state decides between the plain
     * and level 1 layouts; an unchanged type returns without rebuilding.
     */
    public void setHolding(boolean holding, ChartPeriod period) {
        isHolding = holding;
        int viewType = getViewTypeByPeriod(period);
        if (currentViewType == viewType) {
            return;
        }
        currentViewType = viewType;
        updateViewContent();
    }
}
