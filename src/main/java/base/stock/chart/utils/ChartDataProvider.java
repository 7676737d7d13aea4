/*
 * Serves as a lazily created singleton facade for chart index parameters and colours. Index calls
 * forward to a statically registered IChartIndexDataProvider, and most colour calls forward to a
 * registered IColorProvider. Grid and highlight colours come from resources, and a few colours are
 * hard-coded. Both providers must be registered through the static register methods before
 * getInstance, or it logs an error and throws. The instance itself holds no state, so each call
 * reads whichever providers are currently registered.
 */
package base.stock.chart.utils;

import android.content.Context;

import base.stock.chart.interfaces.IChartIndex;
import base.stock.chart.interfaces.IChartIndexDataProvider;
import base.stock.chart.interfaces.IColorProvider;
import base.stock.chart.tools.ResourceUtil;

import com.github.mikephil.charting.mod.R;

import java.util.List;

import timber.log.Timber;

public class ChartDataProvider implements IChartIndexDataProvider, IColorProvider {

    private static ChartDataProvider chartDataProvider;
    private static IChartIndexDataProvider dataProvider;
    private static IColorProvider colorProvider;

    public static ChartDataProvider getInstance() {

        // Both checks run on every call, before the instance is created or returned, so each call
        // fails with a RuntimeException while either provider is missing.
        if (dataProvider == null) {
            Timber.e("\"============================================" +
                    "没有注册 IChartIndexDataProvider" +
                    "============================================\"");
            throw new RuntimeException("没有注册 IChartIndexDataProvider");
        }
        if (colorProvider == null) {
            Timber.e("\"============================================" +
                    "没有注册 IColorProvider" +
                    "============================================\"");
            throw new RuntimeException("没有注册 IColorProvider");
        }
        if (chartDataProvider == null) {
            chartDataProvider = new ChartDataProvider();
        }

        return chartDataProvider;
    }

    /**
     * Each override forwards unchanged to a registered delegate, so return values, nulls and
     * exceptions are the delegate's.
     */
    @Override
    public int[] getIndexParam(IndexType indexType) {
        return dataProvider.getIndexParam(indexType);
    }

    @Override
    public int[] getIndexParam(IChartIndex indexItem) {
        return dataProvider.getIndexParam(indexItem);
    }

    @Override
    public IChartIndex getChartIndex(IndexType indexType) {
        return dataProvider.getChartIndex(indexType);
    }

    @Override
    public List<? extends IChartIndex> getAllChartIndexs() {
        return dataProvider.getAllChartIndexs();
    }

    @Override
    public int getDisplayColor(int color) {
        return colorProvider.getDisplayColor(color);
    }

    @Override
    public int getChartBgColor(Context context) {
        return colorProvider.getChartBgColor(context);
    }

    @Override
    public int getKLineColor(Context context) {
        return colorProvider.getKLineColor(context);
    }


    /**
     * The colour comes from the library's resources through ResourceUtil, not from the registered
     * colour provider.
     */
    public int getGridLineColor(Context context) {
        return ResourceUtil.getColor(R.color.line_chart_grid);
    }

    public int getHighlightLineColor(Context context) {
        return ResourceUtil.getColor(R.color.line_chart_highlight);
    }

    @Override
    public int getTextColorPrimary(Context context) {
        return colorProvider.getTextColorPrimary(context);
    }

    @Override
    public int getTextColorSecondary(Context context) {
        return colorProvider.getTextColorSecondary(context);
    }

    @Override
    public int getDisplayColor(Context context, boolean positive) {
        return colorProvider.getDisplayColor(context, positive);
    }

    // TCTI 指标上买入按钮的颜色
    @Override
    public int getTCTIBuyColor() {
        return colorProvider.getTCTIBuyColor();
    }

    // TCTI 指标上卖出按钮的颜色
    @Override
    public int getTCTISellColor() {
        return colorProvider.getTCTISellColor();
    }

    /**
     * Replaces any previous provider. Passing null makes later getInstance calls throw again.
     */
    public static void registerIndexParamProvider(IChartIndexDataProvider dataProvider) {
        ChartDataProvider.dataProvider = dataProvider;
    }

    public static void registerColorProvider(IColorProvider colorProvider) {
        ChartDataProvider.colorProvider = colorProvider;
    }

    /**
     * Returns a hard-coded colour int that ignores both the context and the registered providers;
     * the method below returns the same value.
     */
    public int getNormalLineChartColor(Context context) { // 期货分时颜色
        return -10066330;
    }

    public int getNormalLineChartColor2(Context context) { // 期货分时颜色
        return -10066330;
    }

    /**
     * Also returns a fixed colour int that bypasses the colour provider.
     */
    public int getTctiWarningColor() { // 提示字
        return -833207;
    }
}
