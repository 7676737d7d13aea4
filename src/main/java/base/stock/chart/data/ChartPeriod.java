/*
 * Lists every chart period (stock, simple API and futures), each with a string alias that toString
 * returns. Futures periods are told apart by their numeric alias, and a one-to-one map pairs some
 * stock periods with futures ones for converting in either direction. Static helpers classify
 * periods as minute bars, K-lines or real-time. getText picks a button label from string
 * resources, and two parsers turn strings back into periods, one by constant name and one by
 * alias.
 */
package base.stock.chart.data;

import android.text.TextUtils;

import base.stock.chart.tools.NumberUtil;
import base.stock.chart.tools.ResourceUtil;
import base.stock.chart.tools.data.OneOneMap;

import com.github.mikephil.charting.mod.R;

import java.util.Arrays;
import java.util.List;

public enum ChartPeriod {
    prePostHourMinute("day"), // minute with pre- and post-market
    hourMinute("day"), // minute
    fiveDays("5day"),

    dayK("day"),
    weekK("week"),
    monthK("month"),
    quarterK("quarter"), // 季线
    sixMonthK("6month"), // 半年线
    oneMinute("1min"),
    fiveMinutes("5min"),
    tenMinutes("10min"),
    fifteenMinutes("15min"),
    thirtyMinutes("30min"),
    sixtyMinutes("60min"),
    oneHundredMinutes("120min"),
    yearK("year"),
    ALL("all_week"),

    // simple api
    simpleOneDay("1d"),
    simpleFiveDay("5d"),
    simpleOneMonth("1m"),
    simpleThreeMonth("3m"),
    simpleOneYear("1y"),
    simpleYTD("ytd"),
    simpleFiveYear("5y"),
    simpleAll("all"),
    simplePre("pre"),
    simplePost("post"),

    // future periods
    FUThourMinute("-1"),
    FUTDay("0"),
    FUTWeek("1"),
    FUTMonth("2"),
    FUTMin("4"),
    FUTFiveMin("5"),
    FUTQuarterHour("6"),
    FUTHalfHour("7"),
    FUTHour("8"),
    FUTThreeMin("9"),
    FUTTenMin("10"),
    FUTThreeQuarterHour("11"),
    FUTTwoHour("12"),
    FUTThreeHour("13"),
    FUTFourHour("14"),
    FUTSixHour("15");

    /**
     * Keys are stock periods and values are futures periods. Three stock periods share the value
     * FUThourMinute, and dayK is the only key paired with a bar period.
     */
    static OneOneMap<ChartPeriod,ChartPeriod> map = new OneOneMap<>();
    static {
        map.put(fiveDays,FUThourMinute);
        map.put(prePostHourMinute,FUThourMinute);
        map.put(hourMinute,FUThourMinute);
        map.put(dayK,FUTDay);

    }

    public ChartPeriod toStockPeriod(){
        if (!isFuturePeriod()){
            return this;
        }
        // A null lookup falls back to hourMinute; FUTWeek, for one, is not stored in the map.
        return map.getKeyByValue(this) == null? hourMinute: map.getKeyByValue(this);
    }

    public ChartPeriod toFuturePeriod(){
        if (isFuturePeriod()){
            return this;
        }
        // A null lookup gives FUThourMinute; only four stock periods are keys, so weekK or
        // oneMinute are not.
        return map.getVal(this) == null ? FUThourMinute : map.getVal(this);
    }

    public boolean isFuturePeriod(){
        // Every non-futures alias contains a letter and every futures alias is an integer string,
        // which is what this test separates.
        return NumberUtil.isNumber(alias);
    }

    private final String alias;

    public final static List<ChartPeriod> VALUES = Arrays.asList(values());

    /**
     * fromKLineString searches this list in order, and the first alias match wins.
     */
    public static final List<ChartPeriod> KLINE_VALUES = Arrays.asList(
            dayK, weekK,monthK,
            quarterK,sixMonthK,
            oneMinute,fiveMinutes,tenMinutes,
            fifteenMinutes,thirtyMinutes,sixtyMinutes,
            oneHundredMinutes,yearK,ALL
    );

    ChartPeriod(String alias) {
        this.alias = alias;
    }

    /**
     * Intraday bar periods of both kinds; the live lines hourMinute and FUThourMinute are not
     * included.
     */
    public static boolean isMinuteK(ChartPeriod v){
        return v == oneMinute || v == fiveMinutes || v == tenMinutes ||
                v == fifteenMinutes || v == thirtyMinutes ||
                v == sixtyMinutes || v == oneHundredMinutes ||
                v == FUTTwoHour || v == FUTThreeMin
                || v == FUTTenMin || v == FUTThreeQuarterHour
                || v == FUTThreeHour || v == FUTFourHour
                || v == FUTSixHour || v == FUTMin
                || v == FUTFiveMin || v == FUTQuarterHour
                || v == FUTHalfHour || v == FUTHour;
    }

    /**
     * Only the live minute lines, fiveDays and ALL are not K-lines; every other constant, the
     * simple periods included, counts as one.
     */
    public static boolean isKLine(ChartPeriod v){
        switch (v){
            case FUThourMinute:
            case prePostHourMinute:
            case hourMinute:
            case fiveDays:
            case ALL:
                return false;
            default:
                return true;
        }
    }

    public String getText(){
        // Stock and futures counterparts share a label, and the four unlisted periods quarterK,
        // sixMonthK, simplePre and simplePost get the day-K label.
        switch (this) {
            case FUThourMinute:
            case prePostHourMinute:
            case hourMinute:
            case simpleOneDay:
                return ResourceUtil.getString(R.string.btn_chart_hour_minute);
            case fiveDays:
            case simpleFiveDay:
                return ResourceUtil.getString(R.string.btn_chart_five_day);
            case ALL:
            case simpleAll:
                return ResourceUtil.getString(R.string.btn_chart_all);
            case dayK:
            case FUTDay:
                return ResourceUtil.getString(R.string.btn_chart_day_k);

            case weekK:
            case FUTWeek:
                return ResourceUtil.getString(R.string.btn_chart_week_k);

            case monthK:
            case FUTMonth:
                return ResourceUtil.getString(R.string.btn_chart_month_k);
            case oneMinute:
            case FUTMin:
                return ResourceUtil.getString(R.string.btn_chart_one_minute_k);
            case fiveMinutes:
            case FUTFiveMin:
                return ResourceUtil.getString(R.string.btn_chart_five_minute_k);
            case fifteenMinutes:
            case FUTQuarterHour:
                return ResourceUtil.getString(R.string.btn_chart_fifteen_minutes_k);
            case thirtyMinutes:
            case FUTHalfHour:
                return ResourceUtil.getString(R.string.btn_chart_thirty_minutes_k);
            case sixtyMinutes:
                return ResourceUtil.getString(R.string.btn_chart_sixty_minutes_k);
            case oneHundredMinutes:
                return ResourceUtil.getString(R.string.btn_chart_one_hundred_minutes_k);
            case FUTHour:
                return ResourceUtil.getString(R.string.btn_chart_one_hour_k);
            case FUTThreeMin:
                return ResourceUtil.getString(R.string.btn_chart_three_minute_k);
            case tenMinutes:
            case FUTTenMin:
                return ResourceUtil.getString(R.string.btn_chart_ten_minute_k);
            case FUTThreeQuarterHour:
                return ResourceUtil.getString(R.string.btn_chart_fortyfive_minute_k);
            case FUTTwoHour:
                return ResourceUtil.getString(R.string.btn_chart_two_hour_k);
            case FUTThreeHour:
                return ResourceUtil.getString(R.string.btn_chart_three_hour_k);
            case FUTFourHour:
                return ResourceUtil.getString(R.string.btn_chart_four_hour_k);
            case FUTSixHour:
                return ResourceUtil.getString(R.string.btn_chart_six_hour_k);
            case yearK:
                return ResourceUtil.getString(R.string.btn_chart_year_k);
            case simpleOneMonth:
                return ResourceUtil.getString(R.string.btn_chart_one_month);
            case simpleThreeMonth:
                return ResourceUtil.getString(R.string.btn_chart_three_month);
            case simpleOneYear:
                return ResourceUtil.getString(R.string.btn_chart_one_year);
            case simpleFiveYear:
                return ResourceUtil.getString(R.string.btn_chart_five_year);
            case simpleYTD:
                return ResourceUtil.getString(R.string.btn_chart_ytd);
            default:
                return ResourceUtil.getString(R.string.btn_chart_day_k);
        }
    }

    @Override
    public String toString() {
        return alias;
    }

    /**
     * Matches constant names, ignoring case: "DAYK" gives dayK, while the alias "day" matches no
     * name and gives hourMinute, as do null and empty input.
     */
    public static ChartPeriod fromString(String s) {
        if (!TextUtils.isEmpty(s))
            for (ChartPeriod p : VALUES) {
                if (p.name().toLowerCase().equals(s.toLowerCase())) {
                    return p;
                }
            }
        return hourMinute;
    }

    /**
     * Matches aliases, ignoring case, within KLINE_VALUES only: hourMinute, which also has the
     * alias "day", is not searched, so "day" gives dayK, and an unknown string such as "1d" falls
     * back to dayK.
     */
    public static ChartPeriod fromKLineString(String s) {
        if (!TextUtils.isEmpty(s))
            for (ChartPeriod p : KLINE_VALUES)
                if (p.toString().toLowerCase().equals(s.toLowerCase()))
                    return p;

        return dayK;
    }

    public boolean isRealTime(){
        // The three live intraday lines.
        return this == hourMinute || this == prePostHourMinute ||this == FUThourMinute;
    }
}
