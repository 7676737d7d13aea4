/*
 * Turns prices into display strings. One formatPrice overload takes its decimals from a contract
 * and returns an empty string for invalid prices or interest futures. The other picks decimals
 * from the price's size and a precision flag. concatString joins a value with its non-empty
 * suffixes.
 */
package base.stock.chart.utils;

import android.text.TextUtils;

import base.stock.chart.interfaces.IContract;
import base.stock.chart.tools.NumberUtil;

public class FormatUtil {

    public static String formatPrice(double price, IContract contract) {
        if(NumberUtil.invalid(price)){
            return "";
        }else if (contract.isInterestFuture()){
            return "";
        }else{
            // The contract's accuracy for this price is used as both the minimum and the maximum
            // decimals, so the digit count does not vary.
            return NumberUtil.formatNumber(price, contract.getPriceAccuracy(price),
                    contract.getPriceAccuracy(price), true);
        }
    }
    /**
     * Null or empty suffixes are skipped, and the value itself is appended as given. A null suffix
     * array throws when the loop starts.
     */
    public static void concatString(StringBuilder builder, String value, String[] append) {
        builder.append(value);
        for (String string : append) {
            if (!TextUtils.isEmpty(string)) {
                builder.append(string);
            }
        }
    }

    public static String formatPrice(double price, boolean isShowPreciseDiff) {
        // Prices below one, negative ones included, get four decimals, or three with the flag; for
        // example, 0.12345 keeps four.
        if(price < 1){
            int decimal = isShowPreciseDiff ? 3 : 4;
            if(price >= 10000){
                return NumberUtil.formatNumber(price, 0, 0, true);
            }
            if(price >= 1000){
                return NumberUtil.formatNumber(price, 1, 1, true);
            }
            if(price >= 100){
                return NumberUtil.formatNumber(price, 2, 2, true);
            }
            if(price >= 10){
                int maxDecimal = Math.min(decimal, 3);
                return NumberUtil.formatNumber(price, maxDecimal, maxDecimal, true);
            }
            decimal = Math.min(decimal, 4);
            return NumberUtil.formatNumber(price, decimal, decimal, true);
        }else {
            // From one up, the decimals drop as the price grows: 12345.6 gets none, 1234.5 gets
            // one, 123.45 gets two, and anything below 100 gets two, or three with the flag.
            int decimal = isShowPreciseDiff ? 3 : 2;
            if(price >= 10000){
                return NumberUtil.formatNumber(price, 0, 0, true);
            }
            if(price >= 1000){
                return NumberUtil.formatNumber(price, 1, 1, true);
            }
            if(price >= 100){
                return NumberUtil.formatNumber(price, 2, 2, true);
            }
            decimal = Math.min(decimal, 3);
            return NumberUtil.formatNumber(price, decimal, decimal, true);
        }
    }
}
