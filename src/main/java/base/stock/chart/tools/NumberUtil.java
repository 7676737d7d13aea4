/*
 * Formats doubles for chart labels as plain, signed, percentage or unit-scaled strings, and
 * returns "--" for NaN or infinite input. All formatting goes through
 * formatNumber(double,int,int,boolean), which reconfigures one shared US-locale NumberFormat on
 * every call. setCustomFunction can redirect formatVolume; with no custom function set,
 * formatVolume uses doubleToStringWithUnit with smartLimit on.
 */
package base.stock.chart.tools;

import java.text.NumberFormat;
import java.util.Locale;

public class NumberUtil {

    public static final String INVALID_NUMBER = "--";
    public static final String ZERO_DOUBLE_NUMBER = "0.00";
    public static final double INVALID_DOUBLE = Double.NaN;

    public static final double SMALL_NUMBER_THRESHOLD_FOUR = 0.00005;
    public static final double SMALL_NUMBER_THRESHOLD_TWO = 0.005;
    public static final String ZERO_PERCENTAGE = "0.00%";

    /**
     * Shared by all callers, and each formatNumber call overwrites its settings; the US locale
     * fixes "." as the decimal mark and "," as the grouping separator.
     */
    private static NumberFormat nf = NumberFormat.getNumberInstance(Locale.US);

    public static final int INVALID_INT = Integer.MIN_VALUE;
    public static final long INVALID_LONG = -1;

    public static final double MINIMUM_DOUBLE_NUMBER = 0.0000001;

    public static final double MINIMUM_PERCENTAGE_NUMBER = 0.00005;

    private static ICustomFunction customFunction;
    public static final String PATTERN_FLOAT = "^(-?[0-9]*)(\\.[0-9]*)?$";

    public static boolean invalid(double value) {
        return Double.isNaN(value)
                || value == Double.POSITIVE_INFINITY
                || value == Double.NEGATIVE_INFINITY;

    }

    /**
     * Any parse failure, including null or "1.5", returns 0.
     */
    public static int parseInt(String num) {
        try {
            return Integer.parseInt(num);
        } catch (Exception e) {
            return 0x0;
        }
    }

    /**
     * Builds the value one character at a time over [fromIndex, toIndex): for "20170815" with 4
     * and 6 the result goes 0, then 8. An index past the end makes charAt throw, and the method
     * returns 0.
     */
    public static int parseIntFromString(String num, int fromIndex, int toIndex) {
        int result = 0x0;
        int pos = fromIndex;
        char num_char = '0';
        while (pos < toIndex) {
            try {
                result *= 10;
                num_char = num.charAt(pos);
                result += (num_char - 0x30);
                pos++;
            } catch (Exception e) {
                return 0x0;
            }
        }

        return result;
    }

    /**
     * "NaN" parses but is rejected by the isNaN check, while "Infinity" is accepted.
     */
    public static boolean isNumber(String string) {
        try {
            Double dig = Double.valueOf(string);
            return !dig.isNaN();
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static String doubleToStringWithUnit(double num, boolean smartLimit) {
        if (invalid(num)) {
            return INVALID_NUMBER;
        }

        double digNum = num;

        // Each three decimal digits step up one unit: 1500 has log10 of about 3.18, and 3.18 / 3 =
        // 1.06 truncates to index 1. Magnitudes below 1 give index 0 or a negative one, and 1e15
        // and above go past case 4; outside 0 to 4 no case matches, so res stays 1 and no unit is
        // added.
        int index = (int) (Math.log10(Math.abs(num)) / 3.0d);
        double res = 1;
        String unit = "";

        switch (index) {
            case 0:
                unit = "";
                res = 1;
                break;
            case 1:
                unit = "K";
                res = 1000;
                break;
            case 2:
                unit = "M";
                res = 1000000;
                break;
            case 3:
                unit = "B";
                res = 1000000000;
                break;
            case 4:
                unit = "万亿";
                res = 999999995904.0;
                break;
        }

        num = digNum / res;

        // Integer digits of the scaled value minus one: 123456 scales to 123.456, giving 2, so 3 -
        // 2 leaves one fraction digit and "123.5K"; 1500 gives 0, and min(3, 2) gives "1.50K".
        int maxFractionDig = (int) Math.log10(Math.abs(digNum) / res);

        // With smartLimit on, values below index 1 print with no fraction digits, so 500 prints as
        // "500".
        if ((index > 0 || !smartLimit)) {
            maxFractionDig = Math.min(3 - maxFractionDig, 2);
        } else {
            maxFractionDig = 0;
        }

        return formatNumber(num, maxFractionDig, maxFractionDig, true) + unit;
    }

    /**
     * Integer.MIN_VALUE for either bound leaves that bound as the shared formatter last had it.
     */
    public static String formatNumber(double num, int minFractionDig, int maxFractionDig, boolean groupingUsed) {
        try {
            if (minFractionDig != Integer.MIN_VALUE) {
                nf.setMinimumFractionDigits(minFractionDig);
            }

            if (maxFractionDig != Integer.MIN_VALUE) {
                nf.setMaximumFractionDigits(maxFractionDig);
            }
            nf.setGroupingUsed(groupingUsed);
            return nf.format(num);
        } catch (Exception e) {
            return "";
        }
    }

    public static String doubleToPercentageString(double num) {
        if (invalid(num)) {
            return INVALID_NUMBER;
        }

        // Magnitudes under 0.00005 return "0.00%" directly; 0.1234 becomes 12.34 and prints as
        // "12.34%", with grouping off.
        if (Math.abs(num) < SMALL_NUMBER_THRESHOLD_FOUR) {
            return ZERO_PERCENTAGE;
        }
        return formatNumber(num * 100, false) + "%";
    }

    public static String formatNumber(double num, boolean groupingUsed) {
        if (invalid(num)) {
            return INVALID_NUMBER;
        }

        return formatNumber(num, 2, 2, groupingUsed);
    }

    /**
     * Both values must be finite and positive: 110 against 100 gives 1.1 - 1 = 0.1, which prints
     * as "+10.00%".
     */
    public static String calcRatioString(Double firstNum, Double secondNum) {
        if (invalidPositive(firstNum) || invalidPositive(secondNum)) {
            return INVALID_NUMBER;
        }

        return doubleToSignedPercentageString((firstNum / secondNum) - 1);
    }

    public static String doubleToSignedPercentageString(double num) {
        if (Math.abs(num) < SMALL_NUMBER_THRESHOLD_FOUR) {
            return ZERO_PERCENTAGE;
        }

        String percentageString = doubleToPercentageString(num);
        if (num >= 0) {
            return "+" + percentageString;
        } else {
            return percentageString;
        }
    }

    public static String doubleToSignedString(double num, int defaultDigitsNum) {
        String numString = formatNumber(num, defaultDigitsNum, defaultDigitsNum, false);
        // Zero counts as non-negative and gets a plus sign.
        if (num >= 0) {
            return "+" + numString;
        } else {
            return numString;
        }

    }

    /**
     * Rejects NaN, positive infinity and any value at or below zero, which takes in negative
     * infinity.
     */
    public static boolean invalidPositive(double num) {
        return Double.isNaN(num) || num == Double.POSITIVE_INFINITY || num <= 0;
    }

    public static String formatVolume(long num) {
        if (null != customFunction) {
            return customFunction.doubleToStringWithUnit(num, true);
        }
        return NumberUtil.doubleToStringWithUnit(num, true);
    }

    public static void setCustomFunction(ICustomFunction function) {
        customFunction = function;
    }

    public interface ICustomFunction {
        String doubleToStringWithUnit(double num, boolean smartLimit);
    }
}
