package com.github.mikephil.charting.mod.utils;

import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Rect;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Unit conversion, text measuring and number formatting for the charts.
 */
public final class Utils {

    private Utils() {
    }

    /**
     * Converts dp to pixels with the screen's density.
     */
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int calcTextWidth(Paint paint, String demoText) {
        return (int) paint.measureText(demoText);
    }

    public static int calcTextHeight(Paint paint, String demoText) {
        Rect r = new Rect();
        paint.getTextBounds(demoText, 0, demoText.length(), r);
        return r.height();
    }

    /**
     * Formats a number with digitCount decimals (none when negative), grouping thousands when
     * separateThousands is set. limitMinDecimal drops trailing zeros of the decimals, so 2.50 with
     * two decimals reads "2.5".
     */
    public static String formatNumber(float number, int digitCount, boolean separateThousands,
                                      boolean limitMinDecimal) {
        int digits = Math.max(0, digitCount);
        if (Float.isNaN(number) || Float.isInfinite(number)) return String.valueOf(number);
        BigDecimal value = new BigDecimal(Float.toString(number)).setScale(digits, RoundingMode.HALF_UP);
        StringBuilder pattern = new StringBuilder(separateThousands ? "#,##0" : "0");
        if (digits > 0) {
            pattern.append('.');
            for (int i = 0; i < digits; i++) pattern.append(limitMinDecimal ? '#' : '0');
        }
        DecimalFormat format = new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }
}
