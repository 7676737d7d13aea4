/*
 * Draws each scatter-chart point as a circle in the data set's colour. When the data set's hole
 * radius, converted from dp to px, is positive, the point is a ring whose outer edge meets the
 * shape size. Otherwise it is a filled disc of half the shape size. The renderer sets colour,
 * style and stroke width on the shared paint on every call.
 */
package com.quaroza.tigertradeintl.widget.detail

import android.graphics.Canvas
import android.graphics.Paint

import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet
import com.github.mikephil.charting.renderer.scatter.IShapeRenderer
import com.github.mikephil.charting.utils.ViewPortHandler
import com.quaroza.tigertradeintl.app.utils.dp2px

class CustomCircleShapeRenderer : IShapeRenderer {
    override fun renderShape(c: Canvas, dataSet: IScatterDataSet, viewPortHandler: ViewPortHandler, posX: Float, posY: Float, renderPaint: Paint) {
        val shapeHalf = dataSet.scatterShapeSize / 2f
        val shapeSize = dataSet.scatterShapeSize
        // Only the hole radius is converted from dp; the shape size is used as the data set
        // reports it.
        val shapeHoleSize = dataSet.scatterShapeHoleRadius.dp2px()
        // Example: a shape size of 20 and a hole of 6 give a stroke of (20−12)/2 = 4.
        val shapeStrokeSize = (shapeSize - (shapeHoleSize * 2)) / 2f
        renderPaint.color = dataSet.color
        if (shapeHoleSize > 0) {
            renderPaint.style = Paint.Style.STROKE
            renderPaint.strokeWidth = shapeStrokeSize
            // A stroke is centred on its path, so the radius is the hole radius plus half the
            // stroke. In the example that is 6 + 2 = 8, which paints from 6 out to 10, exactly
            // half the shape size.
            c.drawCircle(posX, posY, shapeHoleSize + shapeStrokeSize / 2f, renderPaint)

        } else {
            renderPaint.style = Paint.Style.FILL
            c.drawCircle(posX, posY, shapeHalf, renderPaint)
        }
    }
}
