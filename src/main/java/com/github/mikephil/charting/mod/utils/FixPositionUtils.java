/*
 * Clamps a label's centre x so that the measured text stays within the chart's left and right
 * content edges, checking each edge only when its flag is set.
 */
package com.github.mikephil.charting.mod.utils;

import android.graphics.Paint;
import android.graphics.Rect;

import com.github.mikephil.charting.mod.charts.BarLineChartBase;

/**
 * 自定义根据不同表格跟屏幕来转换reference.
 */
public class FixPositionUtils {

    public static float getFixedXPosition(BarLineChartBase mChart, Paint paint, Rect rect, float xpos, String
            valueText, boolean leftEnable, boolean rightEnable){

        paint.getTextBounds(valueText, 0, valueText.length(), rect);
        // Half the measured width; for example, a width of 30 with offsetLeft 20 makes 35 the
        // smallest allowed x.
        float marginLeft = (rect.right - rect.left)/2f;
        if(leftEnable)
            xpos = Math.max(xpos, mChart.getOffsetLeft()+marginLeft);

        if (rightEnable) {
            xpos = Math.min(xpos,
                            mChart.getWidth() - mChart.getOffsetRight() - marginLeft);
        }
        return xpos;
    }

}
