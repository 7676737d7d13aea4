/*
 * Formats, parses and compares epoch-millisecond timestamps. Most display and comparison work goes
 * through Joda-Time in the New York zone, while a few helpers use `java.util.Calendar` or
 * `SimpleDateFormat` in the device's default zone. Display patterns pass through
 * `getSuitablePattern`, which swaps them for numeric 24-hour variants when the app language is
 * Chinese. `toString` and `fromString` are the shared primitives that the relative-time,
 * market-open and date-string helpers build on. `init` must run first so that Joda's zone data is
 * loaded before any zone lookup.
 */
package com.quaroza.tigertradeintl.app.utils.singleton

import android.content.Context
import android.text.TextUtils
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.data.Region
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.getCompatString
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import net.danlew.android.joda.JodaTimeAndroid
import org.joda.time.DateTime
import org.joda.time.DateTimeConstants
import org.joda.time.DateTimeZone
import org.joda.time.Days
import org.joda.time.Hours
import org.joda.time.Minutes
import org.joda.time.format.DateTimeFormat
import timber.log.Timber

object TimeUtil {
    /**
     * Fixed-length durations in milliseconds. MONTH is a flat 30 days and YEAR a flat 360 days,
     * not calendar lengths.
     */
    const val TIME_MILLIS_IN_ONE_SECOND = 1000L
    const val TIME_MILLIS_IN_ONE_MINUTE = TIME_MILLIS_IN_ONE_SECOND * 60
    const val TIME_MILLIS_IN_ONE_HOUR = TIME_MILLIS_IN_ONE_MINUTE * 60
    const val TIME_MILLIS_IN_ONE_DAY = TIME_MILLIS_IN_ONE_HOUR * 24
    const val TIME_MILLIS_IN_ONE_WEEK = TIME_MILLIS_IN_ONE_DAY * 7
    const val TIME_MILLIS_IN_HALF_DAY = TIME_MILLIS_IN_ONE_HOUR * 12
    const val TIME_MILLIS_IN_ONE_MONTH = TIME_MILLIS_IN_ONE_DAY * 30
    const val TIME_MILLIS_IN_ONE_YEAR  = TIME_MILLIS_IN_ONE_DAY * 360
    val MONTH_EN = arrayOf("Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec")
    const val TIME_ZONE_ID_EST = "America/New_York"
    const val TIME_ZONE_ID_BJT = "Asia/Hong_Kong"
    const val TIME_ZONE_ID_HKT = "Asia/Hong_Kong"
    const val PATTERN_MMM_DD_YYYY = "MMM dd, yyyy"
    const val PATTERN_YEAR_MONTH_DAY = "yyyy/MM/dd"
    const val PATTERN_MMM_DD = "MMM dd"
    const val PATTERN_YEAR_MONTH = "yyyy/MM"
    const val PATTERN_YYYY = "yyyy"
    const val PATTERN_MM_DD = "MM-dd"
    const val PATTERN_MM_DD_YEAR = "MM/dd/yyyy"
    const val PATTERN_MM_DD_2 = "MM/dd"
    const val PATTERN_MMM_DD_HH_MM_A_Z = "MMM dd hh:mm a z"
    const val PATTERN_MONTH_DAY_HH_MM_SS_Z = "MM-dd HH:mm:ss z"
    const val PATTERN_MMM_DD_HH_MM_SS_A_Z = "MMM dd hh:mm:ss a z"
    const val PATTERN_HH_MM_SS_A_Z = "hh:mm:ss a z"
    const val PATTERN_HH_MM_A_Z = "hh:mm a z"
    const val PATTERN_MMM_DD_YYYY_HH_MM_A_Z = "MMM dd, yyyy hh:mm a z"
    const val PATTERN_MMM_DD_YYYY_HH_MM_SS_A_Z = "MMM dd, yyyy hh:mm:ss a z"
    const val PATTERN_FULL_TIME =  "yyyy/MM/dd HH:mm:ss"
    const val PATTERN_ORDER_TIME = "yyyy-MM-dd HH:mm:ss"
    const val PATTERN_MMM_DD_HH_MM_A = "MMM dd hh:mm a"
    const val PATTERN_MMM_DD_HH_MM_SS_A = "MMM dd hh:mm:ss a"
    const val PATTERN_YYYY_MM_DD_HH_MM_SS = "yyyyMMddHHmmssSSS"
    const val PATTERN_MMM_DD_YY = "MMM dd, yy"
    const val PATTERN_DATE_DASH = "yyyy-MM-dd"
    const val PATTERN_DATE_GAPLESS = "yyyyMMdd"
    const val PATTERN_HH_MM_A = "hh:mm a"
    const val PATTERN_HH_MM = "HH:mm"
    const val PATTERN_MMM_DD_YYYY_HH_MM_A = "MMM dd, yyyy hh:mm a"
    const val PATTERN_ORDER_TIME_SHOW = "MM/dd/yyy HH:mm:ss a"
    const val PATTERN_HH_MM_A_MMM_DD = "hh:mm a, MMM dd"
    const val PATTERN_H_MM_A = "h:mm a"
    const val PATTERN_MMM_DD_YYYY_HH_MM_SS_A = "MMM dd, yyyy hh:mm:ss a"
    const val PATTERN_HH_MM_SS_A = "hh:mm:ss a"
    const val PATTERN_HH_MM_A_TODAY = "hh:mm a 'Today'"
    /**
     * Numeric 24-hour counterparts of the English patterns above. `getSuitablePattern` selects
     * them for Chinese, because `toString` always prints with `Locale.ENGLISH` and would otherwise
     * render English month names and AM/PM.
     */
    const val PATTERN_MMM_DD_HH_MM_A_Z_CN = "MM/dd HH:mm z"
    const val PATTERN_HH_MM_A_Z_CN = "HH:mm z"
    const val PATTERN_HH_MM_SS_A_Z_CN = "HH:mm:ss z"
    const val PATTERN_MMM_DD_HH_MM_SS_A_Z_CN = "MM/dd HH:mm:ss z"
    const val PATTERN_MMM_DD_YYYY_HH_MM_A_Z_CN = "yyyy/MM/dd HH:mm z"
    const val PATTERN_MMM_DD_YYYY_HH_MM_SS_A_Z_CN = "yyyy/MM/dd HH:mm:ss z"
    const val PATTERN_MMM_DD_HH_MM_A_CN = "MM/dd HH:mm"
    const val PATTERN_MMM_DD_HH_MM_SS_A_CN = "MM/dd HH:mm:ss"
    const val PATTERN_HH_MM_A_MMM_DD_CN = "MM/dd HH:mm"
    const val PATTERN_HH_MM_A_CN = "HH:mm"
    const val PATTERN_HH_MM_SS_A_CN = "HH:mm:ss"
    const val PATTERN_MMM_DD_YYYY_HH_MM_A_CN = "yyyy/MM/dd HH:mm"
    const val PATTERN_MMM_DD_YYYY_HH_MM_SS_A_CN = "yyyy/MM/dd HH:mm:ss"
    const val PATTERN_H_MM_A_CN = "H:mm"
    const val PATTERN_MMM_YYYY = "MMM, yyyy"
    const val PATTERN_MMM_DD_CN = "MM/dd"
    const val PATTERN_MMM_DD_YYYY_CN = "yyyy/MM/dd"
    const val PATTERN_MMM_YYYY_CN = "yyyy/MM"
    const val PATTERN_MMM_DD_YY_CN = "yy/MM/dd"
    const val PATTERN_HH_MM_A_TODAY_CN = "HH:mm '今天'"

    /**
     * Caches the year string on the first `getCurrentYear` call; nothing in this object clears or
     * recomputes it afterwards.
     */
    private var currentYear = ""

    fun init(context: Context) {
        // Joda needs its Android time-zone data initialised before `DateTimeZone.forID` can be
        // used anywhere in this object.
        JodaTimeAndroid.init(context.applicationContext)
        // The formatted result is discarded; the call only forces formatter and zone loading ahead
        // of real use.
        toString(System.currentTimeMillis(), PATTERN_MMM_DD_YYYY_HH_MM_SS_A)//提前加载时间工具类
    }

   //非英文环境下转换为中文时间pattern
    private fun getSuitablePattern(pattern: String): String{
        // Outside Chinese, every pattern is returned unchanged.
        if(LanguageUtil.getIsNonChinese()){
            return pattern
        }
        // Patterns not listed fall through unchanged, so numeric patterns such as
        // `PATTERN_FULL_TIME` format identically in both languages.
        return  when(pattern){
            PATTERN_HH_MM_A_TODAY ->   PATTERN_HH_MM_A_TODAY_CN
            PATTERN_HH_MM_A -> PATTERN_HH_MM
            PATTERN_HH_MM_A_Z->PATTERN_HH_MM_A_Z_CN
            PATTERN_MMM_DD_HH_MM_A_Z-> PATTERN_MMM_DD_HH_MM_A_Z_CN
            PATTERN_MMM_DD -> PATTERN_MMM_DD_CN
            PATTERN_HH_MM_A_MMM_DD->PATTERN_HH_MM_A_MMM_DD_CN
            PATTERN_MMM_DD_HH_MM_A-> PATTERN_MMM_DD_HH_MM_A_CN
            PATTERN_HH_MM_SS_A_Z->PATTERN_HH_MM_SS_A_Z_CN
            PATTERN_MMM_DD_HH_MM_SS_A -> PATTERN_MMM_DD_HH_MM_SS_A_CN
            PATTERN_HH_MM_SS_A-> PATTERN_HH_MM_SS_A_CN
            PATTERN_MMM_DD_HH_MM_SS_A_Z->PATTERN_MMM_DD_HH_MM_SS_A_Z_CN
            PATTERN_H_MM_A->PATTERN_H_MM_A_CN
            PATTERN_MMM_YYYY->PATTERN_MMM_YYYY_CN
            PATTERN_MMM_DD_YYYY->PATTERN_MMM_DD_YYYY_CN
            PATTERN_MMM_DD_YY->PATTERN_MMM_DD_YY_CN
            PATTERN_MM_DD_YEAR->PATTERN_YEAR_MONTH_DAY
            PATTERN_MMM_DD_YYYY_HH_MM_A->PATTERN_MMM_DD_YYYY_HH_MM_A_CN
            PATTERN_MMM_DD_YYYY_HH_MM_SS_A->PATTERN_MMM_DD_YYYY_HH_MM_SS_A_CN
            PATTERN_MMM_DD_YYYY_HH_MM_A_Z->PATTERN_MMM_DD_YYYY_HH_MM_A_Z_CN
            PATTERN_MMM_DD_YYYY_HH_MM_SS_A_Z->PATTERN_MMM_DD_YYYY_HH_MM_SS_A_Z_CN
            else -> pattern
        }
    }

    fun getCurrentYear(): String{
        // An empty cache means the year has not been read yet; it is then taken from the
        // default-zone `Calendar`.
        if(TextUtils.isEmpty(currentYear)){
            currentYear = Calendar.getInstance().get(Calendar.YEAR).toString()
        }
        return currentYear
    }



    private fun currDateToString(): String{
        return TimeUtil.toString(System.currentTimeMillis(), TimeUtil.PATTERN_DATE_DASH)
    }

    /**
     * Takes a "yyyy-MM-dd" birthday and returns whole years against today's New York date. The
     * year, month and day are read at fixed character offsets 0–4, 5–7 and 8–10. Example: birthday
     * 2000-06-15 with today 2024-06-14 gives 24, then one is subtracted because the birthday is
     * not yet reached, giving 23.
     */
    fun age(birthday: String):Int {
        // yyyy-MM-dd
        var age = 0
        val birthYear: Int = NumberUtil.parseInt(birthday.substring(0, 4))
        val birthMonth: Int = NumberUtil.parseInt(birthday.substring(5, 7))
        val birthDay: Int = NumberUtil.parseInt(birthday.substring(8, 10))
        var currDateS = currDateToString()
        var currY: Int = NumberUtil.parseInt(currDateS.substring(0, 4))
        var currMouth: Int = NumberUtil.parseInt(currDateS.substring(5, 7))
        var currDay: Int = NumberUtil.parseInt(currDateS.substring(8, 10))
        age = currY - birthYear
        // Subtracts one when this year's birthday is still ahead: either the current month is
        // earlier, or it is the same month and the current day is earlier.
        if (currMouth - birthMonth< 0 || (currMouth - birthMonth==0) && currDay - birthDay < 0){
             age--
        }

        // A birthday later than today would give a negative count, so the result is clamped to 0.
        return age.coerceAtLeast(0)
    }

    /**
     * Prints `timeMillis` with the language-adjusted pattern. A null or empty `timeZone` skips
     * `withZone`, so Joda's default zone is used. The locale is always English, so text fields
     * such as month names and AM/PM come out in English.
     */
    fun toString(timeMillis: Long, pattern: String, timeZone: String? = TIME_ZONE_ID_EST): String {
        var formatter = DateTimeFormat.forPattern(getSuitablePattern(pattern))
        if (!TextUtils.isEmpty(timeZone)) {
            formatter = formatter.withZone(DateTimeZone.forID(timeZone))
        }
        return formatter.withLocale(Locale.ENGLISH).print(timeMillis)
    }

    /**
     * Parses with the pattern exactly as given, without the language mapping;
     * `fromStringFitLanguage` is the variant that applies it.
     */
    fun fromString(dateString: String, pattern: String, timeZone: String = TIME_ZONE_ID_EST): Long {
        // Joda throws on an unknown zone ID or a malformed pattern. Both happen here, before the
        // `try`, so such errors reach the caller.
        val formatter = DateTimeFormat.forPattern(pattern).withZone(DateTimeZone.forID(timeZone))
        return try {
            formatter.parseDateTime(dateString).millis
        } catch (e: Exception) {
            // Unparseable input yields 1L instead of throwing, so callers receive a timestamp 1 ms
            // after the epoch.
            1L
        }
    }

    /**
     * Builds a relative label for a timestamp. The year and day comparisons use the default zone
     * via `GregorianCalendar`, while the printed dates use New York time through `toString`.
     */
    fun formatCommunityTime(time: Long): String {
        var currentTime = System.currentTimeMillis()

        val cal = GregorianCalendar()
        cal.timeInMillis = currentTime
        val currentYear = cal[GregorianCalendar.YEAR]
        val currentMonth = cal[GregorianCalendar.MONTH] + 1
        val currentDay = cal[GregorianCalendar.DAY_OF_MONTH]

        cal.timeInMillis = time
        val timeYear = cal[GregorianCalendar.YEAR]
        val timeMonth = cal[GregorianCalendar.MONTH] + 1
        val timeDay = cal[GregorianCalendar.DAY_OF_MONTH]

        val timeDiff = currentTime - time
        val minsAgo = timeDiff / 1000 / 60

        // Branch order matters. A future time reads as "just now". A different year gets the full
        // date, and a different day gets month, day and time. One hour or more on the same day
        // gets "time Today". Otherwise whole minutes are shown. Example: 45 min ago on the same
        // day gives minsAgo 45; 30 s ago gives 0 and falls to "just now".
        return when {
            timeDiff < 0 -> getCompatString(R.string.just_now)
            currentYear != timeYear -> toString(time, PATTERN_MMM_DD_YYYY_HH_MM_A)
            currentMonth != timeMonth || currentDay != timeDay -> toString(time, PATTERN_MMM_DD_HH_MM_A)
            timeDiff >= TIME_MILLIS_IN_ONE_HOUR -> toString(time, PATTERN_HH_MM_A_TODAY)
            minsAgo > 0 -> String.format(getCompatString(R.string.minutes_ago), minsAgo)
            else -> getCompatString(R.string.just_now)
        }
    }

    /**
     * Produces a relative label for news items. `onlyNumber` switches dates older than a week to
     * numeric month/day patterns.
     */
    fun formatNewsCenterTime(time: Long, onlyNumber: Boolean = false): String {
        val currentTime = System.currentTimeMillis()

        val cal = GregorianCalendar()
        cal.timeInMillis = currentTime
        val currentYear = cal[GregorianCalendar.YEAR]

        cal.timeInMillis = time
        val timeYear = cal[GregorianCalendar.YEAR]

        // Whole days, hours and minutes all truncate the same difference. Example: a difference of
        // 3 d 5 h gives daysAgo 3 and hoursAgo 77.
        val timeDiff = currentTime - time
        val daysAgo = timeDiff / TIME_MILLIS_IN_ONE_DAY
        val hoursAgo = timeDiff / TIME_MILLIS_IN_ONE_HOUR
        var minsAgo = timeDiff / TIME_MILLIS_IN_ONE_MINUTE

        // Checked from longest to shortest. A difference over 7 days prints a date, with the year
        // added only when it differs. Over 2 days gives "N days ago". Over 1 day up to exactly 2
        // days gives "yesterday". Over 1 hour gives hours, with singular/plural chosen on hoursAgo
        // == 1. Anything else gives minutes. Example: 90 min gives hoursAgo 1, so the singular
        // hour string.
        return when {
            timeDiff < 0 -> String.format(getCompatString(R.string.min_ago), 1) // exception case
            timeDiff > TIME_MILLIS_IN_ONE_WEEK -> {
                if (onlyNumber) {
                    if (currentYear == timeYear) toString(time, PATTERN_MM_DD_2)
                    else toString(time, PATTERN_MM_DD_YEAR)
                } else {
                    if (currentYear == timeYear) toString(time, PATTERN_MMM_DD)
                    else toString(time, PATTERN_MMM_DD_YYYY)
                }
            }
            timeDiff > TIME_MILLIS_IN_ONE_DAY * 2 -> String.format(getCompatString(R.string.days_ago), daysAgo)
            timeDiff > TIME_MILLIS_IN_ONE_DAY -> getCompatString(R.string.yesterday)
            timeDiff > TIME_MILLIS_IN_ONE_HOUR -> {
                if (hoursAgo == 1L) {
                    String.format(getCompatString(R.string.hr_ago), hoursAgo)
                } else {
                    String.format(getCompatString(R.string.hrs_ago), hoursAgo)
                }
            }
            else -> {
                // Under one minute is reported as 1 minute, so "0 mins" is never shown.
                if (minsAgo == 0L) minsAgo = 1L
                if (minsAgo == 1L) {
                    String.format(getCompatString(R.string.min_ago), minsAgo)
                } else {
                    String.format(getCompatString(R.string.mins_ago), minsAgo)
                }
            }

        }
    }

    /**
     * Relative label based on New York calendar dates. daysAgo counts date boundaries crossed,
     * while minsAgo and hoursAgo count elapsed time between the two instants.
     */
    fun formatNewsTime(time: Long): String {
        val currentTime = System.currentTimeMillis()
        val timeDate = DateTime(time, DateTimeZone.forID(TIME_ZONE_ID_EST))
        val currentDate = DateTime(currentTime, DateTimeZone.forID(TIME_ZONE_ID_EST))

        val daysAgo = Days.daysBetween(timeDate.toLocalDate(), currentDate.toLocalDate()).days
        val minsAgo = Minutes.minutesBetween(timeDate, currentDate).minutes
        val hoursAgo = Hours.hoursBetween(timeDate, currentDate).hours
        // "yesterday" is tested first, so any time on the previous New York date matches it.
        // Example: 23:55 compared with 00:05 now is only 10 minutes but returns "yesterday". A
        // future time has negative minsAgo and shows "1 min".
        return when {
            daysAgo == 1 -> getCompatString(R.string.yesterday)

            minsAgo < 1 -> String.format(getCompatString(R.string.detail_news_time_min_ago), 1)

            hoursAgo < 1 -> {
                if (minsAgo == 1) {
                    String.format(getCompatString(R.string.detail_news_time_min_ago), minsAgo)
                } else {
                    String.format(getCompatString(R.string.detail_news_time_mins_ago), minsAgo)
                }
            }

            hoursAgo < 24 -> {
                if (hoursAgo == 1) {
                    String.format(getCompatString(R.string.detail_news_time_hour_ago), hoursAgo)
                } else {
                    String.format(getCompatString(R.string.detail_news_time_hours_ago), hoursAgo)
                }
            }

            // Reached only once hoursAgo is 24 or more, so here daysAgo is at least 1 and not
            // equal to 1.
            daysAgo <= 7 -> String.format(getCompatString(R.string.days_ago), daysAgo)

            // Compares New York years, then drops the year from the date when they are equal.
            toString(currentTime, "yyyy") == toString(time, "yyyy") -> toString(time, "MMM dd")

            else -> toString(time, "MMM dd, yyyy")
        }
    }

    /**
     * True when both instants fall on the same local date in `zoneId`, regardless of how many
     * hours apart they are.
     */
    fun isSameDay(time1: Long, time2: Long, zoneId: String = TIME_ZONE_ID_EST): Boolean {
        val date1 = DateTime(time1, DateTimeZone.forID(zoneId))
        val date2 = DateTime(time2, DateTimeZone.forID(zoneId))

        return Days.daysBetween(date1.toLocalDate(), date2.toLocalDate()).days == 0
    }

    /**
     * 是否是同一年
     */
    fun isSameYear(time1: Long, time2: Long): Boolean {

        // Compares four-digit years as printed in New York time.
        return toString(time1, "yyyy") == toString(time2, "yyyy")
    }

    /**
     * Get 9:30 AM timestamp of the same day in the region's time zone (HKT for HK/SZ/SH, otherwise EST).
     *
     * @param timeMillis the timestamp, e.g. 1527122447895
     */
    fun getMarketOpenTimeMillis(timeMillis: Long, region: Region): Long {
        // The time-of-day string must use the "HH:mm:ss" layout, because `specificTimeMillis`
        // splices it into fixed character positions.
        return specificTimeMillis(timeMillis, region, "09:30:00")
    }

    /**
     * Replace the time of day of timeMillis with specificTimeString (HH:mm:ss) in the region's time zone.
     *
     * @param timeMillis the timestamp, e.g. 1527122447895
     */
    private fun specificTimeMillis(timeMillis: Long, region: Region, specificTimeString: String): Long {
        // HK, SZ and SH use the Hong Kong zone; every other region uses New York.
        val timeZone = when (region) {
            Region.HK, Region.SZ, Region.SH -> TIME_ZONE_ID_HKT
            else -> TIME_ZONE_ID_EST
        }
        // `PATTERN_FULL_TIME` is not remapped by `getSuitablePattern`, so the string always has
        // the fixed layout "yyyy/MM/dd HH:mm:ss". In that layout, characters 11–19 hold the time.
        val dateTimeString = toString(timeMillis, PATTERN_FULL_TIME, timeZone)

        val stringBuilder = StringBuilder(dateTimeString)
        // Example: "2018/05/23 20:40:47" becomes "2018/05/23 09:30:00". The date is kept and the
        // clock is replaced.
        stringBuilder.replace(11, 19, specificTimeString)

        val newDateTimeString = stringBuilder.toString()
        // Parsing back in the same zone gives that wall-clock time's instant. A parse failure
        // returns 1L, as in `fromString`.
        return fromString(newDateTimeString, PATTERN_FULL_TIME, timeZone)
    }

        /**
         * @return 1970-01-01 离当前时间的天数
         */
    fun getAllDays(): Int {
        // `set(1970, 0, 1)` changes only year, month and day. The time of day stays that of "now",
        // so the two instants differ by nearly whole days.
        val calendar1 = Calendar.getInstance()
        calendar1.set(1970, 0, 1)
        val calendar2 = Calendar.getInstance()
        val time2 = calendar2.time
        val time1 = calendar1.time
        // The difference is truncated to whole days by `millisToDays`.
        return millisToDays(time2.time - time1.time)
    }

    fun getTodayTimeMills(): Long {
        val calendar = Calendar.getInstance()
        return calendar.timeInMillis
    }

    /**
     * Uses calendar-month arithmetic in the default zone; `Calendar` clamps the day. Example: Mar
     * 31 minus 1 gives Feb 28 or 29.
     */
    fun getBeforeMonthTimeMills(month: Int): Long {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MONTH, -month)
        return calendar.timeInMillis
    }

    fun daysBetween(nowMillis: Long, returnMillis: Long): Int {
        return daysBetween(Date(nowMillis), Date(returnMillis))
    }

    /**
     * nowDate、returnDate参数不正确可能导致返回值不正确
     *
     * @param now        当前时间
     * @param returnDate 返回的时间
     * @return 天数
     */
    private fun daysBetween(now: Date, returnDate: Date): Int {
        // Both dates are truncated to midnight in the default zone before subtracting, so the time
        // of day is ignored. The result is positive when `returnDate` is the earlier date.
        // Example: now Mar 3 15:00 and return Mar 1 09:00 give midnights 2 days apart, so 2.
        var cNow = Calendar.getInstance()
        var cReturnDate = Calendar.getInstance()
        cNow.time = now
        cReturnDate.time = returnDate
        setTimeToMidnight(cNow)
        setTimeToMidnight(cReturnDate)
        val todayMs = cNow.timeInMillis
        val returnMs = cReturnDate.timeInMillis
        val intervalMs = todayMs - returnMs
        return millisToDays(intervalMs)
    }

    private fun millisToDays(intervalMillis: Long): Int {
        // 1000 * 86400 = 86,400,000 fits in Int and is widened for the Long division, which
        // truncates toward zero. Example: 1.5 days gives 1 and −1.5 days gives −1.
        return (intervalMillis / (1000 * 86400)).toInt()
    }

    /**
     * 对象日期设置成凌晨
     */
    private fun setTimeToMidnight(calendar: Calendar) {
        // `HOUR_OF_DAY` is the 24-hour field, so afternoon times also drop to 00:00.
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
    }

    /**
     * Takes year, month and day from the New York date, then computes the week number on a
     * default-zone `Calendar` that has Sunday as the first day of the week. The minimal days in
     * the first week still follow the default locale.
     */
    fun getWeekOfYear(time: Long): Int {
        val pattern = "yyyyMMdd"
        val formatTime = toString(time, pattern)
        val year: Int = NumberUtil.parseInt(formatTime.substring(0, 4))
        val moth: Int = NumberUtil.parseInt(formatTime.substring(4, 6))
        val day: Int = NumberUtil.parseInt(formatTime.substring(6, 8))
        Timber.w("getWeekOfYear " + formatTime)
        val cal = Calendar.getInstance()
        cal.firstDayOfWeek = Calendar.SUNDAY
        // Calendar months are 0-based, hence `moth - 1`. The calendar keeps the current time of
        // day.
        cal[year, moth - 1] = day
        val week = cal[Calendar.WEEK_OF_YEAR]
        Timber.w("getWeekOfYear $week")
        return week
    }

    /**
     * Returns today's New York weekday as Monday = 1 through Sunday = 7.
     */
    fun getTodayOfWeek(): Int {
        val pattern = "yyyyMMdd"
        val formatTime = toString(System.currentTimeMillis(), pattern)
        val year: Int = NumberUtil.parseInt(formatTime.substring(0, 4))
        val moth: Int = NumberUtil.parseInt(formatTime.substring(4, 6))
        val day: Int = NumberUtil.parseInt(formatTime.substring(6, 8))
        Timber.w("day of week " + formatTime)
        val cal = Calendar.getInstance()
        cal.firstDayOfWeek = Calendar.SUNDAY
        cal[year, moth - 1] = day
        val dayOfWeek = cal[Calendar.DAY_OF_WEEK]
        Timber.w("day of week $dayOfWeek")
        var positionDay = 0
        // `Calendar` numbers Sunday as 1 and Saturday as 7. Sunday becomes 7, and every other day
        // shifts down by one. Example: Wednesday (4) becomes 3.
        when (dayOfWeek) {
            1 -> positionDay = 7
            2 -> positionDay = dayOfWeek - 1
            3 -> positionDay = dayOfWeek - 1
            4 -> positionDay = dayOfWeek - 1
            5 -> positionDay = dayOfWeek - 1
            6 -> positionDay = dayOfWeek - 1
            7 -> positionDay = dayOfWeek - 1
        }
        return positionDay
    }

    /**
     * Returns the `Calendar` DAY_OF_WEEK (Sunday = 1 … Saturday = 7) of January 1 of the cached
     * current year.
     */
    fun getFirstDayOfWeek(): Int {
        val year: Int = NumberUtil.parseInt(getCurrentYear())
        val cal = Calendar.getInstance()
        cal.firstDayOfWeek = Calendar.SUNDAY
        cal[year, 0] = 1
        val dayOfWeek = cal[Calendar.DAY_OF_WEEK]
        Timber.w("day of week $dayOfWeek")
        return dayOfWeek
    }

    /**
     * Produces zero-padded yyyyMMdd plus nine zeros, 17 characters in total, the same length as
     * `PATTERN_YYYY_MM_DD_HH_MM_SS`. Example: (2024, 3, 5) gives "20240305000000000".
     */
    fun formatDayMonthDay(year: Int, monthOfYear: Int, day: Int): String {
        return String.format(Locale.US, "%04d%02d%02d000000000", year, monthOfYear, day)
    }

    fun addOneMouth(year: Int, month: Int, day: Int): String {
        var year = year
        var month = month
        // December rolls over to January of the next year; the day is passed through unchanged.
        // Example: (2023, 12, 15) gives "20240115000000000".
        if (month == 12) {
            month = 1
            year++
        } else {
            month++
        }
        return String.format(Locale.US, "%04d%02d%02d000000000", year, month, day)
    }

    fun getMonthTextSimple(month: Int): String {
        // Takes a 1-based month. Any value outside 1..12 falls back to the January string.
        return when (month) {
            1 -> getCompatString(R.string.jan)
            2 -> getCompatString(R.string.feb)
            3 -> getCompatString(R.string.mar)
            4 -> getCompatString(R.string.apr)
            5 -> getCompatString(R.string.may)
            6 -> getCompatString(R.string.jun)
            7 -> getCompatString(R.string.jul)
            8 -> getCompatString(R.string.aug)
            9 -> getCompatString(R.string.sep)
            10 -> getCompatString(R.string.oct)
            11 -> getCompatString(R.string.nov)
            12 -> getCompatString(R.string.dec)
            else -> getCompatString(R.string.jan)
        }
    }

    /**
     * timeMillis is GMT time in millis
     */
    fun isWeekEnd(timeMillis: Long): Boolean {
        // Weekend is judged by the New York weekday.
        val dateTime = getDateTime(timeMillis)
        val day = dateTime.dayOfWeek
        return day == DateTimeConstants.SATURDAY || day == DateTimeConstants.SUNDAY
    }

    /**
     * timeMillis is GMT time in millis
     */
    fun getDateTime(timeMillis: Long): DateTime {
        // Wraps the instant in the New York zone, so its fields are New York wall-clock values.
        return DateTime(timeMillis, DateTimeZone.forID(TIME_ZONE_ID_EST))
    }

    fun convertDateLocalToEnglish(dateSrc: String): String {
        // Parses "yyyy-MM-dd" as midnight in New York and reprints it with the language-adjusted
        // "MMM dd, yyyy" pattern, which becomes "yyyy/MM/dd" in Chinese.
        val friendsMeetingTimeMills = fromString(dateSrc, PATTERN_DATE_DASH)
        return toString(friendsMeetingTimeMills, PATTERN_MMM_DD_YYYY)
    }

    fun isAfterNineTuesday(timeMillis: Long): Boolean {
        val dateTime = DateTime(timeMillis, DateTimeZone.forID(TIME_ZONE_ID_EST))
        val hour = dateTime.hourOfDay
        // Joda numbers Monday = 1 through Sunday = 7, so this holds from Tuesday through Sunday
        // between 09:00 and 23:59 New York time. Example: Monday 10:00 is false and Saturday 09:00
        // is true.
        return dateTime.dayOfWeek >= DateTimeConstants.TUESDAY && hour in 9..23
    }

    fun getTimeZone(): String {
        val tz = TimeZone.getDefault()
        // Uses the short, non-daylight name of the default zone and drops everything from ":00"
        // on. Example: "GMT+08:00" becomes "GMT+08".
        return tz.getDisplayName(false, TimeZone.SHORT).substringBefore(":00")
    }

    /**
     * 获取时间对应的日期(yyyyMMdd)并补零, time 为 0 时取当前时间
     */
    fun getCurrentTime(time: Long = 0): String {
        // Keeps only the yyyyMMdd prefix of the New York time and pads it with nine zeros,
        // producing midnight of that date in the 17-character layout.
        return if (time == 0L) toString(System.currentTimeMillis(), PATTERN_YYYY_MM_DD_HH_MM_SS)
            .substring(0, 8) + "000000000" else toString(time, PATTERN_YYYY_MM_DD_HH_MM_SS).substring(
            0,
            8
        ) + "000000000"

    }

    /**
     * 根据日期和一个数,得到相应间隔的日期
     */
    fun getCurrentAfterOneDay(date: String, n: Int): String {
        // Parses the 17-character string as New York time and shifts it by n fixed 24-hour days.
        // Int times Long is computed in Long. A parse failure makes the base 1L.
        val currTime = fromString(date, PATTERN_YYYY_MM_DD_HH_MM_SS) + (n * TIME_MILLIS_IN_ONE_DAY)
        return toString(currTime, PATTERN_YYYY_MM_DD_HH_MM_SS)
    }

    /**
     * 毫秒时间戳是否为当前年
     */
    fun isDateCurrentYear(date: Long): Boolean {
        // The year is read in the default zone and compared with the cached year string.
        var cal = GregorianCalendar()
        cal.timeInMillis =date
        val currentYear = cal[GregorianCalendar.YEAR]

        return currentYear.toString() == getCurrentYear()
    }

    /**
     * 格式为 yyyyMMddHHmmssSSS 并补零, 使用本地时区
     * @param time 0不传时为当前时间
     */
    fun getCurrentLocalTime(time: Long = 0):String{
        // `SimpleDateFormat` here uses the default zone and locale, not New York. The nine zeros
        // are appended after the full 17-digit output, giving 26 characters.
        return if(time == 0L)
            SimpleDateFormat(PATTERN_YYYY_MM_DD_HH_MM_SS).format(Date(System.currentTimeMillis()))+"000000000"
            else SimpleDateFormat(PATTERN_YYYY_MM_DD_HH_MM_SS).format(Date(time))+"000000000"
    }


    /**
     * Shifts the current default-zone time by `month` months and then by `year` years; negative
     * values go back in time. The result uses the `getCurrentLocalTime` layout.
     */
    fun  getBeforeDate(month: Int, year: Int):String{
        //得到calendar
       val  calendar =Calendar.getInstance();
        //当前
        calendar.timeInMillis = System.currentTimeMillis()
        //月份
        calendar.add(Calendar.MONTH , month);
        //年
        calendar.add(Calendar.YEAR , year);

        return getCurrentLocalTime(calendar.timeInMillis)
    }

    //将日期转成long型的时间戳：
    fun fromStringFitLanguage(dateString: String, pattern: String, timeZone: String = TIME_ZONE_ID_EST): Long {
        // Applies the same language mapping as `toString`, so a string printed by `toString` with
        // the same pattern and language parses back. Parse failure yields 1L.
        val formatter = DateTimeFormat.forPattern(getSuitablePattern(pattern)).withZone(DateTimeZone.forID(timeZone))
        return try {
            formatter.parseDateTime(dateString).millis
        } catch (e: Exception) {
            1L
        }
    }
}
