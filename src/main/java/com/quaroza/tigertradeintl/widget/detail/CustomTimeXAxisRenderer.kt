/*
 * Draws only two x-axis labels, pinned just inside the left and right edges of the content area,
 * in place of the usual evenly spaced labels.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.graphics.Canvas
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * 在x轴的最左侧和最右侧各绘制一个坐标标签
 */
class CustomTimeXAxisRenderer constructor(
    viewPortHandler: ViewPortHandler,
    xAxis: XAxis,
    trans: Transformer): XAxisRenderer(viewPortHandler, xAxis, trans) {
    /**
     * 绘制信息
     */
    override fun drawLabels(c: Canvas?, pos: Float, anchor: MPPointF?) {
        val labelRotationAngleDegrees = mXAxis.labelRotationAngle
        // The formatter is asked for the values 0 and 1 rather than real axis positions, so it
        // alone decides the start and end texts.
        var start=mXAxis.valueFormatter.getFormattedValue(0f, mXAxis)
        val offset=Utils.calcTextWidth(mAxisLabelPaint,start)
        // Shifting by half the measured text width keeps a horizontally centered label inside the
        // content edge.
        drawLabel(c, start, mViewPortHandler.contentLeft()+offset/2, pos, anchor, labelRotationAngleDegrees)
        var end=mXAxis.valueFormatter.getFormattedValue(1f, mXAxis)
        val offset2=Utils.calcTextWidth(mAxisLabelPaint,end)
        drawLabel(c, end, mViewPortHandler.contentRight()-offset2/2, pos, anchor, labelRotationAngleDegrees)
        val x = mViewPortHandler.contentCenter.x
    }
}
