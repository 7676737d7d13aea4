/*
 * Formats and parses numbers for display as prices, signed changes, percentages and amounts scaled
 * by K/M/B/T or 万/亿/万亿, and adds small helpers for decimal arithmetic, decimal-place checks and
 * price steps. Most text output goes through formatNumber, which reuses one shared US-locale
 * NumberFormat and sets its fraction digits and grouping on each call just before formatting. NaN
 * and infinities are screened by the invalid* helpers first, and some callers also reject zero or
 * negatives, so those inputs become INVALID_NUMBER instead of formatted text. Sign prefixes come
 * from getSign, and the parse helpers strip commas and return zero on unparsable text.
 */
package com.quaroza.tigertradeintl.app.utils.singleton

import android.text.TextUtils
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.LanguageUtil
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getCompatString
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.log10
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * 数字处理Util
 */
object NumberUtil {
    /**
     * Returned by changeToString when the change is below MINIMUM_DOUBLE_NUMBER, so a near-zero
     * change shows as unsigned zero.
     */
    const val ZERO_DOUBLE_NUMBER: String = "0.00"

    /**
     * Used by changeToString as the sign cutoff for prices of at least 1, matching the two
     * decimals shown there.
     */
    private const val SMALL_NUMBER_THRESHOLD_TWO: Double = 0.005
    const val SMALL_NUMBER_THRESHOLD_FOUR: Double = 0.00005
    /**
     * changeToString treats any change smaller than this as zero before doing any other check.
     */
    private const val MINIMUM_DOUBLE_NUMBER: Double = 0.0000001
    /**
     * doubleToPercentText and doubleToIntPercentText print zero below this magnitude, so a value
     * such as -0.00001 never shows as a negative percent.
     */
    private const val MINIMUM_PERCENTAGE_NUMBER: Double = 0.00005

    /**
     * 无效数字
     */
    val INVALID_NUMBER: String          = getCompatString(R.string.placehold_two)
    /**
     * formatNumber reads this value as "leave the current digit setting unchanged", and
     * getValidInt treats it as missing.
     */
    const val INVALID_INT: Int          = Int.MIN_VALUE
    /**
     * NaN never equals itself, so code tests for this sentinel with isNaN rather than ==.
     */
    const val INVALID_DOUBLE: Double = Double.NaN
    /**
     * getValidLong treats -1 as missing, so a real value of -1 cannot be told apart from it.
     */
    const val INVALID_LONG: Long = -1

    /**
     * 变化绝对值小于0.00005视为0
     */
    fun isPriceChangeTooSmall(diff: Double): Boolean = abs(diff) < SMALL_NUMBER_THRESHOLD_FOUR

    /**
     * 变化绝对值小于0.005视为0
     */
    fun isPriceChangeTooSmallWithThresholdTwo(diff: Double): Boolean = abs(diff) < SMALL_NUMBER_THRESHOLD_TWO

    /**
     * Negative infinity is also rejected here because it falls under number < 0.
     */
    private fun invalidNonNegative(number: Double): Boolean = number.isNaN() || number == Double.POSITIVE_INFINITY || number < 0

    /**
     * Like invalidNonNegative but zero is rejected too; prices and ratio inputs must be strictly
     * positive.
     */
    fun invalidPositive(number: Double): Boolean = number.isNaN() || number == Double.POSITIVE_INFINITY || number <= 0

    /**
     * Negatives and zero pass; only NaN and the two infinities are invalid.
     */
    fun invalid(number: Double): Boolean = number.isNaN() || number == Double.POSITIVE_INFINITY || number == Double.NEGATIVE_INFINITY

    /**
     * A price of 12345.6 has no decimals and comes out as "12,346"; prices up to 10000 go through
     * formatPrice, which rejects zero and negatives.
     */
    fun priceToStringLimitLength(price: Double): String {
        return if (price > 10000) {
            formatNumber(price, 0, 0, true)
        } else {
            formatPrice(price, true, false)
        }
    }

    /**
     * 价格格式化：港股保留3位小数；价格不小于1时保留2位小数，否则保留2到4位小数
     */
    fun formatPrice(v: Double, separateThousands: Boolean = true, isHK: Boolean = false): String {
        // Zero and negatives are rejected here, so the abs below only ever sees positive values.
        if (invalidPositive(v)) return INVALID_NUMBER
        return if (isHK) {
            formatNumber(v, 3, 3, separateThousands)
        } else if (abs(v) >= 1) {
            formatNumber(v, 2, 2, separateThousands)
        } else {
            // Prices below 1 show between 2 and 4 decimals, so 0.5 gives "0.50" and 0.123456 gives
            // "0.1235".
            formatNumber(v, 2, 4, separateThousands)
        }
    }

    /**
     * 格式化为整数，使用千分位分隔
     */
    fun formatInteger(v: Double): String =
            if (invalid(v)) INVALID_NUMBER else formatNumber(v, 2, 0, true)

    /**
     * This single instance is shared by every formatNumber call and holds whatever digits and
     * grouping the last call set. Locale.US fixes "." as the decimal point and "," for grouping.
     */
    private val nf = NumberFormat.getNumberInstance(Locale.US)

    fun formatNumber(number: Double,
                     minDecimalCount: Int = 2,
                     maxDecimalCount: Int = 2,
                     separateThousands: Boolean = true): String {
        return if (number.isNaN()) {
            INVALID_NUMBER
        } else {
            try {
                // Passing INVALID_INT skips this setting, so the value left by the previous call
                // stays in force.
                if (minDecimalCount != INVALID_INT) {
                    nf.minimumFractionDigits = minDecimalCount
                }

                if (maxDecimalCount != INVALID_INT) {
                    nf.maximumFractionDigits = maxDecimalCount
                }

                // Grouping is always set, so it never carries over from an earlier call.
                nf.isGroupingUsed = separateThousands
                nf.format(number)
            } catch (e: Exception) {
                // Any exception from setting up or formatting yields the placeholder instead of
                // crashing the caller.
                INVALID_NUMBER
            }
        }
    }

    /**
     * 如果数字大于1000，则添加单位
     */
    fun integerToStringWithUnit(number: Long): String {
        // isInteger is true, so values under the first unit show no decimals: 999 gives "999",
        // while 1500 in a non-Chinese locale gives "1.50K".
        return doubleToStringWithUnit(number.toDouble(), true,LanguageUtil.getIsNonChinese(),false)
    }

    /**
     * 非负整数转字符串
     */
    fun nonNegativeToStringWithUnit(number: Long): String {
        val value = number.toDouble()
        // A Long converted to Double is never NaN or infinite, so only negative numbers are
        // rejected here.
        return if (invalidNonNegative(value)) {
            INVALID_NUMBER
        } else {
            doubleToStringWithUnit(value, true,LanguageUtil.getIsNonChinese(),false)
        }
    }

    /**
     * 如果数字大于1000，则添加单位
     * 注意：minDecimalCount一直保持与maxDecimalCount相等
     */
    fun doubleToStringWithUnit(number: Double,
                               isInteger: Boolean,
                               isNonChinese: Boolean = LanguageUtil.getIsNonChinese(),
                               isDecimalTwoDigital: Boolean = false,
                               withSign: Boolean = false)
            : String {
        if (invalid(number)) {
            return INVALID_NUMBER
        }
        // Values too small for any unit, or past the largest handled level, keep a dividend of 1
        // and get no unit suffix.
        var dividend = 1.0
        val unit = StringBuilder()
        val baseNumber = if (isNonChinese) {
            1000
        } else {
            10000
        }


        // Counts how many whole base groups of digits the number spans. For 1234567 with base
        // 1000: log10 is 6.09, and 6.09 / 3 gives power 2, meaning millions. With base 10000: 6.09
        // / 4 gives power 1, meaning 万. Values below 1 give a negative or zero power.
        val numberPower = (log10(abs(number)) / ceil(log10(baseNumber.toDouble()))).toInt()

        if (numberPower <= 0) {
            dividend = 1.0
        } else {
            if (numberPower == 1) {
                //千或者万
                dividend = baseNumber.toDouble()
                unit.append(if (isNonChinese) {
                    "K"
                } else {
                    "万"
                })
            } else if (numberPower == 2) {
                //百万或者亿
                dividend = (baseNumber * baseNumber).toDouble()
                unit.append(if (isNonChinese) {
                    "M"
                } else {
                    "亿"
                })
            } else if (numberPower == 3) {
                //十亿或者 万亿
                dividend = baseNumber.toDouble() * baseNumber * baseNumber
                unit.append(if (isNonChinese) {
                    "B"
                } else {
                    "万亿"
                })
            } else if (numberPower == 4 && isNonChinese) {
                //万亿
                dividend = baseNumber.toDouble() * baseNumber * baseNumber * baseNumber
                unit.append("T")
            }
        }

        // Gives about four significant digits for the scaled value. 1.234567 (M) gives 3 - 0 = 3,
        // which is capped to 2, so the result is "1.23M". 123.4567 (万) gives 3 - 2 = 1, so the
        // result is "123.5万".
        val decimalDigitCount = 3 - log10(abs(number) / dividend).toInt()
        val validDecimalCount =
                if (numberPower <= 0 && isInteger) {
                    0
                } else {
                    min(decimalDigitCount, 2)
                }

        //当保留两位小数时，小数位一直为2位
        val retainDecimal = if (isDecimalTwoDigital) {
            2
        } else {
            validDecimalCount
        }
        // Thousands grouping is used only in the non-Chinese style.
        val decimalSeparateTwo = formatNumber(number / dividend, retainDecimal, retainDecimal,isNonChinese)

        // withSign puts "+" before positive numbers; negative ones carry "-" already.
        return (if (withSign && number > 0) "+" else "") + decimalSeparateTwo + unit.toString()
    }

    /**
     * Zero and negatives are rejected as well as NaN and infinities, so the result is never a zero
     * or negative percent.
     */
    fun positiveDoubleToPercentageString(number: Double): String {
        return if (invalidPositive(number)) {
            INVALID_NUMBER
        } else {
            doubleToPercentText(number)
        }
    }

    /**
     * 小数转百分比，保留两位小数。另外，对小数营造小于0.00005，则变为0.00%
     * @param number 传入的小数，而不是扩大100倍的数
     */
    fun doubleToPercentText(number: Double): String =
            if (invalid(number)) INVALID_NUMBER else if (abs(number) < MINIMUM_PERCENTAGE_NUMBER) "0.00%" else "${formatNumber(number * 100, 2, 2, false)}%"

    /**
     * Rounds to whole percents: 0.256 becomes 25.6, which prints as "26%". Grouping is off, so
     * large ratios show no comma.
     */
    fun doubleToIntPercentText(number: Double): String =
            if (invalid(number)) INVALID_NUMBER else if (abs(number) < MINIMUM_PERCENTAGE_NUMBER) "0%" else "${formatNumber(number * 100, 0, 0, false)}%"

    /**
     * 处理涨跌，保留2或4位小数并添加正负号
     * 当变化绝对值小于0.0000001时，直接返回0.00
     */
    fun changeToString(change: Double, price: Double): String {
        // This check runs before the validity check, which is fine because NaN fails the <
        // comparison and infinities are larger than the threshold, so both reach the next line.
        if (abs(change) < MINIMUM_DOUBLE_NUMBER) return ZERO_DOUBLE_NUMBER
        if (invalid(change)) return INVALID_NUMBER

        //价格不小于1时保留2位小数，否则保留4位小数
        val threshold:Double
        val retainDecimal:Int
        if (abs(price) >= 1) {
            threshold = SMALL_NUMBER_THRESHOLD_TWO
            retainDecimal = 2
        } else {
            threshold = SMALL_NUMBER_THRESHOLD_FOUR
            retainDecimal = 4
        }
        // The sign is dropped here and added back by getSign, so the text never carries a "-" from
        // the formatter.
        val fixedChange = formatNumber(abs(change), 2, retainDecimal, true)

        // When the change is smaller than the threshold, no sign is added, so -0.003 at a price of
        // 10 shows "0.00" rather than "-0.00". A change of 0.0123 at a price of 0.5 gives
        // "+0.0123".
        val sign = getSign(change, threshold)
        return "$sign$fixedChange"
    }

    /**
     * 处理正负、保留2, 3、4位小数、添加千分逗号，主要是用在正负变化的地方
     * @param v number
     * @return str
     */
    fun formatPriceWithSign(v: Double, minDecimalCount: Int = 2, maxDecimalCount: Int = 2,
                            isHK: Boolean = false): String = when {
        invalid(v) -> INVALID_NUMBER
        // No threshold is passed, so -0.001 gives "-0.00"; the minimum and maximum decimal
        // arguments are ignored when isHK is true.
        isHK -> "${getSign(v)}${formatNumber(abs(v), 3, 3, true)}"
        else -> "${getSign(v)}${formatNumber(abs(v), minDecimalCount, maxDecimalCount, true)}"
    }

    fun getSign(v: Double, smallNumThreshold: Double? = null): String {
        return when {
            // This check comes first so that values below the threshold are unsigned whatever
            // their sign. A null threshold means every nonzero value gets a sign, and zero or NaN
            // get none.
            smallNumThreshold != null && abs(v) < smallNumThreshold -> ""
            v > 0                                                  -> "+"
            v < 0                                                  -> "-"
            else                                                   -> ""
        }
    }

    /**
     * 去除正负值
     */
    fun cutPriceSign(v: String): String {
        var s = v
        // Strips one leading sign character: "+1.23" becomes "1.23". Text ending in "-", such as
        // "--", is left whole.
        if ((s.startsWith("-") || s.startsWith("+")) && !s.endsWith("-")) {
            s = s.substring(1, s.length)
        }
        return s
    }

    /**
     * 计算两数的比率
     */
    fun calcChangeRatioText(latestPrice: Double, preClose: Double, addPositiveSymbol: Boolean = true): String {
        if (invalidPositive(latestPrice) || invalidPositive(preClose)) return INVALID_NUMBER
        // Gives the relative change from preClose: a latest price of 105 against a preClose of 100
        // gives 0.05, shown as "+5.00%".
        return doubleToSignedPercentText(latestPrice / preClose - 1, addPositiveSymbol)
    }

    /**
     * 针对行情，需要区别化正负百分比
     */
    fun doubleToSignedPercentText(number: Double, addPositiveSymbol: Boolean = true): String {
        val percentText = doubleToPercentText(number)
        // Zero counts as non-negative, so it is shown as "+0.00%" when the plus sign is on. A tiny
        // negative value below the percent threshold shows as "0.00%" without a sign.
        return if (number >= 0 && addPositiveSymbol) {
            "+$percentText"
        } else {
            percentText
        }
    }

    /**
     * 获取小数精度位数
     */
    fun decimalPrecision(minTick: Double): Int {
        // Returns the number of decimal places in a tick by multiplying it by 10 until 9 × tick is
        // a whole number. For 0.01: 0.09 is not whole, 0.9 is not whole, and 9 is whole, so the
        // result is 2. For 0.5 the result is 1.
        if (minTick <= 0) return 0
        val tick = minTick.times(10)
        val accuracy = tick.minus(minTick)
        return if (abs(accuracy - accuracy.roundToInt()) < 0.000001) 0 else decimalPrecision(tick) + 1
    }

    fun getValidPositive(target: Double, fallback: Double, forceUpdate: Boolean = false): Double {
        // forceUpdate returns the target even when it is NaN or not positive, letting a caller
        // overwrite with an invalid value on purpose.
        return if (!forceUpdate && (target.isNaN() || target <= 0)) fallback else target
    }

    fun getValidDouble(target: Double, fallback: Double, forceUpdate: Boolean = false): Double {
        return if (!forceUpdate && target.isNaN()) fallback else target
    }

    fun getValidInt(target: Int, fallback: Int, forceUpdate: Boolean = false): Int {
        return if (!forceUpdate && target == INVALID_INT) fallback else target
    }

    fun getValidLong(target: Long, fallback: Long, forceUpdate: Boolean = false): Long {
        return if (!forceUpdate && target == INVALID_LONG) fallback else target
    }

    /**
     * Only commas are removed, so the parse helpers below accept US-grouped text such as "1,234".
     */
    fun formatNumberText(text: String) = text.replace(",", "")

    fun parseInt(text: String): Int {
        // Text that cannot be parsed gives 0, which cannot be told apart from a real "0".
        return formatNumberText(text).toIntOrNull() ?: 0
    }

    fun parseDouble(text: String): Double {
        return formatNumberText(text).toDoubleOrNull() ?: 0.0
    }

    fun parseLong(text: String): Long {
        return formatNumberText(text).toLongOrNull() ?: 0
    }


    fun parsePercent2Double(str: String): Double {
        return try {
            // Text that is empty or lacks a trailing "%" returns 0.0 rather than being parsed as a
            // plain number.
            if (TextUtils.isEmpty(str) || !str.endsWith("%")) {
                0.0
            } else {
                val temp = if (str.contains(",")) {
                    str.replace(Regex(","), "")
                } else {
                    str
                }
                val div100 = temp.substring(0, temp.length - 1)

                // "12.5%" gives 0.125, and "1,250%" gives 12.5; text that cannot be parsed before
                // the "%" gives 0.0 through parseDouble.
                val result = parseDouble(div100) / 100
                result
            }
        } catch (e: Exception) {
            0.0
        }
    }

    fun getColorBy(ratio: Double): Int {
        // NaN fails both comparisons and so gets the neutral color, the same as zero.
        return when {
            ratio < 0 -> getCompatColor(R.color.base_markets_red)
            ratio > 0 -> getCompatColor(R.color.base_markets_green)
            else -> getCompatColor(R.color.markets_equal)
        }
    }

    fun parseDoubleWithSign(text: String): Double =
        try {
            // The first character is always dropped, signed or not: "+1.5" gives 1.5, "-2.5" gives
            // 2.5, and "12" gives 2.0. Empty text throws and returns 0.0.
            text.removeRange(0, 1).toString().toDouble()
        } catch (e: Exception) {
            0.0
        }

    /**
     * 判断x是否是y的整数倍
     */
    fun isIntMultiple(x: Double, y: Double): Boolean {
        // The tolerance absorbs floating-point error: for 0.3 and 0.1, the rounded quotient is 3,
        // and 3 × 0.1 differs from 0.3 by about 5e-17, so the result is true.
        return abs((x / y).roundToInt() * y - x) < 1e-8
    }

    fun isDecimalValid(s: String, digit: Int): Boolean {
        val list = s.split(".")
        // Text with no "." has no decimals and always passes; otherwise only the part after the
        // last "." is counted.
        if (list.size <= 1) return true
        return list[list.lastIndex].length <= digit
    }

    fun isDecimalValid(value: Double, digit: Int): Boolean {
        // Goes through the plain "#" pattern so that the digits come out in fixed-point form
        // without exponents or grouping. Values with more than 10 decimals are rounded before they
        // are counted.
        val s = decimalFormat.format(value)
        return isDecimalValid(s, digit)
    }

    fun isUsStockPriceValid(value: Double): Boolean {
        // Prices of at least 1 allow 2 decimals and lower prices allow 4, so 12.345 fails and
        // 0.1234 passes.
        return isDecimalValid(value, getPriceMaxFractionDigit(value))
    }

    fun checkPercentMinVariation(percent: Double): Boolean {
        return isDecimalValid(percent, 2)
    }

    fun isDoubleValid(s: String): Boolean {
        return try {
            // Commas are not stripped here, unlike in parseDouble, so "1,000" is reported as not
            // valid.
            s.toDouble()
            true
        } catch (e: Exception) {
            false
        }
    }

    fun getDecimalSize(num: String): Int {
        if (TextUtils.isEmpty(num)) return 0
        // Trailing empty pieces are dropped, so "1." counts as 0 decimals, "1.50" counts 2, and
        // text with two dots counts 0.
        val decimals = num.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return if (decimals.size == 2) {
            decimals[1].length
        } else {
            0
        }
    }

    fun decimalAdd(number1: Double, number2: Double, scale: Int): Double {
        // BigDecimal.valueOf(Double) uses the shortest decimal text of the value, for example 0.1.
        // HALF_UP rounding at scale then gives decimalAdd(0.1, 0.2, 2) = 0.3.
        val decimal1 = BigDecimal.valueOf(number1)
        val decimal2 = BigDecimal.valueOf(number2)
        // setScale rounds the exact decimal sum half up, so the result is free of binary artifacts
        // such as 0.30000000000000004.
        return decimal1.add(decimal2).setScale(scale, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    fun decimalSubtract(number1: Double, number2: Double, scale: Int): Double {
        val decimal1 = BigDecimal.valueOf(number1)
        val decimal2 = BigDecimal.valueOf(number2)
        // Rounding uses the same half-up rule, so an exact .5 at the last place moves away from
        // zero.
        return decimal1.subtract(decimal2).setScale(scale, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    fun decimalMultiply(number1: Double, number2: Double, scale: Int): Double {
        val decimal1 = BigDecimal.valueOf(number1)
        val decimal2 = BigDecimal.valueOf(number2)
        // The product is rounded half up: decimalMultiply(0.125, 3.0, 2) computes 0.375 and
        // returns 0.38.
        return decimal1.multiply(decimal2).setScale(scale, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    fun decimalTwoDigital(num: Double, dot: Int = 2): String {
        // Unlike nf, these patterns use the default locale's symbols and have no grouping. Any dot
        // value other than 3 or 4 falls back to two decimals, so 1234.5 gives "1234.50".
        val df = when (dot) {
            3 -> DecimalFormat("#0.000")
            4 -> DecimalFormat("#0.0000")
            else -> DecimalFormat("#0.00")
        }
        return df.format(num)
    }

    fun addRegion(num: String, isHK: Boolean): String =
            if (num == "--") num
            else if (isHK) {
                // replace changes every "-" in the text, not only the first one. Non-negative
                // values, zero included, get a "+" before the currency prefix: "1.23" gives
                // "+$1.23" and "-1.23" gives "-$1.23".
                if (num.startsWith("-")) num.replace("-", "-HK$") else "+HK$$num"
            } else {
                if (num.startsWith("-")) num.replace("-", "-$") else "+$$num"
            }

    /**
     * No sign is added or moved here, so "-1.23" becomes "$-1.23".
     */
    fun addRegionWithoutRate(num: String, isHK: Boolean): String =
            if (num == "--" || num == getCompatString(R.string.trade_order_best_available_price)) num
            else if (isHK) {
                "HK$$num"
            } else {
                "$$num"
            }

    fun addRegion(num: Double, isHK: Boolean): String {
        // The number is formatted with two decimals and grouping before the prefix is added:
        // -1234.5 gives "-$1,234.50".
        return formatNumber(num, 2, 2, true).let { str ->
            if (isHK) {
                if (str.startsWith("-")) str.replace("-", "-HK$") else "+HK$$str"
            } else {
                if (str.startsWith("-")) str.replace("-", "-$") else "+$$str"
            }
        }
    }

    private fun getPriceMaxFractionDigit(price: Double): Int {
        return if (price >= 1) 2 else 4
    }

    /**
     * A "#" pattern with US symbols and up to 10 decimals writes plain digits such as "12.345". It
     * is used only by isDecimalValid(Double).
     */
    private val decimalFormat = DecimalFormat("#", DecimalFormatSymbols(Locale.US)).also {
        it.maximumFractionDigits = 10
    }

    fun calcRatio(current: Double, preClose: Double): Double {
        // Non-positive inputs give 0.0, but NaN passes this check and produces NaN.
        return if (current <= 0.0 || preClose <= 0.0) {
            0.0
        } else {
            current / preClose - 1
        }
    }

    fun getHKStep(price: Double): Double {
        // Bands are checked in order with inclusive upper bounds, so 0.25 gives 0.001, 0.3 gives
        // 0.005 and 15 gives 0.02.
        return when {
            price <= 0.25 -> 0.001
            price <= 0.5 -> 0.005
            price <= 10 -> 0.01
            price <= 20 -> 0.02
            price <= 100 -> 0.05
            price <= 200 -> 0.1
            price <= 500 -> 0.2
            price <= 1000 -> 0.5
            price <= 2000 -> 1.0
            price <= 5000 -> 2.0
            price < 9995 -> 5.0
            else -> 5.0
        }
    }
}
