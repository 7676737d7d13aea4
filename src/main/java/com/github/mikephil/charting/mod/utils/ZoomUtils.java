/*
 * Zooms a bar or line chart so that about groupingNum x-labels fill the width, then scrolls to
 * show the last label.
 */
package com.github.mikephil.charting.mod.utils;

import com.github.mikephil.charting.mod.charts.BarLineChartBase;

public class ZoomUtils {
    public static void initialZoom(BarLineChartBase chart, int groupingNum) {
        // With fewer labels than groupingNum, nothing is zoomed or scrolled.
        if (chart.getData().getXLabelCount() < groupingNum)
            return;

        // 平均的initial幅
        float initialScaleX = getInitialScaleX(chart, groupingNum);

        chart.zoom(initialScaleX, 1f , 0f, 0f);
        // 最後のラベルが見えるようにする
        chart.centerViewPort(chart.getData().getXLabelCount() - 1, 1f);

        chart.refreshTouch();
    }

    private static float getInitialScaleX(BarLineChartBase chart, int groupingNum) {
        // For example, 60 labels at scaleX 1 with groupingNum 10 gives a factor of 6, leaving
        // about 10 labels visible.
        return chart.getData().getXLabelCount() / chart.getScaleX() / groupingNum;
    }

}
