/*
 * Draws a circular progress ring: a full background circle, and over it an arc that starts at the
 * top and runs clockwise with a sweep that follows a 0–100 progress value. updateProgress stores
 * the value and invalidates the view, and onDraw paints both arcs with one shared Paint, switching
 * its color between them.
 */
package com.quaroza.tigertradeintl.widget.dialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.dp2px
import com.quaroza.tigertradeintl.app.utils.getCompatColor

class DownloadProgressView : View {

    /**
     * The ring is drawn in a fixed 60dp square from the top-left corner, whatever size the view is
     * measured to.
     */
    private var viewWidth = dp2px(60f)
    private var lineWidth = dp2px(3f)

    private var bgColor = getCompatColor(R.color.me_upgrade_progress_view_bg)
    private var progressColor = getCompatColor(R.color.base_markets_green)

    private var paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var progress = 0

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        initDraw()
    }

    private fun initDraw() {
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = lineWidth.toFloat()
    }

    fun updateProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        paint.color = bgColor
        // The bounds are inset by half the stroke width so the stroke stays inside the square, and
        // -90 degrees starts the arc at twelve o'clock.
        canvas?.drawArc((lineWidth / 2).toFloat(), (lineWidth / 2).toFloat(), (viewWidth - lineWidth / 2).toFloat(), (viewWidth - lineWidth / 2).toFloat(), -90f, 360f, false, paint)
        paint.color = progressColor
        // Sweep is progress * 360 / 100f, for example a progress of 25 gives 90 degrees, a quarter
        // of the ring.
        canvas?.drawArc((lineWidth / 2).toFloat(), (lineWidth / 2).toFloat(), (viewWidth - lineWidth / 2).toFloat(), (viewWidth - lineWidth / 2).toFloat(), -90f, progress * 360 / 100f, false, paint)
    }
}
