/*
 * Formats and parses times with Joda-Time for chart labels. toString swaps the month-name and
 * 12-hour patterns for numeric 24-hour ones when isNonChinese is false, always prints with an
 * English locale, and applies a zone only when an ID is given; the Est and Hkt helpers fix both
 * the pattern and the zone. fromString parses with the pattern as given. The small getters read
 * day, month and year from fixed positions in strings shaped like "Aug 15, 2017".
 */
package base.stock.chart.tools;

import android.text.TextUtils;

import java.util.Locale;

import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class TimeUtil {


    /**
     * A global switch read on every toString call; when false, getSuitablePattern maps, for
     * example, "MMM dd, yyyy" to "yyyy/MM/dd".
     */
    public static boolean isNonChinese = true;

    private static String getSuitablePattern(String pattern) {
        if (isNonChinese) {
            return pattern;
        }
        switch (pattern) {
            case PATTERN_MMM_DD_HH_MM_A:
                return PATTERN_MMM_DD_HH_MM_A_CN;
            case PATTERN_MMM_DD_YYYY:
                return PATTERN_MMM_DD_YYYY_CN;
            case PATTERN_MMM_DD_YY:
                return PATTERN_MMM_DD_YY_CN;
            case PATTERN_MMM_YYYY:
                return PATTERN_MMM_YYYY_CN;
            case PATTERN_MMM_DD:
                return PATTERN_MMM_DD_CN;
            case PATTERN_MMM:
                return PATTERN_MMM_CN;
            case PATTERN_HH_MM_A:
                return PATTERN_HH_MM_A_CN;
            // Patterns with no numeric counterpart, such as PATTERN_YYYY and PATTERN_YY_MM_DD,
            // pass through unchanged.
            default:
                return pattern;
        }
    }


    public static final String PATTERN_HH_MM_A = "hh:mm a";
    public static final String PATTERN_MMM_DD = "MMM dd";
    public static final String PATTERN_MMM_DD_HH_MM_A = "MMM dd hh:mm a";
    public static final String PATTERN_MMM_DD_YYYY = "MMM dd, yyyy";
    public static final String PATTERN_MMM_DD_YY = "MMM dd, yy";
    public static final String PATTERN_MMM_YYYY = "MMM, yyyy";

    public static final String PATTERN_YYYY = "yyyy";
    public static final String PATTERN_MMM = "MMM";
    public static final String PATTERN_YY_MM_DD = "yy-MM-dd";

    public static final String PATTERN_MMM_DD_HH_MM_A_CN = "MM/dd HH:mm";
    public static final String PATTERN_MMM_DD_YYYY_CN = "yyyy/MM/dd";
    public static final String PATTERN_MMM_DD_YY_CN = "yy/MM/dd";
    public static final String PATTERN_MMM_YYYY_CN = "yyyy/MM";
    public static final String PATTERN_MMM_DD_CN = "MM/dd";
    public static final String PATTERN_MMM_CN = "MM";
    public static final String PATTERN_HH_MM_A_CN = "HH:mm";

    public static final String PATTERN_DATE_OPTION_SHORT = "yy/MM/dd";

    public static final String TIME_ZONE_ID_EST = "America/New_York";

    public static final String TIME_ZONE_ID_HKT = "Asia/Hong_Kong";

    /**
     * Aliases the Hong Kong zone ID.
     */
    public static final String TIME_ZONE_ID_BJT = TIME_ZONE_ID_HKT;


    public static final long TIME_MILLIS_IN_ONE_MINUTE = 1000 * 60;
    public static final long TIME_MILLIS_IN_ONE_HOUR = 1000 * 60 * 60;
    public static final long TIME_MILLIS_IN_HALF_DAY = 1000 * 60 * 60 * 12;
    public static final long TIME_MILLIS_IN_ONE_DAY = 1000 * 60 * 60 * 24;
    public static final long TIME_MILLIS_IN_ONE_WEEK = TIME_MILLIS_IN_ONE_DAY * 7;
    /**
     * The long suffix on 30 makes the last multiplication long: 86,400,000 times 30 is
     * 2,592,000,000, which is above Integer.MAX_VALUE of 2,147,483,647. The other constants fit in
     * an int.
     */
    public static final long TIME_MILLIS_IN_ONE_MONTH = 1000 * 60 * 60 * 24 * 30l;


    public static Integer getDateFromString(String str) {
        // In "Aug 15, 2017", characters 4 and 5 are "15", giving 15; strings shorter than six
        // characters give 0.
        if (str.length() >= 6) {
            return NumberUtil.parseIntFromString(str, 4, 6);
        }
        return 0;
    }

    public static String getMonthFromString(String str) {
        String result = "";
        // Returns the first three characters, such as "Aug", or an empty string when there are
        // fewer.
        if (str.length() >= "Jan".length()) {
            result = str.substring(0, "Jan".length());
        }
        return result;
    }

    public static Integer getYearFromString(String str) {
        // "Aug 15, 2017" has 12 characters, and characters 8 to 11 hold "2017"; "Aug, 2017" has 9,
        // so its year starts at 9 - 4 = 5. Any other length gives 0.
        if (str.length() >= 12) {
            return NumberUtil.parseIntFromString(str, 8, 12);
        }
        if (str.length() == "Aug, 2017".length()) {
            return NumberUtil.parseIntFromString(str, "Aug, 2017".length() - "2017".length(), "Aug, 2017".length());
        }

        return 0;
    }

    /**
     * @return returns millis counted from 1970 in UTC.
     */
    public static long fromString(String dateString, String pattern) {
        // The pattern is used as given, without the getSuitablePattern mapping, and no zone is set
        // on the formatter.
        DateTimeFormatter formatter = DateTimeFormat.forPattern(pattern);
        return toLong(dateString, formatter);
    }

    private static long toLong(String dateString, DateTimeFormatter formatter) {
        long result;

        try {
            result = formatter.parseDateTime(dateString).getMillis();
        } catch (Exception e) {
            // Any parse failure returns 1 rather than throwing.
            result = 1;
        }
        return result;
    }

    public static String toString(long millis, String pattern, String timeZoneId) {
        pattern = getSuitablePattern(pattern);
        DateTimeFormatter formatter = DateTimeFormat.forPattern(pattern);

        // With a null or empty ID no zone is set, and Joda's default zone is used.
        if (!TextUtils.isEmpty(timeZoneId)) {
            formatter = formatter.withZone(DateTimeZone.forID(timeZoneId));
        }
        return formatter.withLocale(Locale.ENGLISH).print(millis);
    }

    public static String toHourMinuteEst(long millis) {
        return toString(millis, PATTERN_HH_MM_A, TIME_ZONE_ID_EST);

    }

    public static String toHourMinuteHkt(long millis) {
        return toString(millis, PATTERN_HH_MM_A, TIME_ZONE_ID_HKT);

    }

    public static String toMonthAndDayEst(long millis) {
        return toString(millis, PATTERN_MMM_DD, TIME_ZONE_ID_EST);

    }

    public static String toMonthAndDayHkt(long millis) {
        return toString(millis, PATTERN_MMM_DD, TIME_ZONE_ID_HKT);

    }

}
