/*
 * Horizontal progress bar drawn as one 9 px line across the vertical middle of the view. Its
 * length is measured against the screen width rather than the view width. setProgressPercent
 * stores a fraction and requests a redraw, and onDraw splits the line at that fraction.
 */
package com.quaroza.tigertradeintl.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.quaroza.tigertradeintl.R
import com.quaroza.tigertradeintl.app.utils.getCompatColor
import com.quaroza.tigertradeintl.app.utils.getScreenWidthPx

class ProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
  : View(context, attrs, defStyleAttr) {

  private val paint1 = Paint(Paint.ANTI_ALIAS_FLAG)
  private val paint2 = Paint(Paint.ANTI_ALIAS_FLAG)

  private val paint3 = Paint(Paint.ANTI_ALIAS_FLAG)
  private var percent: Float = 0f

  init {
    initDraw()
  }

  private fun initDraw() {
    paint1.apply {
      color = getCompatColor(R.color.base_brand_color)
      strokeWidth = 9f
    }
    paint2.apply {
      color = getCompatColor(R.color.base_bottom_divider)
      strokeWidth = 9f
    }
    paint3.apply {
      color = getCompatColor(R.color.base_bg)
      strokeWidth = 9f
    }
  }

  fun setProgressPercent(percent: Float) {
    this.percent = percent
    // postInvalidate allows this to be called off the UI thread.
    postInvalidate()
  }

  override fun onDraw(canvas: Canvas?) {
    super.onDraw(canvas)
    val screenWidth = getScreenWidthPx()
    val middle = height / 2
    // Zero progress draws the whole line in the background colour instead of an empty brand
    // segment.
    if (percent == 0f) {
      canvas?.drawLine(
        0f, middle.toFloat(),
        screenWidth.toFloat(), middle.toFloat(),
        paint3
      )

      return
    }

    // For percent 0.25 on a 1080 px screen, the brand segment spans 0 to 270 and the
    // divider-coloured rest spans 270 to 1080.
    canvas?.drawLine(
      0f, middle.toFloat(),
      screenWidth * percent, middle.toFloat(),
      paint1
    )

    canvas?.drawLine(
      screenWidth * percent, middle.toFloat(),
      screenWidth.toFloat(), middle.toFloat(),
      paint2
    )
  }
}
