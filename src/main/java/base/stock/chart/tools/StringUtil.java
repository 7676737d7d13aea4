package base.stock.chart.tools;

import java.util.Locale;

public class StringUtil {

    /**
     * Whether the text has no lower-case letter, as the names of indicator lines ("MA5", "DIF")
     * and unlike their helper variables.
     */
    public static boolean isUpper(String text) {
        return text != null && !text.isEmpty() && text.equals(text.toUpperCase(Locale.US));
    }

    public static String toString(Object object) {
        return String.valueOf(object);
    }
}
