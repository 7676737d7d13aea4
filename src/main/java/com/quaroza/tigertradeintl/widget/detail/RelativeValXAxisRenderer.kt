/*
 * Draws the x-axis labels at fixed slots instead of at positions taken from the data. The
 * formatter is asked for the values 0, 1 and, when isShowMidLabel is true, 2. These labels are
 * placed at the left edge, the centre and the right edge of the content area.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.graphics.Canvas
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.renderer.XAxisRenderer
import com.github.mikephil.charting.utils.MPPointF
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.Utils
import com.github.mikephil.charting.utils.ViewPortHandler

/**
 * @Description: 相对估值 市值占比 图表 x轴
 */
class RelativeValXAxisRenderer(viewPortHandler: ViewPortHandler, xAxis: XAxis, trans: Transformer,
                               private val isShowMidLabel: Boolean
) : XAxisRenderer(viewPortHandler, xAxis, trans) {

    override fun drawLabels(c: Canvas, pos: Float, anchor: MPPointF) {
        val labelRotationAngleDegrees = mXAxis.labelRotationAngle

        // The first label is moved right by half its width from contentLeft; with a horizontally
        // centred anchor, an 80px label and a contentLeft of 20 give x = 60, so the text starts at
        // the edge.
        var label = mXAxis.valueFormatter.getFormattedValue(0F, mXAxis as AxisBase)
        var labelWidth = Utils.calcTextWidth(mAxisLabelPaint, label)
        drawLabel(c, label, mViewPortHandler.contentLeft() + labelWidth / 2F, pos, anchor, labelRotationAngleDegrees)

        // With the mid label, value 2 is drawn at the right edge; without it, value 1 goes to the
        // right edge instead.
        if(isShowMidLabel){
            label = mXAxis.valueFormatter.getFormattedValue(1F, mXAxis as AxisBase)
            drawLabel(c, label, mViewPortHandler.getContentCenter().x, pos, anchor, labelRotationAngleDegrees)

            label = mXAxis.valueFormatter.getFormattedValue(2F, mXAxis as AxisBase)
            labelWidth = Utils.calcTextWidth(mAxisLabelPaint, label)
            drawLabel(c, label, mViewPortHandler.contentRight() - labelWidth / 2F, pos, anchor, labelRotationAngleDegrees)
        }else{
            label = mXAxis.valueFormatter.getFormattedValue(1F, mXAxis as AxisBase)
            labelWidth = Utils.calcTextWidth(mAxisLabelPaint, label)
            drawLabel(c, label, mViewPortHandler.contentRight() - labelWidth / 2F, pos, anchor, labelRotationAngleDegrees)
        }

    }

}
