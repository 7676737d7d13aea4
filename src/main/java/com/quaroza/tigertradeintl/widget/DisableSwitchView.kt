/*
 * Draws a fixed switch image with no state or touch handling of its own: a translucent
 * brand-colored pill track with a knob circle in its right half, whose alpha comes from its own
 * color.
 */
package com.quaroza.tigertradeintl.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor

class DisableSwitchView : View {
    private val paint = Paint()
    private val rect = RectF()
    private var rectLeft = 0.0f
    private var rectTop = 0.0f
    private var rectRight = 0.0f
    private var rectBottom = 0.0f
    private var circleX = 0.0f
    private var circleY = 0.0f
    private var circleRadius = 0.0f

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Geometry comes from the spec sizes while rectLeft and rectTop stay 0; e.g. 200x100 gives
        // knob centre (144, 50), radius 45, and corner radius 50, half the height, so the track
        // ends are round.
        this.rectRight = View.MeasureSpec.getSize(widthMeasureSpec).toFloat()
        this.rectBottom = View.MeasureSpec.getSize(heightMeasureSpec).toFloat()
        this.circleX = rectRight / 4 * 3 - 6
        this.circleY = rectBottom / 2
        this.circleRadius = circleY - 5
        this.rect.set(rectLeft, rectTop, rectRight, rectBottom)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        paint.color = getCompatColor(R.color.base_brand_color)
        // Alpha must be set after color, since setting the color also resets alpha; the next color
        // assignment replaces it with the knob color's own alpha.
        paint.alpha = 108
        canvas?.drawRoundRect(rect, circleY, circleY, paint)
        paint.color = getCompatColor(R.color.me_switch_button_circle)
        canvas?.drawCircle(circleX, circleY, circleRadius, paint)
    }
}
