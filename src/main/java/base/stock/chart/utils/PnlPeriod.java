/*
 * Enumerates selectable periods, each shown through a string resource in toString. fromString maps
 * text to a constant by its name, and toDays gives a day count that is nonzero only for All. The
 * time helpers read a Calendar in the default time zone.
 */
package base.stock.chart.utils;

import android.text.TextUtils;

import base.stock.chart.tools.ResourceUtil;

import com.github.mikephil.charting.mod.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public enum  PnlPeriod {

    OneMonth(R.string.btn_chart_one_month),
    ThreeMonth(R.string.btn_chart_three_month),
    HalfYear(R.string.btn_chart_half_year),
    OneYear(R.string.btn_chart_one_year),
    All(R.string.btn_chart_all_period),
    CUSTOM(R.string.btn_chart_custom_period);

    /**
     * Holds the constants in declaration order; Arrays.asList gives a fixed-size list.
     */
    public final static List<PnlPeriod> VALUES = Arrays.asList(values());
    private int resId;

    PnlPeriod(int resId){
        this.resId = resId;
    }

    /**
     * Matches the constant name case-insensitively, so "custom" gives CUSTOM. Null, empty or
     * unmatched text falls back to OneMonth.
     */
    public static PnlPeriod fromString(String source){
        if(!TextUtils.isEmpty(source)){
            for(PnlPeriod item : VALUES){
                if(item.name().toLowerCase().equals(source.toLowerCase())){
                    return item;
                }
            }
        }
        return OneMonth;
    }

    public int toDays() {
        switch (this) {
            case All:
                return getAllDays();
            case OneMonth:
            case ThreeMonth:
            case HalfYear:
            case OneYear:
            case CUSTOM:
                break;
            default:
                break;
        }
        return 0;
    }

    public long getTodayTimeMills() {
        Calendar today = Calendar.getInstance();
        return today.getTimeInMillis();
    }

    /**
     * Subtracts whole calendar months from the current moment and keeps the time of day.
     */
    public long getBeforeTimeMills(int beforeMonth) {
        Calendar today = Calendar.getInstance();
        today.add(Calendar.MONTH, -beforeMonth);
        return today.getTimeInMillis();
    }

    private int getAllDays() {
        Calendar begin = Calendar.getInstance();
        // Only the date fields change, so begin keeps the current time of day and the span to
        // today is close to a whole number of days.
        begin.set(1970, 0, 1);
        Calendar today = Calendar.getInstance();
        return daysBetween(begin.getTime(), today.getTime());
    }

    /**
     * Uses truncating integer division by 86,400,000 ms, so a 36-hour gap gives 1.
     */
    public int daysBetween(Date early, Date late) {
        return (int) ((late.getTime() - early.getTime()) / (24 * 60 * 60 * 1000));
    }

    @Override
    public String toString() {
        return ResourceUtil.getString(resId);
    }
}
