/*
 * Supplies the colors chart code draws with: rise or fall display colors, background, K-line,
 * primary and secondary text and TCTI buy and sell colors, some resolved from a Context.
 */
package base.stock.chart.interfaces;

import android.content.Context;

public interface IColorProvider {
    int getDisplayColor(Context context, boolean isRise);

    int getChartBgColor(Context context);

    int getKLineColor(Context context);

    int getDisplayColor(int category);

    int getTextColorSecondary(Context context);

    int getTextColorPrimary(Context context);

    int getTCTISellColor();

    int getTCTIBuyColor();

}
