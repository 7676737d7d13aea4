/*
 * Clips the image to a rounded rectangle with a fixed 4dp corner radius. onLayout caches the view
 * size as floats, and onDraw builds a closed path from straight edges and quadratic corner curves
 * and clips the canvas to it before the image draws. If the view is too small for the radius, no
 * clip is applied.
 */
package com.quaroza.tigertradeintl.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.os.Build
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.quaroza.tigertradeintl.app.utils.dp2px

/**
 * 描述:自定义圆角图片视图
 */
class CustomRoundAngleImageView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(
        context, attrs, defStyleAttr
) {
    /**
     * Converted once at construction, e.g. 4dp becomes 8px on a density-2 screen.
     */
    private val radius = dp2px(4f).toFloat()

    internal var width: Float = 0.toFloat()
    internal var height: Float = 0.toFloat()
    private val path = Path()

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Before API 18, hardware-accelerated canvases do not support clipPath, so software
            // rendering is forced there.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        width = getWidth().toFloat()
        height = getHeight().toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        // Skips clipping when a side is too short to fit a corner of this radius.
        if (width >= radius && height > radius) {
            path.reset()
            path.moveTo(radius, 0f)
            path.lineTo(width - radius, 0f)
            // The control point sits at the true corner, so each corner is a curve spanning radius
            // pixels along both edges.
            path.quadTo(width, 0f, width, radius)
            path.lineTo(width, height - radius)
            path.quadTo(width, height, width - radius, height)
            path.lineTo(radius, height)
            path.quadTo(0f, height, 0f, height - radius)
            path.lineTo(0f, radius)
            path.quadTo(0f, 0f, radius, 0f)

            canvas.clipPath(path)
        }
        super.onDraw(canvas)
    }
}
