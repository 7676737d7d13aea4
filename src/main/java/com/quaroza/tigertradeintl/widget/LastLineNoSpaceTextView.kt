/*
 * Lowers the measured height of a text view by the spacing left below the last line's glyph
 * descent, so the view ends where the last line's text ends. onMeasure lets the base class
 * measure, then subtracts getLastLineSpace. That value is 0 when there is no text, or when the
 * measured height differs from the layout height.
 */
package com.quaroza.tigertradeintl.widget

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class LastLineNoSpaceTextView : AppCompatTextView {
    /**
     * One Rect is reused across measure passes rather than allocated on each pass.
     */
    private var mRect: Rect = Rect()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val lastLineSpace = getLastLineSpace()
        val setHeight = measuredHeight - lastLineSpace
        setMeasuredDimension(measuredWidth, setHeight)
    }

    private fun getLastLineSpace(): Int {
        val lastLineIndex = lineCount - 1
        if (lastLineIndex < 0) {
            return 0
        }
        val layout = layout

        // getLineBounds returns the line's baseline and fills mRect. For example, bottom 120,
        // baseline 100 and descent 12 give a trim of 120 minus 112, which is 8 pixels.
        val lineTop = getLineBounds(lastLineIndex, mRect)
        if (measuredHeight != layout.height) {
            // 如果textview自定义了高度 或者 content小于设置的高度，那么这里measured高度和实际text高度是不等的，不能进行差值运算
            return 0
        }
        val fontMetricsInt = layout.paint.fontMetricsInt
        val lineBottom = lineTop + fontMetricsInt.descent
        return mRect.bottom - lineBottom
    }
}
