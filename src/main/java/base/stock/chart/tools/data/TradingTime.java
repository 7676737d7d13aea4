/*
 * Models one contract's trading calendar, read from JSON through GsonHelper, with accessors
 * generated by Lombok. Bidding and trading sessions are lists of [start, end] pairs. The helper
 * methods count the minutes in the trading sessions and test whether a timestamp falls strictly
 * inside a session.
 */
package base.stock.chart.tools.data;

import base.stock.chart.tools.GsonHelper;

import java.util.List;

import lombok.Data;

@Data
public class TradingTime {

    private String contractCode;
    private String contractId;
    private long holidayBeginTime;
    private long holidayEndTime;

    String holidayName;
    private List<List<Long>> currentBiddingTime;

    private List<List<Long>> currentTradingTime;


    private String zoneId;

    public static TradingTime fromJson(String json) {
        return GsonHelper.fromJson(json, TradingTime.class);
    }

    public int getMinutesCount(){
        int minute = 0;
        for (List<Long> longs : getCurrentTradingTime()) {
            // Each pair is read as [start, end] in milliseconds, so a two-hour session gives
            // 7200000 / 60000 = 120 minutes. Integer division drops partial minutes. Unlike the
            // two checks below, this loop does not skip pairs that are not exactly two long.
            minute += (longs.get(1) - longs.get(0)) / 60000L;
        }
        return minute;
    }

    public boolean isInBiddingTime(long time) {
        for (List<Long> longs : currentBiddingTime) {
            if (longs.size() == 2) {
                // Both bounds are exclusive, so a time equal to a session's start or end counts as
                // outside. Pairs whose size is not exactly two are skipped.
                if (time > longs.get(0) && time < longs.get(1)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isInTradingTime(long time) {
        for (List<Long> longs : currentTradingTime) {
            if (longs.size() == 2) {
                // Uses the same exclusive bounds and size check as isInBiddingTime.
                if (time > longs.get(0) && time < longs.get(1)) {
                    return true;
                }
            }
        }
        return false;
    }
}
