package base.stock.chart.tools;

import android.content.Context;

/**
 * Converts dp and sp to pixels; the forms without a Context use the app's, from Contexts.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dp2px(Contexts.getApp(), dp);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
